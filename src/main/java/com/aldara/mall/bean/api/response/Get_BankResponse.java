package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Get_Bank;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with Get_Bank; nothing is added here.
 */
public class Get_BankResponse extends a<Get_Bank> {

}
