/*
 * Shows the saved download list. onCreate inflates the layout, binds the views and calls initView.
 * initView reads the stored TFileLink list from SharedPreferenceUtil and adds one DownFileView per
 * entry to the enclosure container. The back button just finishes the activity.
 */
package com.norralio.personal;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norralio.common.UrlCommon;
import com.norralio.info.TFileLink;
import com.norralio.util.SharedPreferenceUtil;
import com.norralio.view.DownFileView;
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 资料下载页面
 */
public class DataDownloadActivity extends BaseActivity {
    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.enclosure)
    LinearLayout enclosure;
    private List<TFileLink> lists = new ArrayList<>();
    private CommonAdapter adapter;//适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_download);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        // initView relies on titleText and enclosure being set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleText.setText("我的下载");
        lists = SharedPreferenceUtil.getList(DataDownloadActivity.this,
                UrlCommon.down,
                UrlCommon.down);
        // Nothing is stored yet, so the page keeps only its title and an empty container.
        if (lists == null) {
            return;
        }
        // Reversed in place so the last entry saved appears at the top; for example, a stored list
        // [A, B, C] is added as C, B, A.
        Collections.reverse(lists);
        for (int i = 0; i < lists.size(); i++) {
            DownFileView view = new DownFileView(DataDownloadActivity.this, lists.get(i), 0);
            enclosure.addView(view);
        }
    }


    @OnClick(R.id.image_back)
    public void onViewClicked() {
        finish();
    }
}
