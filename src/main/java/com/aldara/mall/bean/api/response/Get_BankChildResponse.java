package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Get_BankChild;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with Get_BankChild; nothing is added here.
 */
public class Get_BankChildResponse extends a<Get_BankChild> {

}
