/*
 * Screen opened after a lease-exit request succeeds, offering a coupon draw and two ways out. The
 * coupon service is created in onUserReady, and widgetClick routes the three taps: back to the
 * main screen, on to the order list, or the lucky-bag image, which requests a coupon and reports
 * the result.
 */
package com.aldara.mall.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.CouponService;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.ui.main.MainActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class GetLuckyBagActivity extends CoreUserActivity {

    @BindView(click = true, id = R.id.iv_lucky_bag)
    private ImageView luckyBagImg;
    @BindView(click = true, id = R.id.btn_back_main)
    private Button backMainBtn;
    @BindView(click = true, id = R.id.btn_check_order)
    private Button checkOrderBtn;

    @BindData(key = "title")
    String title;

    private CouponService requester;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_exitlease_suc_getcoupons);
    }

    @Override
    protected void onUserReady() {
        // Set once the user is ready; the lucky-bag tap uses it.
        requester = new CouponService();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_main:
                // Opens the main screen on fragment id "00" in a new task and resets
                // CoreApplication.JPush to "0" before this screen finishes.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("fragment_id", "00");
                CoreApplication.JPush = "0";
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_check_order:
                activity.showActivity(MyOrderActivity.class);
                finish();
                break;
            case R.id.iv_lucky_bag:
                // Success as judged by isSuccessLarger toasts and opens the coupons dialog; on
                // failure, code S1000 is reported as coupons gone, then a missing network, else
                // the server message.
                requester.requestCoupon(false, new ResponseCallback<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        if (GeneralResponse.isSuccessLarger(response)) {
                            showToast("领券成功");
                            MyDialogTool.showCouponsDialog(GetLuckyBagActivity.this);
                        } else {
                            if (response.getCode().equals("S1000")) {
                                showToast("优惠券已经抢完了！");
                            } else if (!GeneralResponse.isNetworkAvailable(activity)) {
                                showToast("网络错误，请确认网络畅通后重试");
                            } else {
                                showToast(response.getMsg());
                            }
                        }
                    }
                });
                break;
        }
    }
}
