/*
 * Holds fixed values shared across the app: text keys and codes, image and audio addresses on a
 * content server, service addresses, and a few numbers. The service addresses from
 * aiVideoTimeListUrl to tlabcVideoUrl are each built by joining a path onto ottBaseUrl, so they
 * all move together when that base changes. Most fields are static final String with constant
 * initializers, which makes them compile-time constants that the compiler copies into every class
 * reading them; changing a value needs those classes rebuilt, not only this one. The three Integer
 * fields are the exception: they are boxed objects read at run time. The class holds no mutable
 * state and has no methods.
 */
package com.priritro.constants;

/**
 * 代码相关常量
 *
 */
public class AppConstants {

    /**
     * Keys from here to courseVideoIsFreeList are plain text identifiers; code that writes a value
     * under a key and code that reads it back must use the same constant, since a one-character
     * difference gives a different key.
     */
    public static final String playVideoListCourse = "play_video_list_course";//播放视频列表 课程

    public static final String courseResultResList = "tb_course_result_res_list";//课程视频列表

    public static final String coursePlayGradeId = "course_play_grade_id";//课程播放选择的年级id

    public static final String coursePlayVideoId = "course_play_video_id";//播放的视频id 课程

    public static final String msjxJsonKey = "ott_msjx_json";//Json对象名称 明师精讲

    public static final String courseVideoListIdList = "course_video_listid_list";//课程播放列表 listId

    public static final String courseVideoSourceIdList = "course_video_sourceid_list";//课程播放列表 sourceId

    public static final String courseVideoIsFreeList = "course_video_isfree_list";//课程播放列表 isFree


    /**
     * The six coach images differ only by the ordinal word in the file name, one to six; they are
     * separate fields, not an array, so code that picks one by index needs its own mapping.
     */
    public final static String answerCoachOneImage = "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_one.png";//答疑老师头像
    public final static String answerCoachTwoImage = "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_two.png";//答疑老师头像
    public final static String answerCoachThreeImage = "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_three.png";//答疑老师头像
    public final static String answerCoachFourImage = "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_four.png";//答疑老师头像
    public final static String answerCoachFiveImage = "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_five.png";//答疑老师头像
    public final static String answerCoachSixImage = "https://cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_six.png";//答疑老师头像



    /**
     * 家校课堂中图像资源
     */
    public final static String changeCodeFocusButtonImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_change_code_focus_letv.png";//扫描按钮获取焦点的背景
    /**
     * This and the previous field are a pair for the focused and unfocused states of one button;
     * replacing only one of them leaves the two states mismatched.
     */
    public final static String changeCodeDefaultButtonImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_change_code_default_letv.png";//扫描按钮的背景
    public final static String xxtbHomeLogoImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/v2_xxtb/xxtb_home_logo_letv.png";//背景logo
    public final static String educationCenterFocusButtonImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_education_center_focus.png";//进入教育中心获取焦点的按钮背景
    public final static String educationCenterDefaultButtonImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_education_center_default.png";//进入教育中心的按钮背景
    public final static String hdktHomeLogoImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/v2_xxtb/xxtb_home_logo_hdkt.png";//互动课堂主页背景logo
    /**
     * A third education-center button image beside the focus and default pair above, with neither
     * suffix in its file name.
     */
    public final static String educationCenterButtonImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_education_center.png";//进入教育中心的按钮背景

    /**
     * 工具宝主页图片
     */
    public final static String gjbEducationCenterFocusImage = "https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_focus_gjb.png";//教育中心按钮
    /**
     * The gjb education-center images form a two-by-two set, normal or VIP crossed with focus or
     * default, across the four fields starting at gjbEducationCenterFocusImage.
     */
    public final static String gjbEducationCenterVipFocusImage = "https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_focus_vip_gjb.png";//教育中心VIP按钮
    public final static String gjbEducationCenterDefaultImage = "https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_default_gjb.png";//教育中心按钮
    public final static String gjbEducationCenterVipDefaultImage = "https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_default_vip_gjb.png";//教育中心VIP按钮
    /**
     * This logo and the next are the normal and VIP versions, matching the VIP split of the
     * buttons above.
     */
    public final static String gjbHdktLogoImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/v1_ott_gjb/logo_hdkt_gjb.png";//工具宝logo
    public final static String gjbHdktVipLogoImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/v1_ott_gjb/logo_hdkt_gjb_vip.png";//工具宝logo

    /**
     * 小慧主页图片
     */
    public final static String freeAccessContentBgImage = "https://cdn.example/upload/pics/ott_v2/xiaohui/free_access_content_bg.png";//体验背景
    public final static String chinaMerchantsImage = "https://cdn.example/upload/pics/ott_v2/xiaohui/china_merchants_image.png";//招商加盟
    public final static String xiaohuiForumImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/xiaohui_forum_image.png";//小慧论坛图片

