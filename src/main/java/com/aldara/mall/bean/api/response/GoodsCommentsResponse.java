package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.GoodsComments;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 评论列表
 * @ClassName: GoodsCommentsResponse.java
 */
public class GoodsCommentsResponse extends ListResponse<GoodsComments> {

}
