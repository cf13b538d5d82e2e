package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.LoginPasswordModify;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 登录状态修改密码
 * @ClassName: LoginPasswordModifyResponse.java
 */
public class LoginPasswordModifyResponse extends DataResponse<LoginPasswordModify> {

}