    public final static String xhxbJmImage = "https://cdn.example/upload/pics/ott_v2/ad/free/xhxb_jm.png";//小慧学霸二维码


    /**
     * Root of every service address below; each path is appended with no separator, so the base
     * must not end with a slash. For example, ottBaseUrl + "/exam" gives the base followed by
     * /exam, and a trailing slash here would turn that into a double slash.
     */
    public static final String ottBaseUrl = "http://api.example/ott";

    /**
     * Resolves to the base plus /user/video/ai/videoTimeList, under the same /user/video prefix as
     * userVideoUrl and tlabcVideoUrl.
     */
    public static final String aiVideoTimeListUrl = ottBaseUrl + "/user/video/ai/videoTimeList";//AI 视频播放时间点上传

    /**
     * examQuestionUrl, examUrl and examPageUrl share the /exam prefix, and examWrongBookUrl sits
     * deeper under /exam/test_ai.
     */
    public static final String examQuestionUrl = ottBaseUrl + "/exam/question";

    public static final String examUrl = ottBaseUrl + "/exam";

    public static final String examPageUrl = ottBaseUrl + "/exam/page";

    public static final String commUrl = ottBaseUrl + "/comm";
    public static final String statUrl = ottBaseUrl + "/stat";
    public static final String configUrl = ottBaseUrl + "/config";
    /**
     * Extends the configUrl path by /configList, but it is joined to ottBaseUrl directly, so
     * editing configUrl does not change this address.
     */
    public static final String configListUrl = ottBaseUrl + "/config/configList";
    public static final String actUrl = ottBaseUrl + "/act";
    /**
     * The same path as actUrl plus a trailing slash, so appending a segment to this field gives
     * /act/segment, while appending the same segment to actUrl would not insert the separator.
     */
    public static final String actPathUrl = ottBaseUrl + "/act/";
    public static final String topicsUrl = ottBaseUrl + "/topics";//主题专区
    /**
     * Built from ottBaseUrl rather than from topicsUrl, like every topics address here, so editing
     * topicsUrl leaves it unchanged.
     */
    public static final String topicsGroupV2Url = ottBaseUrl + "/topics/group_v2";

    public static final String examWrongBookUrl = ottBaseUrl + "/exam/test_ai/getWrongBook";

    public static final String topicsZtGroupUrl = ottBaseUrl + "/topics/ztgroup";//知识讲堂 数据

    public static final String topicsCourseUrl = ottBaseUrl + "/topics/course";//课程 数据

    /**
     * Carries the same trailing note as topicsCourseUrl, but the paths differ: /topics/group_list
     * here versus /topics/course there.
     */
    public static final String topicsGroupListUrl = ottBaseUrl + "/topics/group_list";//课程 数据

    public static final String topicsMenuUrl = ottBaseUrl + "/topics/menu";

    /**
     * The only topics address with a version segment inside its path, /topics/v2/GroupMenu, and
     * its last segment is mixed case.
     */
    public static final String topicsGroupMenuUrl = ottBaseUrl + "/topics/v2/GroupMenu";

    public static final String videoUrl = ottBaseUrl + "/video";

    public static final String logsUrl = ottBaseUrl + "/logs";

    public static final String experienceUrl = ottBaseUrl + "/experience";

    public static final String treeUrl = ottBaseUrl + "/tree";

    public static final String topicsMsjxListUrl = ottBaseUrl + "/topics/msjxList";

    public static final String dbadUrl = ottBaseUrl + "/dbad";

    /**
     * USER, PRODUCT and AUTHORITY have upper-case names unlike their neighbours but are built the
     * same way; USER ends in /user/u, a sibling of the /user/video paths.
     */
    public static final String USER = ottBaseUrl + "/user/u";

    public static final String PRODUCT = ottBaseUrl + "/product";

    public static final String AUTHORITY = ottBaseUrl + "/auth";

    public static final String tUrl = ottBaseUrl + "/t";//课程详情 数据

    public static final String userVideoUrl = ottBaseUrl + "/user/video";//上传视频播放数量 数据

    /**
     * One level below userVideoUrl; the two addresses differ only by the /tlabc suffix.
     */
    public static final String tlabcVideoUrl = ottBaseUrl + "/user/video/tlabc";//上传视频播放数量 数据


    public static final String defaultZeroCode = "0000";//默认编码

    public static final String appUuid = "YOUR_APP_UUID";

    public final static String courseUuid = "YOUR_COURSE_UUID";

    /**
     * The value is the literal app_backgroud, and changeBackgroundKey below uses change_backgroud.
     * Code that looks either up must use these constants or the exact same literals, because any
     * other spelling is a different key.
     */
    public static final String appBackgroundKey = "app_backgroud";

