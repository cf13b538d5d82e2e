package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Myinfo;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with Myinfo; nothing is added here.
 */
public class MyinfoResponse extends DataResponse<Myinfo> {

}
