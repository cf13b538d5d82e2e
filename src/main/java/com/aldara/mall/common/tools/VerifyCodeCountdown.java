/*
 * Drives a resend countdown on a button after a verification code is sent. A successful send
 * stores the time in the static CustomApplication.lastSendTime and starts a Handler loop that
 * relabels the button once a second until 60 seconds have passed. Because the timestamp is static,
 * a new instance on another screen counts from the same send. The button is enabled only when the
 * local enabled flag is set and canSend is true.
 */
package com.aldara.mall.common.tools;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.aldara.mall.bean.api.request.SendVerifyCodeRequest;
import com.aldara.mall.common.tools.account.UserAccountService;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DateUtils;

import java.util.Date;

public class VerifyCodeCountdown {
	private static final int COUNTDOWN_SECONDS = 60;
	private Button button;
	private String originalText;
	/**
	 * Caller-controlled gate that is ANDed with canSend; setEnabled only changes the field, so the
	 * button reflects it at the next tick.
	 */
	private boolean enabled = true;

	/**
	 * Created with the default constructor, so it binds to the Looper of the thread that
	 * constructs this object.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				int remainingSeconds = remainingSeconds();
				if (remainingSeconds > 0) {
					// Example: with originalText "Send" and 42 seconds left, the label reads
					// "Send(42)".
					button.setText(originalText + "(" + remainingSeconds + ")");
				} else {
					button.setText(originalText);
				}
				button.setEnabled(enabled && canSend());
				// The loop reschedules itself only while time remains; the tick that sees zero or
				// less restores the text and stops.
				if(remainingSeconds > 0) {
					handler.sendEmptyMessageDelayed(0, 1000);
				}
			}
		}
	};
	
	public VerifyCodeCountdown(Button button) {
		this.button = button;
		// Captured once at construction so the plain label can be restored when the countdown
		// ends.
		this.originalText = button.getText().toString();
	}

	public void sendVerifyCode(CustomActivity activity, SendVerifyCodeRequest request, final ResponseCallback<GeneralResponse> callback) {
		new UserAccountService().updateSendVerifyCode(request, new ResponseCallback<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				if(GeneralResponse.isSuccess(response)) {
					// The timestamp is set only on success, so a failed send neither starts nor
					// resets the countdown; the callback is called in both cases.
					CustomApplication.lastSendTime = new Date();
					startCountdown();
				}
				callback.onResponse(response);
			}
		});
	}

	public void startCountdown() {
		// Pending ticks are removed first so repeated starts do not run parallel loops that tick
		// faster than once a second.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}
	
	public void stopCountdown() {
		handler.removeMessages(0);
	}

	public boolean canSend() {
		return CustomApplication.lastSendTime == null || remainingSeconds() <= 0;
	}
	
	private int remainingSeconds() {
		// COUNTDOWN_SECONDS minus DateUtils.minusToSecond of now and lastSendTime, truncated to
		// int; for example, if that gives 15, the result is 45. The result goes negative once more
		// than 60 seconds have passed, and callers treat any value of 0 or less as finished.
		return CustomApplication.lastSendTime == null ? 0 : (int) (COUNTDOWN_SECONDS - DateUtils.minusToSecond(new Date(), CustomApplication.lastSendTime));
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
