/*
 * Pairs selected and unselected images for one icon, once as ints and once as URL strings, with an
 * int id; unlike the other beans here it is not Serializable, and the ints read 0 until set.
 */
package com.aldara.mall.bean.api.entity;

public class IconBean {

    private int id;
    private int selecedImg;
    private int unSelecedImg;
    private String selecedImgUrl;
    private String UnselecedImgUrl;

    public String getSelecedImgUrl() {
        return selecedImgUrl;
    }

    public void setSelecedImgUrl(String selecedImgUrl) {
        this.selecedImgUrl = selecedImgUrl;
    }

    public String getUnselecedImgUrl() {
        return UnselecedImgUrl;
    }

    public void setUnselecedImgUrl(String unselecedImgUrl) {
        // The parameter differs from the field only in the case of its first letter; Java names
        // are case sensitive, so this writes the field without needing this.
        UnselecedImgUrl = unselecedImgUrl;
    }

    public int getSelecedImg() {
        return selecedImg;
    }

    public void setSelecedImg(int selecedImg) {
        this.selecedImg = selecedImg;
    }

    public int getUnSelecedImg() {
        return unSelecedImg;
    }

    public void setUnSelecedImg(int unSelecedImg) {
        this.unSelecedImg = unSelecedImg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
