/*
 * Loads the mall page with saNo=99 into an AsWebView and passes each URL its listener receives to
 * MaintenWebActivity under the "url" key. The fragment itself stays on the first page.
 */
package com.aldara.mall.ui.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.ui.maintenance.MaintenWebActivity;
import com.aldara.mall.util.AsWebView;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class DailyRentFragment extends Custom_Fragment{

    @BindView(id = R.id.firstweb)
    public AsWebView firstweb;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated without being attached, because the fragment framework adds it to
        // the container.
        return layoutInflater.inflate(R.layout.fragment_dailyrent, viewGroup,
                false);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        KJLoger.d("维修","===============https://www.mall-host.example/app/weixiu/online/index.html?saNo=99&pageHtml=app&version=2018");
        // No navigation happens inside this web view through the listener; each reported URL
        // becomes a new MaintenWebActivity.
        firstweb.Startload("https://www.mall-host.example/app/weixiu/online/index.html?saNo=99&pageHtml=app&version=2018",true, new AsWebView.UrlListener() {
            @Override
            public void onUrlChanged(WebView webView, String url) {
                Bundle bundle=new Bundle();
                bundle.putString("url",url);
                activity.showActivity(MaintenWebActivity.class,bundle);
            }
        });
    }
}
