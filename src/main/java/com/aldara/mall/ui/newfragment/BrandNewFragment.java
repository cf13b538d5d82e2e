/*
 * Shows one fixed mall web page in an AsWebView. Each URL its listener receives is handed to
 * ReclaimWebActivity as the "url" extra, so navigation from the page continues in that activity.
 */
package com.aldara.mall.ui.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.ui.reclaim.ReclaimWebActivity;
import com.aldara.mall.util.AsWebView;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class BrandNewFragment extends Custom_Fragment{

    @BindView(id = R.id.firstweb)
    public AsWebView firstweb;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The false argument leaves the view unattached, since the fragment framework adds the
        // returned view to the container itself.
        return layoutInflater.inflate(R.layout.fragment_brandnew, viewGroup,
                false);
    }
    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        KJLoger.d("回收","===============https://www.mall-host.example/app/huishou/1.0/index.html?pageHtml=app&version=2018");
        // The listener never loads the URL in this web view; every reported URL opens a new
        // ReclaimWebActivity through the host activity.
        firstweb.Startload("https://www.mall-host.example/app/huishou/1.0/index.html?pageHtml=app&version=2018",true, new AsWebView.UrlListener() {
            @Override
            public void onUrlChanged(WebView webView, String url) {
                Bundle bundle=new Bundle();
                bundle.putString("url",url);
                activity.showActivity(ReclaimWebActivity.class,bundle);
            }
        });
    }
}
