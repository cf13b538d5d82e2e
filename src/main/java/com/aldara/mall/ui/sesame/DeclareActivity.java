/*
 * Explains the credit-rental terms, including a minimum credit score, then forwards the goods id
 * to the user-info form. zhima_score and goods_id are injected through their BindData keys.
 * onUserReady builds the explanation from the score, falling back to "750" when none was passed.
 * The commit button logs an analytics event and opens UserInfo_seActivity with the goods id.
 */
package com.aldara.mall.ui.sesame;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.common.core.CoreUserActivity;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class DeclareActivity extends CoreUserActivity{

	@BindView(id = R.id.tv_declare_core, click = false)
	private TextView tv_score;

	@BindView(id = R.id.bt_declare_commit, click = true)
	private Button bt_commit;
	
	@BindData(key = "zhima_score")
	private String zhima_score;
	@BindData(key = "goods_id")
	private String goods_id;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_declare);
	}
	
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		
		switch (v.getId()) {
        case R.id.bt_declare_commit:
        	// Records the click as an analytics event before moving on.
        	MobclickAgent.onEvent(activity, "click2_se_declare");
        	Bundle bundle = new Bundle();
			bundle.putString("goods_id", goods_id);
			showActivity(UserInfo_seActivity.class, bundle);
			break;

        default:
            break;
    }
	}
	
	@Override
	protected void onUserReady() {
		
		// Without a passed score the text uses 750, so it always shows a number.
		if (zhima_score==null) {
			zhima_score="750";
		}
		tv_score.setText("信用租赁是易享与蚂蚁金服联合推出的手机租赁新模式。用户只需要先完成芝麻信用授权申请，该用户的芝麻信用积分≥"+zhima_score+"分，即有机会申请免押金租赁手机服务。");
	}


}
