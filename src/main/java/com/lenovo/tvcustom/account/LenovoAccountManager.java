/*
 * Signs a user into a TV account and hands the resulting ticket string to callers. It handles
 * direct and background ticket requests, logout, and a login dialog built entirely in code from
 * another installed package's resources. getStData4 and getStDataWithFlag store the caller's
 * ResultCallback in a static field. When no user is logged in, they ask the hosting Activity to
 * show dialog DIALOG_ID. bindDialogButtons then wires the login button to validateInputs and then
 * loginLenovo2, which requests a ticket on a worker thread. That thread either reports success
 * through the stored callback or passes the error code to showLoginError. Every handler finds
 * widgets again by the fixed numeric IDs that createLoginDialogView assigns, so builder and
 * handlers must agree on them.
 */
package com.lenovo.tvcustom.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.leos.push.LpsSessionManager.LoginCallback;
import com.lenovo.leos.push.LpsSessionManager;
import com.lenovo.leos.push.UserSessionManager;
import com.lenovo.tvcustom.weibo.WeiboBinder;
import com.lenovo.tvcustom.account2.InputValidator;
import com.lenovo.tvcustom.userdata.UserDataStore;
import com.lenovo.tvcustom.vod.VodTokenStore;
import com.lenovo.tvcustom.view.CButton;
import com.lenovo.tvcustom.view.CEditText;
import com.lenovo.tvcustom.view.CFrameLayout;
import com.lenovo.tvcustom.view.CLinearLayout;

/**
 * All members are static, so the stored callback and pending user name are shared by every caller
 * in the process. A later getStData call replaces the callback that an already open dialog will
 * report to.
 */
public class LenovoAccountManager {
    /**
     * Widget IDs that createLoginDialogView assigns and that the handler, validation and error
     * methods pass to findViewById. They also serve as setNextFocus targets, so each must stay
     * unique within the dialog.
     */
    private static final int LOGIN_BUTTON_ID = 1000;
    private static final int REGISTER_BUTTON_ID = 1001;
    private static final int FORGET_PASSWORD_ID = 1002;
    private static final int USERNAME_FRAME_ID = 1003;
    private static final int USERNAME_INPUT_ID = 1004;
    private static final int PASSWORD_FRAME_ID = 1005;
    private static final int PASSWORD_INPUT_ID = 1006;
    private static final int USERNAME_ERROR_ICON_ID = 1007;
    private static final int USERNAME_ERROR_TEXT_ID = 1008;
    private static final int PASSWORD_ERROR_ICON_ID = 1009;
    private static final int PASSWORD_ERROR_TEXT_ID = 1010;
    public static final String LOG_TAG = "LenovoService";
    /**
     * Receiver for the dialog flow: getStData4 and getStDataWithFlag set it, and the dialog's
     * click, cancel and login handlers read it. It starts null, so those handlers need one of the
     * two getStData methods to have run first, or onResult throws NullPointerException.
     */
    private static ResultCallback callback = null;
    /**
     * ID given to Activity.showDialog and removeDialog; the Activity's dialog creation callback
     * receives this same number.
     */
    public static final int DIALOG_ID = 100;
    /**
     * Name passed to the last getStData call that found no logged-in user. loginLenovo2 later
     * passes it as the second argument of getTicket. It stays empty until such a call happens.
     */
    private static String pendingUserName = "";

    /**
     * Called after every successful login, from loginUser2 and loginLenovo2, so getSavedUserName
     * can prefill the username field next time.
     */
    private static void saveUserName(Context context, String username) {
        UserDataStore.saveValue(context, "Lenovo", "UserName", username);
    }

    /**
     * Reads the value saveUserName writes, under the same section and key. createLoginDialogView
     * puts the result into the username field.
     */
    public static String getSavedUserName(Context context) {
        return UserDataStore.queryValue(context, "Lenovo", "UserName");
    }

    /**
     * Requests a ticket on the calling thread and returns either the ticket or an error code. A
     * result whose first three characters are "USS" in any letter case counts as an error, so
     * "USS-0101" fails and any other string is taken as the ticket. With no network it returns
     * "USS-0-1" without contacting the session manager.
     */
    public static String loginUser2(final Context context, final String userName, final String password, LoginCallback loginCallback) {
        String ret = "";
        if (!InputValidator.isNetworkAvailable(context)) {
            ret = "USS-0-1";
            Log.i("LenovoService", "loginUser(): Network is null or unavailable");
        } else {
            // Fixed realm for this direct login; registerUser refreshes the ticket for the same
            // realm.
            String realm = "appstore.lps.lenovo.com";
            ret = UserSessionManager.getTicket(context, realm, userName, password, loginCallback);
            // Only the first three characters decide success; the full string is returned either
            // way, so callers apply the same prefix test.
            String err = ret.substring(0, 3);
            if (err.equalsIgnoreCase("USS")) {
                Log.i("LenovoService", "loginUser(): login failed with error code " + ret);
            } else {
                Log.i("LenovoService", "loginUser(): login success");
                // On success the name is stored, the binding check runs and the login broadcast
                // goes out, in that order. loginLenovo2 repeats these three steps after a dialog
                // login.
                saveUserName(context, userName);
                WeiboBinder.checkBind2(context);
                context.sendBroadcast(new Intent("android.intent.action.lenovouser.login"));
                Log.i("LenovoService", "send broadcast for login");
            }
        }
        return ret;
    }

    /**
     * Clears local session data and broadcasts logout whatever UserSessionManager.logout returns.
     * The code it returns is passed to the caller unchecked.
     */
    public static int logout(Context context) {
        LpsSessionManager.getUserName(context);
        int errCode = UserSessionManager.logout(context);
        WeiboBinder.clearWeiboData(context);
        // Resetting the stored VOD token to an empty string means the next session starts without
        // the previous user's token.
        VodTokenStore.setVodToken(context, "");

        // Sent after the local data is cleared, so receivers see an already cleared state.
        context.sendBroadcast(new Intent("android.intent.action.lenovouser.logout"));
        Log.i("LenovoService", "send broadcast for logout");
        return errCode;
    }

