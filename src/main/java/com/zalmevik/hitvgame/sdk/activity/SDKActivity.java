/*
 * A transparent bridge activity that runs a single request, chosen by the integer "REQUEST" extra
 * on its launching intent, and then closes itself. Login, payment and the security center are each
 * started for a result. onActivityResult turns that result into calls on the static callbacks held
 * in SdkConfig. A successful login is not reported straight away: the token is reloaded in the
 * background, and the answer comes either from TokenManager calling onResult through the static
 * TokenManager.tokenListener, or from a 10 second timeout posted to mHandler. Both paths end in
 * checkLogin, which reports, clears the listener and finishes the activity.
 */
package com.zalmevik.hitvgame.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zalmevik.hitvgame.sdk.PayResultCodes;
import com.zalmevik.hitvgame.sdk.callback.SimpleCallback;
import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.hitvgame.sdk.pay.BackgroundTask;
import com.zalmevik.hitvgame.sdk.pay.PayLog;
import com.zalmevik.hitvgame.sdk.pay.TokenManager;
import com.zalmevik.hitvgame.sdk.params.SdkUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SDKActivity extends Activity implements SimpleCallback {

	/**
	 * Values of the "REQUEST" extra. A missing extra reads as 0, which matches no case, so
	 * onResume then does nothing.
	 */
	public static final int REQUEST_LOGIN = 1;
	public static final int REQUEST_PAY = 2;
	public static final int REQUEST_AD = 3;
	public static final int REQUEST_SECURITY = 4;
	private static final int MSG_CHECK_LOGIN = 0x66;
	private static final int MSG_ACCOUNT_CHANGE = 0x67;
	private Intent intent;
	/**
	 * Set once the sign-on activity has been launched. onResume runs again when that activity
	 * returns, and this flag stops a second login from starting.
	 */
	private boolean loginStarted = false;
	/**
	 * Created lazily by showLoading and dismissed in onDestroy.
	 */
	ProgressDialog2 loadingDialog;

	/**
	 * Created during construction, so it is bound to the activity's main looper. Both messages
	 * therefore run checkLogin on the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHECK_LOGIN:
				checkLogin("CHECKLOGIN");
				break;
			case MSG_ACCOUNT_CHANGE:
				checkLogin("ONACCOUNT_CHANGE");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SdkUtils.getResourceId("common_layout", "layout"));
		intent = getIntent();
		PayLog.debug(SdkConfig.TAG, "SDKActivity ::onCreate!!!");

	}

	@Override
	protected void onResume() {
		super.onResume();
		PayLog.debug(SdkConfig.TAG, "SDKActivity ::onResume!!!");
		// onResume runs every time the activity returns to the foreground, so each request must
		// cope with being dispatched more than once.
		int request = intent.getIntExtra("REQUEST", 0);
		PayLog.debug(SdkConfig.TAG, "SDKActivity ::REQUEST:" + request);
		switch (request) {
		case REQUEST_LOGIN:
			if (!loginStarted) {
				startLogin();
			}
			break;
		case REQUEST_PAY:
			startPay();
			break;
		case REQUEST_AD:
			showAd();
			break;
		case REQUEST_SECURITY:
			openSecurityCenter();
			break;
		}

	}

	private void openSecurityCenter() {
		Intent intent = new Intent();
		// The security screen is started in a new task. Its result comes back as REQUEST_SECURITY.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("com.ju.my.ui.SecurityActivity");
		startActivityForResult(intent, REQUEST_SECURITY);
	}

	private void startLogin() {
		PayLog.debug(SdkConfig.TAG, "SDKActivity ::toLogin!!!");
		// This activity is registered as the static token listener before sign-on starts. onResult
		// then fires when TokenManager reports a token change, and the listener is cleared again
		// in checkLogin or onDestroy.
		TokenManager.tokenListener = this;
		Intent intent = new Intent("com.zalmevik.hitv.hicloud.account.SIGNON");
		Bundle bundle = new Bundle();
		bundle.putString("AppKey", SdkConfig.appKey);
		bundle.putString("AppSecret", SdkConfig.userId);
		bundle.putBoolean("isShowHistory", true);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_LOGIN);
		loginStarted = true;
	}

	private void startPay() {
		PayLog.debug(SdkConfig.TAG, "SDKActivity ::startPay!!!");
		// The payment activity is targeted by both action and package, and it receives every extra
		// of the launching intent unchanged. When the payment package is missing, the market page
		// is opened instead and no result comes back here.
		if (SdkUtils.isPackageInstalled(SdkConfig.PAYMENT_PACKAGE)) {
			Intent intent = new Intent();
			intent.setAction("com.zalmevik.hitv.payment.QC");
			intent.setPackage(SdkConfig.PAYMENT_PACKAGE);
			intent.putExtras(this.intent.getExtras());
			startActivityForResult(intent, REQUEST_PAY);
		} else {
			SdkUtils.openHiMarket(SdkConfig.PAYMENT_PACKAGE);
		}

	}

	private void showAd() {
		PayLog.debug(SdkConfig.TAG, "SDKActivity ::showAd!!!");
		// The ad image is read from the path in "adFilePath". If it cannot be loaded, the stack
		// trace is printed and the view stays empty; a missing file gives a null bitmap.
		String adFilePath = intent.getStringExtra("adFilePath");
		ImageView imageView = (ImageView) findViewById(SdkUtils.getResourceId("imageView", "id"));
		try {
			Bitmap bitmap = SdkUtils.loadBitmap(adFilePath);
			imageView.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 定时器
		new Timer().schedule(new TimerTask() {
			public void run() {
				SDKActivity.this.finish();
			}
		}, 3000);

	}

	/**
	 * Every branch ends in finish(), except a successful login, which returns early and leaves the
	 * activity open until checkLogin runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PayLog.info(SdkConfig.TAG, "SDKActivity ::onActivityResult requestCode:" + requestCode + ",resultCode:"
				+ resultCode);
		switch (requestCode) {
		case REQUEST_PAY:
			// Payment results go to SdkConfig.loginCallback. Success requires RESULT_OK together
			// with a payResult of "SUCCESS" or "TRADE_SUCCESS", and then all result extras are
			// copied and forwarded. RESULT_OK with any other payResult, or with no data, reports
			// "payFail". Any other result code reports "payCancel".
			if (SdkConfig.loginCallback != null) {
				if (resultCode == Activity.RESULT_OK) {
					if (data != null
							&& ("SUCCESS".equals(data.getStringExtra("payResult")) || "TRADE_SUCCESS".equals(data
									.getStringExtra("payResult")))) {
						Bundle bundle = new Bundle();
						bundle.putAll(data.getExtras());
						SdkConfig.loginCallback.onBundleReceived(bundle);
					} else {
						SdkConfig.loginCallback.onAccountEvent("payFail", resultCode);
					}
				} else {
					SdkConfig.loginCallback.onAccountEvent("payCancel", resultCode);
				}
			} else {
				PayLog.error(SdkConfig.TAG, "SDKActivity ::REQUEST_PAY callback is null!!!");
			}
			break;
		case REQUEST_SECURITY:
			if (resultCode == Activity.RESULT_OK) {
				if (SdkConfig.newCustomerCallback != null) {
					Bundle bundle = new Bundle();
					bundle.putString("Result", "SUCCESS");
					// The customer info is reloaded on a separate thread. The SUCCESS bundle is
					// sent straight after start(), without waiting for that load to finish.
					new Thread() {

						public void run() {
							TokenManager.loadCustomerInfo();
						};

					}.start();
					SdkConfig.newCustomerCallback.onBundleReceived(bundle);
				}

			} else {
				if (SdkConfig.newCustomerCallback != null) {
					SdkConfig.newCustomerCallback.onAccountEvent("FAIL", resultCode);
				}
			}
			break;
		case REQUEST_LOGIN:
			PayLog.info(SdkConfig.TAG, "SDKActivity ::REQUEST_LOGIN!!!" + resultCode);
			/**
			 * 当AccountCode为-1时，表示登陆成功
			 */
			if (resultCode == Activity.RESULT_OK) {
				// The loading dialog stays up until checkLogin hides it.
				showLoading(true);
				// read the new sign-in; TokenManager.tokenListener then reports the change
				new BackgroundTask() {
					@Override
					protected void runInBackground() {
						TokenManager.loadToken();
					}
				}.execute();
				// This is the timeout. If TokenManager has not called onResult within 10000 ms,
				// checkLogin runs anyway and reports whatever state SdkConfig holds.
				mHandler.sendEmptyMessageDelayed(MSG_CHECK_LOGIN, 10000);
				return;
			} else {
				if (SdkConfig.accountCallback != null) {
					SdkConfig.accountCallback.onAccountEvent("login cancle", PayResultCodes.ERROR_CANCEL);
				}
			}
			break;
		}
		finish();
	}

	/**
	 * 由CHECKLOGIN或ONACCOUNT_CHANGE消息触发
	 */
	private void checkLogin(String tag) {
		// Login counts as successful only when SdkConfig.lastErrorCode is 1 and statusCallback is
		// set. The customer and subscriber ids are turned into strings by concatenating them with
		// "". Every other state reports ERROR_NOT_LOGIN.
		PayLog.info(SdkConfig.TAG, tag + ",SDKActivity ::checkLogin!!!");
		if (SdkConfig.accountCallback != null) {
			if (SdkConfig.lastErrorCode == 1 && SdkConfig.statusCallback != null) {
				PayLog.debug(SdkConfig.TAG, "login ::true!!!");
				Bundle bundle = new Bundle();
				bundle.putString("Token", SdkConfig.statusCallback.getToken());
				bundle.putString("Name", SdkConfig.statusCallback.getName());
				bundle.putString("CustomerId", SdkConfig.statusCallback.getCustomerId() + "");
				bundle.putString("SubscriberId", SdkConfig.statusCallback.getSubscriberId() + "");
				SdkConfig.accountCallback.onBundleReceived(bundle);
			} else {
				PayLog.info(SdkConfig.TAG, tag + ",login fail or no login!!!");
				SdkConfig.accountCallback.onAccountEvent("login fail or no login", PayResultCodes.ERROR_NOT_LOGIN);
			}
		} else {
			PayLog.error(SdkConfig.TAG, tag + ",loginCallBack is null!!!");
		}
		// The static listener is cleared so that TokenManager no longer calls back into this
		// activity once it finishes.
		TokenManager.tokenListener = null;
		showLoading(false);
		finish();
	}

	@Override
	protected void onDestroy() {
		PayLog.info(SdkConfig.TAG, "SDKActivity ::onDestroy!!!");
		// Only a login run registers the listener and posts the timeout, so only then are both
		// removed. Without this, a finished activity could be called back later.
		if (loginStarted) {
			mHandler.removeCallbacksAndMessages(null);
			TokenManager.tokenListener = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onResult(String data) {
		// Removing all pending messages cancels the 10 second timeout, so checkLogin runs once, at
		// once. Posting through mHandler keeps checkLogin on the main thread, whichever thread
		// calls onResult.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessage(MSG_ACCOUNT_CHANGE);
	}

	/**
	 * 显示和隐藏等待框
	 */
	private void showLoading(boolean show) {
		// The dialog is created on first use with this activity as its context. Later calls reuse
		// it.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog2(SDKActivity.this);
		}
		if (show) {
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
		}
	}

}
