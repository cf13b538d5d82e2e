package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Express;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with Express; nothing is added here.
 */
public class ExpressResponse extends ListResponse<Express> {
    
    
}
