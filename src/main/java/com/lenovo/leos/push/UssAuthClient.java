/*
 * Builds requests to the USS server, whose base URL UrlResolver resolves under the key "uss", for
 * four steps: getting a new PID, a PID ticket, a renewed TGT and a service ticket for a realm.
 * Each method gathers device fields from DeviceInfo and stored values from the "PushUser"
 * preferences, then sends them through one shared HttpClient2. HTTPS is retried once on code -1
 * and replaced by plain HTTP on -2. Every method returns either its payload or an error string
 * that starts with "USS-". A non-200 response becomes the server's own USS code if one can be
 * parsed, otherwise "USS-0" followed by the HTTP code.
 */
package com.lenovo.leos.push;

import android.content.Context;

import java.util.UUID;

/**
 * USS认证辅助类，包含USS用户认证过程的基础方法
 *
 */
public class UssAuthClient {

	/**
	 * HTTP请求的内容格式
	 */
	private static final String formContentType = "application/x-www-form-urlencoded";
	/**
	 * One client instance is shared by every static method of this class.
	 */
	private static HttpClient2 httpClient = new HttpClient2(true);
	
	/**
	 * Produces a 48-character password: the 32 hex digits of a random UUID with its four dashes
	 * removed (8+4+4+4+12), followed by the first 16 characters of an encoding of the UUID digits
	 * wrapped in pieces of the encoded device id.
	 */
	private static String buildPasswordToken(Context context)
	{
		UUID uuid = UUID.randomUUID();
		String strUuid = uuid.toString();
		String [] sArray = strUuid.split("-");
		String token = sArray[0] + sArray[1] + sArray[2] + sArray[3] + sArray[4];
		
		String encodedImei = DataEncoder.getInstance().encode(DeviceInfo.getDeviceId(context));
		// The encoded device id must be at least 15 characters long. Its first 7 characters go
		// before the UUID digits and characters 7 to 14 go after them.
		String temp = encodedImei.substring(0, 7) + token + encodedImei.subSequence(7, 15); 	
		String encodedToken = DataEncoder.getInstance().encode(temp);
		return token + encodedToken.substring(0, 16);
	}
	
