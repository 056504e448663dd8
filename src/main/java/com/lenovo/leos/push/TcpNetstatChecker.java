package com.lenovo.leos.push;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Checks /proc/net/tcp for established connections to non-loopback addresses.
 */
public class TcpNetstatChecker {

	static final private String TAG = "RK_GetTcpNetstat";

	public static boolean hasNeedPushConnection(Context ctx) {
		File tcpFile = new File("/proc/net/tcp");
		BufferedReader br = null;

		int pushConnectionNo = 0;
		boolean isHasConnection = false;

		try {
			br = new BufferedReader(new FileReader(tcpFile));
			String line;
			StringBuffer sb = new StringBuffer();

			while ((line = br.readLine()) != null) {
				// Fixed column offsets in the kernel table: characters 34-35 hold the state in
				// hex, where 01 means established, and 20-27 hold the remote IPv4 address in hex.
				String st = line.substring(34, 36);
				// 获取目的地址
				String destIp = line.substring(20, 28);
				if (st.equals("01")) {
					sb.append(destIp);
					sb.append(",");
				}
			}

			br.close();

			// With no established entries the result stays false and the settings are never read.
			if (!sb.toString().equals("")) {
				String[] splitStrings = sb.toString().split(",");
				for (int i = 0; i < splitStrings.length; i++) {
					if (!splitStrings[i].equals("0100007F")) {
						pushConnectionNo++;
					}
				}

				try {
					String isStart = PushConfig.getValue(ctx, "PushService",
							"PushOnoff");
					// 获取推送的发送时间
					String pushStartTime = PushConfig.getValue(ctx, "PushService",
							"PushStartTime");
					String pushStopTime = PushConfig.getValue(ctx, "PushService",
							"PushStopTime");
					String nowTime = getDate();
					// All three times are parsed from HH:mm alone, so they share one base date and
					// compare by time of day. after and before are strict: with a window of
					// 08:00-22:00, 08:00 itself falls outside. A window that crosses midnight,
					// such as 22:00-06:00, never matches.
					DateFormat format = new SimpleDateFormat("HH:mm");
					Calendar startCalendar = Calendar.getInstance();
					Calendar stopCalendar = Calendar.getInstance();
					Calendar nowCalendar = Calendar.getInstance();
					startCalendar.setTime(format.parse(pushStartTime));
					stopCalendar.setTime(format.parse(pushStopTime));
					nowCalendar.setTime(format.parse(nowTime));
					String isPushTime = PushConfig.getValue(ctx, "PushService",
							"PushInternalTime");
					// 自动识别开，且在时间段范围内，且在时间范围内的置0情况
					if (isStart != null
							&& isStart.equals("1")
							&& nowCalendar.after(startCalendar)
							&& nowCalendar.before(stopCalendar)
							&& isPushTime != null
							&& isPushTime.equals("0")) {
						// One connection is set aside here: 1 non-loopback connection gives false,
						// and 2 give true.
						if (pushConnectionNo - 1 > 0) {
							isHasConnection = true;
						}
					} else {
						if (pushConnectionNo > 0) {
							isHasConnection = true;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any failure reading or parsing the settings, such as a missing time value,
					// falls back to the plain count.
					isHasConnection = pushConnectionNo > 0;
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
			isHasConnection = false;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return isHasConnection;
	}

	/**
	 * 获取时间
	 * 
	 * @return String
	 */

	public static String getDate() {
		// Current local time as HH:mm, the same pattern hasNeedPushConnection uses to parse the
		// configured times.
		Date nowTime = new Date();
		DateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(nowTime);
	}

}