    /**
     * Unlike the keys around it, this value is display text, not a lower snake case identifier.
     */
    public static final String mineTabLabel = "我的";

    public static final String changeBackgroundKey = "change_backgroud";

    /**
     * These grid layout keys are strings compared with equals, whereas modeTwo below is an int
     * compared with ==, so code choosing a layout handles the two kinds differently.
     */
    public static final String moduleFourKey = "module_4";//4格模式

    public static final String moduleEightKey = "module_8";//8格模式

    public static final String moduleNineKey = "module_9";//9格模式

    /**
     * The key keeps an upper-case X; a lookup using a lower-case x is a different string.
     */
    public static final String module2X4Key = "module_2X4";//2X4模块菜单

    /**
     * As a primitive int with a constant initializer, this can serve as a switch case label, which
     * the Integer fields further down cannot.
     */
    public static final int modeTwo = 2;//2格模式

    public static final String videoIdKey = "videoid";

    /**
     * Holds the same value as ztIdSecondKey, both ztid, so either constant reaches the same entry;
     * changing one without the other would split code that reads the entry from code that writes
     * it.
     */
    public static final String ztIdKey = "ztid";

    public static final String startActivityZtIdKey = "start_activity_zt_id";

    public static final String unitEssayIdKey = "unit_essay_id";

    /**
     * The head-menu keys from here to ottMszzHomeHeadMenuKey are upper snake case, unlike most
     * other keys in this class, and must be passed exactly as written.
     */
    public static final String v3HomeHeadMenuKey = "V3_HOME_HEAD_MENU";//默认背景

    /**
     * Carries the same trailing note as v3HomeHeadMenuKey but has a different value, so the two
     * are not interchangeable.
     */
    public static final String ottHomeHeadMenuKey = "OTT_3JD_HOME_HEAD_MENU";//默认背景

    public static final String v2OttHomeHeadMenuKey = "V2_OTT_HOME_HEAD_MENU";

    public static final String v2OttJkmyHeadMenuKey = "V2_OTT_JKMY_HEAD_MENU";

    public static final String v2OttDldjHeadMenuKey = "V2_OTT_DLDJ_HEAD_MENU";

    public static final String dsmmHeadMenuKey = "DSMM_HEAD_MENU";

    public static final String v2OttQyktHeadMenuKey = "V2_OTT_QYKT_HEAD_MENU";

    public static final String v2OttQuitKey = "V2_OTT_QUIT";//退出页

    public static final String ottGscHomeHeadMenuKey = "OTT_GSC_HOME_HEAD_MENU";

    public static final String ottGjbHeadMenuKey = "OTT_GJB_HEAD_MENU";//工具宝

    public static final String v1OttGjbVideoKey = "V1_OTT_GJB_VIDEO";//工具宝

    /**
     * The four gjb subject keys share the v1_gjb_ prefix and differ only in a two-letter suffix;
     * they are lower case, unlike the GJB keys just above.
     */
    public static final String v1GjbYyKey = "v1_gjb_yy";//工具宝英语

    public static final String v1GjbSxKey = "v1_gjb_sx";//工具宝数学

    public static final String v1GjbKxKey = "v1_gjb_kx";//工具宝科学

    public static final String v1GjbBcKey = "v1_gjb_bc";//工具宝部编

    public static final String v3OttZhhktHeadMenuKey = "V3_OTT_ZHHKT_HEAD_MENU";//智慧课堂

    /**
     * Shares its note with the V3 key above and differs only in the V2 prefix, so the caller
     * selects the version by which constant it passes.
     */
    public static final String v2OttZhhktHeadMenuKey = "V2_OTT_ZHHKT_HEAD_MENU";//智慧课堂

    public static final String v2OttZsktXcHeadMenuKey = "V2_OTT_ZSKT_XC_HEAD_MENU";

    public static final String ottMszzHomeHeadMenuKey = "OTT_MSZZ_HOME_HEAD_MENU";

    public final static String qyktLogoNoQrImage = "https://cdn.example/upload/pics/ott_v2/qykt/qy_logo_no_qr.png";//logo 没有二维码

    /**
     * 退出页图像资源
     */
    public final static String finishActivityKfQrImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_activity_kf_qr.png";//客服二维码
    public final static String finishActivityGzhQrImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_activity_gzh_qr.png";//公众号二维码
    /**
     * This banner and finishNewPageBannerQrImage further down are versions of the same banner
     * without and with a code image; they are separate fields, so the caller must pick one
     * explicitly.
     */
    public final static String finishNewPageBannerNoQrImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_banner_bg_no_qr.png";//返回页背景 没有二维码
    public final static String txbBannerImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/txb_banner_image.png";//退回页面的banner 图片
    public final static String tbktLogoKfImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/v2_xxtb/tbkt_logo_kf.png";//同步课堂的客服图标
    public final static String zhktLogoKfImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/zhhkt/zhkt_logo_kf.png";//智慧课堂的客服图标

