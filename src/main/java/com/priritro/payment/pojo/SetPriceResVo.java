/*
 * Wraps a list of SetPriceRes, stored by setSetPriceRes and returned by getResult; toString prints
 * each element through its own toString.
 */
package com.priritro.payment.pojo;

import java.util.List;

public class SetPriceResVo {
    List<SetPriceRes> result;

    public List<SetPriceRes> getResult() {
        return result;
    }

    public void setSetPriceRes(List<SetPriceRes> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SetPriceResVo [result=" + result + "]";
    }
}
