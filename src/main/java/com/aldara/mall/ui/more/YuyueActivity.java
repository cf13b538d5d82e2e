/*
 * First booking step: checks the typed phone and name locally, sends them to the server for a
 * booking check, and on success passes the mobile to Yuyue2Activity. validateBooking stops at the
 * first failing field with a toast, and widgetClick checks the network before calling it. The
 * hand-off waits one second after the server message is shown, then opens the next step and
 * finishes this one.
 */
package com.aldara.mall.ui.more;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.BaseCheckRequest;
import com.aldara.mall.bean.api.response.BaseCheckResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.util.ValidateUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

public class YuyueActivity extends CoreActivity {
    @BindView(id = R.id.et_yuyue_phone)
    EditText et_yuyue_phone;
    @BindView(id = R.id.et_yuyue_name)
    EditText et_yuyue_name;
    @BindView(click = true, id = R.id.bt_yuyue_commit)
    Button bt_yuyue_commit;
    /**
     * Set from the server's reply, not from the input field, and passed to the next step under the
     * default-data key.
     */
    String mobile;


    /**
     * 预约验证
     */
    private void validateBooking() {
        final String phone = et_yuyue_phone.getText().toString();
        String name = et_yuyue_name.getText().toString();
        // The order is empty phone, malformed phone, then empty name. The first failure returns
        // before any request is sent.
        if (StringUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (!ValidateUtils.isMobile(phone)) {
            showToast("请输入正确的手机号码!");
            return;
        }
        if (StringUtils.isEmpty(name)) {
            showToast("姓名不能为空");
            return;
        }
        BaseCheckRequest request = new BaseCheckRequest();
        request.setMobile(phone);
        request.setUsername(name);
        remote.queryForLoading(request, BaseCheckResponse.class, new ResponseCallback<BaseCheckResponse>() {
            @Override
            public void onResponse(BaseCheckResponse result) {
                showToast(result);
                if (BaseCheckResponse.isSuccess(result)) {
                    // The mobile comes from the response data, and Yuyue2Activity then queries the
                    // rank with it.
                    mobile = result.getData().getMobile();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bundle extras = new Bundle();
                            extras.putString("default-data", mobile);
                            showActivity(Yuyue2Activity.class, extras);
                            finish();
                        }
                    }, 1000);
                }
            }
        });
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.yuyue);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_yuyue_commit:
                if (!GeneralResponse.isNetworkAvailable(activity)) {
                    activity.showToast("网络连接不可用");
                    return;
                }
                validateBooking();
                break;
        }
    }
}
