package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 首页轮播图：pic 为图片地址，url 为点击后打开的地址
 */
public class Home_banner implements Serializable {

    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
