/*
 * Pairs a position and one SetPriceApk with a list of SetPriceApk. The list is stored through
 * setResult and read through getLists, and toString shows apk and lists but not position.
 */
package com.priritro.payment.pojo;

import java.util.List;

public class SetPriceRes {
    private int position;
    SetPriceApk apk;
    List<SetPriceApk> lists;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SetPriceApk getApk() {
        return apk;
    }

    public void setApk(SetPriceApk apk) {
        this.apk = apk;
    }

    public List<SetPriceApk> getLists() {
        return lists;
    }

    public void setResult(List<SetPriceApk> lists) {
        this.lists = lists;
    }

    @Override
    public String toString() {
        return "SetPriceRes [apk=" + apk + ", lists=" + lists + "]";
    }
}
