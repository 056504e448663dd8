package com.lenovo.leos.push;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;

import com.lenovo.leos.push.LpsSessionManager.LoginCallback;

public class UserSessionManager {
	private static final String TAG = "RK_PUSHSDK";
	public static LoginCallback loginCallback = null;
	
	private static final String ACCOUNT_TYPE_EMAIL = "email";
	private static final String ACCOUNT_TYPE_MSISDN = "msisdn";
	
	public static int register(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4){
		return AccountService.createAccount(paramContext, paramString1, paramString2, paramString3, paramString4);
	}
	
	public static int verifyAccount(Context paramContext, String paramString1, String paramString2){
		return AccountService.getAccountInfo(paramContext, paramString1, paramString2);
	}
	
	public static String getTicket(Context paramContext, String paramString1,String username, String password, LoginCallback paramLoginCallback){
		loginCallback = paramLoginCallback;
		String loginres = login(paramContext, username, password);
		if (loginres.substring(0, 3).equalsIgnoreCase("USS")) {
			return loginres;
		}
		return getStData2(paramContext, paramString1);
	}
	
	/**
	 * Logs in with the given credentials and caches the ticket-granting ticket
	 * together with the user name and password.
	 */
	public static String login(Context paramContext, String username, String password){
		if((username == null) || (username.equalsIgnoreCase("")))
			return "USS-0103";
		if((password == null) ||(password.equalsIgnoreCase("")))
			return "USS-0101";
		String result = AccountService.getTgt(paramContext, username, password);
		//USS-xxxx error number
		
		if (result.substring(0, 3).equalsIgnoreCase("USS")) {
			return result;
		}
		
		PrefsStore.clear(paramContext, "LenovoUser");

		Time localTime = new Time();
		localTime.setToNow();
		
		//result format tgt:ttl
		String[] tgtStrs = result.split(":");
		if(tgtStrs[0] != null  && tgtStrs[1] != null){
			PrefsStore.putString(paramContext, "LenovoUser", "TgtData", tgtStrs[0]);//tgt
			PrefsStore.putString(paramContext, "LenovoUser", "TgtDatattl", tgtStrs[1]);//ttl
			PrefsStore.putString(paramContext, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
			PrefsStore.putString(paramContext, "LenovoUser", "UserName", username);
			PrefsStore.putString(paramContext, "LenovoUser", "Password", password);
			PrefsStore.putString(paramContext, "LenovoUser", "IsLogon", "1");
			PrefsStore.putString(paramContext, "LenovoUser", "LoginTime", String.valueOf(System.currentTimeMillis()));
			
			if(username.contains("@"))
				PrefsStore.putString(paramContext, "LenovoUser", "AccountType", ACCOUNT_TYPE_EMAIL);
			else
				PrefsStore.putString(paramContext, "LenovoUser", "AccountType", ACCOUNT_TYPE_MSISDN);
		}else{
			return "USS-0200";
		}
		
		prefetchStData(paramContext);
		sendStatusBroadcast(paramContext, 2);
		
		return tgtStrs[0];
	}
	
	public static String getTgtData(Context paramContext){
		String isLogon = PrefsStore.getString(paramContext, "LenovoUser", "IsLogon");
		if ((isLogon == null) || (Integer.valueOf(isLogon).intValue() == 0))
			return "USS-0202";
		
		String tgtData = PrefsStore.getString(paramContext, "LenovoUser", "TgtData");
		if (tgtData != null) {
			String dataTime = PrefsStore.getString(paramContext, "LenovoUser", "TgtDatatime");
			String dataTtl = PrefsStore.getString(paramContext, "LenovoUser", "TgtDatattl");
			long time = Long.valueOf(dataTime).longValue() + Long.valueOf(dataTtl).longValue() - 3600L;
			Time localTime = new Time();
			localTime.setToNow();
			long currTime = localTime.toMillis(false) / 1000L;
			if (currTime < time) {
				if (LogConfig.getLogLevel(paramContext) > 0)
					Log.i("RK_PUSHSDK", "regetTgtData(): cache tgtdata is valid");
				return tgtData;
			}
		}
		if (LogConfig.getLogLevel(paramContext) > 0)
			Log.i("RK_PUSHSDK", "regetTgtData(): cache tgtdata is invalid");
		String res = AccountService.renewTgt(paramContext);
		if (res.substring(0, 3).equalsIgnoreCase("USS")){
			if (res.equalsIgnoreCase("USS-0120")){
				String userName = PrefsStore.getString(paramContext, "LenovoUser", "UserName");
				String password = PrefsStore.getString(paramContext, "LenovoUser", "Password");
				return login(paramContext, userName, password);
			}else{
				sendStatusBroadcast(paramContext, 1);
			}
			return res;
		}
		Time localTime = new Time();
		localTime.setToNow();
		//result format tgt:ttl
		String[] tgtStrs = res.split(":");
		if(tgtStrs[0] != null  && tgtStrs[1] != null){
			PrefsStore.putString(paramContext, "LenovoUser", "TgtData", tgtStrs[0]);//tgt
			PrefsStore.putString(paramContext, "LenovoUser", "TgtDatattl", tgtStrs[1]);//ttl
			PrefsStore.putString(paramContext, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
		}else{
			return "USS-0200";
		}
		return tgtStrs[0];
	}

	public static String getStData2(Context paramContext, String paramString) {
		String isLogon = PrefsStore.getString(paramContext, "LenovoUser", "IsLogon");
		if ((isLogon == null) || (Integer.valueOf(isLogon).intValue() == 0)){
			return "USS-0202";
		}
		
		String stData = PrefsStore.getString(paramContext, "LenovoUser", paramString + "st");
		if (stData != null) {
			String dataTime = PrefsStore.getString(paramContext, "LenovoUser", paramString + "time");
			String dataTtl = PrefsStore.getString(paramContext, "LenovoUser", paramString + "ttl");
			if((dataTime != null) && (dataTtl != null)){
				long time = Long.valueOf(dataTime).longValue() + Long.valueOf(dataTtl).longValue() - 3600L;
				Time localTime = new Time();
				localTime.setToNow();
				long currTime = localTime.toMillis(false) / 1000L;
				if (currTime < time) {
					if (LogConfig.getLogLevel(paramContext) > 0){
						Log.i("RK_PUSHSDK", "getStData(): cache stdata is valid");
					}
					return stData;
				}
			}
		}
		if (LogConfig.getLogLevel(paramContext) > 0){
			Log.i("RK_PUSHSDK", "getStData(): cache stdata is invalid");
		}
		String res = AccountService.getServiceTicket(paramContext, paramString);
		if (res.substring(0, 3).equalsIgnoreCase("USS")){
			if (res.equalsIgnoreCase("USS-0120")){
				String userName = PrefsStore.getString(paramContext, "LenovoUser", "UserName");
				String password = PrefsStore.getString(paramContext, "LenovoUser", "Password");
				String loginres = login(paramContext, userName, password);
				if (loginres.substring(0, 3).equalsIgnoreCase("USS")) {
					return loginres;
				}else{
					res = AccountService.getServiceTicket(paramContext, paramString);
					if (res.substring(0, 3).equalsIgnoreCase("USS"))
						return res;

					Time localTime = new Time();
					localTime.setToNow();
					//result format st:ttl:tgt:ttl
					String[] stDatas = res.split(":");
					PrefsStore.putString(paramContext, "LenovoUser", paramString + "st", stDatas[0]);
					PrefsStore.putString(paramContext, "LenovoUser", paramString + "ttl", stDatas[1]);
					PrefsStore.putString(paramContext, "LenovoUser", paramString + "time", String.valueOf(localTime.toMillis(false) / 1000L));
					if(stDatas.length == 4){
						PrefsStore.putString(paramContext, "LenovoUser", "TgtData", stDatas[2]);//tgt
						PrefsStore.putString(paramContext, "LenovoUser", "TgtDatattl", stDatas[3]);//ttl
						PrefsStore.putString(paramContext, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
					}
					
					return stDatas[0];
				}
			} else
				return res;
		}
		Time localTime = new Time();
		localTime.setToNow();
		//result format st:ttl:tgt:ttl
		String[] stDatas = res.split(":");
		PrefsStore.putString(paramContext, "LenovoUser", paramString + "st", stDatas[0]);
		PrefsStore.putString(paramContext, "LenovoUser", paramString + "ttl", stDatas[1]);
		PrefsStore.putString(paramContext, "LenovoUser", paramString + "time", String.valueOf(localTime.toMillis(false) / 1000L));
		if(stDatas.length == 4){
			PrefsStore.putString(paramContext, "LenovoUser", "TgtData", stDatas[2]);//tgt
			PrefsStore.putString(paramContext, "LenovoUser", "TgtDatattl", stDatas[3]);//ttl
			PrefsStore.putString(paramContext, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
		}
		return stDatas[0];
	}
	
	/**
	 * Requests a fresh service ticket for the given service without looking at
	 * the cache, and stores it under paramString + "st", "ttl" and "time".
	 */
	public static String fetchStData(Context paramContext, String paramString){
		String isLogon = PrefsStore.getString(paramContext, "LenovoUser", "IsLogon");
		if ((isLogon == null) || (Integer.valueOf(isLogon).intValue() == 0)){
			return "USS-0202";
		}
		
		String res = AccountService.getServiceTicket(paramContext, paramString);
		if (res.substring(0, 3).equalsIgnoreCase("USS")){
			if (res.equalsIgnoreCase("USS-0120")){
				String userName = PrefsStore.getString(paramContext, "LenovoUser", "UserName");
				String password = PrefsStore.getString(paramContext, "LenovoUser", "Password");
				String loginres = login(paramContext, userName, password);
				if (loginres.substring(0, 3).equalsIgnoreCase("USS")) {
					return loginres;
				}else{
					res = AccountService.getServiceTicket(paramContext, paramString);
					if (res.substring(0, 3).equalsIgnoreCase("USS"))
						return res;

					Time localTime = new Time();
					localTime.setToNow();
					//result format st:ttl:tgt:ttl
					String[] stDatas = res.split(":");
					PrefsStore.putString(paramContext, "LenovoUser", paramString + "st", stDatas[0]);
					PrefsStore.putString(paramContext, "LenovoUser", paramString + "ttl", stDatas[1]);
					PrefsStore.putString(paramContext, "LenovoUser", paramString + "time", String.valueOf(localTime.toMillis(false) / 1000L));
					if(stDatas.length == 4){
						PrefsStore.putString(paramContext, "LenovoUser", "TgtData", stDatas[2]);//tgt
						PrefsStore.putString(paramContext, "LenovoUser", "TgtDatattl", stDatas[3]);//ttl
						PrefsStore.putString(paramContext, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
					}
					
					return stDatas[0];
				}
			} else
				return res;
		}
		Time localTime = new Time();
		localTime.setToNow();
		//result format st:ttl:tgt:ttl
		String[] stDatas = res.split(":");
		PrefsStore.putString(paramContext, "LenovoUser", paramString + "st", stDatas[0]);
		PrefsStore.putString(paramContext, "LenovoUser", paramString + "ttl", stDatas[1]);
		PrefsStore.putString(paramContext, "LenovoUser", paramString + "time", String.valueOf(localTime.toMillis(false) / 1000L));
		if(stDatas.length == 4){
			PrefsStore.putString(paramContext, "LenovoUser", "TgtData", stDatas[2]);//tgt
			PrefsStore.putString(paramContext, "LenovoUser", "TgtDatattl", stDatas[3]);//ttl
			PrefsStore.putString(paramContext, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
		}
		return stDatas[0];
	}
	
	public static int changePassword(Context paramContext, String paramString1, String paramString2){
		int intResult = AccountService.changePassword(paramContext, paramString1, paramString2);
		if (intResult == 0) 
			PrefsStore.putString(paramContext, "LenovoUser", "Password", paramString2);
		return intResult;
	}
	
	public static int resetPassword(Context paramContext, String paramString1, String paramString2, String paramString3){
		return AccountService.resetPassword(paramContext, paramString1, paramString2, paramString3);
	}
	
	public static int logout(Context paramContext){
		AccountService.logout(paramContext);
		
		PrefsStore.clear(paramContext, "LenovoUser");

		PrefsStore.putString(paramContext, "LenovoUser", "Password", "");
		PrefsStore.putString(paramContext, "LenovoUser", "IsLogon", "0");
		PrefsStore.putString(paramContext, "LenovoUser", "LoginTime", "");
		
		sendStatusBroadcast(paramContext, 1);
		
		return 0;
	}
	
	private static void sendStatusBroadcast(Context paramContext, int status){
		Intent userpasportIntent = new Intent("android.intent.action.LENOVOUSER_STATUS");
        userpasportIntent.putExtra("status", String.valueOf(status));
        paramContext.sendBroadcast(userpasportIntent);
	}
	
	public static void prefetchStData(Context paramContext) {
		getStData2(paramContext, "appstore.host.example");
		getStData2(paramContext, "pim.host.example");
	}
}
