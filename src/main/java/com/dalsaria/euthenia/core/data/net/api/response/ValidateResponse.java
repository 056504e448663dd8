package com.dalsaria.euthenia.core.data.net.api.response;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.report.response.SuspiciousResponse;
import com.dalsaria.euthenia.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the display validation: the placements the server updated.
 */
public class ValidateResponse extends SuspiciousResponse {

    private List<AdItem> ads = new ArrayList<>();

    @Override
    protected void parseBody(JSONObject object) throws Throwable {
        super.parseBody(object);
        ads = new ArrayList<>();
        JSONArray array = JsonUtils.getJSONArray(object, "placements");
        if (array == null) {
            return;
        }
        String adKey = JsonUtils.getString(object, "adkey");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AdItem item = new AdItem();
            item.setPlacementId(JsonUtils.getLong(o, "placementid"));
            item.setAdId(JsonUtils.getLong(o, "adid"));
            item.setAdSign(JsonUtils.getString(o, "adsign"));
            item.setFreqType(JsonUtils.getInt(o, "freqtype"));
            item.setAdKey(adKey);
            item.setTimestamp(JsonUtils.getLong(o, "timestamp"));
            ads.add(item);
        }
    }

    public boolean isSuspicious(boolean defValue) {
        return getSuspiciousOr(defValue);
    }

    public String getMessage() {
        return getMsg();
    }

    public List<AdItem> getAds() {
        return ads;
    }
}
