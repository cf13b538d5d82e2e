package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.LZMsgBean;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with LZMsgBean; nothing is added here.
 */
public class LZMsgResponse extends ListResponse<LZMsgBean> {
    
}
