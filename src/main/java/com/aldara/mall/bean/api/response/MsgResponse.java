package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MsgBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with MsgBean; nothing is added here.
 */
public class MsgResponse extends DataResponse<MsgBean> {

}
