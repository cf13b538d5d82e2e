package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 信用租商品详情（product/getGoodsByGoodsId）
 */
public class GetGoodsDetails implements Serializable {

    private List<CapsColsBean> caps_cols;
    private String checked_spe_ids;
    private String good_sign;
    private String id;
    private List<ImageUrlsBean> image_urls;
    private String max_mon_price;
    private String min_mon_price;
    private String product_name;
    private String sale_num;
    private String score_rate;
    private String zhima_score;

    public List<CapsColsBean> getCaps_cols() {
        return caps_cols;
    }

    public String getChecked_spe_ids() {
        return checked_spe_ids;
    }

    public String getGood_sign() {
        return good_sign;
    }

    public String getId() {
        return id;
    }

    public List<ImageUrlsBean> getImage_urls() {
        return image_urls;
    }

    public String getMax_mon_price() {
        return max_mon_price;
    }

    public String getMin_mon_price() {
        return min_mon_price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getScore_rate() {
        return score_rate;
    }

    public String getZhima_score() {
        return zhima_score;
    }

    /**
     * 轮播图片
     */
    public static class ImageUrlsBean implements Serializable {

        private String image_url;

        public String getImage_url() {
            return image_url;
        }
    }

    /**
     * 一组规格（specifications 为规格类型，1 为颜色）及其可选值
     */
    public static class CapsColsBean implements Serializable {

        private List<SpeValuejsonBean> spe_valuejson;
        private String specifications;
        private String specifications_name;

        public List<SpeValuejsonBean> getSpe_valuejson() {
            return spe_valuejson;
        }

        public String getSpecifications() {
            return specifications;
        }

        public String getSpecifications_name() {
            return specifications_name;
        }

        /**
         * 一个规格值
         */
        public static class SpeValuejsonBean implements Serializable {

            private String color;
            private String id;
            private String name;

            public String getColor() {
                return color;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
