/*
 * Shows one tab of a goods detail screen, chosen by the public fields tabindex and goods_id, which
 * must be set before the view is built. Tabs 0 and 1 load a goods-specific page into a
 * pull-to-refresh WebView, and tab 2 shows a pull-to-refresh comment list filled by loadComments.
 * Pulling down on either view only ends the refresh after 200 ms and sets the shared svc
 * container's scroll state to 1, so svc must also be assigned before any pull.
 */
package com.aldara.mall.ui.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.GoodsCommentsRequest;
import com.aldara.mall.bean.api.response.GoodsCommentsResponse;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.core.custom.CustomFragment;

import org.kymjs.kjframe.ui.BindView;

/**
 * 商品详情 描述和评论 TabFragment
 */
public class GoodsDetailsFragment extends CustomFragment {

	@BindView(id = R.id.web_goodsfragment, click = false)
	PullToRefreshWebView web_goodsfragment;
	@BindView(id = R.id.pull_goods_fragment_list, click = false)
	PullToRefreshListView pull_goods_fragment_list;
	GoodsCommentAdapter adapter;

	public int goods_id;// 根据这个id来请求某个商品的评论
	public int tabindex;// 这个用来确认到底是菜单几
	/**
	 * Container shared with the enclosing screen; both refresh listeners call setScrollState(1) on
	 * it, so it must be non-null by the first pull.
	 */
	public ScrollViewContainer svc;

	// 手机介绍
	private final String url1 = "http://api.shop.example/products/aboutphone/goods_id/";
	// 关于我们
	private final String url2 = "http://api.shop.example/products/aboutusdetail/goods_id/";
	String url = "";

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Tab 2 gets the layout holding the comment list; every other index, including 0 and 1,
		// gets the web layout.
		return tabindex == 2 ? inflater.inflate(R.layout.tab_frag3_main,
				container, false) : inflater.inflate(R.layout.tab_frag2_main,
				container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		adapter = new GoodsCommentAdapter(this);
		// For goods_id 42 and tabindex 0, url becomes url1 followed by 42; tab 2 leaves url empty
		// and never touches the WebView.
		if (tabindex == 0) {
			url = url1 + goods_id;
		}
		if (tabindex == 1) {
			url = url2 + goods_id;
		}
		// 此处的逻辑判定下是网页还是评论列表
		if (tabindex == 0 || tabindex == 1) {
			((WebView) (web_goodsfragment.getRefreshableView())).getSettings()
					.setJavaScriptEnabled(true);
			// 如果链接不为空再加载
			if (StringUtils.isNotEmpty(url)) {
				((WebView) (web_goodsfragment.getRefreshableView()))
						.loadUrl(url);
			}
			web_goodsfragment
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<WebView> refreshView) {

							// A pull-down does not reload the page; the handler, created on this
							// callback's thread, just ends the indicator 200 ms later.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									web_goodsfragment.onRefreshComplete();
									svc.setScrollState(1);
								}
							}, 200);
						}
					});
		}
		// 如果是最后一个tab，替换成评论列表
		if (tabindex == 2) {

			pull_goods_fragment_list.setAdapter(adapter);

			pull_goods_fragment_list.setMode(PullToRefreshBase.Mode.BOTH);
			pull_goods_fragment_list
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {

							if (refreshView.isHeaderShown()) {
								// 200毫秒之后执行
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										pull_goods_fragment_list.onRefreshComplete();
										svc.setScrollState(1);
									}
								}, 200);
							}
							// Pull-up sets the adapter's page type to 3 before requesting comments
							// again, and the request's callback ends the footer refresh.
							if (refreshView.isFooterShown()) {
								adapter.setPageType(3);
								loadComments();
							}
						}
					});
			loadComments();
		}

	}

	/**
	 * 使用网络获取商品评论
	 */
	final void loadComments() {
		GoodsCommentsRequest goodsCommentsRequest = new GoodsCommentsRequest();
		ApiRequestHelper remote = new ApiRequestHelper<>();
		// 为请求设置商品id参数
		goodsCommentsRequest.setGoodsId(goods_id);
		// The adapter is passed to queryList along with the request; on a response its data is
		// appended with addAll rather than replacing earlier rows, and the list's refresh
		// indicator is stopped.
		remote.queryList(adapter, goodsCommentsRequest,
				GoodsCommentsResponse.class,
				new ResponseCallback<GoodsCommentsResponse>() {

					@Override
					public void onResponse(GoodsCommentsResponse dataResult) {
						// 网络请求成功后添加到适配器中
						adapter.addAll(dataResult.getData());
						pull_goods_fragment_list.onRefreshComplete();
					}
				});
	}

}
