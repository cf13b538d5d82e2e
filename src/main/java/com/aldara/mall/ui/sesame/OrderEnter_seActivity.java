/*
 * Confirms a lease order for one goods item after a sesame credit check, then hands payment to
 * Alipay. Opened with a scheme URI, it sends the URI's encrypted params and sign to the server for
 * verification. Opened with a "goods_id" extra, it treats the check as passed. Once the check
 * passes, the price request runs, and only its success starts the address request. That chain
 * fills the fields the order later needs: goodsId, addId and the price texts. The lease term is
 * fetched lazily on first tap, and the address picker answers through onActivityResult with
 * request code 3. zhimaVerified, zmGoodsId and schemeUri decide which step the retry buttons
 * repeat. Every exit path also finishes DeclareActivity and UserInfo_seActivity on the KJ activity
 * stack.
 */
package com.aldara.mall.ui.sesame;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Address_list;
import com.aldara.mall.bean.api.request.Address_listRequest;
import com.aldara.mall.bean.api.request.GoodsPriceRequest;
import com.aldara.mall.bean.api.request.Lease_DateRequest;
import com.aldara.mall.bean.api.request.OrderEnter_se_Request;
import com.aldara.mall.bean.api.request.ZMRequest;
import com.aldara.mall.bean.api.response.Address_listResponse;
import com.aldara.mall.bean.api.response.GoodsPriceResponse;
import com.aldara.mall.bean.api.response.Lease_DateResponse;
import com.aldara.mall.bean.api.response.ZM_PayUrlResponse;
import com.aldara.mall.bean.api.response.ZM_RZReultResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.character.picker.DatePopup;
import com.aldara.mall.common.tools.utils.money.MoneyUtils;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.aldara.mall.ui.address.AddSelectActivity;
import com.aldara.mall.util.MyBitmapLoad;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 订单确认（芝麻认证）
 */

public class OrderEnter_seActivity extends CoreActivity {
    /**
     * Goods id that drives the price and lease-term requests, taken either from the credit
     * result's good_id or from the "goods_id" extra.
     */
    private String zmGoodsId;
    /**
     * Goods id returned by the price response and sent as order_goods_id; it stays null until a
     * price load succeeds.
     */
    private String goodsId;
    /**
     * Root layout whose height is compared with the window's root view height to tell whether the
     * soft keyboard is open.
     */
    @BindView(id = R.id.activity_orderenter_se)
    private RelativeLayout rootLayout;
    /**
     * Shown in place of the scroll content and commit bar whenever a request ends in the empty,
     * no-network or error state.
     */
    @BindView(id = R.id.lin_orderenter_se_activityempty)
    private LinearLayout emptyLayout;
    /**
     * Tapping it opens the lease-term popup, and it also serves as the popup's anchor view.
     */
    @BindView(click = true, id = R.id.rela_orderenter_se_date)
    private RelativeLayout dateLayout;
    /**
     * submitOrder parses the leading number of this text, so it must read like "12个月".
     */
    @BindView(id = R.id.tv_orderenter_se_date)
    private TextView dateText;//租期
    /**
     * This view and noAddressLayout both open the address picker from widgetClick.
     */
    @BindView(click = true, id = R.id.lin_orderenter_se_add)
    private LinearLayout addLayout;
    @BindView(id = R.id.tv_ordrenter_se_name)
    private TextView consigneeText;//收件人
    @BindView(id = R.id.tv_orderenter_se_phone)
    private TextView phoneText;//手机号
    @BindView(id = R.id.tv_orderenter_se_address)
    private TextView addressText;//地址
    @BindView(click = true, id = R.id.rela_orderenter_se_info)
    private RelativeLayout infoLayout;
    /**
     * Non-empty text here makes the order carry is_receipt "1" with this text as the receipt name.
     */
    @BindView(id = R.id.et_orderenter_se_info2)
    private EditText receiptEdit;//发票
    @BindView(click = true, id = R.id.rela_orderenter_se_msg)
    private RelativeLayout msgLayout;
    @BindView(id = R.id.et_orderenter_se_msg)
    private EditText msgEdit;//备注
    /**
     * Hidden in every empty or error state, and also while the soft keyboard is judged open.
     */
    @BindView(id = R.id.lin_orderenter_se_commit)
    private LinearLayout commitLayout;
    @BindView(click = true, id = R.id.bt_orderenter_se_commit)
    private Button commitButton;
    @BindView(id = R.id.tv_orderenter_se_rent)
    private TextView rentText;//月租金
    /**
     * Filled from MoneyUtils.formatTotal with freeDutyCash and monsCreditPrice, and only when both
     * are non-null.
     */
    @BindView(id = R.id.tv_orderenter_se_price)
    private TextView priceText;//总额
    /**
     * This field and agreeText show the same freeDutyCash value, or fixed zero texts when it is
     * zero.
     */
    @BindView(id = R.id.tv_orderenter_se_expay)
    private TextView expayText;//芝麻预付款
    @BindView(id = R.id.tv_orderenter_se_agree2)
    private TextView agreeText;//协议金额
    @BindView(click = true, id = R.id.rela_orderenter_se_agree)
    private RelativeLayout agreeLayout;
    /**
     * Shown when no address is available, and doubles as a button into the address picker.
     */
    @BindView(click = true, id = R.id.rela_orderenter_se_noaddress)
    private RelativeLayout noAddressLayout;
    /**
     * Made visible once an address is loaded from the list or returned by the picker.
     */
    @BindView(id = R.id.rela_orderenter_se_address)
    private RelativeLayout addressLayout;

