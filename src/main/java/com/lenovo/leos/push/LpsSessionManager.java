/*
 * Keeps a user's login state and session data behind static calls. It reads the IsLogon,
 * AccountType and UserName entries from PrefsStore and fetches session data through
 * UserSessionManager, either on the caller's thread or on a new thread. When the user is not
 * logged in, it builds a full login dialog in code from the engine package's resources. Every path
 * checks the result string for a leading "USS" to detect failure, stores the text after index 5 in
 * the shared static errorCode, and then calls updateErrorMessage to turn that code into the shared
 * errorMessage. getErrorCode and getErrorMessage return these later. Both fields are static and
 * written from worker threads, so they hold whatever the call that finished last wrote.
 */
package com.lenovo.leos.push;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lenovo.tvcustom.view.CButton;
import com.lenovo.tvcustom.view.CFrameLayout;
import com.lenovo.tvcustom.view.CLinearLayout;

import java.util.Iterator;
import java.util.List;

public class LpsSessionManager
{
    private static final String TAG = "RK_PUSHSDK";
    public static final String ACCOUNT_TYPE_EMAIL = "email";
    public static final String ACCOUNT_TYPE_MSISDN = "msisdn";
    /**
     * Results of getLogonState: 1 when the stored IsLogon entry is missing or zero, 2 for any
     * other number.
     */
    public static final int LOGON_NOT_LOGGED_IN = 1;
    public static final int LOGON_LOGGED_IN = 2;
    /**
     * Code part of the last failed result, taken as resultstr.substring(5), so "USS-0202" gives
     * "202". It is set to "" after a success and stays null until some login path first runs.
     * updateErrorMessage calls equalsIgnoreCase on it, so it must be set before that method is
     * called.
     */
    private static String errorCode;
    /**
     * Text chosen by updateErrorMessage for the current errorCode. It keeps its previous value
     * whenever that method cannot load resources.
     */
    private static String errorMessage;
    /**
     * getPackageName returns SETTING_PACKAGE when it is installed, and updateErrorMessage and
     * showPasswordConfirmDialog then load their strings from it. Otherwise they use
     * ENGINE_PACKAGE, and showLoginDialog always takes its strings and drawables from
     * ENGINE_PACKAGE.
     */
    private static final String SETTING_PACKAGE = "com.lenovo.leos.pushsetting";
    private static final String ENGINE_PACKAGE = "com.lenovo.leos.pushengine";

    /**
     * View ids given to the login dialog's widgets so that the setNextFocus*Id calls can refer to
     * each other. They only need to be distinct within that one dialog.
     */
    private static final int ID_LOGIN_BUTTON = 1000;
    private static final int ID_REGISTER_BUTTON = 1001;
    private static final int ID_FORGET_PASSWORD = 1002;
    private static final int ID_USERNAME_FRAME = 1003;
    private static final int ID_USERNAME_EDIT = 1004;
    private static final int ID_PASSWORD_FRAME = 1005;
    private static final int ID_PASSWORD_EDIT = 1006;
    private static final int ID_USERNAME_ERROR_ICON = 1007;
    private static final int ID_USERNAME_ERROR_TEXT = 1008;
    private static final int ID_PASSWORD_ERROR_ICON = 1009;
    private static final int ID_PASSWORD_ERROR_TEXT = 1010;

    /**
     * <li>功能描述：获取登录状态描述， 显示登录或非登录</li>
     * 
     * @param context
     * @return LOGON_NOT_LOGGED_IN 未登录， LOGON_LOGGED_IN 登录
     */
    public static int getLogonState(Context context)
    {
        String isLogon = PrefsStore.getConfig(context, "LenovoUser", "IsLogon");
        Log.i(TAG, "isLogon: " + isLogon);
        // IsLogon is stored as a string: null or "0" gives LOGON_NOT_LOGGED_IN (1), while "1"
        // gives LOGON_LOGGED_IN (2). A non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        if (isLogon == null || Integer.valueOf(isLogon) == 0)
        {
            return LOGON_NOT_LOGGED_IN;
        }
        return LOGON_LOGGED_IN;
    }

    /**
     * <li>功能描述：获取当前用户账号类型</li>
     * 
     * @param context
     */
    public static String getAccountType(Context context)
    {
        return PrefsStore.getConfig(context, "LenovoUser", "AccountType");
    }

    /**
     * <li>功能描述：获取用户名</li>
     * 
     * @param context
     */
    public static String getUserName(Context context)
    {
        return PrefsStore.getConfig(context, "LenovoUser", "UserName");
    }

    /**
     * <li>功能描述：登录</li> 结果以USS-开始则登录失败，返回null；否则登录成功，返回结果。
     * @param username 用户名
     */
    public static String login(Context context, String username)
    {
    	
    	// Runs on the calling thread and, unlike the async variants, does not check IsLogon first.
    	// Whatever UserSessionManager.getStData2 returns decides the outcome.
    	String resultstr = UserSessionManager.getStData2(context, username);

        // Failure is detected from the first three characters, ignoring case. A result of
        // "USS-0202" sets errorCode to "202" and the method returns null, so callers read
        // getErrorCode or getErrorMessage to learn why.
        if (resultstr.substring(0, 3).equalsIgnoreCase("USS"))
        {
            errorCode = resultstr.substring(5);
            updateErrorMessage(context);
            return null;
        }
        // Success clears errorCode before updateErrorMessage runs. "" falls through to the last
        // branch there, so errorMessage becomes the psauthen_error8 text even after a success.
        errorCode = "";
        updateErrorMessage(context);
        return resultstr;
    }

    /**
     * <li>功能描述：登录</li> 
     * @param username 用户名
     * @param force 强制获取用户数据
     */
    public static String loginWithMode(Context context, String username, boolean force)
    {
    	String resultstr;
    	// force false reuses getStData2 and force true calls fetchStData. Both results then go
    	// through the same USS check and error bookkeeping as login.
    	if (force == false) {
    		resultstr = UserSessionManager.getStData2(context, username);
    	} else {
    		resultstr = UserSessionManager.fetchStData(context, username);
    	}

        if (resultstr.substring(0, 3).equalsIgnoreCase("USS"))
        {
            errorCode = resultstr.substring(5);
            updateErrorMessage(context);
            return null;
        }
        errorCode = "";
        updateErrorMessage(context);
        return resultstr;
    }

