// Replacement for the app's own server: users (captcha, SMS codes, register, login, password reset, logout) and the user profile.
package ottserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Users: a captcha drawn for the session, the SMS code the server issues for a phone (a test reads it with
 * {@code store().smsCode(phone)}), register, login and password reset with it, and the profile of the session's
 * device or user with the rights its paid orders give ("userProfile" for the rest; market_type dueReminder while
 * those rights end within 15 days).
 */
public class UserArea extends Area {
    /** 3x5 dot shapes of the digits 0-9, row by row, for the captcha picture. */
    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};
    private final Random random = new Random();

    public UserArea(Store store, Data data) {
        super(store, data);
        on("/comm/v2/checkcode", r -> {
            if (r.session == null) {
                return unlogined();
            }
            r.session.captcha = String.format("%04d", random.nextInt(10000));
            return obj("jpg", captcha(r.session.captcha));
        });
        on("/user/u/v2/verify", r -> sendSms(r, true));
        on("/user/u/verify", r -> sendSms(r, false));
        on("/user/u/getXiaoHuiSMS/", r -> {
            String phone = r.p("phone");
            if (!phone.matches("1\\d{10}")) {
                return codeMsg("0001", "手机号码格式不正确", null);
            }
            store.log("xiaohuiSms", r.session, obj("phone", phone, "apk_type", r.p("apk_type")));
            return codeMsg("0000", "提交成功", null);
        });
        on("/user/u/register", this::register);
        on("/user/u/{dic}/register", this::register);
        on("/user/u/findPassword", this::findPassword);
        on("/user/u/{dic}/findPassword", this::findPassword);
        on("/user/u/login", this::login);
        on("/user/u/{dic}/login", this::login);
        on("/user/u/phone_logout", r -> {
            if (r.session == null) {
                return unlogined();
            }
            if (r.session.user == null || !r.session.user.phone.equals(r.p("phone"))) {
                return codeMsg("0001", "该手机号未登录", null);
            }
            r.session.user = null;
            return codeMsg("0000", "已退出登录", null);
        });
        // sign-in by a vendor's login token (one-click and Kumiao logins): the vendor's check can't be made here
        on("/user/u/one_login", r -> codeMsg("201", "登录凭证无效", null));
        on("/outer/km/gettoken", r -> codeMsg("201", "登录凭证无效", null));
        // the profile: /user/u/{apkType}/{channelType} and, with the dictionary name, /user/u/{dic}/{apkType}/{channelType}
        on("/user/u/{apkType}/{channelType}", r -> profile(r, r.p("apkType")));
        on("/user/u/{dic}/{apkType}/{channelType}", r -> profile(r, r.p("apkType")));
    }

    private Object sendSms(Req r, boolean checkCaptcha) {
        if (r.session == null) {
            return unlogined();
        }
        String phone = r.p("content");
        if (checkCaptcha && (r.session.captcha == null || !r.session.captcha.equals(r.p("v_code")))) {
            r.session.captcha = null;
            return codeMsg("0002", "图形验证码错误", null);
        }
        r.session.captcha = null;
        if (!phone.matches("1\\d{10}")) {
            return codeMsg("0001", "手机号码格式不正确", null);
        }
        boolean reset = "1".equals(r.p("operatetype"));
        if (reset && store.user(phone) == null) {
            return codeMsg("0003", "该手机号未注册", null);
        }
        if (!reset && store.user(phone) != null) {
            return codeMsg("0003", "该手机号已注册", null);
        }
        store.issueSmsCode(phone);
        return codeMsg("0000", "验证码已发送", null);
    }

    private Object register(Req r) {
        if (r.session == null) {
            return unlogined();
        }
        String phone = r.p("phone");
        if (store.user(phone) != null) {
            return codeMsg("201", "该手机号已注册", null);
        }
        if (r.p("password").isEmpty()) {
            return codeMsg("201", "请输入密码", null);
        }
        if (!store.useSmsCode(phone, r.p("verify"))) {
            return codeMsg("201", "短信验证码错误", null);
        }
        Store.User u = store.addUser(phone, r.p("userName"), r.p("password"));
        u.apkType = r.p("apkType");
        u.channel = r.p("channelType");
        r.session.user = u;
        return codeMsg("200", "注册成功", null);
    }

    private Object findPassword(Req r) {
        if (r.session == null) {
            return unlogined();
        }
        Store.User u = store.user(r.p("phone"));
        if (u == null) {
            return codeMsg("201", "该手机号未注册", null);
        }
        if (r.p("password").isEmpty()) {
            return codeMsg("201", "请输入密码", null);
        }
        if (!store.useSmsCode(u.phone, r.p("verify"))) {
            return codeMsg("201", "短信验证码错误", null);
        }
        u.password = r.p("password");
        return codeMsg("200", "密码已重置", null);
    }

    private Object login(Req r) {
        if (r.session == null) {
            return unlogined();
        }
        Store.User u = store.user(r.p("phone", "userName"));
        if (u == null) {
            return codeMsg("202", "用户不存在", null);
        }
        if (!u.password.equals(r.p("password"))) {
            return codeMsg("201", "密码错误", null);
        }
        r.session.user = u;
        return codeMsg("200", "登录成功", null);
    }

    /** The profile the app reads as its User: the code, the rights' product and end, the phone when logged in. */
    private Object profile(Req r, String apkType) {
        if (r.session == null) {
            return unlogined();
        }
        Store.Session s = r.session;
        JsonObject o = data.object("userProfile");
        o.addProperty("uCode", s.user != null ? s.user.id : s.device.code);
        long end = store.rightsEnd(s, apkType);
        String product = "";
        for (Store.Order order : store.paidOrders(s, apkType)) {
            product = order.productName;
        }
        o.addProperty("pName", product);
        o.addProperty("pEndTime", time(end));
        o.addProperty("is_order", end > 0 ? "1" : "0");
        // the discount pop-up's due reminder: paid rights that end within 15 days (用户到期前15天)
        long left = end - System.currentTimeMillis();
        if (left > 0 && left <= 15 * 86400000L) {
            o.addProperty("market_type", "dueReminder");
        }
        o.addProperty("uPhoneNum", s.user == null ? "" : s.user.phone);
        if (s.user != null) {
            o.addProperty("phone", s.user.phone);
        }
        return o;
    }

    /** The code drawn as a PNG (dots of a 3x5 digit font), base64. */
    private static String captcha(String code) throws Exception {
        int cell = 6;
        BufferedImage img = new BufferedImage(code.length() * 4 * cell + cell, 7 * cell, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int shape = DIGITS[code.charAt(i) - '0'];
            for (int bit = 0; bit < 15; bit++) {
                if ((shape >> (14 - bit) & 1) != 0) {
                    int x0 = cell + (i * 4 + bit % 3) * cell;
                    int y0 = cell + bit / 3 * cell;
                    for (int y = y0; y < y0 + cell; y++) {
                        for (int x = x0; x < x0 + cell; x++) {
                            img.setRGB(x, y, 0x203080);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
