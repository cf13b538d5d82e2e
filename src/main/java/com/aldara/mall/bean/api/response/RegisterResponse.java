package com.aldara.mall.bean.api.response;

import com.aldara.mall.bean.api.entity.Register;
import com.jalrator.lib.core.entity.response.DataResponse;

/**注册
 * @ClassName: RegisterResponse.java
 */
public class RegisterResponse extends DataResponse<Register> {

}
