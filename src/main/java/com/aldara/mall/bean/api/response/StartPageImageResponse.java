package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.StartPageImage;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 启动屏图片
 */
public class StartPageImageResponse extends DataResponse<StartPageImage> {
}
