/*
 * Lists the signed-in user's invite records with pull-to-refresh at both ends and shows the user's
 * invite code. onUserReady wires the retry buttons, the adapter and the refresh listener, then
 * loads page 1. Every load posts "getInviteList" for pageNumber. The adapter state set just before
 * each call (UPDATE for the first page and retries, ADD for load-more) is what the adapter uses
 * when changeList receives the page. A failed load-more rolls pageNumber back.
 */
package com.aldara.mall.ui.myuser;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PromoteItem;
import com.aldara.mall.bean.api.request.PromoteRequest;
import com.aldara.mall.bean.api.response.PromoteResponse;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

/**
 * 推廣界面
 *
 */
public class PromoteActivity extends CoreUserActivity {
    /** List of invite records items */
    @BindView(id = R.id.list_promote1)
    private PullToRefreshListView listView;
    /**
     * Set as the list's empty view, so it shows while the adapter has no rows.
     */
    @BindView(id = R.id.lin_promote_empty1)
    private LinearLayout emptyView;
    @BindView(id = R.id.tv_promote_code1)
    private TextView inviteCodeText;
    private PromoteAdapter adapter;
    /**
     * Page numbers start at 1. The page is reset to 1 on pull-down and retry, and raised on
     * pull-up. For example, if page 3 fails it drops back to 2, and the next pull-up asks for page
     * 3 again.
     */
    private int pageNumber = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_promote);
    }

    @Override
    protected void onUserReady() {
        setupRetryListeners();

        adapter = new PromoteAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        // BOTH enables the header for refreshing and the footer for loading more. onRefresh tells
        // them apart with isHeaderShown and isFooterShown.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 in update state.
                if (refreshView.isHeaderShown()) {
                    // Pull-to-refresh
                    pageNumber = 1;
                    adapter
                            .setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    loadInviteList();
                }
                // Pull-up requests the next page in add state.
                if (refreshView.isFooterShown()) {
                    // Load more
                    pageNumber++;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_ADD);
                    loadInviteList();
                }
            }
        });

        loadInviteList();
    }

    /**
     * Loads the invite records for pageNumber in the "base" namespace with an empty status filter.
     * The result is handed to the adapter.
     */
    private void loadInviteList() {
        ApiRequestHelper helper =
                new ApiRequestHelper<>();
        PromoteRequest request = new PromoteRequest();
        request.setNamespace("base");
        request.setType("getInviteList");
        request.setPageNumber(pageNumber);
        request.setStatus("");

        helper.queryForLoading(request, PromoteResponse.class,
                new ResponseCallback<PromoteResponse>() {
                    @Override
                    public void onResponse(PromoteResponse response) {
                        // The refresh indicator is stopped before any branch, so it stops on both
                        // success and failure.
                        listView.onRefreshComplete();
                        // Only page numbers above 1 are rolled back, so a failed first page stays
                        // at 1.
                        if (!PromoteResponse.isSuccess(response) && pageNumber > 1) {
                            pageNumber--;
                        }
                        // Success
                        if (PromoteResponse.isSuccess(response)) {
                            activityEmpty.hidden();
                            adapter.changeList(response.getData()
                                    .getList());
                            // The invite code label changes only when the response has a code.
                            // Otherwise it keeps its previous text.
                            if (response.getData()
                                    .getBase_invite_code() != null) {
                                inviteCodeText
                                        .setText(response.getData()
                                                .getBase_invite_code());
                            }
                        } else if (!GeneralResponse.isNetworkAvailable(activity)) {
                            activityEmpty.lin_internet_show();
                        } else {
                            showToast(response);
                            activityEmpty.lin_error_show();
                        }

                    }
                });
    }

    /**
     * Holds the row views bound by id from item_promote. createHolder supplies a fresh instance
     * for each row view.
     */
    private class PromoteViewHolder {
        @BindView(id = R.id.lin_promote)
        LinearLayout rowLayout;
        @BindView(id = R.id.usephone_txt)
        TextView phoneText;
        @BindView(id = R.id.usestate_txt)
        TextView statusText;
    }

    private class PromoteAdapter extends ViewHolderAdapter {

        public PromoteAdapter() {
            super(PromoteActivity.this.activity);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_promote;
        }

        @Override
        public void bindView(Object holder, Object item, int position) {
            bindRow((PromoteViewHolder) holder,
                    (PromoteItem) item, position);
        }

        /**
         * Stripes rows by position: even rows get activity_bj_color and odd rows get white. The
         * status and phone are set only when num is non-empty. A num that parses to 0 leaves the
         * status color as it is, while any other value, such as "2", sets btn_color1.
         */
        public void bindRow(PromoteViewHolder holder, PromoteItem item,
                            int position) {

            if (position % 2 == 0) {
                holder.rowLayout.setBackground(getResources().getDrawable(R.color.activity_bj_color));
            } else {
                holder.rowLayout.setBackground(getResources().getDrawable(R.color.white));
            }
            if (item.getNum().length() > 0) {
                if (Integer.parseInt(item.getNum()) == 0) {

                } else {
                    holder.statusText.setTextColor(getResources().getColor(R.color.btn_color1));
                }
                holder.statusText.setText(item.getStatus());
                holder.phoneText.setText(item.getMobile());
            }
        }

        @Override
        public PromoteViewHolder createHolder() {
            return new PromoteViewHolder();
        }
    }

    /** Initialize retry buttons */
    private void setupRetryListeners() {
        // Both retry buttons restart from page 1 in update state, the same as a pull-down.
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNumber = 1;
                adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                loadInviteList();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNumber = 1;
                adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                loadInviteList();
            }
        });
    }
}
