package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Bank;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with Bank; nothing is added here.
 */
public class BankReponse extends ListResponse<Bank> {
    
    
}
