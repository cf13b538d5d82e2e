/*
 * Holds app-wide constants: numeric state, type and mode values, endpoint path names, common key
 * names, and string and integer codes. Every field of an interface is implicitly public, static
 * and final, and each one here is set from a literal, so each is a compile-time constant. The Java
 * compiler copies these values into any class that reads them, so after a value changes, every
 * dependent class must be recompiled or it keeps the old value. The interface has no methods and
 * no mutable state, so callers need no particular order of use.
 */
package com.aldara.mall.common.constant;

/**
 * The interface only holds constants. A class that implements it can use the names unqualified,
 * and any other code reads them as ApiConstants.name.
 */
public interface ApiConstants {

    //分页
    int pageSize = 24;

    /**
     * 状态参数
     */

    //零
    int stateNone = 0;
    //一
    int stateFirst = 1;
    //二
    int stateSecond = 2;

    /**
     * 操作模式
     */
    //零
    int typeZero = 0;
    //一
    int typeOne = 1;
    //二
    int typeTwo = 2;
    //三
    int typeThree = 3;

    //零
    int modeZero = 0;
    //一
    int modeOne = 1;

    //API接口
    String loginPath = "login";
    /**
     * Each path value is a bare name with no slash, extension or query string. Matching is
     * case-sensitive, so registerOrLogin and register are separate values.
     */
    String registerOrLoginPath = "registerOrLogin";
    String loginFlagQueryPath = "loginFlagQuery";
    String registerPath = "register";
    String resetPwdPath = "resetpwd";
    String appButtomPath = "getAppButtom";
    String updateUserPasswordPath = "updateuserpassword";
    String receiptAddressPath = "receiptaddress";
    String userInfoPath = "userinfo";
    String userInfoByIdPath = "userinfobyid";
    String provincePath = "getProvince";
    String areaPath = "getArea";
    String areaChildPath = "getAreaChild";
    String updateUserPath = "updateuser";
    String loginOffPath = "loginOff";
    String authTokenPath = "getAuthToken";
    /**
     * The name marks this as a key rather than a path, although it sits among the paths. Its value
     * is the plain word token.
     */
    String tokenKey = "token";
    String receiveCouponPath = "receiveCoupon";
    String useCouponPath = "useCoupon";
    String specificationPath = "getSpecification";
    String productListPath = "getProductList";
    String goodsListSimplePath = "getGoodsListSimple";
    String havePhonePath = "havePhone";
    String eachDeductPath = "eachDeduct";
    String feedbackPath = "feedback";
    String queryOrderDetailPath = "queryOrderDetail";
    String rentToSaleSettlePath = "rentToSaleSettle";
    String postOrderToSalePath = "postOrderToSale";
    String toSalePayUrlPath = "getToSalePayUrl";
    /**
     * Holds the same string as receiveCouponPath, so String.equals gives true between the two.
     */
    String receiveCouponAltPath = "receiveCoupon";
    /**
     * cancelorder here and cancelOrder in cancelOrderUpperPath differ only in letter case. A
     * case-sensitive comparison treats them as different.
     */
    String cancelOrderPath = "cancelorder";
    String cancelSendGoodsPath = "cancelSendGoods";
    String confirmSendGoodsPath = "confirmSendGoods";
    String evaluateOrderPath = "evaluateorder";
    String evaluateGoodsPath = "evaluategoods";
    String dicListPath = "getDicList";
    String bankListPath = "getBankList";
    String addThirdLoginPath = "addthirdlogin";
    String addThirdLoginAppPath = "addthirdloginApp";
    String relieveThirdLoginPath = "relievethirdlogin";
    String thirdLoginQueryPath = "thirdloginQuery";
    String thirdLoginPath = "thirdlogin";
    /**
     * Same value as dicListPath. dicListThirdPath further down holds it again.
     */
    String dicListAltPath = "getDicList";
    String addReceiptAddressPath = "addreceiptaddress";
    /**
     * getVipPonitSum and getVipPonit share a prefix but are separate strings. The spelling is part
     * of the value sent.
     */
    String vipPointSumPath = "getVipPonitSum";
    String delReceiptAddressPath = "delreceiptaddress";
    String updateReceiptAddressPath = "updatereceiptaddress";
    String vipPointPath = "getVipPonit";
    String inviteListPath = "getInviteList";
    String vipMoneyPath = "getVipMoney";
    String vipMoneyHistoryPath = "getVipMoneyHistory";
    String queryBankCardPath = "querybankcard";
    String cashByAlipayPath = "cashByAlipay";
    String picConfigPath = "getPicConfig";
    String listGoodsBySignPath = "listGoodsBySign";
    String listGoodsPath = "listGoods";
    String storeListPath = "storelist";
    String listGoodsStoreHotPath = "listGoodsStorehot";
    String evaluateStorePath = "evaluatestore";
    String renewOrderPath = "reneworder";
    String saveExitOrderPath = "saveexitorder";
    String concatByActionIdPath = "getConcatByActionId";
    String saveFranchiseOrderPath = "savefranchiseorder";
    String onlineMakeStorePath = "onlinemakestore";
    String franchiseOrderPath = "franchiseorder";
    String queryStoreByStoreCodePath = "querystorebystorecode";
    String exitSupplierListPath = "getExitSupplierList";
    String getCouponPath = "getCoupon";
    String couponListPath = "getCouponList";
    /**
     * A snake_case key placed among the path names.
     */
    String userInfoKey = "user_info";
    String appInsertVersionPath = "appInsertVersion";
    String goodsPricePath = "getGoodsPrice";
    String completeSignAndPayPath = "completeSignAndPay";
    String decryptAndVerifySignPath = "decryptAndVerifySign";
    String signPath = "getSign";
    String payUrlPath = "getPayUrl";
    String alipayAppPath = "alipayapp";
    /**
     * Holds the same string as payUrlPath.
     */
    String payUrlAltPath = "getPayUrl";
    String alipayUserAgreementSignPath = "alicpayUserAgreementSign";
    String wxAppPath = "wxapp";
    String appPayTypeExPath = "getAppPayTypeEx";
    /**
     * allinpay and allincpay differ by a single letter and are distinct values.
     */
    String allinpayPath = "allinpay";
    String allincpayPath = "allincpay";
    String exitCheckPath = "exitCheck";
    String mpCheckPath = "mPCheck";
    String listGoodsOtherPath = "listGoodsOther";
    String goodsByGoodsIdPath = "getGoodsByGoodsId";
    String goodsByProductIdSpePath = "getGoodsByProductIdSpe";
    String secKillCreditOtherPath = "secKillCreditOther";
    String zhimaRenZhengPath = "zhimaRenZheng";
    String zhimaFacePath = "zhimaFace";
    String zhimaFaceAuthCallbackPath = "zhimaFaceAuthCallBack";
    String shareProductUrlPath = "shareProductUrl";
    String pushDetailPath = "getPushDetail";
    String zhimaAuthInfoAuthorizePath = "zhimaAuthInfoAuthorize";
    String zhimaAuthCallbackPath = "zhimaAuthCallBack";
    String queryOrderListPath = "queryorderList";
    String queryAppOrderListPath = "queryapporderlist";
    String saveLeaseOrderPath = "saveleaseorder";
    String orderListPath = "getOrderList";
    String historyPath = "getHistory";
    /**
     * The mixed-case counterpart of cancelOrderPath.
     */
    String cancelOrderUpperPath = "cancelOrder";
    String orderDetailPath = "getOrderDetail";
    String addBankCardPath = "addbankcard";
    String delBankCardPath = "delbankcard";
    String cashPath = "cash";
    String pushListPath = "getPushList";
    String contentByIdPath = "getContentById";
    String pushWithTypePath = "getPushWithType";
    String readAppMessagePath = "readAppMessage";
    String appMessageNumPath = "getAppMessageNum";
    String sfExpressInfoPath = "sfexpressInfo";
    String mealDetailPath = "getMealDetail";
    String forceUpdatePath = "forceUpdate";
    String delAppMessagePath = "delAppMessage";
    String qrCodePayUrlPath = "getQRCoderPayUrl";
    /**
     * A third constant holding getDicList.
     */
    String dicListThirdPath = "getDicList";
    String renewCheckPath = "renewCheck";
    String queryOrderDetailByTypePath = "queryOrderDetailByType";
    String addSpreadPath = "addSpread";
    String spreadListPath = "getSpreadList";
    String userIsExtendPath = "userIsExtend";
    //常用的键名
    String firstLoadKey = "first_load";
    String balanceKey = "balance";
    String couponKey = "coupon";
    String namespaceKey = "namespace";
    String typeKey = "type";
    /**
     * Path constants reappear inside the key block from here through signInPath. They keep the
     * Path suffix used earlier.
     */
    String isZhiMaAuthByUseridPath = "isZhiMaAuthByUserid";
    String saveUserInfoPath = "saveUserInfo";
    String checkZhimaStatusPath = "checkZhimaStatus";
    String queryZhimaOrderInfoPath = "queryZhimaOrderInfo";
    String sendMessagePath = "sendMessage";
    String signInPath = "signIn";
    /**
     * The key block resumes. storeAltKey and orderPayAltKey below repeat storeKey and orderPayKey.
     */
    String orderKey = "order";
    String shgKey = "shg";
    String yswxKey = "yswx";
    String storeKey = "store";
    String baseKey = "base";
    String baseAltKey = "base";
    String productKey = "product";
    String productAltKey = "product";
    String storeAltKey = "store";
    String beanShopKey = "beanShop";
    String b2bKey = "b2b";
    String orderPayKey = "orderPay";
    String alipayKey = "alipay";
    String zimaKey = "zima";
    String orderPayAltKey = "orderPay";
    String productAlt2Key = "product";
    String pushKey = "push";
    String cashKey = "cash";
    String bankCardKey = "bankCard";
    String pointKey = "point";
    /**
     * A value rather than a key: the literal string yes.
     */
    String yesValue = "yes";
    String vipIdKey = "vip_id";
    String zhimaInfoKey = "zhima_info";
    /**
     * Unlike the snake_case keys around it, this value is in mixed case, and its exact casing is
     * part of the string.
     */
    String isZhimaStatusKey = "IsZhimaStatus";
    String idCardKey = "id_card";
    /**
     * Two string codes with the letter S followed by four digits, then the one-letter string E.
     */
    String codeSuccessS0000 = "S0000";
    String codeSuccessS1000 = "S1000";
    String errorCodeE = "E";
    /**
     * Consecutive integer codes 1000 to 1003. They are ints, so 1000 here and the string S1000
     * above are different types and never compare equal.
     */
    int code1000 = 1000;
    int code1001 = 1001;
    int code1002 = 1002;
    int code1003 = 1003;
    /**
     * Named integers zero through six, whose names only spell out their values.
     */
    int zero = 0;
    int one = 1;
    int two = 2;
    int three = 3;
    int four = 4;
    int five = 5;
    int six = 6;
    /**
     * Consecutive integer codes 20 through 23.
     */
    int code20 = 20;
    int code21 = 21;
    int code22 = 22;
    int code23 = 23;
}
