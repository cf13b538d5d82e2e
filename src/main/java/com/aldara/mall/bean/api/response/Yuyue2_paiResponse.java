package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Yuyue2_pai;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 预约抢机第二页数据
 * @ClassName: Yuyue2_paiResponse.java
 */
public class Yuyue2_paiResponse extends DataResponse<Yuyue2_pai> {

}
