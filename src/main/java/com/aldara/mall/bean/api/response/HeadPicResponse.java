package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.HeadPic;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 分类头部信息
 */
public class HeadPicResponse extends DataResponse<HeadPic> {

}
