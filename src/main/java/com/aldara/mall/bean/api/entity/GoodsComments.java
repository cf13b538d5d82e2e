package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 商品评价，调用方不读取任何字段
 */
public class GoodsComments implements Serializable {
}
