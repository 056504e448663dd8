/*
 * Wraps each endpoint of one OTT media server as a static method. Each method builds a URL from
 * the OTT_URL base plus slash-joined path segments, fills an optional params map, and hands both
 * to HttpUtil.request, or to HttpUtil.requestWithObjectParams when some values are integers,
 * together with a charset string. Each method returns whatever String HttpUtil gives back, without
 * parsing it. Every method except isServerReachable catches any Exception, prints its stack trace
 * and returns null, so a null result can mean a failed call or a null reply. Calls that need a
 * signed-in user take an access token and put it in the same map as ordinary values, under the key
 * "Cookie". There is no mutable state and no method calls another, so calls can be made in any
 * order; only fetchUserVideo and fetchVideoPlay read anything besides their arguments and
 * constants, namely the package name from a Context.
 */
package com.priritro.api.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.priritro.constants.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members and no instance fields. No method retries or falls back to cached data,
 * so every caller must handle a null return itself.
 */
public class OttApi {

    /**
     * Base prefix for every endpoint except requestUrl. Each method appends a path starting with
     * "/" and joins its arguments with "/" by plain string concatenation, with no encoding. A null
     * argument therefore becomes the literal segment "null", and an argument containing "/" adds
     * extra path segments.
     */
    private static final String OTT_URL = "http://media-server.example/ott";
    /**
     * Passed as the charset argument to HttpUtil by the auth, dictionary, config and topic calls.
     * It names the same encoding as MEDIATYPE and as the "utf-8" literals used in other methods;
     * the spellings differ only in letter case.
     */
    private static final String CHAR_SET = "UTF-8";
    /**
     * Fills the same charset argument as CHAR_SET. The user, video, exam, tree, activity and
     * reward calls pass this constant.
     */
    private static final String MEDIATYPE = "utf-8";

