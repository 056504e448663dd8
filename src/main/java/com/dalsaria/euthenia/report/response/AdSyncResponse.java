/*
 * Turns the server's ad-sync JSON into two lists, placements and ads, after first reading the ad
 * key, app icon and icon MD5 from the top level. Each placement becomes an AdItem that carries its
 * own monitors and frequency control, and each ad becomes an AdRecord holding its content entries.
 * The ad key and the placement and ad ids are read first and then copied down into the child
 * objects, so those reads must stay ahead of the loops that use them. A JSONException ends parsing
 * at the point of failure, and whatever was built up to then is kept.
 */
package com.dalsaria.euthenia.report.response;

import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.ad.model.FreqControl;
import com.dalsaria.euthenia.ad.model.Monitor;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad sync response: ad key, app icon and its MD5, placements with their monitors and
 * frequency control, and ads with their contents.
 */
public class AdSyncResponse extends BaseResponse {

    private final static String TAG = "O000O0o";
    private String adKey;
    private String appIcon;
    private List<AdItem> placements;
    private List<AdRecord> ads;
    private String appIconMd5;
    /**
     * Nothing in parseBody assigns this field, so it stays 0 and isStateOk stays true unless
     * setState is called with another value.
     */
    private int state;

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public List<AdItem> getPlacements() {
        return placements;
    }

    public void setPlacements(List<AdItem> placements) {
        this.placements = placements;
    }

    public List<AdRecord> getAds() {
        return ads;
    }

