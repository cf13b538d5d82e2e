package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.MessageCenter;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 获取消息列表
 */
public class MessageCenterResponse extends ListResponse<MessageCenter> {

}
