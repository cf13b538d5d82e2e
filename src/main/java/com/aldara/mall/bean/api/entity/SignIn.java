/*
 * Holds three String values with plain accessors and no checks; each reads null until set, and
 * continueCount is declared after its accessors, which Java allows because field position does not
 * affect use.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

public class SignIn implements Serializable {
    private String signOrNot;

    private String signScore;

    public String getSignOrNot() {
        return signOrNot;
    }

    public void setSignOrNot(String signOrNot) {
        this.signOrNot = signOrNot;
    }

    public String getSignScore() {
        return signScore;
    }

    public void setSignScore(String signScore) {
        this.signScore = signScore;
    }

    public String getContinueCount() {
        return continueCount;
    }

    public void setContinueCount(String continueCount) {
        this.continueCount = continueCount;
    }

    private String continueCount;
}
