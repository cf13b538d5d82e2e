package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.LZMsgBean;
import com.jalrator.lib.core.entity.response.b;

/**
 * Typed by the library base class b with LZMsgBean; nothing is added here.
 */
public class LZMsgResponse extends b<LZMsgBean> {
    
}
