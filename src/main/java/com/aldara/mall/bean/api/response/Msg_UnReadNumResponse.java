package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Msg_UnReadNum;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with Msg_UnReadNum; nothing is added here.
 */
public class Msg_UnReadNumResponse extends DataResponse<Msg_UnReadNum> {

}
