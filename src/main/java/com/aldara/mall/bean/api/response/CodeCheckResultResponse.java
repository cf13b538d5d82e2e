package com.aldara.mall.bean.api.response;

import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 滑块验证码校验结果：result 为 "1" 时通过，"0" 时失败
 */
public class CodeCheckResultResponse extends GeneralResponse {

    private String result;

    public String getResult() {
        return result;
    }
}
