package com.aldara.mall.common.tools.api;

import com.aldara.mall.bean.api.request.UnreadMessagesRequest;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 消息已读同步（旧接口）
 */
public class MessageApi extends ApiRequestHelper {

    public void update_syncMsgStatus(UnreadMessagesRequest request, final ResponseCallback<GeneralResponse> callback) {
        super.update(request, callback);
    }
}
