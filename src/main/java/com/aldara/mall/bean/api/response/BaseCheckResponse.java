package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.BaseCheck;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 账户强制检查
 * @ClassName: BaseCheckResponse.java
 */
public class BaseCheckResponse extends DataResponse<BaseCheck> {

}
