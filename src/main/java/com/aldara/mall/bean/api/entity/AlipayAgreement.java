package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 支付宝协议签约结果，调用方不读取任何字段
 */
public class AlipayAgreement implements Serializable {
}
