/*
 * Collects the remaining profile data after the card scan. It shows the scanned name and number
 * and takes work and home addresses, plus a contact's name, phone and relation and a marital
 * choice. It then uploads the two static card bitmaps from ZhiMaFenvaTiaActivity, one after the
 * other, as Base64. Each upload returns an image URL. When both URLs are in, submitInfo sends the
 * card fields, form values, mapped picker codes and URLs in one saveUserInfo request. On success
 * it marks the ID card in SessionCache and opens GoodWebActivity.
 */
package com.aldara.mall.ui.zhima;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PassCardMsg;
import com.aldara.mall.bean.api.request.IMG_URLRequest;
import com.aldara.mall.bean.api.request.ZhiMaMsgRequest;
import com.aldara.mall.bean.api.response.IMG_URLResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.character.picker.DatePopup;
import com.aldara.mall.common.tools.utils.money.Base64Encoder;
import com.aldara.mall.ui.newfragment.GoodWebActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.Arrays;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 完善信息
 */
public class ZhiMaWSActivity extends CoreActivity {

    /**
     * Filled from the "cardmsg" extra; initWidget and submitInfo skip the card fields when it is
     * null.
     */
    @BindData(key = "cardmsg")
    private PassCardMsg cardMsg;

    @BindView(id = R.id.banknum_txt)
    private TextView bankNumTxt;

    @BindView(id = R.id.realname_txt)
    private TextView realNameTxt;

    @BindView(id = R.id.workaddress_edt)
    private EditText workAddressEdt;

    @BindView(id = R.id.stayaddress_edt)
    private EditText stayAddressEdt;

    @BindView(id = R.id.et_relation, click = true)
    private TextView relationTxt;

    @BindView(id = R.id.et_is_merry, click = true)
    private TextView isMerryTxt;

    @BindView(id = R.id.et_friend_name)
    private EditText friendNameEdt;

    @BindView(id = R.id.et_friend_phone)
    private EditText friendPhoneEdt;

    @BindView(id = R.id.next_btn, click = true)
    private Button nextBtn;

    private DatePopup relationPicker;

    private DatePopup isMerryPicker;

    /**
     * This is 1 while the front image is pending and 2 once its URL is stored. uploadCardImages
     * picks the bitmap by it, and the upload response advances it.
     */
    private int uploadStep = 1;

    /**
     * Holds the front URL at index 0 and the back URL at index 1, sent as IDfront and IDbehind.
     */
    private String[] imgUrls = new String[2];

    /**
     * Picker positions, -1 until a choice is made. submitInfo maps them to codes and sends an
     * empty string for -1.
     */
    private int relationPos=-1;

