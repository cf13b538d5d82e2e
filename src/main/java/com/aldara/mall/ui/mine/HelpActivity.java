/*
 * Help screen with three entries: call the service line after a confirmation, open the usage guide
 * in WebActivity, or go to the feedback screen.
 */
package com.aldara.mall.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.aldara.mall.R;
import com.aldara.mall.common.tools.MyDialogTool;
import com.aldara.mall.ui.core.CoreActivity;
import com.aldara.mall.ui.gujia.WebActivity;
import com.aldara.mall.ui.myuser.FeedBackActivity;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

public class HelpActivity extends CoreActivity {

    @BindView(id = R.id.rela_help_phone, click = true)
    RelativeLayout rela_help_phone;

    @BindView(id = R.id.rela_help_use, click = true)
    RelativeLayout rela_help_use;

    @BindView(id = R.id.rela_help_idea, click = true)
    RelativeLayout rela_help_idea;


    /**
     * Shows a confirm dialog; the call starts only when the clicked view is the OK button, so any
     * other button just closes the choice.
     */
    public void callServiceLine() {
        MyDialogTool.showChooseDialog(activity, "即将进行通话", "是否确认与400-123-4567进行通话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_ok) {
                    // The number is passed without separators, unlike the formatted text in the
                    // prompt.
                    SystemTool.startTel("4001234567", activity);
                }
            }
        });
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.a_help);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rela_help_phone:
                callServiceLine();
                break;
            case R.id.rela_help_use:
                Bundle page = new Bundle();
                // The page address travels in the bundle under the default-data key.
                page.putString("default-data", "http://api.shop.example/findothers/helper");
                activity.showActivity(WebActivity.class, page);
                break;
            case R.id.rela_help_idea:
                // The feedback screen is opened with no extras.
                activity.showActivity(FeedBackActivity.class);
                break;
            default:
                break;
        }
    }
}
