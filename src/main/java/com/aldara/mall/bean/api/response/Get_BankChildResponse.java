package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Get_BankChild;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with Get_BankChild; nothing is added here.
 */
public class Get_BankChildResponse extends DataResponse<Get_BankChild> {

}
