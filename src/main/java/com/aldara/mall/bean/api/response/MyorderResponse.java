package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Myorder;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with Myorder; nothing is added here.
 */
public class MyorderResponse extends a<Myorder> {

}
