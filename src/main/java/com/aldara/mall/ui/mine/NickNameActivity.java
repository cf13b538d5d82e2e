/*
 * Edits the user's nickname. The field is prefilled from SessionCache, and a non-empty value is
 * sent with category NICKNAME through the remote helper. The server result appears in a dialog and
 * the screen stays open; the back row finishes it.
 */
package com.aldara.mall.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.NickNameRequest;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;

public class NickNameActivity extends CoreActivity {

	@BindView(id = R.id.bt_nackname_back, click = true)
	LinearLayout bt_nackname_back;
	@BindView(id = R.id.tv_nickname_title)
	TextView tv_nickname_title;
	@BindView(id = R.id.et_nickname_name)
	EditText et_nickname_name;
	@BindView(id = R.id.tv_nickname_commit, click = true)
	TextView tv_nickname_commit;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_nickname);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_nackname_back:
			finish();
			break;
		case R.id.tv_nickname_commit:
			commitNickname();
			break;
		default:
			break;
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The header shows the activity's own title.
		tv_nickname_title.setText(this.getTitle());
		// SessionCache must hold user info when the screen opens, because getNick_name is called
		// on it directly.
		et_nickname_name.setText(SessionCache.getUserInfo().getNick_name());
	}

	/**
	 * 提交昵称
	 * 
	 * @Title: commitNickname
	 */
	private void commitNickname() {
		String nickname = et_nickname_name.getText().toString();
		// An empty nickname stops here with a toast, and no request is made.
		if (StringUtils.isEmpty(nickname)) {
			showToast("用户名不能为空！");
		} else {
			NickNameRequest nickNameRequest = new NickNameRequest();
			nickNameRequest.setNickname(nickname);
			nickNameRequest.setCategory("NICKNAME");
			// The request goes out through queryForLoading, and the reply, handled as a
			// GeneralResponse, is shown in a dialog whether it reports success or failure.
			remote.queryForLoading(nickNameRequest, GeneralResponse.class,
					new ResponseCallback<GeneralResponse>() {
						@Override
						public void onResponse(GeneralResponse result) {
							showDialog(result);
						}
					});
		}
	}
}
