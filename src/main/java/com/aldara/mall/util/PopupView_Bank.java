/*
 * Shows a full-width drop-down list of string entries below an anchor view and passes the tapped
 * row's index to an OnBankSelectListener. The constructor inflates spiner_window_layout and sets
 * up the adapter, row clicks and key handling once. showPopupWindow builds the displayed window in
 * popup on first use, with its height wrapping the content, and reuses it afterwards.
 * selectedPosition links the click handler to the row binder, so the tapped row stays highlighted
 * the next time the list is shown.
 */
package com.aldara.mall.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldara.mall.R;

import java.util.List;

public class PopupView_Bank extends PopupWindow {
    /**
     * Null until showPopupWindow first runs; the row click handler checks for null before
     * dismissing.
     */
    public PopupWindow popup = null;

    private View contentView;
    private List<Object> items;
    private ListDataAdapter<Object> adapter;
    /**
     * 所选位置
     */
    private int selectedPosition = -1;

    private OnBankSelectListener listener;


    /**
     * The view is inflated before setupListView needs it. The listener is stored afterwards, which
     * works because clicks read the field later. The activity is used only during setup and is not
     * kept.
     */
    public PopupView_Bank(Activity activity, List<Object> items, OnBankSelectListener listener) {
        super();
        contentView = activity.getLayoutInflater().inflate(R.layout.spiner_window_layout, null);
        this.items = items;
        setupListView(activity);
        this.listener = listener;
    }

    private void setupListView(final Activity activity) {
        // These calls configure this PopupWindow instance, not the popup window that is actually
        // shown.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        // setupListView runs only from the constructor, so the adapter is created once here.
        if (adapter == null) {
            adapter = new ListDataAdapter<Object>(activity, items, R.layout.spiner_item_layout, new ListDataAdapter.ViewBinder<Object>() {
                @Override
                public void bindView(View v, List<Object> list, int position) {
                    TextView tv = (TextView) v.findViewById(R.id.textView);
                    ImageView img = (ImageView) v.findViewById(R.id.im_promote_spiner);
                    // Entries must be Strings; any other element type fails this cast when its row
                    // is bound.
                    tv.setText((String) list.get(position));
                    // Only the row equal to selectedPosition is highlighted; -1 means nothing is
                    // selected yet.
                    if (selectedPosition == position) {
                        tv.setTextColor(activity.getResources().getColor(R.color.btn_color1));
                        img.setVisibility(View.VISIBLE);
                    } else {
                        tv.setTextColor(activity.getResources().getColor(R.color.text_color3));
                        img.setVisibility(View.GONE);
                    }
                }
            });
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recorded before the data-changed call below so the redraw shows the new
                // selection.
                selectedPosition = position;
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                if (listener != null) {
                    // The listener gets the index into items after the window has closed.
                    listener.onBankSelected(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Any key event reaching the list closes the window, and returning false leaves
                // the event unconsumed.
                popup.dismiss();

                return false;
            }
        });
    }

    public void showPopupWindow(final View view) {

        if (contentView == null) {
            return;
        }
        if (popup == null) {
            // Full width, with height taken from the content instead of a fixed fraction of the
            // screen.
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            // Unconsumed touches on the content root clear focus, dismiss the window and are
            // consumed.
            popup.getContentView().setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popup.setFocusable(false);
                    popup.dismiss();
                    return true;
                }
            });
        }
        // Reapplied on each call because the touch handler clears focus.
        popup.setFocusable(true);
        popup.update();
        // Keeps the highlight in step with selectedPosition each time the list is shown.
        adapter.notifyDataSetChanged();
        if (!popup.isShowing()) {
            popup.showAsDropDown(view);
        }
    }

    public interface OnBankSelectListener {
        public void onBankSelected(int id);
    }
}
