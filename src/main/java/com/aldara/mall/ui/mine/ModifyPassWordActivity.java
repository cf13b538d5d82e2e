/*
 * Changes the current user's login password. The old password, the new password and its repeat are
 * checked locally, then both passwords are sent as md5 digests in a request with category
 * PASSWORD. The server result is shown in a dialog and the screen stays open.
 */
package com.aldara.mall.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.request.LoginPasswordModifyRequest;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.account.PasswordService;
import com.aldara.mall.ui.core.CoreActivity;
import com.jalrator.lib.util.StringUtils;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.CipherUtils;

public class ModifyPassWordActivity extends CoreActivity {

	@BindView(id = R.id.et_modifypasswore_oldpsd)
	EditText et_modifypasswore_oldpsd;
	@BindView(id = R.id.et_modifypasswore_newpsd)
	EditText et_modifypasswore_newpsd;
	@BindView(id = R.id.et_modifypasswore_aginnewpsd)
	EditText et_modifypasswore_aginnewpsd;
	@BindView(id = R.id.bt_modifypassword_commit, click = true)
	Button bt_modifypassword_commit;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_modifypassword);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_modifypassword_commit:
			modifyPassword();
			break;
		}
	}

	public void modifyPassword() {
		String oldpsd = et_modifypasswore_oldpsd.getText().toString();
		String newpsd = et_modifypasswore_newpsd.getText().toString();
		String aginNewpsd = et_modifypasswore_aginnewpsd.getText().toString();
		// Each empty field stops with its own toast, checked in the order old, new, repeat, before
		// the two new entries are compared.
		if (StringUtils.isEmpty(oldpsd)) {
			showToast("旧登录密码不能为空!");
			return;
		}
		if (StringUtils.isEmpty(newpsd)) {
			showToast("新登录密码不能为空!");
			return;
		}
		if (StringUtils.isEmpty(aginNewpsd)) {
			showToast("确认新登录密码不能为空!");
			return;
		}
		
		// The comparison is exact: for example, abc123 and abc123 followed by a space differ, so
		// no request is sent.
		if (!newpsd.equals(aginNewpsd)) {
			showToast("新密码两次输入不相同!");
			return;
		}
		
		PasswordService passwordApi = new PasswordService();
		final LoginPasswordModifyRequest loginPasswordModifyRequest = new LoginPasswordModifyRequest();
		loginPasswordModifyRequest.setCategory("PASSWORD");
		loginPasswordModifyRequest.setNewPassword(CipherUtils.md5(newpsd));
		loginPasswordModifyRequest.setOldPassword(CipherUtils.md5(oldpsd));
		passwordApi.updateLoginPasswordModify(loginPasswordModifyRequest, new ResponseCallback<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse result) {
				// Success and failure both end in this dialog; the screen is not finished here.
				showDialog(result);
			}
		});
	}
}
