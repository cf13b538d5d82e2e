/*
 * Holds match and risk results as five strings with accessors and no toString. zhima_score is
 * text, so comparing scores needs a parse: as strings "650" sorts before "70" because '6' precedes
 * '7', though 650 is the larger number. openId is declared after its accessors, which Java allows.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class IS_Match implements Serializable {
    private String isMatched;
    private String is_risk;
    private String isScore;
    private String zhima_score;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    private String openId;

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

    public String getIs_risk() {
        return is_risk;
    }

    public void setIs_risk(String is_risk) {
        this.is_risk = is_risk;
    }

    public String getIsScore() {
        return isScore;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }
}