    @BindView(id = R.id.im_orderenter_se_img)
    private ImageView goodsImage;//商品图片
    @BindView(id = R.id.tv_orderenter_se_goodsname)
    private TextView goodsNameText;//商品名
    @BindView(id = R.id.tv_orderenter_se_color)
    private TextView colorText;//颜色
    /**
     * Gets the name of any spec entry whose specification is not 1; colorText gets those equal to
     * 1.
     */
    @BindView(id = R.id.tv_orderenter_se_values)
    private TextView valuesText;//容量
    @BindView(id = R.id.scroll_orderenter_se_content)
    private ScrollView contentScroll;
    //弹出页
    private Dialog toastDialog;

    /**
     * Address currently shown; it is set from the default-address search or from the picker
     * result.
     */
    private Address_list selectedAddress;
    /**
     * Id of the chosen address, sent as area_id and passed to the picker as "add_id"; it is reset
     * to "-100" when the picker returns no address.
     */
    private String addId = "-100";
    private String productId;
    private String productName;
    private DatePopup datePopup;
    /**
     * Lease-term labels; while this list is empty, each tap on the term row fetches them again
     * instead of showing the popup.
     */
    private List<String> dateList = new ArrayList<>();
    private String monsCreditPrice;
    /**
     * Shown as the monthly rent and used with freeDutyCash for the total.
     */
    private String monCreditPrice;
    private String goodsName;
    /**
     * Stored as text via String.valueOf; the values "0", "0.0" and "0.00" switch the UI to the
     * zero display.
     */
    private String freeDutyCash;
    /**
     * Recomputed on every submit from whether the invoice field has text.
     */
    private String isReceipt = "0";
    /**
     * 0 until the credit check succeeds or a goods id arrives by extra, then 1; the retry buttons
     * read it to pick the step to repeat.
     */
    private int zhimaVerified = 0;
    private String fullAddress;
    /**
     * Kept so a retry can resend the same credit check.
     */
    private Uri schemeUri;