    public final static String yxXjLogoBgImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/yx_xj_logo_bg.jpg";
    public final static String xhxbJmLetvImage = "https://cdn.example/upload/pics/ott_v2/ad/free/xhxb_jm_letv.png";//小慧学霸二维码
    public final static String xhxbQrLetvImage = "https://cdn.example/upload/pics/ott_v2/ad/free/xhxb_qr_letv.png";//小慧学霸二维码

    public final static String pydGzhQrImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/pyd_gzh_qr.png";//公众号二维码
    public final static String xhxbQrImage = "https://cdn.example/upload/pics/ott_v2/ad/free/xhxb_qr.png";//小慧学霸二维码

    public final static String xxtbOneBgImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/v2_xxtb/1_bg.jpg";
    public final static String kfQuitImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/kf_20190919.png";//客服退出二维码

    public final static String activitySplashImage = "https://cdn.example/upload/pics/ott_v2/activity/act_01/db19-11-11_splash.jpg";//活动启动页图片

    /**
     * The file name in this address is percent-encoded and must be kept encoded exactly as
     * written, because a decoded name would put raw multibyte characters into the address.
     */
    public final static String bonusMusicUrl = "https://cdn.example/upload/pics/fwmp3/%E8%B4%A2%E7%A5%9E%E5%88%B0.mp3";
    public final static String privacyAgreementBgImage = "https://cdn.example/upload/pics/ott_v2/agreement/privacy_agreement_page_bg.png";

    public static final String pydKfPhoneImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/pyd_kf_phone.png";//客服电话

    public static final String chinaMerchantsLetvImage = "https://cdn.example/upload/pics/ott_v2/xiaohui/china_merchants_image_letv.png";//招商加盟
    public static final String quitBgImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/quit_bg.png"; //退出页背景图片
    public static final String quitNoRecommendBgImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/quit_no_recommend_bg.png"; //退出页无推荐底图
    public static final String finishNewPageBgImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_bg.jpg"; //退出页底图
    public static final String finishNewPageBannerBgImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_banner_bg.png"; //退出页banner图片



    /**
     * This and the next field are the focused and unfocused states of one button; this group names
     * the second state unfocus, where other groups use default.
     */
    public static final String finishNewPageEducationFocusImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_education_center_focus_btn.png"; //进入教育中心按钮图片
    public static final String finishNewPageEducationUnfocusImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_education_center_unfocus_btn.png"; //进入教育中心按钮图片
    public static final String gjbScratchOneImage = "https://cdn.example/upload/pics/ott_v2/gjb/scratch_one.png";
    public static final String gjbScratchTwoImage = "https://cdn.example/upload/pics/ott_v2/gjb/scratch_two.png";
    public static final String gjbCOneImage = "https://cdn.example/upload/pics/ott_v2/gjb/c_one.png";
    public static final String gjbCTwoImage = "https://cdn.example/upload/pics/ott_v2/gjb/c_two.png";

    /**
     * The exit and look buttons follow the same focus and unfocus pairing as the education-center
     * button above, one field per state.
     */
    public static final String finishNewPageExitFocusImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_exit_focus_btn.png"; //退出图片
    public static final String finishNewPageExitUnfocusImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_exit_unfocus_btn.png"; //退出图片
    public static final String finishNewPageLookFocusImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_look_focus_btn.png"; //继续观看图片
    public static final String finishNewPageLookUnfocusImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_look_unfocus_btn.png";//继续观看图片
    public static final String finishNewPageZxingImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_zxing.png"; //二维码背景图片
    public static final String v3XxtbktTjImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/v3_xxtbkt_tj_v2.png"; //同步课堂推荐图片
    public static final String finishNewPageBannerQrImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_banner_bg_qr.png";

    public static final String yxXj01NoQrImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/yx_xj_01_bg_no_qr.png";

    public static final String tuxiaobeiCourseDetailsBgImage = "https://cdn.example/upload/pics/ott_v2/tuxiaobei/course_details_page_bg.jpg";

    public static final String tbTestBgImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/v2_xxtb/tb_test_bg.png";//同步测试页背景

    /**
     * This return image and the next form a pair, the second used for the focused state.
     */
    public static final String rabbitReturnImage = "https://cdn.example/upload/pics/ott_v2/zhkt_txb/nav/rabbit_return.png";//返回按钮

    public static final String rabbitReturnFocusImage = "https://cdn.example/upload/pics/ott_v2/zhkt_txb/nav/rabbit_return_f.png";//返回按钮 获取焦点

