package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MsgCenter;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with MsgCenter; nothing is added here.
 */
public class MsgCenterResponse extends DataResponse<MsgCenter> {

}
