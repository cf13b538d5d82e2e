/*
 * Holds price data for one product with ids as ints, money amounts as doubles and flags as
 * strings, plus two nested holders: SpeInfoBean for specification data with its list of
 * SpeValuejsonBean values, and DefineBean for descriptive text fields. The primitive fields
 * default to 0 or 0.0 when never set, so a missing id or price cannot be told apart from a real
 * zero. Each accessor only reads or writes its own field. Unlike GoodsPriceDetail it has no
 * toString, so printing an instance shows only the class name and hash code.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsPrice implements Serializable {

    private String isUseBalance;
    private SpeInfoBean speInfo;
    private DefineBean define;
    private int productId;
    private int goodsId;
    private String old_renew_def;

    /**
     * These accessors sit above the field they serve; Java lets methods use a field declared later
     * in the class, so the order has no effect.
     */
    public double getMonsCreditPrice() {
        return monsCreditPrice;
    }

    public void setMonsCreditPrice(double monsCreditPrice) {
        this.monsCreditPrice = monsCreditPrice;
    }

    /**
     * monsCreditPrice and monCreditPrice below are two separate fields differing by one letter;
     * each has its own getter and setter, and setting one leaves the other unchanged.
     */
    private double monsCreditPrice;
    private double pressCash;
    private double freeDutyCash;
    private double monCreditPrice;
    /**
     * The rule ids are plain ints stored beside the amounts; nothing here ties an id to its
     * amount, so setting pressCash does not change pressCashRuleId or the other way round.
     */
    private int pressCashRuleId;
    private int freeDutyCashRuleId;
    private int monpriceRuleId;
    private double monprice;
    /**
     * isUserCoupon and isUseBalance are free text; no allowed values are checked, so callers must
     * agree on what marks them on or off.
     */
    private String isUserCoupon;
    private String serviceName;
    private String goodsName;


    public DefineBean getDefine() {
        return define;
    }

    public void setDefine(DefineBean define) {
        this.define = define;
    }

    public double getMonprice() {
        return monprice;
    }

    public void setMonprice(double monprice) {
        this.monprice = monprice;
    }

    public int getMonpriceRuleId() {
        return monpriceRuleId;
    }

    public void setMonpriceRuleId(int monpriceRuleId) {
        this.monpriceRuleId = monpriceRuleId;
    }

    public int getPressCashRuleId() {
        return pressCashRuleId;
    }

    public void setPressCashRuleId(int pressCashRuleId) {
        this.pressCashRuleId = pressCashRuleId;
    }


    public String getOld_renew_def() {
        return old_renew_def;
    }

    public void setOld_renew_def(String old_renew_def) {
        this.old_renew_def = old_renew_def;
    }

    public double getPressCash() {
        return pressCash;
    }

    public void setPressCash(double pressCash) {
        this.pressCash = pressCash;
    }

    public double getFreeDutyCash() {
        return freeDutyCash;
    }

    public void setFreeDutyCash(double freeDutyCash) {
        this.freeDutyCash = freeDutyCash;
    }

    public int getFreeDutyCashRuleId() {
        return freeDutyCashRuleId;
    }

    public void setFreeDutyCashRuleId(int freeDutyCashRuleId) {
        this.freeDutyCashRuleId = freeDutyCashRuleId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }


    public double getMonCreditPrice() {
        return monCreditPrice;
    }

    public void setMonCreditPrice(double monCreditPrice) {
        this.monCreditPrice = monCreditPrice;
    }

    public SpeInfoBean getSpeInfo() {
        return speInfo;
    }

    public void setSpeInfo(SpeInfoBean speInfo) {
        this.speInfo = speInfo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getIsUserCoupon() {
        return isUserCoupon;
    }

    public void setIsUserCoupon(String isUserCoupon) {
        this.isUserCoupon = isUserCoupon;
    }

    public String getIsUseBalance() {
        return isUseBalance;
    }

    public void setIsUseBalance(String isUseBalance) {
        this.isUseBalance = isUseBalance;
    }

    /**
     * Nested class that is Serializable, so a GoodsPrice whose speInfo is set can be serialized;
     * DefineBean is the same.
     */
    public static class SpeInfoBean implements Serializable {
        public String getSpe_ids() {
            return spe_ids;
        }

        public void setSpe_ids(String spe_ids) {
            this.spe_ids = spe_ids;
        }

        /**
         * Held as a single string; nothing in this class splits or parses it.
         */
        private String spe_ids;
        private String product_name;
        private String image_small;
        /**
         * Replaced as a whole by setSpe_valuejson; the getter returns the stored list itself, so
         * edits through it change this object.
         */
        private List<SpeValuejsonBean> spe_valuejson;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getImage_small() {
            return image_small;
        }

        public void setImage_small(String image_small) {
            this.image_small = image_small;
        }

        public List<SpeValuejsonBean> getSpe_valuejson() {
            return spe_valuejson;
        }

        public void setSpe_valuejson(List<SpeValuejsonBean> spe_valuejson) {
            this.spe_valuejson = spe_valuejson;
        }

        /**
         * Static, so an entry holds no reference to an outer object; it must be Serializable for a
         * filled spe_valuejson list to serialize, since Java serialization writes every list
         * element and throws NotSerializableException on one that is not.
         */
        public static class SpeValuejsonBean implements Serializable {
            public String getSpecification_name() {
                return specification_name;
            }

            public void setSpecification_name(String specification_name) {
                this.specification_name = specification_name;
            }

            /**
             * id and specification are ints and read 0 when unset; specification_name is a
             * separate string and is not derived from specification here.
             */
            private int id;
            private String name;
            private String image;
            private int specification;
            private String specification_name;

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

            public int getSpecification() {
                return specification;
            }

            public void setSpecification(int specification) {
                this.specification = specification;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }

    /**
     * Holds six text fields with plain accessors; none is parsed, so any yes or no meaning of
     * is_dedu or pay_shipping is left to the code reading them.
     */
    public static class DefineBean implements Serializable {

        private String dedu_desc;
        private String type;
        /**
         * desc and dedu_desc are distinct fields; setting one does not fill the other.
         */
        private String desc;
        private String dedu_name;
        private String is_dedu;
        private String pay_shipping;

        public String getIs_dedu() {
            return is_dedu;
        }

        public void setIs_dedu(String is_dedu) {
            this.is_dedu = is_dedu;
        }

        public String getPay_shipping() {
            return pay_shipping;
        }

        public void setPay_shipping(String pay_shipping) {
            this.pay_shipping = pay_shipping;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDedu_name() {
            return dedu_name;
        }

        public void setDedu_name(String dedu_name) {
            this.dedu_name = dedu_name;
        }

        public String getDedu_desc() {
            return dedu_desc;
        }

        public void setDedu_desc(String dedu_desc) {
            this.dedu_desc = dedu_desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
