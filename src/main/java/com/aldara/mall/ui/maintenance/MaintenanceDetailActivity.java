/*
 * Shows one maintenance order, fetched by the Order_id value bound into orderId, and lets the user
 * open its state history, pay, contact support or cancel it. Every onResume checks connectivity
 * and calls loadDetail. That fills the header texts and the money summary, builds a fresh
 * ProjectDetailAdapter for the project list, and sets button visibility and labels from
 * order_state. The text on contactServiceButton also acts as state: widgetClick reads it to choose
 * between starting payment and opening the phone dialog. Cancelling goes through a confirm dialog,
 * then reloads this screen and asks the order list to refresh through its static listener.
 */
package com.aldara.mall.ui.maintenance;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.MaintenaceDetail;
import com.aldara.mall.bean.api.request.Order_CancelRequest;
import com.aldara.mall.bean.api.request.ReclaimDetailRequest;
import com.aldara.mall.bean.api.response.MaintenDetailsResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.common.tools.PayWayHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.reclaim.ReclaimOrderStateActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 维修单详情界面
 */
public class MaintenanceDetailActivity extends CoreUserActivity {
    @BindView(id = R.id.rl_mainten_state, click = true)
    private RelativeLayout stateLayout;
    @BindView(id = R.id.tv_order_state)
    private TextView orderStateText;
    @BindView(id = R.id.tv_order_time)
    private TextView orderTimeText;
    /**
     * Filled from the launching Bundle's "Order_id" key, which is how the list screen passes it.
     * The detail request, the cancel request, payment and the state screen all use this id.
     */
    @BindData(key = "Order_id")
    private String orderId;
    @BindView(id = R.id.tv_od_num)
    private TextView orderNumText;
    @BindView(id = R.id.tv_od_good_msg)
    private TextView goodsMsgText;
    @BindView(id = R.id.tv_od_appointment_time)
    private TextView appointmentTimeText;
    @BindView(id = R.id.tv_od_adress)
    private TextView addressText;
    @BindView(id = R.id.lv_order_mainten_detail)
    private ListView projectListView;
    /**
     * Replaced by a new adapter on each successful load, so it always wraps the latest project
     * list.
     */
    MaintenanceDetailActivity.ProjectDetailAdapter projectAdapter;
    @BindView(id = R.id.tv_huabei_freez_money)
    private TextView freezeMoneyText;
    @BindView(id = R.id.tv_defoszing_money)
    private TextView deductMoneyText;
    @BindView(id = R.id.tv_mainten_confirm_money)
    private TextView confirmMoneyText;
    @BindView(id = R.id.bt_cancel_order, click = true)
    private Button cancelOrderButton;
    @BindView(id = R.id.bt_contact_service,click = true)
    private Button contactServiceButton;
    @BindView(id = R.id.tv_reward_money)
    private TextView rewardMoneyText;
    @BindView(id = R.id.rl_reward_money)
    private RelativeLayout rewardMoneyLayout;

