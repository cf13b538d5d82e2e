/*
 * Shows the mall product list page with saNo=D in an AsWebView and opens GoodWebActivity with each
 * URL its listener receives as the "url" extra.
 */
package com.aldara.mall.ui.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.util.AsWebView;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class GoodProductFragment extends Custom_Fragment {

    @BindView(id = R.id.firstweb)
    public AsWebView firstweb;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated unattached; the fragment framework attaches the returned view to
        // the container.
        return layoutInflater.inflate(R.layout.fragment_goodproduct, viewGroup,
                false);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        KJLoger.d("良品","===============https://www.mall-host.example/app/alipay3.0/listClass.html?saNo=D&pageHtml=app&version=2018");
        // The fragment does not load the URL itself; every reported URL is shown in a new
        // GoodWebActivity instead.
        firstweb.Startload("https://www.mall-host.example/app/alipay3.0/listClass.html?saNo=D&pageHtml=app&version=2018",true, new AsWebView.UrlListener() {
            @Override
            public void onUrlChanged(WebView webView, String url) {
                Bundle bundle=new Bundle();
                bundle.putString("url",url);
                activity.showActivity(GoodWebActivity.class,bundle);
            }
        });
    }
}
