/*
 * Order evaluation screen: three rating bars update integer levels through change listeners, and
 * the submit button, after a network check, requires all three levels to be nonzero and the text
 * to be non-empty. It then sends the levels, text, goods id and order action id in one update
 * request. A press outside the focused edit box hides the keyboard.
 */
package com.aldara.mall.ui.order;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.Order_EvaluationRequest;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.view.EditTextTouchHelper;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class Order_EvaluateActivity extends CoreActivity {

	/**
	 * Levels stay 0 until a bar changes, so 0 doubles as "not rated" in submitEvaluation.
	 */
	private int goodslevel = 0;// 商品评级
	private int serverlevel = 0;// 服务评级
	private int speedlevel = 0;// 速度评级
	
	@BindData(key="goods_id")
	private String goods_id;//商品id
	@BindData(key="Order_id")
	private String order_id;//订单id
	@BindData(key="Order_action_id")
	private String order_action_id;//订单肢体id
	
	@BindView(id=R.id.ra_evaluate_point1)
	private RatingBar ra_evaluate_point1;//星星评分商品
	@BindView(id=R.id.ra_evaluate_point2)
	private RatingBar ra_evaluate_point2;//星星评分服务
	@BindView(id=R.id.ra_evaluate_point3)
	private RatingBar ra_evaluate_point3;//星星评分速度
	@BindView(id=R.id.et_evaluate_msg)
    private EditText et_evaluate_msg;//编辑框评价
	@BindView(id=R.id.bt_evaluate_commit,click=true)
    private Button bt_evaluate_commit;//提交申请按钮
	
	@Override
	public void setRootView(){
		setContentView(R.layout.activity_order__evaluate);
	}

	
	@Override
	public void initData() {
		super.initData();
		bindGoodsLevel();// 商品涵数
		bindServerLevel();// 服务涵数
		bindSpeedLevel();// 速度涵数
	}
	//商品涵数
	public RatingBar bindGoodsLevel() {
		// Turning the indicator mode off lets the user change the stars.
		ra_evaluate_point1.setIsIndicator(false);
		ra_evaluate_point1
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						// rating为用户点击的星级数，fromUser判断是否用户点击
						goodslevel = ra_evaluate_point1.getProgress();

					}
				});
		return ra_evaluate_point1;
	}
	//服务涵数
	public RatingBar bindServerLevel() {
		ra_evaluate_point2.setIsIndicator(false);
		ra_evaluate_point2
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						serverlevel = ra_evaluate_point2.getProgress();
					}
				});
		return ra_evaluate_point2;
	}
	//速度涵数
	public RatingBar bindSpeedLevel() {
		ra_evaluate_point3.setIsIndicator(false);
		ra_evaluate_point3
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						speedlevel = ra_evaluate_point3.getProgress();
					}
				});
		return ra_evaluate_point3;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The offline check comes first, so no validation message appears without a connection.
		if (!GeneralResponse.isNetworkAvailable(activity)) {
			showDialogError("请检查您的网络连接");
			return;
		}
		switch (v.getId()) {
		case R.id.bt_evaluate_commit:
			submitEvaluation();//提交申请
			break;
		}
	}
	//提交申请涵数
	private void submitEvaluation() {
			
			String evaluate_msg = et_evaluate_msg.getText().toString();

			// Checks run in a fixed order and stop at the first failure, so only one dialog
			// appears per tap.
			if (goodslevel == 0) {
				showDialogError("请您对商品进行评价！");
				return;
			}
			if (serverlevel == 0) {
				showDialogError("请您对服务进行评价！");
				return;
			}
			if (speedlevel == 0) {
				showDialogError("请您对速度进行评价！");
				return;
			}
			if (StringUtils.isEmpty(evaluate_msg)) {
				showDialogError("评价内容不能为空!");
				return;
			}
			final Order_EvaluationRequest orderEvaluationRequest = new Order_EvaluationRequest();
			orderEvaluationRequest.setNamespace("product");
			orderEvaluationRequest.setType("evaluategoods");
			orderEvaluationRequest.setContent(evaluate_msg);
			// Levels are sent as decimal strings, e.g. 4 becomes "4".
			orderEvaluationRequest.setGoods_level(goodslevel + "");
			orderEvaluationRequest.setServer_level(serverlevel + "");
			orderEvaluationRequest.setSpeed_level(speedlevel + "");
			orderEvaluationRequest.setGoods_id(goods_id);
			orderEvaluationRequest.setOrder_action_id(order_action_id);
			// The order action id is sent here together with the goods id; the bound order_id is
			// not part of the request.
			remote.update(orderEvaluationRequest,
					new ResponseCallback<GeneralResponse>() {

						@Override
						public void onResponse(
								GeneralResponse response) {
							if (GeneralResponse.isSuccess(response)) {
								showSuccessFinishFor1s(response);
							} else {
								showDialog(response);
							}
						}
					});

	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Hides the keyboard on a press outside the focused EditText; other actions go to the
		// window and then to onTouchEvent.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			View v = getCurrentFocus();
			if (EditTextTouchHelper.isTouchOutsideEditText(v, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				}
			}
			return super.dispatchTouchEvent( event );
		}
		
		if(getWindow().superDispatchTouchEvent( event )){
			return true;
		}
		return onTouchEvent( event );
	}
	
}
