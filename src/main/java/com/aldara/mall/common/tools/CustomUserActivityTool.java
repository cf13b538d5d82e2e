/*
 * Base activity that calls the subclass's onReady once the user is known to be logged in. That
 * happens in initWidget when the session is already logged in, or when a result for request code
 * 9999 comes back OK; any other result for that code closes the activity.
 */
package com.aldara.mall.common.tools;

import android.content.Intent;
import android.os.Bundle;

import com.jalrator.lib.core.custom.CustomUserActivity;

public abstract class CustomUserActivityTool extends CustomUserActivity {

    /**
     * Request code that onActivityResult matches.
     */
    static final int requestCode = 9999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        if (SessionCache.isLoggedIn()) {
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (CustomUserActivityTool.requestCode == requestCode){
            if (resultCode == RESULT_OK) {
                onReady();
            }else{
                finish();
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (SessionCache.isLoggedIn()){ //已登录
        	onReady();
        }
    }

    protected abstract void onReady();
}