    public static final String newVersionDefaultImage = "https://cdn.example/upload/pics/ott_v2/bbzhkt/go_to_the_new_version_image_default.png";//进入新版按钮

    public static final String newVersionFocusImage = "https://cdn.example/upload/pics/ott_v2/bbzhkt/go_to_the_new_version_image_focus.png";//进入新版按钮 获取焦点

    /**
     * 同步单词中图像资源
     */
    public static final String englishTestBgImage = "https://cdn.example/upload/pics/ott_v2/tbdc/bg/english_test_bg.jpg";

    /**
     * Some tbdc files sit under tbdc/url, others under tbdc/bg or menu_bg/tbdc; the folder is part
     * of each literal, so moving a file on the server means editing that one field.
     */
    public static final String tbdcHomeBgMusicUrl = "https://cdn.example/upload/pics/ott_v2/tbdc/url/tbdc_home_bg_music.mp3";//首页背景音乐

    public static final String tbdcLionImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/tbdc/lion.png";

    public static final String tbdcUserBgImage = "https://cdn.example/upload/pics/ott_v2/tbdc/url/tbdc_user_bg_190530.jpg";

    public static final String tbdcSubjectBgImage = "https://cdn.example/upload/pics/ott_v2/tbdc/url/tbdc_subject_bg_190530.jpg";

    public static final String tbdcSubjectCourseListBgImage = "https://cdn.example/upload/pics/ott_v2/tbdc/bg/tbdc_subject_courselist_bg.jpg";

    public static final String tbdcZxBgImage = "https://cdn.example/upload/pics/ott_v2/tbdc/bg/tbdc_zx.jpg";

    public static final String tbdcBgNoQrImage = "https://cdn.example/upload/pics/ott_v2/tbdc/url/bg_no_qr.jpg";//背景 没有二维码

    public static final String hdktTbdcBgImage = "https://cdn.example/upload/pics/ott_v2/ott_hdkt/bg/tbdc_bg.jpg";

    public static final String hdktPydBgImage = "https://cdn.example/upload/pics/ott_v2/ott_hdkt/bg/pyd_bg.jpg";

    /**
     * 菜单图像资源
     */
    public static final String xxTfzxMrImage = "https://cdn.example/upload/pics/ott_v2/menu/xx_tfzx_mr.png";

    /**
     * The xx_tfzx images end in mr, dq and xz, three variants of one menu item held as separate
     * fields.
     */
    public static final String xxTfzxDqImage = "https://cdn.example/upload/pics/ott_v2/menu/xx_tfzx_dq.png";

    public static final String xxTfzxXzImage = "https://cdn.example/upload/pics/ott_v2/menu/xx_tfzx_xz.png";

    /**
     * Left-menu icons follow the menu/left_ pattern with a two-letter suffix; menuLeftBgImage and
     * menuLeftNewBgImage below are two backgrounds for the same menu, chosen by field.
     */
    public static final String menuLeftDcImage = "https://cdn.example/upload/pics/ott_v2/menu/left_dc.png";

    public static final String menuLeftFwImage = "https://cdn.example/upload/pics/ott_v2/menu/left_fw.png";

    public static final String menuLeftFxImage = "https://cdn.example/upload/pics/ott_v2/menu/left_fx.png";

    public static final String menuLeftGdImage = "https://cdn.example/upload/pics/ott_v2/menu/left_gd.png";

    public static final String menuLeftKtImage = "https://cdn.example/upload/pics/ott_v2/menu/left_kt.png";

    public static final String menuLeftZxImage = "https://cdn.example/upload/pics/ott_v2/menu/left_zx.png";

    public static final String menuLeftBgImage = "https://cdn.example/upload/pics/ott_v2/menu/left_bg.png";//左侧菜单背景

    public static final String menuLeftNewBgImage = "https://cdn.example/upload/pics/ott_v2/menu/left_new_bg.png";//左侧菜单新背景

    public static final String ottSekpHomeHeadMenuKey = "OTT_SEKP_HOME_HEAD_MENU";//主页

    /**
     * The sekp_hdcg_test_ keys, this one, the next, and is_back, level and current_level_number
     * further down, share one prefix but are separate keys, so each must be set on its own.
     */
    public static final String sekpHdcgTestListKey = "sekp_hdcg_test_list";//测试数据

    public static final String sekpHdcgTestPosKey = "sekp_hdcg_test_pos";//测试数据所在位置

    public static final String tbGroupTypeKey = "tb_group_type";//同步课堂 选择类型

    public static final String isTbfwKey = "is_tbfw";

    public static final String isStartTbfwPageKey = "is_start_tbfw_page";

