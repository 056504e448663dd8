/*
 * Connects an app to two remote services in PAY_SERVICE_PACKAGE through Android service binding,
 * and forwards payment, recharge, balance, order-query and pay requests to them. The four
 * ILepayService operations follow the same steps. Each one checks its arguments, stores a
 * PayRequest in pendingRequests under its operation name, checks that the package is installed and
 * that a session host is available, then makes the blocking binder call on a new thread. Their
 * results come back through the shared RpcResultObserver, which posts them to handler so that
 * dispatchResult can build a result object for the stored PaymentCallback. Those four operations
 * need bindLepayService or ensureLepayService to have connected first, while pay connects on
 * demand through ensurePayService and reports to an IPayObserver. All state is static, so the
 * whole process shares one connection per service and one pending request per operation name.
 */
package com.lenovo.leos.payclient;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.leos.pay.ILepayRPCObserver;
import com.lenovo.leos.pay.ILepayService;
import com.lenovo.leos.pay.IPayObserver;
import com.lenovo.leos.pay.IPayService;
import com.lenovo.leos.payment.result.AccountResult;
import com.lenovo.leos.payment.result.ErrorCodeResult;
import com.lenovo.leos.payment.result.OrderResult;
import com.lenovo.leos.push.LpsSessionManager;

import java.util.HashMap;

public class LepayServiceConnectionUtil {

	private static final String TAG = "PK_LEPAYMENT";
	/**
	 * Host name passed to LpsSessionManager.loginWithMode by getServiceHost.
	 */
	private static final String APP_STORE_HOST = "appstore.lps.lenovo.com";
	/**
	 * Every bind Intent is pinned to this package with setPackage, and the four ILepayService
	 * operations check that it is installed before calling.
	 */
	private static final String PAY_SERVICE_PACKAGE = "com.lenovo.leos.pushengine";
	/**
	 * Holds only the most recently shown dialog; mHandler dismisses whichever dialog this refers
	 * to when a worker posts what 1.
	 */
	private static ProgressDialog progressDialog;
	/**
	 * Set by lepayConnection on connect and set to null on disconnect or by resetConnections;
	 * while it is null the four ILepayService operations report PAY_0100.
	 */
	private static ILepayService leopayClient;
	/**
	 * Used only by pay; it is filled through payConnection and set to null the same way as
	 * leopayClient.
	 */
	private static IPayService payClient;
	/**
	 * Message code for handler that makes redoRequest replay a stored request.
	 */
	private static final int MSG_REDO = 10;
	/**
	 * When true, each operation shows a non-cancellable progress dialog before its remote call.
	 */
	private static boolean showProgress = true;
	private static final int MSG_RESULT = 11;

	/**
	 * These operation names serve three purposes: keys in pendingRequests, the method name sent to
	 * the service, and the business names that dispatchResult and redoRequest match on.
	 */
	private static final String PAYMENT_METHOD = "payment";
	private static final String PAY = "pay";
	private static final String GET_BALANCE_METHOD = "getBalance";
	private static final String RECHARGE_METHOD = "reCharge";
	private static final String QUERY_ORDER_METHOD = "queryOrderInfo";
	/**
	 * Filled lazily by getRpcObserver, so every remote call registers the same observer instance.
	 */
	public static RpcResultObserver rpcObserver;
	/**
	 * Holds one slot per operation name, so a second call of the same operation before its result
	 * arrives replaces the first request and its callback.
	 */
	public static HashMap<String, PayRequest> pendingRequests = new HashMap<String, PayRequest>();
	/**
	 * Static counter shared by every operation and decremented on each DeadObjectException.
	 * Starting from 3, the first two dead-object failures retry, and the third reports PAY_0100.
	 */
	private static int retryCount = 3;

