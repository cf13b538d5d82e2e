/*
 * Binds the shared empty and error panel from the activity's window and switches it between four
 * states: no network, an empty image, an empty panel with retry, and an error panel with retry.
 * Each `*_show` method hides the other three before showing its own, so after any of them exactly
 * one state is visible, while each `*_hidden` method hides only its own. The outer container is
 * switched on its own by `hidden` and `showPanel`, independent of which inner state is set.
 */
package com.aldara.mall.common.core;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldara.mall.R;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class ActivityEmpty implements View.OnClickListener {

    @BindView(id = R.id.bt_internet_again, click = true)
    public Button bt_internet_again;

    //    图片
    @BindView(id = R.id.iv_internet)
    public ImageView iv_internet;

    //没网的时候用
    @BindView(id = R.id.line_internet)
    public LinearLayout line_internet;

    @BindView(id = R.id.line_internet_empty)
    public LinearLayout line_internet_empty;//没数据点击重试用

    @BindView(id = R.id.activityEmpty)
    public View activityEmpty;//最外面

    @BindView(id = R.id.im_empty_internet)
    public ImageView im_empty_internet;

    @BindView(id = R.id.bt_internet_error, click = true)
    public Button bt_internet_error;//点击重试，错误用

    @BindView(id = R.id.line_internet_error)
    public LinearLayout line_internet_error;//错误显示

    Activity activity;

    /**
     * Views are looked up in the activity's decor view, so this must run after the activity's
     * layout has been set.
     */
    public ActivityEmpty(Activity activity) {
        this.activity = activity;
        AnnotateUtil.initBindView(this, activity.getWindow().getDecorView());
    }

    /**
     * Taps on the two buttons bound with click = true arrive here.
     */
    @Override
    public void onClick(View v) {
    }

    public void hidden() {
        activityEmpty.setVisibility(View.GONE);
    }

    public void showPanel() {
        activityEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when the network is unavailable; unlike `lin_internet_show` it leaves the empty
     * and error panels as they were.
     */
    public void show() {
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            line_internet.setVisibility(View.VISIBLE);
            im_empty_internet.setVisibility(View.GONE);
        }
    }

    /**
     * Does the same as `lin_internet_show` but only when the network is unavailable; with a
     * connection nothing changes.
     */
    public void net_isSuccess() {
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            im_empty_internet.setVisibility(View.GONE);
            line_internet_empty.setVisibility(View.GONE);
            line_internet_error.setVisibility(View.GONE);
            line_internet.setVisibility(View.VISIBLE);
        }
    }

    //    一个图片隐藏
    public void im_empty_hidden() {
        im_empty_internet.setVisibility(View.GONE);
    }

    //    一个图片显示
    public void im_empty_show() {
        // Like the other show methods, the three other states are hidden first so two states can
        // never overlap.
        line_internet.setVisibility(View.GONE);
        line_internet_empty.setVisibility(View.GONE);
        line_internet_error.setVisibility(View.GONE);
        im_empty_internet.setVisibility(View.VISIBLE);
    }

    public void lin_empty_hidden() {
        line_internet_empty.setVisibility(View.GONE);
    }

    public void lin_empty_show() {
        line_internet.setVisibility(View.GONE);
        line_internet_error.setVisibility(View.GONE);
        im_empty_internet.setVisibility(View.GONE);
        line_internet_empty.setVisibility(View.VISIBLE);

    }

    //没网显示
    public void lin_internet_hidden() {
        line_internet.setVisibility(View.GONE);
    }

    public void lin_internet_show() {
        im_empty_internet.setVisibility(View.GONE);
        line_internet_empty.setVisibility(View.GONE);
        line_internet_error.setVisibility(View.GONE);
        line_internet.setVisibility(View.VISIBLE);
    }

    //错误
    public void lin_error_hidden() {
        line_internet_error.setVisibility(View.GONE);
    }

    public void lin_error_show() {
        line_internet_empty.setVisibility(View.GONE);
        im_empty_internet.setVisibility(View.GONE);
        line_internet.setVisibility(View.GONE);
        line_internet_error.setVisibility(View.VISIBLE);
    }
}
