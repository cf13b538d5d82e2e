package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MessageCenter;
import com.jalrator.lib.core.http.response.ListResponse;

/**
 * 获取消息列表
 */
public class MessageCenterResponse extends ListResponse<MessageCenter> {

}
