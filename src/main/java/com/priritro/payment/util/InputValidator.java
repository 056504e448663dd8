package com.priritro.payment.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 登录、注册表单的检查：不通过时提示原因并返回 false。
 */
public class InputValidator {

    public static boolean isValidPhone(String phone, Context context) {
        if (TextUtils.isEmpty(phone)) {
            return fail(context, "请输入手机号");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail(context, "手机号格式不正确");
        }
        return true;
    }

    public static boolean isValidPhonePassword(String phone, String password, Context context) {
        if (!isValidPhone(phone, context)) {
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            return fail(context, "请输入密码");
        }
        if (password.length() < 6 || password.length() > 16) {
            return fail(context, "密码为6-16位");
        }
        return true;
    }

    public static boolean isValidPhonePasswordCode(String phone, String code, String password, Context context) {
        if (!isValidPhone(phone, context)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            return fail(context, "请输入验证码");
        }
        return isValidPhonePassword(phone, password, context);
    }

    private static boolean fail(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        return false;
    }
}
