/*
 * Shows the agreement layout, which holds a WebView, and blanks the title bar text after the base
 * setup in initWidget.
 */
package com.aldara.mall.ui.more;

import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.ui.core.CoreActivity;

import org.kymjs.kjframe.ui.BindView;

public class AgreementActivity extends CoreActivity {
    @BindView(id = R.id.web_agreement)
    WebView web_agreement;
    @Override
    public void setRootView() {
        setContentView(R.layout.web_agreement);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.titleText.setText("");
    }

}
