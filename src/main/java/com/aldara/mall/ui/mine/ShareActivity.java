/*
 * Shows the logged-in user's share code and recommend text, and builds a QR code for their share
 * link with the logo drawn at its centre. loadUserData fills in the texts and then calls
 * generateShareCode, and every value comes from the cached user info. The share button opens a
 * OnekeyShare panel filled from the same cached fields.
 */
package com.aldara.mall.ui.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.aldara.mall.R;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.common.tools.qrcode.QrCodeUtil;
import com.aldara.mall.ui.core.CoreUserActivity;

import org.kymjs.kjframe.bitmap.helper.BitmapHelper;
import org.kymjs.kjframe.ui.BindView;

public class ShareActivity extends CoreUserActivity {
    @BindView(id = R.id.tv_share_code)
    TextView tv_share_code;
    @BindView(id = R.id.tv_share_recommendstr)
    TextView tv_share_recommendstr;
    @BindView(id = R.id.iv_share_code)
    ImageView iv_share_code;
    @BindView(click = true, id = R.id.bt_share_friends)
    Button bt_share_friends;

    private void generateShareCode() {
        String url = SessionCache.getUserInfo().getUrl();
        int width = 800;
        int height = 800;

        // The QR code is requested at 800 by 800, and the logo is scaled to 150 by 150 before it
        // is drawn.
        Bitmap bitmap = QrCodeUtil.createQrCode(url, width, height);
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_logo);
        bitmap1 = BitmapHelper.scaleWithWH(bitmap1, 150, 150);

        // The drawing target is a new bitmap with the QR's size and config. The QR is drawn first
        // so that the logo lands on top of it.
        Bitmap whole = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Canvas canvas = new Canvas(whole);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Centres the logo. With an 800-pixel QR and a 150-pixel logo, each offset is 400 - 75 =
        // 325.
        canvas.drawBitmap(bitmap1, bitmap.getWidth() / 2 - bitmap1.getWidth() / 2, bitmap.getHeight() / 2 - bitmap1.getHeight() / 2, null);
        if (whole != null)
            iv_share_code.setImageBitmap(whole);
    }

    @Override
    protected void loadUserData() {
        tv_share_code.setText(SessionCache.getUserInfo().getSPkey());
        tv_share_recommendstr.setText(SessionCache.getUserInfo().getRecommendstr());
        generateShareCode();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.usercenter_share);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_share_friends:
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(SessionCache.getUserInfo().getTitle());
                oks.setText(SessionCache.getUserInfo().getDescription());
                // The title link and the share link come from different fields: getUrl is the same
                // link encoded in the QR, and getNew_url is the target of the share.
                oks.setTitleUrl(SessionCache.getUserInfo().getUrl());
                oks.setImageUrl(SessionCache.getUserInfo().getImg());
                oks.setUrl(SessionCache.getUserInfo().getNew_url());
                oks.show(ShareActivity.this);
                oks.disableSSOWhenAuthorize();
                break;
        }
    }
}