    /**
     * Probes the bare base URL with no params. A null or empty reply gives false, because
     * TextUtils.isEmpty treats null and "" alike; any other text gives true. Any exception is
     * printed and also gives false, so this method never returns null and never throws to its
     * caller.
     */
    public static boolean isServerReachable() {
        try {
            String json = HttpUtil.request(OTT_URL, CHAR_SET, null);
            if(TextUtils.isEmpty(json)){
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends no token and no params of its own, only the logout path, and returns the server reply
     * or null.
     */
    public static String logout() {
        try {
            return HttpUtil.request(OTT_URL+"/auth/logout", CHAR_SET, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 请求字典
    public static String fetchDictionary(String apkType,String dep,String uniqueStr,
             String deviceBrand,String deviceModel,String systemVersion, String appVersion) {
        // All seven device values travel as params, none in the path, and dep is sent under the
        // key channelType. The charset is the literal "utf-8" rather than either constant.
        try {
            Map<String,String> params = new HashMap<>();
            params.put("deviceBrand", deviceBrand);
            params.put("deviceModel", deviceModel);
            params.put("systemVersion", systemVersion);
            params.put("appVersion", appVersion);
            params.put("apkType", apkType);
            params.put("uniqueStr", uniqueStr);
            params.put("channelType", dep);
            return HttpUtil.request(OTT_URL+"/comm/dic", "utf-8", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 上报
    public static String reportStat(String field,String statKind) {
        // Both arguments become path segments with no params map. For example, field "home" and
        // statKind "click" give the path /stat/home/click.
        try {
            return HttpUtil.request(OTT_URL+"/stat/"+field+"/"+statKind, CHAR_SET, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Four identifiers form the path in the fixed order uniqueStr, dep, ucode, apkType, and only
     * deviceName goes into params. Swapping two arguments at a call site still builds a
     * well-formed URL, so the order must be kept by hand.
     */
    public static String authDevice(String uniqueStr, String dep, String ucode, String apkType, String deviceName) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("deviceName", deviceName);
            return HttpUtil.request(OTT_URL + "/auth/"+uniqueStr+"/"+dep+"/"+ucode+"/"+apkType, CHAR_SET, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * slug and ucode form the path, and the paging strings are sent as pageNo and searchNum. ver
     * is turned into text by concatenation, so 3 becomes "3" and a null ver becomes "null" instead
     * of throwing.
     */
    public static String fetchConfigPage(String slug,String ucode, String dep,
             String curPage, String pageSize, Integer ver, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("pageNo",curPage);
            params.put("searchNum",pageSize);
            params.put("channelType",dep);
            params.put("tv_version",""+ver);
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/config/"+slug+"/"+ucode, CHAR_SET, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The topic list is keyed by ucode in the path. apkType and dep, sent as channelType, go along
     * as params with the token.
     */
    public static String fetchTopics(String ucode,String apkType, String dep, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("apkType", apkType);
            params.put("channelType", dep);
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/topics/"+ucode, CHAR_SET, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses an Object-valued map and requestWithObjectParams because version is put as the Integer
     * 1, not as a String. The token still goes under Cookie in the same map.
     */
    public static String fetchGroupMenu(String ucode, String menuId, String accessToken){
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("version", 1);
            params.put("Cookie", accessToken);
            return HttpUtil.requestWithObjectParams(OTT_URL + "/topics/v2/GroupMenu/"+ucode+"/"+menuId, CHAR_SET, params);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hits the same course path as fetchCoursePage, /topics/course/{ucode}/{jiaoji}, and also
     * sends apkType. The type argument is sent under the key listType.
     */
    public static String fetchCourseList(String ucode, String jiaoji, String pageSize, String type,
             String apkType, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            params.put("pageSize", pageSize);
            params.put("listType", type);
            params.put("apkType", apkType);
            return HttpUtil.request(OTT_URL+"/topics/course/"+ucode+"/"+jiaoji, CHAR_SET, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike most calls here, ucode and jiaoji go into params rather than the path, renamed to
     * grade and kind. No token is sent.
     */
    public static String fetchMsjxList(String apkType, String ucode, String jiaoji) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("apkType", apkType);
            params.put("grade", ucode);
            params.put("kind", jiaoji);
            return HttpUtil.request(OTT_URL+"/topics/msjxList", CHAR_SET, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The path is /topics/ztgroup/{ucode}/{type}, and the only param is the token.
     */
    public static String fetchSpecialGroup(String ucode, String type, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/topics/ztgroup/"+ucode+"/"+type, CHAR_SET, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the ztgroup-id path keyed by slug and then uCode. fetchSpecialGroupV2 uses a v2 prefix
     * on the same path.
     */
    public static String fetchSpecialGroupById(String slug, String uCode, String accessToken){
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/topics/ztgroup-id/"+slug + "/" + uCode, CHAR_SET, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same endpoint and path as fetchCourseList, but apkType is not among the params.
     */
    public static String fetchCoursePage(String ucode, String jiaoji, String pageSize,
             String type, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            params.put("pageSize", pageSize);
            params.put("listType", type);
            return HttpUtil.request(OTT_URL+"/topics/course/"+ucode+"/"+jiaoji, CHAR_SET, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both ucode and menuId are path segments, and the token is the only param.
     */
    public static String fetchTopicMenu(String ucode, String menuId, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/topics/menu/" +ucode + "/" + menuId, CHAR_SET, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The appType argument is sent under the key apkType, next to the token.
     */
    public static String fetchGroupV2(String ucode, String appType, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            params.put("apkType", appType);
            return HttpUtil.request(OTT_URL+"/topics/group_v2/" +ucode, CHAR_SET, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes null for params, so no token is sent and only the two path segments identify the
     * request.
     */
    public static String fetchProduct(String ucode, String workId) {
        try {
            return HttpUtil.request(OTT_URL+"/product/"+ucode+"/"+workId, CHAR_SET, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marked deprecated but still sends its request, with no token and the literal "utf-8" as
     * charset.
     */
    @Deprecated
    public static String fetchExamPage(String ucode, String jiaoji) {
        try {
            return HttpUtil.request(OTT_URL+"/exam/page/" + ucode + "/" + jiaoji, "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Before building the request, rewrites dep and, for one package family, subjectId and ucode,
     * based on substrings of context.getPackageName(). A null context throws a
     * NullPointerException, which the catch turns into a null result.
     */
    public static String fetchUserVideo(String dep, String ucode, String tLabcId, String subjectId
            , String accessToken,Context context) {
        try {

            //平台动态切换
            if (context.getPackageName().contains("sekp")) {
                // For a package name containing sekp, gsc or mszz, dep is replaced by one fixed
                // identifier, the same in all three branches, so the caller's dep is ignored
                // there. The checks run in that order, but since every branch assigns the same
                // value, only whether any of them matched affects the result.
                dep = "84500042-a0a3-498a-a523-e8a9d010cc2c";
            } else if (context.getPackageName().contains("gsc")) {
                dep = "84500042-a0a3-498a-a523-e8a9d010cc2c";
            } else if (context.getPackageName().contains("mszz")) {
                dep = "84500042-a0a3-498a-a523-e8a9d010cc2c";
            }

            // This check is separate from the chain above, so one package name can receive both
            // rewrites. The subjectId mapping must read ucode before ucode is overwritten. With
            // ucode "xxtbkt" the result is subjectId "xx"; with "xx_zw" it is "zw"; with any other
            // ucode, null included, it is "". In every case ucode then becomes "xx_zw".
            if ( context.getPackageName().contains("xxyw002") ) {
                if ("xxtbkt".equals(ucode))
                    subjectId = "xx";
                else if ("xx_zw".equals(ucode))
                    subjectId = "zw";
                else
                    subjectId = "";

                // Every request from such a package therefore uses the segment xx_zw, whatever
                // ucode the caller passed.
                ucode = "xx_zw";
            }

            // tLabcId is sent under the lowercase key subjectid, and the possibly rewritten
            // subjectId is sent as zt_type. The possibly rewritten dep and ucode form the path
            // /user/video/{dep}/{ucode}.
            Map<String,String> params = new HashMap<>();
            params.put("subjectid", tLabcId);
            params.put("zt_type", subjectId);
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/user/video/"+dep+"/"+ucode, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies the same package-name rewrites as fetchUserVideo, but to gradeId instead of dep and
     * to apkType instead of ucode. Everything then goes as params to one fixed v2 isplay path.
     */
    public static String fetchVideoPlay(String gradeId, String dep, String apkType, String qdType,
            String sdkId, String tLabcId, String subjectId, String accessToken,Context context) {
        try {
            //平台动态切换
            if (context.getPackageName().contains("sekp")) {
                // Here gradeId takes the fixed identifier, not dep, so channelType keeps the
                // caller's dep for every package.
                gradeId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
            } else if (context.getPackageName().contains("gsc")) {
                gradeId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
            } else if (context.getPackageName().contains("mszz")) {
                gradeId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
            }

            // With apkType "xxtbkt", subjectId becomes "xx"; with "xx_zw" it becomes "zw";
            // otherwise it becomes "". apkType is then forced to "xx_zw", so the test has to come
            // before that assignment.
            if ( context.getPackageName().contains("xxyw002") ) {
                if ("xxtbkt".equals(apkType))
                    subjectId = "xx";
                else if ("xx_zw".equals(apkType))
                    subjectId = "zw";
                else
                    subjectId = "";

                apkType = "xx_zw";
            }


            // Several arguments are sent under other names: qdType as uniqueStr, sdkId as
            // deviceName, subjectId as zt_type and tLabcId as subjectid. All eight values are
            // params and the path has no variable part.
            Map<String,String> params = new HashMap<>();
            params.put("apkType", apkType);
            params.put("channelType", dep);
            params.put("gradeid", gradeId);
            params.put("uniqueStr", qdType);
            params.put("deviceName", sdkId);
            params.put("zt_type", subjectId);
            params.put("Cookie", accessToken);
            params.put("subjectid", tLabcId);

            return HttpUtil.request(OTT_URL+"/user/video/v2/isplay", MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * beginCode is sent as list_id, and the path is keyed by ucode alone.
     */
    public static String fetchUserVideoList(String ucode, String accessToken,String beginCode) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            params.put("list_id", beginCode);
            return HttpUtil.request(OTT_URL+"/user/video/"+ucode, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same params as fetchUserVideoList; the path adds a tlabc segment and uses type in place of
     * ucode.
     */
    public static String fetchTlabcVideos(String type, String accessToken,String beginCode) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            params.put("list_id", beginCode);
            return HttpUtil.request(OTT_URL+"/user/video/tlabc/"+type, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds apk_type, in snake case unlike the apkType key used by other calls, to the list_id and
     * token params on the v2 path.
     */
    public static String fetchUserVideoV2(String ucode, String accessToken,String beginCode,
             String apkType) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            params.put("list_id", beginCode);
            params.put("apk_type", apkType);
            return HttpUtil.request(OTT_URL+"/user/video/v2/"+ucode, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * tLabcId forms the path. dep goes out as channel_type, and zhztinfoid keeps its own name.
     */
    public static String fetchActivityVideo(String tLabcId, String accessToken,
             String apkType, String zhztinfoid, String dep) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            params.put("apk_type", apkType);
            params.put("zhztinfoid", zhztinfoid);
            params.put("channel_type", dep);
            return HttpUtil.request(OTT_URL+"/user/video/activity/"+tLabcId, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No token and no params; the video is identified only by ucode in the path.
     */
    public static String fetchVideo(String ucode) {
        try {
            return HttpUtil.request(OTT_URL+"/video/"+ucode, MEDIATYPE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The path is /user/u/{tLabcId}/{dep}, with the token as the only param. fetchUserProfile
     * extends the same path with a stuType segment.
     */
    public static String fetchUserInfo(String tLabcId, String dep, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/user/u/"+tLabcId+"/"+dep, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * dep appears twice, as a path segment and as the apkType param, and stuType likewise appears
     * as a segment and as channelType. deviceToken is sent as uniqueStr and os as deviceName.
     */
    public static String fetchUserProfile(String tLabcId, String dep, String stuType,
             String deviceToken, String os, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("apkType", dep);
            params.put("channelType", stuType);
            params.put("uniqueStr", deviceToken);
            params.put("deviceName", os);
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/user/u/"+tLabcId+"/"+dep+"/"+stuType, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode and type form the last two path segments, and the token is the only param. fetchAdV2
     * is the variant with a v2 segment before findAd.
     */
    public static String fetchAd(String ucode, String type, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/act//findAd/"+ucode+"/"+type, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All six values are sent as params, plus the token. The play length and type go out as the
     * strings given, with no numeric check here.
     */
    public static String reportEditLog(String channelType, String apkType, String play_video_length,
             String play_video_type, String pageName, String entityId, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("channelType", channelType);
            params.put("apkType", apkType);
            params.put("play_video_length", play_video_length);
            params.put("play_video_type", play_video_type);
            params.put("pageName", pageName);
            params.put("entityId", entityId);
            params.put("Cookie", accessToken);

            return HttpUtil.request(OTT_URL+"/logs/editLogs", MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The type param is always the constant "v2"; the type argument is used only as a path
     * segment, together with beginCode.
     */
    public static String fetchDbAd(String type, String beginCode, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("type", "v2");
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/dbad/"+type+"/"+beginCode, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes ints but places curPage before pageSize in the path, the reverse of the argument
     * order. For example, pageSize 20 and curPage 2 give /exam/item/page/{type}/2/20.
     */
    public static String fetchExamItemPage(String type, int pageSize, int curPage, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/exam/item/page/" + type + "/" + curPage + "/" + pageSize, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * pageNo goes into the path while pageSize goes into params, so the two paging values end up
     * in different places.
     */
    public static String fetchAppQuestion(String ucode, String pageSize, String pageNo, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            params.put("pageSize", pageSize);
            return HttpUtil.request(OTT_URL + "/exam/appQuestion/" + ucode + "/" + pageNo, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the same item kind as fetchExamItemPage without paging, keyed by type alone.
     */
    public static String fetchExamItemList(String type, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/exam/item/list/" + type, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends only the type segment and the token to the begin path, and returns the reply as text
     * for the caller to read.
     */
    public static String startExamTest(String type, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/exam/test/begin/" + type, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The path is /exam/question/{type}/{pageNo}. fetchExamQuestionById uses the same prefix with
     * a single segment.
     */
    public static String fetchExamQuestion(String type, String pageNo, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/exam/question/" + type + "/" + pageNo, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * type is the only path segment, and the token is the only param.
     */
    public static String fetchExamArticle(String type, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/exam/article/" + type, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both testId and the answer string become path segments. Any "/" inside the answer therefore
     * splits it across several segments, since nothing here encodes it.
     */
    public static String submitExam(String testId, String answer, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/exam/submit/" + testId + "/" + answer, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keyed by type under the answer-card view path, with the token as the only param.
     */
    public static String fetchAnswerCard(String type, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/exam/view/answer-card/" + type, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keyed by testId, like submitExam, with the token as the only param.
     */
    public static String fetchExamStatistics(String testId, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/exam/statistical-result/" + testId, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode forms the path, and the token is the only param.
     */
    public static String fetchTbfwList(String ucode, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/tree/tbfw_list/" + ucode, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends no token and no params, only ucode in the path.
     */
    public static String fetchTree(String ucode) {
        try {
            return HttpUtil.request(OTT_URL + "/tree/" + ucode, MEDIATYPE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same reversed order as fetchExamItemPage. For example, pageSize 10 and curPage 1
     * give /tree/list-page/{ucode}/1/10.
     */
    public static String fetchTreeListPage(String ucode, int pageSize, int curPage, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/tree/list-page/" + ucode + "/" + curPage + "/" + pageSize, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same paging layout as fetchTreeListPage, keyed by gradeId on the parent list path.
     */
    public static String fetchTreeParentListPage(String gradeId, int pageSize, int curPage, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/tree/list-page-parent/" + gradeId + "/" + curPage + "/" + pageSize, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode forms the path, and the token is the only param.
     */
    public static String fetchPointCard(String ucode, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/act/findPointCard/" + ucode, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always sends the token and adds phoneNum only when it is present.
     */
    public static String updatePointCard(String ucode,String phoneNum,String accessToken){
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            // TextUtils.isEmpty is true for both null and "", so in either case the request
            // carries only the token.
            if(!TextUtils.isEmpty(phoneNum)){
                params.put("phoneNum",phoneNum);
            }
            return HttpUtil.request(OTT_URL + "/act/updatePointCard/" + ucode,MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode forms the path, and the token is the only param.
     */
    public static String fetchErrorList(String ucode, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/exam/select-errorklist/" + ucode, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Single-segment form of the question path used by fetchExamQuestion.
     */
    public static String fetchExamQuestionById(String ucode, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/exam/question/" + ucode, MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The keys do not follow the argument names: qdType goes as uniqueStr, os as deviceName,
     * deviceName as channelType and model as apkType. phone keeps its name. No token is sent.
     */
    public static String fetchExperienceInfo(String qdType, String phone, String os, String deviceName, String model) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uniqueStr", qdType);
            params.put("phone", phone);
            params.put("deviceName", os);
            params.put("channelType", deviceName);
            params.put("apkType", model);
            return HttpUtil.request(OTT_URL + "/experience/info", MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 微信
    public static String createWxQrCode(String qrCodeWidth,String uCode,String apkType,String deviceName,String wxType) {
        // A null or empty qrCodeWidth returns null before any map is built or request made.
        // Otherwise the width becomes the last path segment.
        if(TextUtils.isEmpty(qrCodeWidth)){
            return null;
        }
        // The map is filled before the try block. deviceName is sent as channelType and wxType as
        // yqhCode, and no token is included.
        Map<String,String> params = new HashMap<>();
        params.put("uCode", uCode);
        params.put("apkType", apkType);
        params.put("channelType", deviceName);
        params.put("yqhCode", wxType);
        try {
            return HttpUtil.request(OTT_URL+"/zscd/createWxQR/"+qrCodeWidth, MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * code and type form the path, and the access token goes under Cookie.
     */
    public static String fetchWxAccessToken(String code,String type,String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/zscd/wxLogin/access_token/get/"+code+"/"+type, MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Here accessToken is a path segment, together with openid and enbodeCode, while sessionToken
     * is the value sent under Cookie. Passing the two tokens in swapped order still builds a
     * well-formed request, so the order must be kept.
     */
    public static String fetchWxUserInfo(String type, String accessToken, String openid, String enbodeCode,String sessionToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", sessionToken);
            return HttpUtil.request(OTT_URL+"/zscd/wxLogin/userInfo/"+type+"/"+accessToken+"/"+openid+"/"+enbodeCode, MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends no params and no Cookie. uCode, access_token and openid are all path segments, in that
     * order.
     */
    public static String checkWxTokenInvalid(String uCode, String access_token, String openid) {
        try {
            return HttpUtil.request(OTT_URL+"/zscd/wxLogin/access_token/is_invalid/"+uCode+"/"+access_token+"/"+openid, MEDIATYPE,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode and channelType form the path, and the token is the only param.
     */
    public static String fetchWxQr(String ucode, String channelType, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/zscd/qr/wx/"+ucode+"/"+channelType, MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * zcsdConfigId is sent under the key configId. Before the request, each param except the token
     * is written to the Android info log under the tag "TAG", followed by the endpoint address as
     * a fixed literal. That literal is not built from OTT_URL, so changing the base does not
     * change the logged text.
     */
    public static String updateScholarshipMsg(String type, String unionid,
                                              String yqhCode, String scholarship,
                                              String zcsdConfigId, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("type", type);
            params.put("unionid", unionid);
            params.put("yqhCode", yqhCode);
            params.put("scholarship", scholarship);
            params.put("configId", zcsdConfigId);
            params.put("Cookie", accessToken);
            Log.i("TAG","type:"+type);
            Log.i("TAG","unionid:"+unionid);
            Log.i("TAG","yqhCode:"+yqhCode);
            Log.i("TAG","scholarship:"+scholarship);
            Log.i("TAG","configId:"+zcsdConfigId);
            Log.i("TAG","http://media-server.example/ott/zscd/update/zdcsMsg");
            return HttpUtil.request(OTT_URL+"/zscd/update/zdcsMsg", MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes no arguments and sends no params or token.
     */
    public static String fetchZscdConfig() {
        try {
            return HttpUtil.request(OTT_URL+"/zscd/config/find", MEDIATYPE,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * configId is sent as config_id, and pageNo and pageSize go as given. No token is sent.
     */
    public static String fetchZscdList(String curPage,String pageSize,String configId) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("pageNo", curPage);
            params.put("pageSize", pageSize);
            params.put("config_id", configId);
            return HttpUtil.request(OTT_URL+"/zscd/list/q/find", MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * id is the only input, used as a path segment, with no params and no token.
     */
    public static String updateZscdNum(String id) {
        try {
            return HttpUtil.request(OTT_URL+"/zscd/num/update/"+id, MEDIATYPE,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Four path segments in the order unionid, yqhCode, zcsdConfigId, id, with no params map.
     */
    public static String fetchZscdAnswer(String unionid, String yqhCode, String zcsdConfigId, String id) {
        try {
            return HttpUtil.request(OTT_URL+"/zscd/answer/u/in/"+unionid+"/"+yqhCode+"/"+zcsdConfigId+"/"+id, MEDIATYPE,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode forms the path, and the two paging strings go as params. No token is sent.
     */
    public static String fetchZscdVideoList(String curPage,String pageSize,String ucode) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("pageNo", curPage);
            params.put("pageSize", pageSize);
            return HttpUtil.request(OTT_URL+"/zscd/q/video/list/"+ucode, MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The token is the only input, so it alone decides whose learning record comes back.
     */
    public static String fetchUserLearn(String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/t/getUserLearn",MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * url is sent as a param value rather than joined into the path, so its slashes do not add
     * segments. No token is sent.
     */
    public static String createShareQr(String url) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("url", url);
            return HttpUtil.request(OTT_URL+"/comm/qr/createShareQR",MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * plat_code and uCode form the path, and the token goes under Cookie.
     */
    public static String fetchGameData(String plat_code, String uCode, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/act/init/gamedata/"+plat_code+"/"+uCode,MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as fetchGameData, on the lottery path.
     */
    public static String fetchLottery(String plat_code, String uCode, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/act/lottery/"+plat_code+"/"+uCode,MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取21天信息
    public static String fetchDay21Msg(Map<String,String> map){
        // The caller supplies the whole params map, including a Cookie entry if one is needed;
        // nothing is added here.
        try {
            return HttpUtil.request(OTT_URL+"/day21/user/msg/find",MEDIATYPE,map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 插入21天日志
    public static String insertDay21Log(Map<String, String> map) {
        try {
            // Same contract as fetchDay21Msg: the caller's map is sent as the params without
            // additions.
            return HttpUtil.request(OTT_URL+"/day21/log/inser21daylog",MEDIATYPE,map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 签到
    public static String fetchDay21Sign(Map<String, String> map) {
        try {
            // Same contract as fetchDay21Msg: the caller's map is sent as the params without
            // additions.
            return HttpUtil.request(OTT_URL+"/day21/log/getSign",MEDIATYPE,map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 签到日历
    public static String fetchDay21Calendar(Map<String, String> map) {
        try {
            // Same contract as fetchDay21Msg: the caller's map is sent as the params without
            // additions.
            return HttpUtil.request(OTT_URL+"/day21/log/calendar",MEDIATYPE,map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 上报
    public static String reportAliffLog(String channelType, String apkType, String entityId, String accessToken) {
        // Sends a subset of reportEditLog's keys, without the play length, type and page name, to
        // the aliff variant of the editLogs path.
        try {
            Map<String,String> params = new HashMap<>();
            params.put("channelType",channelType);
            params.put("apkType",apkType);
            params.put("entityId",entityId);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/logs/editLogs/aliff",MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * card, passwd and ucode appear both as path segments and as params, with ucode under the key
     * uCode, so the same values are sent twice.
     */
    public static String editCard(String card, String passwd, String ucode, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("card",card);
            params.put("passwd",passwd);
            params.put("uCode",ucode);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/card/edit/"+card+"/"+passwd+"/"+ucode,MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * kindCode is both a path segment and a param. fetchXhVersionByKind hits the same path without
     * the param and without a token.
     */
    public static String fetchXhVersion(String kindCode, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("kindCode",kindCode);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/app/dic/getXHVersion/"+kindCode,MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * phone and apk_type go as params. The path ends with a slash and has nothing after it.
     */
    public static String sendXiaoHuiSms(String phone, String apkType, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("phone",phone);
            params.put("apk_type",apkType);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/user/u/getXiaoHuiSMS/",MEDIATYPE,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode and path form the last two path segments, and the token is the only param.
     */
    public static String fetchGroupList(String ucode, String path, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/topics/group_list/"+ucode+"/"+path,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * deviceName and tv_version are fixed to "TV" and "0" rather than taken from arguments, and no
     * token is sent.
     */
    public static String fetchTbdcList(String ucode, String listType) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("deviceName","TV");
            params.put("tv_version","0");
            return HttpUtil.request(OTT_URL+"/config/tbdcList/"+ucode+"/"+listType,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode forms the path, while apkType and wordType go as apk_type and word_type.
     */
    public static String insertOrUpdateWord(String ucode, String apkType, String wordType, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("apk_type",apkType);
            params.put("word_type",wordType);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/tbdc/wordLogList/insertOrUpdateWord/"+ucode,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode goes into params as u_code rather than into the path.
     */
    public static String fetchWordQrCode(String ucode, String apkType, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("u_code",ucode);
            params.put("apk_type",apkType);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/tbdc/wordLogList/getWordQRCode","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The ucode argument is sent under the key apk_type, with only the token besides it. Each call
     * makes one request, so any repeated polling is up to the caller.
     */
    public static String pollWord(String ucode, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("apk_type",ucode);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/tbdc/wordLogList/pollingWord","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode forms the path, and the token is the only param.
     */
    public static String fetchWordByListId(String ucode, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/tbdc/wordLogList/getWordByListId/"+ucode,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Most arguments are renamed: listId as list_id, tLabc as zhztinfoid, listType as list_type
     * and gradeId as grade_name. groupType keeps camel case, unlike the other keys.
     */
    public static String reportPlayLog(String ucode, String listId, String tLabc, String listType,
             String gradeId, String groupType, String apkType, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("u_code",ucode);
            params.put("list_id",listId);
            params.put("zhztinfoid",tLabc);
            params.put("list_type",listType);
            params.put("grade_name",gradeId);
            params.put("groupType",groupType);
            params.put("apk_type",apkType);
            params.put("Cookie",accessToken);

            return HttpUtil.request(OTT_URL+"/logs/playLogs","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * phone goes as u_code, userType as list_type and order as is_free.
     */
    public static String fetchPlayLogs(String phone, String userType,
             String order, String apkType, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("u_code",phone);
            params.put("list_type",userType);
            params.put("is_free",order);
            params.put("apk_type",apkType);
            params.put("Cookie",accessToken);

            return HttpUtil.request(OTT_URL+"/user/u/getPlayLogs","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends no token and no params, only ucode in the path.
     */
    public static String fetchUnitCourse(String ucode) {
        try {
            return HttpUtil.request(OTT_URL+"/topics/unit_course/"+ucode,"utf-8",null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode and ztInFoId form the path, and the token is the only param.
     */
    public static String fetchGjbVideo(String ucode, String ztInFoId, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/config/gjbVideo/" + ucode + "/"+ ztInFoId, "utf-8", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode forms the path, and the token is the only param.
     */
    public static String fetchGjbPlayLogs(String ucode, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/user/u/gjbPlayLogs/"+ ucode, "utf-8", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike editCard, the card number stays out of the path. phone is sent as uCode and
     * channelType as channel_type.
     */
    public static String exchangeCard(String cardNum, String apkType,
             String phone, String channelType, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("card", cardNum);
            params.put("apk_type", apkType);
            params.put("uCode", phone);
            params.put("channel_type", channelType);
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL + "/card/exchange", "utf-8", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the same params as fetchConfigPage, including the text conversion of ver where null
     * becomes "null". The path is configList, with type before ucode.
     */
    public static String fetchConfigList(String type,String ucode, String dep,
              String curPage, String pageSize, Integer ver, String accessToken) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("pageNo",curPage);
            params.put("searchNum",pageSize);
            params.put("channelType",dep);
            params.put("tv_version",""+ver);
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/config/configList/"+type+"/"+ucode, CHAR_SET, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same path as fetchXhVersion, with ucode as the kind, but no params or token.
     */
    public static String fetchXhVersionByKind(String ucode) {
        try {
            return HttpUtil.request(OTT_URL + "/app/dic/getXHVersion/"+ucode, "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same endpoint as fetchXhVersionByKind, with the fixed kind is_show_sign.
     */
    public static String isShowSign() {
        try {
            return HttpUtil.request(OTT_URL + "/app/dic/getXHVersion/is_show_sign", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * keyType is sent as apk_type, and no token is sent.
     */
    public static String fetchSkin(String keyType) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("apk_type",keyType);
            return HttpUtil.request(OTT_URL + "/user/u/skin", "utf-8", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * day is sent as given under the key day, with apk_type and the token.
     */
    public static String submitUserSign(String apkType, String day, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("apk_type",apkType);
            params.put("day",day);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL + "/user/u/userSign","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends only apk_type and the token.
     */
    public static String fetchUserSign(String apkType, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("apk_type",apkType);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL + "/user/u/getUserSign","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * dep goes as apk_type. The page number key is spelled pageNO with a capital O, unlike pageNo
     * in other calls.
     */
    public static String fetchSignLogPage(String dep, String curPage,
             String pageSize, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("apk_type",dep);
            params.put("pageNO",curPage);
            params.put("pageSize",pageSize);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL + "/user/u/getSignLogPage","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * v2 form of the ztgroup-id path, with ucode and path as the last two segments.
     */
    public static String fetchSpecialGroupV2(String ucode, String path, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/topics/v2/ztgroup-id/"+ucode+"/"+path,CHAR_SET,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * dep is sent as apk_type, together with the token.
     */
    public static String fetchUserMsg(String dep, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("apk_type",dep);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/user/u/getUserMsg",CHAR_SET,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * dep goes as apkType, type as channelType, name as event_name and tLabc as zhztinfoid.
     */
    public static String reportEventTotal(String dep, String type, String eventType, String name, String tLabc, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("apkType",dep);
            params.put("channelType",type);
            params.put("event_type",eventType);
            params.put("event_name",name);
            params.put("zhztinfoid",tLabc);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/logs/eventTotal",CHAR_SET,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as fetchAd but with a v2 segment before findAd and the literal "utf-8" as charset.
     */
    public static String fetchAdV2(String ucode, String type, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/act//v2/findAd/"+ucode+"/"+type,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * openId is sent under the key code and tbId under apkType.
     */
    public static String fetchKmToken(String openId, String tbId, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("code",openId);
            params.put("apkType",tbId);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/outer/km/gettoken","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode forms the path, and the token is the only param.
     */
    public static String fetchTxbDateFree(String ucode, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/config/txb/dateFree/"+ucode,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The int becomes the last path segment; for example, 3 gives /config/txb/dateFreeList/3.
     */
    public static String fetchTxbDateFreeList(int i, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/config/txb/dateFreeList/"+i,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ucode forms the path, and the token is the only param.
     */
    public static String fetchGscCourse(String ucode, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/topics/course_gsc/"+ucode,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ztInfoId and qrCode form the path, and type goes as a param with the token.
     */
    public static String fetchAppExtension(String ztInfoId, String qrCode, String type, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("type",type);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/config/app_extension/"+ztInfoId+"/"+qrCode,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ztInfoId forms the path, and the token is the only param.
     */
    public static String fetchGscData(String ztInfoId, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/topics/gsc_data/"+ztInfoId,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * begin is sent as list_id, matching the layout of fetchUserVideoList on the gsc video path.
     */
    public static String fetchGscUserVideo(String ztInfoId, String accessToken, String begin) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            params.put("list_id",begin);
            return HttpUtil.request(OTT_URL+"/user/video/gsc/"+ztInfoId,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * type is sent under the key sourceid.
     */
    public static String fetchGscQrCode(String type, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            params.put("sourceid",type);
            return HttpUtil.request(OTT_URL+"/tbdc/wordLogList/getGscQRCode","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * tree_id is both the last path segment and a param of the same name.
     */
    public static String fetchZxlmItem(String tree_id, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            params.put("tree_id",tree_id);
            return HttpUtil.request(OTT_URL+"/exam/item_zxlm/"+tree_id,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses an Object map and requestWithObjectParams because score and guanQiaId are autoboxed to
     * Integer. guanQiaId is sent under the key guanqia.
     */
    public static String updateUserCgScore(int score, int guanQiaId, String accessToken) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("score", score);
            params.put("guanqia", guanQiaId);
            params.put("Cookie", accessToken);
            return HttpUtil.requestWithObjectParams(OTT_URL + "/user/u/updateUserCGScore", MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * The token is the only param.
     */
    public static String fetchUserCgMsg(String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/user/u/selectUserCGMsg","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * cur_phone goes as uniqueStr, tlabcid as u_code and phone as loginid.
     */
    public static String oneLogin(String cur_phone, String tlabcid, String apkType,
             String phone, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("uniqueStr",cur_phone);
            params.put("u_code",tlabcid);
            params.put("apkType",apkType);
            params.put("loginid",phone);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/user/u/one_login","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * cur_phone is sent under the key phone, with the token.
     */
    public static String phoneLogout(String cur_phone, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("phone",cur_phone);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/user/u/phone_logout","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * zhztinfoid is sent under the key ztid.
     */
    public static String fetchTestTbcsList(String zhztinfoid, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("ztid",zhztinfoid);
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/exam/testTbcsList","utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * qrcode forms the path, and the token is the only param.
     */
    public static String fetchQuestionQr(String qrcode, String accessToken) {
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie",accessToken);
            return HttpUtil.request(OTT_URL+"/exam/question_qr/"+qrcode,"utf-8",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 请求给定地址
    public static String requestUrl(String url) {
        // The only call not built on OTT_URL: url is used whole, with CHAR_SET and no params.
        try {
            return HttpUtil.request(url, CHAR_SET, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 查询用户状态
    public static String queryState(String accessToken) {
        // The token is the only input, sent under Cookie.
        try {
            Map<String,String> params = new HashMap<>();
            params.put("Cookie", accessToken);
            return HttpUtil.request(OTT_URL+"/user/u/state", MEDIATYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
