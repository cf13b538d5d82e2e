/*
 * Shows three full-screen guide images in a swipeable pager that does not loop or auto-play, then
 * opens MainActivity. The icon list bound from the launching intent's "appIcons" extra is passed
 * on unchanged to MainActivity. Only the last page can leave the guide, either by a tap on its
 * invisible full-page button or by a leftward fling. While building the pages, the activity also
 * reports device details to the server and ignores the reply.
 */
package com.aldara.mall.ui.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.GetAppIcon;
import com.aldara.mall.bean.api.request.VersionRequest;
import com.aldara.mall.common.constant.AppConfig;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.adapter.ViewPageAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.core.widget.MyImageSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 第一次启动加载的页面,接收从loadingActivity传来的intent对象
 */
public class FirstLoadActivity extends CoreActivity {
    /**
     * Each drawable becomes one page background, in this order. The page for the last entry is the
     * one that gets the exit button and fling detector, so adding an image moves the exit to the
     * new last page.
     */
    int[] loadingImages = {R.mipmap.loading1, R.mipmap.loading2,
            R.mipmap.loading3};
    private static final String TAG = "FirstLoadActivity";
    /**
     * Minimum leftward travel, in pixels, between the fling's first and last touch on the last
     * page.
     */
    private static final int minFlingDistance = 20;
    private static final int FIRST_INDEX = 0;
    /**
     * Filled from the "appIcons" extra that LoadingActivity puts in. It is null when
     * LoadingActivity's icon request had not answered before its timer fired.
     */
    @BindData(key = "appIcons")
    List<GetAppIcon> appIcons;
    private MyImageSwitcher imageSwitcher;
    /**
     * Pages in display order, handed to ViewPageAdapter at the end of initWidget.
     */
    final ArrayList<View> pageViews = new ArrayList<>();


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the pager from advancing while the screen is hidden. initWidget also starts it
        // with auto-play off.
        imageSwitcher.setAutoPlay(false); //停止轮播
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The device report is sent before the pages are built, and its callback does nothing, so
        // page setup never waits on the network.
        uploadDeviceInfo();
        imageSwitcher = (MyImageSwitcher) findViewById(R.id.imgswitcher);
        for (int i = 0; i < loadingImages.length; i++) {
            final int image = loadingImages[i];
            LinearLayout relativeLayout = new LinearLayout(getApplicationContext());
            // Every page is a centred container whose background is the guide image, so the image
            // fills the page.
            relativeLayout.setGravity(Gravity.CENTER);
            if (i == loadingImages.length - 1) {
                Button button = new Button(this);
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Alpha 0 hides the button's background, but the button still covers the whole
                // last page and takes clicks.
                button.getBackground().setAlpha(0);
                //透明按钮通过点击事件跳转到主页面
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startMainActivity();
                    }
                });
                relativeLayout.addView(button);

                //给最后一页布局添加滑动监听
                final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // 向左滑动距离大于20并且X轴方向有速度时跳转到主页面
                        if (e1.getX() - e2.getX() > minFlingDistance && Math.abs(velocityX) > 0) {
                            startMainActivity();
                            return true;
                        }
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                });

                relativeLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The detector's result is returned, so the container consumes only the
                        // touches the detector handles.
                        return detector.onTouchEvent(event);
                    }
                });
            }
            relativeLayout.setBackgroundResource(image);
            pageViews.add(relativeLayout);
        }
        imageSwitcher.setDefaultDotIconResId(getResources().getColor(android.R.color.transparent));
        imageSwitcher.setCirclePlay(false); //不循环播放
        imageSwitcher.setAutoPlay(false); //停止轮播
        imageSwitcher.setShowDot(false);  //不显示小圆点
        imageSwitcher.setAdapter(new ViewPageAdapter(pageViews));
    }

    /**
     * Called by both the tap and the fling on the last page. The cast expects appIcons to be an
     * ArrayList or null. finish() removes the guide so Back from the main screen does not return
     * here.
     */
    private void startMainActivity() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        //这里使用putParcelableArrayList()，而不是putParcelableArrayListExtra()
        b.putParcelableArrayList("appIcons", (ArrayList<? extends Parcelable>) appIcons);
        intent.putExtras(b);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_first_load);
    }

    private void uploadDeviceInfo() {

        VersionRequest request = new VersionRequest();
        // Builds a path-like string, for example "/IMEI/<imei>/MODEL/<model>/DEVICE/<device id>".
        String device = "/IMEI/" + SystemTool.getPhoneIMEI(this) + "/MODEL/" + Build.MODEL
                + "/DEVICE/" + SystemTool.getDeviceId(activity);
        request.setDevice(device);
        // The version field carries the channel from AppConfig, not the app's version name.
        request.setVersion(AppConfig.umengChannel);
        request.setNamespace("base");
        request.setType("appInsertVersion");

        remote.query(request, GeneralResponse.class,
                new ResponseCallback<GeneralResponse>() {

                    @Override
                    public void onResponse(GeneralResponse response) {

                    }
                });
    }
}
