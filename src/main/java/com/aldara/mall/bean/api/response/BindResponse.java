package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.BindBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with BindBean; nothing is added here.
 */
public class BindResponse extends DataResponse<BindBean> {

}
