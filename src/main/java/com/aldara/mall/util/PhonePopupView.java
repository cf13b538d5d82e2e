/*
 * Shows a drop-down list of PhoneColorBean names under an anchor view and reports the index of the
 * tapped row to an OnPhoneSelectListener. The constructor inflates spiner_window_layout and wires
 * the adapter and handlers once. showPopupWindow creates the window held in popup on its first
 * call, reuses it after that, and shows it below the anchor. A click stores selectedPosition,
 * which the row binder reads to highlight that row, so the highlight carries over to later shows.
 * The size and background settings go to this object itself, while the window actually displayed
 * is popup.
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
import com.aldara.mall.bean.api.entity.PhoneColorBean;

import java.util.List;

public class PhonePopupView extends PopupWindow {
    /**
     * Null until the first showPopupWindow call, which builds it and keeps it. The item click
     * handler checks it for null before dismissing it.
     */
    public PopupWindow popup = null;

    private View contentView;
    private List<PhoneColorBean> items;
    private ListDataAdapter<PhoneColorBean> adapter;
    private Activity activity;
    /**
     * 所选位置
     */
    private int selectedPosition = -1;

    private OnPhoneSelectListener listener;


    /**
     * contentView must be inflated before setupListView looks up the list inside it. The listener
     * can be stored afterwards because the click handler reads the field only when a row is
     * tapped.
     */
    public PhonePopupView(Activity activity, List<PhoneColorBean> items, OnPhoneSelectListener listener) {
        super();
        contentView = activity.getLayoutInflater().inflate(R.layout.spiner_window_layout, null);
        this.items = items;
        this.activity = activity;
        setupListView(activity);
        this.listener = listener;
    }

    private void setupListView(final Activity activity) {
        // These size, focus and transparent-background settings apply to this PopupWindow
        // instance, not to popup, which showPopupWindow creates separately.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        // setupListView is called only from the constructor, so adapter is null here and gets
        // created once.
        if (adapter == null) {
            adapter = new ListDataAdapter<PhoneColorBean>(activity, items, R.layout.spiner_item_layout, new ListDataAdapter.ViewBinder<PhoneColorBean>() {
                @Override
                public void bindView(View v, List<PhoneColorBean> list, int position) {
                    TextView tv = (TextView) v.findViewById(R.id.textView);
                    ImageView img = (ImageView) v.findViewById(R.id.im_promote_spiner);
                    tv.setText(list.get(position).getName());
                    // Only the row at selectedPosition gets the btn_color1 text and the visible
                    // icon. With the initial -1, no row matches until one is tapped.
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
                // Stored before notifyDataSetChanged below so the rebind draws the new highlight.
                // For example, tapping row 2 after row 0 moves the icon from row 0 to row 2.
                selectedPosition = position;
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                if (listener != null) {
                    // The listener receives only the row index into items, after the window has
                    // been dismissed.
                    listener.onPhoneSelected(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Any key event that reaches the list closes the window. Returning false lets the
                // event go on to other handlers.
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
            // Fills the parent's width. The height is half the value DensityUtils.getScreenH
            // reports for the activity, e.g. 960 for a reported 1920.
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, org.kymjs.kjframe.utils.DensityUtils.getScreenH(activity) / 2);
            popup.setOutsideTouchable(true);
            // A touch that reaches the root of contentView without being taken by a child clears
            // focus and closes the window. Returning true consumes it.
            popup.getContentView().setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popup.setFocusable(false);
                    popup.dismiss();
                    return true;
                }
            });
        }
        // Focus is restored on every show because the touch handler clears it when dismissing.
        popup.setFocusable(true);
        popup.update();
        // Rebinds the rows on each show so the highlight matches selectedPosition.
        adapter.notifyDataSetChanged();
        // When the window is already visible, a repeated call only refreshes it.
        if (!popup.isShowing()) {
            popup.showAsDropDown(view);
        }
    }

    /**
     * Called with the index of the tapped row in items, after popup has been dismissed.
     */
    public interface OnPhoneSelectListener {
        public void onPhoneSelected(int id);
    }
}
