/*
 * Static checks on login input and on whether the device has an active network; none of them keep
 * state.
 */
package com.lenovo.tvcustom.account2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public class InputValidator {
	/**
	 * 校验手机号码或邮箱地址
	 */
	public static boolean isValidPhoneOrEmail(String input) {
		if (input == null || input.equals("")) {
			return false;
		}
		
		// Eleven digits starting 11 through 19: 13812345678 matches, but the ten-digit 1381234567
		// does not.
		String phone = "^(11|12|13|14|15|16|17|18|19)\\d{9}$";
		String email = "^[a-zA-Z0-9-_\\.]+@([a-zA-Z0-9-]+[\\.]{1})+[a-zA-Z0-9-]+$";
		
        if (Pattern.compile(phone).matcher(input).matches()) {
			return true;
		} 
        if (Pattern.compile(email).matcher(input).matches()) {
			return true;
		}
        
        return false;
	}
	
	/**
	 * 校验用户名
	 */
	public static boolean isValidUsername(String username) {
		if (username == null || username.equals("")) {
			return false;
		}
		
		// Only letters, digits, hyphen and underscore, 4 to 20 characters: abc fails, abcd passes.
		String pattern = "^[a-zA-Z0-9-_]{4,20}$";
		return Pattern.compile(pattern).matcher(username).matches();
	}
	
	/**
	 * 校验登录名（手机号或邮箱）
	 */
	public static boolean isValidLoginName(String loginName) {
		return isValidPhoneOrEmail(loginName);
	}
	
	/**
	 * 校验密码
	 */
	public static boolean isValidPassword(String password) {
		if (password == null || password.equals("")) {
			return false;
		}
		
		// Length must fall in 6 to 16 inclusive; the characters themselves are not checked.
		if (password.length() < 6) {
            return false;
        }
        if (password.length() > 16) {
            return false;
        }
        
        return true;
	}
	
	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
		// False when there is no active network as well as when the active one reports
		// unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}
}
