/*
 * Shows a paged, pull-to-refresh list of push messages for one category and opens the screen a
 * tapped message points to. loadMessages requests the page in pageNumber, and its callback fills
 * the adapter or shows the no-network, empty or error panel. Pull-down, both retry buttons and a
 * successful mark-read reset to page 1 in update state before reloading, while pull-up raises the
 * page in add state. The adapter state set just before each request is the one in force when
 * changeList runs in the callback. The message fields are shared scratch values written by both
 * the row binder and the click handler.
 */
package com.aldara.mall.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.MsgCenter;
import com.aldara.mall.bean.api.request.MsgCenterRequest;
import com.aldara.mall.bean.api.request.MsgIs_ReadRequest;
import com.aldara.mall.bean.api.response.MsgCenterResponse;
import com.aldara.mall.common.core.CoreApplication;
import com.aldara.mall.common.core.CoreUserActivity;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.myuser.CouponsActivity;
import com.aldara.mall.ui.newfragment.GoodWebActivity;
import com.aldara.mall.ui.sesame.HDWebActivity;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class MessageCenterActivity extends CoreUserActivity {

    @BindView(id = R.id.listView)
    private PullToRefreshListView listView;//消息列表
    @BindView(id = R.id.lin_order_empty)
    private LinearLayout emptyLayout;//空界面
    /**
     * Filled from the launch extra "push_type", which MessageTypeActivity sets from the tapped
     * category, and sent unchanged as the request's push_type filter.
     */
    @BindData(key = "push_type")
    private String pushType;//消息类别

    private MessageCenterAdapter adapter;//消息适配器

    /**
     * One-based page index. It is raised before a load-more request and lowered again if that
     * request fails, so the next pull-up asks for the same page again.
     */
    private int pageNumber = 1;//当前页

    /**
     * These fields hold no state between calls: bindView overwrites title, content, sendTime and
     * isRead for each row drawn, and the click handler overwrites sendPage, sendParam, msgId and
     * isRead for the tapped row.
     */
    private String title;//消息标题
    private String content;//消息正文
    private String sendTime;//发送时间
    private String sendPage;//跳转页面
    private String sendParam;//点击跳转的URL
    private String isRead;//是否已读
    private String msgId;//消息id

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_message_center);//设置布局
    }

    @Override
    protected void onUserReady() {
        // The adapter must exist before loadMessages runs, because the response callback writes
        // into it.
        adapter = new MessageCenterAdapter();
        listView.setAdapter(adapter);//设置适配器
        listView.setEmptyView(emptyLayout);//设置空界面
        bindEmptyViewListeners();//空界面监听事件绑定
        loadMessages();//获取消息列表
        bindListListeners();//列表监听事件绑定
    }

    /**
     * 获取消息列表
     */
    private void loadMessages() {
        MsgCenterRequest msgCenterRequest = new MsgCenterRequest();
        msgCenterRequest.setType("getPushList");
        msgCenterRequest.setNamespace("push");
        // The page goes out as a decimal string, for example 3 becomes "3".
        msgCenterRequest.setPageNumber(pageNumber + "");
        msgCenterRequest.setPush_type(pushType);
        remote.queryForLoading(msgCenterRequest, MsgCenterResponse.class,
                new ResponseCallback<MsgCenterResponse>() {
                    @Override
                    public void onResponse(MsgCenterResponse response) {
                        // The refresh indicator is closed for every outcome, failures included, so
                        // a pull never stays spinning.
                        listView.onRefreshComplete();
                        // Example: pull-up moves the page from 2 to 3, and page 3 fails, so
                        // pageNumber goes back to 2. Page 1 is never lowered.
                        if (!MsgCenterResponse.isSuccess(response) && pageNumber > 1) {
                            pageNumber--;
                        }
                        if (MsgCenterResponse.isSuccess(response)) {
                            activityEmpty.hidden();
                            adapter.changeList(response.getData().getDatalist());
                        }else {
                            // Failure handling: no network shows the connection panel. Code
                            // "S1000" counts as no data and shows the empty panel only on page 1,
                            // so a failed load-more leaves the current list on screen. Any other
                            // code shows the error panel.
                            if (!GeneralResponse.isNetworkAvailable(activity)) {
                                activityEmpty.showPanel();
                                activityEmpty.lin_internet_show();
                            } else {
                                if (response.getCode().equals("S1000")) {
                                    if (pageNumber == 1) {
                                        activityEmpty.lin_empty_show();
                                    }
                                } else {
                                    activityEmpty.showPanel();
                                    activityEmpty.lin_error_show();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Both retry buttons do the same full reload from page 1 in update state.
     */
    private void bindEmptyViewListeners() {
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber = 1;
                adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                loadMessages();
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber = 1;
                adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                loadMessages();
            }
        });
    }

    private void bindListListeners() {
        // BOTH turns on pull-down (header) and pull-up (footer), which onRefresh tells apart
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()){
                    //下拉刷新
                    pageNumber = 1;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    loadMessages();
                }
                if (refreshView.isFooterShown()){
                    //上拉加载更多
                    pageNumber++;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_ADD);
                    loadMessages();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one higher than the adapter index, so tapping position 1
                // reads adapter entry 0.
                sendPage = adapter.getEntity(position - 1).getSend_page();//点击跳转的参数
                sendParam = adapter.getEntity(position - 1).getSend_param();
                msgId = adapter.getEntity(position -1).getId();
                isRead = adapter.getEntity(position - 1).getIs_read();

                String webTitle = adapter.getEntity(position - 1).getTitle();
                String article_id = adapter.getEntity(position -1 ).getArticle_id();

                // Only an empty read flag triggers the mark-read call. On success that call
                // reloads from page 1.
                if (StringUtils.isEmpty(isRead)) {
                    markAsRead(msgId);
                }
                // A blank or null send_page only marks the message read. A send_page value that
                // matches no case below does nothing.
                if (sendPage != null && sendPage.trim().length() > 0) {
                    switch (sendPage) {
                        case "ARTICLE"://文章详情
                            // Builds the article URL from the session token and the row's article
                            // id. Any URL containing "details.html" opens GoodWebActivity and
                            // every other URL opens HDWebActivity, the same rule ACTIVITY_H5 uses.
                            String url = "https://www.shop.example/app/alipay3.0/Message.html?pageHtml=app&token=" + SessionCache.getToken() + "&id=" + adapter.getEntity(position - 1).getArticle_id();
                            Bundle bundleWeb = new Bundle();
                            bundleWeb.putString("url",url);
                            bundleWeb.putString("title",webTitle);
                            bundleWeb.putString("article_id",article_id);
                            if (url.contains("details.html")) {
                                activity.showActivity(GoodWebActivity.class, bundleWeb);
                            }else {
                                activity.showActivity(HDWebActivity.class, bundleWeb);
                            }

                            break;
                        case "COUPONS_LIST"://优惠券列表
                            activity.showActivity(CouponsActivity.class);
                            break;
                        case "HOMEPAGE"://主页
                            Bundle bundle = new Bundle();
                            // Opens MainActivity with fragment_id "00", then sets
                            // CoreApplication.JPush to "0".
                            bundle.putString("fragment_id", "00");
                            activity.showActivity(MainActivity.class, bundle);
                            CoreApplication.JPush = "0";
                            break;
                        case "ACTIVITY_H5"://活动页跳转URL
                            // Only a non-blank send_param is opened. Unlike ARTICLE, this bundle
                            // carries no article_id.
                            if (sendParam != null && sendParam.trim().length() > 0) {
                                Bundle bundleHD = new Bundle();
                                bundleHD.putString("url",sendParam);
                                bundleHD.putString("title",webTitle);
                                if (sendParam.contains("details.html")) {
                                    activity.showActivity(GoodWebActivity.class, bundleHD);
                                }else {
                                    activity.showActivity(HDWebActivity.class, bundleHD);
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * 标记已读
     */
    private void markAsRead(String msgId) {
        // An empty message id skips the request without any feedback.
        if (!StringUtils.isEmpty(msgId)) {
            MsgIs_ReadRequest msgIs_readRequest = new MsgIs_ReadRequest();
            msgIs_readRequest.setNamespace("push");
            // Sends the message id in the push namespace with type getPushDetail. Only success is
            // acted on, and a failed call leaves the list as it is.
            msgIs_readRequest.setType("getPushDetail");
            msgIs_readRequest.setMsg_id(msgId);
            remote.queryForLoading(msgIs_readRequest, GeneralResponse.class,
                    new ResponseCallback<GeneralResponse>() {
                        @Override
                        public void onResponse(GeneralResponse response) {
                            if (GeneralResponse.isSuccess(response)) {
                                // Reloads from page 1, as a pull-down does, so that the read
                                // indicator updates.
                                pageNumber = 1;
                                adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                                loadMessages();
                            }
                        }
                    });
        }

    }

    /**
     * 消息列表适配器
     */
    private class MessageCenterAdapter extends ViewHolderAdapter<MsgCenter.DatalistBean, MessageCenterHolder> {

        public MessageCenterAdapter() {
            // Hands the host activity to the base adapter as its context.
            super(MessageCenterActivity.this.activity);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_message_listview;
        }

        @Override
        public MessageCenterHolder createHolder() {
            return new MessageCenterHolder();
        }

        @Override
        public void bindView(MessageCenterHolder holder, MsgCenter.DatalistBean entity, int position) {

            // These writes go to the activity's shared fields, so after a redraw they hold the
            // values of the last row bound.
            title = entity.getTitle();
            content = entity.getContent();
            sendTime = entity.getSend_time();
            isRead = entity.getIs_read();

            // A non-empty banner_url picks the image-and-text row layout. A null or "" banner
            // picks the plain text layout.
            if (entity.getBanner_url() != null && !entity.getBanner_url().equals("")) {
                holder.imgTextLayout.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.GONE);
                try {
                    // An image-load exception is only logged, and the title text below is still
                    // set.
                    ImageUtils.loadImage(MessageCenterActivity.this,holder.imgTitleView,entity.getBanner_url());
                }catch (Exception e) {
                    KJLoger.debug(e.getMessage());
                }
                holder.imgContentView.setText(title);
            }else {
                holder.imgTextLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText("" + title);
                if (content != null && content.trim().length() > 0) {
                    holder.contentView.setText(content);
                }else {
                    // Blank or null content shows this fixed placeholder instead.
                    holder.contentView.setText("无消息详情");
                }
            }
            // Only a non-blank send time is written to the time view.
            if (sendTime != null && sendTime.trim().length() > 0) {
            holder.timeView.setText(sendTime);
            }
            // Any value other than "1" shows the unread marker. A null is_read counts as unread.
            if ("1".equals(isRead)) {
                holder.isReadView.setVisibility(View.GONE);
            }else {
                holder.isReadView.setVisibility(View.VISIBLE);
            }
        }

    }

    private class MessageCenterHolder {
        @BindView(id = R.id.ll_msg_text_type)
        LinearLayout textLayout;//消息布局
        @BindView(id = R.id.ll_msg_img_text_type)
        LinearLayout imgTextLayout;//图文布局

        @BindView(id = R.id.tv_messageitem_title)
        TextView titleView;//消息标题
        @BindView(id = R.id.tv_messageitem_content)
        TextView contentView;//消息内容
        @BindView(id = R.id.tv_messageitem_time)
        TextView timeView;//消息发送时间

        @BindView(id = R.id.iv_is_read)
        ImageView isReadView;//消息是否已读

        @BindView(id = R.id.iv_msg_img_title)
        ImageView imgTitleView;//图文标题（image）
        @BindView(id = R.id.tv_msg_img_content)
        TextView imgContentView;//图文内容
    }
}
