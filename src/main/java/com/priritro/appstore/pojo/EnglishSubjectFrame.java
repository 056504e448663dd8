/*
 * Pairs two int values set together through the only constructor, which replaces Java's default
 * no-argument one, so every instance needs both values up front.
 */
package com.priritro.appstore.pojo;

public class EnglishSubjectFrame {
    private int isTrue;
    private int isFalse;

    public EnglishSubjectFrame(int isTrue, int isFalse) {
        this.isTrue = isTrue;
        this.isFalse = isFalse;
    }

    public int getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(int isTrue) {
        this.isTrue = isTrue;
    }

    public int getIsFalse() {
        return isFalse;
    }

    public void setIsFalse(int isFalse) {
        this.isFalse = isFalse;
    }
}
