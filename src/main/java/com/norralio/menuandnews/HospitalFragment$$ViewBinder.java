/*
 * Generated view binding for HospitalFragment. bind takes the fragment's inflated root as source,
 * then finds and casts the spinner, search field, clear icon and list into the fragment's fields.
 * It routes clear-icon clicks to onViewClicked, and unbind nulls all four fields when
 * HospitalFragment.onDestroyView calls ButterKnife.unbind.
 */
package com.norralio.menuandnews;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norralio.wisemansociety.R;

public class HospitalFragment$$ViewBinder<T extends HospitalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.spinner = finder.castView(finder.findRequiredView(source, R.id.spinner, "field 'spinner'"), R.id.spinner, "field 'spinner'");
        target.serach = finder.castView(finder.findRequiredView(source, R.id.serach, "field 'serach'"), R.id.serach, "field 'serach'");
        // Required lookup: a layout without this id fails during bind, and the same view object
        // receives both the field and the debounced click listener.
        view = finder.findRequiredView(source, R.id.eliminate, "field 'eliminate' and method 'onViewClicked'");
        target.eliminate = finder.castView(view, R.id.eliminate, "field 'eliminate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.hospitalList = finder.castView(finder.findRequiredView(source, R.id.hospital_list, "field 'hospitalList'"), R.id.hospital_list, "field 'hospitalList'");
    }

    @Override
    public void unbind(T target) {
        target.spinner = null;
        target.serach = null;
        target.eliminate = null;
        target.hospitalList = null;
    }
}
