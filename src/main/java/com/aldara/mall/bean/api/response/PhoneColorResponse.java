package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.PhoneListBean;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * @Desc 颜色
 */
public class PhoneColorResponse extends DataResponse<PhoneListBean> {
}