    /**
     * LpsSessionManager登录完成回调接口
     */
    public static interface LoginCallback {
        /**
         * resultstr carries the raw result, including the full "USS-..." text on failure. In
         * showPasswordConfirmDialog it is instead "" or "cancel". The async paths call this from
         * the worker thread they start, so an implementation that touches views has to move that
         * work to the UI thread itself.
         */
        public void onResult(boolean success, String resultstr);
    }

    /**
     * <li>功能描述：登录</li> 未登录时回调USS-0202
     * @param username 用户名
     * @param callback resultstr以USS-开始，则登录失败， 否则登录成功
     */
    public static void loginAsync(final Context context, final String username, 
    		final LoginCallback callback)
    {
        // The not-logged-in test runs on the caller's thread. In that case the callback fires
        // right away, before this method returns, with "USS-0202", and errorCode and errorMessage
        // are left untouched.
        String isLogon = PrefsStore.getConfig(context, "LenovoUser", "IsLogon");
        if (isLogon == null || Integer.valueOf(isLogon) == 0)
        {
        	callback.onResult(false, "USS-0202");
            return;
        }

        // 开启线程异步处理
        Thread thread = new Thread() {
            public void run()
            {
                String resultstr = UserSessionManager.getStData2(context, username);
                if (resultstr.substring(0, 3).equalsIgnoreCase("USS"))
                {
                    errorCode = resultstr.substring(5);
                    updateErrorMessage(context);
                    // The callback receives the whole result string, while errorCode keeps only
                    // the part from index 5 on.
                    callback.onResult(false, resultstr);
                } else {
	                errorCode = "";
	                updateErrorMessage(context);
	                callback.onResult(true, resultstr);
                }
            }
        };

        thread.start();
    }
    
    /**
     * <li>功能描述：登录，未登录时把登录对话框弹给用户</li>
     * resultstr以USS-开始则登录失败，否则登录成功。
     * @param username 用户名
     * @param callback 登录完成回调
     */
    public static void loginAsyncOrShowDialog(final Context context, final String username, 
    		final LoginCallback callback)
    {
        String isLogon = PrefsStore.getConfig(context, "LenovoUser", "IsLogon");
        // This is the exact inverse of loginAsync's test: logged in means IsLogon is non-null and
        // non-zero. Logged-in users get a background fetch. Otherwise the dialog is built on the
        // calling thread, which therefore has to be one that may create views.
        if (isLogon != null && Integer.valueOf(isLogon) != 0)
        {
            // 开启线程异步处理
            Thread thread = new Thread() {
                public void run()
                {
                    String resultstr = UserSessionManager.getStData2(context, username);

                    if (resultstr.substring(0, 3).equalsIgnoreCase("USS"))
                    {
                        errorCode = resultstr.substring(5);
                        updateErrorMessage(context);
                        callback.onResult(false, resultstr);
                    } else {
	                    errorCode = "";
	                    updateErrorMessage(context);
	                    callback.onResult(true, resultstr);
                    }
                }
            };

            thread.start();
        }
        else
        {
        	// The dialog reports to the same callback when a login attempt from it finishes. If
        	// the user simply leaves the dialog, the callback is never called.
        	showLoginDialog(context, username, callback);
        }
    }
    
    /**
     * <li>功能描述：登录</li> 未登录时回调USS-0202
     * @param username 用户名
     * @param callback 登录完成回调，resultstr以USS-开始，则登录失败， 否则登录成功
     * @param force 强制获取用户数据
     */
    public static void loginAsyncWithMode(final Context context, final String username, 
    		final LoginCallback callback, final boolean force)
    {
        String isLogon = PrefsStore.getConfig(context, "LenovoUser", "IsLogon");
        // Same flow as loginAsync, except that force chooses between getStData2 and fetchStData
        // inside the worker thread.
        if (isLogon == null || Integer.valueOf(isLogon) == 0)
        {
        	callback.onResult(false, "USS-0202");
            return;
        }

        // 开启线程异步处理
        Thread thread = new Thread() {
            public void run()
            {
            	String resultstr;
            	
                // The choice is made on the worker thread, so a forced fetch never blocks the
                // caller.
                if (force == false) {
                	resultstr = UserSessionManager.getStData2(context, username);
            	} else {
            		resultstr = UserSessionManager.fetchStData(context, username);
            	}
                
                if (resultstr.substring(0, 3).equalsIgnoreCase("USS"))
                {
                    errorCode = resultstr.substring(5);
                    updateErrorMessage(context);
                    callback.onResult(false, resultstr);
                } else {
	                errorCode = "";
	                updateErrorMessage(context);
	                callback.onResult(true, resultstr);
                }
            }
        };

        thread.start();
    }
    
    /**
     * <li>功能描述：登录，未登录时把登录对话框弹给用户</li>
     * resultstr以USS-开始则登录失败，否则登录成功。
     * @param username 用户名
     * @param callback 登录完成回调
     * @param force 强制获取用户数据
     */
    public static void loginAsyncOrShowDialogWithMode(final Context context, final String username, 
    		final LoginCallback callback, final boolean force)
    {
        String isLogon = PrefsStore.getConfig(context, "LenovoUser", "IsLogon");
        // Combines loginAsyncOrShowDialog with the force switch. The dialog path does not take
        // force and always ends with getStData2.
        if (isLogon != null && Integer.valueOf(isLogon) != 0)
        {
            // 开启线程异步处理
            Thread thread = new Thread() {
                public void run()
                {
                	String resultstr;
                	
                    if (force == false) {
                    	resultstr = UserSessionManager.getStData2(context, username);
                	} else {
                		resultstr = UserSessionManager.fetchStData(context, username);
                	}

                    if (resultstr.substring(0, 3).equalsIgnoreCase("USS"))
                    {
                        errorCode = resultstr.substring(5);
                        updateErrorMessage(context);
                        callback.onResult(false, resultstr);
                    } else {
	                    errorCode = "";
	                    updateErrorMessage(context);
	                    callback.onResult(true, resultstr);
                    }
                }
            };

            thread.start();
        }
        else
        {
        	showLoginDialog(context, username, callback);
        }
    }
    
