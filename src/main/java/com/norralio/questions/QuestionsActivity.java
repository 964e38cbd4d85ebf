package com.norralio.questions;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norralio.menuandnews.ArticleFragment;
import com.norralio.util.SystemStatusManager;
import com.norralio.wisemansociety.R;

/**
 * 常见问题界面
 */

public class QuestionsActivity extends FragmentActivity {

    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.container)
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setTranslucentStatus(R.color.transparent_color);
        setContentView(R.layout.activity_questions);
        ButterKnife.bind(this);
        titleText.setText("常见问题");
        ArticleFragment fragment=new ArticleFragment();
        Bundle bundle=new Bundle();
        bundle.putString("modelId","3c1f6a2e-8b7d-4e59-a0c4-7d2b9e1f5a36");
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @OnClick(R.id.image_back)
    public void onViewClicked() {
       finish();
    }
}
