/*
 * A LinearLayout that covers a page's own children with loading, error, empty and network-retry
 * panels. The constructor inflates one panel layout (containerResId), adds it as a hidden child
 * and wires both retry buttons to the ReloadCallback set by setReload. changeState maps a public
 * STATE_ code to a private VIEW_ code, and showState makes one panel visible. For every state but
 * success, hideOtherViews hides the other children and records their visibility in hiddenViews.
 * Success hides the panels and restores those saved values, so the hide and restore steps share
 * that map.
 */
package com.aldara.mall.common.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;

import java.util.HashMap;
import java.util.Map;

public class BaseLoadView<T> extends LinearLayout implements LoadStateListener<T> {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_EMPTY = 2;
	public static final int STATE_SUCCESS = 3;
	public static final int STATE_FAIL = 4;
	public static final int STATE_WIFI = 5;
	private static final int VIEW_NORMAL = 0;
	private static final int VIEW_LOADING = 1;
	private static final int VIEW_EMPTY = 2;
	private static final int VIEW_SUCCESS = 3;
	private static final int VIEW_FAIL = 4;
	private View wifiContainer;
	private TextView tvWifi;
	private ImageView ivWifi;
	private Button btWifi;
	private View loadingContainer;
	private View errorContainer;
	private View emptyContainer;
	private View rootContainer;
	private TextView tvError;
	private TextView tvEmpty;
	private ImageView ivError;
	private ImageView ivEmpty;
	private Button btError;
	private ReloadCallback reloadListener;

	/**
	 * Keyed by child view, valued by the visibility it had before it was first hidden;
	 * hideOtherViews fills it and only the success state empties it.
	 */
	private Map<View, Integer> hiddenViews = new HashMap<View, Integer>();
	/**
	 * Last code passed to changeState and returned by getState; it starts at STATE_NORMAL.
	 */
	private int state = 0;
	/**
	 * Read only in initViews during construction, so assigning it afterwards does not change the
	 * panels already inflated.
	 */
	public int containerResId = R.layout.empty_view;
	private LayoutInflater inflater;

	private T data;

	/**
	 * This constructor delegates to the two-argument one, so the inflater is set and the panels
	 * are inflated.
	 */
	public BaseLoadView(Context context) {
		this(context, null);
	}

