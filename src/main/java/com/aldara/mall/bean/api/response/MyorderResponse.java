package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Myorder;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with Myorder; nothing is added here.
 */
public class MyorderResponse extends DataResponse<Myorder> {

}
