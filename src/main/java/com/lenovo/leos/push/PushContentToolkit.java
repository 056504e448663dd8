package com.lenovo.leos.push;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.Vector;

/**
 * 用于处理与推送管理(Push Content Manage)服务器的网络交互业务。
 * 
 *  setPushContent 会先在本地添加 todo 记录，再在后台线程中提交设置；提交失败时按 todo 记录重试。
 *  
 */
public class PushContentToolkit {

	private static String TAG = "PsPushContentToolkit";
	
	/**
	 * Holds the last HTTP status as text, or the error text that follows a "USS-0" ticket prefix.
	 * It is shared by all threads and overwritten by each request.
	 */
	private static String lastError;
	private static HttpClient2 httpRequester = new HttpClient2(false);

	
	public static void setPushContent(Context context, String sid, boolean onOff) {
		// Add to Todo
		if (ContentManagerHelper.setTodoState(context, sid, onOff, 0)) {
			LogConfig.writeLog(context, TAG, "setPushContent addTodo SUCCESS for sid: " + sid + " onoff:" + onOff);
			Log.d(TAG, "setPushContent addTodo SUCCESS for sid: " + sid + " onoff:" + onOff);
		} else {
			LogConfig.writeLog(context, TAG, "setPushContent addTodo FAILURE for sid: " + sid + " onoff:" + onOff);
			Log.d(TAG, "setPushContent addTodo FAILURE for sid: " + sid + " onoff:" + onOff);
		}
		
		// start Task
		SetPushContentTask task = new SetPushContentTask(context, sid, onOff, 0);
		// The network work runs on its own thread, so this method returns before the result is
		// known.
		new Thread(task).start();
	}
	/**
	 * Same flow as setPushContent, but the caller picks the type that setPushContentByType acts
	 * on.
	 */
	public static void setPushContentWithType(Context context, String sid, boolean onOff, int type) {
		// Add to Todo
		if (ContentManagerHelper.setTodoState(context, sid, onOff, type)) {
			LogConfig.writeLog(context, TAG, "setPushContent addTodo SUCCESS for sid: " + sid + " onoff:" + onOff);
			Log.d(TAG, "setPushContent addTodo SUCCESS for sid: " + sid + " onoff:" + onOff);
		} else {
			LogConfig.writeLog(context, TAG, "setPushContent addTodo FAILURE for sid: " + sid + " onoff:" + onOff);
			Log.d(TAG, "setPushContent addTodo FAILURE for sid: " + sid + " onoff:" + onOff);
		}
		
		// start Task
		SetPushContentTask task = new SetPushContentTask(context, sid, onOff, type);
		new Thread(task).start();
	}
	
	
	public static boolean setPushServiceOnOff(Context context, String sid, boolean onOff) {
		// A null address ends the call with false before any ticket is requested.
		String ELpsServerAddr = UrlResolver.resolveAddress(context, "psb");
		
		if (ELpsServerAddr == null) {
			Log.d(TAG, "setPushContent:: get LpsServerAddress failure");
			lastError = "JaneDoe";
			return false;
		}
		// Get pushservice service ticket
		String stT = TicketProvider.getTicket(context, "pushservice.lps.example", false);
		if (stT == null) {
			Log.e(TAG, "Critical Error, get ticket for pushservice failure");
			return false;
		}
		else if (stT.substring(0, 5).equals("USS-0")) {
			Log.d(TAG, "setPushContent::getStData failure: " + stT.substring(5));	// USS-0
			lastError = stT.substring(5);
			return false;
		}
		String requestUrl = null;
		if(onOff)
			requestUrl = ELpsServerAddr + "pushservice/1.0/setpush?sid="+sid+"&a=y&lpsst=" + stT;
		else
			requestUrl = ELpsServerAddr + "pushservice/1.0/setpush?sid="+sid+"&a=n&lpsst=" + stT;
		    
		Log.d(TAG, requestUrl);
		HttpResponse2 response = httpRequester.httpGet(context, requestUrl);
		// lastError takes the status even on success, for example "200".
		lastError = String.valueOf(response.code);
		
		if (response.code == 200)
			return true;
		else if (response.code == 401) {
			stT = TicketProvider.getTicket(context, "pushservice.lps.example", true);
			if (stT == null) {
				Log.e(TAG, "Critical Error, get ticket for pushservice failure");
				return false;
			}
			else if (stT.substring(0, 5).equals("USS-0")) {
				Log.d(TAG, "setPushContent::getStData failure: " + stT.substring(5));	// USS-0
				lastError = stT.substring(5);
				return false;
			}
			
			if(onOff)
				requestUrl = ELpsServerAddr + "pushservice/1.0/setpush?sid="+sid+"&a=y&lpsst=" + stT;
			else
				requestUrl = ELpsServerAddr + "pushservice/1.0/setpush?sid="+sid+"&a=n&lpsst=" + stT;

			response = httpRequester.httpGet(context, requestUrl);
			lastError = String.valueOf(response.code);
			
			if (response.code == 200)
				return true;
		}
		
		return false;
	}

