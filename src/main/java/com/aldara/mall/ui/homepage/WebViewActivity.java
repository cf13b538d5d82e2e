/*
 * Shows a product agreement page in a WebView and, in the agree flow, reports the user's
 * acceptance back to the caller. Extras bound by key set the mode (type), the product, the month
 * and the free flags. initWidget shows the buttons for that mode, then buildAgreementUrl writes
 * the page address into url, which is loaded only if it is non-empty. Agree returns RESULT_OK with
 * an AGREE_KEY extra, while cancel and close just finish.
 */
package com.aldara.mall.ui.homepage;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.SpecificationRequest;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class WebViewActivity extends CoreActivity {

    /**
     * Mode extra; it must be non-null, since initWidget and buildAgreementUrl call equals on it,
     * and only free and agree are handled.
     */
    @BindData(key = "type")
    String type;

    @BindData(key = "SpecificationRequest")
    SpecificationRequest request1;

    @BindData(key = "Products_id")
    int Products_id;

    @BindData(key = "month")
    int month;

    /**
     * ISFREE only chooses the last type segment (agree for 2, both otherwise); the separate isfree
     * extra is the value written into the URL.
     */
    @BindData(key = "ISFREE")
    int ISFREE;

    @BindData(key = "Capacity")
    String capacity;

    @BindData(key = "Color")
    String color;

    @BindData(key = "isfree")
    int isfree;

    @BindView(id = R.id.rala_web)
    RelativeLayout rala_web;

    @BindView(id = R.id.wb_mian)
    WebView wb_mian;

    private String URL = "https://api.shop.example/products/agreement/";

    /**
     * Filled by buildAgreementUrl; for any type other than free or agree it stays empty, and then
     * no page is loaded.
     */
    private String url = "";

    @BindView(id = R.id.bt_agree, click = true)
    Button bt_agree;

    @BindView(id = R.id.bt_cancle, click = true)
    Button bt_cancle;

    @BindView(id = R.id.bt_close, click = true)
    Button bt_close;

    private final static String TYPE_FREE = "free";
    private final static String TYPE_AGREE = "agree";

    /**
     * Builds url as path segments after the base address, and appends the access token as a final
     * accessToken segment when the session is logged in. Example: agree mode, logged out,
     * Products_id 5, month 12, isfree 0 and ISFREE 2 give base +
     * product_id/5/month/12/pay_way_id/1/isfree/0/type/agree.
     */
    private void buildAgreementUrl(String type) {
        if (type.equals(TYPE_FREE)) {
            // A product id of -1 sends only the type segment, plus the token when logged in, with
            // no product, month or payment segments.
            if (Products_id == -1) {
                if (SessionCache.isLoggedIn()) {
                    url = URL + "type/free" + "/accessToken/" + SessionCache.getToken();
                } else {
                    url = URL + "type/free";
                }
            } else {
                if (SessionCache.isLoggedIn()) {
                    url = URL + "product_id/" + Products_id + "/month/" + month + "/pay_way_id/" + 1 + "/isfree/" + isfree + "/type/free";
                    url += "/accessToken/" + SessionCache.getToken();
                } else {
                    url = URL + "product_id/" + Products_id + "/month/" + month + "/pay_way_id/" + 1 + "/isfree/" + isfree + "/type/free";
                }
            }
        }
        if (type.equals(TYPE_AGREE)) {
            if (SessionCache.isLoggedIn()) {
                if (this.ISFREE == 2) {
                    url = URL + "product_id/" + Products_id + "/month/" + month + "/pay_way_id/" + 1 + "/isfree/" + isfree + "/type/agree" + "/accessToken/" + SessionCache.getToken();
                } else {
                    url = URL + "product_id/" + Products_id + "/month/" + month + "/pay_way_id/" + 1 + "/isfree/" + isfree + "/type/both" + "/accessToken/" + SessionCache.getToken();
                }
            } else {
                if (this.ISFREE == 2) {
                    url = URL + "product_id/" + Products_id + "/month/" + month + "/pay_way_id/" + 1 + "/isfree/" + isfree + "/type/agree";
                } else {
                    url = URL + "product_id/" + Products_id + "/month/" + month + "/pay_way_id/" + 1 + "/isfree/" + isfree + "/type/both";
                }
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        if (type.equals(TYPE_FREE)) {
            bt_close.setVisibility(View.VISIBLE);
        }
        if (type.equals(TYPE_AGREE)) {
            bt_agree.setVisibility(View.VISIBLE);
            bt_cancle.setVisibility(View.VISIBLE);
        }
        buildAgreementUrl(type);
        // JavaScript is enabled before loadUrl so the agreement page's scripts run on the first
        // load.
        wb_mian.getSettings().setJavaScriptEnabled(true);
        if (StringUtils.isNotEmpty(url)) {
            wb_mian.loadUrl(url);
        }

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.a_web_view);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_agree:
                Intent intent = new Intent();
                // Only this button sets a result, so cancel and close finish with the default
                // canceled result and no AGREE_KEY.
                intent.putExtra("AGREE_KEY", 0);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.bt_cancle:
                finish();
                break;
            case R.id.bt_close:
                finish();
                break;
            default:
                break;
        }
    }


}
