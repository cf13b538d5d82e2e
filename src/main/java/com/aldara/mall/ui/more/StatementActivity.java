/*
 * Static statement page: sets its layout and, after the base title bar setup, clears the title
 * text.
 */
package com.aldara.mall.ui.more;

import com.aldara.mall.R;
import com.aldara.mall.ui.core.CoreActivity;

public class StatementActivity extends CoreActivity {
    @Override
    public void setRootView() {
        setContentView(R.layout.statement);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.tvTitle.setText("");
    }
}
