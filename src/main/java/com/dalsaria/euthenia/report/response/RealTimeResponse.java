/*
 * Builds a single AdItem from a real-time ad response, which arrives in one of two shapes. An "ad"
 * object yields a full item with report data, frequency control, one content entry and monitors.
 * If there is no "ad" object but an "apps" array is present, the result is an app-list item
 * instead. If neither key exists, ad stays null. A JSONException is caught silently and leaves ad
 * as far as it had been filled.
 */
package com.dalsaria.euthenia.report.response;

import android.text.TextUtils;

import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.ad.model.AdReportData;
import com.dalsaria.euthenia.core.data.db.entity.MaterialType;
import com.dalsaria.euthenia.ad.model.FreqControl;
import com.dalsaria.euthenia.ad.model.Monitor;
import com.dalsaria.euthenia.ui.style.dialog.AdInfo;
import com.dalsaria.euthenia.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeResponse extends BaseResponse {

    private AdItem ad;

    public AdItem getAd() {
        return ad;
    }

    public void setAd(AdItem ad) {
        this.ad = ad;
    }

    @Override
    protected void parseBody(JSONObject object) throws Throwable {
        try {
            String appIcon = JsonUtils.getString(object, "appicon");
            String appIconMd5 = JsonUtils.getString(object, "appiconmd5");
            JSONObject jsonObject = JsonUtils.getJSONObject(object, "ad");
            JSONArray adsJsonArray = JsonUtils.getJSONArray(object, "apps");
            // The "ad" object wins over "apps"; the apps array is only looked at when "ad" is
            // missing.
            if (null != jsonObject) {
                ad = new AdItem();
                // Required keys are read with throwing getters, while optional ones go through
                // JsonUtils. A missing adid or adsign therefore aborts parsing after ad has
                // already been assigned, leaving a partly filled item.
                ad.setAdId(jsonObject.getLong("adid"));
                ad.setAdSign(jsonObject.getString("adsign"));
                String adKey = JsonUtils.getString(object, "adkey");
                ad.setAdKey(adKey);
                // The icon switch is derived from whether an icon URL was sent: null or "" gives
                // 0, and any other value gives 1.
                ad.setAppIconSwitch(TextUtils.isEmpty(appIcon) ? 0 : 1);
                AdReportData adReportData = new AdReportData();
                adReportData.setAppIconMd5(appIconMd5);
                adReportData.setAppIcon(appIcon);
                ad.setReportData(adReportData);

                AdRecord adRecord = new AdRecord();
                adRecord.setAdFrom(jsonObject.getInt("adfrom"));
                adRecord.setSeconds(jsonObject.getInt("seconds"));
                adRecord.setClickable(jsonObject.getInt("clickable"));
                adRecord.setClickParams(jsonObject.getString("clickparams"));
                adRecord.setFullScreen(jsonObject.getInt("isfullscreen"));
                adRecord.setShowAd(jsonObject.getInt("isshowad"));
                adRecord.setSkipTime(jsonObject.getInt("skiptime"));
                adRecord.setUrl(jsonObject.getString("url"));
                adRecord.setAdType(jsonObject.getInt("adtype"));
                adRecord.setAdPosition(jsonObject.getInt("adposition"));

                FreqControl freqControl = new FreqControl();
                // The ad id is read a second time here instead of reusing the value set on the
                // item above.
                freqControl.setAdId(jsonObject.getLong("adid"));
                Integer freqType = JsonUtils.getInt(jsonObject, "freqtype");
                freqControl.setDailyFreq(JsonUtils.getInt(jsonObject, "dailyfreq"));
                freqControl.setTotalFreq(JsonUtils.getInt(jsonObject, "totalfreq"));
                freqControl.setFreqScope(freqType);
                ad.setFreqControl(freqControl);

                JSONObject contentJsonObject = JsonUtils.getJSONObject(jsonObject, "content");
                if (contentJsonObject != null) {
                    AdContent adContent = new AdContent();
                    adContent.setOriginalUrl(JsonUtils.getString(contentJsonObject, "originalurl"));
                    adContent.setOriginalMd5(JsonUtils.getString(contentJsonObject, "originalmd5"));
                    adContent.setCoverUrl(JsonUtils.getString(contentJsonObject, "coverurl"));
                    adContent.setCoverMd5(JsonUtils.getString(contentJsonObject, "covermd5"));
                    adContent.setM3u8Url(JsonUtils.getString(contentJsonObject, "m3u8url"));
                    adContent.setMaterialBytes(JsonUtils.getInt(contentJsonObject, "materialbyte"));
                    // The server sends a single content object, which is wrapped in a one-element
                    // list to match the list the sync response builds.
                    List<AdContent> adContents = new ArrayList<>();
                    adContents.add(adContent);
                    adRecord.setContents(adContents);
                }
                ad.setAdRecord(adRecord);

                List<Monitor> monitors = new ArrayList<>();
                JSONArray monitorsArray = JsonUtils.getJSONArray(jsonObject, "monitors");
                if (monitorsArray != null) {
                    for (int j = 0, monitorSize = monitorsArray.length(); j < monitorSize; j++) {
                        JSONObject monitorJsonObject = monitorsArray.getJSONObject(j);
                        String viewUrl = JsonUtils.getString(monitorJsonObject, "viewurl");
                        String clickUrl = JsonUtils.getString(monitorJsonObject, "clickurl");
                        Monitor monitor = new Monitor();
                        // Unlike the sync response, these monitors get no placement or ad id.
                        monitor.setViewUrl(viewUrl);
                        monitor.setClickUrl(clickUrl);
                        monitors.add(monitor);
                    }
                }
                ad.setMonitors(monitors);
            } else if (adsJsonArray != null) {
                // This shape sets only the record's type and app list; the item's ad id, key,
                // monitors and frequency control stay unset.
                ad = new AdItem();

                AdRecord adRecord = new AdRecord();

                // The type is forced to the APP material type because this shape carries only a
                // list of apps.
                adRecord.setAdType(MaterialType.APP.getValue());

                List<AdInfo> infoList = new ArrayList<>();

                for (int i = 0; i < adsJsonArray.length(); i++) {
                    JSONObject adJsonObject = adsJsonArray.getJSONObject(i);

                    AdInfo adInfo = new AdInfo();
                    // optString returns an empty string for a missing key, so one incomplete app
                    // entry does not abort the list.
                    adInfo.setDistributeId(adJsonObject.optString("distributeid"));
                    adInfo.setTitle(adJsonObject.optString("title"));
                    adInfo.setAppIcon(adJsonObject.optString("appico"));
                    adInfo.setUrl1(adJsonObject.optString("url1"));
                    adInfo.setUrl2(adJsonObject.optString("url2"));
                    adInfo.setUrl3(adJsonObject.optString("url3"));
                    adInfo.setPackageName(adJsonObject.optString("packname"));
                    // The "packname" value is used as both the package name and the app id.
                    adInfo.setAppId(adJsonObject.optString("packname"));
                    adInfo.setSize(adJsonObject.optString("size"));
                    adInfo.setMd5(adJsonObject.optString("md5v"));
                    adInfo.setAppDistribute(adJsonObject.optString("appdistribute"));
                    adInfo.setVersionName(adJsonObject.optString("appvname"));
                    adInfo.setVersionCode(adJsonObject.optString("appvcode"));
                    adInfo.setChannel(adJsonObject.optString("appchannel"));
                    infoList.add(adInfo);
                }

                adRecord.setAppList(infoList);
                ad.setAdRecord(adRecord);
            }
        } catch (JSONException e) {

        }
    }
}
