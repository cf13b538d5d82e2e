package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.BannerBean;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * Typed by the library base class ListResponse with BannerBean; nothing is added here.
 */
public class BannerResponse extends ListResponse<BannerBean> {

}
