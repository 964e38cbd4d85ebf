/*
 * Shows a titled screen whose body is an ArticleFragment, which gets this screen's modelId under
 * the "modelId" key, with a back arrow that closes the screen. onCreate must set the content view
 * before ButterKnife.bind, because binding looks the views up in the inflated layout.
 */
package com.norralio.menuandnews;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norralio.util.SystemStatusManager;
import com.norralio.wisemansociety.R;

/**
 * 工作动态界面
 */

public class WorkTrendsActivity extends FragmentActivity {

    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.container)
    FrameLayout container;
    /**
     * Both values are read only in onCreate, so changing them changes the heading and the
     * fragment's argument.
     */
    protected String title = "工作动态";
    protected String modelId = "9a39d40a-0456-4614-aa81-2b0e6ef7df4e";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setTranslucentStatus(R.color.transparent_color);
        setContentView(R.layout.activity_work_trends);
        ButterKnife.bind(this);
        titleText.setText(title);
        ArticleFragment fragment=new ArticleFragment();
        Bundle bundle=new Bundle();
        bundle.putString("modelId",modelId);
        fragment.setArguments(bundle);
        // R.id.container is the FrameLayout bound above, so the fragment fills the area under the
        // title.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @OnClick(R.id.image_back)
    public void onViewClicked() {
       finish();
    }
}
