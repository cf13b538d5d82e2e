/*
 * Binds DataResponse to Login and pins the serialization version.
 */
package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Login;
import com.jalrator.lib.core.entity.response.DataResponse;

public class LoginResponse extends DataResponse<Login> {
	private static final long serialVersionUID = 2L;

}
