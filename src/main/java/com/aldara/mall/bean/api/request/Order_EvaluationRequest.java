/*
 * Holds one review submission: the goods and order action it refers to, free text, and three
 * separate level scores. The constructor sets the shared endpoint, and each setter stores its
 * string unchanged.
 */
package com.aldara.mall.bean.api.request;

public class Order_EvaluationRequest extends MyRequest {
    private String goods_id;
    private String content;
    /**
     * The three level fields are strings with no range check. Any bounds the server expects must
     * be enforced by the caller before these setters are called.
     */
    private String speed_level;
    private String server_level;
    private String goods_level;
    private String order_action_id;

    public String getOrder_action_id() {
        return order_action_id;
    }

    public void setOrder_action_id(String order_action_id) {
        this.order_action_id = order_action_id;
    }

    public Order_EvaluationRequest() {
        setServerUrl("https://api.mall.example/mobile/interface.do?");
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSpeed_level() {
        return speed_level;
    }

    public void setSpeed_level(String speed_level) {
        this.speed_level = speed_level;
    }

    public String getServer_level() {
        return server_level;
    }

    public void setServer_level(String server_level) {
        this.server_level = server_level;
    }

    public String getGoods_level() {
        return goods_level;
    }

    public void setGoods_level(String goods_level) {
        this.goods_level = goods_level;
    }
}
