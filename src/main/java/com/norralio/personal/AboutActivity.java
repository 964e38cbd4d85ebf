/*
 * Shows a plain about screen with a fixed title and a version line built from the installed app's
 * version name. The back button only closes it.
 */
package com.norralio.personal;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norralio.util.SystemUtil;
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;

public class AboutActivity extends BaseActivity {
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.version)
    TextView version;
    @Bind(R.id.image_back)
    ImageView imageBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must come after setContentView, because binding looks the views up in the layout just
        // set. Without it the setText calls below hit null fields.
        ButterKnife.bind(this);
        titleText.setText("关于");
        version.setText("版本号：" + SystemUtil.getLocalVersionName(this));
    }

    @OnClick(R.id.image_back)
    public void onViewClicked() {
         finish();
    }
}
