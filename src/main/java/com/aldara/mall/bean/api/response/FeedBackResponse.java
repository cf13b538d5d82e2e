package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.FeedBack;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 意见反馈
 * @ClassName: FeedBackResponse.java
 */
public class FeedBackResponse extends DataResponse<FeedBack> {

}
