package com.aldara.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.aldara.mall.ui.adapter.TagAdapter;

/**
 * A flow of tags built from a TagAdapter, rebuilt whenever the adapter reports a change. Tags in
 * the adapter's selected set, or that it lets select, are shown selected; taps go to the listener.
 */
public class TagFlowLayout extends myFlowLayout implements TagAdapter.DataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, myFlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        buildTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @Override
    public void onDataChanged() {
        buildTags();
    }

    @SuppressWarnings("unchecked")
    private void buildTags() {
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            Object item = tagAdapter.getItem(i);
            final View tagView = tagAdapter.getView(this, i, item);
            addView(tagView);
            if (tagAdapter.getSelectedSet().contains(i) || tagAdapter.canSelect(i, item)) {
                tagView.setSelected(true);
                tagAdapter.onSelected(i, tagView);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }
}
