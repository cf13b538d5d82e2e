package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Version;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 版本升级检查
 * @ClassName: VersionResponse.java
 */
public class VersionResponse extends DataResponse<Version> {

}
