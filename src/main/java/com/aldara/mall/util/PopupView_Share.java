/*
 * Shows a full-window share sheet anchored to the bottom, with two share targets and a cancel
 * button inflated from layout_share_spiner. Each target click dismisses the sheet and then reports
 * a fixed id and type code to OnShareClickListener. Cancel only dismisses. The constructor wires
 * the buttons once, and showPopupWindow creates popup on its first call and reuses it afterwards.
 */
package com.aldara.mall.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldara.mall.R;

public class PopupView_Share extends PopupWindow {
    /**
     * Null until the first showPopupWindow call; every click handler checks it for null before
     * dismissing.
     */
    public PopupWindow popup = null;

    private View contentView;

    private Activity activity;
    /**
     * 所选位置
     */
    private int selectedIndex = -1;

    private String selectedType = "";

    private OnShareClickListener callback;

    /**
     * The view is inflated before setupListView looks up its buttons. The callback is stored
     * afterwards, which works because the handlers read it only at click time.
     */
    public PopupView_Share(Activity activity, OnShareClickListener callback) {
        super();
        contentView = activity.getLayoutInflater().inflate(R.layout.layout_share_spiner, null);
        this.activity = activity;
        setupListView(activity);
        this.callback = callback;
    }

    private void setupListView(final Activity activity) {
        // These calls configure this PopupWindow instance, while the sheet on screen is popup.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        Button cancel = (Button) contentView.findViewById(R.id.bt_share_cancel);
        TextView weixin = (TextView) contentView.findViewById(R.id.tv_share_weixin);
        TextView weixinf = (TextView) contentView.findViewById(R.id.tv_share_weixinf);


        // Cancel closes the sheet without calling the callback.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }

        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the callback, so the listener sees the sheet already
                // closed.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                if (callback != null) {
                    // The first target reports id 0 with type weixin.
                    callback.onShareClick(v, 0, "weixin");
                }
            }
        });
        weixinf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                if (callback != null) {
                    // The second target reports id 1 with type weixinf.
                    callback.onShareClick(v, 1, "weixinf");
                }
            }
        });
    }

    public void showPopupWindow(final View view) {

        if (contentView == null) {
            return;
        }
        if (popup == null) {
            // Fills the parent in both directions.
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setOutsideTouchable(false);
            // Touches on the backdrop only clear focus and are consumed, so they do not close the
            // sheet; it closes through its buttons or a direct popup.dismiss().
            popup.getContentView().setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popup.setFocusable(false);
                    return true;
                }
            });
            popup.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
        }
        // Restores the focus that the backdrop handler may have cleared before each show.
        popup.setFocusable(true);
        popup.update();
        if (!popup.isShowing()) {
            // Placed at the bottom of the window that holds view, with no offset.
            popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnShareClickListener {
        /**
         * id and type are fixed per target: 0 with weixin, 1 with weixinf.
         */
        public void onShareClick(View v, int id, String type);
    }

    public interface OnShareIndexListener {
        public void onShareIndex(int id);
    }
}
