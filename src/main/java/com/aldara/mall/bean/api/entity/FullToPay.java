package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 全额支付结果，调用方不读取任何字段
 */
public class FullToPay implements Serializable {
}