	/**
	 * 请求新分配的PID
	 * @param context 应用的运行环境（上下文）
	 * @return 如果失败返回错误代码（错误代码带前缀：USS-）；否则，返回新分配的PID
	 */
	public static String requestNewPid(Context context)
	{
		
		// Without a device id no request is built and the fixed code "USS-0201" is returned.
		String imei = DeviceInfo.getDeviceId(context);
		if(imei == null)
		{
			return "USS-0201";
		}
		
		String pwd = buildPasswordToken(context);
		if (pwd == null)
		{
			return "USS-0202";
		}
		
		String ussUrl = UrlResolver.resolveAddress(context, "uss");
		// The device id and its type go in the query string. The generated password and the other
		// device details go in the form body below.
		String url = ussUrl + "accounts/1.2/pid/new?" + "deviceidtype=" + DeviceInfo.getDeviceIdType(context)
				+ "&deviceid=" + imei;
		
		String body = "password=" + pwd + "&lang=" + DeviceInfo.getLanguage(context) + "&devicecategory="
				+ DeviceInfo.getDeviceCategory(context) + "&devicevendor=" + DeviceInfo.getDeviceVendor(context)
				+ "&devicefamily=" + DeviceInfo.getDeviceFamily(context) + "&devicemodel="
				+ DeviceInfo.getDeviceModel(context) + "&source=" + DeviceInfo.getSource(context);
		String imsi = DeviceInfo.getImsi(context);
		// The imsi parameter is added only when DeviceInfo returns one, so the body can differ
		// between devices.
		if(imsi!=null){
			body = body + "&imsi="+imsi;
		}
		
		HttpResponse2 response;
		//返回-1时重试HTTPS，返回-2时改用HTTP
		if(url.startsWith("https://")){
			response = httpClient.postHttps(context, url, body, formContentType);
			if(response.code==-1){
				response = httpClient.postHttps(context, url, body, formContentType);
			}else if(response.code==-2){
				response = httpClient.postHttp(context, url, body, formContentType);
			}
		}else{
			response = httpClient.postHttp(context, url, body, formContentType);
		}
		
		// Unlike the ticket methods, a 200 here returns the response body as it is, without
		// parsing it.
		if(response.code==200){
			return response.body;
		}else{
			// Error mapping example: a 500 whose body yields no code, or a code not starting with
			// "USS", returns "USS-0500". A parsed code such as one starting with "USS-" is
			// returned unchanged.
			String errorCode = TicketParser.parseResultCode(context, response.reader);
			if(errorCode==null){
				return "USS-0"+String.valueOf(response.code);
			}else{
				if(errorCode.substring(0, 3).equalsIgnoreCase("USS")){
					return errorCode;
				}else{
					return "USS-0"+String.valueOf(response.code);
				}
			}
		}
	}


	
	/**
	 * 向USS请求PID TICKET
	 * @param context 应用的运行环境（上下文）
	 * @return 如果失败返回错误代码（错误代码带前缀：USS-）；否则，返回PID TICKET
	 */
	public static String requestPidTicket(Context context)
	{
		
		String imei = DeviceInfo.getDeviceId(context);
		if(imei == null)
		{
			return "USS-0201";
		}
		
		// A PID ticket needs a stored UserName in the "PushUser" preferences. If it is null or
		// empty, the method returns "USS-0202" without any network call.
		String pid = PrefsStore.getString(context, "PushUser", "UserName");
		if(pid == null || pid.equalsIgnoreCase(""))
			return "USS-0202";
			
		String ussUrl = UrlResolver.resolveAddress(context, "uss");
		String url = ussUrl + "authen/1.2/tgt/pid/get?pid=" + pid;
		
		String pas = PrefsStore.getString(context, "PushUser", "Password");
		String body = "password=" + pas + "&source=" + DeviceInfo.getSource(context)  
				+ "&deviceidtype=" + DeviceInfo.getDeviceIdType(context)
				+ "&deviceid=" + imei + "&devicecategory=" + DeviceInfo.getDeviceCategory(context)
				+ "&devicevendor=" + DeviceInfo.getDeviceVendor(context)
				+ "&devicefamily=" + DeviceInfo.getDeviceFamily(context)
				+ "&devicemodel=" + DeviceInfo.getDeviceModel(context) 
				+ "&lang=" + DeviceInfo.getLanguage(context);
		String imsi = DeviceInfo.getImsi(context);
		if(imsi!=null){
			body = body + "&imsi="+imsi;
		}
		
		HttpResponse2 response;
		//返回-1时重试HTTPS，返回-2时改用HTTP
		if(url.startsWith("https://")){
			response = httpClient.postHttps(context, url, body, formContentType);
			if(response.code==-1){
				response = httpClient.postHttps(context, url, body, formContentType);
			}else if(response.code==-2){
				response = httpClient.postHttp(context, url, body, formContentType);
			}
		}else{
			response = httpClient.postHttp(context, url, body, formContentType);
		}
		if(response.code==200){
			// A 200 is only a success if parseTicketInfoAlt finds ticket data; otherwise
			// "USS-0200" is returned.
			String ticketInfo = TicketParser.parseTicketInfoAlt(response.reader);
			if(ticketInfo!=null){
				return ticketInfo;
			}else{
				return "USS-0200";
			}
		}else{
			String errorCode = TicketParser.parseResultCode(context, response.reader);
			if(errorCode==null){
				return "USS-0"+String.valueOf(response.code);
			}else{
				if(errorCode.substring(0, 3).equalsIgnoreCase("USS")){
					return errorCode;
				}else{
					return "USS-0"+String.valueOf(response.code);
				}
			}
		}
	}
	
