/*
 * Turns the raw update-check response into an UpdateInfo. The body first passes through
 * ResponseDecoder and is then read as a JSON object. The string under "dalvino" is parsed again as
 * a nested object, and that fills the extra ApkInfo used for market updates. Keys map onto setters
 * exactly as written, so a setter's name does not tell which key feeds it.
 */
package com.dalsaria.update.parse;

import com.dalsaria.update.util.Logger;
import com.dalsaria.update.util.ResponseDecoder;
import com.dalsaria.update.model.UpdateInfo;

import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * 更新解析
 */

public class UpdateInfoParser extends BaseParser<UpdateInfo> {
    /**
     * SneakyThrows lets a checked JSONException from the constructors escape without a throws
     * clause; in HttpClient2 it reaches the catch and becomes onError.
     */
    @SneakyThrows
    public UpdateInfo parse(String rawJson) {
        Logger.log("rawJson:" + rawJson);
        String ret = ResponseDecoder.decode(rawJson);
        Logger.log("ret:" + ret);
        UpdateInfo updateInfo = new UpdateInfo();
        UpdateInfo.ApkInfo extra = new UpdateInfo.ApkInfo();
        JSONObject retJson = new JSONObject(ret);
        String dalvino = retJson.optString("dalvino");
        // A missing dalvino key gives an empty string from optString, which this constructor
        // rejects by throwing, so every response must carry that key.
        JSONObject extraJson = new JSONObject(dalvino);
        updateInfo.setSummary(retJson.optString("appkey"));
        updateInfo.setCode(retJson.optString("code"));
        updateInfo.setTag(retJson.optString("channel"));
        updateInfo.setName(retJson.optString("update"));
        updateInfo.setDate(retJson.optString("dbsc_downurl"));
        updateInfo.setIconUrl(retJson.optString("detail_url"));
        updateInfo.setTitle(retJson.optString("app_name"));
        updateInfo.setSize(retJson.optString("new_version"));
        updateInfo.setVersion(retJson.optString("apk_url"));
        updateInfo.setLabel(retJson.optString("size"));
        updateInfo.setCategory(retJson.optString("update_log"));
        updateInfo.setAuthor(retJson.optString("update_mdl"));
        updateInfo.setUrl(retJson.optString("is_mkt_upt"));
        updateInfo.setDetail(retJson.optString("fromdb"));
        updateInfo.setNote(retJson.optString("update_time"));

        updateInfo.setAppId(retJson.optString("appid"));
        updateInfo.setPackageName(retJson.optString("reurl"));
        updateInfo.setFileSize(retJson.optString("reurl2"));
        updateInfo.setMd5(retJson.optString("md5v"));
        // optInt yields 0 when the key is absent or not numeric, and a length of 0 makes
        // UpdateDownloader skip the local-file check.
        updateInfo.setVersionCode(retJson.optInt("content_length"));


        extra.setDate(extraJson.optString("dbsc_downurl"));
        extra.setAppId(extraJson.optString("appid"));
        extra.setPackageName(extraJson.optString("reurl"));
        extra.setFileSize(extraJson.optString("reurl2"));
        extra.setVersionCode(extraJson.optInt("content_length"));
        extra.setMd5(extraJson.optString("md5v"));
        updateInfo.setExtra(extra);
        return updateInfo;
    }
}
