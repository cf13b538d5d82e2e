package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Promote_IsVip;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 是否为会员
 */
public class Promote_IsVipResponse extends DataResponse<Promote_IsVip> {
}
