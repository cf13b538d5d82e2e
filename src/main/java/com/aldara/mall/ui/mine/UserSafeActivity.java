/*
 * Account security menu whose one action opens the change-password screen; it needs no user data,
 * so loadUserData is empty.
 */
package com.aldara.mall.ui.mine;

import android.view.View;
import android.widget.LinearLayout;

import com.aldara.mall.R;
import com.aldara.mall.ui.core.CoreUserActivity;

import org.kymjs.kjframe.ui.BindView;

public class UserSafeActivity extends CoreUserActivity {
    @BindView(click = true,id = R.id.lin_usersafe_password)
    LinearLayout lin_usersafe_password;
    @Override
    protected void loadUserData() {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.usercenter_usersafe);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.lin_usersafe_password:
                activity.showActivity(ModifyPassWordActivity.class);
                break;
        }
    }
}
