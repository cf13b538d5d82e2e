/*
 * Shows the user's push messages in a pull-to-refresh list and opens the screen each message
 * points to. loadUserData builds the adapter, sends a first load, binds the click handler and
 * registers this activity with ListViewLoadHelper as its LoadCallback. onLoad also runs on every
 * onResume and after a child screen returns RESULT_OK. A click picks a target screen by message
 * type (1 to 5) and, when the message status is 0, first fires markMessageRead; navigation does
 * not wait for that call's reply.
 */
package com.aldara.mall.ui.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.MessageCenter;
import com.aldara.mall.bean.api.request.MessageCenterRequest;
import com.aldara.mall.bean.api.request.UnreadMessagesRequest;
import com.aldara.mall.bean.api.response.MessageCenterResponse;
import com.aldara.mall.bean.api.response.UserInfoResponse;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.aldara.mall.common.tools.api.MessageApi;
import com.aldara.mall.common.tools.view.ListViewLoadHelper;
import com.aldara.mall.common.tools.view.ListViewLoadView;
import com.aldara.mall.common.tools.view.LoadCallback;
import com.aldara.mall.ui.core.CoreUserActivity;
import com.aldara.mall.ui.gujia.WebActivity;
import com.aldara.mall.ui.homepage.GoodsDetailsActivity;
import com.aldara.mall.ui.mine.CouponsActivity;
import com.aldara.mall.ui.order.OrderDetailsActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

