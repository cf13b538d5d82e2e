package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.ZM_Face;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 芝麻信用人脸识别
 */
public class ZM_FaceResponse extends DataResponse<ZM_Face> {
}
