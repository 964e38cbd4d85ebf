/*
 * A title-less Dialog whose view, an image above a line of text, is built in code. The image's
 * frame animation starts and stops together with the dialog.
 */
package com.norralio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 等待框：逐帧动画加提示文字
 */
public class CustomProgressDialog extends Dialog {

    private AnimationDrawable animation;

    /**
     * @param animRes 逐帧动画（animation-list）资源
     */
    public CustomProgressDialog(Context context, String msg, int animRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels; at density 2.0 that is 32 px around the content and 16 px above the
        // text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(context);
        image.setImageResource(animRes);
        TextView text = new TextView(context);
        text.setText(msg);
        text.setPadding(0, padding / 2, 0, 0);
        layout.addView(image);
        layout.addView(text);
        setContentView(layout);
        // The cast needs animRes to be an animation-list drawable; any other drawable throws
        // ClassCastException here.
        animation = (AnimationDrawable) image.getDrawable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting in onStart ties the animation to the dialog being shown, and onStop halts it
        // after dismiss.
        animation.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animation.stop();
    }
}
