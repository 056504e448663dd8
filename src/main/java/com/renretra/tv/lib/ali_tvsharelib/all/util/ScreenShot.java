/*
 * Captures the current display as a Bitmap by reflectively calling a hidden static screenshot(int,
 * int) method, picked from SurfaceControl above JELLY_BEAN_MR1 and from Surface otherwise.
 * getScreen reads the default display's pixel size through ContextHolder's window manager and
 * captures at that size. getScreenByRatio and getScreenBySize first take that full-size capture,
 * then either return it unchanged or build a scaled copy and recycle the full one. Failures that
 * are caught or checked (bad argument, checked reflection error, null or non-Bitmap result) are
 * logged and yield null, so callers must check for null and own the bitmap they receive.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenShot {
    /***
     * 得到屏幕截图, 可能因为当前线程不具备System权限而失败。
     * 同一时刻内截屏时，不要在主线程操作，否则会造成界面卡顿。
     * @return 成功时返回对应位图, 失败时返回null
     * 【注意】用完后一定要调用Bitmap.recycle
     */
    @Nullable
    public static Bitmap getScreen() {
        Logger.d("", "hit");
        WindowManager wm = (WindowManager) ContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Captures at the display's full pixel size, and passes on null when the capture fails.
        return ScreenShot.captureScreen(dm.widthPixels, dm.heightPixels);
    }

    /***
     * 得到对应比例的屏幕截图, 可能因为当前线程不具备System权限而失败。
     * 同一时刻内截屏时，不要在主线程操作，否则会造成界面卡顿。
     * @param ratio 图片放缩时使用的比例.
     *             取值不小于 100.
     *             若scale参数取值为5000，则以原来宽度50%, 高度50%来缩放截取的每帧图片;
     *             若scale参数取值为2000, 则以原来宽度20%, 高度20%来缩放截取的每帧图片.
     *             若scale参数取等于10000，则相当于原始比例大小
     * @return 成功时返回对应位图, 失败时返回null
     * 【注意】用完后一定要调用Bitmap.recycle
     */
    @Nullable
    public static Bitmap getScreenByRatio(final int ratio) {
        Logger.d("", "hit, ratio: " + ratio);
        // Only a lower bound is enforced; a ratio above SCALE_FULL passes this check and enlarges
        // the capture.
        if (ratio < 100) {
            Logger.e("", "invalid ratio: " + ratio);
            return null;
        }

        Bitmap ret;
        Bitmap origin = ScreenShot.getScreen();
        if (null != origin) {
            // At exactly SCALE_FULL the captured bitmap itself is returned, with no copy and no
            // recycle.
            if (SCALE_FULL == ratio) {
                Logger.d("", "use origin");
                ret = origin;
            } else {
                // The ratio is in units of 1/10000, multiplied before the integer division, which
                // truncates: a 1920 x 1080 capture at ratio 5000 gives 1920*5000/10000 = 960 by
                // 1080*5000/10000 = 540.
                ret = Bitmap.createScaledBitmap(origin, origin.getWidth() * ratio / SCALE_FULL,
                        origin.getHeight() * ratio / SCALE_FULL, true);
                // The full capture is recycled here because only the scaled copy is returned to
                // the caller.
                origin.recycle();
            }
            Logger.d("", "new size: " + ret.getWidth() + " * " + ret.getHeight());
        } else {
            ret = null;
        }
        return ret;
    }

    /***
     * 得到指定尺寸的屏幕截图, 可能因为当前线程不具备System权限而失败。
     * 同一时刻内截屏时，不要在主线程操作，否则会造成界面卡顿。
     * @param width 截图的宽度。
     *              取值范围：正整数。
     * @param height 截图的高度。
     *               取值范围：正整数。
     * @return 成功时返回对应位图, 失败时返回null
     * 【注意】用完后一定要调用Bitmap.recycle
     */
    @Nullable
    public static Bitmap getScreenBySize(final int width, final int height) {
        Logger.d("", "hit, size: " + width + " * " + height);
        if (width <= 0 || height <= 0) {
            Logger.e("", "invalid size: " + width + " * " + height);
            return null;
        }

        Bitmap ret;
        Bitmap origin = ScreenShot.getScreen();
        if (null != origin) {
            // When the requested size already matches the capture, the capture is returned as is,
            // skipping scaling and recycling.
            if (width == origin.getWidth() && height == origin.getHeight()) {
                Logger.d("", "use origin");
                ret = origin;
            } else {
                ret = Bitmap.createScaledBitmap(origin, width, height, true);
                origin.recycle();
            }
            Logger.d("", "new size: " + ret.getWidth() + " * " + ret.getHeight());
        } else {
            ret = null;
        }
        return ret;
    }

    /***
     * 通过反射调用 SurfaceControl (或旧版本的 Surface) 的 screenshot 方法截屏
     * @param width 截图的宽度
     * @param height 截图的高度
     * @return 成功时返回对应位图, 失败时返回null
     */
    @Nullable
    private static Bitmap captureScreen(final int width, final int height) {
        Logger.d("", "hit, size: " + width + " * " + height);
        Bitmap bitmap = null;
        try {
            Class<?> clz;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                clz = Class.forName("android.view.SurfaceControl");
            } else {
                clz = Class.forName("android.view.Surface");
            }
            if (null == clz) {
                Logger.e("", "load class failed");
            } else {
                Method method = clz.getMethod("screenshot", new Class[]{int.class, int.class});
                // The method is static, so the receiver argument passed to invoke is ignored.
                Object object = method.invoke(clz, width, height);
                if (null == object) {
                    Logger.e("", "null result, is system privilege?");
                } else {
                    if (object instanceof Bitmap) {
                        bitmap = (Bitmap) object;
                        // A bitmap with no bytes is only logged; it is still returned rather than
                        // replaced by null.
                        if (bitmap.getByteCount() <= 0) {
                            Logger.e("", "invalid bitmap");
                        }
                    } else {
                        Logger.e("", "result is not Bitmap: " + object.getClass());
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Logger.e("", e.toString());
        } catch (NoSuchMethodException e) {
            Logger.e("", e.toString());
        } catch (IllegalAccessException e) {
            Logger.e("", e.toString());
        } catch (InvocationTargetException e) {
            Logger.e("", e.toString());
        }
        // Stays null after any of the four caught reflection exceptions; other runtime exceptions
        // are not caught and reach the caller.
        return bitmap;
    }

    /**
     * The ratio value meaning 100 percent; getScreenByRatio divides by it to turn a ratio into a
     * scale factor.
     */
    public static final int SCALE_FULL = 10000;
}
