/*
 * Wraps the account service's HTTP endpoints for creating accounts, signing in, password changes,
 * logout and third-party binding, all as static calls. Each method builds a URL from the "uss"
 * base address, assembles a form body from its arguments and DeviceInfo values, and sends it
 * through one shared client, retrying or dropping to plain HTTP on the client's negative codes.
 * Replies go to TicketParser: int methods return 0 on HTTP 200, and String methods return the
 * parsed ticket or token. On failure both return the service's own result code when it has one,
 * else one derived from the HTTP status. TGT-based calls need getTgt to have stored a ticket
 * first, since they read it back from preferences.
 */
package com.lenovo.leos.push;

import android.content.Context;

import java.net.URLEncoder;

public class AccountService {
	
	/**
	 * A single client instance shared by every static method here, so all requests go through the
	 * same object.
	 */
	private static HttpClient2 httpClient = new HttpClient2(true);;
	/**
	 * Used as the query parameter name when the user name contains "@".
	 */
	private static final String EMAIL_TYPE = "email";
	/**
	 * Used as the query parameter name for any user name without "@".
	 */
	private static final String MSISDN_TYPE = "msisdn";
	/**
	 * Every POST body here is built by hand as name=value pairs joined with "&", so this is the
	 * only content type sent.
	 */
	private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

	/**
	 * Returns 0 on success, 201 when no device id is available, the numeric part of a USS result
	 * code, or the raw HTTP status.
	 */
	public static int createAccount(Context context, String userName, String password, String token, String captcha) {
		String devid = DeviceInfo.getDeviceId(context);
		// The device id is required in the body, so without it no request is made at all.
		if (devid == null)
			return 201;

		String usertype = EMAIL_TYPE;
		// The account kind is guessed from the name alone, so "user@example" is sent as
		// email=user@example and anything without "@" as msisdn=.
		if (!userName.contains("@"))
			usertype = MSISDN_TYPE;

		String urlBase = UrlResolver.resolveAddress(context, "uss");
		String url = urlBase + "accounts/1.2/user/new?" + usertype + "=" + userName;
		String p = password;
		try {
			// Encoding stops characters such as "&" or "=" in the password from breaking the form,
			// e.g. "a&b" becomes "a%26b". If encoding throws, the raw password is sent unchanged.
			p = URLEncoder.encode(password, "UTF-8");
		} catch (Exception e) {
		}
		
		String content = "password=" + p + "&t=" + token + "&c=" + captcha + "&lang=" + DeviceInfo.getLanguage(context) + "&source=" + DeviceInfo.getSource(context)
				+ "&deviceidtype=" + DeviceInfo.getDeviceIdType(context) + "&deviceid=" + devid + "&devicecategory=" + DeviceInfo.getDeviceCategory(context) + "&devicevendor="
				+ DeviceInfo.getDeviceVendor(context) + "&devicefamily=" + DeviceInfo.getDeviceFamily(context) + "&devicemodel=" + DeviceInfo.getDeviceModel(context);
		String imsi = DeviceInfo.getImsi(context);
		// IMSI is optional, so the parameter is left out entirely rather than sent empty.
		if (imsi != null)
			content += "&imsi=" + imsi;
		HttpResponse2 response;
		// over https: retry once on -1, fall back to plain http on -2
		if(url.startsWith("https://")) {
			response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			if(response.code == -1)
				response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			else if(response.code == -2)
				response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		} else {
			response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		}
		// Only an exact 200 counts as success; any other status, including the client's negative
		// codes left after retries, goes to result-code parsing.
		if (response.code == 200)
			return 0;
		else {
			String code = TicketParser.parseResultCode(context, response.reader);
			if (code == null) {
				return response.code;
			} else {
				// A code such as "USS-0105" has prefix "USS", and substring(4) gives "0105", which
				// Integer.valueOf turns into 105. Any other prefix falls back to the HTTP status.
				String temp = code.substring(0, 3);
				if (temp.equalsIgnoreCase("USS"))
					return Integer.valueOf(code.substring(4));
				else
					return response.code;
			}
		}
	}

