package com.lenovo.leos.push;

import android.content.Context;

/**
 * Service tickets and login state for the push services.
 */
public class TicketProvider {

	/**
	 * Returns the service ticket for realm, or an error code starting with "USS-0". With refresh
	 * the cached ticket is skipped and a new one is requested.
	 */
	public static String getTicket(Context context, String realm, boolean refresh) {
		return refresh ? UserSessionManager.fetchStData(context, realm)
				: UserSessionManager.getStData2(context, realm);
	}

	/**
	 * {@link LpsSessionManager#LOGON_LOGGED_IN} (2) when a user is logged in, otherwise
	 * {@link LpsSessionManager#LOGON_NOT_LOGGED_IN}.
	 */
	public static int getLoginStatus(Context context) {
		return LpsSessionManager.getLogonState(context);
	}
}
