/*
 * Base for data objects whose toString renders the object as a JSON string through fastjson.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.dataobj;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;

public abstract class DataObject implements IDataObj {

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
