/*
 * Shows the front and back ID card images stored in the session user info. An image that exists is
 * loaded from its stored address, and its hint text is hidden. An image that is missing shows the
 * placeholder card with its hint visible.
 */
package com.aldara.mall.ui.myuser;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ImageUtils;
import com.aldara.mall.common.tools.SessionCache;

import org.kymjs.kjframe.ui.BindView;

public class RealNameAuthenticaActivity extends CoreActivity {
    /**
     * Front ID card image, paired with frontHint below.
     */
    @BindView(id = R.id.iv_passcard_zheng)
    private ImageView ivephonteZheng;
    /**
     * Back ID card image, paired with backHint below.
     */
    @BindView(id = R.id.iv_passcard_fan)
    private ImageView ivBackCard;
    @BindView(id = R.id.tv_hint_fan)
    private TextView backHint;
    @BindView(id = R.id.tv_hint_zheng)
    private TextView frontHint;


    @BindView(id = R.id.tv_is_faceauth)
    private TextView tvIdentify;
    @BindView(id = R.id.rl_face_regogenise, click = true)
    private RelativeLayout rlRegogenise;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_real_name_authentication);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // A null or empty front address counts as missing; the placeholder drawable is also passed
        // to showImage as its default image.
        String facePhoto = SessionCache.getUserInfo().getIdfront();
        if (facePhoto != null && !facePhoto.equals("")) {
            ImageUtils.showImage(ivephonteZheng, SessionCache.getUserInfo().getIdfront(), R.mipmap.bg_id_card);
            frontHint.setVisibility(View.GONE);
        } else {
            frontHint.setVisibility(View.VISIBLE);
            ivephonteZheng.setImageDrawable(getResources().getDrawable(R.mipmap.bg_id_card));
        }
        // The same variable is reused for the back image address, which goes through the same
        // missing check.
        facePhoto = SessionCache.getUserInfo().getIdbehind();
        if (facePhoto != null && !facePhoto.equals("")) {
            ImageUtils.showImage(ivBackCard, SessionCache.getUserInfo().getIdbehind(), R.mipmap.bg_id_card);
            backHint.setVisibility(View.GONE);
        } else {
            backHint.setVisibility(View.VISIBLE);
            ivBackCard.setImageDrawable(getResources().getDrawable(R.mipmap.bg_id_card));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getScheme();
        intent.getData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);


        switch (v.getId()) {
            case R.id.rl_face_regogenise:
                //人脸识别

                break;
        }


    }


}
