/*
 * Holds one store review: the store_code it targets, three level scores and the review text, all
 * as strings, sent to the shared endpoint set in the constructor. Every field is marked required,
 * yet no setter or constructor checks that a value was given. A field left unset is simply null.
 */
package com.aldara.mall.bean.api.request;

/**
 * 字段名称	字段含义	备注
 store_code	门店编码	必填
 skill_level	专业度	必填
 server_level	服务态度	必填
 envir_level	环境评分	必填
 content	评论内容	必填
 */
public class ReViewRequest extends MyRequest {
    private String store_code;
    /**
     * The level scores stay as text; no conversion or range check happens here.
     */
    private String skill_level;
    private String server_level;
    private String envir_level;
    private String content;

    public ReViewRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getSkill_level() {
        return skill_level;
    }

    public void setSkill_level(String skill_level) {
        this.skill_level = skill_level;
    }

    public String getServer_level() {
        return server_level;
    }

    public void setServer_level(String server_level) {
        this.server_level = server_level;
    }

    public String getEnvir_level() {
        return envir_level;
    }

    public void setEnvir_level(String envir_level) {
        this.envir_level = envir_level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
