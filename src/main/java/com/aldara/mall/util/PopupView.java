/*
 * Shows a drop-down list of plain string entries under an anchor view and passes the index of the
 * tapped row to an OnItemSelectListener. The constructor inflates spiner_window_layout and wires
 * the adapter, row clicks and key handling once. showPopupWindow builds the displayed window in
 * popup on its first call and reuses it afterwards. selectedPosition is shared between the click
 * handler, which sets it, and the row binder, which highlights the matching row, so the selection
 * carries over between shows.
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

public class PopupView extends PopupWindow {
    /**
     * Stays null until showPopupWindow first runs; the item click handler checks for null before
     * dismissing it.
     */
    public PopupWindow popup = null;

    private View contentView;
    private List<Object> items;
    private ListDataAdapter<Object> adapter;
    private Activity activity;
    /**
     * 所选位置
     */
    private int selectedPosition = -1;

    private OnItemSelectListener listener;

    /**
     * The list must be inflated before setupListView searches it. The listener is stored after
     * setup, which works because clicks read the field only when they happen.
     */
    public PopupView(Activity activity, List<Object> items, OnItemSelectListener listener) {
        super();
        contentView = activity.getLayoutInflater().inflate(R.layout.spiner_window_layout, null);
        this.items = items;
        this.activity = activity;
        setupListView(activity);
        this.listener = listener;
    }

    private void setupListView(final Activity activity) {
        // Applied to this PopupWindow object itself; the window shown on screen is the separate
        // popup.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        // Only the constructor calls setupListView, so this branch always runs and the adapter is
        // made once.
        if (adapter == null) {
            adapter = new ListDataAdapter<Object>(activity, items, R.layout.spiner_item_layout, new ListDataAdapter.ViewBinder<Object>() {
                @Override
                public void bindView(View v, List<Object> list, int position) {
                    TextView tv = (TextView) v.findViewById(R.id.textView);
                    ImageView img = (ImageView) v.findViewById(R.id.im_promote_spiner);
                    // Each element of items must be a String; any other type fails this cast with
                    // ClassCastException when the row is bound.
                    tv.setText((String) list.get(position));
                    // The matching row gets btn_color1 text and a visible im_promote_spiner icon;
                    // all others get text_color3 with the icon gone. The initial -1 highlights
                    // nothing.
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
                // Set before notifyDataSetChanged so the redraw moves the highlight to this row.
                selectedPosition = position;
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                if (listener != null) {
                    // The callback receives only the row index, after the window has closed.
                    listener.onItemSelected(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Any key event on the list closes the window; returning false leaves the event
                // unconsumed.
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
            // Full width, and half the screen height that DensityUtils reports, e.g. 960 for 1920.
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, org.kymjs.kjframe.utils.DensityUtils.getScreenH(activity) / 2);
            popup.setOutsideTouchable(true);
            // Touches that reach the content root unconsumed clear focus, close the window and are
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
        // Focus is set again on every call because the touch handler clears it.
        popup.setFocusable(true);
        popup.update();
        // Rebinding on each show keeps the highlight in step with selectedPosition.
        adapter.notifyDataSetChanged();
        if (!popup.isShowing()) {
            popup.showAsDropDown(view);
        }
    }

    public interface OnItemSelectListener {
        public void onItemSelected(int id);
    }
}