    /**
     * 登录对话框，功能：登录，提供登陆进度框和注册，忘记密码的按钮事件
     * @param context
     * @param username
     * @param callback
     */
    public static void showLoginDialog(final Context context, final String username, 
    		final LoginCallback callback) {
    	
    	Resources resources;
        try {
        	// Every drawable and string of the dialog is looked up by name in the engine package.
        	// If that package cannot be resolved, the exception is printed and the method returns
        	// without showing anything or calling the callback.
        	resources = context.getPackageManager().getResourcesForApplication(ENGINE_PACKAGE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        
        //输入框
        final CEditText usernameEdit;
        final CEditText passwordEdit;
        
        final ImageView usernameErrorIcon;
        final TextView usernameErrorText;
        
        final ImageView passwordErrorIcon;
        final TextView passwordErrorText;
        
        // Root of the dialog, fixed at 1046 by 726 pixels. The pixel margins below (83 for texts,
        // 81 for input frames, 814 and 835 for the forgot-password row) are laid out against that
        // size.
        LinearLayout dialogContent = new LinearLayout(context);	
        dialogContent.setOrientation(LinearLayout.VERTICAL);	
        dialogContent.setBackgroundDrawable(resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogbg", null, null)));
        dialogContent.setLayoutParams(new LinearLayout.LayoutParams(1046, 726));
        
        //初始化顶部
	    LinearLayout login1 = new LinearLayout(context);
	    login1.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView psauthen_please = new TextView(context);
	    // getIdentifier returns 0 for a name that does not exist, and getString then throws
	    // Resources.NotFoundException. That exception is not caught here, so every psauthen_* name
	    // used must exist in the engine package.
	    psauthen_please.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/psauthen_please", null, null)));
		psauthen_please.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
	    psauthen_please.setTextColor(0xffbbbbbb);
	    login1.addView(psauthen_please);	
		
		TextView psauthen_login = new TextView(context);
	    psauthen_login.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/psauthen_login", null, null)));
		psauthen_login.setTextSize(TypedValue.COMPLEX_UNIT_PX, 72);
	    psauthen_login.setTextColor(0xffbbbbbb);
	    login1.addView(psauthen_login);	
			
		TextView psauthen_lenovoaccount = new TextView(context);
	    psauthen_lenovoaccount.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/psauthen_lenovoaccount", null, null)));
		psauthen_lenovoaccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
	    psauthen_lenovoaccount.setTextColor(0xffbbbbbb);
		login1.addView(psauthen_lenovoaccount);
		
		// Header row, 82 px tall, with an 83 px left inset that the texts below repeat so they
		// line up. Its middle text is drawn at 72 px against 30 px for its neighbours.
		LinearLayout.LayoutParams params_login1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 82);
		params_login1.leftMargin = 83;
		params_login1.topMargin = 70;
	    dialogContent.addView(login1, params_login1);
		
		//次顶部
        LinearLayout.LayoutParams params_top_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 70);
        params_top_layout.leftMargin = 83;
        params_top_layout.topMargin = 10;
        
		TextView  psauthen_text = new TextView (context);
        psauthen_text.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/psauthen_text", null, null)));
	    psauthen_text .setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        psauthen_text.setTextColor(0xffbbbbbb);
        dialogContent.addView(psauthen_text , params_top_layout);
	    
        LinearLayout.LayoutParams params_text_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_text_layout.leftMargin = 83;
        params_text_layout.topMargin = 10;
        
		TextView  psauthen_text1 = new TextView (context);
        psauthen_text1.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/psauthen_text1", null, null)));
	    psauthen_text1 .setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        psauthen_text1.setTextColor(0xffbbbbbb);
	    dialogContent.addView(psauthen_text1 , params_text_layout);
	    
	    /**====================
	     * 输入窗口
	     * =======================*/
	    
	    /*用户名输入框布局*/
        CFrameLayout username_frame = new CFrameLayout(context);
        //设置获得焦点 可点击 但不能编辑
        username_frame.setFocusableInTouchMode(true);
        // The frame itself takes focus so that D-pad navigation lands on it before the edit field.
        // Left and right point back to the frame, so horizontal keys cannot leave it, and down
        // moves to the password frame.
        username_frame.setFocusable(true);
        username_frame.setClickable(true);
        username_frame.setId(ID_USERNAME_FRAME);
        username_frame.setNextFocusLeftId(ID_USERNAME_FRAME);
        username_frame.setNextFocusRightId(ID_USERNAME_FRAME);
        username_frame.setNextFocusDownId(ID_PASSWORD_FRAME);
        	
        /*用户名输入框尺寸*/
        LinearLayout.LayoutParams params_username = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_username.leftMargin = 81;
        
	    /*用户名输入框*/
		usernameEdit = new CEditText(context);
        //设置获得焦点 可点击 可编辑
		usernameEdit.setFocusableInTouchMode(true);
		usernameEdit.setInputType(289);
        // 设置背景框      
		Drawable usernameOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE+ ":drawable/dialogtext1", null, null));
		usernameEdit.setBackgroundDrawable(usernameOldBackground);
	    usernameEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    usernameEdit.setPadding(15, 0, 15, 0);
        //字体色
        usernameEdit.setTextColor(Color.BLACK);
        usernameEdit.setTextSize(35); 
	    usernameEdit.setId(ID_USERNAME_EDIT);
	    // Right keeps focus on the edit field. Down jumps to the password frame rather than its
	    // edit field, so entering a field always passes through its frame.
	    usernameEdit.setNextFocusRightId(ID_USERNAME_EDIT);
	    usernameEdit.setNextFocusDownId(ID_PASSWORD_FRAME);
		final String usernameEditHite = resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/lenovodialog_accountTips", null, null));
		usernameEdit.setHint(usernameEditHite);
		// Prefilled from the DataCache section, not LenovoUser, so the field is empty until
		// something has stored a name there.
		usernameEdit.setText(PrefsStore.getConfig(context, "DataCache", "UserName"));
		// The edit field is 880 px wide inside the frame. The error icon is added to the same
		// frame at the right edge, so it sits on top of the field's right end.
		username_frame.addView(usernameEdit, new LinearLayout.LayoutParams(880, LinearLayout.LayoutParams.WRAP_CONTENT));

