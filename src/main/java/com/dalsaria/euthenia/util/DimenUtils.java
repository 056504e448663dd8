/*
 * Converts sizes from a 1920×1080 design to pixels on the current screen. getInstance re-reads the
 * screen width, height and scaled density into static fields on every call, and every scaling
 * method reads those shared fields. Width and left offsets scale by the width ratio, and height
 * and top offsets scale by the height ratio. Proportional sizes and text sizes scale by the
 * shorter screen side against 1080.
 */
package com.dalsaria.euthenia.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.sdk.AdSdk;

/**
 * 尺寸工具类。
 *
 */

public final class DimenUtils {
	/**
	 * Outside callers cannot construct this class; they reach the single instance through
	 * getInstance.
	 */
	private DimenUtils() {
	}

	/**
	 * The JVM creates the instance when getInstance first touches this holder class.
	 */
	private static class SingletonHolder {
		private static DimenUtils instance = new DimenUtils();
	}

	/**
	 * Scaling uses the metrics from the most recent getInstance call, so callers holding a stored
	 * reference see those metrics. With a null context the previous values, or zero before any
	 * update, stay in place.
	 */
	public static DimenUtils getInstance() {
		updateScreenMetrics(AdSdk.getInstance().getApplicationContext());
		return SingletonHolder.instance;
	}

	private static final int DESIGN_WIDTH = 1920;
	private static final int DESIGN_HEIGHT = 1080;
	/**
	 * Stays 0 until the first successful update, which makes every width-based result 0.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private static float scaledDensity;


	/**
	 * 存储设备屏幕宽、高及缩放密度；
	 */
	private static void updateScreenMetrics(Context context) {
		if (context == null) {
			return;
		}
		DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		scaledDensity = metrics.scaledDensity;


		//修正部分设备上报的屏幕尺寸
		if (screenHeight == 672) {
			// The else-if means a width of 1008 is corrected only when the height was not 672.
			screenHeight = 720;
		} else if (screenWidth == 1008) {
			screenWidth = 1080;
		}
	}

	/**
	 * 计算宽度
	 *
	 * @param dimen 测量稿上的宽度
	 * @return 当前屏幕上的 px 宽度
	 */
	public int scaleWidth(int dimen) {
		// Multiplying before dividing keeps precision, and integer division truncates. For
		// example, 300 on a 1280-wide screen gives 300*1280/1920 = 200.
		return dimen * screenWidth / DESIGN_WIDTH;
	}

	/**
	 * 计算高度
	 *
	 * @param dimen 测量稿上的高度
	 * @return 当前屏幕上的 px 高度
	 */
	public int scaleHeight(int dimen) {
		// For example, 100 on a 720-high screen gives 72000/1080 = 66.67, truncated to 66.
		return dimen * screenHeight / DESIGN_HEIGHT;
	}


	private int scaleUniform(int dimen) {
		// The design's shorter side is 1080. On a 1280×720 screen, 540 gives 540*720/1080 = 360.
		return dimen * Math.min(screenWidth, screenHeight) / Math.min(DESIGN_WIDTH, DESIGN_HEIGHT);
	}

	public int scaleX(int dimen) {
		return scaleWidth(dimen);
	}

	public int scaleY(int dimen) {
		return scaleHeight(dimen);
	}

	/** A size that keeps its proportions: scaled by the smaller screen side. */
	public int scale(int dimen) {
		return scaleUniform(dimen);
	}

	/** A text size in sp for a size in design pixels. */
	public float scaleTextSize(int dimen) {
		// On a 1280×720 screen, 36 scales to 24 px; with a density of 1.5 that gives 16.0.
		return scaledDensity > 0 ? scaleUniform(dimen) / scaledDensity : dimen;
	}

	public int toDp(int dimen) {
		return (int) (scaleUniform(dimen) / scaledDensity);
	}

	/**
	 * @param width  计算的宽度,-1表示MATCH_PARENT
	 * @param height 计算的高度，-1表示MATCH_PARENT
	 * @return RelativeLayout的LayoutParams
	 */
	public RelativeLayout.LayoutParams createLayoutParams(int left, int top, int width, int height) {
		int outLeft = scaleWidth(left);
		int outTop = scaleHeight(top);
		int outWidth = width;
		int outHeight = height;
		// MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through unchanged. Scaling them would break
		// them, for example -1*1280/1920 truncates to 0.
		if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
			outWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		} else if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			outWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			outWidth = scaleWidth(width);
		}

		if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
			outHeight = ViewGroup.LayoutParams.MATCH_PARENT;
		} else if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			outHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			outHeight = scaleHeight(height);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(outWidth, outHeight);

		// Only the left and top margins are set, so the view is placed from its parent's top-left
		// corner.
		layoutParams.setMargins(outLeft, outTop, 0, 0);
		return layoutParams;

	}

}