	/**
	 * Checks a user id and password against the service and returns 0 or an error number, mapped
	 * the same way as createAccount. It sends no device fields and needs no device id.
	 */
	public static int getAccountInfo(Context context, String uid, String password) {
		String usertype = EMAIL_TYPE;
		if (!uid.contains("@"))
			usertype = MSISDN_TYPE;

		String urlBase = UrlResolver.resolveAddress(context, "uss");
		String account = urlBase + "accounts/1.2/v/getinfo?" + usertype + "=" + uid;
		String p = password;
		try {
			p = URLEncoder.encode(password, "UTF-8");
		} catch (Exception e) {
		}
		String content = "password=" + p + "&lang=" + DeviceInfo.getLanguage(context) + "&source=" + DeviceInfo.getSource(context);
		HttpResponse2 response;
		if(account.startsWith("https://")) {
			response = httpClient.postSecure(context, account, content, CONTENT_TYPE_FORM);
			if(response.code == -1)
				response = httpClient.postSecure(context, account, content, CONTENT_TYPE_FORM);
			else if(response.code == -2)
				response = httpClient.post(context, account, content, CONTENT_TYPE_FORM);
		} else {
			response = httpClient.post(context, account, content, CONTENT_TYPE_FORM);
		}
		if (response.code == 200) {
			return 0;
		}
		else {
			String code = TicketParser.parseResultCode(context, response.reader);
			if (code == null) {
				return response.code;
			} else {
				String temp = code.substring(0, 3);
				if (temp.equalsIgnoreCase("USS"))
					return Integer.valueOf(code.substring(4));
				else
					return response.code;
			}
		}
	}

	/**
	 * Returns the ticket-granting ticket as a String, or an error string of the form "USS-0nnn".
	 * Callers must tell the two apart, since both come back through the same return value.
	 */
	public static String getTgt(Context context, String userName, String password) {
		String devid = DeviceInfo.getDeviceId(context);
		if (devid == null)
			return "USS-0201";
		
		String bindid = PrefsStore.getString(context, "PushUser", "UserName");
		String pidpwd = PrefsStore.getString(context, "PushUser", "Password");
		// If either push credential is missing or blank, registerAccount2 is called and then both
		// values are read again, so whatever it stores is picked up. Values that are still blank
		// are simply left out of the body below.
		if(bindid == null || bindid.equalsIgnoreCase("") || pidpwd == null || pidpwd.equalsIgnoreCase("")) {
			UssTokenManager.registerAccount2(context);
			bindid = PrefsStore.getString(context, "PushUser", "UserName");
			pidpwd = PrefsStore.getString(context, "PushUser", "Password");
		}

		String usertype = EMAIL_TYPE;
		if (!userName.contains("@"))
			usertype = MSISDN_TYPE;

		String urlBase = UrlResolver.resolveAddress(context, "uss");
		String url = urlBase + "authen/1.2/tgt/user/get?" + usertype + "=" + userName;
		String p = password;
		try {
			p = URLEncoder.encode(password, "UTF-8");
		} catch (Exception e) {
		}

		String content = "password=" + p + "&source=" + DeviceInfo.getSource(context) 
				+ "&deviceidtype=" + DeviceInfo.getDeviceIdType(context) + "&deviceid=" + devid + "&devicecategory=" + DeviceInfo.getDeviceCategory(context) + "&devicevendor="
				+ DeviceInfo.getDeviceVendor(context) + "&devicefamily=" + DeviceInfo.getDeviceFamily(context) + "&devicemodel=" + DeviceInfo.getDeviceModel(context)
				+ "&lang=" + DeviceInfo.getLanguage(context);
		// These optional fields tie the sign-in to the push identity. Each is appended only when
		// present.
		if(bindid != null && !bindid.equalsIgnoreCase(""))
			content = content + "&bindpid=" + bindid;
		if(pidpwd != null && !pidpwd.equalsIgnoreCase(""))
			content = content + "&pidpwd=" + pidpwd;
		String imsi = DeviceInfo.getImsi(context);
		if (imsi != null)
			content += "&imsi=" + imsi;
		HttpResponse2 response;
		if(url.startsWith("https://")) {
			response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			if(response.code == -1)
				response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			else if(response.code == -2)
				response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		} else {
			response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		}

		if (response.code == 200) {
			// A 200 with a body TicketParser cannot read is still a failure and is reported as
			// "USS-0200".
			String tgt = TicketParser.parseTicketInfo(response.reader);
			if (tgt != null)
				return tgt;
			else
				return "USS-0200";
		}
		else {
			String code = TicketParser.parseResultCode(context, response.reader);
			if (code == null) {
				// Without a parsable result code, the status is folded into the same format, e.g.
				// HTTP 500 becomes "USS-0500".
				return "USS-0" + String.valueOf(response.code);
			} else {
				String temp = code.substring(0, 3);
				// USS codes are returned whole here, unlike the int methods, which strip the
				// prefix to a number.
				if (temp.equalsIgnoreCase("USS"))
					return code;
				else
					return "USS-0" + String.valueOf(response.code);
			}
		}
	}

