/*
 * Second booking step: shows the user's booking rank for the mobile passed in under the
 * default-data extra, and lets the user claim coupons. initWidget sends the rank query at once.
 * The commit button first checks the network. It then claims coupons when a session exists, or
 * sends the user to login after a one-second delay. A successful claim opens the coupons list and
 * closes this screen.
 */
package com.aldara.mall.ui.more;

import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.Yuyue2Request;
import com.aldara.mall.bean.api.request.Yuyue_chakanRequest;
import com.aldara.mall.bean.api.response.Yuyue2_paiResponse;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.core.CoreActivity;
import com.aldara.mall.ui.mine.CouponsActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class Yuyue2Activity extends CoreActivity {
    @BindView(id = R.id.tv_yuyue2_paiwei)
    TextView tv_yuyue2_paiwei;
    /**
     * Filled from the extra that YuyueActivity puts under default-data, which is the mobile
     * returned by the booking check.
     */
    @BindData(key = "default-data")
    String mobile;
    @BindView(click = true, id = R.id.bt_yuyue2_commit)
    Button bt_yuyue2_commit;

    @Override
    public void setRootView() {
        setContentView(R.layout.yuyue2);
    }

    /**
     * 查询预约排名
     */
    private void queryRank() {
        Yuyue2Request request = new Yuyue2Request();
        request.setMobile(mobile);
        remote.queryForLoading(request, Yuyue2_paiResponse.class, new ResponseCallback<Yuyue2_paiResponse>() {
            @Override
            public void onResponse(Yuyue2_paiResponse result) {
                // The prefix is ten characters long, so the spans split at index 10. Indices 0 to
                // 10 get the yuyue colour, and the rank runs from 10 up to the last character,
                // enlarged 1.5 times in the rank colour. The final character gets the yuyue colour
                // again.
                SpannableString string = new SpannableString("您当前的预约排名是第" + result.getData().getRank() + "");
                string.setSpan(new RelativeSizeSpan(1.5f), 10, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yuyue)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yuyue_paiwei)), 10, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yuyue)), string.length() - 1, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_yuyue2_paiwei.setText(string);
            }
        });
    }


    /**
     * 预约查询优惠券
     */
    private void queryCoupons() {
        Yuyue_chakanRequest request = new Yuyue_chakanRequest();
        remote.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse result) {
                // The server message is shown for both outcomes; only success moves on to the
                // coupons list and finishes this screen.
                showToast(result);
                if (GeneralResponse.isSuccess(result)) {
                    showActivity(CouponsActivity.class);
                    finish();
                }
            }
        });
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //查询预约排名
        queryRank();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_yuyue2_commit:
                // No request is sent while offline.
                if (!GeneralResponse.isNetworkAvailable(activity)) {
                    activity.showToast("网络连接不可用");
                    return;
                }
                boolean flag = SessionCache.isLoggedIn();
                if (flag) {
                    queryCoupons();
                } else {
                    showToast("");
                    // Login opens one second after the toast, and this screen is not finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showActivity(LoginActivity.class);
                        }
                    }, 1000);
                }
                break;
        }
    }
}
