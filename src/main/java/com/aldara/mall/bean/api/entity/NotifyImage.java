/*
 * Serializable holder of three Strings, image, send_page and send_param, with plain accessors
 * declared before the fields; each is null until its setter runs.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class NotifyImage implements Serializable {
  public String getSend_param() {
      return send_param;
  }

  public void setSend_param(String send_param) {
      this.send_param = send_param;
  }

  public String getSend_page() {
      return send_page;
  }

  public void setSend_page(String send_page) {
      this.send_page = send_page;
  }

  public String getImage() {
      return image;
  }

  public void setImage(String image) {
      this.image = image;
  }

  private String image;

  private String send_page;


  private String send_param;
}
