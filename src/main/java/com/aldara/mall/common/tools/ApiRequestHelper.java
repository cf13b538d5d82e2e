/*
 * Wraps server requests so that every response is checked before the caller sees it. query and
 * update send a ServerRequest through ApiHttpTool, and img_query sends an IMG_URLRequest through
 * HttpRequestSender. In each case, a response whose code is "E0027" clears the cached login
 * through SessionCache before the caller's callback runs; on the image path, the top activity also
 * shows a toast. The ForLoading variants show the top activity's loading dialog before sending and
 * hide it in the response callback before passing the response on. queryList first hands the
 * paging request to the adapter, then queries with the dialog.
 */
package com.aldara.mall.common.tools;

import com.aldara.mall.bean.api.request.IMG_URLRequest;
import com.jalrator.lib.core.adapter.PagingAdapter;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.entity.request.PagingRequest;
import com.jalrator.lib.core.entity.request.ServerRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.KJActivityStack;

import java.io.Serializable;

/**
 * R is the response type handed back by query, queryForLoading, queryList and img_query; the
 * matching Class object lets the HTTP tool build a response of that type.
 */
public class ApiRequestHelper<R extends GeneralResponse> implements Serializable {
	
	private static final long serialVersionUID = 1L;
 
	/**
	 * Typed entry point: the generic signature ties the callback's type to clazz, which the raw
	 * apiRequestApi cannot check.
	 */
	public void query(ServerRequest request, Class<R> clazz, ResponseCallback<R> callback) {
		apiRequestApi(request, callback, clazz);
	}

	/**
	 * The callback and clazz are raw here, so the caller must make the callback's type match
	 * clazz, or a ClassCastException appears inside the callback.
	 */
	@SuppressWarnings("unchecked")
	public void apiRequestApi(ServerRequest request, final ResponseCallback callback, Class clazz) {
		new ApiHttpTool<ServerRequest>().requestApi(request, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {    
           	 CustomActivity customActivity = (CustomActivity)KJActivityStack.create().topActivity();
           	 
           	 	// E0027: drop the cached login
           	 	if(((GeneralResponse)response).getCode().equals("E0027")) {    
                    SessionCache.clearLoginCache();
           	 	}
                // The E0027 check runs before this, so the callback already sees the cleared
                // login. A null callback is allowed here, and the response is then dropped after
                // that check.
                if (callback != null) 
                        callback.onResponse(response);
            }
		}, clazz);
	}
	
	/**
	 * Shows the loading dialog only when an activity is open; otherwise the request runs with no
	 * dialog.
	 */
	public void queryForLoading(final ServerRequest request, final Class<R> clazz, final ResponseCallback<R> callback) {
		if(KJActivityStack.create().hasActivity()) {
			// The dialog belongs to whichever activity is on top at send time, and the same
			// instance is captured so the dialog is hidden on that activity even if another one
			// has opened since.
			final CustomActivity customActivity = (CustomActivity) KJActivityStack.create().topActivity();
			customActivity.showLoadingDialog();

			query(request, clazz, new ResponseCallback<R>() {
				@Override
				public void onResponse(R response) {
					customActivity.hideLoadingDialog();
					// Unlike apiRequestApi, this path calls the callback with no null check, so
					// callback must not be null when an activity is open.
					callback.onResponse(response);
				}
			});
		} else {
			query(request, clazz, callback);
		}
	}

	@SuppressWarnings("unchecked")
	public void queryList(PagingAdapter pagingAdapter, PagingRequest pagingRequest, Class<R> clazz, ResponseCallback<R> callback) {
		// The adapter receives the paging request before it is sent, so its paging state matches
		// the page being requested.
		pagingAdapter.updatePaging(pagingRequest);
		queryForLoading(pagingRequest, clazz, callback);
	}

	/**
	 * Same path as query, with the response type fixed to GeneralResponse.
	 */
	public void update(ServerRequest request, ResponseCallback<GeneralResponse> callback) {
		apiRequestApi(request, callback, GeneralResponse.class);
	}

	/**
	 * Same dialog handling as queryForLoading; callback must not be null when an activity is open.
	 */
	public void updateForLoading(ServerRequest request, final ResponseCallback<GeneralResponse> callback) {
		if(KJActivityStack.create().hasActivity()) {
			final CustomActivity activity = (CustomActivity) KJActivityStack.create().topActivity();
			activity.showLoadingDialog();

			update(request, new ResponseCallback<GeneralResponse>() {
				@Override
				public void onResponse(GeneralResponse response) {
					activity.hideLoadingDialog();
					callback.onResponse(response);;
				}
			});
		} else {
			update(request, callback);
		}
	}
	
	public void img_query(final IMG_URLRequest request, final Class<R> clazz, final ResponseCallback<R> callback) {
		img_apiRequestApi(request, callback, clazz);
	}

	/**
	 * Same E0027 handling as apiRequestApi, but sent through HttpRequestSender. It also calls
	 * showToast on the top activity, so an activity must be open when an E0027 response arrives.
	 */
	@SuppressWarnings("unchecked")
	public void img_apiRequestApi(final IMG_URLRequest request, final ResponseCallback callback, Class clazz) {
	
		new HttpRequestSender<IMG_URLRequest>().sendRequest(request, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {    
           	 CustomActivity customActivity = (CustomActivity)KJActivityStack.create().topActivity();
           	 
           	 	// E0027: drop the cached login and show the server message
           	 	if(((GeneralResponse)response).getCode().equals("E0027")) {    
                    SessionCache.clearLoginCache();
                    customActivity.showToast((GeneralResponse)response);
           	 	}
                if (callback != null) 
                        callback.onResponse(response);
            }
		}, clazz);
	}
	
}
