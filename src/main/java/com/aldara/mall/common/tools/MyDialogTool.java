/*
 * Builds and shows the app's modal dialogs from static helpers, each of which inflates a layout
 * into a freshly shown AlertDialog, fills its views and wires its buttons. The private factories
 * createDialog, createTitledDialog and createLayoutDialog do the shared work of showing the dialog
 * and swapping in the custom layout; the public helpers then look views up by id on that dialog.
 * Choice dialogs pass every button click to one caller listener, which tells the buttons apart by
 * comparing the view id with the BTN_ constants. Price-change history dialogs turn a ReclaimState
 * list into row maps for PriceRecordAdapter, and keep the open dialog in the static field
 * currentDialog.
 */
package com.aldara.mall.common.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.ReclaimState;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.ui.newfragment.GoodWebActivity;
import com.aldara.mall.ui.order.MyOrderActivity;
import com.aldara.mall.util.AsDialog;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class MyDialogTool {
    /**
     * Mirror the layout ids so callers' listeners can switch on v.getId(), as alertDialog_lz_phone
     * does with BTN_OK and BTN_CANCEL.
     */
    public static final int BTN_PAS_COMMIT = R.id.bt_pst_commit;
    public static final int BTN_OK = R.id.btn_ok;
    public static final int BTN_CANCEL = R.id.btn_cancel;

    /**
     * Shows a titled warning with a single submit button that only dismisses; the caller's
     * OnDismissListener is attached last and fires on any dismissal, because the dialog stays
     * cancelable.
     */
    public static void showWarnDialog(final Activity activity, String title, String warn,
                                      DialogInterface.OnDismissListener listener) {
        final AlertDialog mDialog = MyDialogTool.createTitledDialog(activity,
                R.layout.dialog_warn, title);
        mDialog.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
        // The submit button is looked up with a null check, so a warn layout without it still
        // shows, while tv_warn and iv_icon are used directly.
        Button btnSend = (Button) mDialog.findViewById(R.id.btn_submit);
        if (btnSend != null) {
            btnSend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        TextView tv = (TextView) mDialog.findViewById(R.id.tv_warn);
        tv.setText(warn);
        mDialog.setOnDismissListener(listener);
    }
    /**
     * Shows a non-cancelable two-button dialog; both buttons forward the clicked view to the same
     * listener and then dismiss, so the listener decides by view id.
     */
    public static void showChooseDialog(final Activity activity, String title, String warn,
                                        final OnClickListener listener) {

        final AlertDialog mDialog = MyDialogTool.createTitledDialog(activity,
                R.layout.dialog_choose, title);
        mDialog.setCancelable(false);
        TextView tv = (TextView) mDialog.findViewById(R.id.tv_msg);
        Button btncancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        Button btnok = (Button) mDialog.findViewById(R.id.btn_ok);
        tv.setText(warn);
        btnok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog on screen while it
                // handles the click.
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        btncancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();

            }
        });
    }

    /**
     * Two-button dialog with caller-supplied button labels, where pop chooses the message: the
     * first literal and the second literal each replace warn with a fixed text, and any other
     * value keeps the caller's warn and recolors the cancel button; pop must not be null.
     */
    public static void showChooseDialogBtnName(final Activity activity, String title, String warn,String canel,String det,String pop,
                                        final OnClickListener listener) {

        final AlertDialog mDialog = MyDialogTool.createTitledDialog(activity,
                R.layout.dialog_choose, title);
        mDialog.setCancelable(false);
        TextView tv = (TextView) mDialog.findViewById(R.id.tv_msg);
        Button btncancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        Button btnok = (Button) mDialog.findViewById(R.id.btn_ok);
        btncancel.setText(canel);
        btnok.setText(det);
        if(pop.equals("退租")){
          warn="<font color=\"#525252\">点击退租，意味着你将终止本次租赁协议。\n</font><font color=\"#9f9f9f\">(如果提前退租，你还需支付剩余租金；如果租期已满，直接申请退租吧！)</font>";
        }else if(pop.equals("买断")) {
            warn="是否确认买断";
        }else{
            btncancel.setTextColor(activity.getResources().getColor(R.color.color_c1cb377));
        }
        // Every branch goes through Html.fromHtml, so font tags in the fixed text are rendered,
        // and a caller's warn is parsed as HTML as well.
        tv.setText(Html.fromHtml(warn));
        btnok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        btncancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();

            }
        });
    }

    /**
     * Like showChooseDialog but the buttons get the caller's listener directly, with no dismiss of
     * their own, so clicking a button leaves the dialog open.
     */
    public static void showUnCloseChooseDialog(final Activity activity,
            String title, String warn,
            OnClickListener listener) {
        // The false passed here has no effect on the result, since createDialog does not read its
        // last parameter.
        AlertDialog mDialog = MyDialogTool.createDialog(activity,
                R.layout.dialog_choose, title,false);
        mDialog.setCancelable(false);
        TextView tv = (TextView) mDialog.findViewById(R.id.tv_msg);
        Button btncancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        Button btnok = (Button) mDialog.findViewById(R.id.btn_ok);
        tv.setText(warn);
        btnok.setOnClickListener(listener);
        btncancel.setOnClickListener(listener);
    }


    /**
     * Shows the given intro text in a non-cancelable dialog that only the close image can dismiss.
     */
    public static void showIntroDialog(final Activity activity,String intro) {
        final AlertDialog mDialog = MyDialogTool.createLayoutDialog(activity,
                R.layout.dialog_product_style_intro);
        mDialog.setCancelable(false);
        TextView mIntroTxt=(TextView)mDialog.findViewById(R.id.intro_txt);
        mIntroTxt.setText(intro);
        ImageView mBtnClose=(ImageView)mDialog.findViewById(R.id.close_img);
        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Non-cancelable dialog whose whole content comes from the layout; the close image is its only
     * way out.
     */
    public static void showPaysStyleDialog(final Activity activity) {
        final AlertDialog mDialog = MyDialogTool.createLayoutDialog(activity,
                R.layout.dialog_paystyle);
        mDialog.setCancelable(false);
        ImageView mBtnClose=(ImageView)mDialog.findViewById(R.id.close_img);
        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }



    /**
     * Reuses the two-button choice layout but hides cancel, leaving OK as the single exit, which
     * calls the listener and then dismisses.
     */
    public static void showOneChooseDialog(final Activity activity,
            String title, String warn, final OnClickListener listener) {

        final AlertDialog mDialog = MyDialogTool.createTitledDialog(activity,
                R.layout.dialog_choose, title);
        mDialog.setCancelable(false);
        TextView tv = (TextView) mDialog.findViewById(R.id.tv_msg);
        Button btncancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        btncancel.setVisibility(View.GONE);
        Button btnok = (Button) mDialog.findViewById(R.id.btn_ok);
        tv.setText(warn);
        btnok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
    }

    /**
     * Uses the builder's standard list instead of a custom layout; the listener receives the
     * tapped item's index, and tapping an item dismisses the dialog by default.
     */
    public static void showDialogList(Activity activity, CharSequence[] cs, String title,
                                      DialogInterface.OnClickListener listener) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity).setTitle(title).setItems(cs,
                listener);
        mBuilder.create().show();
    }

    /**
     * show() is called before setContentView so the dialog is created first; replacing the window
     * content afterwards keeps the custom layout in place of the default one, and findViewById
     * works only after this. The layout must contain tv_title.
     */
    private static AlertDialog createDialog(Activity activity, int layoutId, String title,boolean isD) {
        AlertDialog mdialog = new AlertDialog.Builder(activity).create();
        mdialog.show();
        mdialog.getWindow().setContentView(layoutId);
        TextView tv = (TextView) mdialog.getWindow().findViewById(R.id.tv_title);
        tv.setText(title);
        return mdialog;
    }

    /**
     * Shared entry for titled dialogs; it passes true, which createDialog ignores, so it behaves
     * the same as the false call in showUnCloseChooseDialog.
     */
    private static AlertDialog createTitledDialog(Activity activity, int layoutId, String title) {
        return createDialog(activity, layoutId, title,true);
    }

    /**
     * Same show-then-setContentView order as createDialog, but with no title lookup, for layouts
     * that have no tv_title.
     */
    private static AlertDialog createLayoutDialog(Activity activity, int layoutId) {
        AlertDialog mdialog = new AlertDialog.Builder(activity).create();
        mdialog.show();
        mdialog.getWindow().setContentView(layoutId);
        return mdialog;
    }


    /**
     * 支付方式说明
     */
    public static void showAnnotationsDialog(final Activity activity,String bool){
        // bool picks the background image of the image view; a value matching none of the seven
        // keys leaves the layout's own background, and a null bool throws on the first equals.
        final AlertDialog mAlertDialog = createLayoutDialog(activity, R.layout.dialog_payway_annotions);
        mAlertDialog.setCancelable(false);
        ImageView llayway_annotations_ok = (ImageView)mAlertDialog.findViewById(R.id.ll_payway_annotations_ok);
        Button btnok = (Button) mAlertDialog.findViewById(R.id.bt_payway_annotations_ok);
        if(bool.equals("C")){
            llayway_annotations_ok.setBackgroundDrawable(activity.getResources().getDrawable(R.mipmap.icon_alipay_dialog));
        }else if(bool.equals("P")){
            llayway_annotations_ok.setBackgroundDrawable(activity.getResources().getDrawable(R.mipmap.icon_huabei_dialog));
        }else if(bool.equals("CP")){
            llayway_annotations_ok.setBackgroundDrawable(activity.getResources().getDrawable(R.mipmap.icon_huabei_alipay_dialog));
        }else if(bool.equals("PC")){
            llayway_annotations_ok.setBackgroundDrawable(activity.getResources().getDrawable(R.mipmap.icon_huabei_installment_dialog));
        }else if(bool.equals("hint_idno_error")){
            llayway_annotations_ok.setBackgroundDrawable(activity.getResources().getDrawable(R.mipmap.img_idcard_error));
        }else if(bool.equals("hint_valid_error")){
            llayway_annotations_ok.setBackgroundDrawable(activity.getResources().getDrawable(R.mipmap.img_valid_error));
        }else if (bool.equals("myphone_getmore")){
            llayway_annotations_ok.setBackgroundDrawable(activity.getResources().getDrawable(R.mipmap.img_myphone_getmore));
        }
        btnok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * Needs a CustomActivity because navigation goes through its showActivity; each button
     * dismisses first and then starts its target screen.
     */
    public static void showCouponsDialog(final CustomActivity activity) {
        final AlertDialog mDialog = MyDialogTool.createLayoutDialog(activity,R.layout.dialog_getcoupons);
        mDialog.setCancelable(false);
        Button btn_lease=(Button)mDialog.findViewById(R.id.btn_lease_coupon);
        Button btn_reclaim1=(Button)mDialog.findViewById(R.id.btn_reclaim_coupon1);
        Button btn_reclaim2=(Button)mDialog.findViewById(R.id.btn_reclaim_coupon2);
        Button btn_cancel=(Button)mDialog.findViewById(R.id.btn_cancel_coupon);
        //立即去租
        btn_lease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Bundle mBun = new Bundle();
                mBun.putString("url","https://www.shop.example/app/listA.html?short=1&ecpid=2&name=智能手机");
                // The listing page is opened by passing its address under the url key to
                // GoodWebActivity.
                activity.showActivity(GoodWebActivity.class,mBun);
            }
        });
        // Both reclaim buttons do the same thing: open MainActivity with fragment_id 11 in the
        // bundle.
        btn_reclaim1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Bundle mBun1= new Bundle();
                mBun1.putString("fragment_id","11");
                activity.showActivity(MainActivity.class,mBun1);
            }
        });
        //立即回收
        btn_reclaim2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Bundle mBun1= new Bundle();
                mBun1.putString("fragment_id","11");
                activity.showActivity(MainActivity.class,mBun1);
            }
        });
        //留在订单页
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Leaving through this button still starts MyOrderActivity rather than only
                // closing the dialog.
                activity.showActivity(MyOrderActivity.class);
            }
        });
    }
    /**
     * Fills a non-cancelable summary from string keys: arg2 "sm" shows the store-name and time
     * rows with arg0 and arg1, bool picks the payment text, bool2 picks the delivery text, and for
     * "express" arg3 chooses between a fixed text with the extra label and arg3 itself. bool,
     * bool2 and arg2 must be non-null; keys that match nothing leave the layout's defaults.
     */
    public static void showToastDialog(Activity activity,String bool,String bool2,String arg0,String arg1,String arg2,String arg3,final OnClickListener listener){
        final AlertDialog mAlertDialog = createLayoutDialog(activity, R.layout.toast_dialog);
        mAlertDialog.setCancelable(false);
        Button btncommit = (Button) mAlertDialog.findViewById(R.id.bt_pst_commit);
        LinearLayout lin_pst_error=(LinearLayout)mAlertDialog.findViewById(R.id.lin_pst_error);
        LinearLayout lin_pst_storename=(LinearLayout)mAlertDialog.findViewById(R.id.lin_pst_storename);
        LinearLayout lin_pst_time=(LinearLayout)mAlertDialog.findViewById(R.id.lin_pst_time);
        TextView pst_pay=(TextView) mAlertDialog.findViewById(R.id.tv_pst_pay);
        TextView pst_way=(TextView) mAlertDialog.findViewById(R.id.tv_pst_way);
        TextView pst_storename=(TextView)mAlertDialog.findViewById(R.id.tv_pst_storename);
        TextView pst_time=(TextView)mAlertDialog.findViewById(R.id.tv_pst_time);
        TextView tv_pst_shunfeng=(TextView)mAlertDialog.findViewById(R.id.tv_pst_shunfeng);
        // All optional rows start hidden, so only the branches below can reveal them.
        lin_pst_storename.setVisibility(View.GONE);
        lin_pst_time.setVisibility(View.GONE);
        tv_pst_shunfeng.setVisibility(View.GONE);
        if(arg2.equals("sm")){
            lin_pst_storename.setVisibility(View.VISIBLE);
            lin_pst_time.setVisibility(View.VISIBLE);
            pst_storename.setText(arg0);
            pst_time.setText(arg1);
        }
        if(bool.equals("online")){
            pst_pay.setText("在线支付");
        }
        if(bool.equals("store")){
            pst_pay.setText("到店支付");
        }
        if(bool2.equals("sm")){
            pst_way.setText("到店自提");
        }
        if(bool2.equals("express")){
            // isEmpty is checked before trim, so an empty arg3, or one whose trimmed text contains
            // the literal, falls to the fixed text; for example arg3 "" gives the fixed text with
            // the extra label shown.
            if(StringUtils.isEmpty(arg3)|| arg3.trim().contains("乐租发货")){
                pst_way.setText("商城发货");
                tv_pst_shunfeng.setVisibility(View.VISIBLE);

            }else{
                pst_way.setText(arg3);
                tv_pst_shunfeng.setVisibility(View.GONE);
            }
        }
        // The commit button and the error row both forward to the listener and then dismiss;
        // BTN_PAS_COMMIT lets the listener recognise the commit button by id.
        btncommit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mAlertDialog.dismiss();
            }
        });
        lin_pst_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mAlertDialog.dismiss();
            }
        });
    }


    //签到成功或已签到dialog提示
    public static void Dialog_Sign_in(Activity activity,String signInStatus,String sign_in_bean,String continueSignDaysNum){
        // Built directly with the MyDialogLoading style rather than through createLayoutDialog,
        // but with the same show-then-setContentView order.
        final AlertDialog mDialog = new AlertDialog.Builder(activity,R.style.MyDialogLoading).create();
        mDialog.show();
        mDialog.getWindow().setContentView(R.layout.dialog_sign_in);
        mDialog.setCancelable(false);
        ImageView iv_dismiss = (ImageView)mDialog.findViewById(R.id.iv_dismiss);
        ImageView iv_is_sign_in = (ImageView)mDialog.findViewById(R.id.iv_is_sign_in);
        TextView tv_sign_in_bean = (TextView)mDialog.findViewById(R.id.tv_sign_in_bean);
        TextView tv_continue_sign_day = (TextView)mDialog.findViewById(R.id.tv_continue_sign_day);
        TextView tv_had_sign_in = (TextView)mDialog.findViewById(R.id.tv_had_sign_in);
        // Only status N gives the first image with tv_had_sign_in hidden; any other value,
        // including an unexpected one, gives the second image with that text shown.
        if(signInStatus.equals("N")){
            iv_is_sign_in.setImageResource(R.mipmap.bg_sign_success);
            tv_had_sign_in.setVisibility(View.GONE);
        }else{
            iv_is_sign_in.setImageResource(R.mipmap.bg_had_sign_in);
            tv_had_sign_in.setVisibility(View.VISIBLE);
        }
        // Both values are shown as passed; for example sign_in_bean "5" appears as "+  5", and the
        // day count is wrapped in a colored font tag inside the HTML.
        tv_sign_in_bean.setText("+  "+sign_in_bean);
        tv_continue_sign_day.setText(Html.fromHtml("已经连续签到" + "<font color=\"#ffaa16\">" + continueSignDaysNum + "</font>" + "天"));
        iv_dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
    //接打电话
    public static void alertDialog_lz_phone(final Activity activity){
        // Only BTN_OK starts the call; cancel needs no action because showChooseDialog already
        // dismisses after every click.
        MyDialogTool.showChooseDialog(activity, "即将进行通话", "是否确认与400-000-0000进行通话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case MyDialogTool.BTN_OK:
                        org.kymjs.kjframe.utils.SystemTool.startTel("4000000000", activity);
                        break;
                    case MyDialogTool.BTN_CANCEL:
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * The BindView annotations are not what fills these fields here; PriceRecordAdapter.getView
     * assigns both by findViewById.
     */
    public static class PriceRecordHolder {
        @BindView(id = R.id.tv_price_record)
        TextView priceView;
        @BindView(id = R.id.tv_price_time)
        TextView timeView;

    }

    /**
     * Converts the record list into row maps once at construction, so later changes to the
     * caller's list do not reach the rows.
     */
    private static class PriceRecordAdapter extends BaseAdapter {
        private List<Map<String, String>> mData;
        Activity context;

        public PriceRecordAdapter(Activity context, List<ReclaimState> data) {
            mData = buildPriceItems(data);
            this.context = context;
        }

        @Override
        public int getCount() {
            // One row per adjacent pair of records, so a list of n records gives n-1 rows, and
            // none for n of 0 or 1.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses recycled row views through the holder stored as the tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PriceRecordHolder holder;
            if (view == null) {
                holder = new PriceRecordHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.dialog_item_change_price_recode, null);
                holder.priceView = (TextView) view.findViewById(R.id.tv_price_record);
                holder.timeView = (TextView) view.findViewById(R.id.tv_price_time);
                view.setTag(holder);
            } else {
                holder = (PriceRecordHolder) view.getTag();
            }
            Map<String, String> mItem = mData.get(i);
            KJLoger.d("ReclaimPrice", mItem.get("price0") + "，" + mItem.get("price1"));
            // The row reads "from price0 to price1" in yuan, where price0 is the earlier price and
            // price1 the one set at createTime.
            holder.priceView.setText("回收总价由" + mItem.get("price0") + "元调整为"
                    + mItem.get("price1") + "元");
            holder.timeView.setText(mItem.get("createTime"));
            // Position 0, the pair built from the last two records, gets the darker color; the
            // other rows get the lighter one.
            if (i == 0) {
                holder.priceView.setTextColor(context.getResources().getColor(R.color.c525252));
            } else {
                holder.priceView.setTextColor(context.getResources().getColor(R.color.cbababa));
            }
            return view;
        }

    }

    /**
     * Walks from the last record down to index 1, pairing each record with the one before it. For
     * prices [100, 90, 80] it yields {90 to 80, time of record 2} then {100 to 90, time of record
     * 1}. An empty or one-item list yields no rows, and a null list throws on size().
     */
    private static List<Map<String, String>> buildPriceItems(List<ReclaimState> records) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (int i = records.size() - 1; i > 0; i--) {
            ReclaimState mCurrent = records.get(i);
            ReclaimState mNext = records.get(i - 1);
            Map<String, String> mItem = new HashMap<String, String>();
            mItem.put("price0", mNext.getPrice());
            mItem.put("price1", mCurrent.getPrice());
            mItem.put("createTime", mCurrent.getCreate_time());
            result.add(mItem);
        }
        return result;
    }

    /**
     * Holds the most recent price dialog, shared by showPriceRecord and showChoose; each close
     * button closes whatever this field holds when clicked, so a newer dialog replaces the one an
     * older button would close.
     */
    private static AsDialog currentDialog;

    /**
     * Bottom-aligned dialog listing price changes; with at most one record there is no pair to
     * show, so the hint replaces the list.
     */
    public static void showPriceRecord(final Activity activity,
            final List<ReclaimState> records) {
        currentDialog = new AsDialog(activity,
                R.style.mydialogtransparent, R.layout.dialog_change_price_recode) {

            @Override
            public void initSetting(Window window) {
                window.setGravity(Gravity.BOTTOM);
                TextView hint = (TextView) window.findViewById(R.id.tv_hint);
                ListView list = (ListView) window.findViewById(R.id.lv_price_change);
                Button btn = (Button) window.findViewById(R.id.bt_price_cancel);
                // The threshold matches buildPriceItems: two records are needed to produce even
                // one change row.
                if (records.size() <= 1) {
                    hint.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                } else {
                    hint.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    list.setAdapter(new PriceRecordAdapter(activity, records));
                }
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentDialog.close();
                    }
                });
            }
        };
        // setCancelable(false) comes after open(), so only the cancel button closes the dialog.
        currentDialog.open();
        currentDialog.setCancelable(false);
    }
    /**
     * Builds the same bottom dialog, layout and close handling as showPriceRecord and also
     * overwrites currentDialog.
     */
    public static void showChoose(final Activity activity,
            final List<ReclaimState> records) {
        currentDialog = new AsDialog(activity,
                R.style.mydialogtransparent, R.layout.dialog_change_price_recode) {

            @Override
            public void initSetting(Window window) {
                window.setGravity(Gravity.BOTTOM);
                TextView hint = (TextView) window.findViewById(R.id.tv_hint);
                ListView list = (ListView) window.findViewById(R.id.lv_price_change);
                Button btn = (Button) window.findViewById(R.id.bt_price_cancel);
                if (records.size() <= 1) {
                    hint.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                } else {
                    hint.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    list.setAdapter(new PriceRecordAdapter(activity, records));
                }
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentDialog.close();
                    }
                });
            }
        };
        currentDialog.open();
        currentDialog.setCancelable(false);
    }
}
