package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.ShareProductUrl;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 分享商品URL返回参数
 */
public class ShareProductUrlResponse extends DataResponse<ShareProductUrl> {
}
