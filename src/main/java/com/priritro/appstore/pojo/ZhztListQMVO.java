/*
 * Wraps a list of ZhztListQMRes under the single property result.
 */
package com.priritro.appstore.pojo;

import java.util.List;

public class ZhztListQMVO {
    /**
     * The field has no access modifier, so any class in this package can read or replace it
     * directly, bypassing the setter.
     */
    List<ZhztListQMRes> result;

    public List<ZhztListQMRes> getResult() {
        return result;
    }

    public void setResult(List<ZhztListQMRes> result) {
        this.result = result;
    }
}
