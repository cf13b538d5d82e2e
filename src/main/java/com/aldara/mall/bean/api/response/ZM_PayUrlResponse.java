/*
 * Binds DataResponse to ZM_PayUrl, so parsed responses carry that payload type.
 */
package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.ZM_PayUrl;
import com.jalrator.lib.core.entity.response.DataResponse;

public class ZM_PayUrlResponse extends DataResponse<ZM_PayUrl> {
}
