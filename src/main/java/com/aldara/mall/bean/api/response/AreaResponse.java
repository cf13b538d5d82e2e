package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Area;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 地区列表
 * @ClassName: AreaResponse.java
 */
public class AreaResponse extends ListResponse<Area> {

}
