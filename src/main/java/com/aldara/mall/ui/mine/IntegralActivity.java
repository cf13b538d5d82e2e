/*
 * Shows the signed-in user's points, read in loadUserData from the cached user info rather than
 * requested from the server, so the value is only as fresh as the session cache.
 */
package com.aldara.mall.ui.mine;

import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.core.CoreUserActivity;

import org.kymjs.kjframe.ui.BindView;

public class IntegralActivity extends CoreUserActivity {

    @BindView(id = R.id.tv_integral_text)
    TextView tv_integral_text;

    @Override
    protected void loadUserData() {
        tv_integral_text.setText(SessionCache.getUserInfo().getInteg());

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.a_integral);
    }
}