    /**
     * Passes username and oldPwd to UserSessionManager.changePassword and returns its code. When
     * that code is 0, a worker thread refreshes the ticket for the fixed realm with the flag true.
     * The method returns without waiting for that refresh.
     */
    public static int registerUser(final Context context, String username, String oldPwd) {
        int result = UserSessionManager.changePassword(context, username, oldPwd);
        if (result == 0) {
            new Thread() {
                public void run() {
                    // Its return value is ignored; the caller learns nothing about whether the
                    // refresh succeeded.
                    LpsSessionManager.refreshSt(context, "appstore.lps.lenovo.com", true);
                }
            }
            .start();
        }

        return result;
    }

    /**
     * Delivers a ticket through callback by one of three paths. With no logged-in user, the dialog
     * is shown and the result arrives later from the dialog handlers. With no network,
     * onResult(false, "USS-0-1") is called at once on the calling thread. Otherwise
     * LpsSessionManager.login runs on a new thread and onResult is called on that thread, so the
     * callback must switch to the UI thread before touching views.
     */
    public static void getStData4(final Context context, final String userName, final ResultCallback callback) {
        // Stored before any branch so the dialog handlers, which run later, report to this caller.
        LenovoAccountManager.callback = callback;
        if (LpsSessionManager.getLoginState(context) == LpsSessionManager.LOGON_NOT_LOGGED_IN) {
            // The name is kept for the dialog login, and context must be an Activity for the casts
            // that follow. Calling removeDialog before showDialog drops any cached instance. The
            // Activity then builds a fresh dialog instead of reusing one with old field contents
            // and error marks.
            pendingUserName = userName;
            ((Activity)context).removeDialog(DIALOG_ID);
            ((Activity)context).showDialog(DIALOG_ID);
        } else if (!InputValidator.isNetworkAvailable(context)) {
            Log.i("LenovoService", "getStData(): Network is null or unavailable");
            // Same code that loginLenovo2 hands to showLoginError, which maps it to the network
            // message.
            callback.onResult(false, "USS-0-1");
        } else {
            new Thread() {
                public void run() {
                    String result = LpsSessionManager.login(context, userName);
                    // A null from login is reported with the same "USS-0-1" code as a missing
                    // network, so the caller cannot tell the two apart.
                    if (result == null) {
                        Log.i("LenovoService", "getStData(): get st failed");
                        callback.onResult(false, "USS-0-1");
                    } else {
                        Log.i("LenovoService", "getStData(): get st success");
                        // On success data is the ticket string that login returned.
                        callback.onResult(true, result);
                    }
                }
            }.start();
        }
    }


    /**
     * Same flow as getStData4, except that the background step calls refreshSt with the caller's
     * refreshToken flag instead of calling login.
     */
    public static void getStDataWithFlag(final Context context, final String userName, final ResultCallback callback, final boolean refreshToken) {
        // Shares the static callback and pendingUserName with getStData4, so whichever of the two
        // ran last owns the dialog's results.
        LenovoAccountManager.callback = callback;
        if (LpsSessionManager.getLoginState(context) == LpsSessionManager.LOGON_NOT_LOGGED_IN) {
            pendingUserName = userName;
            ((Activity)context).removeDialog(DIALOG_ID);
            ((Activity)context).showDialog(DIALOG_ID);
        } else if (!InputValidator.isNetworkAvailable(context)) {
            Log.i("LenovoService", "getStData(): Network is null or unavailable");
            callback.onResult(false, "USS-0-1");
        } else {
            new Thread() {
                public void run() {
                    // The callback below runs on this worker thread, as in getStData4.
                    String result = LpsSessionManager.refreshSt(context, userName, refreshToken);
                    if (result == null) {
                        Log.i("LenovoService", "getStData(): get st failed");
                        callback.onResult(false, "USS-0-1");
                    } else {
                        Log.i("LenovoService", "getStData(): get st success");
                        callback.onResult(true, result);
                    }
                }
            }.start();
        }
    }