	/**
	 * 刷新TGT
	 * @param context 应用的运行环境（上下文）
	 * @return 如果失败返回错误代码（错误代码带前缀：USS-）；否则，新的TGT_DATA
	 */
	public static String renewTgt(Context context)
	{
		// Renewal needs the TgtData value stored in the "PushUser" preferences. If it is absent,
		// the method returns "USS-0202".
		String tgtData = PrefsStore.getString(context, "PushUser", "TgtData");
		if(tgtData == null)
			return "USS-0202";
		
		String ussUrl = UrlResolver.resolveAddress(context, "uss");
		String url = ussUrl + "authen/1.0/tgt/renew";
		String body = "lpstgt=" + tgtData + "&source=" + DeviceInfo.getSource(context) + 
				"&lang=" + DeviceInfo.getLanguage(context);
		
		HttpResponse2 response;
		//返回-1时重试HTTPS，返回-2时改用HTTP
		if(url.startsWith("https://")){
			response = httpClient.postHttps(context, url, body, formContentType);
			if(response.code==-1){
				response = httpClient.postHttps(context, url, body, formContentType);
			}else if(response.code==-2){
				response = httpClient.postHttp(context, url, body, formContentType);
			}
		}else{
			response = httpClient.postHttp(context, url, body, formContentType);
		}
		if(response.code==200){
			// This uses parseTicketInfo, not the Alt variant used for the PID ticket, and an
			// unparseable 200 again gives "USS-0200".
			String ticketInfo = TicketParser.parseTicketInfo(response.reader);
			if(ticketInfo!=null){
				return ticketInfo;
			}else{
				return "USS-0200";
			}
		}else{
			String errorCode = TicketParser.parseResultCode(context, response.reader);
			if(errorCode==null){
				return "USS-0"+String.valueOf(response.code);
			}else{
				if(errorCode.substring(0, 3).equalsIgnoreCase("USS")){
					return errorCode;
				}else{
					return "USS-0"+String.valueOf(response.code);
				}
			}
		}
	}
	
	/**
	 * 请求service ticket
	 * @param context 应用的运行环境（上下文）
	 * @param realm 指定要请求LPS SERVICE TICKET的服务器
	 * @return 如果失败返回错误代码（错误代码带前缀：USS-）；否则，返回LPS TOKEN
	 */
	public static String requestServiceTicket(Context context, String realm)
	{
		String tgtData = PrefsStore.getString(context, "PushUser", "TgtData");
		if(tgtData == null)
			return "USS-0202";
		
		String ussUrl = UrlResolver.resolveAddress(context, "uss");
		// This request is a GET, so the stored TGT, the realm, the source and the language all
		// travel in the query string.
		String url = ussUrl + "authen/1.2/st/get?" + "lpstgt=" + tgtData + "&realm=" + realm 
				+ "&source=" + DeviceInfo.getSource(context)
				+ "&lang=" + DeviceInfo.getLanguage(context);
		
		HttpResponse2 response;
		//返回-1时重试HTTPS，返回-2时改用HTTP
		if(url.startsWith("https://")){
			// The same fallback applies as for the POST methods: one HTTPS retry on -1, or a
			// switch to plain HTTP on -2.
			response = httpClient.getHttps(context, url);
			if(response.code==-1){
				response = httpClient.getHttps(context, url);
			}else if(response.code==-2){
				response = httpClient.getHttp(context, url);
			}
		}else{
			response = httpClient.getHttp(context, url);
		}
		
		if(response.code==200){
			// On 200 the service ticket is parsed from the response with parseLpsToken. If nothing
			// is found, "USS-0200" is returned so the caller still gets a "USS-" code.
			String serviceTicket = TicketParser.parseLpsToken(response.reader);
			if(serviceTicket!=null){
				return serviceTicket;
			}else{
				return "USS-0200";
			}
		}else{
			String errorCode = TicketParser.parseResultCode(context, response.reader);
			if(errorCode==null){
				return "USS-0"+String.valueOf(response.code);
			}else{
				if(errorCode.substring(0, 3).equalsIgnoreCase("USS")){
					return errorCode;
				}else{
					return "USS-0"+String.valueOf(response.code);
				}
			}
		}			
	}
}
