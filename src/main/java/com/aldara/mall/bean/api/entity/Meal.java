/*
 * Serializable description of one rental combo for a product: ids, name, code, description, price,
 * daily price, deposit, duty-free rate, stock, rent period, begin and end times, pictures,
 * recommendation flag, sign and a list of specification values. All scalar fields are Strings held
 * without parsing, and the spec list holds the nested SpeValuejsonBean, each pairing an int id
 * with a name. Accessors only store and return values, so no field is derived from another and
 * each object field is null until set.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class Meal implements Serializable {

    /**
     * Stock is text, so a check such as available greater than 0 needs parsing first; an empty or
     * null value is passed through unchanged.
     */
    private String store_num;/*存货*/
    private String product_id;
    private String product_storeid;
    private String combo_desc;
    private String product_tailname;
    private String id;
    private String sign;
    private String combo_name;
    private String combo_price;
    private String end_time;
    private String max_pic;
    /**
     * The deposit is text like every price here, so adding it to combo_price needs both parsed
     * first.
     */
    private String press_money;/*压押金*/
    private String create_time;
    private String is_recommend;
    private String combo_code;
    private String small_pic;
    private String begin_time;/*开始时间*/
    private String day_price;/*日间条*/
    private String recommend_pic;/*推荐大图*/
    private String rent_time;/*租赁时间*/
    /**
     * spe_ids is a separate String from the spe_valuejson list below, and nothing here keeps the
     * two in step.
     */
    private String spe_ids;

 public String getFree_duty_cash() {
  return free_duty_cash;
 }

 public void setFree_duty_cash(String free_duty_cash) {
  this.free_duty_cash = free_duty_cash;
 }

 /**
  * Declared after its accessors; Java resolves fields by name, so this position has no effect.
  */
 private String free_duty_cash;/*免责率*/

    public String getStore_num() {
        return store_num;
    }

    public void setStore_num(String store_num) {
        this.store_num = store_num;
    }

    public String getSpe_ids() {
        return spe_ids;
    }

    public void setSpe_ids(String spe_ids) {
        this.spe_ids = spe_ids;
    }

    public String getRent_time() {
        return rent_time;
    }

    public void setRent_time(String rent_time) {
        this.rent_time = rent_time;
    }

    public String getDay_price() {
        return day_price;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public String getRecommend_pic() {
        return recommend_pic;
    }

    public void setRecommend_pic(String recommend_pic) {
        this.recommend_pic = recommend_pic;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    /**
     * Null until setSpe_valuejson runs, so callers that iterate it must handle the null case.
     */
    private List<SpeValuejsonBean> spe_valuejson;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_storeid() {
        return product_storeid;
    }

    public void setProduct_storeid(String product_storeid) {
        this.product_storeid = product_storeid;
    }

    public String getCombo_desc() {
        return combo_desc;
    }

    public void setCombo_desc(String combo_desc) {
        this.combo_desc = combo_desc;
    }

    public String getProduct_tailname() {
        return product_tailname;
    }

    public void setProduct_tailname(String product_tailname) {
        this.product_tailname = product_tailname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCombo_name() {
        return combo_name;
    }

    public void setCombo_name(String combo_name) {
        this.combo_name = combo_name;
    }

    public String getCombo_price() {
        return combo_price;
    }

    public void setCombo_price(String combo_price) {
        this.combo_price = combo_price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMax_pic() {
        return max_pic;
    }

    public void setMax_pic(String max_pic) {
        this.max_pic = max_pic;
    }

    public String getPress_money() {
        return press_money;
    }

    public void setPress_money(String press_money) {
        this.press_money = press_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getCombo_code() {
        return combo_code;
    }

    public void setCombo_code(String combo_code) {
        this.combo_code = combo_code;
    }

    public String getSmall_pic() {
        return small_pic;
    }

    public void setSmall_pic(String small_pic) {
        this.small_pic = small_pic;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this Meal.
     */
    public List<SpeValuejsonBean> getSpe_valuejson() {
        return spe_valuejson;
    }

    /**
     * Keeps the caller's reference rather than a copy, so later edits to that list also show
     * through getSpe_valuejson.
     */
    public void setSpe_valuejson(List<SpeValuejsonBean> spe_valuejson) {
        this.spe_valuejson = spe_valuejson;
    }

    /**
     * A static nested class, so it can be created without a Meal. Its id is an int, so an unset id
     * reads as 0, not null; like Meal it implements Serializable.
     */
    public static class SpeValuejsonBean implements Serializable {
        /**
         * id : 2488
         * name : 海岛蓝
         */

        private int id;
        /**
         * With the sample in the comment above, getId() returns 2488 and getName() returns the
         * text after name.
         */
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
