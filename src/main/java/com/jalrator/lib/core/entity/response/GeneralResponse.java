package com.jalrator.lib.core.entity.response;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldara.mall.common.constant.ApiConstants;
import com.aldara.mall.common.tools.view.BaseLoadView;

import java.io.Serializable;

/**
 * 服务器响应的公共部分：code 与 msg
 */
public class GeneralResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private String errCode;

	/**
	 * Never null, so callers can compare it directly.
	 */
	public String getCode() {
		return code == null ? "" : code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The version-B status ("200" when done), beside code; never null, like getCode.
	 */
	public String getErrCode() {
		return errCode == null ? "" : errCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Success: S0000, or S1000, a success with no data.
	 */
	public static boolean isSuccess(GeneralResponse response) {
		return response != null && (ApiConstants.codeSuccessS0000.equals(response.getCode())
				|| ApiConstants.codeSuccessS1000.equals(response.getCode()));
	}

	/**
	 * The strict success: S0000 only, so its callers can take S1000 as a further outcome.
	 */
	public static boolean isSuccessLarger(GeneralResponse response) {
		return response != null && ApiConstants.codeSuccessS0000.equals(response.getCode());
	}

	/**
	 * The list state a response leads to: success, empty (success without data), fail, or no
	 * network when no reply came at all.
	 */
	public static int getDataState(GeneralResponse response) {
		if (isSuccess(response)) {
			return response.hasNoData() ? BaseLoadView.STATE_EMPTY : BaseLoadView.STATE_SUCCESS;
		}
		return response == null || "".equals(response.getCode()) ? BaseLoadView.STATE_WIFI : BaseLoadView.STATE_FAIL;
	}

	/**
	 * Whether the reply's data is missing; a plain response carries none to miss.
	 */
	protected boolean hasNoData() {
		return false;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
