/*
 * Lists the user's promoted VIP entries page by page in a pull-to-refresh list, lets the user
 * filter them by status from a popup, and lets them request 1 to 20 new promotion codes through a
 * dialog. Every load goes through loadSpreadList, which reads the shared pageNumber and status
 * fields. Each caller first sets pageNumber and the adapter's change state (update or add), and
 * changeList then applies the response under that state. Pull-down, a filter choice and both
 * empty-page retry buttons reset to page 1, while pull-up moves to the next page. A successful
 * code request reloads the list.
 */
package com.aldara.mall.ui.myuser;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PromoteItem;
import com.aldara.mall.bean.api.request.PromoteRequest;
import com.aldara.mall.bean.api.request.Promote_VipRequest;
import com.aldara.mall.bean.api.response.Promote_Vip2Response;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.util.PopupView;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 推广的VIP
 */
public class PromoteVipActivity extends CoreUserActivity {
    /**
     * click = true sends taps to widgetClick, which opens the status popup anchored to this
     * layout.
     */
    @BindView(id = R.id.lin_promote_secletor2, click = true)
    private LinearLayout secletorLayout;
    @BindView(id = R.id.lin_promote_empty2)
    private LinearLayout emptyLayout;
    @BindView(id = R.id.tv_promote_secletor2)
    private TextView secletorText;

    /**
     * Tapping this button opens the code-count dialog through widgetClick.
     */
    @BindView(id = R.id.bt_promote_code2, click = true)
    Button btnPromoteCode;
    /**
     * Reassigned each time the dialog is built, so the listeners always act on the field of the
     * dialog now showing.
     */
    private EditText et_promote_num;
    private String[] tabTitles;
    private PopupView popupView;
    /**
     * Holds the tab title strings as plain objects, because PopupView takes a List<Object>; a
     * popup position indexes straight into this list.
     */
    private List<Object> spreadItems = new ArrayList<>();
    private SpreadAdapter adapter;
    @BindView(id = R.id.list_promote_vip)
    private PullToRefreshListView vipList;