	/**
	 * Exchanges the stored TGT for a fresh one, returning the new value or a "USS-0nnn" error
	 * string. It reads the same preference key that the other TGT-based calls use.
	 */
	public static String renewTgt(Context context) {
		String tgt = PrefsStore.getString(context, "LenovoUser", "TgtData");
		// Without a stored TGT there is nothing to renew, so "USS-0202" is returned before any
		// network call.
		if (tgt == null)
			return "USS-0202";

		String urlBase = UrlResolver.resolveAddress(context, "uss");
		String url = urlBase + "authen/1.2/tgt/renew";

		String content = "lpsutgt=" + tgt + "&source=" + DeviceInfo.getSource(context) + "&lang=" + DeviceInfo.getLanguage(context);
		HttpResponse2 response;
		if(url.startsWith("https://")) {
			response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			if(response.code == -1)
				response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			else if(response.code == -2)
				response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		} else {
			response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		}

		if (response.code == 200) {
			// The renew reply is read with parseTicketInfoAlt rather than the parser getTgt uses.
			String n = TicketParser.parseTicketInfoAlt(response.reader);
			if (n != null)
				return n;
			else
				return "USS-0200";
		}
		else {
			String code = TicketParser.parseResultCode(context, response.reader);
			if (code == null) {
				return "USS-0" + String.valueOf(response.code);
			} else {
				String temp = code.substring(0, 3);
				if (temp.equalsIgnoreCase("USS"))
					return code;
				else
					return "USS-0" + String.valueOf(response.code);
			}
		}
	}

	/**
	 * Uses the stored TGT to request a service ticket for the given realm. It is the only method
	 * here that sends a GET, with every parameter carried in the query string.
	 */
	public static String getServiceTicket(Context context, String realm) {
		String tgt = PrefsStore.getString(context, "LenovoUser", "TgtData");
		if (tgt == null)
			return "USS-0202";

		String urlBase = UrlResolver.resolveAddress(context, "uss");
		String url = urlBase + "authen/1.2/st/get?" + "lpsutgt=" + tgt + "&realm=" + realm + "&source=" + DeviceInfo.getSource(context) + "&lang=" + DeviceInfo.getLanguage(context);
		HttpResponse2 response;
		if(url.startsWith("https://")) {
			// The same retry and fallback rule as the POST methods, applied to the GET calls.
			response = httpClient.getSecure(context, url);
			if(response.code == -1)
				response = httpClient.getSecure(context, url);
			else if(response.code == -2)
				response = httpClient.get(context, url);
		} else {
			response = httpClient.get(context, url);
		}

		if (response.code == 200) {
			// The service-ticket reply is read with parseLpsToken. A 200 that yields null becomes
			// "USS-0200".
			String s = TicketParser.parseLpsToken(response.reader);
			if (s != null)
				return s;
			else
				return "USS-0200";
		}
		else {
			String code = TicketParser.parseResultCode(context, response.reader);
			if (code == null) {
				return "USS-0" + String.valueOf(response.code);
			} else {
				String temp = code.substring(0, 3);
				if (temp.equalsIgnoreCase("USS"))
					return code;
				else
					return "USS-0" + String.valueOf(response.code);
			}
		}
	}

