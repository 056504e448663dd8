/*
 * Converts dimension resources from pixels to dp by scaling with 160 divided by a screen density
 * in dpi, taken from the live display, passed in, or read from stored preferences. Each instance
 * holds either an Activity or a Context, set by its constructor, and each method works only with
 * the one it reads.
 */
package com.priritro.app.course;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

import com.priritro.appstore.manager.prefs.PreferenceUtils;

/**
 * android像素密度转换类
 */
public class DensityConverter {
	private Context context;
	/**
	 * Static, so every instance overwrites the same value whenever dimenToDp runs.
	 */
	private static int densityDpi;
	private Activity activity;
	
	/**
	 * Only the activity is set; toDpWithContext needs the other constructor.
	 */
	public DensityConverter(Activity act){
		this.activity = act;
	}
	
	public DensityConverter(Context context){
		this.context = context;
	}

	/**
	 * 将dimension像素转换为dpi
	 * @param dimens_id
	 * @return
	 */
	public float dimenToDp(int dimens_id) {
		//得到原的像素数
		Resources ressource = activity.getResources();
		float px = ressource.getDimension(dimens_id);
		//得到当前画框的密度dpi,为120、160、320等
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		densityDpi = metrics.densityDpi;
		// E.g. 48 px on a 320 dpi display gives 48 * 160 / 320 = 24 dp.
		return px * 160 / densityDpi;
	}
	
	/**
	 * 通过Context将dimension像素数转换为dpi数。
	 * @param density
	 * @param dimens_id
	 * @return
	 */
	public float toDpWithContext(float density, int dimens_id){
		//得到原的像素数
		Resources ressource = context.getResources();
		float px = ressource.getDimension(dimens_id);
		// density must be a dpi value, not a scale factor: 36 px at 240 gives 24.
		return px * 160 / density;
	}
	
	/**
	 * 通过Activity将dimension像素数转换为dpi数。
	 * @param density
	 * @param dimens_id
	 * @return
	 */
	public float toDpWithActivity(float density, int dimens_id){
		//得到原的像素数
		Resources ressource = activity.getResources();
		float px = ressource.getDimension(dimens_id);
		return px * 160 / density;
	}
	
	/**
	 * 从SharedPreferences获得dpi并转换Dimension像素数为dpi
	 * @param dimens_id
	 * @return
	 */
	public float toDpFromStoredDensity(int dimens_id){
		int defValue = 160;
		Resources ressource = activity.getResources();
		float px = ressource.getDimension(dimens_id);
		// Falls back to 160 when nothing is stored, which makes the result equal the pixel count;
		// the stored value must be an Integer for the cast.
		int density = (Integer)PreferenceUtils.get(activity, "densityDpi", defValue);
		return px * 160 / density;
	}
}
