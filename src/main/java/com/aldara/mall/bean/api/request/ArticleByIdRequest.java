/*
 * Identifies one article by ID plus a type flag; with no constructor here, any server URL must
 * come from MyRequest or the caller.
 */
package com.aldara.mall.bean.api.request;

/**
 * 文章内容接口
 */
public class ArticleByIdRequest extends MyRequest {

    private String article_id; // 文章ID
    private String flag; // 类型

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
