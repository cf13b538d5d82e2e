package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.UserInfo;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 用户信息
 */
public class UserInfoResponse extends DataResponse<UserInfo> {
}
