/*
 * Version information screen that only shows the activity_version layout.
 */
package com.aldara.mall.ui.myuser;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;

/**
 * 版本信息页面
 */
public class VersionActivity extends CoreActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_version);
    }

}