    /**
     * Runs on first show and on every return to this screen, such as after the payment flow or the
     * state screen, so the order is fetched again each time. Without a network it shows an error
     * dialog instead of sending a request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!GeneralResponse.isNetworkAvailable(this)) {
            showDialogError("请检查您的网络连接");
        } else {
            loadDetail();
        }
    }

    @Override
    protected void onUserReady() {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mainten_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        bindRetryListeners();
    }

    /**
     * Requests the order detail with the session token. On success the callback fills the whole
     * screen. On failure it picks one of three views: empty for code S1000, the offline view when
     * there is no network, or otherwise a toast plus the error view.
     */
    private void loadDetail() {
        ReclaimDetailRequest request = new ReclaimDetailRequest();
        request.setNamespace("yswx");
        request.setOrder_id(orderId);
        request.setType("getOrderDetail");
        request.setToken(SessionCache.getToken());

        remote.queryForLoading(request, MaintenDetailsResponse.class, new ResponseCallback<MaintenDetailsResponse>() {

            @Override
            public void onResponse(MaintenDetailsResponse response) {
                if (MaintenDetailsResponse.isSuccess(response)) {
                    // Hides any empty, offline or error view left over from an earlier failed
                    // load.
                    activityEmpty.hidden();
                    showProjects(response.getData().getProject_details());
                    //设置维修单信息
                    orderStateText.setText(response.getData().getOrder_state_name());
                    orderTimeText.setText(response.getData().getCreate_time());
                    orderNumText.setText(response.getData().getOrder_id());
                    goodsMsgText.setText(response.getData().getBrand_name() + response.getData().getModel_name());
                    appointmentTimeText.setText(response.getData().getService_time());
                    addressText.setText(response.getData().getProvince_name() + response.getData().getCity_name() + response.getData().getArea_name() + response.getData().getAddr_detail());
                    int count = response.getData().getProject_details().size();
                    freezeMoneyText.setText("¥" + response.getData().getOrder_money());
                    // The confirmed amount falls back to order_money when the server sends none,
                    // which makes the deduction below zero. order_money must parse as a number in
                    // that branch and again in the subtraction.
                    double confirm_money = 0;
                    double offline_money = 0;
                    if (response.getData().getConfirm_money() != null && !response.getData().getConfirm_money().equals("")) {
                        confirm_money = Double.parseDouble(response.getData().getConfirm_money());
                    } else {
                        confirm_money = Double.parseDouble(response.getData().getOrder_money());
                    }
                    if (response.getData().getOffline_service_money() != null && !response.getData().getOffline_service_money().equals("")) {
                        offline_money = Double.parseDouble(response.getData().getOffline_service_money());
                    }
                    // Worked example: order_money 300, confirm_money 250 and offline_service_money
                    // 20 show 270.00 as confirmed and 50.00 as deducted. With confirm_money empty
                    // they show 320.00 and 0.00. The offline amount is added to the confirmed
                    // total but never enters the deduction.
                    double deductMoney = Double.parseDouble(response.getData().getOrder_money()) - confirm_money;
                    confirmMoneyText.setText("¥" + String.format("%.2f", (confirm_money + offline_money)));
                    deductMoneyText.setText("¥" + String.format("%.2f", deductMoney));
                    // The reward row appears only when coupon_money is non-empty, and its text is
                    // shown exactly as sent, with no currency sign or formatting.
                    if (response.getData().getCoupon_money() != null && !response.getData().getCoupon_money().equals("")) {
                        rewardMoneyLayout.setVisibility(View.VISIBLE);
                        rewardMoneyText.setText(response.getData().getCoupon_money());
                    } else {
                        rewardMoneyLayout.setVisibility(View.GONE);
                    }


                    // wait_pay shows cancel plus the pay label, wait_confirm shows cancel plus the
                    // contact label, and any other state hides cancel and sets the contact label.
                    // Every branch sets the label because the button keeps its old text across
                    // reloads and widgetClick reads it.
                    if (response.getData().getOrder_state().equals("wait_pay") || response.getData().getOrder_state().equals("wait_confirm")) {
                        cancelOrderButton.setVisibility(View.VISIBLE);
                        if (response.getData().getOrder_state().equals("wait_pay") ) {
                            contactServiceButton.setText("立即支付");
                        }else {
                            contactServiceButton.setText("联系客服");
                        }
                    } else {
                        cancelOrderButton.setVisibility(View.GONE);
                        contactServiceButton.setText("联系客服");

                    }
                } else {
                    // S1000 is treated as "no data" rather than as an error.
                    if (response.getCode().equals("S1000")) {
                        activityEmpty.lin_empty_show();
                    } else {
                        if (!GeneralResponse.isNetworkAvailable(activity)) {
                            activityEmpty.lin_internet_show();
                        } else {
                            showToast(response);
                            activityEmpty.lin_error_show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Opens the shared state screen with this order id and the same namespace the requests
            // here use.
            case R.id.rl_mainten_state:
                Bundle bundle1 = new Bundle();
                bundle1.putString("Order_id", orderId);
                bundle1.putString("namespace", "yswx");
                activity.showActivity(ReclaimOrderStateActivity.class,
                        bundle1);
                break;

            case R.id.bt_contact_service:
                // This comparison must match the exact label set in loadDetail. If one string
                // changes without the other, every tap goes to the phone dialog.
                if (contactServiceButton.getText().toString().equals("立即支付")) {
                    PayWayHelper pay = new PayWayHelper(activity);
                    pay.startYswxPay(orderId, "aldara://MaintenanceDetailActivity");
                }else {
                    MyDialogTool.alertDialog_lz_phone(activity);
                }

                break;
            case R.id.bt_cancel_order:
                showCancelConfirm();
                break;
        }
    }

    /**
     * Only a click from the dialog's btn_ok cancels; any other view id leaves the order untouched.
     */
    private void showCancelConfirm() {
        MyDialogTool.showChooseDialog(activity, "提示", "取消订单后，冻结的花呗额度将自动解冻，是否确认取消订单？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_ok) {
                    cancelOrder(orderId);
                } else
                    return;
            }
        });
    }

    /**
     * Sends the cancel request with the session token. On success it reloads this screen so the
     * state and buttons change, then calls the list screen's reclaimUpdataListener, which that
     * screen assigns in its initWidget, so the list reloads too. On failure it only shows a toast.
     */
    private void cancelOrder(String orderId) {
        ApiRequestHelper request = new ApiRequestHelper();

        Order_CancelRequest order_cancelRequest = new Order_CancelRequest();
        order_cancelRequest.setNamespace("yswx");
        order_cancelRequest.setType("cancelOrder");
        order_cancelRequest.setOrder_id(orderId);
        order_cancelRequest.setToken(SessionCache.getToken());
        request.queryForLoading(order_cancelRequest, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    loadDetail();
                    showToast("取消订单成功！");
                    MyMaintenanceActivity.reclaimUpdataListener.refresh();
                } else {
                    showToast("取消订单失败，请重试！");
                }
            }
        });
    }

    /**
     * Builds a new adapter around the returned list instead of updating the old one. The adapter
     * stores the list reference as given and reads from it directly.
     */
    private void showProjects(List<MaintenaceDetail.ProjectDetailsBean> projects) {
        projectAdapter = new MaintenanceDetailActivity.ProjectDetailAdapter(activity, projects);
        projectListView.setAdapter(projectAdapter);
    }

    /**
     * Static, so its only link to the activity is the one passed into the constructor; it produces
     * one row per project.
     */
    private static class ProjectDetailAdapter extends BaseAdapter {
        Activity activity;
        private List<MaintenaceDetail.ProjectDetailsBean> projects;

        public ProjectDetailAdapter(Activity activity, List<MaintenaceDetail.ProjectDetailsBean> projects) {
            this.activity = activity;
            this.projects = projects;
        }

        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int i) {
            return projects.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MaintenanceDetailActivity.ProjectViewHolder holder = null;
            // Inflates a row only when no recycled view is offered, and stores the looked-up views
            // in the tag so reused rows skip findViewById.
            if (convertView == null) {
                holder = new MaintenanceDetailActivity.ProjectViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_mainten_detail_list, null);
                holder.problemText = (TextView) convertView.findViewById(R.id.tv_problem);
                holder.payMoneyText = (TextView) convertView.findViewById(R.id.tv_pay_money);
                holder.payTypeText = (TextView) convertView.findViewById(R.id.tv_pay_type);
                holder.divider=convertView.findViewById(R.id.vw_line);
                convertView.setTag(holder);
            } else {
                holder = (MaintenanceDetailActivity.ProjectViewHolder) convertView.getTag();
            }
            final MaintenaceDetail.ProjectDetailsBean bean = projects.get(position);

            holder.problemText.setText(bean.getProject());
            holder.payMoneyText.setText("¥" + bean.getPrice());
            holder.payTypeText.setText(bean.getType());
            // Rows in state "deleted" get the grey color on all three texts and show the vw_line
            // divider; other rows get their normal colors and hide it. Both branches set every
            // color and the divider because a recycled row may still carry the other style.
            // getState must not return null here.
            if (bean.getState().equals("deleted")) {
                holder.problemText.setTextColor(activity.getResources().getColor(R.color.cbababa));
                holder.payMoneyText.setTextColor(activity.getResources().getColor(R.color.cbababa));
                holder.payTypeText.setTextColor(activity.getResources().getColor(R.color.cbababa));
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.problemText.setTextColor(activity.getResources().getColor(R.color.c888888));
                holder.payMoneyText.setTextColor(activity.getResources().getColor(R.color.c525252));
                holder.payTypeText.setTextColor(activity.getResources().getColor(R.color.cbababa));
                holder.divider.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    public static class ProjectViewHolder {
        @BindView(id = R.id.tv_problem)
        TextView problemText;
        @BindView(id = R.id.tv_pay_type)
        TextView payTypeText;
        @BindView(id = R.id.tv_pay_money)
        TextView payMoneyText;
        @BindView(id = R.id.vw_line)
        View divider;

    }

    /**
     * Both retry buttons of the shared empty/error container run loadDetail again; they are bound
     * once, from initWidget.
     */
    private void bindRetryListeners() {
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
    }

}
