/*
 * Shows one job post that is passed in as JSON. onCreate inflates the layout, binds the views
 * through ButterKnife, decodes the "dto" extra into a TPost with the gson field from BaseActivity,
 * and then initView copies the post's values into the text views. Tapping the back image closes
 * the activity.
 */
package com.norralio.menuandnews;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norralio.info.TPost;
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;

public class RecruitDetailsActivity extends BaseActivity {

    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.gangwei)
    TextView gangwei;
    @Bind(R.id.xinzi)
    TextView xinzi;
    @Bind(R.id.daiyu)
    TextView daiyu;
    @Bind(R.id.number)
    TextView number;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.com_name)
    TextView comName;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.gangweiyaoqiu)
    TextView gangweiyaoqiu;
    @Bind(R.id.gangweizhize)
    TextView gangweizhize;
    private TPost post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_details);
        // Binding has to follow setContentView, because the views are looked up in the layout just
        // set, and initView then relies on the bound fields.
        ButterKnife.bind(this);
        String dto = getIntent().getStringExtra("dto");
        // RecruitFragment writes this extra as gson.toJson of the tapped TPost, so the same class
        // is decoded here.
        post = gson.fromJson(dto,TPost.class);
        initView();
    }

    private void initView() {
        // Labelled fields get a fixed prefix joined to the value by string concatenation, so a
        // null getter shows as the text "null". The address and the two long-text fields are shown
        // without a prefix.
        titleText.setText("岗位详情");
        gangwei.setText("岗位："+post.getName());
        xinzi.setText("薪资："+post.getSalary());
        daiyu.setText("待遇："+post.getTreatment());
        number.setText("人数："+post.getPostCount());
        phone.setText("电话："+post.getPhone());
        comName.setText("公司："+post.getCompany().getName());
        address.setText(post.getCompany().getAddress());
        gangweiyaoqiu.setText(post.getRequirements());
        gangweizhize.setText(post.getResponsibilities());
    }

    @OnClick(R.id.image_back)
    public void onViewClicked() {
        // finish returns to whichever screen started this activity.
        finish();
    }
}