	public BaseLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		initViews();
	}

	public View getLoadWifiContainer() {
		return wifiContainer;
	}

	public View getLoadEmptyContainer() {
		return emptyContainer;
	}

	public View getLoadErrorContainer() {
		return errorContainer;
	}

	public View getLoadingContainer() {
		return loadingContainer;
	}

	/**
	 * The panel is inflated with attachToRoot false and then added by addView, so it takes this
	 * layout's params; it is added before any children declared in XML, since those are added
	 * after construction.
	 */
	private void initViews() {
		try {
			// The null check stops a second call from inflating and adding another panel.
			if (rootContainer == null) {
				rootContainer = inflater.inflate(containerResId, this, false);
				rootContainer.setVisibility(View.GONE);

				addView(rootContainer);

				loadingContainer = rootContainer.findViewById(R.id.line_loading);
				errorContainer = rootContainer.findViewById(R.id.line_error);
				emptyContainer = rootContainer.findViewById(R.id.line_empty);
				wifiContainer = rootContainer.findViewById(R.id.line_wifi);
				tvError = (TextView) rootContainer.findViewById(R.id.tv_error);
				tvEmpty = (TextView) rootContainer.findViewById(R.id.tv_empty);
				tvWifi = (TextView) rootContainer.findViewById(R.id.tv_wifi);
				ivError = (ImageView) rootContainer.findViewById(R.id.iv_error);
				ivEmpty = (ImageView) rootContainer.findViewById(R.id.iv_empty);
				ivWifi = (ImageView) rootContainer.findViewById(R.id.iv_wifi);
				btError = (Button) rootContainer.findViewById(R.id.bt_error);
				btWifi = (Button) rootContainer.findViewById(R.id.bt_wifi);
				// Both buttons lead to the same reload callback, and a click with no callback set
				// does nothing.
				btError.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (reloadListener != null) {
							reloadListener.onReload();
						}
					}
				});

				btWifi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (reloadListener != null) {
							reloadListener.onReload();
						}
					}
				});

			}

		} catch (Exception e) {
			Log.e(getClass().getName(), e.getStackTrace().toString());
		}
	}

	/**
	 * The VIEW_ codes passed here do not match the panels they show: STATE_LOADING shows the
	 * loading panel through VIEW_NORMAL, STATE_FAIL the error panel through VIEW_LOADING, and
	 * STATE_WIFI the network panel through VIEW_FAIL. STATE_NORMAL and unknown codes change no
	 * visibility but are still stored in state.
	 */
	@Override
	public void changeState(int i) {
		switch (i) {
			case STATE_LOADING:
				showState(VIEW_NORMAL);
				break;
			case STATE_FAIL:
				showState(VIEW_LOADING);
				break;
			case STATE_EMPTY:
				showState(VIEW_EMPTY);
				break;
			case STATE_SUCCESS:
				showState(VIEW_SUCCESS);
				break;
			case STATE_WIFI:
				showState(VIEW_FAIL);
				break;
		}
		state = i;

	}

	/**
	 * A child's visibility is saved only if it is not already in hiddenViews, so going from
	 * loading to empty keeps the original value rather than GONE. For example, a list that was
	 * VISIBLE is saved as VISIBLE on the loading call, left alone on the empty call, and set back
	 * to VISIBLE on success.
	 */
	private void hideOtherViews() {
		View child;
		for (int i = 0; i < getChildCount(); ++i) {
			child = getChildAt(i);
			// A child with id line_show_empty is never hidden or recorded.
			if (R.id.line_show_empty == child.getId()) {// 页面xml最外层设置ID为lineShowEmpty
				continue;
			}
			if (!hiddenViews.containsKey(child)) {
				hiddenViews.put(child, child.getVisibility());
				child.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each non-success case sets all four panels before hiding the other children, so switching
	 * directly between any two of them leaves one panel showing.
	 */
	private void showState(int state) {
		switch (state) {
			case VIEW_NORMAL:
				rootContainer.setVisibility(View.VISIBLE);
				loadingContainer.setVisibility(View.VISIBLE);
				emptyContainer.setVisibility(View.GONE);
				errorContainer.setVisibility(View.GONE);
				wifiContainer.setVisibility(View.GONE);
				hideOtherViews();
				break;
			case VIEW_LOADING:
				rootContainer.setVisibility(View.VISIBLE);
				errorContainer.setVisibility(View.VISIBLE);
				emptyContainer.setVisibility(View.GONE);
				loadingContainer.setVisibility(View.GONE);
				wifiContainer.setVisibility(View.GONE);
				hideOtherViews();
				break;
			case VIEW_EMPTY:
				rootContainer.setVisibility(View.VISIBLE);
				loadingContainer.setVisibility(View.GONE);
				errorContainer.setVisibility(View.GONE);
				emptyContainer.setVisibility(View.VISIBLE);
				wifiContainer.setVisibility(View.GONE);
				hideOtherViews();
				break;
			// Restoring and then clearing lets the next non-success state save fresh visibilities,
			// including changes the page made while its content was showing.
			case VIEW_SUCCESS:
				rootContainer.setVisibility(View.GONE);
				for (Map.Entry<View, Integer> entry : hiddenViews.entrySet()) {
					entry.getKey().setVisibility(entry.getValue());
				}
				hiddenViews.clear();
				break;
			case VIEW_FAIL:
				rootContainer.setVisibility(View.VISIBLE);
				loadingContainer.setVisibility(View.GONE);
				errorContainer.setVisibility(View.GONE);
				emptyContainer.setVisibility(View.GONE);
				wifiContainer.setVisibility(View.VISIBLE);
				hideOtherViews();
				break;
		}
	}

	public ReloadCallback getReload() {
		return reloadListener;
	}

	public void setReload(ReloadCallback reload) {
		this.reloadListener = reload;
	}

	public int getState() {
		return state;
	}

	public LayoutInflater getmLayoutInflater() {
		return inflater;
	}

	public Button getBt_wifi() {
		return btWifi;
	}

	public ImageView getIv_wifi() {
		return ivWifi;
	}

	public TextView getTv_wifi() {
		return tvWifi;
	}

	public TextView getTv_error() {
		return tvError;
	}

	public TextView getTv_empty() {
		return tvEmpty;
	}

	public ImageView getIv_error() {
		return ivError;
	}

	public ImageView getIv_empty() {
		return ivEmpty;
	}

	public Button getBt_error() {
		return btError;
	}

	/**
	 * 是否开启加载功能
	 */
	private boolean showLoad = true;

	public boolean isshowload() {
		return showLoad;
	}

	public void setIsshowload(boolean isshowload) {
		this.showLoad = isshowload;
	}

}
