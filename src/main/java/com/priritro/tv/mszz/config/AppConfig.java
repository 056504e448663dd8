/*
 * Holds fixed app-wide string constants, a table of channel names and a two-entry table of free
 * flags. buildParams combines one entry from each table with apkType into a fresh parameter map.
 * The tables are read by index, so the values buildParams returns depend on the order of the
 * arrays.
 */
package com.priritro.tv.mszz.config;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    /**
     * Each of these is a compile-time constant, so classes that reference them get the value
     * inlined when they are compiled; changing one means recompiling those classes, not only this
     * one.
     */
    public final static String appCode = "YOUR_APP_CODE";
    public final static String appSecret = "YOUR_APP_SECRET";
    public final static String apiKey = "YOUR_API_KEY";
    public final static String partnerId = "YOUR_PARTNER_ID";
    public final static String accessToken = "YOUR_ACCESS_TOKEN";

    public final static String appId = "YOUR_APP_ID";

    public final static String apkType = "mszz";

    public final static String appKey = "YOUR_APP_KEY";

    public final static String xiaomiAppId = "YOUR_XIAOMI_APP_ID";
    //渠道
    public final static String[] channels = {
            "3jidi", "YunOS", "HuanWang", "3jidi_7PO_2", "3jidi_PPTV_2", "3jidi_DuoLe_2"
            , "3jidi_BeeMK_2", "YueMe", "DalsaRia_YunOs", "DalsaRia", "CalvaTix"
            , "doMyBox_2", "XiaoMi_2", "3jidi_Ishi", "3jidi_CAN", "3jidi_whaley"
            , "3jidi_DalsaRia_a_up", "3jidi_DalsaRia_a_down", "3jidi_zeasn", "3jidi_fun", "3jidi_iqiyi"
            , "FunTV", "DalsaRia_2_baofeng", "DalsaRia_2_sony", "DalsaRia_2_konka", "DalsaRia_2_coocaa"
            , "3jidi_sharp", "3jidi_lenovo", "DalsaRia_2_PPTV", "3jidi_BBK", "LeTV"
            , "DalsaRia_2_mangguo", "3jidi_huoqs", "3jidi_sharp_yz", "DalsaRia_2_down_1", "DalsaRia_2_down_2"
            , "DalsaRia_2_down_3", "3jidi_HA", "DalsaRia_2_kuaisou", "3jidi_sharp_2", "3jidi_BBK_2"
            , "3jidi_whaley_2", "3jidi_konka", "bestv", "3jidi_iqiyi_2", "pashanhu"
            , "WangSuTV", "CooCaaTV", "3jidi_HuaWei", "JV", "3jidi_XGIMI"
            , "LenovoSTV", "NewTV", "3jidi_hongshun", "Hisense", "3jidi_oppo"
            , "QingYuan", "FFALCON", "3jidi_HuaWei_hos", "3jidi_JMAKE", "JMGO"
            ,"3jidi_BOE"
    };

    //是否免费
    public final static boolean[] freeFlags = {true, false};

    /**
     * Builds a new HashMap on each call, so callers may add or remove keys freely. The result is
     * {channel=CalvaTix, apkType=mszz, isFree=false}, with isFree autoboxed to Boolean.
     */
    public static Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Index 10 is CalvaTix; the value depends on the order of channels.
        params.put("channel", channels[10]);
        params.put("apkType", apkType);
        params.put("isFree", freeFlags[1]); // 免费跟非免费的区分
        return params;
    }
}
