package com.renretra.tv.lib.ali_tvsharelib.all.dataobj;

import java.io.Serializable;

/**
 * A data object parsed from JSON; checkValid tells whether its content can be used.
 */
public interface IDataObj extends Serializable {
    boolean checkValid();
}