    /**
     * Differs from homeToCourseBackgroupKey further down only by the sekp_ prefix, so the two name
     * separate entries.
     */
    public static final String sekpHomeToCourseBackgroupKey = "sekp_home_to_course_backgroup";//首页到课程的背景图

    public final static String gscOriginalBgMusicUrl = "https://cdn.example/upload/pics/ott_v2/gsc/url/gsc_original_bg_music.mp3";//古诗词原文背景音乐

    public static final String isGscAppreciationKey = "is_gsc_appreciation";//是否是品读赏析

    public static final String isGscVideoKey = "is_gsc_video";//是否是古诗词视频

    public static final String isGscCourseContentKey = "is_gsc_course_content";//是否是古诗词内容视频

    public static final String gscOriginalIsChallengeKey = "gsc_original_is_challenge";//是否是古诗词原文挑战

    public static final String gscOriginalIsAppreciationKey = "gsc_original_is_appreciation";//是否是古诗词原文品读赏析

    public static final String gscOriginalStartTypeKey = "gsc_original_start_type";//品读赏析 原文页面推动标志

    public static final String gscMainBgImage = "https://cdn.example/upload/pics/ott_v2/gsc/bg/main_bg_tv.png";//古诗词主页背景

    public static final String gscMainBgNoGradeImage = "https://cdn.example/upload/pics/ott_v2/gsc/bg/main_bg_tv_no_grade.png";//古诗词主页无年级背景

    public static final String gscMainBgGradeImage = "https://cdn.example/upload/pics/ott_v2/gsc/bg/main_bg_tv_grade_image.png";//古诗词主页背景

    public static final String gscAppIntroImage = "https://cdn.example/upload/pics/ott_v2/haoke/gsc/app_introduction_picture.png";//古诗词APP产品介绍

    /**
     * Buttons one to three have only a focus image here, while buttons four to six and the ed and
     * tb buttons each have default, current and focus variants, marked by the _d, _c and _f file
     * suffixes.
     */
    public static final String gscOneFocusImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/1_f.png";//古诗词 主页按钮获取焦点背景

    public static final String gscTwoFocusImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/2_f.png";//古诗词 主页按钮获取焦点背景

    public static final String gscThreeFocusImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/3_f.png";//古诗词 主页按钮获取焦点背景

    public static final String gscFourDefaultImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/4_d.png";//古诗词 主页未获取焦点按钮背景

    public static final String gscFourCurrentImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/4_c.png";//古诗词 主页已获取焦点按钮背景

    public static final String gscFourFocusImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/4_f.png";//古诗词 主页获取焦点按钮背景

    public static final String gscFiveDefaultImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/5_d.png";//古诗词 主页未获取焦点按钮背景

    public static final String gscFiveCurrentImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/5_c.png";//古诗词 主页已获取焦点按钮背景

    public static final String gscFiveFocusImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/5_f.png";//古诗词 主页获取到焦点按钮背景

    public static final String gscSixDefaultImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/6_d.png";//古诗词 主页未获取焦点按钮背景

    public static final String gscSixCurrentImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/6_c.png";//古诗词 主页已获取焦点按钮背景

    public static final String gscSixFocusImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/6_f.png";//古诗词 主页获取到焦点按钮背景

    public static final String gscEdDefaultImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/gsc_ed_d.png";//古诗词 主页教育中心未获取焦点按钮背景

    public static final String gscEdCurrentImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/gsc_ed_c.png";//古诗词 主页教育中心已获取焦点按钮背景

    public static final String gscEdFocusImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/gsc_ed_f.png";//古诗词 主页教育中心获取到焦点按钮背景

    public static final String gscTbDefaultImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/gsc_tb_d.png";//古诗词 年级条目未获取焦点按钮背景

    /**
     * This field and the next use the single letters C and F where other gsc groups spell out
     * Current and Focus; they map to the _c and _f files.
     */
    public static final String gscTbCImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/gsc_tb_c.png";//古诗词 年级条目已获取焦点按钮背景

    public static final String gscTbFImage = "https://cdn.example/upload/pics/ott_v2/gsc/btn/tv/gsc_tb_f.png";//古诗词 年级条目获取焦点按钮背景

    public static final String zhxktGroupIdKey = "zhxkt_group_id";

    public static final String gscAppreciationReadingImage = "https://cdn.example/upload/pics/ott_v2/gsc/img/original_appreciation_and_reading_img.png";//原文页，赏析按钮图片

    public static final String gscTranslationReadingImage = "https://cdn.example/upload/pics/ott_v2/gsc/img/original_translation_reading_img.png";//原文页，译文按钮图片

    public static final String gscRecitationChallengeImage = "https://cdn.example/upload/pics/ott_v2/gsc/img/original_recitation_challenge_img.png";//原文页，挑战按钮图片

