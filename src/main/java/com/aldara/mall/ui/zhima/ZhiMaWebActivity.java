package com.aldara.mall.ui.zhima;

import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.AlipayLauncher;
import com.aldara.mall.util.AsWebView;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class ZhiMaWebActivity extends CoreActivity {

    @BindView(id = R.id.webview)
    private AsWebView webView;

    @BindData(key = "url")
    private String url;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_zhi_ma_web);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        webView.Startload(url, true, new AsWebView.UrlListener() {
            @Override
            public void onUrlChanged(WebView view, String url) {
                KJLoger.d("url", "======" + url);
                if (url.startsWith("alipays://")) {
                    new AlipayLauncher(ZhiMaWebActivity.this).open(url);
                    finish();
                } else {
                    view.loadUrl(url);
                }
            }
        });
    }
}
