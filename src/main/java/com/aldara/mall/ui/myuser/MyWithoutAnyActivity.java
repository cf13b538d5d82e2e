/*
 * Shows a fixed no-data layout. onUserReady is empty, so this screen loads nothing.
 */
package com.aldara.mall.ui.myuser;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreUserActivity;

/**
 * 沒有數據時
 *
 */
public class MyWithoutAnyActivity extends CoreUserActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_without_any);
    }

    @Override
    protected void onUserReady() {

    }
}
