/*
 * Binds DataResponse to ShouQuan2, so parsed responses carry that payload type.
 */
package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.ShouQuan2;
import com.jalrator.lib.core.entity.response.DataResponse;

public class ShouQuanResponse2 extends DataResponse<ShouQuan2> {
}
