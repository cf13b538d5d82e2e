package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.BannerBean;
import com.jalrator.lib.core.entity.response.b;

/**
 * Typed by the library base class b with BannerBean; nothing is added here.
 */
public class BannerResponse extends b<BannerBean> {

}
