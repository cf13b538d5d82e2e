package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MyPhone;
import com.jalrator.lib.core.entity.response.b;

/**
 * Typed by the library base class b with MyPhone; nothing is added here.
 */
public class MyPhoneResponse extends b<MyPhone> {

}
