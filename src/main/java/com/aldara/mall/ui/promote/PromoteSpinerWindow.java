/*
 * A drop-down popup that lists strings in a ListView and reports the tapped position. The
 * constructor inflates the layout and registers the window as the list's item click listener.
 * setAdapter must come before setData, because setData does nothing without an adapter. A tap
 * closes the popup and then passes the position to the listener from setItemListener.
 */
package com.aldara.mall.ui.promote;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.aldara.mall.R;
import com.aldara.mall.ui.adapter.PromoteSpinerAdapter;

import java.util.List;

public class PromoteSpinerWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context context;
	private ListView listView;

	private PromoteSpinerAdapter adapter;

	private PromoteSpinerAdapter.OnItemSelectListener itemClickListener;

	public PromoteSpinerWindow(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public void setItemListener(PromoteSpinerAdapter.OnItemSelectListener listener) {
		this.itemClickListener = listener;
	}

	public void setAdapter(PromoteSpinerAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(this.adapter);
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A color of 0 has zero alpha, so the background is fully transparent and only the
		// inflated layout shows.
		ColorDrawable dw = new ColorDrawable(0x00);
		setBackgroundDrawable(dw);
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	public void setData(List<String> listData, int select) {
		// A null list or a selection of -1 leaves the adapter's current data untouched.
		if (listData == null || select == -1) {
			return;
		}
		if (adapter != null) {
			adapter.refreshData(listData, select);
		}
	}

	/**
	 * Dismisses before notifying, so the listener set by setItemListener runs with the popup
	 * already closed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (itemClickListener != null) {
			itemClickListener.onItemClick(position);
		}

	}

}