public class MessageCenterActivity extends CoreUserActivity implements
		LoadCallback {

	@BindView(id = R.id.pull_message_list)
	PullToRefreshListView pull_message_list;
	@BindView(id = R.id.loadView)
	ListViewLoadView loadView;
	MessageListAdapter adapter;

    /**
     * Sends an UnreadMessagesRequest carrying the message id through a new MessageApi. After a
     * successful reply, and only while a session is logged in, it follows with a user-info query
     * through UserAccountService.
     */
    private void markMessageRead(int message_id) {
        final UnreadMessagesRequest request = new UnreadMessagesRequest();
        MessageApi messageApi= new MessageApi();
        request.setMsgId(message_id);

        messageApi.update_syncMsgStatus(request, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse result) {
                if (GeneralResponse.isSuccess(result)) {
                    if(SessionCache.isLoggedIn()){
                        new UserAccountService().queryUserInfo(new ResponseCallback<UserInfoResponse>() {
                            @Override
                            public void onResponse(UserInfoResponse userInfoResponse) {
                            }
                        });
                    }
                }
            }
        });
    }

	@Override
	public void onLoad() {
		// With no logged-in session nothing is requested, so the list, refresh indicator and load
		// view keep their current state.
		if (SessionCache.isLoggedIn() == true) {
			ApiRequestHelper<MessageCenterResponse> client = new ApiRequestHelper<MessageCenterResponse>();
			// queryList receives the adapter as well as the request and the response class; the
			// callback then replaces the adapter data with response.getData().
			client.queryList(adapter, new MessageCenterRequest(),
					MessageCenterResponse.class,
					new ResponseCallback<MessageCenterResponse>() {

						@Override
						public void onResponse(MessageCenterResponse response) {
							adapter.setData(response.getData());
							// The refresh indicator is closed on each reply, and only then does
							// updateLoadState look at the response and the adapter.
							pull_message_list.onRefreshComplete();
							ListViewLoadHelper.updateLoadState(loadView, response, adapter);

						}
					});
		}
	}

	@Override
	protected void loadUserData() {
		// The adapter must exist before onLoad, because the callback and queryList both use it.
		adapter = new MessageListAdapter(this);
		pull_message_list.setAdapter(adapter);
		// This first load is sent before bindListView registers this activity as the LoadCallback.
		onLoad();
		bindItemClick();
		ListViewLoadHelper.bindListView(loadView, adapter, pull_message_list, this);
	}

	public void bindItemClick() {
		pull_message_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
                                            View view, int i, long l) {
						// Clicks on positions for which the list's own adapter reports no item are
						// ignored.
						if (adapterView.getAdapter().getItem(i) != null) {

							// list positions are offset by one against the adapter data
							if (((MessageCenter) adapter.getItemAt(i - 1))
									.getType() == 1) {
                                // Every type branch repeats this check: markMessageRead runs only
                                // for status 0, and the next screen opens right away. For example,
                                // tapping list position 3 reads adapter item 2.
                                if(((MessageCenter) adapter.getItemAt(i - 1))
                                        .getMsgStatus() == 0) {
                                    markMessageRead(((MessageCenter) adapter.getItemAt(i - 1)).getMsgId());
                                }
								Bundle b = new Bundle();
								// Type 1 needs custom to hold a decimal integer goods id;
								// Integer.parseInt throws NumberFormatException for any other
								// text.
								b.putInt("Goods_id",
										Integer.parseInt(((MessageCenter) adapter
												.getItemAt(i - 1)).getCustom()));
								activity.showActivity(GoodsDetailsActivity.class, b);
							} else if (((MessageCenter) adapter.getItemAt(i - 1))
									.getType() == 2) {
                                if(((MessageCenter) adapter.getItemAt(i - 1))
                                        .getMsgStatus() == 0) {
                                    markMessageRead(((MessageCenter) adapter.getItemAt(i - 1)).getMsgId());
                                }
								Bundle b = new Bundle();
								// Types 2 and 3 both pass custom unchanged under default-data, to
								// OrderDetailsActivity and WebActivity respectively.
								b.putString("default-data", ((MessageCenter) adapter.getItemAt(i - 1))
												.getCustom());
								activity.showActivity(OrderDetailsActivity.class, b);
							} else if (((MessageCenter) adapter.getItemAt(i - 1))
									.getType() == 3) {
                                if(((MessageCenter) adapter.getItemAt(i - 1))
                                        .getMsgStatus() == 0) {
                                    markMessageRead(((MessageCenter) adapter.getItemAt(i - 1)).getMsgId());
                                }
								Bundle b = new Bundle();
								b.putString("default-data", ((MessageCenter) adapter
										.getItemAt(i - 1)).getCustom());
								showActivity(WebActivity.class, b);
							} else if (((MessageCenter) adapter.getItemAt(i - 1))
									.getType() == 4) {
                                if(((MessageCenter) adapter.getItemAt(i - 1))
                                        .getMsgStatus() == 0) {
                                    markMessageRead(((MessageCenter) adapter.getItemAt(i - 1)).getMsgId());
                                }
								// Type 4 carries its whole text in the message, so
								// TextMessageActivity gets title, content and time as extras and
								// sends no request of its own.
								String title = ((MessageCenter) adapter
										.getItemAt(i - 1)).getTitle();
								String content = ((MessageCenter) adapter
										.getItemAt(i - 1)).getContent();
								String time = ((MessageCenter) adapter
										.getItemAt(i - 1)).getDatetime();
								Bundle b = new Bundle();
								b.putString("title", title);
								b.putString("content", content);
								b.putString("time", time);
								showActivity(TextMessageActivity.class, b);
							} else if (((MessageCenter) adapter.getItemAt(i - 1))
									.getType() == 5) {
                                if(((MessageCenter) adapter.getItemAt(i - 1))
                                        .getMsgStatus() == 0) {
                                    markMessageRead(((MessageCenter) adapter.getItemAt(i - 1)).getMsgId());
                                }
								// Type 5 opens CouponsActivity with no extras. Any type outside 1
								// to 5 neither navigates nor marks the message read.
								activity.showActivity(CouponsActivity.class);
							}

						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled child screen, leaves the list as it is.
		if (Activity.RESULT_OK == resultCode) {
			onLoad();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen reloads the list, so a status change made by markMessageRead
		// while a detail screen was open can show up.
		onLoad();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.ac_message_center);
	}

}
