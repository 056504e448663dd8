/*
 * Checks form input against fixed regular expressions and checks whether a network connection
 * exists. Null and empty strings are rejected before any pattern runs, and the network check asks
 * ConnectivityManager for the active network.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
	
	public static boolean isValidPhoneOrEmail(String phoneOrEmail) {
		if (phoneOrEmail == null || phoneOrEmail.equals("") ) {
			return false;
		}
		// Eleven digits starting with 13, 14, 15 or 18: 13812345678 passes, while 12812345678 and
		// 1381234567 fail.
		Pattern p = Pattern.compile("^(13|14|15|18)\\d{9}$"); 
	    Matcher m = p.matcher(phoneOrEmail); 
	    if (m.matches()) {
	        return true;
	    }else {
	    	// A local part of letters, digits, '-', '_' or '.', then one or more labels each
	    	// followed by a single dot, then a final label; a domain with no dot fails.
	    	p = Pattern.compile("^[a-zA-Z0-9-_\\.]+@([a-zA-Z0-9-]+[\\.]{1})+[a-zA-Z0-9-]+$");
	    	m = p.matcher(phoneOrEmail);
	        return m.matches();
	    }
	}
	
	public static boolean isValidUsername(String username) {
		if (username == null || username .equals("") ) {
			return false;
		}
		// 4 to 20 letters, digits, '-' or '_': abc fails on length, ab_12 passes.
		String regex = "^[a-zA-Z0-9-_]{4,20}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(username);
		return m.matches();
	}
	
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Requires an active network that also reports isAvailable; with no active network the
		// result is false.
		if ((info != null) && (info.isAvailable())) {
			return true;	
		}
		
		return false;
	}
}
