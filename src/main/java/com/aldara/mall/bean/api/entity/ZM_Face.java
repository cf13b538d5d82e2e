/*
 * Declares no members, so an instance carries no data beyond its type.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class ZM_Face implements Serializable{
}
