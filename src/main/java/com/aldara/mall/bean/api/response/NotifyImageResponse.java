package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.NotifyImage;
import com.jalrator.lib.core.entity.response.a;

/**
 * Typed by the library base class a with NotifyImage; nothing is added here.
 */
public class NotifyImageResponse extends a<NotifyImage> {

}
