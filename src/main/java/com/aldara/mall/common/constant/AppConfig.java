package com.aldara.mall.common.constant;

import com.aldara.mall.common.core.CoreApplication;

/**
 * @Desc 应用配置
 */
public interface AppConfig {
    /**
     * app类型
     */
    String appType = "android_app";
    /**
     * 签名key
     */
    String appKey = "YOUR_APP_KEY";
    /**
     * app端
     */
    String platform = "android";
    /**
     * 渠道
     */
    String umengChannel = CoreApplication.UMENG_CHANNEL;
    /**
     * 客户端版本号
     */
    String clientVersion = CoreApplication.clientVersion;

}