    /**
     * One-based page sent to the server; load-more raises it before the request, and a failed
     * request rolls it back.
     */
    private int pageNumber = 1;
    /**
     * Status filter sent with every list request; it is empty for the first popup entry and set by
     * the popup's position mapping.
     */
    private String status = "";
    /**
     * Code count shared by the dialog's +/- buttons, text watcher and submitAddSpread; the buttons
     * keep it between 1 and 20, and closing the dialog resets it to 1.
     */
    private int promoteCount = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_promote_vip2);
    }


    @Override
    protected void onUserReady() {
        // These listeners call adapter only when clicked, so wiring them before the adapter is
        // created below is fine.
        initEmptyListeners();
        initTabPopup();
        adapter = new SpreadAdapter();
        vipList.setAdapter(adapter);
        vipList.setEmptyView(emptyLayout);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page), which onRefresh
        // tells apart by the indicator shown.
        vipList.setMode(PullToRefreshBase.Mode.BOTH);
        vipList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A header refresh restarts at page 1 in update state, so the returned rows take
                // the place of the old ones.
                if (pullToRefreshBase.isHeaderShown()) {
                    pageNumber = 1;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    loadSpreadList();
                }
                // A footer refresh asks for the next page in add state; if that request fails,
                // loadSpreadList lowers pageNumber again so the same page is retried.
                if (pullToRefreshBase.isFooterShown()) {
                    pageNumber++;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_ADD);
                    loadSpreadList();
                }
            }
        });


        // First load uses page 1 and the empty status from the field defaults.
        loadSpreadList();

    }

    /**
     * 推广码数量对话框
     */
    private void showChooseDialog() {
        // A new dialog is built each time, with fresh listeners that share promoteCount.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_choose_promote);
        Button btn_promote_cancel = (Button) dialog.findViewById(R.id.bt_promote_cancel);
        Button btn_promote_ok = (Button) dialog.findViewById(R.id.bt_promote_ok);
        Button btn_promote_add = (Button) dialog.findViewById(R.id.bt_promote_add);
        Button btn_promote_sub = (Button) dialog.findViewById(R.id.bt_promote_sub);
        et_promote_num = (EditText) dialog.findViewById(R.id.et_promote_num);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        title.setText("最多输入20个");
        // Shows the current count, which is 1 unless something changed it since the last dialog
        // closed.
        et_promote_num.setText(promoteCount + "");
        et_promote_num.setSelection(1);
        btn_promote_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The + button stops at 20; for example, from 20 it shows an error and leaves the
                // count at 20.
                if (promoteCount < 20) {
                    promoteCount++;
                    et_promote_num.setText(promoteCount + "");
                } else {
                    showDialogError("数量不能大于20");
                }

            }
        });
        btn_promote_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The - button does nothing at 1, so the buttons never take the count below 1.
                if (promoteCount > 1) {
                    promoteCount--;
                    et_promote_num.setText(promoteCount + "");
                }
            }
        });
        btn_promote_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The typed text is checked here as well as in the watcher, because the watcher
                // lets an empty field or 0 through.
                if (!StringUtils.isEmpty(et_promote_num.getText().toString())) {
                    int num = Integer.parseInt(et_promote_num.getText().toString());
                    // Only 1 to 20 is submitted; 0 typed by hand reaches this branch and shows the
                    // invalid-count error.
                    if (num > 0 && num < 21) {
                        //提交当前得到的数量
                        submitAddSpread();
                        // The request copies promoteCount inside submitAddSpread before this
                        // reset, so the reset does not change what is sent.
                        promoteCount = 1;
                        dialog.dismiss();
                    } else {
                        showDialogError("您输入的数量不合法");
                    }
                } else {
                    showDialogError("请输入数量");
                }
            }
        });
        btn_promote_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promoteCount = 1;
                dialog.dismiss();
            }
        });

        et_promote_num.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left as it is and promoteCount keeps its last value.
                if (!StringUtils.isEmpty(s.toString())) {
                    int num = Integer.parseInt(s.toString());
                    // 0 to 20 is stored as typed; for example, typing 25 fails this check and the
                    // field falls back to the last valid count.
                    if (num >= 0 && num <= 20) {
                        promoteCount = num;
                    } else {
                        // Setting the text fires this watcher again, but the value is then in
                        // range, so it does not loop; the cursor moves to the end of the text.
                        et_promote_num.setText(promoteCount + "");
                        String str = promoteCount + "";
                        et_promote_num.setSelection(str.length());
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * 数据初始化
     */
    private void initTabPopup() {
        // The popup entries come from a string array resource, and their order must match the
        // position switch below.
        tabTitles = getResources().getStringArray(R.array.arrTabTitles_vip);
        for (int i = 0; i < tabTitles.length; i++) {
            spreadItems.add(tabTitles[i]);
        }
        popupView = new PopupView(this, spreadItems, new PopupView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                secletorText.setText(spreadItems.get(position).toString());
                // Positions map to the server status codes "", "0", "3" and "2"; a position
                // outside 0 to 3 keeps the previous status.
                switch (position) {
                    case 0:
                        status = "";
                        break;
                    case 1:
                        status = "0";
                        break;
                    case 2:
                        status = "3";
                        break;
                    case 3:
                        status = "2";
                        break;
                }
                // A new filter always reloads from page 1 in update state, so rows from the old
                // filter are replaced.
                pageNumber = 1;
                adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                loadSpreadList();
            }
        });
    }

    /**
     * 空页面重试监听
     */
    private void initEmptyListeners() {
        // Both empty-page buttons do the same reload from page 1 with the current status filter.
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber = 1;
                adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                loadSpreadList();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber = 1;
                adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                loadSpreadList();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.lin_promote_secletor2:
                //显示popwindow
                popupView.showPopupWindow(secletorLayout);
                break;
            case R.id.bt_promote_code2:
                //获取推广码
                showChooseDialog();
                break;
        }
    }

    /**
     * 获取推广码进行提交
     */
    private void submitAddSpread() {
        Promote_VipRequest request = new Promote_VipRequest();
        request.setNamespace("base");
        request.setType("addSpread");
        // The count is sent as a string, using the value confirmed in the dialog.
        request.setCount(promoteCount + "");
        remote.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                // The list is reloaded only on success, using the current page, filter and adapter
                // state.
                if (GeneralResponse.isSuccess(response)) {
                    loadSpreadList();
                }
            }
        });
    }

    /**
     * 进行接口访问，获取已经推广的列表
     */
    private void loadSpreadList() {
        PromoteRequest request = new PromoteRequest();
        request.setNamespace("base");
        request.setType("getSpreadList");
        request.setPageNumber(pageNumber);
        request.setStatus(status);
        remote.queryForLoading(request, Promote_Vip2Response.class, new ResponseCallback<Promote_Vip2Response>() {
            @Override
            public void onResponse(Promote_Vip2Response response) {
                // Stops the pull indicator on every response, success or failure, so the list does
                // not stay in the refreshing state.
                vipList.onRefreshComplete();
                // Undoes the increment from a failed load-more; for example, if page 3 fails,
                // pageNumber goes back to 2 and the next pull asks for 3 again. Page 1 is never
                // lowered.
                if (!Promote_Vip2Response.isSuccess(response) && pageNumber > 1) {
                    pageNumber--;
                }
                if (Promote_Vip2Response.isSuccess(response)) {
                    activityEmpty.hidden();
                    // changeList applies the page according to the state the caller set before
                    // this request.
                    adapter.changeList(response.getData().getList());
                } else {
                    // A failure with no network shows the no-internet layout; any other failure
                    // shows the server message as a toast and the error layout.
                    if (!GeneralResponse.isNetworkAvailable(activity)) {
                        activityEmpty.lin_internet_show();
                    } else {
                        showToast(response);
                        activityEmpty.lin_error_show();
                    }
                }
            }
        });
    }

    /**
     * Binds each PromoteItem to an ItemHolder built from the item layout.
     */
    private class SpreadAdapter extends ViewHolderAdapter<PromoteItem, ItemHolder> {
        public SpreadAdapter() {
            super(activity);
        }

        @Override
        public void bindView(ItemHolder holder, PromoteItem item, int index) {
            // Two named status texts each get their own color, and any other status gets a third
            // color; the text is shown as received.
            String usestate = item.getStatus();
            if (usestate.equals("未注册")) {
                holder.usestateText.setTextColor(getResources().getColor(R.color.text_color4));
            } else if (usestate.equals("已租赁")) {
                holder.usestateText.setTextColor(getResources().getColor(R.color.btn_color1));
            } else {
                holder.usestateText.setTextColor(getResources().getColor(R.color.text_color5));
            }
            holder.usestateText.setText(usestate);
            holder.codeText.setText(item.getPromoter_code());
            holder.phoneText.setText(item.getMobile());
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_promote_vip2;
        }

        @Override
        public ItemHolder createHolder() {
            return new ItemHolder();
        }
    }

    /**
     * Each field carries the id of a view in the item layout.
     */
    private class ItemHolder {
        @BindView(id = R.id.tv_promote2_code)
        TextView codeText;
        @BindView(id = R.id.tv_promote2_phone)
        TextView phoneText;
        @BindView(id = R.id.tv_promote2_usestate)
        TextView usestateText;

    }
}
