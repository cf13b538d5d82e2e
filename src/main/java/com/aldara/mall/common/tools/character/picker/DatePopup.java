package com.aldara.mall.common.tools.character.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aldara.mall.R;
import com.aldara.mall.common.tools.character.pickerview.LoopView;

import java.util.ArrayList;
import java.util.List;

/** A bottom popup with one wheel of strings; OK reports the chosen string and its index. */
public class DatePopup {

    public interface DateSelectListener {
        void onSelected(String value, int index);
    }

    private List<String> items = new ArrayList<>();
    private DateSelectListener listener;
    private PopupWindow popupWindow;
    private LoopView loopView;

    public DatePopup(Activity activity) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.picker_single, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        loopView = (LoopView) contentView.findViewById(R.id.loopView1);
        loopView.setNotLoop();
        Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        Button btnOK = (Button) contentView.findViewById(R.id.btnOK);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                int index = loopView.getSelectedItem();
                if (listener != null && index < items.size()) {
                    listener.onSelected(items.get(index), index);
                }
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items;
        loopView.setList(items);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void show(View anchor, int selection) {
        loopView.setCurrentItem(selection);
        show(anchor);
    }
}
