/*
 * Shows one product's detail screen from a ReMenBean passed in the launching Intent under the
 * "phone" extra. initWidget reads that bean to fill the title, name, monthly price, rental count,
 * image and promotion badges. It then calls initWebView, which loads an HTML introduction keyed by
 * the bean's ID into an embedded WebView. Each page load in that WebView toggles the inherited
 * loading dialog. The rent button later forwards the same ID to the order-entry screen.
 */
package com.aldara.mall.ui.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.ReMenBean;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.ui.order.OrderEnterActivity;
import com.aldara.mall.util.MyBitmapLoad;
import com.aldara.mall.util.MyScrollView;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

/**
 * 产品详情
 */
public class ProductDetailActivity extends CoreActivity{

	@BindView(id = R.id.rent_txt)
	private TextView rent_txt;
	@BindView(id = R.id.rentnum_txt)
	private TextView rentNum_txt;
	@BindView(id = R.id.productname_txt)
	private TextView productName_txt;
	@BindView(id = R.id.detail_scroll)
	private MyScrollView detail_scroll;
	

	@BindView(id = R.id.price_layout)
	private LinearLayout price_layout ;
	@BindView(id = R.id.detail_img)
	private ImageView detail_img ;
	@BindView(id = R.id.detail_action_img)
	private ImageView detail_action_img ;
	@BindView(id = R.id.detail_active2_img)
	private ImageView detail_active2_img ;
	
	@BindView(id = R.id.intro_web)
	private WebView intro_web;
	
	/**
	 * Created in initWebView and installed on intro_web; it keeps every link inside this WebView.
	 */
	private ProductWebClient client;
	
	/**
	 * Assigned once in initWidget; both the page URL and widgetClick read its ID from here.
	 */
	private ReMenBean reMenBean;
	
	
	/**
	 * click = true routes taps on this button to widgetClick.
	 */
	@BindView(click = true, id = R.id.zu_btn)
	private Button zu_btn;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.layout_product_detail);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// initWidget dereferences the bean right away with no null check, so the launching Intent
		// must carry it under "phone".
		reMenBean= (ReMenBean) getIntent().getSerializableExtra("phone");
		
		titleBar.tvTitle.setText(reMenBean.getPRODUCT_NAME());
		productName_txt.setText(reMenBean.getGOOD_NAME());

		//价格和人数
		if (reMenBean.getMON_PRICE() != null && 
				reMenBean.getMON_PRICE().length() > 0) {
			price_layout.setVisibility(View.VISIBLE);
			rent_txt.setText(reMenBean.getMON_PRICE());	
		}else {
			price_layout.setVisibility(View.INVISIBLE);
		}
	
		rentNum_txt.setText(reMenBean.getSALE_NUM()+"人已租");
		
		MyBitmapLoad.display(this, detail_img, reMenBean.getIMAGE_URL(), R.mipmap.img_product_lose_detail);;
		
		// "B" is tested before "D", so a sign such as "BD" shows only the first badge. When the
		// sign is null, neither badge's visibility is touched and the layout defaults stay.
		if (reMenBean.getGOOD_SIGN()!=null) {
			if (reMenBean.getGOOD_SIGN().contains("B")) { //活动
    			detail_action_img.setVisibility(View.VISIBLE);
    			detail_active2_img.setVisibility(View.INVISIBLE);
			}else if (reMenBean.getGOOD_SIGN().contains("D")) {
				detail_active2_img.setVisibility(View.VISIBLE);
    			detail_action_img.setVisibility(View.INVISIBLE);
			}else {
    			detail_active2_img.setVisibility(View.INVISIBLE);
    			detail_action_img.setVisibility(View.INVISIBLE);
			}
		}
		
		

		// This must run after reMenBean is assigned, because the page URL is built from its ID.
		initWebView();
		
	}
	
	private void initWebView(){
		client = new ProductWebClient();
		intro_web.setWebViewClient(client);
		intro_web.setDownloadListener(new ProductDownloadListener());
		WebSettings webSettings = intro_web.getSettings();
        // With a connection, the page is always fetched fresh. Without one, a cached copy is used
        // when present.
        if (GeneralResponse.isNetworkAvailable(this)
				) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        intro_web.loadUrl("http://www.mall.example/app/product_det.html?id="+reMenBean.getID());
        // On ACTION_DOWN, the enclosing scroll view is told not to intercept the gesture, so the
        // WebView can scroll and zoom its own content. Returning false still lets the WebView
        // handle the event normally.
        intro_web.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    detail_scroll.requestDisallowInterceptTouchEvent(true);

                    break;
            }
				return false;
			}
		});
        intro_web.setFocusable(false);

	}

	/**
	 * Download links are not saved. The URL is handed to another app through ACTION_VIEW with type
	 * text/html.
	 */
	private class ProductDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
        	Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, "text/html");
            startActivity(intent);


		}

	}
	
	private class ProductWebClient extends WebViewClient {
        private static final String TAG = "BrowserClient";

        public ProductWebClient() {
            super();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	view.loadUrl(url);
        	return true;
            
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // dialogLoading is inherited from CoreActivity. It is shown here and hidden in
            // onPageFinished, so it stays up for the whole page load.
            dialogLoading.show();
            Log.e("开始加载","=============="+url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialogLoading.hide();
            Log.e("结束加载","=============="+url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The rent button passes the product ID as "goods_id" to OrderEnterActivity. Without a
		// bean, it shows an error dialog instead.
		switch (v.getId()) {
			case R.id.zu_btn:
				if (reMenBean!=null) {
					String id = reMenBean.getID();
	            	Bundle bd =new  Bundle();
	            	bd.putSerializable("goods_id", id);
					activity.showActivity(OrderEnterActivity.class,bd);
				}else {
					showDialogError("服务器繁忙，请稍后重试");
				}
				break;
	
			default:
				break;
		}
	}

}