	/**
	 * Unlike the other account calls, the account type and user name come from stored preferences
	 * instead of being inferred from an argument. The stored AccountType value becomes the query
	 * parameter name directly.
	 */
	public static int changePassword(Context context, String oldPassword, String newPassword) {
		String userName = PrefsStore.getString(context, "LenovoUser", "UserName");
		String usertype = PrefsStore.getString(context, "LenovoUser", "AccountType");

		String urlBase = UrlResolver.resolveAddress(context, "uss");
		String url = urlBase + "accounts/1.2/passwd/modify?" + usertype + "=" + userName;
		String p = newPassword;
		String o = oldPassword;
		// Both passwords are encoded in one try block: the new one first, then the old. If the
		// first encode throws, neither is encoded and both go out raw.
		try {
			p = URLEncoder.encode(newPassword, "UTF-8");
			o = URLEncoder.encode(oldPassword, "UTF-8");
		} catch (Exception e) {
		}
		String content = "password=" + o + "&newpassword=" + p + "&source=" + DeviceInfo.getSource(context) + "&lang=" + DeviceInfo.getLanguage(context);
		HttpResponse2 response;
		if(url.startsWith("https://")) {
			response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			if(response.code == -1)
				response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			else if(response.code == -2)
				response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		} else {
			response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		}

		if (response.code == 200)
			return 0;
		else {
			String code = TicketParser.parseResultCode(context, response.reader);
			if (code == null) {
				return response.code;
			} else {
				String temp = code.substring(0, 3);
				if (temp.equalsIgnoreCase("USS"))
					return Integer.valueOf(code.substring(4));
				else
					return response.code;
			}
		}
	}

	/**
	 * Starts the forgotten-password flow with a token and captcha. No password is sent, and the
	 * account kind is inferred from "@" just as in createAccount.
	 */
	public static int resetPassword(Context context, String userName, String token, String captcha) {
		String usertype = EMAIL_TYPE;
		if (!userName.contains("@"))
			usertype = MSISDN_TYPE;

		String urlBase = UrlResolver.resolveAddress(context, "uss");
		String url = urlBase + "accounts/1.2/passwd/forgot?" + usertype + "=" + userName;
		String content = "t=" + token + "&c=" + captcha + "&source=" + DeviceInfo.getSource(context) + "&lang=" + DeviceInfo.getLanguage(context);
		HttpResponse2 response;
		if(url.startsWith("https://")) {
			response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			if(response.code == -1)
				response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			else if(response.code == -2)
				response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		} else {
			response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		}

		if (response.code == 200)
			return 0;
		else {
			String code = TicketParser.parseResultCode(context, response.reader);
			if (code == null) {
				return response.code;
			} else {
				String temp = code.substring(0, 3);
				if (temp.equalsIgnoreCase("USS"))
					return Integer.valueOf(code.substring(4));
				else
					return response.code;
			}
		}
	}

	/**
	 * Ends the session tied to the stored TGT. It reads the TGT without a null check and maps
	 * failures to ints as the other int methods do.
	 */
	public static int logout(Context context) {
		String lpsutgt = PrefsStore.getString(context, "LenovoUser", "TgtData");
		String urlBase = UrlResolver.resolveAddress(context, "uss");
		String url = urlBase + "authen/1.2/clientlogout";
		String content = "lpsutgt=" + lpsutgt + "&source=" + DeviceInfo.getSource(context) + "&lang=" + DeviceInfo.getLanguage(context);
		HttpResponse2 response;
		if(url.startsWith("https://")) {
			response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			if(response.code == -1)
				response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			else if(response.code == -2)
				response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		} else {
			response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		}

		if (response.code == 200)
			return 0;
		else {
			String code = TicketParser.parseResultCode(context, response.reader);
			if (code == null) {
				return response.code;
			} else {
				String temp = code.substring(0, 3);
				if (temp.equalsIgnoreCase("USS"))
					return Integer.valueOf(code.substring(4));
				else
					return response.code;
			}
		}
	}

