package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Promote;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Carries a single Promote object in the response's data field.
 */
public class Promote_Vip2Response extends DataResponse<Promote> {
}
