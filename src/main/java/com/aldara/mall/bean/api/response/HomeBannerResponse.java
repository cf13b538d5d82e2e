package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Home_banner;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 首页banner
 * @ClassName: HomeBannerResponse.java
 */
public class HomeBannerResponse extends ListResponse<Home_banner> {

}
