package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Discover;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 发现页
 * @ClassName: DiscoverResponse.java
 */
public class DiscoverResponse extends ListResponse<Discover> {

}
