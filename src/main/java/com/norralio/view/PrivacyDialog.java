/*
 * A modal dialog that asks the user to accept or reject the privacy terms. Back and outside
 * touches are disabled, so closing it depends on the callback's handling of a button press. The
 * message text has one blue, clickable range that calls gotoPrivacy, while the two buttons call
 * agreeClick and disAgreeClick. setOnBtnClick must be called before the user can tap, because
 * every handler calls the callback without a null check.
 */
package com.norralio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norralio.wisemansociety.R;

/**
 * 同意/不同意隐私协议
 */

public class PrivacyDialog extends Dialog {

    /**
     * 隐私协议
     */
    @Bind(R.id.content)
    TextView content;
    /**
     * 同意
     */
    @Bind(R.id.agree)
    TextView agree;
    /**
     * 不同意
     */
    @Bind(R.id.disAgree)
    TextView disAgree;

    /**
     * Stays null until setOnBtnClick is called.
     */
    private BtnClick btnClick;

    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before bind, since binding looks the views up in this layout,
        // and initView must follow bind because it uses content.
        setContentView(R.layout.privacy_dialog);
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        String string="欢迎您使用\"示例应用\"软件及相关服务！\n\n我们依据法律法规收集、使用个人信息。在使用\"示例应用\"软件及相关服务前，请您务必仔细阅读并理解我们的《隐私政策》。您一旦选择\"同意\",即意味着您授权我们收集、保存、使用、共享、披露及保护您的信息。点击查看《隐私政策》。";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(string);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                btnClick.gotoPrivacy();
            }
        };
        // The click range and the color range use the same hard-coded character offsets, so any
        // edit to the text needs both pairs recomputed together.
        spannableString.setSpan(clickableSpan, 123, 129, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF")) {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Clears the underline on the paint while this span draws its range.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(foregroundColorSpan, 123, 129, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, touches never reach the ClickableSpan.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight prevents a colored box from flashing over the link when it is
        // pressed.
        content.setHighlightColor(Color.TRANSPARENT);
        content.setText(spannableString);
    }

    /**
     * Both buttons share this handler, and the switch on the view id picks the callback.
     */
    @OnClick({R.id.agree, R.id.disAgree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree:
                btnClick.agreeClick();
                break;
            case R.id.disAgree:
                btnClick.disAgreeClick();
                break;
        }
    }

    public interface BtnClick {
        //查看隐私政策
        void gotoPrivacy();

        //同意
        void agreeClick();

        //不同意
        void disAgreeClick();
    }

    public void setOnBtnClick(BtnClick btnClick) {
        this.btnClick = btnClick;
    }
}