		/*用户框处理*/
		username_frame.setOnClickListener(new OnClickListener() {		
		    // A click on the frame moves focus into the edit field and places the cursor after the
		    // last character, so the user continues typing rather than overwriting.
		    public void onClick(View v) {
		    	usernameEdit.requestFocus();
		    	usernameEdit.setSelection(usernameEdit.getText().toString().length());
		    }
		});

		/*用户框监听*/
		username_frame.setOnKeyListener(new OnKeyListener() {			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key code 208 on the focused frame does the same as a click. Other keys return
				// false so that normal focus navigation still happens.
				if (keyCode == 208) {
		    		usernameEdit.requestFocus();
		    		usernameEdit.setSelection(usernameEdit.getText().toString().length());
					return true;
				}
				return false;
			}
		});
		
		//焦点改变
		username_frame.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			// The frame's focus only swaps the field background between dialogtext2 (focused) and
			// dialogtext1. The edit field's own listener further down also handles the hint and
			// validation.
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					Drawable usernameTopOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogtext2", null, null));
					usernameEdit.setBackgroundDrawable(usernameTopOldBackground);
				}else{
					Drawable usernameTopOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogtext1", null, null));
					usernameEdit.setBackgroundDrawable(usernameTopOldBackground);
				}
			}
		});

		/*用户名框错误图标*/
	    usernameErrorIcon = new ImageView(context);
	    usernameErrorIcon.setImageDrawable(resources.getDrawable(resources.getIdentifier(
	    		ENGINE_PACKAGE+":drawable/dialogtexterror", null, null)));
	    usernameErrorIcon.setId(ID_USERNAME_ERROR_ICON);
	    // The error icon and text start INVISIBLE rather than GONE, so their space is reserved and
	    // the layout does not shift when they appear.
	    usernameErrorIcon.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams params_username_error = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    params_username_error.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
	    params_username_error.rightMargin = 10;
	    username_frame.addView(usernameErrorIcon, params_username_error);

		dialogContent.addView(username_frame, params_username);
		
		/*用户名框错误信息*/
		usernameErrorText = new TextView(context);
		// Placeholder text. A resource string always replaces it before it is made visible.
		usernameErrorText.setText("usrname error");
		usernameErrorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
		usernameErrorText.setTextColor(0xff0a4447);
		usernameErrorText.setVisibility(View.INVISIBLE);
		usernameErrorText.setId(ID_USERNAME_ERROR_TEXT);
		LinearLayout.LayoutParams params_username_error_text = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params_username_error_text.gravity = Gravity.RIGHT;
		params_username_error_text.topMargin = 5;
		params_username_error_text.rightMargin = 85;
		dialogContent.addView(usernameErrorText, params_username_error_text);

		//焦点改变监听
		usernameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus clears the hint and hides any earlier error, so the field looks
				// clean while the user types.
				if(hasFocus){
					Drawable usernameTopOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogtext2", null, null));
					usernameEdit.setBackgroundDrawable(usernameTopOldBackground);
					usernameEdit.setHint("");
					
					if(usernameErrorIcon.getVisibility() == View.VISIBLE){
						usernameErrorIcon.setVisibility(View.INVISIBLE);
					}	
					if(usernameErrorText.getVisibility() == View.VISIBLE){
						usernameErrorText.setVisibility(View.INVISIBLE);
					}
				}else{
					Drawable usernameTopOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogtext1", null, null));
					usernameEdit.setBackgroundDrawable(usernameTopOldBackground);
					usernameEdit.setHint(usernameEditHite);			
					
					// On losing focus the trimmed text is validated. Empty text shows
					// lenovodialog_not_null, and text that fails
					// InputValidator.isValidPhoneOrEmail shows lenovodialog_input_emailOrPhone.
					// Valid text leaves the error views hidden, because the focus-gain branch
					// already hid them.
					String str = usernameEdit.getText().toString().trim();
					if (str.equals("")) {
						usernameErrorText.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/lenovodialog_not_null", null, null)));
						if (usernameErrorIcon.getVisibility() == View.INVISIBLE) {
							usernameErrorIcon.setVisibility(View.VISIBLE);
						}
						if (usernameErrorText.getVisibility() == View.INVISIBLE) {
							usernameErrorText.setVisibility(View.VISIBLE);
						}
					} else if (!InputValidator.isValidPhoneOrEmail(str)) {
						usernameErrorText.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/lenovodialog_input_emailOrPhone", null, null)));
						if (usernameErrorIcon.getVisibility() == View.INVISIBLE) {
							usernameErrorIcon.setVisibility(View.VISIBLE);
						}
						if (usernameErrorText.getVisibility() == View.INVISIBLE) {
							usernameErrorText.setVisibility(View.VISIBLE);
						}
					}
					
				}
			}
		});
		
		//次顶部
        LinearLayout.LayoutParams params_password_text_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_password_text_layout.leftMargin = 83;
        params_password_text_layout.topMargin = 20;
           
		TextView  psauthen_text2 = new TextView (context);
        psauthen_text2.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/psauthen_text2", null, null)));
	    psauthen_text2 .setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        psauthen_text2.setTextColor(0xffbbbbbb);
        dialogContent.addView(psauthen_text2 , params_password_text_layout);
	    
	    /**====================
	     * 输入窗口
	     * =======================*/
	    
	    /*用户密码输入框布局*/
        CFrameLayout password_frame = new CFrameLayout(context);
        //设置获得焦点 可点击 但不能编辑
        password_frame.setFocusableInTouchMode(true);
        password_frame.setFocusable(true);
        password_frame.setClickable(true);
        password_frame.setId(ID_PASSWORD_FRAME);
		// Password frame navigation: left and right stay on the frame, up goes to the username
		// frame, and down goes to the forgot-password row.
		password_frame.setNextFocusLeftId(ID_PASSWORD_FRAME);
		password_frame.setNextFocusRightId(ID_PASSWORD_FRAME);
		password_frame.setNextFocusDownId(ID_FORGET_PASSWORD);
		password_frame.setNextFocusUpId(ID_USERNAME_FRAME);
	    	    
	    /*用户密码输入框*/
		passwordEdit = new CEditText(context);
        //设置获得焦点 可点击 可编辑
		passwordEdit.setFocusableInTouchMode(true);
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
	    //字体色
		passwordEdit.setTextColor(Color.BLACK);
	    passwordEdit.setTextSize(35);
	    passwordEdit.setId(ID_PASSWORD_EDIT);
	    passwordEdit.setNextFocusRightId(ID_PASSWORD_EDIT);
	    // Up from the edit field returns to the username frame, not its edit field, matching the
	    // way fields are entered.
	    passwordEdit.setNextFocusUpId(ID_USERNAME_FRAME);
	    passwordEdit.setInputType(385);
	    // 设置背景框 焦点
		Drawable passwordOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogtext1", null, null));
		passwordEdit.setBackgroundDrawable(passwordOldBackground);
		// Registered here, not next to the username field, because it refers to passwordEdit,
		// which only now exists. IME_ACTION_NEXT moves to the password field, and every action
		// returns true, so the username field consumes all editor actions.
		usernameEdit.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_NEXT){
					passwordEdit.requestFocus();
				} 
				return true;
			}
		});
		password_frame.addView(passwordEdit, new LinearLayout.LayoutParams(880, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		/*密码错误图标*/
	    passwordErrorIcon = new ImageView(context);
	    passwordErrorIcon.setImageDrawable(resources.getDrawable(resources.getIdentifier(
	    		ENGINE_PACKAGE+":drawable/dialogtexterror", null, null)));
	    passwordErrorIcon.setId(ID_PASSWORD_ERROR_ICON);
	    passwordErrorIcon.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams params_password_error = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    params_password_error.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
	    params_password_error.rightMargin = 10;
	    password_frame.addView(passwordErrorIcon, params_password_error);	
	    
	    /*密码输入框处理*/
		password_frame.setOnClickListener(new OnClickListener() {		
		    // Same click forwarding as the username frame: focus goes into the field with the
		    // cursor at the end.
		    public void onClick(View v) {
		    	passwordEdit.requestFocus();
		    	passwordEdit.setSelection(passwordEdit.getText().toString().length());
		    }
		});
		
		/*密码输入框监听*/
		password_frame.setOnKeyListener(new OnKeyListener() {			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Same handling of key code 208 as the username frame. Other keys fall through to
				// normal navigation.
				if (keyCode == 208) {
		    		passwordEdit.requestFocus();
		    		passwordEdit.setSelection(passwordEdit.getText().toString().length());
					return true;
				}
				return false;
			}
		});
		
		//焦点改变
		password_frame.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					Drawable usernameDownOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogtext2", null, null));
					passwordEdit.setBackgroundDrawable(usernameDownOldBackground);
				}else{
					Drawable usernameDownOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogtext1", null, null));
					passwordEdit.setBackgroundDrawable(usernameDownOldBackground);
				}
			}
		});
		
        LinearLayout.LayoutParams params_password = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_password.leftMargin = 81;
		
		//添加输入框	
		dialogContent.addView(password_frame, params_password);
		
		/*密码输入框错误信息*/
		passwordErrorText = new TextView(context);
		passwordErrorText.setText("password error");
		passwordErrorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        passwordErrorText.setTextColor(0xff0a4447);
		passwordErrorText.setVisibility(View.INVISIBLE);
		passwordErrorText.setId(ID_PASSWORD_ERROR_TEXT);
		LinearLayout.LayoutParams params_password_error_text = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params_password_error_text.gravity = Gravity.RIGHT;
		params_password_error_text.topMargin = 5;
		params_password_error_text.rightMargin = 85;
		dialogContent.addView(passwordErrorText, params_password_error_text);

		//焦点改变监听
		passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					Drawable passwordDownOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogtext2", null, null));
					passwordEdit.setBackgroundDrawable(passwordDownOldBackground);
					if(passwordErrorIcon.getVisibility() == View.VISIBLE){
						passwordErrorIcon.setVisibility(View.INVISIBLE);
					}	
					if(passwordErrorText.getVisibility() == View.VISIBLE){
						passwordErrorText.setVisibility(View.INVISIBLE);
					}
				}else{
					Drawable passwordDownOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogtext1", null, null));
					passwordEdit.setBackgroundDrawable(passwordDownOldBackground);
					
					// Unlike the username, the password is not trimmed. Empty text shows
					// lenovodialog_not_null, and text that fails InputValidator.isValidUsername
					// shows lenovodialog_input_4_20_char.
					String str = passwordEdit.getText().toString();
					if (str.equals("")) {
						passwordErrorText.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/lenovodialog_not_null", null, null)));
						if (passwordErrorIcon.getVisibility() == View.INVISIBLE) {
							passwordErrorIcon.setVisibility(View.VISIBLE);
						}
						if (passwordErrorText.getVisibility() == View.INVISIBLE) {
							passwordErrorText.setVisibility(View.VISIBLE);
						}
					} else if (!InputValidator.isValidUsername(str)) {
						passwordErrorText.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/lenovodialog_input_4_20_char", null, null)));
						if (passwordErrorIcon.getVisibility() == View.INVISIBLE) {
							passwordErrorIcon.setVisibility(View.VISIBLE);
						}
						if (passwordErrorText.getVisibility() == View.INVISIBLE) {
							passwordErrorText.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		
		/*忘记密码*/
		CLinearLayout forget_layout = new CLinearLayout(context);
        // A focusable container holding the label and an underline image. The underline is visible
        // only while the row has focus, which is the row's only focus cue.
        forget_layout.setFocusableInTouchMode(true);
        forget_layout.setOrientation(LinearLayout.VERTICAL);
        forget_layout.setFocusable(true);
        forget_layout.setClickable(true);
        forget_layout.setId(ID_FORGET_PASSWORD);
        forget_layout.setNextFocusUpId(ID_PASSWORD_FRAME);

        LinearLayout.LayoutParams params_forget_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left margins of 814 and 835 px place the label and its underline near the right side of
        // the 1046 px dialog.
        params_forget_layout.leftMargin = 814;
		
		TextView  psauthen_text6 = new TextView (context);
	    psauthen_text6.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/psauthen_text6", null, null)));
		psauthen_text6.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        psauthen_text6.setTextColor(0xffbbbbbb);
        forget_layout.addView(psauthen_text6 , params_forget_layout);

        LinearLayout.LayoutParams params_forget_lenovolayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_forget_lenovolayout.leftMargin = 835;
		
		final ImageView forget_lenovoline = new ImageView(context);
		forget_lenovoline.setImageDrawable(resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogline", null, null)));
		forget_lenovoline.setVisibility(View.INVISIBLE);
        forget_layout.addView(forget_lenovoline , params_forget_lenovolayout);

		forget_layout.setOnFocusChangeListener(new OnFocusChangeListener() {         
			public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus){
						forget_lenovoline.setVisibility(View.VISIBLE);
                    }else{
                    	forget_lenovoline.setVisibility(View.INVISIBLE);
                    }
			    }
            });

		forget_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only broadcasts the action string. The dialog stays open and no callback is
				// made, so the receiver of the broadcast handles the rest.
				Intent intent = new Intent("lenovo.intent.action.ACCOUNT_FIND_PASSWORD");
		        context.sendBroadcast(intent);
			}
		});

		LinearLayout.LayoutParams params_forget = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params_forget.bottomMargin = 5;
	    dialogContent.addView(forget_layout, params_forget);
	    
		// Closes the vertical chain: username frame, password frame, forgot-password row, with up
		// from the row leading back to the password frame.
		passwordEdit.setNextFocusDownId(ID_FORGET_PASSWORD);
	    
	    /**====================
	     * 底部按钮窗口
	     * =======================*/
		final Dialog dialog = new Dialog(context);

        LinearLayout dialogbutton = new LinearLayout(context);
        dialogbutton.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params_dialogbutton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params_dialogbutton.leftMargin = 23;
		params_dialogbutton.rightMargin = 23;
		params_dialogbutton.bottomMargin = 20;

		// Width 0 with weight 1.0 splits the row evenly between the login and register buttons,
		// each 110 px tall.
		LinearLayout.LayoutParams params_button = new LinearLayout.LayoutParams(0, 110, 1.0f);		
	     
	    /*登录按键*/
	    CButton cbutton_login = new CButton(context);
	    //设置获得焦点 可点击 可编辑
	    cbutton_login.setFocusableInTouchMode(true);
	    cbutton_login.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/psauthen_text3", null, null)));
	    cbutton_login.setTextSize(40);
		cbutton_login.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    cbutton_login.setPadding(60, 0, 0, 0);
             
	    cbutton_login.setTextColor(0xffbbbbbb);
	    // 设置背景框 焦点
	    cbutton_login.setId(ID_LOGIN_BUTTON);
		cbutton_login.setBackgroundDrawable(resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogbtn1", null, null)));

		cbutton_login.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
			        // Submission is refused while either error text is visible, that is, while the
			        // last focus-loss check of a field failed. No message is shown for the
			        // refusal.
			        if(usernameErrorText.getVisibility() == View.VISIBLE || passwordErrorText.getVisibility() == View.VISIBLE){
						return;
					}
			        // A non-cancelable progress dialog covers the network call. The worker thread
			        // dismisses it right after UserSessionManager.login returns, before either
			        // result is checked.
			        final ProgressDialog progress = new ProgressDialog(context);
                    String packageName = ENGINE_PACKAGE;
			        progress.setMessage(resources.getString(resources.getIdentifier(packageName + ":string/psauthen_progress", null, null)));
			        progress.setTitle("");
			        progress.setIndeterminate(true);
			        progress.setCancelable(false);
			        progress.show();
			        // The field values are read on the UI thread before the worker starts, so the
			        // thread never touches the edit views.
			        final String inputUsername = usernameEdit.getText().toString();
			        final String inputPassword = passwordEdit.getText().toString();
			        
			        Thread thread = new Thread() {
			            public void run()
			            {
			            	// Login takes two steps. First UserSessionManager.login runs with the
			            	// typed name and password, then getStData2 runs with the username
			            	// argument passed to showLoginDialog. A USS result at either step
			            	// reports failure and returns early, leaving the dialog open for
			            	// another try.
			            	String resultstr = UserSessionManager.login(context, inputUsername, inputPassword);
			            	progress.dismiss();
			            	
			                if (resultstr.substring(0, 3).equalsIgnoreCase("USS"))
			                {
			                    errorCode = resultstr.substring(5);
			                    updateErrorMessage(context);
			                    callback.onResult(false, resultstr);
			                    return;
			                }
			                
			            	resultstr = UserSessionManager.getStData2(context, username);
			                if (resultstr.substring(0, 3).equalsIgnoreCase("USS"))
			                {
			                    errorCode = resultstr.substring(5);
			                    updateErrorMessage(context);
			                    callback.onResult(false, resultstr);
			                    return;
			                }
			                
			                errorCode = "";
			                updateErrorMessage(context);
			                // The dialog is dismissed only after both steps succeed, from this
			                // worker thread, and before the callback runs.
			                dialog.dismiss();			                
			                callback.onResult(true, resultstr);
			            }
			        };

			        thread.start();					
				}
			});

		cbutton_login.setOnFocusChangeListener(new OnFocusChangeListener() {			
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Focus swaps the text colour and background: black text on dialogbtn2 while
					// focused, grey 0xffbbbbbb on dialogbtn1 otherwise.
					cbutton_login.setTextColor(Color.BLACK);
					Drawable passwordOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogbtn2", null, null));
					v.setBackgroundDrawable(passwordOldBackground);
				}else{
					cbutton_login.setTextColor(0xffbbbbbb);
					Drawable passwordOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogbtn1", null, null));
					v.setBackgroundDrawable(passwordOldBackground);
				}
			}
		});
		
		dialogbutton.addView(cbutton_login , params_button);
	     	     	     	    
	    /*
	     * 免费注册
	     */
	    CButton cbutton_register = new CButton(context);
	    //设置获得焦点 可点击 可编辑
	    cbutton_register.setFocusableInTouchMode(true);
	    cbutton_register.setText(resources.getString(resources.getIdentifier(ENGINE_PACKAGE + ":string/psauthen_text4", null, null)));
	    // 设置背景框 焦点    
		cbutton_register.setId(ID_REGISTER_BUTTON);    
	    cbutton_register.setTextSize(40);
		cbutton_register.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    cbutton_register.setPadding(60, 0, 0, 0);
	    cbutton_register.setTextColor(0xffbbbbbb);
	    // Up from the register button goes to the forgot-password row. The login button sets no up
	    // target and relies on default focus search.
	    cbutton_register.setNextFocusUpId(ID_FORGET_PASSWORD);
		cbutton_register.setBackgroundDrawable(resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogbtn3", null, null)));

		cbutton_register.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	//使用隐式跳转
		    	Intent intent = new Intent("lenovo.intent.action.ACCOUNT_REGISTER");
		    	context.sendBroadcast(intent);
		    }
		});

		cbutton_register.setOnFocusChangeListener(new OnFocusChangeListener() {			
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Same focus styling as the login button, using dialogbtn4 for focused and
					// dialogbtn3 for unfocused.
					cbutton_register.setTextColor(Color.BLACK);
					Drawable passwordOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogbtn4", null, null));
					v.setBackgroundDrawable(passwordOldBackground);
				}else{
					cbutton_register.setTextColor(0xffbbbbbb);
					Drawable passwordOldBackground = resources.getDrawable(resources.getIdentifier(ENGINE_PACKAGE + ":drawable/dialogbtn3", null, null));
					v.setBackgroundDrawable(passwordOldBackground);
				}
			}
		});
		
		dialogbutton.addView(cbutton_register , params_button);    
	    
		dialogContent.addView(dialogbutton, params_dialogbutton);

		// Shown first, then the window background is made transparent so that only dialogContent's
		// dialogbg drawable appears. The content is then attached at the same 1046 by 726 size it
		// was given.
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.addContentView(dialogContent, new LinearLayout.LayoutParams(1046, 726));
    }
    
    /*隐私验证对话框*/
	public static void showPasswordConfirmDialog(final Context context, 
			final LoginCallback callback) {
    	String packageName;
    	Resources resources;
        try {
        	PackageManager pm = context.getPackageManager();
        	// Unlike showLoginDialog, strings here come from the package that getPackageName
        	// picks. A lookup failure returns without showing anything or calling back.
        	packageName = getPackageName(context);
        	resources = pm.getResourcesForApplication(packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }   
			
        LinearLayout activateContent = new LinearLayout(context);
        
        activateContent.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.topMargin = 5;
        
        TextView tip2 = new TextView(context);
        tip2.setText(resources.getString(resources.getIdentifier(packageName 
        		+ ":string/psauthen_text11", null, null )));
        activateContent.addView(tip2, params);
        
        // The stored name is shown as context and passed to the forgot-password screen.
        // String.valueOf turns a missing name into the text "null".
        final String username = PrefsStore.getConfig(context, "LenovoUser", "UserName");
        TextView tip3 = new TextView(context);
        tip3.setText(username);
        activateContent.addView(tip3, params);
        
        TextView tip4 = new TextView(context);
        tip4.setText(resources.getString(resources.getIdentifier(packageName 
        		+ ":string/psauthen_text12", null, null )));
        activateContent.addView(tip4, params);
        
        final EditText password = new EditText(context);
        password.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
        password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        activateContent.addView(password, params);
        
        Button forget = new Button(context);
        forget.setText(resources.getString(resources.getIdentifier(packageName 
        		+ ":string/psauthen_text6", null, null )));
		forget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				
	        	String packageName = getPackageName(context);
		        // Starts a fixed activity class inside whichever package getPackageName picked, so
		        // that package has to contain it.
		        intent.setClassName(packageName, "com.lenovo.leos.pushsetting.PsForgetPasswdActivity");
		        intent.putExtra("username", String.valueOf(username));
		        context.startActivity(intent);
			}
		});
        activateContent.addView(forget, params);
            
        // Non-cancelable, so the back key does not close it. The user has to press one of the two
        // buttons, and both report to the callback.
        new AlertDialog.Builder(context).setTitle(resources.getString(resources.getIdentifier(packageName 
        		+ ":string/psauthen_text10", null, null ))).setCancelable(false).setView(activateContent).setPositiveButton(resources.getString(resources.getIdentifier(packageName 
                		+ ":string/psauthen_text13", null, null )), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            	// The typed text is compared with the Password entry in the LenovoUser section. A
            	// match gives onResult(true, ""), and anything else gives onResult(false, "").
            	// errorCode is cleared either way and errorMessage is not recomputed.
            	String input = password.getText().toString();
            	String accountPassword = PrefsStore.getConfig(context, "LenovoUser", "Password");
            	if(input.equals(accountPassword)) {
	                errorCode = "";
	                callback.onResult(true, "");
            	} else {
	                errorCode = "";
	                callback.onResult(false, "");
            	}
            }

 
        }).setNegativeButton(resources.getString(resources.getIdentifier(packageName 
        		+ ":string/psauthen_text14", null, null )),
            		new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id) 
                {
	                // A cancel is told apart from a wrong password only by the "cancel" string
	                // passed to the callback.
	                errorCode = "";
	                callback.onResult(false, "cancel");
                }
            }
        ).create().show();
	}

	/**
     * <li>功能描述：更新当前错误信息</li>
     * @param context
     */
    private static void updateErrorMessage(Context context)
    {
        String packageName;
        Resources r;
        try {
        	PackageManager pm = context.getPackageManager();
        	// getPackageName lists every installed package, so each login result also costs a full
        	// package query. If resources cannot be loaded, errorMessage keeps its old value.
        	packageName = getPackageName(context);
        	r = pm.getResourcesForApplication(packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        
        // Maps errorCode to a string resource. "-1" goes to psauthen_error1, "202" to
        // psauthen_error2, "100", "103" and "135" to psauthen_error3, "101" to psauthen_error4,
        // "105" to psauthen_error5, "111" to psauthen_error6 and "151" to psauthen_error7. "200",
        // "" and every other code go to psauthen_error8.
        if (errorCode.equalsIgnoreCase("-1"))
        {
            errorMessage = r.getString(r.getIdentifier(packageName + ":string/psauthen_error1", null, null));
        }
        else if (errorCode.equalsIgnoreCase("101"))
        {
            errorMessage = r.getString(r.getIdentifier(packageName + ":string/psauthen_error4", null, null));
        }
        else if (errorCode.equalsIgnoreCase("100") || errorCode.equalsIgnoreCase("103")
                || errorCode.equalsIgnoreCase("135"))
        {
            errorMessage = r.getString(r.getIdentifier(packageName + ":string/psauthen_error3", null, null));
        }
        else if (errorCode.equalsIgnoreCase("105"))
        {
            errorMessage = r.getString(r.getIdentifier(packageName + ":string/psauthen_error5", null, null));
        }
        else if (errorCode.equalsIgnoreCase("111"))
        {
            errorMessage = r.getString(r.getIdentifier(packageName + ":string/psauthen_error6", null, null));
        }
        else if (errorCode.equalsIgnoreCase("151"))
        {
            errorMessage = r.getString(r.getIdentifier(packageName + ":string/psauthen_error7", null, null));
        }
        else if(errorCode.equalsIgnoreCase("200")) {
        	errorMessage = r.getString(r.getIdentifier(packageName + ":string/psauthen_error8", null, null));
        }
        else if(errorCode.equalsIgnoreCase("202")) {
        	errorMessage = r.getString(r.getIdentifier(packageName + ":string/psauthen_error2", null, null));
        }
        else
        {
            errorMessage = r.getString(r.getIdentifier(packageName + ":string/psauthen_error8", null, null));
        }
    }

    /**
     * <li>功能描述：获取错误码</li>
     */
    public static String getErrorCode()
    {
        // Last code stored by any login path: "" after a success, the text after "USS-x" after a
        // failure, and null before any call.
        return errorCode;
    }

    /**
     * <li>功能描述：获取错误信息</li>
     */
    public static String getErrorMessage()
    {
        // The message derived from that code. After a success it is the psauthen_error8 text, so
        // decide success from the callback flag or from a null return, not from this message.
        return errorMessage;
    }
    
    /**
     * 查找是否安装了com.lenovo.leos.pushsetting
     * @param context 当前上下文
     * @return 已安装则返回com.lenovo.leos.pushsetting，否则返回com.lenovo.leos.pushengine
     */
    private static String getPackageName(Context context) {
    	PackageManager pm = context.getPackageManager();
    	System.out.println(pm + "================1====");
    	
    	System.out.println("64===============2=====");
    	// Lists every installed package and sets ret once SETTING_PACKAGE appears among their
    	// package names.
    	List<PackageInfo> lst = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
    	
    	System.out.println("64===============3=====");
    	Iterator<PackageInfo> ir = lst.iterator();
    	boolean ret = false;
    	System.out.println("64===============4=====");
    	while(ir.hasNext()) {
    		String info = ir.next().packageName;
    		if(info.equals(SETTING_PACKAGE)) {
    			ret = true;
    		} else if(info.equals(SETTING_PACKAGE)) {
    			break;
    		}
    	}
    	
    	// The settings package wins whenever it is installed, and the engine package is the
    	// fallback. Either one has to hold every psauthen_* string looked up through this method.
    	return ret ? SETTING_PACKAGE : ENGINE_PACKAGE;
    }

    // Forms under which the pay, account and push callers use the calls above.
    public static int getLoginState(Context context) { return getLogonState(context); }
    /**
     * Three names for the same synchronous call. realm is passed as the username to loginWithMode,
     * and the result is null on failure.
     */
    public static String getSessionToken(Context context, String realm, boolean force) { return loginWithMode(context, realm, force); }
    public static String refreshSt(Context context, String realm, boolean force) { return loginWithMode(context, realm, force); }
    public static String getToken(Context context, String realm, boolean force) { return loginWithMode(context, realm, force); }
    /**
     * Asynchronous login that shows the login dialog when the user is not logged in.
     */
    public static void login(Context context, String realm, LoginCallback callback, boolean force) { loginAsyncOrShowDialogWithMode(context, realm, callback, force); }
    /**
     * Asynchronous check that reports "USS-0202" instead of showing a dialog when the user is not
     * logged in.
     */
    public static void loginCheck(Context context, String realm, LoginCallback callback, boolean force) { loginAsyncWithMode(context, realm, callback, force); }
    /**
     * Returns the last errorMessage, whichever call set it. The not-logged-in branch of
     * loginAsyncWithMode does not update it, so this may describe an earlier result.
     */
    public static String getNotLoggedInMessage() { return getErrorMessage(); }
}
