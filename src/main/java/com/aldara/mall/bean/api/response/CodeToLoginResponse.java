package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Login;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 验证码登录
 * @ClassName: CodeToLoginResponse.java
 */
public class CodeToLoginResponse extends DataResponse<Login> {

}
