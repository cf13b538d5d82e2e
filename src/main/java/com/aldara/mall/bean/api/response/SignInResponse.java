package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.SignIn;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 签到返回
 */
public class SignInResponse extends DataResponse<SignIn> {
}