	public static boolean setPushContentOnOff(Context context, String sid, boolean onOff) {
		// Query server address info
		Vector<String> serverUrl = UrlResolver.resolveAddresses(context, sid);
		if (serverUrl == null || serverUrl.size() == 0) {
			lastError = UrlResolver.getLastStatusCode();
			Log.d(TAG, "setPushContent::queryServerUrl failure: " + lastError);
			return false;
		}
		
		// Get pushcontent service ticket
		String stT = TicketProvider.getTicket(context, "pushcontent.lps.example", false);
		if (stT == null) {
			Log.e(TAG, "Critical Error, ticket == null when setPushContent");
			return false;
		}
		else if (stT.substring(0, 5).equals("USS-0")) {
			Log.d(TAG, "setPushContent::getStData failure: " + stT.substring(5));	// USS-0
			lastError = stT.substring(5);
			return false;
		}

		// Set PushContent service 
		String requestUrl = null;
		HttpResponse2 response = null;
		String urlTemp = null;
		// Servers are tried in order and the loop stops at the first 200, which stores Onoff as
		// "1" or "0" under the sid. For example, if the first server answers 500 and the second
		// 200, the result is true.
		for(int i=0; i<serverUrl.size(); i++) {
			if(onOff)
				urlTemp = serverUrl.get(i) + "1.0/set?p=on&lpsst=";
			else
				urlTemp = serverUrl.get(i) + "1.0/set?p=off&lpsst=";
			requestUrl = urlTemp + stT;
		
			Log.d(TAG, requestUrl);
			response = httpRequester.httpGet(context, requestUrl);
			lastError = String.valueOf(response.code);
			
			if (response.code == 200) {
				if (onOff)
					PushConfig.setConfig(context, sid, "Onoff", "1");
				else
					PushConfig.setConfig(context, sid, "Onoff", "0");
				return true;
			}
			else if (401 == response.code) {
				stT = TicketProvider.getTicket(context, "pushcontent.lps.example", true);
				
				if (stT == null) {
					Log.e(TAG, "Critical Error, ticket == null when setPushContent");
					return false;
				}
				else if (stT.substring(0, 5).equals("USS-0")) {
					lastError = stT.substring(5);
					Log.d(TAG, "setPushContent::getStData failure: " + stT.substring(5));	// USS-0
					return false;
				}
				
				if (onOff)
					urlTemp = serverUrl.get(i) + "1.0/set?p=on&lpsst=";
				else
					urlTemp = serverUrl.get(i) + "1.0/set?p=off&lpsst=";
				requestUrl = urlTemp + stT;

				response = httpRequester.httpGet(context, requestUrl);
				lastError = String.valueOf(response.code);
				
				if (response.code == 200) {
					if (onOff)
						PushConfig.setConfig(context, sid, "Onoff", "1");
					else
						PushConfig.setConfig(context, sid, "Onoff", "0");
					return true;
				}
			}
		}
		// Reached only after every server failed; response is the last server's reply, which is
		// never null here because the list has at least one entry.
		Log.d(TAG, "setPushContent::server return failure: " + response.code);
		return false;	
	}
	
