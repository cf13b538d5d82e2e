/*
 * Splash screen that lasts three seconds and then routes to the guide screen or the main screen.
 * During those seconds it requests the bottom-tab icon list and keeps the result in a field. When
 * the timer fires, a flag in the "FirstStart" SharedPreferences decides the target. On the first
 * run that is FirstLoadActivity, and the flag is cleared. Either way the icon list goes along as
 * the "appIcons" extra, and destroying the activity cancels the pending jump.
 */
package com.aldara.mall.ui.main;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.ImageView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.GetAppIcon;
import com.aldara.mall.bean.api.request.GetAppIconRequest;
import com.aldara.mall.bean.api.request.StartPageImageRequest;
import com.aldara.mall.bean.api.response.GetAppIconResponse;
import com.aldara.mall.bean.api.response.StartPageImageResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.tool.CacheStore;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 启动页,加载三秒钟,三秒钟后跳转到第一次启动页面或主页面
 */
public class LoadingActivity extends CoreActivity {
    /**
     * Assigned in goNextPage before the delayed runnable is posted, then read inside that
     * runnable.
     */
    private SharedPreferences preferences;
    /**
     * Preference key for the first-start flag. A missing value counts as a first start.
     */
    public static final String FIRST_START = "isFirstStart";
    public static final String PREFERENCES_NAME = "FirstStart";
    public static final String FIRST_LOAD_IMAGE = "firstLoadImage";
    @BindView(id = R.id.iv_loading)
    private ImageView loadingImage;
    /**
     * Written by the icon callback. It stays null until a successful response with data arrives,
     * and whatever it holds when the timer fires is what is passed on.
     */
    private List<GetAppIcon> appIcons;
    /**
     * Created while the activity is constructed on the main thread, so the delayed jump runs on
     * the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending jump, so leaving the splash within three seconds does not start
        // another screen from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (SessionCache.getUserInfo() != null &&
                SessionCache.isLoggedIn()) {
            // Tells analytics who signed in, using the mobile number, when a cached user exists
            // and is logged in.
            MobclickAgent.onProfileSignIn(SessionCache.getUserInfo().getMobile());
        }
        //加载app图标
        loadAppIcons();
        SessionCache.setYes("0");
        // The three-second timer starts right after the icon request is sent, so routing does not
        // wait for the icon response.
        goNextPage();
    }

    /**
     * 加载启动页图片
     */
    private void loadStartPageImage() {
        StartPageImageRequest request = new StartPageImageRequest();
        remote.query(request, StartPageImageResponse.class,
                new ResponseCallback<StartPageImageResponse>() {
                    @Override
                    public void onResponse(StartPageImageResponse response) {
                        if (GeneralResponse.isSuccess(response)) {
                            CacheStore.get(PREFERENCES_NAME)
                                    .edit()
                                    .put(FIRST_LOAD_IMAGE, response.getData().getImageUrl())
                                    .commit();
                        }
                        final String imageUrl = CacheStore.get(PREFERENCES_NAME)
                                .getString(FIRST_LOAD_IMAGE);
                        ImageUtils.displayImage(loadingImage, imageUrl);
                    }
                });
    }

    private void loadAppIcons() {
        GetAppIconRequest request = new GetAppIconRequest();
        request.setType("getAppButtom");
        request.setNamespace("base");
        ApiRequestHelper<GetAppIconResponse> remote = new ApiRequestHelper<>();
        remote.query(request, GetAppIconResponse.class, new ResponseCallback<GetAppIconResponse>() {
            @Override
            public void onResponse(GetAppIconResponse response) {
                // A failed response or null data leaves appIcons as it was, which is null on a
                // fresh launch.
                if (GetAppIconResponse.isSuccess(response) && response.getData() != null) {
                    //缓存数据
                    appIcons = response.getData();
                }
            }
        });
    }

    private void goNextPage() {
        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        //通过handler延迟三秒后跳转
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //首次进入app,进入FirstLoadActivity
                boolean isFirstInit = preferences.getBoolean(FIRST_START, true);

                Intent intent = new Intent();
                Bundle b = new Bundle();
                //这里使用putParcelableArrayList()，而不是putParcelableArrayListExtra()
                b.putParcelableArrayList("appIcons", (ArrayList<? extends Parcelable>) appIcons);
                intent.putExtras(b);
                //首次进入app进入FirstLoadActivity,非首次进入app,进入主页面
                if (isFirstInit) {
                    intent.setClass(LoadingActivity.this, FirstLoadActivity.class);
                    //由于isFirstStart初始值为true,=>false,下次调用getSharedPreferences()时值变为false
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(FIRST_START, false);
                    // commit() writes synchronously, so the flag is stored before the next screen
                    // starts and the guide shows only once.
                    editor.commit();
                } else {
                    intent.setClass(LoadingActivity.this, MainActivity.class);
                }
                startActivity(intent);
                // Finishing the splash keeps Back from returning to it.
                finish();
            }
        }, 3000);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_loading);
    }
}
