package com.aldara.mall.bean.api.response;

import com.jalrator.lib.core.entity.response.GeneralResponse;

/**
 * 滑块验证码图片：url 为图片地址，y 为滑块的纵坐标
 */
public class CodeImgResponse extends GeneralResponse {

    private String url;
    private String y;

    public String getUrl() {
        return url;
    }

    public String getY() {
        return y;
    }
}
