/*
 * Declares a Serializable type with no fields or methods, so an instance carries no data.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class HomePageProduct implements Serializable {

}
