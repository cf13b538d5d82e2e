/*
 * Holds eight text fields (Name, Sex, Folk, Birt, Addr, Num, Issue, Valid) with plain accessors
 * and a toString that lists them all.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class PassCardMsg implements Serializable {
    /**
     * Fields start with a capital while accessors follow the getX form, so JavaBeans introspection
     * reports properties such as name and sex, while a library that binds by field name sees Name
     * and Sex.
     */
    private  String Name;
    private  String Sex;
    private  String Folk;
    private  String Birt;
    private  String Addr;
    private  String Num;
    private  String Issue;
    private  String Valid;

    /**
     * Builds the text by plain concatenation, so an unset field prints as null; with Name "A" and
     * every other field unset, the result starts PassCardMsg{, name='A', Sex='null'.
     */
    @Override
    public String toString() {
        return "PassCardMsg{" +
                ", name='" + Name + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Folk='" + Folk + '\'' +
                ", Birt='" + Birt + '\'' +
                ", Addr='" + Addr + '\'' +
                ", Num='" + Num + '\'' +
                ", Issue='" + Issue + '\'' +
                ", Valid='" + Valid + '\'' +
                '}';
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String value) {
        this.Sex = value;
    }

    public String getFolk() {
        return Folk;
    }

    public void setFolk(String value) {
        this.Folk = value;
    }

    public String getBirt() {
        return Birt;
    }

    public void setBirt(String value) {
        this.Birt = value;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String value) {
        this.Addr = value;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String value) {
        this.Num = value;
    }

    public String getIssue() {
        return Issue;
    }

    public void setIssue(String value) {
        this.Issue = value;
    }

    public String getValid() {
        return Valid;
    }

    public void setValid(String value) {
        this.Valid = value;
    }
}
