/*
 * Settings screen. After binding, it titles the page and sends each tap to onViewClicked, which
 * closes the screen or opens the feedback or about screen. ButterKnife.bind must come after
 * setContentView, because it looks up views in the layout that was set.
 */
package com.norralio.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    @Bind(R.id.title_text)
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        titleText.setText("设置");
    }

    @OnClick({R.id.image_back, R.id.feel_back, R.id.about_us})
    public void onViewClicked(View view) {
        // One handler serves all three ids; any other id falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.feel_back:
                startActivity(new Intent(SettingActivity.this, FeelBackActivity.class));
                break;
            case R.id.about_us:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
        }
    }
}
