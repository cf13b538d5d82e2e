package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.CreditOtherBean;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with CreditOtherBean; nothing is added here.
 */
public class CreditOtherResponse extends a<CreditOtherBean> {

}
