package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Promote_Vip2;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Carries a single Promote_Vip2 object in the response's data field.
 */
public class Promote_Vip2Response extends DataResponse<Promote_Vip2> {
}
