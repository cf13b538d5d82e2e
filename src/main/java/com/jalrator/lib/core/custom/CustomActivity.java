package com.jalrator.lib.core.custom;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.core.widget.LoadingDialog;

import org.kymjs.kjframe.KJActivity;

/**
 * Activity 基类：跳转、提示、对话框与加载框
 */
public abstract class CustomActivity extends KJActivity {

	public CustomActivity activity;

	public LoadingDialog dialogLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		dialogLoading = new LoadingDialog(this);
		super.onCreate(savedInstanceState);
	}

	public void showActivity(Class<?> cls) {
		showActivity(cls, (Bundle) null);
	}

	public void showActivity(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	public void showActivityForResult(Class<?> cls) {
		showActivityForResult(cls, null, 0);
	}

	public void showActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivityForResult(intent, requestCode);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(GeneralResponse response) {
		showToast(response.getMsg());
	}

	public void showDialogError(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
	}

	public void showDialog(GeneralResponse response) {
		showDialogError(response.getMsg());
	}

	public void showLoadingDialog() {
		dialogLoading.show();
	}

	public void hideLoadingDialog() {
		dialogLoading.hide();
	}

	/**
	 * 1 秒后关闭界面
	 */
	public void finishFor1s() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}

	/**
	 * 提示成功信息，1 秒后关闭界面
	 */
	public void showSuccessFinishFor1s(GeneralResponse response) {
		showToast(response);
		finishFor1s();
	}
}
