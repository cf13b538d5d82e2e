package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 首页轮播图：url 为图片地址，url_link 为点击后打开的地址
 */
public class BannerBean implements Serializable {

    private String url;
    private String url_link;

    public String getUrl() {
        return url;
    }

    public String getUrl_link() {
        return url_link;
    }
}