    /**
     * Builds the dialog content in code, taking every string and drawable by name from another
     * installed package's resources. It returns null if those resources cannot be loaded, so
     * callers must check before use. Sizes and margins are raw pixels. loginType 0 gives a form
     * where only login works; any other value leaves register and forget-password active.
     */
    public static View createLoginDialogView(final Context context, int loginType) {
        Resources tv = null;
        try {
            tv = context.getPackageManager().getResourcesForApplication("com.lenovo.nebula.tvuserdb");
        } catch (Exception e) {
            e.printStackTrace();
            // The view is abandoned entirely here, because every label and background below
            // depends on these resources.
            return null;
        }

        // Fixed 1038 by 718 pixel root. Children stack vertically in the order of the addView
        // calls below, so reordering those calls reorders the form.
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable dialogbg = tv.getDrawable(tv.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogbg", null, null));
        rootLayout.setBackgroundDrawable(dialogbg);
        rootLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(1038, 718));
        LinearLayout loginLenovoLayout = new LinearLayout(context);
        loginLenovoLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView pleaseInput = new TextView(context);
        pleaseInput.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_please", null, null)));
        pleaseInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F);
        pleaseInput.setTextColor(Color.WHITE);
        loginLenovoLayout.addView(pleaseInput);
        TextView login = new TextView(context);
        login.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_login", null, null)));
        login.setTextSize(TypedValue.COMPLEX_UNIT_PX, 72F);
        login.setTextColor(Color.WHITE);
        loginLenovoLayout.addView(login);
        TextView toLenovo = new TextView(context);
        toLenovo.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_lenovoAccount", null, null)));
        toLenovo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F);
        toLenovo.setTextColor(Color.WHITE);
        loginLenovoLayout.addView(toLenovo);
        // The title row is 75 pixels high; its three texts sit side by side, with the middle one
        // drawn at 72 px against 30 px for the outer two.
        android.widget.LinearLayout.LayoutParams loginLp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                                75);
        loginLp.leftMargin = 83;
        loginLp.topMargin = 80;
        rootLayout.addView(loginLenovoLayout, loginLp);
        android.widget.LinearLayout.LayoutParams operationLp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                                70);
        operationLp.leftMargin = 83;
        TextView yourOperation = new TextView(context);
        yourOperation.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_yourOperation", null, null)));
        yourOperation.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F);
        yourOperation.setTextColor(Color.WHITE);
        rootLayout.addView(yourOperation, operationLp);
        LinearLayout.LayoutParams loginToLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        loginToLp.leftMargin = 83;
        loginToLp.topMargin = 10;
        TextView loginTo = new TextView(context);
        loginTo.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_yourLenovoAccount", null, null)));
        loginTo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35F);
        loginTo.setTextColor(Color.WHITE);
        rootLayout.addView(loginTo, loginToLp);

        // Focusable wrapper around the username field. D-pad focus lands on the frame, not on the
        // field, and a click or key 208 then hands focus into the field.
        final CFrameLayout unameInputContainer = new CFrameLayout(context);
        unameInputContainer.setFocusableInTouchMode(true);
        unameInputContainer.setFocusable(true);
        unameInputContainer.setClickable(true);
        unameInputContainer.setId(USERNAME_FRAME_ID);
        // Left and right point back at the frame itself, so horizontal D-pad presses cannot move
        // focus out of the row; down goes to the password frame.
        unameInputContainer.setNextFocusLeftId(USERNAME_FRAME_ID);
        unameInputContainer.setNextFocusRightId(USERNAME_FRAME_ID);
        unameInputContainer.setNextFocusDownId(PASSWORD_FRAME_ID);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.leftMargin = 81;
        final CEditText usernameInput = new CEditText(context);
        usernameInput.setFocusableInTouchMode(true);
        usernameInput.setInputType(289);
        Drawable normalBg = tv.getDrawable(tv.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtext1", null, null));
        usernameInput.setBackgroundDrawable(normalBg);
        usernameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        usernameInput.setPadding(15, 0, 15, 0);
        usernameInput.setTextColor(Color.BLACK);
        usernameInput.setTextSize(35F);
        usernameInput.setId(USERNAME_INPUT_ID);
        usernameInput.setNextFocusRightId(USERNAME_INPUT_ID);
        usernameInput.setNextFocusDownId(PASSWORD_FRAME_ID);

        // Kept in a final variable so the focus listener can restore the hint after clearing it
        // while the field is focused.
        final String usernameHint = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_accountTips", null, null));
        usernameInput.setHint(usernameHint);
        // Prefilled with the name saved by the last successful login, so a returning user usually
        // types only the password.
        usernameInput.setText(getSavedUserName(context));
        unameInputContainer.addView(usernameInput, new LinearLayout.LayoutParams(880, LinearLayout.LayoutParams.WRAP_CONTENT));
        unameInputContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                usernameInput.requestFocus();
                // Places the cursor after the last character, so typing appends to the prefilled
                // name instead of inserting at the start.
                usernameInput.setSelection(usernameInput.getText().toString().length());
            }
        });
        // Key code 208 moves focus into the wrapped input field
        unameInputContainer.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == 208) {
                    usernameInput.requestFocus();
                    usernameInput.setSelection(usernameInput.getText().toString().length());
                    return true;
                }
                return false;
            }
        });
        // tv is assigned twice, so the anonymous listeners below cannot capture it; this final
        // copy can.
        final Resources tvFinal = tv;
        // Swaps the field's background as the wrapping frame gains or loses focus, so the
        // highlight follows D-pad focus before the field itself is entered.
        unameInputContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Drawable focusBg = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtext2", null, null));
                    usernameInput.setBackgroundDrawable(focusBg);
                } else {
                    Drawable normalBg = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtext1", null, null));
                    usernameInput.setBackgroundDrawable(normalBg);
                }
            }

        });

        // Error mark drawn inside the frame and hidden until a check fails. INVISIBLE rather than
        // GONE keeps its space, so the layout does not shift when it appears.
        final ImageView usernameErrorIcon = new ImageView(context);
        usernameErrorIcon.setImageDrawable(tv.getDrawable(tv.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtexterror", null, null)));
        usernameErrorIcon.setId(USERNAME_ERROR_ICON_ID);
        usernameErrorIcon.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // The error icon sits inside the right end of the input frame.
        errorParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        errorParams.rightMargin = 10;
        unameInputContainer.addView(usernameErrorIcon, errorParams);
        rootLayout.addView(unameInputContainer, containerParams);

        // The initial text is only a placeholder: every path in this class that makes this view
        // visible sets its text first.
        final TextView usernameErrorText = new TextView(context);
        usernameErrorText.setText("usrname error");
        usernameErrorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F);
        usernameErrorText.setTextColor(-8355712);
        usernameErrorText.setVisibility(View.INVISIBLE);
        usernameErrorText.setId(USERNAME_ERROR_TEXT_ID);
        LinearLayout.LayoutParams usernameErrTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        usernameErrTextLp.gravity = Gravity.RIGHT;
        usernameErrTextLp.topMargin = 5;
        usernameErrTextLp.rightMargin = 85;
        rootLayout.addView(usernameErrorText, usernameErrTextLp);
        // On focus loss the trimmed text is checked. Empty text shows the not-null message, and
        // text that InputValidator.isValidPhoneOrEmail rejects shows the email-or-phone message.
        // Marks are only shown here and are hidden again when the field regains focus, which also
        // clears the hint.
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean isFocus) {
                if (isFocus) {
                    Drawable focusBg = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtext2", null, null));
                    v.setBackgroundDrawable(focusBg);
                    usernameInput.setHint("");
                    // Hides a stale error when the field is entered, so the mark reflects only the
                    // most recent blur check.
                    if (usernameErrorIcon.getVisibility() == View.VISIBLE)
                        usernameErrorIcon.setVisibility(View.INVISIBLE);
                    if (usernameErrorText.getVisibility() == View.VISIBLE)
                        usernameErrorText.setVisibility(View.INVISIBLE);
                } else {
                    Drawable normalBg = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtext1", null, null));
                    v.setBackgroundDrawable(normalBg);
                    usernameInput.setHint(usernameHint);
                    // Trimmed, so a name made only of spaces counts as empty.
                    String text = usernameInput.getText().toString().trim();
                    if (text.equals("")) {
                        usernameErrorText.setText(tvFinal.getString(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_not_null", null, null)));
                        if (usernameErrorIcon.getVisibility() == View.INVISIBLE)
                            usernameErrorIcon.setVisibility(View.VISIBLE);
                        if (usernameErrorText.getVisibility() == View.INVISIBLE)
                            usernameErrorText.setVisibility(View.VISIBLE);
                    } else if (!InputValidator.isValidPhoneOrEmail(text)) {
                            usernameErrorText.setText(tvFinal.getString(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_input_emailOrPhone", null, null)));
                        if (usernameErrorIcon.getVisibility() == View.INVISIBLE)
                            usernameErrorIcon.setVisibility(View.VISIBLE);
                        if (usernameErrorText.getVisibility() == View.INVISIBLE)
                            usernameErrorText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The password label gets a 20 pixel top margin to separate it from the username error
        // line above.
        LinearLayout.LayoutParams passwordLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        passwordLp.leftMargin = 83;
        passwordLp.topMargin = 20;
        TextView password = new TextView(context);
        password.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_lenovoAccountPassword", null, null)));
        password.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35F);
        password.setTextColor(Color.WHITE);
        rootLayout.addView(password, passwordLp);

        // Mirrors the username frame. Up returns to the username frame, and down goes to
        // forget-password, or to the login button when loginType is 0.
        final CFrameLayout pwInputContainer = new CFrameLayout(context);
        pwInputContainer.setFocusableInTouchMode(true);
        pwInputContainer.setFocusable(true);
        pwInputContainer.setClickable(true);
        pwInputContainer.setId(PASSWORD_FRAME_ID);
        pwInputContainer.setNextFocusLeftId(PASSWORD_FRAME_ID);
        pwInputContainer.setNextFocusRightId(PASSWORD_FRAME_ID);
        pwInputContainer.setNextFocusDownId(FORGET_PASSWORD_ID);
        pwInputContainer.setNextFocusUpId(USERNAME_FRAME_ID);
        final CEditText passwordInput = new CEditText(context);
        passwordInput.setFocusableInTouchMode(true);
        // Masks typed characters, so the field shows dots while passwordInput.getText still
        // returns the real text.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setTextColor(Color.BLACK);
        passwordInput.setTextSize(35F);
        passwordInput.setId(PASSWORD_INPUT_ID);
        passwordInput.setNextFocusRightId(PASSWORD_INPUT_ID);
        passwordInput.setNextFocusUpId(USERNAME_FRAME_ID);
        passwordInput.setInputType(385);
        passwordInput.setBackgroundDrawable(tv.getDrawable(tv.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtext1", null, null)));
        // Set here rather than with the other username listeners because it captures
        // passwordInput, which is only declared just above.
        usernameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event2) {
                // Returning true for every action means
                // the username field consumes Done and the other IME actions as well.
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    passwordInput.requestFocus();
                return true;
            }
        });
        // Both input fields are 880 pixels wide inside their frames, with the error icon overlaid
        // on the right end.
        pwInputContainer.addView(passwordInput, new LinearLayout.LayoutParams(880, LinearLayout.LayoutParams.WRAP_CONTENT));
        final ImageView passwordErrorIcon = new ImageView(context);
        passwordErrorIcon.setImageDrawable(tv.getDrawable(tv.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtexterror", null, null)));
        passwordErrorIcon.setId(PASSWORD_ERROR_ICON_ID);
        passwordErrorIcon.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams pwIconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        pwIconParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        pwIconParams.rightMargin = 10;
        pwInputContainer.addView(passwordErrorIcon, pwIconParams);
        // Same hand-off as the username frame: a click moves focus into the field with the cursor
        // at the end.
        pwInputContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                passwordInput.requestFocus();
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        });
        pwInputContainer.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event2) {
                if (keyCode == 208) {
                    passwordInput.requestFocus();
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                    return true;
                }
                return false;
            }
        });
        // Same background swap as the username frame, driven by the password frame's focus.
        pwInputContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Drawable focusBg = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtext2", null, null));
                    passwordInput.setBackgroundDrawable(focusBg);
                } else {
                    Drawable normalBg = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtext1", null, null));
                    passwordInput.setBackgroundDrawable(normalBg);
                }
            }
        });

        LinearLayout.LayoutParams pwContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        pwContainerParams.leftMargin = 81;
        rootLayout.addView(pwInputContainer, pwContainerParams);
        // Placeholder text like the username error line; it is replaced before being shown.
        final TextView passwordErrorText = new TextView(context);
        passwordErrorText.setText("password error");
        passwordErrorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F);
        passwordErrorText.setTextColor(-8355712);
        passwordErrorText.setVisibility(View.INVISIBLE);
        passwordErrorText.setId(PASSWORD_ERROR_TEXT_ID);
        LinearLayout.LayoutParams pwErrorLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        pwErrorLp.gravity = Gravity.RIGHT;
        pwErrorLp.topMargin = 5;
        pwErrorLp.rightMargin = 85;
        rootLayout.addView(passwordErrorText, pwErrorLp);
        // Same pattern as the username field: show marks on blur, hide them on focus. Here the
        // text is not trimmed, so spaces count as content, and non-empty text is checked with
        // InputValidator.isValidUsername. A rejection shows the message named input_4_20_char.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Drawable normalBg = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtext1", null, null));
                    v.setBackgroundDrawable(normalBg);
                    // Raw text, untrimmed; loginLenovo2 trims it later before sending.
                    String text = passwordInput.getText().toString();
                    if (text.equals("")) {
                        passwordErrorText.setText(tvFinal.getString(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_not_null", null, null)));
                        if (passwordErrorIcon.getVisibility() == View.INVISIBLE)
                            passwordErrorIcon.setVisibility(View.VISIBLE);
                        if (passwordErrorText.getVisibility() == View.INVISIBLE)
                            passwordErrorText.setVisibility(View.VISIBLE);
                    } else if (!InputValidator.isValidUsername(text)) {
                            passwordErrorText.setText(tvFinal.getString(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_input_4_20_char", null, null)));
                        if (passwordErrorIcon.getVisibility() == View.INVISIBLE)
                            passwordErrorIcon.setVisibility(View.VISIBLE);
                        if (passwordErrorText.getVisibility() == View.INVISIBLE)
                            passwordErrorText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Drawable focusBg = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogtext2", null, null));
                    v.setBackgroundDrawable(focusBg);
                    if (passwordErrorIcon.getVisibility() == View.VISIBLE)
                        passwordErrorIcon.setVisibility(View.INVISIBLE);
                    if (passwordErrorText.getVisibility() == View.VISIBLE)
                        passwordErrorText.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Forget-password link. The text is pushed right by an 814 pixel left margin, and an
        // underline image sits below it, visible only while the container has focus.
        final CLinearLayout forgetContainer = new CLinearLayout(context);
        forgetContainer.setFocusableInTouchMode(true);
        forgetContainer.setOrientation(LinearLayout.VERTICAL);
        forgetContainer.setFocusable(true);
        forgetContainer.setClickable(true);
        forgetContainer.setId(FORGET_PASSWORD_ID);
        forgetContainer.setNextFocusUpId(PASSWORD_FRAME_ID);
        LinearLayout.LayoutParams forgetTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        forgetTextParams.leftMargin = 814;
        final TextView forgetPassword = new TextView(context);
        forgetPassword.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_getPasswordBtn", null, null)));
        forgetPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35F);
        forgetPassword.setTextColor(Color.WHITE);
        forgetContainer.addView(forgetPassword, forgetTextParams);
        LinearLayout.LayoutParams forgetLineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        forgetLineLp.leftMargin = 815;
        final ImageView forgetLine = new ImageView(context);
        forgetLine.setImageDrawable(tv.getDrawable(tv.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogline", null, null)));
        forgetLine.setVisibility(View.INVISIBLE);
        forgetContainer.addView(forgetLine, forgetLineLp);
        forgetContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    forgetLine.setVisibility(View.VISIBLE);
                else
                    forgetLine.setVisibility(View.INVISIBLE);
            }
        });
        // Only broadcasts. bindDialogButtons replaces this listener with one that also reports
        // "forgetPassword" and dismisses the dialog.
        forgetContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent("lenovo.intent.action.ACCOUNT_FIND_PASSWORD");
                context.sendBroadcast(intent);
                Log.i("LenovoService", "Into find password");
            }
        });
        LinearLayout.LayoutParams forgetContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        forgetContainerParams.topMargin = 17;
        rootLayout.addView(forgetContainer, forgetContainerParams);
        // Down from the password field goes to forget-password, matching the down target of its
        // own frame.
        passwordInput.setNextFocusDownId(FORGET_PASSWORD_ID);
        // Row holding the login and register buttons side by side, with a 19 pixel left margin and
        // a 16 pixel top margin.
        LinearLayout loginAndRegisterLayout = new LinearLayout(context);
        loginAndRegisterLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams loginAndRegisterLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loginAndRegisterLp.leftMargin = 19;
        loginAndRegisterLp.topMargin = 16;
        // Login button; its focus listener swaps text color and background, so the focused button
        // stands out from register.
        final CButton loginButton = new CButton(context);
        loginButton.setFocusableInTouchMode(true);
        loginButton.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_loginBtn", null, null)));
        loginButton.setTextSize(40F);
        loginButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        loginButton.setPadding(60, 0, 0, 0);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setId(LOGIN_BUTTON_ID);
        Drawable dialogbtn1 = tv.getDrawable(tv.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogbtn1", null, null));
        loginButton.setBackgroundDrawable(dialogbtn1);
        loginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loginButton.setTextColor(Color.BLACK);
                    Drawable dialogbtn2 = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogbtn2", null, null));
                    v.setBackgroundDrawable(dialogbtn2);
                } else {
                    loginButton.setTextColor(Color.WHITE);
                    Drawable dialogbtn1 = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogbtn1", null, null));
                    v.setBackgroundDrawable(dialogbtn1);
                }
            }
        });
        loginAndRegisterLayout.addView(loginButton);
        final CButton registerButton = new CButton(context);
        registerButton.setFocusableInTouchMode(true);
        registerButton.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_registerBtn", null, null)));
        registerButton.setId(REGISTER_BUTTON_ID);
        registerButton.setTextSize(40F);
        registerButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        registerButton.setPadding(60, 0, 0, 0);
        registerButton.setTextColor(Color.WHITE);
        // Up from register goes to forget-password; the login button keeps default up navigation
        // unless loginType is 0.
        registerButton.setNextFocusUpId(FORGET_PASSWORD_ID);
        Drawable dialogbtn3 = tv.getDrawable(tv.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogbtn3", null, null));
        registerButton.setBackgroundDrawable(dialogbtn3);
        registerButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    registerButton.setTextColor(Color.BLACK);
                    Drawable dialogbtn4 = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogbtn4", null, null));
                    v.setBackgroundDrawable(dialogbtn4);
                } else {
                    registerButton.setTextColor(Color.WHITE);
                    Drawable dialogbtn3 = tvFinal.getDrawable(tvFinal.getIdentifier("com.lenovo.nebula.tvuserdb:drawable/dialogbtn3", null, null));
                    v.setBackgroundDrawable(dialogbtn3);
                }
            }

        });
        loginAndRegisterLayout.addView(registerButton);
        rootLayout.addView(loginAndRegisterLayout, loginAndRegisterLp);
        // Login type 0: only the login button is usable; forget-password and register are disabled
        if (loginType == 0) {
            // With forget-password and register made unfocusable, down from either password view
            // goes straight to login. Login's up and right targets are pinned, so focus stays
            // among the three usable targets.
            pwInputContainer.setNextFocusDownId(LOGIN_BUTTON_ID);
            passwordInput.setNextFocusDownId(LOGIN_BUTTON_ID);
            loginButton.setNextFocusUpId(PASSWORD_FRAME_ID);
            loginButton.setNextFocusRightId(LOGIN_BUTTON_ID);
            forgetContainer.setClickable(false);
            forgetContainer.setFocusable(false);
            forgetPassword.setTextColor(-12566464);
            registerButton.setEnabled(false);
            registerButton.setFocusable(false);
            registerButton.setTextColor(-12566464);
        }
        // Handlers that report results are attached separately by bindDialogButtons or
        // bindDialogButtonsIndexed once this view is inside a Dialog.
        return rootLayout;
    }

    /**
     * Attaches result-reporting handlers to a dialog whose content came from
     * createLoginDialogView; the casts and findViewById calls fail on any other layout.
     * Forget-password, register and cancel each end the flow with onResult(false, reason). The
     * reasons are "forgetPassword", "register" and "cancel", so callers tell them apart by the
     * data string.
     */
    public static void bindDialogButtons(final Context context, final Dialog dialog, final Dialog progressDialog, final LoginCallback loginCallback) {
        ((CLinearLayout)dialog.findViewById(FORGET_PASSWORD_ID))
        .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent("lenovo.intent.action.ACCOUNT_FIND_PASSWORD");
                context.sendBroadcast(intent);
                Log.i("LenovoService", "Into find password");
                // Reported before the dismiss, so the callback runs while the dialog is still
                // showing.
                callback.onResult(false, "forgetPassword");
                // dismiss does not fire the cancel listener set below, so the callback gets only
                // this result and no extra "cancel".
                if ((dialog != null) && (dialog.isShowing())) {
                    dialog.dismiss();
                    Log.i("LenovoService", "Dismiss lenovo dialog for forgetPassword");
                }
            }
        });
        ((CButton)dialog.findViewById(REGISTER_BUTTON_ID))
        .setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                   Intent intent = new Intent("lenovo.intent.action.ACCOUNT_REGISTER");
                   context.sendBroadcast(intent);
                   Log.i("LenovoService", "Into register");
                   callback.onResult(false, "register");
                   if ((dialog != null) && dialog.isShowing()) {
                       dialog.dismiss();
                       Log.i("LenovoService", "Dismiss lenovo dialog for register");
                   }
               }
        });
        // Fires when the dialog is cancelled, for example by the Back key, but not when the
        // handlers here dismiss it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                callback.onResult(false, "cancel");
                Log.i("LenovoService", "Dismiss lenovo dialog for cancel");
            }
        });

        ((CButton)dialog.findViewById(LOGIN_BUTTON_ID))
        .setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Nothing is sent when validation fails; validateInputs has already shown the
                    // marks and moved focus.
                    if (validateInputs(context, dialog)) {
                        try {
                            Log.i("LenovoService", "Precheck success");
                            // Shown before the worker starts; loginLenovo2 dismisses it on every
                            // outcome.
                            progressDialog.show();
                            Log.i("LenovoService", "Show progress dialog");
                            // Returns at once after starting the worker thread, so the catch
                            // covers only failures in showing the progress dialog or starting the
                            // thread.
                            loginLenovo2(context, dialog, progressDialog, loginCallback);
                        } catch (Exception e) {
                            Log.i(LOG_TAG, e.toString());
                        }
                    } else {
                        Log.i("LenovoService", "Precheck fail");
                    }
                }
        });

    }

    /**
     * Same handlers as bindDialogButtons, except that the forget-password listener is replaced
     * only when loginType is 0. For other types the builder's listener stays; it broadcasts the
     * find-password action but neither reports to the callback nor dismisses the dialog.
     */
    public static void bindDialogButtonsIndexed(final Context context, final Dialog dialog, final Dialog progressDialog, int loginType, final LoginCallback loginCallback) {
        if (loginType == 0) {
            ((CLinearLayout)dialog.findViewById(FORGET_PASSWORD_ID))
            .setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent("lenovo.intent.action.ACCOUNT_FIND_PASSWORD");
                    context.sendBroadcast(intent);
                    Log.i("LenovoService", "Into find password");
                    callback.onResult(false, "forgetPassword");
                    if ((dialog != null) && (dialog.isShowing())) {
                        dialog.dismiss();
                        Log.i("LenovoService", "Dismiss lenovo dialog for forget password");
                    }
                }
            });
        }
        ((CButton)dialog.findViewById(REGISTER_BUTTON_ID))
        .setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent("lenovo.intent.action.ACCOUNT_REGISTER");
                    context.sendBroadcast(intent);
                    Log.i("LenovoService", "Into register");
                    callback.onResult(false, "register");
                    if ((dialog != null) && (dialog.isShowing())) {
                        dialog.dismiss();
                        Log.i("LenovoService", "Dismiss lenovo dialog for register");
                    }
                }
        });
        // Cancel reports "cancel" just as in bindDialogButtons.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {

                callback.onResult(false, "cancel");
                    Log.i("LenovoService", "Dismiss lenovo dialog for cancel");
                }
            });

        ((CButton)dialog.findViewById(LOGIN_BUTTON_ID))
        .setOnClickListener(new View.OnClickListener() {
                // Login handling matches bindDialogButtons: validate, show progress, then start
                // the background login.
                public void onClick(View v) {
                    if (validateInputs(context, dialog)) {
                        try {
                            Log.i("LenovoService", "Precheck success");
                            progressDialog.show();
                            Log.i("LenovoService", "Show progress dialog");
                            loginLenovo2(context, dialog, progressDialog, loginCallback);
                        } catch (Exception e) {
                            Log.i("LenovoService", e.toString());
                        }
                    } else {
                        Log.i("LenovoService", "Precheck fail");
                    }
                }
        });

    }

    /**
     * Decides on the UI thread whether the login request may be sent. It returns true only when
     * neither error mark is visible and both fields are non-empty. A mark left visible by an
     * earlier blur check makes it return false. It also returns false when the resource package
     * cannot be loaded.
     */
    private static boolean validateInputs(Context context, Dialog dialog) {
        boolean result = false;
        Resources tv = null;
        try {
            tv = context.getPackageManager().getResourcesForApplication("com.lenovo.nebula.tvuserdb");
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        // Views found by the IDs createLoginDialogView assigned.
        ImageView usernameErrorIcon = (ImageView)dialog.findViewById(USERNAME_ERROR_ICON_ID);
        ImageView passwordErrorIcon = (ImageView)dialog.findViewById(PASSWORD_ERROR_ICON_ID);
        TextView usernameErrorText = (TextView)dialog.findViewById(USERNAME_ERROR_TEXT_ID);
        TextView passwordErrorText = (TextView)dialog.findViewById(PASSWORD_ERROR_TEXT_ID);
        CFrameLayout usernameFrame = (CFrameLayout)dialog.findViewById(USERNAME_FRAME_ID);
        CFrameLayout passwordFrame = (CFrameLayout)dialog.findViewById(PASSWORD_FRAME_ID);
        CEditText usernameInput = (CEditText)dialog.findViewById(USERNAME_INPUT_ID);
        CEditText passwordInput = (CEditText)dialog.findViewById(PASSWORD_INPUT_ID);
        // The username mark is already shown, so focus returns to the username frame, and an empty
        // password is marked as well. For example, a blank password with a flagged name yields
        // both marks and false.
        if (usernameErrorIcon.getVisibility() == View.VISIBLE) {
            usernameFrame.requestFocus();
            String passwordText = passwordInput.getText().toString();
            if (passwordText.equals("")) {
                passwordErrorIcon.setVisibility(View.VISIBLE);
                passwordErrorText.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_not_null", null, null)));
                passwordErrorText.setVisibility(View.VISIBLE);
            }
        } else if (passwordErrorIcon.getVisibility() == View.VISIBLE) {
            // Only the password mark is shown. An empty username is marked and focused; otherwise
            // focus goes to the password frame. Either way the result stays false.
            String text = usernameInput.getText().toString();
            if (text.equals("")) {
                usernameErrorIcon.setVisibility(View.VISIBLE);
                usernameErrorText.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_not_null", null, null)));
                usernameErrorText.setVisibility(View.VISIBLE);
                usernameFrame.requestFocus();
            } else {
                passwordFrame.requestFocus();
            }
        } else {
            String usernameText = usernameInput.getText().toString();
            String passwordText = passwordInput.getText().toString();
            // An empty name also marks an empty password, but focus goes to the username frame,
            // the first field.
            if (usernameText.equals("")) {
                usernameErrorIcon.setVisibility(View.VISIBLE);
                usernameErrorText.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_not_null", null, null)));
                usernameErrorText.setVisibility(View.VISIBLE);
                usernameFrame.requestFocus();
                if (passwordText.equals("")) {
                    passwordErrorIcon.setVisibility(View.VISIBLE);
                    passwordErrorText.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_not_null", null, null)));
                    passwordErrorText.setVisibility(View.VISIBLE);
                }
            } else if (passwordText.equals("")) {
                passwordErrorIcon.setVisibility(View.VISIBLE);
                passwordErrorText.setText(tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_not_null", null, null)));
                passwordErrorText.setVisibility(View.VISIBLE);
                passwordFrame.requestFocus();
            } else {
                // The only path that allows the request.
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads both fields on the calling UI thread, then runs the network check and getTicket on a
     * new thread. Every outcome first dismisses the progress dialog. Failures go to showLoginError
     * and leave the dialog open for another try without calling the callback. Success dismisses
     * the dialog, stores the name, runs the binding check, broadcasts login and finally calls
     * onResult(true, ticket).
     */
    private static void loginLenovo2(final Context context, final Dialog dialog, final Dialog progressDialog, final LoginCallback loginCallback) {
        final CEditText usernameInput = (CEditText)dialog.findViewById(USERNAME_INPUT_ID);
        final CEditText passwordInput = (CEditText)dialog.findViewById(PASSWORD_INPUT_ID);
        // Both texts are trimmed and captured as finals, so the worker thread does not read the
        // views.
        final String userNameText = usernameInput.getText().toString().trim();
        final String passwordText = passwordInput.getText().toString().trim();

        new Thread() {
            public void run() {
                // No request is made without a network; the same "USS-0-1" code as getStData4 is
                // shown through showLoginError.
                if (!InputValidator.isNetworkAvailable(context)) {
                    Log.i("LenovoService", "loginLenovo(): Network is null or unavailable");
                    if ((progressDialog != null) && (progressDialog.isShowing())) {
                        progressDialog.dismiss();
                        Log.i("LenovoService", "loginLenovo(): Dismiss progress dialog");
                    }
                    showLoginError(context, dialog, "USS-0-1");
                } else {
                    // The second argument is pendingUserName, set by the last getStData call that
                    // opened the dialog.
                    String result = UserSessionManager.getTicket(context, pendingUserName, userNameText, passwordText, loginCallback);
                    // Same "USS" prefix test as loginUser2: a result starting with it is an error
                    // code, and anything else is the ticket.
                    if (result.substring(0, 3).equalsIgnoreCase("USS")) {
                        Log.i("LenovoService", "loginLenovo(): st error: " + result);
                        if ((progressDialog != null) && (progressDialog.isShowing())) {
                            progressDialog.dismiss();
                            Log.i("LenovoService", "loginLenovo(): Dismiss progress dialog");
                        }
                        showLoginError(context, dialog, result);
                    } else {
                        if ((progressDialog != null) && (progressDialog.isShowing())) {
                            progressDialog.dismiss();
                            Log.i("LenovoService", "loginLenovo(): Dismiss progress dialog");
                        }
                        if ((dialog != null) && (dialog.isShowing())) {
                            dialog.dismiss();
                            Log.i("LenovoService", "loginLenovo(): Dismiss lenovo dialog for success login");
                        }
                        // The trimmed name is saved, so the next dialog prefills it without
                        // surrounding spaces.
                        saveUserName(context, userNameText);
                        WeiboBinder.checkBind2(context);
                        Intent intent = new Intent("android.intent.action.lenovouser.login");
                        context.sendBroadcast(intent);
                        Log.i("LenovoService", "send broadcast for login");
                        // Called last, after the broadcast, on this worker thread.
                        callback.onResult(true, result);
                    }
                }
            }

        }
        .start();
    }

    /**
     * Turns an error code into a message and a target field, then updates the views through
     * runOnUiThread, because loginLenovo2 calls this from a worker thread; context must be an
     * Activity.
     */
    private static void showLoginError(final Context context, final Dialog dialog, String errorCode) {
        Resources tv = null;
        try {
            tv = context.getPackageManager().getResourcesForApplication("com.lenovo.nebula.tvuserdb");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String errStr;
        // Default message for any code not listed below; such codes fall to type 3.
        String str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_unknown_error", null, null));
        // 1: username field error, 2: password field error, 3: general error shown below the password field
        final int type;
        // For example, "USS-0101" picks the password-error message with type 2, so the password
        // field is cleared, marked and focused. "USS-0-1" picks the network message with type 3.
        if (errorCode.equals("USS-0100")) {
            str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_input_emailOrPhone", null, null));
            type = 1;
        } else if (errorCode.equals("USS-0101")) {
            str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_password_error", null, null));
            type = 2;
        } else if (errorCode.equals("USS-0151")) {
            str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_username_is_lock", null, null));
            type = 1;
        } else if (errorCode.equals("USS-0103")) {
            str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_username_not_exist", null, null));
            type = 1;
        } else if (errorCode.equals("USS-0105")) {
            str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_username_not_activation", null, null));
            type = 1;
        } else if (errorCode.equals("USS-0111")) {
            str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_username_is_disable", null, null));
            type = 1;
        } else if (errorCode.equals("USS-0121")) {
            str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_invalid_realm", null, null));
            type = 3;
        } else if (errorCode.equals("USS-0170")) {
            str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_input_4_20_char", null, null));
            type = 2;
        } else if (errorCode.equals("USS-0-1")) {
            str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_network_error", null, null));
            type = 3;
        } else if (errorCode.equals("USS-0403")) {
            str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_proxy_deny", null, null));
            type = 3;
        } else if (errorCode.equals("USS-0407")) {
            str = tv.getString(tv.getIdentifier("com.lenovo.nebula.tvuserdb:string/lenovodialog_proxy_authentication_required", null, null));
            type = 3;
        } else {
            type = 3;
        }
        // Copied into a final so the Runnable can capture it, since str is reassigned in the
        // branches above.
        errStr = str;
        // Views found by the fixed IDs; they are looked up on the calling thread and used only
        // inside the Runnable.
        final TextView usernameErrorText = (TextView)dialog.findViewById(USERNAME_ERROR_TEXT_ID);
        final TextView passwordErrorText = (TextView)dialog.findViewById(PASSWORD_ERROR_TEXT_ID);
        final CFrameLayout usernameFrame = (CFrameLayout)dialog.findViewById(USERNAME_FRAME_ID);
        final CFrameLayout passwordFrame = (CFrameLayout)dialog.findViewById(PASSWORD_FRAME_ID);
        final CEditText passwordInput = (CEditText)dialog.findViewById(PASSWORD_INPUT_ID);
        final ImageView usernameErrorIcon = (ImageView)dialog.findViewById(USERNAME_ERROR_ICON_ID);
        final ImageView passwordErrorIcon = (ImageView)dialog.findViewById(PASSWORD_ERROR_ICON_ID);
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                // Type 1 marks the username, focuses its frame and clears the password. Type 2
                // marks, clears and focuses the password. Type 3 writes the message under the
                // password field without an icon and leaves focus and text as they are.
                if (type == 1) {
                    usernameErrorIcon.setVisibility(View.VISIBLE);
                    usernameErrorText.setText(errStr);
                    usernameErrorText.setVisibility(View.VISIBLE);
                    usernameFrame.requestFocus();
                    passwordErrorIcon.setVisibility(View.INVISIBLE);
                    passwordErrorText.setVisibility(View.INVISIBLE);
                    // The password is emptied on a username error too, so the next attempt needs
                    // it typed again.
                    passwordInput.setText("");
                } else if (type == 2) {
                    usernameErrorIcon.setVisibility(View.INVISIBLE);
                    usernameErrorText.setVisibility(View.INVISIBLE);
                    passwordErrorIcon.setVisibility(View.VISIBLE);
                    passwordErrorText.setText(errStr);
                    passwordErrorText.setVisibility(View.VISIBLE);
                    passwordInput.setText("");
                    passwordFrame.requestFocus();
                } else if (type == 3) {
                    usernameErrorIcon.setVisibility(View.INVISIBLE);
                    usernameErrorText.setVisibility(View.INVISIBLE);
                    passwordErrorIcon.setVisibility(View.INVISIBLE);
                    passwordErrorText.setText(errStr);
                    passwordErrorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Builds a one-line JSON event with the event id, the user id taken from tranId, and the
     * current time in whole seconds since the Unix epoch. For example, eventId "login" and tranId
     * "u1" at 1500 seconds give {"event":"login","properties":{"userid":"u1","time":1500}}. The
     * two ids are quoted, and the time is a bare number.
     */
    private static String buildAnalyticsEvent(String eventId, String tranId) {
        // 256 is only the starting capacity; StringBuffer grows if the text is longer.
        StringBuffer sb = new StringBuffer(256);
        return sb.append("{\"event\":\"").append(eventId).append("\",").
            append("\"properties\":{").
            append("\"userid\":\"").append(tranId).append("\",").
            append("\"time\":").append(System.currentTimeMillis() / 1000L).
            append("}}").
            toString();
    }

    /**
     * Single result channel for both the direct ticket calls and the dialog. success true carries
     * the ticket; false carries an error code such as "USS-0-1" or one of the reasons
     * "forgetPassword", "register" or "cancel". It may be invoked on a worker thread.
     */
    public static abstract interface ResultCallback {
        public abstract void onResult(boolean success, String data);
    }
}
