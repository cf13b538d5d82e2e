/*
 * Hosts the mall home page in an AsWebView and routes each URL its listener reports. An
 * authorization URL opens LoginActivity and may save a return address in pendingUrl; any other URL
 * opens GoodWebActivity. The listener and onResume share pendingUrl. When the fragment resumes
 * with both a saved address and a session token, the address is loaded here once and then cleared.
 */
package com.aldara.mall.ui.newfragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.qrcode.CaptureActivity;
import com.aldara.mall.ui.user.LoginActivity;
import com.aldara.mall.util.AsWebView;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class FirstFragment extends Custom_Fragment {

    @BindView(id = R.id.firstweb)
    public AsWebView firstweb;

    // Page to open once the user has logged in
    String pendingUrl;
    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_first, viewGroup,
                false);
    }

    @BindView(click = true,id = R.id.code_img)
    private ImageView codeImg;

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        loadHomePage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a token the user has not logged in yet, so the address stays saved for a later
        // resume.
        if(pendingUrl!=null&& SessionCache.getToken()!=null){
            if(isMallUrl(pendingUrl)){
                if(pendingUrl.contains("?")){
                    pendingUrl+="&pageHtml=app&token="+SessionCache.getToken();
                }else {
                    pendingUrl+="?pageHtml=app&token="+SessionCache.getToken();
                }
            }
            // The token is masked before logging; replace needs the non-null token checked above.
            KJLoger.d("onResume","==============="+pendingUrl.replace(SessionCache.getToken(),"***"));
            firstweb.loading(pendingUrl);
            // Clearing stops a later resume from reloading the same page.
            pendingUrl=null;
        }
    }

    private static boolean isMallUrl(String url) {
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "www.mall-host.example".equalsIgnoreCase(uri.getHost());
    }

    private void loadHomePage() {
        String url="https://www.mall-host.example/app/alipay3.0/index_new.html?pageHtml=app&version=2018";
        // The logged URL leaves out the token that the loaded URL carries.
        KJLoger.d("首页","==============="+url);
        firstweb.Startload("https://www.mall-host.example/app/alipay3.0/index_new.html?pageHtml=app&version=2018&token="+ SessionCache.getToken(),true, new AsWebView.UrlListener() {
            @Override
            public void onUrlChanged(WebView webView, String url) {
                KJLoger.d("首页","==============="+url);
                if(url.contains("publicAppAuthorize.htm")){
                    if(url.contains("appBackUrl")){
                        // The return address is the value of the last query parameter, including any query of its own
                        String key="appBackUrl=";
                        int start=url.indexOf(key);
                        // This skips a key with nothing after it, such as a URL ending in
                        // appBackUrl=, and leaves pendingUrl as it was.
                        if(start>=0&&start+key.length()<url.length()){
                            pendingUrl=url.substring(start+key.length());
                        }
                    }
                    activity.showActivity(LoginActivity.class);
                }else {
                    Bundle bundle=new Bundle();
                    bundle.putString("url",url);
                    activity.showActivity(GoodWebActivity.class,bundle);
                }
            }
        });
    }

    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()){
            // code_img is bound with click = true, and this is the case that handles its id.
            case R.id.code_img:
             activity.showActivity(CaptureActivity.class);
                break;
        }
    }

}
