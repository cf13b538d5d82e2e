package com.fenvatia.android.idcard;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * One recognition result: the error code and the card fields the engine read, also given as the GBK JSON text of the recognizer.
 */
public class IdCardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int errorCode;
    private boolean idCard;
    private String name;
    private String sex;
    private String folk;
    private String birthday;
    private String address;
    private String cardNo;
    private String issueAuthority;
    private String validPeriod;
    private String portrait;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isIdCard() {
        return idCard;
    }

    public void setIdCard(boolean idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setFolk(String folk) {
        this.folk = folk;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }

    public void setIssueAuthority(String issueAuthority) {
        this.issueAuthority = issueAuthority;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * The fields that were read, as GBK bytes of {"Name":{"value":"..."},...}; the keys are the recognizer's
     * (Name, Sex, Folk, Birt, Addr, Num for the personal side, Issue and Valid for the issuing side).
     */
    public byte[] getCharInfo() {
        JSONObject info = new JSONObject();
        try {
            putField(info, "Name", name);
            putField(info, "Sex", sex);
            putField(info, "Folk", folk);
            putField(info, "Birt", birthday);
            putField(info, "Addr", address);
            putField(info, "Num", cardNo);
            putField(info, "Issue", issueAuthority);
            putField(info, "Valid", validPeriod);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info.toString().getBytes(Charset.forName("GBK"));
    }

    private static void putField(JSONObject info, String key, String value) throws JSONException {
        if (value != null && value.length() > 0) {
            info.put(key, new JSONObject().put("value", value));
        }
    }
}
