package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.NotifyImage;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with NotifyImage; nothing is added here.
 */
public class NotifyImageResponse extends DataResponse<NotifyImage> {

}
