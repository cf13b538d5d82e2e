package com.aldara.mall.common.tools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.aldara.mall.bean.api.request.GetPay_UrlRequest;
import com.aldara.mall.bean.api.response.AllinPayResponse;
import com.aldara.mall.bean.api.response.ZM_PayUrlResponse;
import com.jalrator.lib.core.custom.CustomActivity;

import java.util.List;

import org.kymjs.kjframe.utils.KJLoger;

public class PayWayHelper {

    private CustomActivity activity;

    public PayWayHelper(CustomActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends getPayUrl in namespace "order" for the action id with the caller's pay type, and sets
     * a fixed custom-scheme return_url.
     */
    public void startAlipayPay(final String actionId, final String payType) {
        if(isAlipayInstalled()) {
            final GetPay_UrlRequest mRequest = new GetPay_UrlRequest();
            final ApiRequestHelper<AllinPayResponse> apiHelper = new ApiRequestHelper<AllinPayResponse>();


            mRequest.setNamespace("order");
            mRequest.setType("getPayUrl");
            mRequest.setOrder_action_id(actionId);
            mRequest.setPay_type(payType);
            mRequest.setReturn_url("shopappalipayyushouquan://");

            apiHelper.queryForLoading(mRequest, AllinPayResponse.class, new ResponseCallback<AllinPayResponse>() {
                @Override
                public void onResponse(AllinPayResponse response) {
                    if (AllinPayResponse.isSuccess(response)) {
                        KJLoger.d("花呗", "========" + response.getData().getUrl());
                        // The action id is cached on every successful reply, before the URL is
                        // checked, so it is stored even when the error dialog follows.
                        SessionCache.setOrderActionId(actionId);
                        // A null or empty URL shows the error dialog instead of launching an
                        // intent.
                        if (response.getData().getUrl() != null && response.getData().getUrl().length() > 0) {
                            Uri uri = Uri.parse(response.getData().getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } else {
                            activity.showDialogError("支付异常LZF001");
                        }
                    } else {
                        activity.showDialog(response);
                    }
                }
            });
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            //设置显示的内容
            builder.setMessage("是否下载并安装支付宝?");
            //添加确定按钮点击事件
            builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://m.alipay.com");
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
            });
            //添加返回按钮点击事件
            builder.setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * mode controls two separate steps. The action id is sent only when mode is "C", and a reply
     * saying the agreement is already signed starts payment only when mode is "CP". For example,
     * with "C" the id is sent and a signed reply does nothing further. With "CP" no id is sent and
     * a signed reply calls startAlipayPay(actionId, payType).
     */
    public void signAlipayAgreement(final String actionId, final String payType, final String mode) {
        if(isAlipayInstalled()) {
            final GetPay_UrlRequest mRequest = new GetPay_UrlRequest();
            final ApiRequestHelper<ZM_PayUrlResponse> apiHelper = new ApiRequestHelper<ZM_PayUrlResponse>();


            mRequest.setNamespace("order");
            mRequest.setType("alicpayUserAgreementSign");
            mRequest.setReturn_url("shopapp://ZhiMaQY");
            if(mode.equals("C"))
                mRequest.setAction_id(actionId);

            apiHelper.queryForLoading(mRequest, ZM_PayUrlResponse.class, new ResponseCallback<ZM_PayUrlResponse>() {
                @Override
                public void onResponse(ZM_PayUrlResponse response) {
                    if (ZM_PayUrlResponse.isSuccess(response)) {
                        // Both values are saved on every successful reply, before either branch
                        // runs, whether or not the agreement is already signed.
                        SessionCache.setValue("CPid", actionId);
                        SessionCache.setValue("CPtype", payType);
                        // getIsSign is compared with the string "true"; any other value leads to
                        // the signing URL.
                        if (response.getData().getIsSign().equals("true")) {
                            if (mode.equals("CP")) {
                                startAlipayPay(actionId, payType);
                            }
                        } else {
                            // When the agreement is not signed, the server's appUrl is opened to
                            // sign it; an empty appUrl shows the error dialog.
                            if (response.getData().getAppUrl() != null && response.getData().getAppUrl().length() > 0) {
                                Uri uri = Uri.parse(response.getData().getAppUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);
                            } else {
                                activity.showDialogError("支付异常LZF001");
                            }
                        }
                    } else {
                        activity.showDialog(response);
                    }
                }
            });
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            //设置显示的内容
            builder.setMessage("是否下载并安装支付宝?");
            //添加确定按钮点击事件
            builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://m.alipay.com");
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
            });
            //添加返回按钮点击事件
            builder.setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Requests a pay URL in namespace "yswx", keyed by order id, with a return_url from the
     * caller. Unlike startAlipayPay, it writes nothing to SessionCache.
     */
    public void startYswxPay(final String orderId, final String returnUrl) {
        if(isAlipayInstalled()) {
            final GetPay_UrlRequest mRequest = new GetPay_UrlRequest();
            final ApiRequestHelper<AllinPayResponse> apiHelper =  new ApiRequestHelper<AllinPayResponse>();

            mRequest.setNamespace("yswx");
            mRequest.setType("getPayUrl");
            mRequest.setOrder_id(orderId);
            mRequest.setReturn_url(returnUrl);

            apiHelper.queryForLoading(mRequest, AllinPayResponse.class, new ResponseCallback<AllinPayResponse>() {
                @Override
                public void onResponse(AllinPayResponse response) {
                    if(AllinPayResponse.isSuccess(response)){
                        KJLoger.d("花呗","========"+response.getData().getUrl());
                        if (response.getData().getUrl() != null && response.getData().getUrl().length() > 0) {
                            Uri uri = Uri.parse(response.getData().getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } else {
                            activity.showDialogError("支付异常LZF001");
                        }
                    }else{
                        activity.showDialog(response);
                    }
                }
            });
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            //设置显示的内容
            builder.setMessage("是否下载并安装支付宝?");
            //添加确定按钮点击事件
            builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://m.alipay.com");
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
            });
            //添加返回按钮点击事件
            builder.setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private boolean isAlipayInstalled() {
        PackageManager manager = activity.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return  true;
        }
        return  false;
    }
}
