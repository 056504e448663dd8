/*
 * Collects fixed identifiers for the framework's modules: package names, fully qualified class
 * names of their services and activities, a list of service URIs, and the ModuleType enum that
 * numbers the modules. The class holds only static final values and one nested enum, with no
 * methods or mutable state. The URI array and the service entries of ModuleType are kept in the
 * same order, so a position in one can be matched to a constant in the other.
 */
package com.obbetia.framework.modules;

public class ModuleConfig {

	// Package name
	public static final String LOADER_PACKAGE = "com.tianci.loader";
	public static final String SYSTEM_PACKAGE = "com.tianci.system";
	public static final String TV_PACKAGE = "com.tianci.tv";
	public static final String USER_PACKAGE = "com.tianci.user";
	public static final String MEDIA_PACKAGE = "com.tianci.media";
	public static final String PUSH_PACKAGE = "com.tianci.push";
	public static final String UI_LOGIC_PACKAGE = "com.obbetia.colorful.uilogic";
	public static final String FAKE_UI_LOGIC_PACKAGE = "com.fake.uilogic";

	public static final String UI_COMMON_PKG_NAME = "com.tianci.uicommon";  // 公共资源包名
	public static final String UI_CONTENT_PKG_NAME = "com.tianci.uicontent"; // 内容资源
	public static final String UI_TV_PKG_NAME = "com.tianci.uitv"; // tv资源包名
	public static final String UI_OTHER_PKG_NAME = "com.tianci.uiother"; // 其他资源包名

	public static final String APPSTORE_PKG_NAME = "com.tianci.appstore";
	
	public static final String PLAYER_PACKAGE = "com.tianci.player";
	public static final String PICTURE_PLAYER_PACKAGE = "com.tianci.pictureplayer";

	public static final String DE_PACKAGE = "com.tianci.de"; // DE 模块
	public static final String AD_PACKAGE = "com.tianci.ad"; // AD 模块
	public static final String SUI_PACKAGE = "com.tianci.sui"; // sui 模块
	public static final String PICTURE_PLAYER_4K_PACKAGE = "com.tianci.pictureplayer4K"; // 4K图片播放器
	/**
	 * Fully qualified class name inside LOADER_PACKAGE, unlike the constants above, which name
	 * only packages.
	 */
	public static final String LOADER_SERVICE = "com.tianci.loader.loaderservice.LoaderService";
	
	// Service Class
	public static final String SYSTEM_ACTIVITY = "com.tianci.system.SystemActivity";

	public static final String TV_SERVICE = "com.tianci.tv.service.SkyTvService";
	public static final String USER_SERVICE = "com.tianci.user.UserService";
	public static final String MEDIA_SERVICE = "com.tianci.media.service.main.MediaService";
	public static final String PUSH_SERVICE = "com.skworth.push.PushService";
	public static final String UI_LOGIC_SERVICE = "com.obbetia.colorful.uilogic.UILogicService";

	/**
	 * Holds the same string as APPSTORE_PKG_NAME, so either constant matches the same package when
	 * compared with equals.
	 */
	public static final String APPSTORE_PACKAGE = "com.tianci.appstore";
	public static final String PLAYER_CLASS = "com.tianci.player.Player";
	public static final String PICTURE_PLAYER_ACTIVITY = "com.tianci.pictureplayer.activity.PlayerActivity";
	public static final String PICTURE_PLAYER_4K_ACTIVITY = "com.tianci.pictureplayer4K.activity.PlayerActivity"; // 4K播放activity

	public static final String DE_SERVICE = "com.tianci.de.DEService";
	public static final String AD_SERVICE = "com.tianci.ad.AdService";
	public static final String SUI_SERVICE = "com.tianci.sui.SUIService";

	/**
	 * These four repeat the values of UI_COMMON_PKG_NAME through UI_OTHER_PKG_NAME, so code that
	 * uses either name gets an equal string.
	 */
	public static final String UI_COMMON_PACKAGE = "com.tianci.uicommon";
	public static final String UI_CONTENT_PACKAGE = "com.tianci.uicontent";
	public static final String UI_TV_PACKAGE = "com.tianci.uitv";
	public static final String UI_OTHER_PACKAGE = "com.tianci.uiother";

