package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MyPhone;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with MyPhone; nothing is added here.
 */
public class MyPhoneResponse extends ListResponse<MyPhone> {

}