    public static final String gscVoiceReadingImage = "https://cdn.example/upload/pics/ott_v2/gsc/img/original_voice_reading_img.png";//原文页，领读按钮图片

    public static final String gscOriginalBgImage = "https://cdn.example/upload/pics/ott_v2/gsc/bg/original_bg_tv.png";//古诗词 原文背景

    public static final String gscCourseItemIdKey = "gsc_course_item_id";

    public static final String gscGradeItemNoteKey = "gsc_grade_item_note";

    public static final String gscGradeItemPosKey = "gsc_grade_item_pos";

    public static final String gscPauseButtonImage = "https://cdn.example/upload/pics/ott_v2/gsc/img/original_pause_btn.png";//暂停按钮

    public static final String gscPlayButtonImage = "https://cdn.example/upload/pics/ott_v2/gsc/img/original_play_btn.png";//播放按钮

    public static final String gscAncientPoemsBgImage = "https://cdn.example/upload/pics/ott_v2/gsc/bg/fragment_ancient_poems_education_center_bg.png"; //古诗词教育中心背景图片

    public static final String sekpTbktDefaultImage = "https://cdn.example/upload/pics/ott_v2/sekp/tj/menu_btn/sekp_tbkt_d.png";//菜单未获取焦点，同步课堂按钮背景图

    public static final String sekpTbktCurrentImage = "https://cdn.example/upload/pics/ott_v2/sekp/tj/menu_btn/sekp_tbkt_c.png";//菜单已获取焦点，同步课堂按钮背景图

    public static final String sekpTbktFocusImage = "https://cdn.example/upload/pics/ott_v2/sekp/tj/menu_btn/sekp_tbkt_f.png";//菜单获取到焦点，同步课堂按钮背景图

    /**
     * The tbdc tbkt button has only default and focus images, while the sekp tbkt button above
     * also has a current one.
     */
    public static final String tbdcTbktDefaultImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/tbdc/tbdc_tbkt_d.png";//菜单未获取焦点，同步课堂按钮背景图

    public static final String tbdcTbktFocusImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/tbdc/tbdc_tbkt_f.png";//菜单获取到焦点，同步课堂按钮背景图



    /**
     * The five sekp home course images share one folder and the _pic suffix, differing only by a
     * four-letter code.
     */
    public static final String sekpHomeCourseXcdhImage = "https://cdn.example/upload/pics/ott_v2/sekp/bg/sekp_home_course_xcdh_pic.png";//首页课程图片

    public static final String sekpHomeCourseRlcxImage = "https://cdn.example/upload/pics/ott_v2/sekp/bg/sekp_home_course_rlcx_pic.png";//首页课程图片

    public static final String sekpHomeCourseKldgImage = "https://cdn.example/upload/pics/ott_v2/sekp/bg/sekp_home_course_kldg_pic.png";//首页课程图片

    public static final String sekpHomeCourseKpwgImage = "https://cdn.example/upload/pics/ott_v2/sekp/bg/sekp_home_course_kpwg_pic.png";//首页课程图片

    public static final String sekpHomeCourseHbgsImage = "https://cdn.example/upload/pics/ott_v2/sekp/bg/sekp_home_course_hbgs_pic.png";//首页课程图片

    public static final String sekpFinishPageImage = "https://cdn.example/upload/pics/ott_v2/ad/quit/sekp_finish_page_wpc_pic.png";//返回页广告

    public static final String mfzwLv2BgImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/mfzw_lv2_bg.png";

    public static final String mfzwLv2NoQrImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/mfzw_lv2_bg_no_qr.png";

    /**
     * The lv2 background has both a plain and a no-code version above, while lv1 has only this
     * no-code version.
     */
    public static final String mfzwLv1NoQrImage = "https://cdn.example/upload/pics/ott_v2/menu_bg/mfzw_lv1_bg_no_qr.png";

    /**
     * This key and the next put the 3JD_ prefix at the front, whereas OTT_3JD_HOME_HEAD_MENU
     * carries it in the middle.
     */
    public static final String mfzwHomeHeadMenuKey = "3JD_MFZW_HOME_HEAD_MENU";//首页

    public static final String gscG01HomeMenuKey = "3JD_GSC_G01_HOME_MENU";//古诗词首页

    /**
     * categorykind is run together, while config_kind below uses an underscore; they are distinct
     * keys.
     */
    public static final String categoryKindKey = "categorykind";

    public static final String configKindKey = "config_kind";

    public static final String sekpHdcgTestIsBackKey = "sekp_hdcg_test_is_back";

    public static final String sekpHdcgTestLevelKey = "sekp_hdcg_test_level";

    public static final String sekpHdcgTestCurrentLevelNumberKey = "sekp_hdcg_test_current_level_number";

