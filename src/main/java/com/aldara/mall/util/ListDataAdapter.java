package com.aldara.mall.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter that inflates one row layout per item and lets a ViewBinder fill it. */
public class ListDataAdapter<T> extends BaseAdapter {

    public interface ViewBinder<T> {
        void bindView(View view, List<T> items, int position);
    }

    private Context context;
    private List<T> items;
    private int layoutResId;
    private ViewBinder<T> binder;

    public ListDataAdapter(Context context, List<T> items, int layoutResId, ViewBinder<T> binder) {
        this.context = context;
        this.items = items == null ? new ArrayList<T>() : items;
        this.layoutResId = layoutResId;
        this.binder = binder;
    }

    /** Lets go of the current items without touching the list they came from. */
    public void clearItems() {
        items = new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> newItems) {
        items = newItems == null ? new ArrayList<T>() : newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        binder.bindView(convertView, items, position);
        return convertView;
    }
}