    private int isMerryPos=-1;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_zhi_ma_ws);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if(cardMsg!=null){
            bankNumTxt.setText(cardMsg.getNum());
            realNameTxt.setText(cardMsg.getName());

        }
        isMerryPicker = new DatePopup(this);
        // submitInfo maps positions by index into fixed code arrays, so these resource arrays must
        // keep the same order and length as those codes.
        final String[] relationArray = activity.getResources().getStringArray(R.array.friends_type);
        String[] isMerryArray = activity.getResources().getStringArray(R.array.ismerry);
        isMerryPicker.setItems(Arrays.asList(isMerryArray));
        isMerryPicker.setListener(new DatePopup.DateSelectListener() {
            @Override
            public void onSelected(String content, int pos) {
                isMerryTxt.setText(content);
                isMerryPos=pos;

            }
        });

        relationPicker = new DatePopup(this);
        relationPicker.setItems(Arrays.asList(relationArray));
        relationPicker.setListener(new DatePopup.DateSelectListener() {
            @Override
            public void onSelected(String content, int pos) {
                relationTxt.setText(content);
                relationPos=pos;

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            // Only the two addresses are required, so the contact fields and pickers may be left
            // empty. A valid tap starts the upload chain, which ends in submitInfo.
            case R.id.next_btn:
                if (workAddressEdt.getText().toString().length()<1){
                    activity.showToast("请填写真实工作地址");
                    break;
                }

                if (stayAddressEdt.getText().toString().length()<1){
                    activity.showToast("请填写现居住地址");
                    break;
                }

                uploadCardImages();


                break;


            case R.id.et_is_merry:
                isMerryPicker.show(isMerryTxt);
                break;


            case R.id.et_relation:
                relationPicker.show(relationTxt);
                break;
        }
    }

    /**
     * Uploads one image per call and calls itself again from the response to send the second, so
     * the two requests never overlap. An empty encoding stops the chain without sending a request.
     * A null response or data hides the loader and stops, leaving uploadStep unchanged, so the
     * next tap resumes at that image.
     */
    private void uploadCardImages() {
        dialogLoading.show();
        String img="";
        if(uploadStep==1){
            img= Base64Encoder.encode(ZhiMaFenvaTiaActivity.zcardbmp);
        }else if(uploadStep==2){
            img=Base64Encoder.encode(ZhiMaFenvaTiaActivity.fcardbmp);
        }


        if(img.equals("")){
            dialogLoading.hide();
            return;
        }
        IMG_URLRequest request=new IMG_URLRequest();
        request.setBase64("data:image/png;base64,"+img);
        // The size sent is the length of the Base64 text, not of the raw image bytes.
        request.setSize(""+img.length());
        remote.img_query(request, IMG_URLResponse.class, new ResponseCallback<IMG_URLResponse>() {
            @Override
            public void onResponse(IMG_URLResponse response) {
                if (response == null || response.getData() == null) {
                    dialogLoading.hide();
                    return;
                }
                if(uploadStep==1){
                    imgUrls[0]=response.getData().getImg_url();
                    uploadStep=2;
                    dialogLoading.hide();
                    uploadCardImages();
                }else if (uploadStep == 2) {
                    dialogLoading.hide();
                    imgUrls[1] = response.getData().getImg_url();
                    KJLoger.d("身份证", "====img_url[0]===" + imgUrls[0]);
                    KJLoger.d("身份证", "====img_url[1]===" + imgUrls[1]);
                    submitInfo();
                }
            }
        });
    }


    private void submitInfo() {


        // Codes match picker positions by index: relation position 0 sends 01, the seventh sends
        // 99, and marital position 1 sends 20.
        String[] relation={"01","02","03","04","05","06","99"};
        String[] merried={"10","20","90"};
        String merry="";
        String Relation="";

        if(isMerryPos!=-1){
            merry=merried[isMerryPos];
        }

        if(relationPos!=-1){
             Relation=relation[relationPos];
        }

        KJLoger.d("data ==merried:",merry+"pos:"+isMerryPos);
        KJLoger.d("data ==Relation:",Relation+"pos:"+relationPos);


        ZhiMaMsgRequest request = new ZhiMaMsgRequest();
        request.setNamespace("base");
        request.setType("saveUserInfo");
        // Card fields are set only when a PassCardMsg arrived; otherwise those request fields are
        // left unset.
        if (cardMsg != null) {
            request.setIDname(cardMsg.getName());
            request.setIDid(cardMsg.getNum());
            request.setIDaddress(cardMsg.getAddr());
            request.setIDexp(cardMsg.getValid());
            request.setIDsex(cardMsg.getSex());
            request.setIDdob(cardMsg.getBirt());
        }
        request.setWorkUnit(workAddressEdt.getText().toString());
        request.setNowAddress(stayAddressEdt.getText().toString());
        request.setRelMobile(friendPhoneEdt.getText().toString());
        request.setRelName(friendNameEdt.getText().toString());
        request.setIndivMarital(merry);
        request.setRelRelation(Relation);
        request.setIDfront(imgUrls[0]);
        request.setIDbehind(imgUrls[1]);
        remote.queryForLoading(request, GeneralResponse.class, new ResponseCallback<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                // On success, SessionCache records the ID card as 1, GoodWebActivity opens with
                // FLAG_ACTIVITY_CLEAR_TOP, and this form closes. On failure, the response is shown
                // and the form stays open.
                if (GeneralResponse.isSuccess(response)) {
                    SessionCache.setIdCard("1");
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(activity,
                            GoodWebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    showToast("成功上传身份证，亲，可以下单啦！");
                    finish();
                } else {
                    showToast(response);
                }
            }
        });
    }
}
