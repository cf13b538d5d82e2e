/*
 * Holds a result as String fields plus a list of error entries, with plain accessors and no
 * checks.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

public class ZM_RZResult implements Serializable{

    private String zhima_score;
    private String isMatched;
    private String isScore;
    private String good_id;
    private String is_risk;
    /**
     * List<?> lets any list type be stored; readers get the elements only as Object and can add
     * nothing but null through this type.
     */
    private List<?> errormsgs;

    public String getZhima_score() {
        return zhima_score;
    }

    public void setZhima_score(String zhima_score) {
        this.zhima_score = zhima_score;
    }

    public String getIsMatched() {
        return isMatched;
    }

    public void setIsMatched(String isMatched) {
        this.isMatched = isMatched;
    }

    public String getIsScore() {
        return isScore;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getIs_risk() {
        return is_risk;
    }

    public void setIs_risk(String is_risk) {
        this.is_risk = is_risk;
    }

    /**
     * Returns the stored list itself, so callers see later changes, and they get null if
     * setErrormsgs has not run.
     */
    public List<?> getErrormsgs() {
        return errormsgs;
    }

    public void setErrormsgs(List<?> errormsgs) {
        this.errormsgs = errormsgs;
    }

}
