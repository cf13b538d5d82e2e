package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Myinfo;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with Myinfo; nothing is added here.
 */
public class MyinfoResponse extends a<Myinfo> {

}
