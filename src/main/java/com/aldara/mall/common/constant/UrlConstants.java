/*
 * Holds web page addresses, service endpoints, image folders and a parameter string as
 * compile-time string constants. Several values end in a question mark, a slash, or a parameter
 * name with an empty value such as token=. Text joined onto such a value completes it directly: a
 * query string, a file name, or the missing parameter value. Callers therefore append text without
 * adding a separator.
 */
package com.aldara.mall.common.constant;

/**
 * URL常量
 */
public interface UrlConstants {

    String agreementMpUrl = "https://www.webshop.example/app/mpAgreementM.html";
    String productUrl = "https://www.webshop.example/app/product.html";
    String orderRenewUrl = "https://www.webshop.example/app/orderRenew.html";
    /**
     * Ends with ?, so any text appended directly becomes its query string.
     */
    String productDetailsUrl = "https://www.webshop.example/app/product_details.html?";
    String listASmartPhoneUrl = "https://www.webshop.example/app/listA.html?short=1&ecpid=2&name=智能手机";
    String explainUrl = "https://www.webshop.example/app/explain.html?";
    String zujiAgreementMUrl = "https://www.webshop.example/app/zujiAgreementM.html?";
    String mpAgreementMUrl = "https://www.webshop.example/app/mpAgreementM.html?";
    String agreementListUrl = "https://www.webshop.example/app/agreementList.html?pageHtml=app";
    /**
     * Ends with token= and no value. Appending a token fills that parameter, so appending abc
     * makes the query end in token=abc.
     */
    String alipayMessageUrl = "https://www.webshop.example/app/alipay3.0/Message.html?pageHtml=app&token=";
    String qqAppUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.aldara.mall";
    /**
     * This and the next two values are image folders ending in a slash, so a file name can be
     * appended directly.
     */
    String bankImageUrl = "https://pic.backend.example/fileserver/image/bank/";
    String capacityImageUrl = "https://pic.backend.example/fileserver/image/capacity/android/mipmap-xhdpi/";
    String colorImageUrl = "https://pic.backend.example/fileserver/image/color/android/mipmap-xhdpi/";
    String wxAppId = "YOUR_WX_APP_ID";
    /**
     * Not a web address but key=value pairs joined by ampersands, with no base address and no
     * leading question mark.
     */
    String alipayAuthParamsUrl = "apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=YOUR_ALIPAY_PID&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=20141225xxxx&sign=YOUR_SIGN&sign_type=RSA";
    String funsJuneUrl = "http://www.webshop.example/app/active/funs_june/index.html";
    String alipayAuthCallbackUrl = "https://www.webshop.example/app/alipay/authcallback.html";
    /**
     * Ends with ?, so request parameters are appended directly.
     */
    String apiInterfaceUrl = "https://api.backend.example/mobile/interface.do?";
    /**
     * A base folder with a trailing slash, onto which page names can be appended.
     */
    String appBaseUrl = "https://www.webshop.example/app/";
    /**
     * Ends with auth_code=, so the code appended directly becomes that parameter's value.
     */
    String authTokenUrl = "https://api.backend.example/mobile/getAuthToken.do?auth_code=";
    String picServletUrl = "https://pic.backend.example/picIntefaceServlet";
    String alipay30BaseUrl = "https://www.webshop.example/app/alipay3.0/";
    /**
     * Its last parameter is token=, so the token is appended after version=2018 without a
     * separator.
     */
    String alipay30IndexUrl = "https://www.webshop.example/app/alipay3.0/index_new.html?pageHtml=app&version=2018&token=";
    String alipay30ListClassUrl = "https://www.webshop.example/app/alipay3.0/listClass.html?saNo=A&pageHtml=app&version=2018";
    String huishouIndexUrl = "https://www.webshop.example/app/huishou/1.0/index.html?pageHtml=app&version=2018";
    String weixiuIndexUrl = "https://www.webshop.example/app/weixiu/online/index.html?saNo=99&pageHtml=app&version=2018";
    String alipay30ListClassDUrl = "https://www.webshop.example/app/alipay3.0/listClass.html?saNo=D&pageHtml=app&version=2018";
    /**
     * This and the next three pages end in token= in the same way, each ready for a token to be
     * appended.
     */
    String inviteUrl = "https://www.webshop.example/app/integral/Invite2.html?pageHtml=app&token=";
    String vipUrl = "https://www.webshop.example/app/integral/vip.html?pageHtml=app&token=";
    String myLedouUrl = "https://www.webshop.example/app/integral/myLedou.html?pageHtml=app&token=";
    String integralIndexUrl = "https://www.webshop.example/app/integral/index.html?pageHtml=app&token=";
    String userEvaluateUrl = "https://www.webshop.example/app/alipay3.0/userMyEvaluate.html?pageHtml=app&token=";
    String userFaqUrl = "https://www.webshop.example/app/alipay3.0/userFAQ.html?pageHtml=app";
    String userAboutUrl = "https://www.webshop.example/app/alipay3.0/userAbout.html";
    String nonsupportUrl = "https://www.webshop.example/app/alipay3.0/nonsupport.html?pageHtml=app";
    String packageUrl = "https://www.webshop.example/app/Package.html ";
    String mdEvaluateUrl = "https://www.webshop.example/app/md_evaluate.html";
    String productDetUrl = "https://www.webshop.example/app/product_det.html";
    /**
     * A host root ending in a slash, so paths can be appended directly.
     */
    String huishouBaseUrl = "https://huishou.webshop.example/";
    String useAgreementUrl = "https://www.webshop.example/app/UseAgreement.html";
    /**
     * Ends with ?, so the appended text forms the whole query.
     */
    String zujiAgreementUrl = "https://www.webshop.example/app/zujiAgreement.html?";
    String mpAgreementUrl = "https://www.webshop.example/app/mpAgreement.html";

}
