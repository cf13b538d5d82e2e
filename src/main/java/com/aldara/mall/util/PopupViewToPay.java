/*
 * Shows a bottom-anchored payment sheet that fills the window. The sheet lists PayTypeBean
 * entries, each with an icon chosen from its type code, above the amount, a close image and a
 * confirm button. Tapping a row only records selectedIndex and selectedType and redraws the check
 * image. Nothing is reported until the confirm button dismisses the window and sends the index and
 * type code to OnPayConfirmListener. The constructor inflates spiner_topay_layout and wires every
 * view once. showPopupWindow creates popup on first use and reuses it later.
 */
package com.aldara.mall.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PayTypeBean;

import java.util.List;

public class PopupViewToPay extends PopupWindow {
    /**
     * Null until the first showPopupWindow call. The close and confirm handlers check it for null
     * before dismissing.
     */
    public PopupWindow popup = null;

    private View contentView;
    private List<PayTypeBean> payTypes;
    private ListDataAdapter<PayTypeBean> adapter;
    private Activity activity;
    /**
     * 所选位置
     */
    private int selectedIndex = -1;

    /**
     * Type code of the last tapped row, always updated together with selectedIndex and sent along
     * with it on confirm.
     */
    private String selectedType = "";

    private String amount = "";

    private OnIndexSelectListener indexListener;

    private OnPayConfirmListener confirmListener;

    public PopupViewToPay(Activity activity, String amount, List<PayTypeBean> items, OnPayConfirmListener listener) {
        super();
        contentView = activity.getLayoutInflater().inflate(R.layout.spiner_topay_layout, null);
        this.payTypes = items;
        this.activity = activity;
        // Must be assigned before setupListView, which copies it into the amount label during
        // setup.
        this.amount = amount;
        setupListView(activity);
        // Stored after setup, which is fine because the confirm handler reads the field at click
        // time.
        this.confirmListener = listener;
    }

    private void setupListView(final Activity activity) {
        // These settings apply to this PopupWindow object itself; the sheet on screen is the
        // separate popup.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        final Button bt = (Button) contentView.findViewById(R.id.sure_btn);
        ImageView close = (ImageView) contentView.findViewById(R.id.close_img);
        TextView paytime = (TextView) contentView.findViewById(R.id.paytime_txt);
        TextView paymoney = (TextView) contentView.findViewById(R.id.paymoney_txt);

        // The amount is shown as passed in, after the currency sign, with no formatting. For
        // example, 12.5 is shown as ¥12.5.
        paymoney.setText("¥" + amount);

        // Only the constructor calls setupListView, so the adapter is built exactly once.
        if (adapter == null) {
            adapter = new ListDataAdapter<PayTypeBean>(activity, payTypes, R.layout.spiner_topay_item_layout, new ListDataAdapter.ViewBinder<PayTypeBean>() {
                @Override
                public void bindView(View v, List<PayTypeBean> list, int position) {
                    TextView tv = (TextView) v.findViewById(R.id.textView);
                    ImageView img = (ImageView) v.findViewById(R.id.im_promote_spiner);
                    ImageView paytype = (ImageView) v.findViewById(R.id.paytype_img);
                    tv.setText(list.get(position).getTitle());
                    // The check image marks only the selected row; the label colour stays as the
                    // layout defines it.
                    if (selectedIndex == position) {
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setVisibility(View.GONE);
                    }
                    // Matching is by String equals, so a null type throws NullPointerException. A
                    // code not listed here sets no icon in this call. allinpay and allincpay share
                    // one icon.
                    switch (list.get(position).getType()) {
                        case "cxk":
                            paytype.setImageResource(R.mipmap.pay_cxk_img);
                            break;
                        case "xyk":
                            paytype.setImageResource(R.mipmap.pay_xyk_img);
                            break;
                        case "wx":
                            paytype.setImageResource(R.mipmap.pay_wx_img);
                            break;
                        case "alipay":
                            paytype.setImageResource(R.mipmap.pay_zfb_img);
                            break;
                        case "allinpay":
                            paytype.setImageResource(R.mipmap.pay_allinpay_img);
                            break;
                        case "allincpay":
                            paytype.setImageResource(R.mipmap.pay_allinpay_img);
                            break;
                        case "aliprepay":
                            paytype.setImageResource(R.mipmap.pay_zfb_dj_img);
                            break;
                    }
                }
            });
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the other list popups, a row tap neither dismisses the sheet nor calls
                // any listener; it only marks the choice.
                selectedIndex = position;
                // getItem returns Object, hence the cast. The type code is kept so that confirm
                // can send it together with the index.
                selectedType = ((PayTypeBean) adapter.getItem(position)).getType();
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes no key events; they continue to other handlers.
                return false;
            }
        });
        // Close only dismisses the sheet and reports nothing to confirmListener.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the callback runs, so the listener sees it already
                // dismissed.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                if (confirmListener != null) {
                    // If no row was tapped, this sends index -1 and the initial selectedType.
                    confirmListener.onPayConfirm(v, selectedIndex, selectedType);
                }
            }
        });
    }

    public void showPopupWindow(final View view) {

        if (contentView == null) {
            return;
        }
        if (popup == null) {
            // Fills the parent in both directions, unlike the half-height drop-down lists.
            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setOutsideTouchable(false);
            // Touches that reach the content root unconsumed only clear focus and are consumed, so
            // tapping the backdrop does not close the sheet.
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
        // Restores the focus that the backdrop touch handler may have cleared.
        popup.setFocusable(true);
        popup.update();
        // Rebinding on each show redraws the check image for the current selectedIndex.
        adapter.notifyDataSetChanged();
        if (!popup.isShowing()) {
            // 底部弹出
            popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnIndexSelectListener {
        public void onIndexSelected(int id);
    }

    public interface OnPayConfirmListener {
        public void onPayConfirm(View v, int id, String type);
    }
}
