/*
 * Keeps a per-type list of addresses up to date on a background thread and hands them out to
 * callers. start posts a task that loads a saved response through the client. If that works, the
 * task decrypts the entries and schedules a remote refresh a day later; otherwise it fetches
 * remotely at once. The remote task sends the known domainVersion, stores the response on
 * resultCode 0 and refreshes daily, and on failure retries after a growing delay. resolveAll and
 * resolve read that shared response and fall back to the requested type string itself.
 */
package com.sdk.core.network.address.dynamic;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.format.DateUtils;

import com.draralor.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AddressManager implements DynamicAddressProvider {
	private static final String TAG = "O00000o";
	private static final int RETRY_BASE_MINUTES = 3;// 重试基本等待时间3分钟
	private static final int MINUTES_PER_DAY = 1440;// 一天的分钟数
	private AddressClient client;
	private HandlerThread mThread;
	private Handler mHandler;
	private AddressResponse addressResponse;
	/**
	 * Multiplier for the retry delay, starting at 1. Each failed attempt raises it by one until it
	 * reaches 1440 / 3 = 480, which caps the wait at 1440 minutes, one day.
	 */
	private int retryCount = 1;

	private static AddressManager instance;

	/**
	 * Only the arguments of the first call are used; later calls return that same instance
	 * whatever they pass.
	 */
	public static final AddressManager getInstance(String path, String appVersion, String deviceId) {
		if (instance == null) {
			synchronized (AddressManager.class) {
				if (instance == null) {
					instance = new AddressManager(path, appVersion, deviceId);
				}
			}
		}
		return instance;
	}

	public AddressManager(String path, String appVersion, String deviceId) {
		this.client = new AddressClient(path, appVersion, deviceId);
		// Each instance starts its own thread; initHandler must run after start because the
		// handler binds to this thread's looper.
		mThread = new HandlerThread("DnamicAddress");
		mThread.start();
		initHandler();
	}

	private void initHandler() {
		mHandler = new Handler(mThread.getLooper());
	}

	@Override
	public void start() {
		// A delay of 0 still moves the file read onto the background thread.
		scheduleTask(localLoadTask, 0);
	}

	private Runnable localLoadTask = new Runnable() {

		@Override
		public void run() {
			try {
				Logger.i(TAG, "get from local start:");
				AddressResponse addressResponse = client.loadFromFile();
				if (addressResponse != null) {
					AddressManager.this.addressResponse = addressResponse;
					// Entries are held encrypted, so they are replaced in place with their
					// decrypted form.
					decryptAddresses();
					scheduleTask(remoteFetchTask, DateUtils.DAY_IN_MILLIS);
					Logger.i(TAG, "doGetFromLocal mAddressResponse :" + AddressManager.this.addressResponse.toString());
				} else {// get from local fail,try to get from remote
					Logger.i(TAG, "doGetFromLocal mAddressResponse is null");
					scheduleTask(remoteFetchTask, 0);
				}
			} catch (Exception e) {// file not found or unreadable,try to get from remote immediately
				scheduleTask(remoteFetchTask, 0);
				Logger.i(TAG, "get from local fail:" + e.toString());
			}

		}
	};

	private Runnable remoteFetchTask = new Runnable() {

		@Override
		public void run() {
			try {
				Logger.i(TAG, "get from remote start:");
				// "0" is sent when there is no response yet or its version is null or empty.
				String domainVersion = "0";
				if (addressResponse != null && addressResponse.domainVersion != null && !"".equals(addressResponse.domainVersion)) {
					domainVersion = addressResponse.domainVersion;
				}
				AddressResponse response = client.fetchAddresses(domainVersion);
				if (response != null && response.resultCode == 0) {// remote fetch success
					addressResponse = response;
					decryptAddresses();
					scheduleTask(remoteFetchTask, DateUtils.DAY_IN_MILLIS);
					Logger.i(TAG, "doGetFromRemote mAddressResponse :" + addressResponse.toString());
				} else {// get from remote fail, try again after a growing delay
					// The delay uses the count before it is raised: the first failure waits
					// 1*3*60*1000 = 180000 ms (3 minutes), the second 6 minutes, and so on.
					scheduleTask(remoteFetchTask, retryCount * RETRY_BASE_MINUTES * 60 * 1000);// RETRY_BASE_MINUTES*
																								// retryCount分钟后重试
					if (MINUTES_PER_DAY / RETRY_BASE_MINUTES > retryCount) {
						retryCount++;
					}
				}
			} catch (Exception e) {
				// Exceptions, including a null addressInfos in decryptAddresses, follow the same
				// backoff as a failed result.
				scheduleTask(remoteFetchTask, retryCount * RETRY_BASE_MINUTES * 60 * 1000);
				if (MINUTES_PER_DAY / RETRY_BASE_MINUTES > retryCount) {
					retryCount++;
				}
				Logger.i(TAG, "get from remote fail:" + e.toString());
			}

		}
	};

	@Override
	public List<String> resolveAll(String addressType) {
		List<String> addressList = new ArrayList<String>();
		try {
			if (addressResponse != null && addressResponse.addressInfos != null) {
				for (AddressInfo addressInfo : addressResponse.addressInfos) {
					if (addressType.equals(addressInfo.addressType)) {
						if (addressInfo.addressList != null && !addressInfo.addressList.isEmpty()) {
							addressList = addressInfo.addressList;
							Logger.i(TAG, "get address sucess:" + addressList.toString());
							return addressList;
						} else {// 地址是空的
							Logger.i(TAG, "address found null:" + addressType);
							addressList.add(addressType);
							return addressList;
						}
					}
				}
				addressList.add(addressType);
			} else {
				addressList.add(addressType);
			}
			Logger.i(TAG, "no address found:" + addressList.toString());
			return addressList;
		} catch (Exception e) {
			Logger.i(TAG, "get address fail:" + e.toString());
			List<String> fallbackList = new ArrayList<String>();
			fallbackList.add(addressType);
			return fallbackList;
		}
	}

	@Override
	public String resolve(String addressType) {
		List<String> addresslist = resolveAll(addressType);
		if (addresslist != null && !addresslist.isEmpty()) {
			// Picks uniformly at random to spread load over the addresses. Because resolveAll
			// never returns an empty list, the final return is not reached through it.
			int index = new Random().nextInt(addresslist.size());
			return addresslist.get(index);
		}

		return addressType;
	}

	private void scheduleTask(Runnable task, long delay) {
		// Removing first keeps at most one pending copy of each task, for example when start is
		// called twice.
		mHandler.removeCallbacks(task);
		mHandler.postDelayed(task, delay);
	}

	private void decryptAddresses() {
		for (AddressInfo addressInfo : addressResponse.addressInfos) {
			if (addressInfo.addressList != null && !addressInfo.addressList.isEmpty()) {
				List<String> addresses = new ArrayList<String>();
				for (String address : addressInfo.addressList) {
					address = DynamicAddressTools.decrypt(address);
					addresses.add(address);
				}
				if (!addresses.isEmpty()) {
					addressInfo.addressList = addresses;
				}
			}
		}

	}

	@Override
	public void destroy() {
		onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public void onDestroy() {
		// Quitting the looper drops pending tasks, and later posts to it are not run.
		if (null != mThread && mThread.isAlive()) {
			mThread.quit();
		}
	}
}
