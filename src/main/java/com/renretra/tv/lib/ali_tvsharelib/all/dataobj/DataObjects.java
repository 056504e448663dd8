/*
 * Reports whether every object in a list passes its own checkValid test, stopping at the first
 * failure; an empty list passes.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.dataobj;

import java.util.List;

public class DataObjects {

    public static <T extends DataObject> boolean areAllValid(List<T> list) {
        for (T item : list) {
            if (!item.checkValid()) {
                return false;
            }
        }
        return true;
    }
}
