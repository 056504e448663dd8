/*
 * Holds string constants used as parameter key names, grouped into blocks of related fields. The
 * class has no state or methods, and callers only read the constants.
 */
package com.zalmevik.hitvgame.sdk.params;

public final class PayParams {
	/**
	 * These keys are matched exactly, so changing a value changes what is sent or looked up under
	 * that name.
	 */
	public static final String VERSION = "version";
	public static final String SIGN = "sign";
	public static final String PACKAGE_NAME = "packageName";
	public static final String CARD_NUMBER = "cardNumber";
	public static final String OUT_TRADE_NO = "outTradeNo";
	public static final String TIME_STAMP = "timeStamp";
	public static final String MD5_KEY = "md5key";
	public static final String PC_TRADE_NO = "pcTradeNo";
	/**
	 * The lowercase "productname" differs from PRODUCT_NAME_ALT's "productName", and a
	 * case-sensitive lookup treats them as different keys.
	 */
	public static final String PRODUCT_NAME = "productname";
	public static final String SUB_TRADE_NO = "subTradeNo";
	public static final String SOURCE_TYPE = "sourceType";
	public static final String PRICE = "price";
	/**
	 * "thirdappName" differs from THIRD_APP_NAME_ALT's "thirdAppName" only in letter case.
	 */
	public static final String THIRD_APP_NAME = "thirdappName";
	public static final String THIRD_APP_CALLBACK = "thirdAppCallBack";
    public static final String PAY_MODE = "payMode";
    public static final String USE_PC_TRADE_NO = "usePcTradeNo";

	/**
	 * Same string as OUT_TRADE_NO, so either constant reads and writes the same entry.
	 */
	public static final String OUT_TRADE_NO_ALT = "outTradeNo";
	public static final String TOTAL_FEE = "totalFee";
	public static final String CARD_TYPE = "cardType";
	public static final String ORDER_ID = "orderId";
	
	/**
	 * CARD_TYPE_ALT, CARD_NUMBER_ALT, PACKAGE_NAME_ALT, THIRD_APP_CALLBACK_ALT and TOTAL_FEE_ALT
	 * equal their non-ALT counterparts. THIRD_APP_NAME_ALT and PRODUCT_NAME_ALT differ from theirs
	 * in case.
	 */
	public static final String CARD_TYPE_ALT = "cardType";
	public static final String CARD_NUMBER_ALT = "cardNumber";
	public static final String PACKAGE_NAME_ALT = "packageName";
	public static final String THIRD_APP_NAME_ALT = "thirdAppName";
	public static final String THIRD_APP_CALLBACK_ALT = "thirdAppCallBack";
	public static final String PRODUCT_NAME_ALT = "productName";
	public static final String TOTAL_FEE_ALT = "totalFee";
	
	/**
	 * ACCESS_TOKEN, DEVICE_ID, SUBSCRIBER_ID, CUSTOMER_ID and APP_VERSION_CODE use the same
	 * strings as RequestParams' private keys.
	 */
	public static final String ACCESS_TOKEN = "accessToken";
	public static final String DEVICE_ID = "deviceId";
	public static final String SUBSCRIBER_ID = "subscriberId";
	public static final String CUSTOMER_ID = "customerId";
	public static final String APP_VERSION_CODE = "appVersionCode";
	public static final String PAY_PLATFORM = "payPlatform";
	public static final String PAY_INFO_ID = "payInfoId";
	public static final String APP_VERSION_NAME = "appVersionName";
	public static final String DEVICE_MSG= "deviceMsg";
	public static final String SID= "sid";
	public static final String PRODUCT_CODE= "productCode";
	public static final String API_VERSION= "apiVersion";
	public static final String LICENSE= "license";
	/**
	 * SOURCE_TYPE_ALT, SUB_TRADE_NO_ALT and SIGN_ALT repeat the exact strings of SOURCE_TYPE,
	 * SUB_TRADE_NO and SIGN.
	 */
	public static final String SOURCE_TYPE_ALT= "sourceType";
	public static final String SOURCE_ID= "sourceId";
	public static final String SRC_PACKAGE_NAME= "srcPackageName";
	public static final String PRODUCT_TYPE= "productType";
	public static final String PRODUCT_NO= "productNo";
	public static final String PRODUCT_AVAIL_DAYS= "productAvailDays";
	public static final String PLAN_ID= "planId";
	public static final String RELATION_FLAG= "relationFlag";
	public static final String RETURN_URL= "returnUrl";
	public static final String PRODUCT_ID= "productId";
	public static final String SUB_TRADE_NO_ALT= "subTradeNo";
	public static final String STATUS= "status";
	public static final String IS_AUTO_PAY= "isAutoPay";
	public static final String SIGN_ALT= "sign";
	public static final String BUY_CONTENT= "buyContent";
	public static final String TYPE= "type";
}
