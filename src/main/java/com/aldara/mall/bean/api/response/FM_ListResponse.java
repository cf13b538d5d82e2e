package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.FM_List;
import com.jalrator.lib.core.entity.response.ListResponse;

/**
 * 客户全部分期情况
 * @ClassName: FM_ListResponse.java
 */
public class FM_ListResponse extends ListResponse<FM_List> {

}
