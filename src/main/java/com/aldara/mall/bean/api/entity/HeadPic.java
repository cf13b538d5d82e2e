package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * 头像上传结果，调用方不读取任何字段
 */
public class HeadPic implements Serializable {
}
