/*
 * Wraps AccountService calls for registration, login, ticket retrieval, password changes and
 * logout, and caches the results as strings in a single PrefsStore store. Every ticket call
 * returns either a ticket or a code that starts with "USS", and callers tell the two apart only by
 * that three-character prefix. login stores the ticket-granting ticket with its TTL and fetch
 * time, the credentials and an IsLogon flag. getTgtData, getStData2 and fetchStData work only
 * while that flag is nonzero, and they log in again with the stored credentials when the server
 * answers USS-0120. login and logout announce the new state through a status broadcast.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;

import com.lenovo.leos.push.LpsSessionManager.LoginCallback;

public class UserSessionManager {
	private static final String TAG = "RK_PUSHSDK";
	/**
	 * Overwritten on every getTicket call, so only the most recent callback is held.
	 */
	public static LoginCallback loginCallback = null;
	
	/**
	 * Stored as AccountType by login: email when the user name contains "@", otherwise msisdn.
	 */
	private static final String ACCOUNT_TYPE_EMAIL = "email";
	private static final String ACCOUNT_TYPE_MSISDN = "msisdn";
	
	public static int register(Context context, String userName, String password, String token, String captcha){
		return AccountService.createAccount(context, userName, password, token, captcha);
	}
	
	public static int verifyAccount(Context context, String uid, String password){
		return AccountService.getAccountInfo(context, uid, password);
	}
	
	/**
	 * Logs in first, then returns a service ticket for realm through getStData2. A login error
	 * code is returned unchanged and no ticket is requested. Because login already prefetches two
	 * realms, the ticket may come straight from the cache.
	 */
	public static String getTicket(Context context, String realm,String username, String password, LoginCallback callback){
		loginCallback = callback;
		String loginres = login(context, username, password);
		if (loginres.substring(0, 3).equalsIgnoreCase("USS")) {
			return loginres;
		}
		return getStData2(context, realm);
	}
	
	/**
	 * Logs in with the given credentials and caches the ticket-granting ticket
	 * together with the user name and password.
	 */
	public static String login(Context context, String username, String password){
		// Empty or missing credentials fail before any server call, with separate codes for the
		// user name and the password.
		if((username == null) || (username.equalsIgnoreCase("")))
			return "USS-0103";
		if((password == null) ||(password.equalsIgnoreCase("")))
			return "USS-0101";
		String result = AccountService.getTgt(context, username, password);
		//USS-xxxx error number
		
		if (result.substring(0, 3).equalsIgnoreCase("USS")) {
			return result;
		}
		
		// The store is cleared only after a ticket has been fetched, so a failed login keeps the
		// previous session's entries, including cached service tickets.
		PrefsStore.clear(context, "LenovoUser");

		// The fetch time is kept in whole seconds so the expiry checks can add the stored TTL to
		// it directly.
		Time localTime = new Time();
		localTime.setToNow();
		
		//result format tgt:ttl
		String[] tgtStrs = result.split(":");
		if(tgtStrs[0] != null  && tgtStrs[1] != null){
			PrefsStore.putString(context, "LenovoUser", "TgtData", tgtStrs[0]);//tgt
			PrefsStore.putString(context, "LenovoUser", "TgtDatattl", tgtStrs[1]);//ttl
			PrefsStore.putString(context, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
			PrefsStore.putString(context, "LenovoUser", "UserName", username);
			PrefsStore.putString(context, "LenovoUser", "Password", password);
			// IsLogon "1" is the flag the ticket methods test before they use the cache or the
			// server.
			PrefsStore.putString(context, "LenovoUser", "IsLogon", "1");
			PrefsStore.putString(context, "LenovoUser", "LoginTime", String.valueOf(System.currentTimeMillis()));
			
			if(username.contains("@"))
				PrefsStore.putString(context, "LenovoUser", "AccountType", ACCOUNT_TYPE_EMAIL);
			else
				PrefsStore.putString(context, "LenovoUser", "AccountType", ACCOUNT_TYPE_MSISDN);
		}else{
			return "USS-0200";
		}
		
		// Prefetching runs only after IsLogon is written, because getStData2 returns USS-0202
		// while the flag is missing or zero. Status 2 is broadcast after the prefetch.
		prefetchStData(context);
		sendStatusBroadcast(context, 2);
		
		return tgtStrs[0];
	}
	
	public static String getTgtData(Context context){
		String isLogon = PrefsStore.getString(context, "LenovoUser", "IsLogon");
		// Any value that parses to zero counts as logged out; logout writes "0".
		if ((isLogon == null) || (Integer.valueOf(isLogon).intValue() == 0))
			return "USS-0202";
		
		String tgtData = PrefsStore.getString(context, "LenovoUser", "TgtData");
		if (tgtData != null) {
			String dataTime = PrefsStore.getString(context, "LenovoUser", "TgtDatatime");
			String dataTtl = PrefsStore.getString(context, "LenovoUser", "TgtDatattl");
			// The cached ticket counts as expired one hour before its TTL ends. A ticket fetched
			// at second 1000 with TTL 7200 is reused while now < 4600.
			long time = Long.valueOf(dataTime).longValue() + Long.valueOf(dataTtl).longValue() - 3600L;
			Time localTime = new Time();
			localTime.setToNow();
			long currTime = localTime.toMillis(false) / 1000L;
			if (currTime < time) {
				if (LogConfig.getLogLevel(context) > 0)
					Log.i("RK_PUSHSDK", "regetTgtData(): cache tgtdata is valid");
				return tgtData;
			}
		}
		if (LogConfig.getLogLevel(context) > 0)
			Log.i("RK_PUSHSDK", "regetTgtData(): cache tgtdata is invalid");
		// When the cache is stale or empty, the ticket is renewed on the server. USS-0120 falls
		// back to a full login with the stored credentials, which also clears the store and
		// prefetches again. Any other error broadcasts status 1 and returns the code.
		String res = AccountService.renewTgt(context);
		if (res.substring(0, 3).equalsIgnoreCase("USS")){
			if (res.equalsIgnoreCase("USS-0120")){
				String userName = PrefsStore.getString(context, "LenovoUser", "UserName");
				String password = PrefsStore.getString(context, "LenovoUser", "Password");
				return login(context, userName, password);
			}else{
				sendStatusBroadcast(context, 1);
			}
			return res;
		}
		// Renewal refreshes only the three TgtData keys; the credentials and IsLogon keep their
		// values.
		Time localTime = new Time();
		localTime.setToNow();
		//result format tgt:ttl
		String[] tgtStrs = res.split(":");
		if(tgtStrs[0] != null  && tgtStrs[1] != null){
			PrefsStore.putString(context, "LenovoUser", "TgtData", tgtStrs[0]);//tgt
			PrefsStore.putString(context, "LenovoUser", "TgtDatattl", tgtStrs[1]);//ttl
			PrefsStore.putString(context, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
		}else{
			return "USS-0200";
		}
		return tgtStrs[0];
	}

	public static String getStData2(Context context, String realm) {
		String isLogon = PrefsStore.getString(context, "LenovoUser", "IsLogon");
		if ((isLogon == null) || (Integer.valueOf(isLogon).intValue() == 0)){
			return "USS-0202";
		}
		
		// Service tickets are cached per realm, under keys made by appending st, ttl and time to
		// the realm string. They are checked with the same one-hour margin as the ticket-granting
		// ticket.
		String stData = PrefsStore.getString(context, "LenovoUser", realm + "st");
		if (stData != null) {
			String dataTime = PrefsStore.getString(context, "LenovoUser", realm + "time");
			String dataTtl = PrefsStore.getString(context, "LenovoUser", realm + "ttl");
			// A ticket whose time or TTL entry is missing is not reused and is fetched again.
			if((dataTime != null) && (dataTtl != null)){
				long time = Long.valueOf(dataTime).longValue() + Long.valueOf(dataTtl).longValue() - 3600L;
				Time localTime = new Time();
				localTime.setToNow();
				long currTime = localTime.toMillis(false) / 1000L;
				if (currTime < time) {
					if (LogConfig.getLogLevel(context) > 0){
						Log.i("RK_PUSHSDK", "getStData(): cache stdata is valid");
					}
					return stData;
				}
			}
		}
		if (LogConfig.getLogLevel(context) > 0){
			Log.i("RK_PUSHSDK", "getStData(): cache stdata is invalid");
		}
		// On USS-0120 this logs in again and retries the request once. A second error returns its
		// code with no further retry.
		String res = AccountService.getServiceTicket(context, realm);
		if (res.substring(0, 3).equalsIgnoreCase("USS")){
			if (res.equalsIgnoreCase("USS-0120")){
				String userName = PrefsStore.getString(context, "LenovoUser", "UserName");
				String password = PrefsStore.getString(context, "LenovoUser", "Password");
				// login clears the whole store, so this realm's stale entries are gone before the
				// retry writes new ones.
				String loginres = login(context, userName, password);
				if (loginres.substring(0, 3).equalsIgnoreCase("USS")) {
					return loginres;
				}else{
					res = AccountService.getServiceTicket(context, realm);
					if (res.substring(0, 3).equalsIgnoreCase("USS"))
						return res;

					Time localTime = new Time();
					localTime.setToNow();
					//result format st:ttl:tgt:ttl
					String[] stDatas = res.split(":");
					PrefsStore.putString(context, "LenovoUser", realm + "st", stDatas[0]);
					PrefsStore.putString(context, "LenovoUser", realm + "ttl", stDatas[1]);
					PrefsStore.putString(context, "LenovoUser", realm + "time", String.valueOf(localTime.toMillis(false) / 1000L));
					if(stDatas.length == 4){
						PrefsStore.putString(context, "LenovoUser", "TgtData", stDatas[2]);//tgt
						PrefsStore.putString(context, "LenovoUser", "TgtDatattl", stDatas[3]);//ttl
						PrefsStore.putString(context, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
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
		PrefsStore.putString(context, "LenovoUser", realm + "st", stDatas[0]);
		PrefsStore.putString(context, "LenovoUser", realm + "ttl", stDatas[1]);
		PrefsStore.putString(context, "LenovoUser", realm + "time", String.valueOf(localTime.toMillis(false) / 1000L));
		if(stDatas.length == 4){
			PrefsStore.putString(context, "LenovoUser", "TgtData", stDatas[2]);//tgt
			PrefsStore.putString(context, "LenovoUser", "TgtDatattl", stDatas[3]);//ttl
			PrefsStore.putString(context, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
		}
		return stDatas[0];
	}
	
	/**
	 * Requests a fresh service ticket for the given service without looking at
	 * the cache, and stores it under realm + "st", "ttl" and "time".
	 */
	public static String fetchStData(Context context, String realm){
		String isLogon = PrefsStore.getString(context, "LenovoUser", "IsLogon");
		if ((isLogon == null) || (Integer.valueOf(isLogon).intValue() == 0)){
			return "USS-0202";
		}
		
		// Handles the server answer the same way as getStData2 but always asks the server.
		// getStData2 later reuses the entries written here.
		String res = AccountService.getServiceTicket(context, realm);
		if (res.substring(0, 3).equalsIgnoreCase("USS")){
			if (res.equalsIgnoreCase("USS-0120")){
				String userName = PrefsStore.getString(context, "LenovoUser", "UserName");
				String password = PrefsStore.getString(context, "LenovoUser", "Password");
				String loginres = login(context, userName, password);
				if (loginres.substring(0, 3).equalsIgnoreCase("USS")) {
					return loginres;
				}else{
					res = AccountService.getServiceTicket(context, realm);
					if (res.substring(0, 3).equalsIgnoreCase("USS"))
						return res;

					Time localTime = new Time();
					localTime.setToNow();
					//result format st:ttl:tgt:ttl
					String[] stDatas = res.split(":");
					PrefsStore.putString(context, "LenovoUser", realm + "st", stDatas[0]);
					PrefsStore.putString(context, "LenovoUser", realm + "ttl", stDatas[1]);
					PrefsStore.putString(context, "LenovoUser", realm + "time", String.valueOf(localTime.toMillis(false) / 1000L));
					if(stDatas.length == 4){
						PrefsStore.putString(context, "LenovoUser", "TgtData", stDatas[2]);//tgt
						PrefsStore.putString(context, "LenovoUser", "TgtDatattl", stDatas[3]);//ttl
						PrefsStore.putString(context, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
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
		PrefsStore.putString(context, "LenovoUser", realm + "st", stDatas[0]);
		PrefsStore.putString(context, "LenovoUser", realm + "ttl", stDatas[1]);
		PrefsStore.putString(context, "LenovoUser", realm + "time", String.valueOf(localTime.toMillis(false) / 1000L));
		if(stDatas.length == 4){
			PrefsStore.putString(context, "LenovoUser", "TgtData", stDatas[2]);//tgt
			PrefsStore.putString(context, "LenovoUser", "TgtDatattl", stDatas[3]);//ttl
			PrefsStore.putString(context, "LenovoUser", "TgtDatatime", String.valueOf(localTime.toMillis(false) / 1000L));
		}
		return stDatas[0];
	}
	
	/**
	 * The stored password is replaced only when the service returns 0, so any later automatic
	 * re-login uses the new password.
	 */
	public static int changePassword(Context context, String oldPassword, String newPassword){
		int intResult = AccountService.changePassword(context, oldPassword, newPassword);
		if (intResult == 0) 
			PrefsStore.putString(context, "LenovoUser", "Password", newPassword);
		return intResult;
	}
	
	public static int resetPassword(Context context, String userName, String token, String captcha){
		return AccountService.resetPassword(context, userName, token, captcha);
	}
	
	public static int logout(Context context){
		AccountService.logout(context);
		
		// After the clear, Password and LoginTime are written empty and IsLogon is set to "0", so
		// the ticket methods answer USS-0202 until the next login. The result of the server logout
		// call is not checked, and 0 is always returned.
		PrefsStore.clear(context, "LenovoUser");

		PrefsStore.putString(context, "LenovoUser", "Password", "");
		PrefsStore.putString(context, "LenovoUser", "IsLogon", "0");
		PrefsStore.putString(context, "LenovoUser", "LoginTime", "");
		
		sendStatusBroadcast(context, 1);
		
		return 0;
	}
	
	private static void sendStatusBroadcast(Context context, int status){
		// Receivers get the status as a string extra: "2" after login, and "1" after logout or a
		// failed renewal of the ticket-granting ticket.
		Intent userpasportIntent = new Intent("android.intent.action.LENOVOUSER_STATUS");
        userpasportIntent.putExtra("status", String.valueOf(status));
        context.sendBroadcast(userpasportIntent);
	}
	
	/**
	 * Fills the service-ticket cache for two fixed realms; any error result is discarded.
	 */
	public static void prefetchStData(Context context) {
		getStData2(context, "appstore.host.example");
		getStData2(context, "pim.host.example");
	}
}
