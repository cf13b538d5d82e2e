package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.ZM_UserRZ;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 芝麻用户认证
 */
public class ZM_UserRZResponse extends DataResponse<ZM_UserRZ> {
}
