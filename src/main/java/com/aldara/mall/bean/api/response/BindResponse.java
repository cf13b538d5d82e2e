package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.BindBean;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with BindBean; nothing is added here.
 */
public class BindResponse extends a<BindBean> {

}
