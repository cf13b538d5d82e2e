package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.IMG_URL;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * Typed by the library base class DataResponse with IMG_URL; nothing is added here.
 */
public class IMG_URLResponse extends DataResponse<IMG_URL> {

}
