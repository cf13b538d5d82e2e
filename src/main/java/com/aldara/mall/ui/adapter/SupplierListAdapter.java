/*
 * Shows a list of LZMsgBean entries in a RecyclerView, one CheckBox per entry, labelled with the
 * supplier name and ticked from the entry's isCheck flag. onCreateViewHolder hands off to
 * newCheckViewHolder, and onBindViewHolder hands off to bindViewHolder. Binding also attaches
 * click handlers that pass the row view and its layout position to an optional ItemClickListener.
 * The constructor keeps the caller's list by reference, so item count and binding read whatever
 * that list holds at the time.
 */
package com.aldara.mall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.aldara.mall.bean.api.entity.LZMsgBean;

import java.util.ArrayList;
import java.util.List;

public class SupplierListAdapter extends
        RecyclerView.Adapter {
    private Context context;
    protected List<LZMsgBean> supplierList = new ArrayList<LZMsgBean>();
    private ItemClickListener listener;

    /**
     * Keeps the row view cast to CheckBox. The cast succeeds because newCheckViewHolder builds
     * every row view as a bare CheckBox.
     */
    public class CheckViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        public CheckViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view;
        }
    }

    public SupplierListAdapter(Context c, List<LZMsgBean> list) {
        context = c;
        supplierList = list;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Builds the row view in code from the adapter's context instead of inflating a layout.
     */
    public CheckViewHolder newCheckViewHolder(ViewGroup parent,
                                             int viewType) {
        // each row is a CheckBox; textview_exit_store is a plain TextView
        return new CheckViewHolder(new CheckBox(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CheckViewHolder instances.
        bindViewHolder(
                (CheckViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        return newCheckViewHolder(parent, viewType);
    }

    public void bindViewHolder(CheckViewHolder holder,
                                int position) {
        holder.checkBox.setText(supplierList.get(position).getSupplier_name());
        // Both branches set the checked state, because a recycled CheckBox would otherwise keep
        // the tick from the row it showed before.
        if(supplierList.get(position).getIsCheck()) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }
        // Handlers are attached again on every bind. They read the holder's layout position when
        // the click happens, so a row that has moved reports its current index.
        setItemListeners(holder);
    }

    @Override
    public int getItemCount() {
        return supplierList.size();
    }

    protected void setItemListeners(final CheckViewHolder holder) {
        // If no listener is registered at bind time, this row gets no click handlers.
        if (listener == null) {
            return;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.itemView,
                        holder.getLayoutPosition());
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(holder.itemView,
                        holder.getLayoutPosition());
                // Returning false leaves the long press unconsumed, so Android can still deliver
                // the normal click (and the CheckBox toggle) when the finger lifts.
                return false;
            }
        });
    }

    public interface ItemClickListener {
        public void onItemClick(View itemView, int position);
        public void onItemLongClick(View itemView, int position);
    }

}
