package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Express;
import com.jalrator.lib.core.entity.response.b;

/**
 * Typed by the library base class b with Express; nothing is added here.
 */
public class ExpressResponse extends b<Express> {
    
    
}
