package com.aldara.mall.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldara.mall.R;

/** A dialog at the bottom of the screen offering: pick a picture, take a photo, cancel. */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    public TextView tv_pic;
    public TextView tv_takephoto;
    public TextView txt_cancel;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        tv_pic = (TextView) view.findViewById(R.id.tv_pic);
        tv_takephoto = (TextView) view.findViewById(R.id.tv_takephoto);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Each of the three rows closes the sheet, then goes to the listener. */
    public void setOnClickListener(final View.OnClickListener listener) {
        View.OnClickListener dismissing = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        };
        tv_pic.setOnClickListener(dismissing);
        tv_takephoto.setOnClickListener(dismissing);
        txt_cancel.setOnClickListener(dismissing);
    }

    public void show() {
        dialog.show();
    }
}