	/**
	 * Both handlers use the no-argument Handler constructor, so they run on the looper of the
	 * thread that first loads this class; binder and worker threads post here instead of touching
	 * dialogs directly.
	 */
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "handleMessage msg.what:" + msg.what);
			switch (msg.what) {
			case MSG_REDO:
				redoRequest(msg.getData());
				break;
			case MSG_RESULT:
				dispatchResult(msg.getData());
				break;
			// what 1 shows the session manager's error text as a toast, using the Context of the
			// request that key_Object names.
			case 1:
				PayRequest payRequest = pendingRequests.get(msg.getData().getString("key_Object"));
				Toast.makeText(payRequest.getContext(), LpsSessionManager.getErrorMessage(), Toast.LENGTH_SHORT).show();
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Receives what 1 from the worker threads once their remote call has returned, and dismisses
	 * the progress dialog.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1 && progressDialog != null) {
				progressDialog.dismiss();
			}
			super.handleMessage(msg);
		};
	};

	private static ServiceConnection lepayConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "start pay ServiceConnection");
			// asInterface wraps the raw binder in the ILepayService proxy; the pending callback
			// runs only when this yields a client.
			leopayClient = ILepayService.Stub.asInterface(service);
			if (leopayClient != null) {
				if (lepayConnectedCallback != null) {
					lepayConnectedCallback.onReady();
				}
				// Cleared so that a callback handed to ensureLepayService runs once, on the first
				// connection after it was stored.
				lepayConnectedCallback = null;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "+++++++++++++++++++++Service disconnected ......");
			// Clearing the client makes later ILepayService operations report PAY_0100 until a new
			// bind connects. It also triggers the one-shot callback stored by releaseServices.
			leopayClient = null;
			if (leopayClient == null) {
				if (lepayDisconnectedCallback != null) {
					lepayDisconnectedCallback.onReady();
				}
				lepayDisconnectedCallback = null;
			}
		}
	};

	private static ServiceConnection payConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "start mIPayService ServiceConnection");
			// Mirrors lepayConnection for IPayService; the callback stored by ensurePayService
			// runs once when the client is ready.
			payClient = IPayService.Stub.asInterface(service);
			if (payClient != null) {
				if (payConnectedCallback != null) {
					payConnectedCallback.onReady();
				}
				payConnectedCallback = null;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "+++++++++++++++++++++mIPayService disconnected ......");
			// Clearing the client makes the next ensurePayService call bind again.
			payClient = null;
			if (payClient == null) {
				if (payDisconnectedCallback != null) {
					payDisconnectedCallback.onReady();
				}
				payDisconnectedCallback = null;
			}
		}
	};

	/**
	 * Single slot: a second ensureLepayService call made before the connection completes
	 * overwrites the first callback, which is then dropped.
	 */
	private static ConnectCallback lepayConnectedCallback = null;

	/**
	 * Set by releaseServices and run once from lepayConnection's onServiceDisconnected.
	 */
	private static ConnectCallback lepayDisconnectedCallback = null;
	
	/**
	 * Set by ensurePayService and run once from payConnection's onServiceConnected.
	 */
	private static ConnectCallback payConnectedCallback = null;

	/**
	 * Run once from payConnection's onServiceDisconnected; no method shown here assigns it.
	 */
	private static ConnectCallback payDisconnectedCallback = null;

	/**
	 * Returns null for a null context; otherwise returns whatever loginWithMode gives. A null
	 * result makes every operation report PAY_1800.
	 */
	private static String getServiceHost(Context context) {
		if (context == null) {
			return null;
		}
		return LpsSessionManager.loginWithMode(context, APP_STORE_HOST, false);
	}

	/**
	 * The observer is created on first use and reused afterwards.
	 */
	public static RpcResultObserver getRpcObserver() {
		if (rpcObserver != null) {
			return rpcObserver;
		}
		rpcObserver = new RpcResultObserver();
		return rpcObserver;
	}

	/**
	 * Each call creates a new dialog and replaces the static reference.
	 */
	private static void showProgressDialog(Context context, String msg) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// The dialog is shown while cancelable, then cancelling is turned off, so it stays up
		// until mHandler dismisses it.
		progressDialog.setCancelable(false);
	}

	/**
	 * Runs on handler's thread for each MSG_RESULT posted by RpcResultObserver. The request is
	 * looked up by the key_Object the service sends back; if no request is stored under that key,
	 * the result is discarded.
	 */
	private static void dispatchResult(Bundle datas) {
		Log.i(TAG, "LepayServiceConnectionUtil.returnInvoker invoke");
		String businessName = datas.getString("business_Name");
		String keyObject = datas.getString("key_Object");
		String resultString = datas.getString("resultString");
		PayRequest payRequest = pendingRequests.get(keyObject);
		Log.i(TAG, "business_Name:" + businessName + ",key_Object:" + keyObject
				+ ",resultString:" + resultString + ",context" + payRequest);
		if (payRequest != null) {
			PaymentCallback callback = payRequest.getCallback();
			// Any result containing "LPW" is treated as a failure. For example, "...LPW..." yields
			// an ErrorCodeResult with code PAY_0101 and status F, and no result parsing is done.
			if (resultString.indexOf("LPW") >= 0) {
				ErrorCodeResult errorCodeResult = new ErrorCodeResult();
				errorCodeResult.setErrorCode("PAY_0101");
				errorCodeResult.setStatus("F");
				callback.onResult(errorCodeResult);
			} else {
				PaymentModel result = null;
				// payment and queryOrderInfo both parse into OrderResult, getBalance parses into
				// AccountResult, and reCharge parses into a plain PaymentModel.
				if (PAYMENT_METHOD.equals(businessName)) {
					result = new OrderResult(resultString);
				} else if (QUERY_ORDER_METHOD.equals(businessName)) {
					result = new OrderResult(resultString);
				} else if (GET_BALANCE_METHOD.equals(businessName)) {
					result = new AccountResult(resultString);
				} else if (RECHARGE_METHOD.equals(businessName)) {
					result = new PaymentModel();
					result.parseJson(resultString);
				}
				// An unrecognised business name leaves result null, so the callback is not called.
				if (result != null) {
					callback.onResult(result);
				}
			}
		}
	}

	/**
	 * Replays the operation named by methodName, using the fields stored in the PayRequest under
	 * key_Object. An empty or unknown methodName, or a missing request, does nothing.
	 */
	private static void redoRequest(Bundle btbundle) {
		String keyObject = btbundle.getString("key_Object");
		PayRequest payRequest = pendingRequests.get(keyObject);
		String methodName = btbundle.getString("methodName");
		if (payRequest != null && !"".equals(methodName)) {
			if (PAYMENT_METHOD.equals(methodName)) {
				Log.i(TAG, "payment is redo");
				payment(payRequest.getContext(), payRequest.getAppid(),
						payRequest.getOrderData(), payRequest.getPayInfo(),
						payRequest.getCallback());
			} else if (GET_BALANCE_METHOD.equals(methodName)) {
				Log.i(TAG, "getBalance is redo");
				getBalance(payRequest.getContext(), payRequest.getAppid(),
						payRequest.getOrderData(), payRequest.getPayInfo(),
						payRequest.getCallback());
			} else if (RECHARGE_METHOD.equals(methodName)) {
				Log.i(TAG, "reCharge is redo");
				reCharge(payRequest.getContext(), payRequest.getAppid(),
						payRequest.getOrderData(), payRequest.getPayInfo(),
						payRequest.getCallback());
			} else if (QUERY_ORDER_METHOD.equals(methodName)) {
				Log.i(TAG, "queryOrderInfo is redo");
				queryOrderInfo(payRequest.getContext(), payRequest.getAppid(),
						payRequest.getOrderData(), payRequest.getPayInfo(),
						payRequest.getCallback());
			} else if (PAY.equals(methodName)) {
				Log.i(TAG, "pay is redo");
				pay(payRequest.getContext(), payRequest.getPayInfo(),
						payRequest.getObserver());
			}
		}
	}

	/**
	 * Wraps the code in an ErrorCodeResult with status F. Any exception thrown by the callback is
	 * logged and swallowed, so callers can always return right after this call.
	 */
	private static void reportError(PaymentCallback callback,
			String errorMessage) {
		try {
			Log.i(TAG, "+++++++++++callback:" + errorMessage);
			ErrorCodeResult error = new ErrorCodeResult();
			error.setErrorCode(errorMessage);
			error.setStatus("F");
			callback.onResult(error);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Calls payResult on a new thread because the call can block or throw RemoteException;
	 * RemoteException is only logged.
	 */
	private static void notifyPayResult(final IPayObserver observer,
			final String errorMessage) {
		new Thread() {
			@Override
			public void run() {
				try {
					observer.payResult(errorMessage);
				} catch (RemoteException e) {
					Log.e(TAG, e.toString());
				}
			}
		}.start();
	}
	
	/**
	 * get balance of lepay user account.
	 * @param context android context.
	 * @param app_id application id.
	 * @param evt_id application event id.
	 * @param info request parameters.
	 * @param callback receives the result.
	 */
	public static void getBalance(final Context context,final String app_id,final String evt_id,
			final String info, final PaymentCallback callback) {
		Log.i(TAG, "++++++++++++++pay lib getBalance is invoked");
		Log.i(TAG, "app_id:"+app_id + ",evt_id:"+evt_id
				+ ",paramString:" + info + ",");
		// Any null or empty argument is reported as PAY_0102 before anything is stored. A null
		// callback still reaches reportError, whose catch absorbs the failure.
		if (context == null || app_id == null || evt_id == null || info == null || callback == null || "".equals(app_id)
				|| "".equals(evt_id) || "".equals(info)) {
			Log.i(TAG,
					"payment some parameters is error --> app_id:" +app_id + ",evt_id:"+evt_id
							+ ",paramString:" + info + ","
			);
			reportError(callback, "PAY_0102");
			return;
		}
		PayRequest payRequest = new PayRequest();
		payRequest.setContext(context);
		payRequest.setAppid(app_id);
		payRequest.setOrderData(evt_id);
		payRequest.setPayInfo(info);
		payRequest.setCallback(callback);
		// The request is stored before the checks below, so it stays in pendingRequests even if
		// the call never goes out.
		pendingRequests.put(GET_BALANCE_METHOD, payRequest);
		try {
			// getResourcesForApplication throws when the package is not installed. In that case
			// the method returns without reporting anything to the callback.
			context.getPackageManager().getResourcesForApplication(PAY_SERVICE_PACKAGE);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		// The method does not bind the service itself, so bindLepayService or ensureLepayService
		// must have connected earlier.
		if (lepayConnection != null && leopayClient != null) {
			if (getServiceHost(context) != null) {
				try {
					if (showProgress) {
						showProgressDialog(context, "正在获取账户余额，请稍候...");
					}
					new Thread() {
						@Override
						public void run() {
							// The service receives info followed by app_id and evt_id. For
							// example, info "x=1", app_id "A" and evt_id "E" send
							// "x=1&app_id=A&evt_id=E", and the answer arrives later through
							// getRpcObserver.
							try {
								// 访问远程的rpc服务
								leopayClient.getBalance(GET_BALANCE_METHOD,info+"&app_id="+app_id+"&evt_id="+evt_id,
										getRpcObserver());
								// what 1 asks mHandler to dismiss the progress dialog; the
								// key_Object in the bundle is not read there.
								Message msg = new Message();
								msg.what = 1;
								Bundle data = new Bundle();
								data.putString("key_Object", GET_BALANCE_METHOD);
								msg.setData(data);
								mHandler.sendMessage(msg);
							} catch (DeadObjectException e) {
								resetConnections(context);
								try {
									Thread.sleep(200);
								} catch (InterruptedException interruptedException) {
									// ignore
								}
								if (--retryCount > 0) {
									leopayClient = null;
									getBalance(context, app_id, evt_id, info, callback);
								} else {
									reportError(callback, "PAY_0100");
								}
							} catch (Exception e) {
								Log.i(TAG, "Remote Error:" + e.getMessage());
								reportError(callback, "PAY_9999");
							}
						}
					}.start();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					reportError(callback, "PAY_0105");
				}
			} else {
				reportError(callback, "PAY_1800");
			}
		} else {
			Log.i(TAG, "getBalanceInfo --> ServiceConnection is no Connection");
			reportError(callback, "PAY_0100");
		}
	}

	/**
	 * open lepay recharge page. get result at PaymentCallback
	 * 
	 * @param context android context.
	 * @param app_id application id.
	 * @param evt_id application event id.
	 * @param info request parameters.
	 */
	 public static void reCharge(final Context context,final String app_id,final String evt_id,
				final String info, final PaymentCallback callback) {
			Log.i(TAG, "++++++++++++++pay lib reCharge is invoked");
			Log.i(TAG, "app_id:"+app_id + ",evt_id:"+evt_id
					+ ",paramString:" + info + ",");
			// Same flow and error codes as getBalance; only the method invoked on the service, the
			// progress text and the pendingRequests key differ.
			if (context == null || app_id == null || evt_id == null || info == null || callback == null || "".equals(app_id)
					|| "".equals(evt_id) || "".equals(info)) {
				Log.i(TAG,
						"payment some parameters is error --> app_id:" +app_id + ",evt_id:"+evt_id
								+ ",paramString:" + info + ","
				);
				reportError(callback, "PAY_0102");
				return;
			}
			PayRequest payRequest = new PayRequest();
			payRequest.setContext(context);
			payRequest.setPayInfo(info);
			payRequest.setCallback(callback);
			payRequest.setAppid(app_id);
			payRequest.setOrderData(evt_id);
			// A second reCharge made before the first result arrives replaces this entry.
			pendingRequests.put(RECHARGE_METHOD, payRequest);
			try {
				context.getPackageManager().getResourcesForApplication("com.lenovo.leos.pushengine");
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
			if (lepayConnection != null && leopayClient != null) {
				if (getServiceHost(context) != null) {
					try {
						if (showProgress) {
							showProgressDialog(context, "正在进入充值，请稍候...");
						}
						new Thread() {
							@Override
							public void run() {
								try {
									// 访问远程的rpc服务
									leopayClient.reCharge(RECHARGE_METHOD,info+"&app_id="+app_id+"&evt_id="+evt_id,
											getRpcObserver());
									Message msg = new Message();
									msg.what = 1;
									Bundle data = new Bundle();
									data.putString("key_Object", RECHARGE_METHOD);
									msg.setData(data);
									mHandler.sendMessage(msg);
								} catch (DeadObjectException e) {
									resetConnections(context);
									try {
										Thread.sleep(200);
									} catch (InterruptedException interruptedException) {
										// ignore
									}
									if (--retryCount > 0) {
										leopayClient = null;
										reCharge(context, app_id, evt_id, info, callback);
									} else {
										reportError(callback, "PAY_0100");
									}
								} catch (Exception e) {
									Log.i(TAG, "Remote Error:" + e.getMessage());
									reportError(callback, "PAY_9999");
								}
							}
						}.start();
					} catch (Exception e) {
						Log.e(TAG, e.toString());
						reportError(callback, "PAY_0105");
					}
				} else {
					reportError(callback, "PAY_1800");
				}
			} else {
				Log.i(TAG, "recharge --> ServiceConnection is no Connection");
				reportError(callback, "PAY_0100");
			}
		}

	/**
	 * open lepay payment page. get result at PaymentCallback
	 * 
	 * @param context android context.
	 * @param app_id application id.
	 * @param evt_id  application event id.
	 * @param info request parameters, format "&key=value&key=value..."
	 * @param callback receives the result.
	 */
	public static void payment(final Context context ,final String app_id,final String evt_id,
			final String info, final PaymentCallback callback) {
		Log.i(TAG, "++++++++++++++pay lib payment is invoked");
		Log.i(TAG, "app_id:"+app_id + ",evt_id:"+evt_id
				+ ",paramString:" + info + ",");
		// Same flow and error codes as getBalance, using the payment method of ILepayService and
		// the PAYMENT_METHOD key.
		if (context == null || app_id == null || evt_id == null || info == null || callback == null || "".equals(app_id)
				|| "".equals(evt_id) || "".equals(info)) {
			Log.i(TAG,
					"payment some parameters is error --> app_id:" +app_id + ",evt_id:"+evt_id
							+ ",paramString:" + info + ","
			);
			reportError(callback, "PAY_0102");
			return;
		}
		PayRequest payRequest = new PayRequest();
		payRequest.setContext(context);
		payRequest.setAppid(app_id);
		payRequest.setOrderData(evt_id);
		payRequest.setPayInfo(info);
		payRequest.setCallback(callback);

		// dispatchResult parses the answer for this key into an OrderResult.
		pendingRequests.put(PAYMENT_METHOD, payRequest);

		try {
			context.getPackageManager().getResourcesForApplication("com.lenovo.leos.pushengine");
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}

		if (lepayConnection != null && leopayClient != null) {
			if (getServiceHost(context) != null) {
				try {
					if (showProgress) {
						showProgressDialog(context, "正在支付，请稍候...");
					}
					new Thread() {

						@Override
						public void run() {
							try {
								// 访问远程的rpc服务
								leopayClient.payment(PAYMENT_METHOD,info+"&app_id="+app_id+"&evt_id="+evt_id,
										getRpcObserver());
								Message msg = new Message();
								msg.what = 1;
								Bundle data = new Bundle();
								data.putString("key_Object", PAYMENT_METHOD);
								msg.setData(data);
								mHandler.sendMessage(msg);
							} catch (DeadObjectException e) {
								resetConnections(context);
								try {
									Thread.sleep(200);
								} catch (InterruptedException interruptedException) {
									// ignore
								}
								if (--retryCount > 0) {
									leopayClient = null;
									payment(context, app_id, evt_id, info, callback);
								} else {
									reportError(callback, "PAY_0100");
								}
							} catch (Exception e) {
								Log.i(TAG, "Remote Error:" + e.getMessage());
								reportError(callback, "PAY_9999");
							}
						}
					}.start();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					reportError(callback, "PAY_0105");
				}
			} else {
				reportError(callback, "PAY_1800");
			}

		} else {
			Log.i(TAG, "payment --> ServiceConnection is no Connection");
			reportError(callback, "PAY_0100");
		}
	}
	/**
	 * query order information
	 * 
	 * @param context android context.
	 * @param app_id application id.
	 * @param evt_id application event id.
	 * @param info order query parameters.
	 * @param callback result 
	 */
	public static void queryOrderInfo(final Context context, final String app_id, final String evt_id,
			final String info, final PaymentCallback callback) {
		Log.i(TAG, "++++++++++++++pay lib queryOrderInfo is invoked");
		Log.i(TAG, "paramString:" + info + ",");
		// Only context, info and callback are checked here; app_id and evt_id may be null or
		// empty.
		if (context == null ||  info == null || callback == null || "".equals(info)) {
			Log.i(TAG,
					"payment some parameters is error --> paramString:" + info
							+ ","
			);
			reportError(callback, "PAY_0102");
			return;
		}
		PayRequest payRequest = new PayRequest();
		payRequest.setContext(context);
		payRequest.setPayInfo(info);
		payRequest.setCallback(callback);
		// A null app_id is still concatenated into the request string, so the service receives
		// "&app_id=null".
		payRequest.setAppid(app_id);
		payRequest.setOrderData(evt_id);
		pendingRequests.put(QUERY_ORDER_METHOD, payRequest);
		try {
			context.getPackageManager().getResourcesForApplication("com.lenovo.leos.pushengine");
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		if (lepayConnection != null && leopayClient != null) {
			if (getServiceHost(context) != null) {
				try {
					if (showProgress) {
						showProgressDialog(context, "正在处理，请稍候...");
					}
					new Thread() {

						@Override
						public void run() {
							// Same request string, retry and error handling as getBalance;
							// dispatchResult parses the answer into an OrderResult.
							try {
								// 访问远程的rpc服务
								leopayClient.queryOrderInfo(QUERY_ORDER_METHOD,info+"&app_id="+app_id+"&evt_id="+evt_id,
										getRpcObserver());
								Message msg = new Message();
								msg.what = 1;
								Bundle data = new Bundle();
								data.putString("key_Object", QUERY_ORDER_METHOD);
								msg.setData(data);
								mHandler.sendMessage(msg);
							} catch (DeadObjectException e) {
								resetConnections(context);
								try {
									Thread.sleep(200);
								} catch (InterruptedException interruptedException) {
									// ignore
								}
								if (--retryCount > 0) {
									leopayClient = null;
									queryOrderInfo(context, app_id, evt_id, info, callback);
								} else {
									reportError(callback, "PAY_0100");
								}
							} catch (Exception e) {
								Log.i(TAG, "Remote Error:" + e.getMessage());
								reportError(callback, "PAY_9999");
							}
						}
					}.start();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					reportError(callback, "PAY_0105");
				}
			} else {
				reportError(callback, "PAY_1800");
			}
		} else {
			Log.i(TAG, "queryOrderInfo --> ServiceConnection is no Connection");
			reportError(callback, "PAY_0100");
		}
	}
	
	/**
	 * Unlike the other operations, this method does not check its arguments or the installed
	 * package, and every outcome goes to the observer rather than a PaymentCallback. It connects
	 * through ensurePayService, so the body runs at once if payClient exists, or else after the
	 * bind completes.
	 */
	public static void pay(final Context context,final String payInfo,final IPayObserver observer) {
		PayRequest payRequest = new PayRequest();
		payRequest.setContext(context);
		payRequest.setPayInfo(payInfo);
		payRequest.setObserver(observer);
		Log.i("PK_PAYMENT", "=============== LepayServiceConnectionUtil:"+observer);
		// The stored request lets redoRequest replay pay with the same payInfo and observer.
		pendingRequests.put(PAY, payRequest);
		ensurePayService(context,new ConnectCallback() {
			
			public void onReady(){
				// A null context makes getServiceHost return null, so the observer receives
				// PAY_1800.
				if (getServiceHost(context) != null) {
					try {
						if (showProgress) {
							showProgressDialog(context, "正在处理，请稍候...");
						}

						new Thread() {
							@Override
							public void run() {
								// With payInfo "a=1", the service receives "a=1&d_payflag=01".
								String strPaymentStr = new String(payInfo)+"&d_payflag=01";
								try {
									Log.i("PK_PAYMENT", "=======LepayServiceConnectionUtil==before call service:"+String.valueOf(observer));
									// The observer is passed directly to IPayService, so a
									// successful pay result goes from the service straight to the
									// observer rather than through dispatchResult.
									payClient.pay(strPaymentStr, observer);
									Message msg = new Message();
									msg.what = 1;
									Bundle data = new Bundle();
									data.putString("key_Object", PAY);
									msg.setData(data);
									mHandler.sendMessage(msg);
								} catch (DeadObjectException e) {
									resetConnections(context);
									try {
										Thread.sleep(200);
									} catch (InterruptedException interruptedException) {
										// ignore
									}
									if (--retryCount > 0) {
										leopayClient = null;
										pay(context, payInfo, observer);
									} else {
										notifyPayResult(observer,"PAY_0100");
									}
								} catch (RemoteException e) {
									Log.i(TAG, "Remote Error:" + e.getMessage());
									notifyPayResult(observer,"PAY_9999");
								}
							}
						}.start();
					} catch (Exception e) {
						Log.e(TAG, e.toString());
						notifyPayResult(observer,"PAY_0105");
					}
				} else {
					notifyPayResult(observer,"PAY_1800");
				}
				
			}
		});

	}
	
	/**
	 * Starts a bind only when no ILepayService client exists; the connection completes later in
	 * lepayConnection. This method and the other connection methods share the class lock.
	 */
	public synchronized static void bindLepayService(Context mContext) {
		Log.i(TAG, "Service connction...");
		if (mContext != null && leopayClient == null) {
			Log.i(TAG, "Service connction start...");
			Intent intent = new Intent(ILepayService.class.getName());
			intent.setPackage(PAY_SERVICE_PACKAGE);
			mContext.bindService(intent, lepayConnection,
					Context.BIND_AUTO_CREATE);
			Log.i(TAG, "BindService is invoked");
		}
	}
	
	/**
	 * Runs the callback at once, on the caller's thread, if already connected. Otherwise the
	 * callback is stored for lepayConnection, and a bind starts only if mContext is non-null.
	 */
	public synchronized static void ensureLepayService(Context mContext,final ConnectCallback callback) {
		if (leopayClient != null) {
			if (callback != null) {
				callback.onReady();
			}
			return;
		}
		lepayConnectedCallback = callback;
		if (mContext != null && leopayClient == null) {
			Intent intent = new Intent(ILepayService.class.getName());
			intent.setPackage(PAY_SERVICE_PACKAGE);
			mContext.bindService(intent, lepayConnection,
					Context.BIND_AUTO_CREATE);
		}

	}
	
	/**
	 * Same as bindLepayService, but for IPayService through payConnection.
	 */
	public synchronized static void bindPayService(Context mContext) {
		Log.i(TAG, "Service connction...");
		if (mContext != null && payClient == null) {
			Log.i(TAG, "mIPayService connction start...");
			Intent intent = new Intent(IPayService.class.getName());
			intent.setPackage(PAY_SERVICE_PACKAGE);
			mContext.bindService(intent, payConnection,
					Context.BIND_AUTO_CREATE);
			Log.i(TAG, "BindService is invoked");
		}
	}
	
	/**
	 * Same as ensureLepayService, but for IPayService; pay uses this to connect on demand.
	 */
	public synchronized static void ensurePayService(Context mContext,final ConnectCallback callback) {
		if (payClient != null) {
			if (callback != null) {
				callback.onReady();
			}
			return;
		}
		payConnectedCallback = callback;
		if (mContext != null && payClient == null) {
			Intent intent = new Intent(IPayService.class.getName());
			intent.setPackage(PAY_SERVICE_PACKAGE);
			mContext.bindService(intent, payConnection,
					Context.BIND_AUTO_CREATE);
		}

	}
	
	/**
	 * Unbinds each service whose client is set and logs any failure. The client fields keep their
	 * values; resetConnections is the variant that also clears them.
	 */
	public synchronized static void unbindQuietly(Context mContext){
		try{
			if (mContext != null && leopayClient != null) {
				mContext.unbindService(lepayConnection);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		try {
			if (mContext != null && payClient != null) {
				mContext.unbindService(payConnection);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Used after a DeadObjectException. Both clients are set to null even if unbinding failed, so
	 * the next ensure or bind call starts a new connection.
	 */
	public synchronized static void resetConnections(Context mContext) {
		try{
			if (mContext != null && leopayClient != null) {
				mContext.unbindService(lepayConnection);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			if (mContext != null && payClient != null) {
				mContext.unbindService(payConnection);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		leopayClient = null;
        payClient = null;
	}

	/**
	 * When no ILepayService client exists, the callback runs at once and IPayService is not
	 * unbound.
	 */
	public synchronized static void releaseServices(Context mContext,final ConnectCallback callback) {
		if (leopayClient == null) {
			if (callback != null) {
				callback.onReady();
			}
			return;
		}
		// Otherwise the callback waits in lepayDisconnectedCallback and is run only from
		// lepayConnection's onServiceDisconnected.
		lepayDisconnectedCallback = callback;
		if (mContext != null && leopayClient != null) {
			mContext.unbindService(lepayConnection);
		}
		if (mContext != null && payClient != null) {
			mContext.unbindService(payConnection);
		}

	}

	/**
	 * Binder stub that the service calls on a binder thread with each result. getResult copies the
	 * three strings into a Bundle and posts MSG_RESULT to handler, so dispatchResult and the
	 * callbacks run on the handler's looper.
	 */
	private static class RpcResultObserver extends ILepayRPCObserver.Stub {
		public void getResult(String business_Name, String key_Object,
				String resultString) throws RemoteException {
			Log.i(TAG,
					"ILepayRPCObserverimpl.getResult is invoked and then sendMessage.  business_Name:"
							+ business_Name + ",key_Object:" + key_Object
							+ ",resultString:" + resultString);
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("business_Name", business_Name);
			data.putString("key_Object", key_Object);
			data.putString("resultString", resultString);
			msg.setData(data);
			msg.what = MSG_RESULT;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Affects the next call of every operation. A null flag fails when it is unboxed.
	 */
	public static void setShowProgress(Boolean flag) {
		showProgress = flag;
	}

	/**
	 * One-shot notification used by the ensure methods and releaseServices. It runs either at once
	 * on the caller's thread or later from a ServiceConnection callback.
	 */
	public static interface ConnectCallback {
		public void onReady();
	}

}