    @Override
    public void setRootView() {

        setContentView(R.layout.activity_order_enter_se);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        // Bound before any request runs, so the empty-state buttons work for whichever request
        // fails first.
        bindRetryButtons();
        // 获取 Scheme 中的参数
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        String uriStr = intent.getDataString();
        schemeUri = intent.getData();
        // Opened through a scheme URI, the page first checks the credit result it carries. Opened
        // from ZMShouQuanActivity, whose callback already passed the check, it loads the goods.
        if (schemeUri != null) {
            titleBar.tvTitle.setText("芝麻认证结果查询");
            // Price and address loads only start from this check's success callback.
            checkZhimaAuth(schemeUri);
        } else if (intent.getStringExtra("goods_id") != null) {
            // The extra path skips the credit check entirely, so retries go straight to the price
            // load.
            zhimaVerified = 1;
            zmGoodsId = intent.getStringExtra("goods_id");
            titleBar.tvTitle.setText("确认订单");
            loadGoodsPrice(zmGoodsId);
        }
        // The title-bar back arrow closes the same activities as the hardware back key and the
        // error dialog.
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toastDialog != null) {
                    toastDialog.dismiss();
                }
                KJActivityStack.create().finishActivity(DeclareActivity.class);
                KJActivityStack.create().finishActivity(UserInfo_seActivity.class);
                finish();
            }
        });
    }
    /**
     * 验证当前用户是否满足芝麻分的条件
     */
    private void checkZhimaAuth(Uri schemeUri) {
        if (schemeUri != null) {
            // Both query values are URL-encoded before being put into the verification request.
            String EncParam = schemeUri.getQueryParameter("params");
            String EncSign = schemeUri.getQueryParameter("sign");
            ZMRequest request = new ZMRequest();
            request.setNamespace("zima");
            request.setType("decryptAndVerifySign");
            request.setFlag("1");
            request.setParams(SystemTool.urlEncode(EncParam));
            request.setSign(SystemTool.urlEncode(EncSign));
            remote.queryForLoading(request, ZM_RZReultResponse.class, new ResponseCallback<ZM_RZReultResponse>() {
                @Override
                public void onResponse(ZM_RZReultResponse response) {
                    if (ZM_RZReultResponse.isSuccess(response)) {
                        // These two fields are set before the flags are inspected, so even when an
                        // error dialog follows, a retry would load prices instead of rechecking.
                        zhimaVerified = 1;
                        zmGoodsId = response.getData().getGood_id();
                        String is_risk = response.getData().getIs_risk();
                        String isScore = response.getData().getIsScore();
                        String isMatched = response.getData().getIsMatched();
                        String zhima_score = response.getData().getZhima_score();
                        // Only the combination of is_risk "false", isMatched "false" and isScore
                        // "true" continues to the price load.
                        if (is_risk != null && isMatched != null && isScore != null && is_risk.equals("false")
                                && isMatched.equals("false") && isScore.equals("true")) {
                            titleBar.tvTitle.setText("确认订单");
                            loadGoodsPrice(zmGoodsId);
                        } else if ("false".equals(isScore)) {
                            showErrorDialog("您的芝麻信用分为" + zhima_score + "分，未达到免押金租赁标准。");
                        } else if (is_risk != null && isMatched != null && isScore != null) {
                            if (is_risk.equals("false") && isMatched.equals("true") && isScore.equals("true")) {
                                showErrorDialog("您未通过芝麻信用授权(LZ001)。");
                            } else if (is_risk.equals("true") && isMatched.equals("false") && isScore.equals("true")) {
                                showErrorDialog("您未通过芝麻信用授权(LZ002)。");
                            } else if (is_risk.equals("false") && isMatched.equals("true") && isScore.equals("false")) {
                                showErrorDialog("您未通过芝麻信用授权(LZ003)。");
                            } else if (is_risk.equals("true") && isMatched.equals("false") && isScore.equals("false")) {
                                showErrorDialog("您未通过芝麻信用授权(LZ004)。");
                            } else if (is_risk.equals("true") && isMatched.equals("true") && isScore.equals("true")) {
                                showErrorDialog("您未通过芝麻信用授权(LZ005)。");
                            } else if (is_risk.equals("true") && isMatched.equals("true") && isScore.equals("false")) {
                                showErrorDialog("您未通过芝麻信用授权(LZ006)。");
                            } else {
                                showErrorDialog("您未通过芝麻信用授权(LZ007)。");
                            }
                        } else {
                            // Reached when some flag is null and isScore is not "false".
                            showErrorDialog("您未通过芝麻信用授权。");
                        }
                    } else if (response.getCode().equals("E0047")) {
                        String isScore = response.getData().getIsScore();
                        String zhima_score = response.getData().getZhima_score();
                        if (isScore != null && isScore.equals("false")) {
                            showErrorDialog("您的芝麻信用分为" + zhima_score + "分，未达到免押金租赁标准(≥750分)。");
                        } else {
                            showErrorDialog("您未通过芝麻信用授权。");
                        }
                    } else if (response.getCode().equals("E0001")) {
                        // For this code the server's own message is shown in the blocking dialog.
                        showErrorDialog(response.getMsg());
                    } else if (response.getCode().equals("S1000")) {
                        contentScroll.setVisibility(View.GONE);
                        commitLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        activityEmpty.lin_empty_show();
                    } else {
                        // For any other code, no network shows the internet view; otherwise a
                        // toast plus the error view is shown, and both views carry retry buttons.
                        if (!GeneralResponse.isNetworkAvailable(activity)) {
                            contentScroll.setVisibility(View.GONE);
                            commitLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            activityEmpty.lin_internet_show();
                        } else {
                            showToast(response);
                            contentScroll.setVisibility(View.GONE);
                            commitLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            activityEmpty.lin_error_show();
                        }

                    }
                }
            });
        }
    }

    /**
     * 请求网络 加载商品价格
     *
     * @param id
     */
    private void loadGoodsPrice(String id) {
        GoodsPriceRequest request = new GoodsPriceRequest();
        request.setNamespace("product");
        request.setType("getGoodsPrice");
        // The id passed in is zmGoodsId, from either the credit result or the extra.
        request.setGoodsId(id);
        remote.queryForLoading(request, GoodsPriceResponse.class, new ResponseCallback<GoodsPriceResponse>() {
            @Override
            public void onResponse(GoodsPriceResponse response) {
                if (GoodsPriceResponse.isSuccess(response)) {
                    // Each value is stored as text and formatted only when displayed.
                    freeDutyCash = String.valueOf(response.getData().getFreeDutyCash());
                    productId = String.valueOf(response.getData().getProductId());
                    goodsId = String.valueOf(response.getData().getGoodsId());
                    monCreditPrice = String.valueOf(response.getData().getMonCreditPrice());
                    monsCreditPrice = String.valueOf(response.getData().getMonsCreditPrice());
                    productName = response.getData().getSpeInfo().getProduct_name();
                    goodsName = response.getData().getGoodsName();
                    if (freeDutyCash != null) {
                        // Zero may come back as "0", "0.0" or "0.00"; any of these shows "¥ 0.00"
                        // and the free-deductible label, otherwise both fields show the formatted
                        // amount.
                        if (freeDutyCash.equals("0") || freeDutyCash.equals("0.00") || freeDutyCash.equals("0.0")) {
                            expayText.setText("¥ 0.00");
                            agreeText.setText("赠送免赔");
                        } else {
                            expayText.setText("¥" + MoneyUtils.format(freeDutyCash));
                            agreeText.setText("¥" + MoneyUtils.format(freeDutyCash));
                        }
                    }
                    if (productName != null) {
                        goodsNameText.setText(productName);
                    }
                    // 获取颜色规格的集合大小  给规格赋值
                    for (int i = 0; i < response.getData().getSpeInfo().getSpe_valuejson().size(); i++) {
                        if (response.getData().getSpeInfo().getSpe_valuejson().get(i).getSpecification() == 1) {
                            colorText.setText("颜色：" + response.getData().getSpeInfo().getSpe_valuejson().get(i).getName());
                        } else {
                            valuesText.setText("容量：" + response.getData().getSpeInfo().getSpe_valuejson().get(i).getName());
                        }
                    }
                    if (monsCreditPrice != null) {
                        rentText.setText("¥" + MoneyUtils.format(monsCreditPrice));
                    }
                    if (monsCreditPrice != null && freeDutyCash != null) {
                        priceText.setText("¥" + MoneyUtils.formatTotal(freeDutyCash, monsCreditPrice));
                    }
                    // Falls back to the lost-product image when loading fails.
                    MyBitmapLoad.display(OrderEnter_seActivity.this, goodsImage, response.getData().getSpeInfo().getImage_small(), R.mipmap.img_product_lose);
                    // Addresses are requested only after prices succeed, so the content becomes
                    // visible only when both loads have worked.
                    loadAddressList();
                } else if (response.getCode().equals("S1000")) {
                    contentScroll.setVisibility(View.GONE);
                    commitLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    activityEmpty.lin_empty_show();
                } else {
                    if (!GeneralResponse.isNetworkAvailable(activity)) {
                        contentScroll.setVisibility(View.GONE);
                        commitLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        activityEmpty.lin_internet_show();
                    } else {
                        showToast(response);
                        contentScroll.setVisibility(View.GONE);
                        commitLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        activityEmpty.lin_error_show();
                    }

                }
            }
        });
    }

    /**
     * 请求网络加载默认地址
     */
    private void loadAddressList() {
        // 请求订单确认页需要的数据
        ApiRequestHelper<Address_listResponse> helper = new ApiRequestHelper<>();
        final Address_listRequest request = new Address_listRequest();
        request.setType("receiptaddress");
        request.setNamespace("order");
        // Goes through a new ApiRequestHelper rather than the shared remote used by the other
        // requests.
        helper.queryForLoading(request, Address_listResponse.class, new ResponseCallback<Address_listResponse>() {
            @Override
            public void onResponse(Address_listResponse response) {
                if (Address_listResponse.isSuccess(response)) {
                    // Only this success path reveals the scroll content and the commit bar.
                    emptyLayout.setVisibility(View.GONE);
                    activityEmpty.hidden();
                    contentScroll.setVisibility(View.VISIBLE);
                    commitLayout.setVisibility(View.VISIBLE);
                    // A success carrying S1000 means no address, so the placeholder row is shown
                    // instead.
                    if (response.getCode().equals("S1000")) {
                        noAddressLayout.setVisibility(View.VISIBLE);
                    } else {
                        //获取默认地址
                        //解析收货地址
                        int index = 0;
                        String isD = "";
                        // If several entries are marked "Y", the last one wins; for example, flags
                        // N, Y, Y give index 2.
                        for (int i = 0; i < response.getData().size(); i++) {
                            isD = response.getData().get(i).getIs_default();
                            if (isD.equals("Y")) {
                                index = i;
                            }
                        }
                        // If no entry is "Y", index stays 0, so both branches show element 0 and
                        // fill the same fields.
                        if (response.getData().get(index).getIs_default().equals("Y")) {
                            selectedAddress = response.getData().get(index);
                            addressLayout.setVisibility(View.VISIBLE);
                            consigneeText.setText(selectedAddress.getConsignee());
                            phoneText.setText(selectedAddress.getTel());
                            fullAddress = selectedAddress.getArea_name() + selectedAddress.getAddress_detail();
                            addressText.setText(selectedAddress.getArea_name() + selectedAddress.getAddress_detail());
                            addId = selectedAddress.getId();
                        } else {
                            selectedAddress = response.getData().get(0);
                            addressLayout.setVisibility(View.VISIBLE);
                            consigneeText.setText(selectedAddress.getConsignee());
                            phoneText.setText(selectedAddress.getTel());
                            fullAddress = selectedAddress.getArea_name() + selectedAddress.getAddress_detail();
                            addressText.setText(selectedAddress.getArea_name() + selectedAddress.getAddress_detail());
                            addId = selectedAddress.getId();
                        }
                    }
                    // The keyboard listener is registered only after a successful address load.
                    listenKeyboardLayout();
                } else if (response.getCode().equals("S1000")) {
                    contentScroll.setVisibility(View.GONE);
                    commitLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    activityEmpty.lin_empty_show();
                } else {
                    if (!GeneralResponse.isNetworkAvailable(activity)) {
                        contentScroll.setVisibility(View.GONE);
                        commitLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        activityEmpty.lin_internet_show();
                    } else {
                        showToast(response);
                        contentScroll.setVisibility(View.GONE);
                        commitLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        // Unlike the other callbacks, this error path also shows the no-address
                        // row.
                        noAddressLayout.setVisibility(View.VISIBLE);
                        activityEmpty.lin_error_show();
                    }

                }
            }
        });
    }

    /**
     * Both buttons repeat the same step: the price load when verified, otherwise the credit check
     * on the saved URI.
     */
    private void bindRetryButtons() {
        activityEmpty.bt_internet_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zhimaVerified == 1) {
                    loadGoodsPrice(zmGoodsId);
                } else {
                    checkZhimaAuth(schemeUri);
                }
            }
        });
        activityEmpty.bt_internet_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zhimaVerified == 1) {
                    loadGoodsPrice(zmGoodsId);
                } else {
                    checkZhimaAuth(schemeUri);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Without network, every click only shows a toast and no handler runs.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showToast("当前无网络连接");
        } else {
            switch (v.getId()) {
                //点击租期
                case R.id.rela_orderenter_se_date:
                    // The first tap fetches the terms and builds the popup; later taps reuse the
                    // popup already built.
                    if (dateList.size() < 1) {
                        loadLeaseDates();
                    } else {
                        datePopup.show(dateLayout);
                    }
                    break;
                //选择收货地址
                case R.id.lin_orderenter_se_add:
                case R.id.rela_orderenter_se_noaddress:
                    Bundle addressBundle = new Bundle();
                    addressBundle.putString("add_id", addId);
                    // Request code 3 is the only code handled in onActivityResult.
                    activity.showActivityForResult(AddSelectActivity.class, addressBundle, 3);
                    break;
                //提交订单
                case R.id.bt_orderenter_se_commit:
                    submitOrder();
                    break;
            }
        }
    }

    /**
     * 从网络加载租期
     */
    private void loadLeaseDates() {
        Lease_DateRequest request = new Lease_DateRequest();
        request.setNamespace("base");
        request.setType("getDicList");
        request.setDic_type("deadline_define");
        // Terms are requested for zmGoodsId, not for the goodsId returned by the price request.
        request.setGoods_id(zmGoodsId);
        remote.queryForLoading(request, Lease_DateResponse.class, new ResponseCallback<Lease_DateResponse>() {
            @Override
            public void onResponse(Lease_DateResponse response) {
                if (Lease_DateResponse.isSuccess(response)) {
                    // The list is cleared first so a repeated fetch does not append duplicates.
                    dateList.clear();
                    int num = 0;
                    for (int i = 0; i < response.getData().getList().size(); i++) {
                        // Preselects the last label containing "12个月"; for ["6个月", "12个月"] num is
                        // 1, and with no match it stays 0.
                        if (response.getData().getList().get(i).getDic_value().contains("12个月")) {
                            num = i;
                        }
                        dateList.add(response.getData().getList().get(i).getDic_value());
                    }
                    initDatePicker();
                    datePopup.show(dateLayout, num);
                } else {
                    showDialogError("数据请求异常");
                }
            }
        });
    }

    private void initDatePicker() {
        // A new popup is built over the current dateList each time the terms load.
        datePopup = new DatePopup(this);
        datePopup.setItems(dateList);
        datePopup.setListener(new DatePopup.DateSelectListener() {
            @Override
            public void onSelected(String dateString, int period) {
                if (dateString != null) {
                    dateText.setText(dateString);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result replaces the address shown. A null "add" extra switches back to the
        // no-address placeholder and clears the shown address and addId.
        if (Activity.RESULT_OK == resultCode && requestCode == 3) {
            // Assumes the result intent has extras; the "add" entry may be null.
            selectedAddress = (Address_list) data.getExtras().getSerializable("add");
            if (selectedAddress != null) {
                noAddressLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                consigneeText.setText(selectedAddress.getConsignee());
                phoneText.setText(selectedAddress.getTel());
                fullAddress = selectedAddress.getArea_name() + selectedAddress.getAddress_detail();
                addressText.setText(selectedAddress.getArea_name() + selectedAddress.getAddress_detail());
                addId = selectedAddress.getId();
            } else {
                addressLayout.setVisibility(View.GONE);
                noAddressLayout.setVisibility(View.VISIBLE);
                consigneeText.setText("");
                phoneText.setText("");
                addressText.setText("");
                fullAddress = null;
                addId = "-100";
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            // A down event outside the focused EditText hides the keyboard, then follows the
            // normal dispatch.
            if (EditTextTouchHelper.isTouchOutsideEditText(v, ev)) {
                if (null != inputMethodManager) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        //必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * 判断软键盘是否显示
     * 显示就隐藏提交订单按钮
     * 隐藏就显示提交订单按钮
     */
    private void listenKeyboardLayout() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //屏幕高度
                int screenHeight = rootLayout.getRootView().getHeight();
                //当前视图高度
                int rootViewHeight = rootLayout.getHeight();
                //高度差
                int heightDiff = screenHeight - rootViewHeight;
                // The gap is in pixels; for a window root of 1920 and a rootLayout of 1100 the
                // difference is 820, so the keyboard counts as open and the commit bar is hidden.
                if (heightDiff > 100) {
                    commitLayout.setVisibility(View.GONE);
                } else {
                    commitLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void submitOrder() {
        String date = dateText.getText().toString();
        String name = consigneeText.getText().toString();
        String address = addressText.getText().toString();
        String phone = phoneText.getText().toString();
        String receipt = receiptEdit.getText().toString();
        String msg = msgEdit.getText().toString();
        // Checks run in order name, address, phone, term, and only the first missing one is
        // reported.
        if (StringUtils.isEmpty(name)) {
            showToast("收货人不能为空");
        } else if (StringUtils.isEmpty(address)) {
            showToast("收货地址不能为空");
        } else if (StringUtils.isEmpty(phone)) {
            showToast("收货人电话不能为空");
        } else if (StringUtils.isEmpty(date)) {
            showDialogError("请选择租期");
        } else {
            if (StringUtils.isEmpty(receipt)) {
                isReceipt = "0";
            } else {
                isReceipt = "1";
            }
            OrderEnter_se_Request request = new OrderEnter_se_Request();
            request.setNamespace("order");
            request.setType("saveleaseorder");
            // Return address passed to the server along with the order.
            request.setReturn_url("zmpayresult://ZMPayResultActivity");
            request.setOrder_goods_id(goodsId);//商品ID
            String day = date;
            // The term label's digits before "个" become days at 30 per month, so "12个月" gives 12 ×
            // 30 = 360.
            request.setOrder_lease("" + Integer.parseInt(day.substring(0, day.indexOf("个"))) * 30);
            // The values from here on are fixed for every order placed from this screen.
            request.setDeductible_flag("1");
            request.setArea_id(addId);
            request.setOrder_recive_address(address.trim());
            request.setOrder_consignee(name.trim());
            request.setOrder_recive_phone(phone.trim());
            request.setOrder_getgoods("express");
            request.setIs_receipt(isReceipt);
            // The receipt name is sent only when the invoice field has text.
            if (isReceipt.equals("1")) {
                request.setReceipt_name(receipt);
            }
            request.setAction_type("lease");
            request.setOrder_pay_type("online");
            request.setPay_src_type("");
            request.setPay_src_money("");
            request.setRemarks(msg);
            request.setOrder_lease_pay_mode("C");////分期租用时的付款方式
            request.setSource("android");
            request.setPay_channel("alipayapp");
            request.setIsHot("0");
            remote.queryForLoading(request, ZM_PayUrlResponse.class, new ResponseCallback<ZM_PayUrlResponse>() {
                @Override
                public void onResponse(ZM_PayUrlResponse response) {
                    // Success logs the Umeng event and opens the returned app URL; failure logs a
                    // different event and shows the server response in a dialog.
                    if (ZM_PayUrlResponse.isSuccess(response)) {
                        MobclickAgent.onEvent(activity, "click2_se_commits");
                        String url = response.getData().getAppUrl();
                        openAlipay(url);
                    } else {
                        MobclickAgent.onEvent(activity, "click2_se_commite");
                        showDialog(response);
                    }
                }
            });
        }
    }

    private void showErrorDialog(String msg) {
        // Each call builds a new dialog and replaces toastDialog, so back handling dismisses only
        // the latest one.
        toastDialog = new Dialog(this, R.style.dialog);
        toastDialog.setContentView(R.layout.toast_dialog_se);
        // Not cancelable by outside touch or by back, so the user leaves only through the button
        // or the error area, both of which close the flow.
        toastDialog.setCanceledOnTouchOutside(false);
        Button bt_toast_commit = (Button) toastDialog.findViewById(R.id.bt_toast_se_commit);
        TextView tv_toast = (TextView) toastDialog.findViewById(R.id.tv_toast_se1);
        LinearLayout errorLayout = (LinearLayout) toastDialog.findViewById(R.id.lin_se_error);
        tv_toast.setText(msg);
        bt_toast_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastDialog.dismiss();
                KJActivityStack.create().finishActivity(DeclareActivity.class);
                KJActivityStack.create().finishActivity(UserInfo_seActivity.class);
                finish();
            }
        });
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastDialog.dismiss();
                KJActivityStack.create().finishActivity(DeclareActivity.class);
                KJActivityStack.create().finishActivity(UserInfo_seActivity.class);
                finish();
            }
        });
        toastDialog.setCancelable(false);
        toastDialog.show();
    }

    //点击返回键关闭dialog,在关闭当前页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses any open error dialog and closes the related activities before finishing
        // this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (toastDialog != null) {
                toastDialog.dismiss();
            }
            KJActivityStack.create().finishActivity(DeclareActivity.class);
            KJActivityStack.create().finishActivity(UserInfo_seActivity.class);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openAlipay(final String url) {
        // If the app is found, the payment URL is opened directly with ACTION_VIEW; otherwise a
        // dialog offers the download page.
        if (isAlipayInstalled()) {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(intent);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * 判断手机是否安装支付宝
     */
    private boolean isAlipayInstalled() {
        PackageManager pm = getPackageManager();
        Intent uri = new Intent(Intent.ACTION_VIEW);
        uri.setData(Uri.parse("alipays://"));
        List<ResolveInfo> activities = pm.queryIntentActivities(uri, PackageManager.GET_RESOLVED_FILTER);
        return (activities != null && activities.size() > 0);
    }

}