	/**
	 * Binds a third-party account to the TGT's user by sending the provider name, the user's id
	 * there, and the access token and secret. The result is mapped to 0 or an error number.
	 */
	public static int bindThirdParty(Context context, String thirdname, String uidin3rd,
			String accesstoken, String tokensecret, String screenname) {
		String lpsutgt = PrefsStore.getString(context, "LenovoUser", "TgtData");

		String urlBase = UrlResolver.resolveAddress(context, "uss");
		String url = urlBase + "authen/1.2/user3rd/settoken";
		// These argument values go into the form body unencoded, unlike the passwords in the
		// methods above.
		String content = "lpsutgt=" + lpsutgt + "&thirdname=" + thirdname + "&accesstoken="
				+ accesstoken + "&tokensecret=" + tokensecret + "&uidin3rd=" + uidin3rd
				+ "&screenname=" + screenname + "&source=" + DeviceInfo.getSource(context) + "&lang=" + DeviceInfo.getLanguage(context);
		HttpResponse2 response;
		if(url.startsWith("https://")) {
			response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			if(response.code == -1)
				response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			else if(response.code == -2)
				response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		} else {
			response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		}

		if (response.code == 200)
			return 0;
		else {
			String code = TicketParser.parseResultCode(context, response.reader);
			if (code == null) {
				return response.code;
			} else {
				String temp = code.substring(0, 3);
				if (temp.equalsIgnoreCase("USS"))
					return Integer.valueOf(code.substring(4));
				else
					return response.code;
			}
		}
	}

	/**
	 * Fetches the stored third-party token for the named provider. It returns the token parsed by
	 * parseTokenResponse, or a "USS-0nnn" error string.
	 */
	public static String getThirdPartyToken(Context context, String thirdname) {
		String lpsutgt = PrefsStore.getString(context, "LenovoUser", "TgtData");

		String urlBase = UrlResolver.resolveAddress(context, "uss");
		String url = urlBase + "authen/1.2/user3rd/gettoken";
		String content = "lpsutgt=" + lpsutgt + "&thirdname=" + thirdname + "&source=" + DeviceInfo.getSource(context) + "&lang=" + DeviceInfo.getLanguage(context);
		HttpResponse2 response;
		if(url.startsWith("https://")) {
			response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			if(response.code == -1)
				response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			else if(response.code == -2)
				response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		} else {
			response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		}

		if (response.code == 200) {
			// A 200 whose body yields no token is reported as "USS-0200", the same as the other
			// ticket getters.
			String n = TicketParser.parseTokenResponse(response.reader);
			if (n != null)
				return n;
			else
				return "USS-0200";
		} else {
			String code = TicketParser.parseResultCode(context, response.reader);
			if (code == null) {
				return "USS-0" + String.valueOf(response.code);
			} else {
				String temp = code.substring(0, 3);
				if (temp.equalsIgnoreCase("USS"))
					return code;
				else
					return "USS-0" + String.valueOf(response.code);
			}
		}
	}

	/**
	 * Removes the binding for the named provider from the TGT's user. It returns 0 on success,
	 * otherwise an error number from the shared USS-prefix mapping.
	 */
	public static int unbindThirdParty(Context context, String thirdname) {
		String lpsutgt = PrefsStore.getString(context, "LenovoUser", "TgtData");

		String urlBase = UrlResolver.resolveAddress(context, "uss");
		String url = urlBase + "authen/1.2/user3rd/unbind";
		String content = "lpsutgt=" + lpsutgt + "&thirdname=" + thirdname  + "&source=" + DeviceInfo.getSource(context) + "&lang=" + DeviceInfo.getLanguage(context);
		HttpResponse2 response;
		if(url.startsWith("https://")) {
			response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			if(response.code == -1)
				response = httpClient.postSecure(context, url, content, CONTENT_TYPE_FORM);
			else if(response.code == -2)
				response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		} else {
			response = httpClient.post(context, url, content, CONTENT_TYPE_FORM);
		}

		if (response.code == 200)
			return 0;
		else {
			String code = TicketParser.parseResultCode(context, response.reader);
			if (code == null) {
				return response.code;
			} else {
				// As in the other int methods, only a "USS" prefix gives the service's own number.
				// Any other code string falls back to the HTTP status.
				String temp = code.substring(0, 3);
				if (temp.equalsIgnoreCase("USS"))
					return Integer.valueOf(code.substring(4));
				else
					return response.code;
			}
		}
	}
}
