package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.NickName;
import com.jalrator.lib.core.entity.response.DataResponse;

/**
 * 修改用户昵称
 * @ClassName: NickNameResponse.java
 */
public class NickNameResponse extends DataResponse<NickName> {

}
