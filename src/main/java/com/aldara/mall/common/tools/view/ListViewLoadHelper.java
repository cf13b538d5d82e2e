/*
 * Connects a pull-to-refresh list, its paging adapter and a ListViewLoadView. bindListView sends
 * pull-down, pull-up and the load view's retry button into one LoadCallback, setting the adapter's
 * change state first, and starts the first load at once. updateLoadState then changes the load
 * view according to the response and the adapter's item count.
 */
package com.aldara.mall.common.tools.view;

import android.widget.ListView;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrator.lib.core.adapter.PagingAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 加载数据助手类
 */
public class ListViewLoadHelper {

     /**
      * These values match BaseLoadView's STATE_ constants, so the data state is passed straight to
      * changeState.
      */
     private static final int DATA_STATE_EMPTY = 2;
     private static final int DATA_STATE_SUCCESS = 3;
     private static final int DATA_STATE_FAIL = 4;
    private static final int DATA_STATE_WIFI = 5;

    /**
     * 更新加载状态
     */
    public static void updateLoadState(ListViewLoadView mLoadView, GeneralResponse response,
            PagingAdapter adapter) {
        // A state is applied only when it fits the item count. Empty, fail and network states need
        // an empty adapter, and success needs items, so a failed next-page load leaves an already
        // filled list on screen. Any other combination leaves the view unchanged.
        if (adapter.getCount() == 0 
                && GeneralResponse.getDataState(response) == DATA_STATE_EMPTY) {
            mLoadView.changeState(GeneralResponse.getDataState(response));
        } else if (adapter.getCount() > 0 
                && GeneralResponse.getDataState(response) == DATA_STATE_SUCCESS) {
            mLoadView.changeState(GeneralResponse.getDataState(response));
        }else if (adapter.getCount() == 0 
                && GeneralResponse.getDataState(response) == DATA_STATE_FAIL) {
            mLoadView.changeState(GeneralResponse.getDataState(response));
        }else if (adapter.getCount() == 0 
                && GeneralResponse.getDataState(response) == DATA_STATE_WIFI) {
            mLoadView.changeState(GeneralResponse.getDataState(response));
        }
    }

    public static void bindListView(ListViewLoadView mLoadView,
            final PagingAdapter adapter, PullToRefreshListView listview,
            final LoadCallback loadCallback) {
        listview.setAdapter(adapter);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // pulled from the top
                if (refreshView.isHeaderShown()) {
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    loadCallback.onLoad();
                }
                // pulled from the bottom
                if (refreshView.isFooterShown()) {
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_ADD);
                    loadCallback.onLoad();
                }

            }
        });
        mLoadView.setReload(new ReloadCallback() {
            @Override
            public void onReload() {
                adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                loadCallback.onLoad();
            }
        });
        // This first load runs without setting the adapter state, so it uses whatever state the
        // adapter already holds.
        loadCallback.onLoad();
    }
}