	/**
	 * All seven scene service classes share one package and differ only in the class name at the
	 * end.
	 */
	public static final String NET_SCENCE_SERVICE= "com.obbetia.service.scenceservice.NetScenceService";
	public static final String MEDIA_SCENCE_SERVICE = "com.obbetia.service.scenceservice.MediaScenceService";
	public static final String PLAYER_SCENCE_SERVICE = "com.obbetia.service.scenceservice.PlayerScenceService";
	public static final String TV_SCENCE_SERVICE = "com.obbetia.service.scenceservice.TVScenceService";
	public static final String USER_SCENCE_SERVICE = "com.obbetia.service.scenceservice.UserScenceService";
	public static final String PUSH_SCENCE_SERVICE = "com.obbetia.service.scenceservice.PushScenceService";
	public static final String DE_SCENCE_SERVICE = "com.obbetia.service.scenceservice.DEScenceService";

	/**
	 * A value of -1 can never be a valid array index or enum ordinal, so it cannot be mistaken for
	 * a real entry.
	 */
	public static final int NO_VALUE = -1;

	public static final String[] TIANCI_SERVICE_URIS = {"tianci://com.obbetia.service.systemservice/com.obbetia.service.SystemService",
														"tianci://com.obbetia.service.appservice/com.obbetia.service.AppService",
														"tianci://com.obbetia.service.mediaservice/com.obbetia.service.MediaService",
														"tianci://com.obbetia.service.deservice/com.obbetia.service.DEService",
														"tianci://com.obbetia.service.userservice/com.obbetia.service.UserService",
														"tianci://com.obbetia.service.tvservice/com.obbetia.service.TVService",
														"tianci://com.obbetia.service.netservice/com.obbetia.service.NetService",
														"tianci://com.obbetia.service.uiviewservice/com.obbetia.service.UIViewService",
														"tianci://com.obbetia.service.suiservice/com.obbetia.service.SUIService",
														"tianci://com.obbetia.service.coocaaservice/com.obbetia.service.CoocaaService",
														"tianci://com.obbetia.service.imservice/com.obbetia.service.IMService",
														"tianci://com.obbetia.service.servicesend/com.obbetia.service.SserviceSend",
														"tianci://com.obbetia.service.searchservice/com.obbetia.service.SearchService",
														"tianci://com.obbetia.service.pushservice/com.obbetia.service.PushService"
														};

	/**
	 * Ordinals follow declaration order, so inserting or moving a constant shifts every later
	 * ordinal and breaks its pairing with TIANCI_SERVICE_URIS.
	 */
	public enum ModuleType {
		/**
		 * Takes ordinal 0, which puts the first service entry at ordinal 1.
		 */
		SKY_MODUAL_RANDOM, 
		SKY_MODULE_SYSTEM_SERVICE,
		SKY_MODULE_APP_SERVICE,
		SKY_MODULE_MEDIA_SERVICE,           //播放服务
		SKY_MODULE_DE_SERVICE,
		SKY_MODULE_USER_SERVICE,
		SKY_MODULE_TV_SERVICE,
		SKY_MODULE_NET_SERVICE,
		SKY_MODULE_UIVIEW_SERVICE,
		SKY_MODULE_SUI_SERVICE,
		SKY_MODULE_COOCAA_SERVICE,   //平台服务
		SKY_MODULE_IM_SERVICE,
		SKY_MODULE_SERVICE_SEND,
		SKY_MODULE_SEARCH_SERVICE,
		/**
		 * Ends the run of entries that pair with TIANCI_SERVICE_URIS; the entries after it have no
		 * URI in that array.
		 */
		SKY_MODULE_PUSH_SERVICE, 
		SKY_MODULE_VIDEO_PLAYER, 
		SKY_MODULE_PICTURE_PLAYER, 
		SKY_MODULE_MUSIC_PLAYER, 
		SKY_MODULE_HOME,
		SKY_MODULE_INFO_SERVICE,
		SKY_MODULE_DEPARTMENT_STORE_SERVICE,
		SKY_MODULE_LAUNCHER,                 //首页
		SKY_MODULE_FACTORY,
		SKY_MODULE_HOMEPAGE,
		SKY_MODULE_RADIO_PLAYER,             //电台播放器
		SKY_MODULE_BROWSER,                  //浏览器模块
		SKY_MODULE_LOADER_SERVICE, //loader服务模块
		/**
		 * Ordinal 27, which equals the number of constants declared before it, as long as it stays
		 * last.
		 */
		SKY_MODULE_COUNT
	}

}