	/**
	 * Synchronized so a task thread and a retry thread cannot run a switch change at the same
	 * time.
	 */
	public static synchronized boolean setPushContentByType(Context context, String sid, boolean onOff, int type) {
		boolean setServiceToBeDone = false;
		boolean setResult = false;
		switch(type) {
		case 0:
			// If the service call fails while turning on, the content call is skipped and the row
			// is re-queued as type 0. When turning off, the content call still runs, and the
			// service call is remembered as pending.
			if (! setPushServiceOnOff(context, sid, onOff)) {
				if (onOff) {
					if (ContentManagerHelper.setTodoState(context, sid, onOff, 0))
						retryPending = true;
					return false;
				}
				setServiceToBeDone = true;
			}
			if (! setPushContentOnOff(context, sid, onOff))
				setResult = false;
			else
				setResult = true;
			
			if(! setResult) {
				if (setServiceToBeDone) {
					if (ContentManagerHelper.setTodoState(context, sid, onOff, 0))
						retryPending = true;
				}
				else if (ContentManagerHelper.setTodoState(context, sid, onOff, 2))
					retryPending = true;
				return false;
			}
			else {
				// The content call succeeded but the service call did not, so only the service
				// call is re-queued, and the result is still false.
				if(setServiceToBeDone) {
					if (ContentManagerHelper.setTodoState(context, sid, onOff, 1))
						retryPending = true;
					return false;
				}
				else {
					ContentManagerHelper.removeTodo(context, sid, Boolean.valueOf(onOff));
					ContentManagerHelper.setSwitchState(context, sid, onOff);
					return true;
				}
			}
			
		case 1:
			setResult = setPushServiceOnOff(context, sid, onOff);
			if (setResult) {
				ContentManagerHelper.removeTodo(context, sid, Boolean.valueOf(onOff));
				ContentManagerHelper.setSwitchState(context, sid, onOff);
				return true;
			}
			else
				return false;
				
		case 2:		
			setResult = setPushContentOnOff(context, sid, onOff);
			if (setResult) {
				ContentManagerHelper.removeTodo(context, sid, Boolean.valueOf(onOff));
				ContentManagerHelper.setSwitchState(context, sid, onOff);
				return true;
			}
			else
				return false;
		}
		
		return false;
	}
	
	public static boolean retryPending = false;
	private static final long WAIT_TWO_MINUTES = 2 * 60 * 1000;
	private static final long WAIT_THREE_MINUTES = 3* 60 * 1000;
	private static final long WAIT_FIVE_MINUTES = 5 * 60 * 1000;
	private static void retryTodo(Context context) {
		// 0: all todo entries succeeded, 1: at least one failed
		int needContinue = 0;
		Log.d(TAG, "tryTodo");

		Uri todoUri = Uri.parse("content://com.android.providers.ContentManager/todo");
		Cursor c = context.getContentResolver().query(todoUri, null, null, null, null);
		if(c != null) {
			if(c.moveToFirst()) {
				for(int i=0; i < c.getCount(); i++) {
					String sid = c.getString(c.getColumnIndex("sid"));
					boolean onOff;
					// An on_off value of 0 means off; any other value means on.
					int onOffNum = c.getInt(c.getColumnIndex("on_off"));
					if(onOffNum == 0)
						onOff = false;
					else
						onOff = true;
					
					int type = c.getInt(c.getColumnIndex("type"));
					boolean result = setPushContentByType(context, sid, onOff, type);
					if (!result) {
						needContinue = 1;
						LogConfig.writeLog(context, TAG, "setPushContent FAILURE for sid: " + sid + " set:" + onOff);
						Log.d(TAG, "setPushContent: " + sid + " set " + onOff + " failure again");
					}
					else {
						LogConfig.writeLog(context, TAG, "setPushContent SUCCESS for sid: " + sid + " set:" + onOff);
						Log.d(TAG, "setPushContent: " + sid + " set " + onOff + " Success");
					}
					c.moveToNext();
				}
			}
			c.close();
		}
		
		// Another pass runs if any row failed or retryPending was set. Both flags are reset before
		// the wait so the next pass starts clean.
		if(needContinue == 1 || retryPending) {
			needContinue = 0;
			retryPending = false;
			Log.d(TAG, "tryTodo sleep THREE minutes");
			LogConfig.writeLog(context, TAG, "tryTodo sleep THREE minutes");
			try {
				Thread.sleep(WAIT_THREE_MINUTES);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "tryTodo the second time wake up");
			c = context.getContentResolver().query(todoUri, null, null, null, null);
			if(c != null) {
				if(c.moveToFirst()) {
					for(int i=0; i < c.getCount(); i++) {
						String sid = c.getString(c.getColumnIndex("sid"));
						boolean onOff;
						int onOffNum = c.getInt(c.getColumnIndex("on_off"));
						if(onOffNum == 0)
							onOff = false;
						else
							onOff = true;
						
						int type = c.getInt(c.getColumnIndex("type"));
						boolean result = setPushContentByType(context, sid, onOff, type);
						if (!result) {
							needContinue = 1;
							LogConfig.writeLog(context, TAG, "setPushContent FAILURE for sid: " + sid + " set:" + onOff);
							Log.d(TAG, "setPushContent: " + sid + " set " + onOff + " failure again");
						}
						else {
							LogConfig.writeLog(context, TAG, "setPushContent SUCCESS for sid: " + sid + " set:" + onOff);
							Log.d(TAG, "setPushContent: " + sid + " set " + onOff + " Success");
						}
						c.moveToNext();
					}
				}
				c.close();
			}
		}
		
		if (needContinue == 1 || retryPending) {
			needContinue = 0;
			retryPending = false;
			
			Log.d(TAG, "tryTodo sleep FIVE minutes");
			LogConfig.writeLog(context, TAG, "tryTodo sleep FIVE minutes");
			try {
				Thread.sleep(WAIT_FIVE_MINUTES);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "tryTodo the third time wake up");
			c = context.getContentResolver().query(todoUri, null, null, null, null);
			if(c != null) {
				if(c.moveToFirst()) {
					for(int i=0; i < c.getCount(); i++) {
						String sid = c.getString(c.getColumnIndex("sid"));
						boolean onOff;
						int onOffNum = c.getInt(c.getColumnIndex("on_off"));
						if(onOffNum == 0)
							onOff = false;
						else
							onOff = true;
						
						int type = c.getInt(c.getColumnIndex("type"));
						boolean result = setPushContentByType(context, sid, onOff, type);
						if (!result) {
							needContinue = 1;
							LogConfig.writeLog(context, TAG, "setPushContent FAILURE for sid: " + sid + " set:" + onOff);
							Log.d(TAG, "setPushContent: " + sid + " set " + onOff + " failure again");
						}
						else {
							LogConfig.writeLog(context, TAG, "setPushContent SUCCESS for sid: " + sid + " set:" + onOff);
							Log.d(TAG, "setPushContent: " + sid + " set " + onOff + " Success");
						}
						c.moveToNext();
					}
				}
				c.close();
			}
		}
		// Rows still failing after the third pass stay in the table; they are only logged here.
		if (needContinue == 1 || retryPending)
			Log.d(TAG, "TODO Task is not empty");
	}	
	

