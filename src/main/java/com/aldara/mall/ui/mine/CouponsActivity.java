/*
 * Lists the user's coupons, redeems a typed coupon code, and acts as a picker when opened with
 * COUP equal to 1. loadUserData builds the adapter and wires the pull-to-refresh list to
 * ListViewLoadHelper, with this activity as the load callback. onLoad fetches the list and updates
 * the adapter, the refresh indicator and the load view. A successful redemption clears the input
 * and calls onLoad again, and touches outside the focused text field hide the keyboard.
 */
package com.aldara.mall.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.CoupExchangeRequest;
import com.aldara.mall.bean.api.request.PoupRequest;
import com.aldara.mall.bean.api.response.PoupResponse;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.common.tools.view.ListViewLoadHelper;
import com.aldara.mall.common.tools.view.ListViewLoadView;
import com.aldara.mall.common.tools.view.LoadCallback;
import com.aldara.mall.ui.core.CoreUserActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import java.io.Serializable;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class CouponsActivity extends CoreUserActivity implements LoadCallback {
    @BindView(id = R.id.et_coup_text)
    EditText et_coup_text;

    @BindView(id = R.id.bt_coup_commit, click = true)
    Button bt_coup_commit;

    @BindView(id = R.id.pull_list_coupons)
    PullToRefreshListView pull_list_coupons;

    @BindView(id = R.id.lv_load)
    ListViewLoadView loadView;

    /**
     * Picker mode flag: when it is 1, tapping a coupon returns it to the caller as the Poup extra
     * and finishes.
     */
    @BindData(key = "COUP")
    int COUP;

    CouponAdapter adapter;

    private void exchangeCoupon() {
        String couponNumber = et_coup_text.getText().toString();
        if (StringUtils.isEmpty(couponNumber)) {
            showToast("请输入优惠券兑换码！");
        } else {
            CoupExchangeRequest request = new CoupExchangeRequest();
            request.setAccessNumber(couponNumber);
            remote.update(request, new ResponseCallback<GeneralResponse>() {
                @Override
                public void onResponse(GeneralResponse result) {
                    // Success means errCode equals the string 200; only then is the input cleared
                    // and the list reloaded, while the toast shows either way.
                    if (result.getErrCode().equals("200")) {
                        et_coup_text.setText("");
                        onLoad();
                        showToast(result);
                    } else {
                        showToast(result);
                    }
                }
            });
        }
    }

    @Override
    public void onLoad() {
        // Each load sends a new PoupRequest and replaces the adapter's data with the reply, then
        // stops the pull-refresh indicator before the load view state is updated from the response
        // and the adapter.
        new ApiRequestHelper<PoupResponse>().queryList(adapter, new PoupRequest(), PoupResponse.class,
                new ResponseCallback<PoupResponse>() {
                    @Override
                    public void onResponse(PoupResponse response) {
                        adapter.updateData(response.getData());
                        pull_list_coupons.onRefreshComplete();
                        ListViewLoadHelper.updateLoadState(loadView, response, adapter);
                    }
                });

    }

    @Override
    protected void loadUserData() {
        // The adapter is created here and not in initWidget, so onLoad must not run before
        // loadUserData.
        adapter = new CouponAdapter(this);
        pull_list_coupons.setAdapter(adapter);
        // The item click listener is set only in picker mode; otherwise taps on coupons do
        // nothing.
        if (COUP == 1) {
            pull_list_coupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // list positions are offset by one by the pull-to-refresh header
                    intent.putExtra("Poup", (Serializable) adapter.getCoupon(position - 1));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
        ListViewLoadHelper.bindListView(loadView, adapter, pull_list_coupons, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean right;
        // On ACTION_DOWN the keyboard is hidden first, then the event goes through the normal
        // Activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            right = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window first and fall back to onTouchEvent, which matches
            // the default Activity dispatch for non-down events.
            if (getWindow().superDispatchTouchEvent(ev)) {
                right = true;
            } else
                right = onTouchEvent(ev);
        }
        return right;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.a_coupons);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_coup_commit:
                exchangeCoupon();
                break;
            default:
                break;
        }
    }
}
