/*
 * Binds the title bar views from the activity's window and shows or hides the whole bar. The back
 * button, right button and right title text all register this object as their click listener, and
 * any of those taps finishes the activity.
 */
package com.aldara.mall.common.core;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldara.mall.R;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class CustomTitleBar implements View.OnClickListener {

    @BindView(id = R.id.tv_title)
    public TextView tvTitle;
    @BindView(id = R.id.tv_title_right, click = true)
    public TextView tv_title_right;

    @BindView(id = R.id.title_bar)
    public View titleBar;

    @BindView(id = R.id.iv_left)
    public ImageView ivLeft;

    @BindView(id = R.id.iv_right)
    public ImageView iv_right;

    @BindView(id = R.id.iv_right_right)
    public ImageView iv_right_right;

    @BindView(id = R.id.btn_back, click = true)
    public View btnBack;

    @BindView(id = R.id.btn_right, click = true)
    public View btn_right;

    Activity activity;

    /**
     * Views are found in the window's decor view, so the layout must already be set.
     */
    public CustomTitleBar(Activity activity) {
        this.activity = activity;
        AnnotateUtil.initBindView(this, activity.getWindow().getDecorView());
    }

    /**
     * The tapped view is not checked, so the back button, the right button and the right text all
     * close the activity.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }

    public void hidden() {
        titleBar.setVisibility(View.GONE);
    }

    public void show() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setLeftImageViewRes(int resId) {

        // The image is set only when the back button is an `ImageView`; other view types are left
        // unchanged.
        View view = activity.getWindow().getDecorView().findViewById(R.id.btn_back);
        if (view != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            }
        }

        View viewR = activity.getWindow().getDecorView().findViewById(R.id.btn_right);
        if (viewR != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            }
        }
    }
}