    public static final String sekpHomeBgMusicUrl = "https://cdn.example/upload/pics/ott_v2/sekp/url/sekp_home_bg_music.mp3";//首页背景音乐

    /**
     * Equality of the string value, not of the field, decides which entry a key reaches, so this
     * field and ztIdKey act as one key.
     */
    public static final String ztIdSecondKey = "ztid";

    public static final String freeVideoPositionListKey = "free_video_position_list";

    public static final String homeToCourseBackgroupKey = "home_to_course_backgroup";

    public static final String ottTbdcIndexMenuKey = "OTT_TBDC_INDEX_MENU";

    public static final String testIdKey = "testid";

    /**
     * Unlike the png and jpg images elsewhere in this class, this one is a gif, so it shows more
     * than one frame only in a view that plays animation.
     */
    public static final String activityOrderButtonImage = "https://cdn.example/upload/pics/ott_v2/activity/act_01/activity_order_btn3.gif";

    public static final String eventTypeKey = "event_type";


    public static final String answersArrayKey = "answers_array";

    public static final String v2MenuXxtbMsjxKey = "v2_menu_xxtb_msjx";

    public static final String v2MenuXxtbMsjxMoreKey = "v2_menu_xxtb_msjx_more";

    public static final String v3MenuXxtbTjwKxjKey = "v3_menu_xxtb_tjw_kxj";

    public static final String entitySubjectKey = "entity_subject";

    /**
     * The five channel-advert keys share the is_channel_advert_page_to_ prefix even where the
     * suffix names a value rather than a flag, such as entityid or free_video_number, so the is_
     * prefix says nothing about the stored type.
     */
    public static final String channelAdvertToVideoKey = "is_channel_advert_page_to_video";

    public static final String channelAdvertToHomeBackKey = "is_channel_advert_page_to_home_back";

    public static final String channelAdvertToContentBackKey = "is_channel_advert_page_to_content_back";

    public static final String channelAdvertToEntityIdKey = "is_channel_advert_page_to_entityid";

    public static final String channelAdvertToFreeVideoNumberKey = "is_channel_advert_page_to_free_video_number";

    /**
     * Prefix for skin images; it ends with a slash, so a file name is appended directly, e.g.
     * skinImageBaseUrl + "bg.png" gives the skin folder followed by bg.png.
     */
    public final static String skinImageBaseUrl = "https://cdn.example/upload/pics/ott_v2/skin/";

    /**
     * A boxed Integer, so it is not a compile-time constant and cannot be a case label. 200 is
     * also outside the -128 to 127 range that Integer.valueOf caches by default, so == between two
     * Integer objects holding 200 can be false; compare them with equals.
     */
    public final static Integer successCode = 200;

    /**
     * Boxed like successCode and well beyond the cached range, so comparisons with another Integer
     * need equals.
     */
    public final static Integer eventCode10001 = 10001;

    /**
     * videoType and testType are compared by content, so values produced at run time must be
     * matched with equals rather than ==.
     */
    public static final String videoType = "video";

    public static final String testType = "test";

    /**
     * The seven codes from 11001100 to 11001106 are numeric text held as strings; String.equals
     * returns false for an Integer argument, so compare them as strings or parse first.
     */
    public static final String code11001100Key = "11001100";

    public static final String code11001101Key = "11001101";

    public static final String code11001102Key = "11001102";

    public static final String code11001103Key = "11001103";

    public static final String code11001104Key = "11001104";

    public static final String code11001105Key = "11001105";

    public static final String code11001106Key = "11001106";

    public static final String startActivityMenuIdKey = "start_activity_menu_id";

    public static final String startActivityZtStringKey = "start_activity_zt_string";

    public static final String startZtSendBackgroupKey = "start_zt_send_backgroup";

    public static final String courseNextZtIdKey = "course_next_zt_id";

    public static final String courseNextCoursePageKey = "course_next_course_page";

    public static final String marksScoreKey = "marks_score";

    /**
     * The string 1, not the number; "1".equals(x) matches only a String holding exactly that text,
     * so "01" or an Integer 1 does not match.
     */
    public static final String oneValue = "1";

    public static final String ztGroupKey = "ztgroup";

    public static final String msjxGroupKey = "msjxgroup";

    /**
     * Final and set when the class loads, so it is not null and unboxes to an int without error;
     * 1000 lies outside the Integer cache, so comparing two Integer objects needs equals.
     */
    public static final Integer limitDefault = 1000;

    /**
     * list_id and group_type use underscores, while ztid and testid do not; each key is matched
     * character for character.
     */
    public static final String listIdKey = "list_id";

    public static final String groupTypeKey = "group_type";

    public static final String ztVideoKey = "zt_video";

    public static final String gradeNameKey = "grade_name";

}
