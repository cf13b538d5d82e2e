package com.aldara.mall.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldara.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the promotion spinner: one text each, the selected one marked.
 */
public class PromoteSpinerAdapter extends BaseAdapter {

	private List<String> items = new ArrayList<String>();
	private int selected = -1;

	public void refreshData(List<String> items, int selected) {
		this.items = items;
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spiner_item_layout, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.textView);
		ImageView mark = (ImageView) convertView.findViewById(R.id.im_promote_spiner);
		text.setText(items.get(position));
		text.setTextColor(parent.getResources().getColor(position == selected ? R.color.btn_color1 : R.color.text_color3));
		mark.setVisibility(position == selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	public interface OnItemSelectListener {
		void onItemClick(int position);
	}
}
