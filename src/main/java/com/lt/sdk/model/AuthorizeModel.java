/*
 * Adds to the base response the play link, amount, live start and end times, the offered products
 * and a free-form map of extra string values.
 */
package com.lt.sdk.model;

import com.lt.sdk.model.response.AIDLBaseResponse;

import java.util.List;
import java.util.Map;

public class AuthorizeModel extends AIDLBaseResponse {

    /**
     * playURL : 播放链接（#开头表示为intent调用）
     * amount : 应付价格
     * liveStartTime : 如果是直播内容，直播时间，其余类型为空
     * liveEndTime : 如果是直播内容，直播时间，其余类型为空
     */

    public String playURL;
    public int amount;
    public String liveStartTime;
    public String liveEndTime;
    public List<ProductModel> products;
    public Map<String, String> extensionInfo;
}