    public void setAds(List<AdRecord> ads) {
        this.ads = ads;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppIconMd5() {
        return appIconMd5;
    }

    public void setAppIconMd5(String appIconMd5) {
        this.appIconMd5 = appIconMd5;
    }

    /**
     * True only for state 0; any other value, including a negative one, counts as not OK.
     */
    public boolean isStateOk() {
        return state == 0;
    }

    public void setState(int state) {
        this.state = state;
    }


    @Override
    protected void parseBody(JSONObject object) throws Throwable {
        // Only JSONException is caught here; any other Throwable reaches the caller through the
        // throws clause.
        try {
            adKey = JsonUtils.getString(object, "adkey");
            appIcon = JsonUtils.getString(object, "appicon");
            appIconMd5 = JsonUtils.getString(object, "appiconmd5");
            // The list is replaced on every parse and is never null afterwards, even when
            // "placements" is absent.
            placements = new ArrayList<>();
            JSONArray placementsArray = JsonUtils.getJSONArray(object, "placements");
            // A single clock reading is taken so that all placements in one response are stamped
            // against the same base time.
            long currentTime = System.currentTimeMillis();
            if (placementsArray != null) {
                for (int i = 0, placementsSize = placementsArray.length(); i < placementsSize; i++) {
                    JSONObject placementObject = placementsArray.getJSONObject(i);
                    if (placementObject != null) {
                        AdItem adItem = new AdItem();
                        Long placementId = JsonUtils.getLong(placementObject, "placementid");
                        adItem.setPlacementId(placementId);
                        // The top-level ad key is copied into every placement, which is why it is
                        // read before this loop.
                        adItem.setAdKey(adKey);
                        Long adId = JsonUtils.getLong(placementObject, "adid");
                        adItem.setAdId(adId);
                        adItem.setPackageName(AdSdk.getInstance().getPackageName());
                        // Subtracting the index gives each placement a distinct, descending
                        // timestamp that keeps the array order; with a clock of 1000 and three
                        // placements the stamps are 1000, 999 and 998.
                        adItem.setTimestamp(currentTime - i);

                        Integer appiconSwitch = JsonUtils.getInt(placementObject, "appiconSwitch");
                        adItem.setAppIconSwitch(appiconSwitch);
                        adItem.setAdSign(JsonUtils.getString(placementObject, "adsign"));
                        adItem.setExpiry(JsonUtils.getLong(placementObject, "expiry"));

                        //解析监测数据者

                        List<Monitor> monitors = new ArrayList<>();
                        JSONArray monitorsArray = JsonUtils.getJSONArray(placementObject, "monitors");
                        if (monitorsArray != null) {
                            for (int j = 0, monitorSize = monitorsArray.length(); j < monitorSize; j++) {
                                JSONObject monitorJsonObject = monitorsArray.getJSONObject(j);
                                String viewUrl = JsonUtils.getString(monitorJsonObject, "viewurl");
                                String clickUrl = JsonUtils.getString(monitorJsonObject, "clickurl");
                                Monitor monitor = new Monitor();
                                // Each monitor gets the placement and ad id of its parent, so it
                                // can be matched back without a reference to the AdItem.
                                monitor.setPlacementId(placementId);
                                monitor.setAdId(adId);
                                monitor.setViewUrl(viewUrl);
                                monitor.setClickUrl(clickUrl);
                                monitors.add(monitor);
                            }
                        }
                        adItem.setMonitors(monitors);

                        //解析频次数据

                        FreqControl freqControl = new FreqControl();
                        freqControl.setAdId(adId);
                        // The same frequency type is stored twice: once as the FreqControl scope
                        // and again on the AdItem itself.
                        Integer freqType = JsonUtils.getInt(placementObject, "freqtype");
                        freqControl.setDailyFreq(JsonUtils.getInt(placementObject, "dailyfreq"));
                        freqControl.setTotalFreq(JsonUtils.getInt(placementObject, "totalfreq"));
                        freqControl.setFreqScope(freqType);
                        adItem.setFreqControl(freqControl);
                        adItem.setFreqType(freqType);

                        placements.add(adItem);
                    }
                }
            }

            //解析广告数据
            JSONArray adsArray = JsonUtils.getJSONArray(object, "ads");
            if (adsArray != null) {
                // Unlike placements, this list is created only when "ads" is present, so getAds
                // can return null or the value from an earlier parse.
                ads = new ArrayList<>();
                for (int i = 0, adsSize = adsArray.length(); i < adsSize; i++) {
                    JSONObject adJsonObject = adsArray.getJSONObject(i);
                    if (adJsonObject != null) {
                        Long adId = JsonUtils.getLong(adJsonObject, "adid");
                        AdRecord adRecord = new AdRecord();
                        adRecord.setAdId(adId);
                        Integer adType = JsonUtils.getInt(adJsonObject, "adtype");
                        adRecord.setAdType(adType);
                        adRecord.setSettlement(JsonUtils.getString(adJsonObject, "settlement"));
                        adRecord.setSeconds(JsonUtils.getInt(adJsonObject, "seconds"));
                        adRecord.setOpenDate(JsonUtils.getLong(adJsonObject, "opendate"));
                        adRecord.setCloseDate(JsonUtils.getLong(adJsonObject, "closedate"));
                        adRecord.setClickable(JsonUtils.getInt(adJsonObject, "clickable"));
                        adRecord.setClickParams(JsonUtils.getString(adJsonObject, "clickparams"));
                        adRecord.setFullScreen(JsonUtils.getInt(adJsonObject, "isfullscreen"));
                        adRecord.setShowAd(JsonUtils.getInt(adJsonObject, "isshowad"));
                        adRecord.setSkipTime(JsonUtils.getInt(adJsonObject, "skiptime"));
                        adRecord.setUrl(JsonUtils.getString(adJsonObject, "url"));
                        adRecord.setAdPosition(JsonUtils.getInt(adJsonObject, "adposition"));
                        adRecord.setAdFrom(JsonUtils.getInt(adJsonObject, "adfrom"));

                        // The throwing getter is used here, so an ad with no "content" key raises
                        // JSONException. The catch below then stops parsing, and ads keeps only
                        // the ads added before this one.
                        JSONArray contentArray = adJsonObject.getJSONArray("content");
                        if (contentArray != null) {
                            List<AdContent> adContents = new ArrayList<>();
                            for (int j = 0, contentSize = contentArray.length(); j < contentSize; j++) {
                                JSONObject contentJsonObject = contentArray.getJSONObject(j);
                                AdContent adContent = new AdContent();
                                // The parent ad's id and type are copied into each content entry
                                // so it can be used on its own.
                                adContent.setAdId(adId);
                                adContent.setAdType(adType);
                                adContent.setOriginalUrl(JsonUtils.getString(contentJsonObject, "originalurl"));
                                adContent.setOriginalMd5(JsonUtils.getString(contentJsonObject, "originalmd5"));
                                adContent.setCoverUrl(JsonUtils.getString(contentJsonObject, "coverurl"));
                                adContent.setCoverMd5(JsonUtils.getString(contentJsonObject, "covermd5"));
                                adContent.setM3u8Url(JsonUtils.getString(contentJsonObject, "m3u8url"));
                                // Record info is read only after all the record's setters above
                                // have run, so it is taken from the filled-in record.
                                adContent.setRecordInfo(adRecord.getRecordInfo());
                                adContent.setMaterialBytes(JsonUtils.getInt(contentJsonObject, "materialbyte"));
                                adContents.add(adContent);
                            }
                            adRecord.setContents(adContents);
                        }
                        ads.add(adRecord);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }
}