	/**
	 * Holds the arguments of one switch change and applies them on its own thread.
	 */
	public static class SetPushContentTask implements Runnable {
		
		private Context context;
		private String sid;
		private boolean onOff;
		private int type;
		
		public SetPushContentTask(Context context, String sid, boolean onOff, int type) {
			this.context = context;
			this.sid = sid;
			this.onOff = onOff;
			this.type = type;
		}	
		
		@Override
		public void run () {
			int loginStatus = TicketProvider.getLoginStatus(context);
			// 2: user online
			if( (LpsSessionManager.LOGON_LOGGED_IN == loginStatus) ) {
				Log.d(TAG, "##################################");
				Log.d(TAG, " ");
				Log.d(TAG, "setPushContentNative");
				Log.d(TAG, " ");
				Log.d(TAG, "##################################");

				boolean result = setPushContentByType(context, sid, onOff, type);
				
				if (!result) {
					LogConfig.writeLog(context, TAG, "setPushContent FAILURE for sid: " + sid + " onoff:" + onOff);
					// The retry runs on a further thread because retryTodo can sleep for about
					// eight minutes in total.
					TodoRetryTask retryTask = new TodoRetryTask(context);
					new Thread(retryTask).start();
				}
				else {
					LogConfig.writeLog(context, TAG, "setPushContent SUCCESS for sid: " + sid + " onoff:" + onOff);
				}
			}
			else
			{
				Log.d(TAG, "##################################");
				Log.d(TAG, " ");
				Log.d(TAG, "setPushContent: user offline, add todo task");
				Log.d(TAG, " ");
				Log.d(TAG, "##################################");
			}
			return;
		}
	}
	
	public static String getLastError() {
		return lastError;
	}
	
	/**
	 * Runs retryTodo on its own thread, but only if the login status checked at its start is
	 * logged in; otherwise it returns at once.
	 */
	public static class TodoRetryTask implements Runnable {
		private Context context;
		public TodoRetryTask(Context context) {
			this.context = context;
		}
		@Override
		public void run() {
			int loginStatus = TicketProvider.getLoginStatus(context);
			// 2: user online
			if (LpsSessionManager.LOGON_LOGGED_IN != loginStatus) {
				return;
			}
			retryTodo(context);
			LogConfig.writeLog(context, TAG, "******** tryThread END ********");
		}
	}
}
