/*
 * Builds state-dependent backgrounds for tab-like views, either from local drawable ids or from
 * three remote images (default, current, focused) described by one pending config object. A caller
 * stores one of four config types through a setter and then calls loadStyledImage, which copies
 * that config into an ImageLoadTask. The task downloads the images on a background thread. Back on
 * the main thread it sizes the view by sizeMode, builds a StateListDrawable and clears every
 * pending config. The shared instance from getInstance keeps the pending config and the latest
 * activity between calls.
 */
package com.priritro.appstore.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.BaseActivity;
import com.priritro.appstore.pojo.Config;
import com.priritro.common.AppUtils;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.ZhztInfoMenu;
import com.priritro.appstore.pojo.Ztgroup;

import java.io.InputStream;
import java.net.URL;

public class TabHelper {
    /**
     * 默认样式尺寸宽。
     */
    private static final int SIZE_WIDE = 0x01;
    /**
     * 默认样式尺寸窄。
     */
    private static final int SIZE_NARROW = 0x02;
    /**
     * 默认样式尺寸高。
     */
    private static final int SIZE_TALL = 0x03;
    /**
     * 默认样式尺寸小。
     */
    private static final int SIZE_SMALL = 0x00;
    /**
     * 边距样式尺寸。
     */
    private static final int MODE_MARGIN = 0x04;
    /**
     * 默认样式尺寸中。
     */
    private static final int SIZE_MEDIUM = 0x05;
    /**
     * 默认样式尺寸大。
     */
    private static final int SIZE_LARGE = 0x06;
    /**
     * 默认样式尺寸频道。
     */
    private static final int SIZE_CHANNEL = 0x03e9;

    /**
     * 宽度按默认图片宽度计算的样式尺寸。
     */
    private static final int SIZE_FROM_IMAGE = 0x03ea;

    /**
     * 默认样式尺寸方块宫格。
     */
    private static final int SIZE_SQUARE = 0x03eb;

    /**
     * Supplies resources and the screen width used for sizing; getInstance may replace it.
     */
    private BaseActivity activity;
    /**
     * Holds the activity given on the latest getInstance call.
     */
    private static TabHelper instance;

    /**
     * Pending config objects. loadStyledImage uses the first non-null one in the order
     * courseResult, config, ztGroup, zhztMenu, and setStateDrawables clears all four.
     */
    private CourseResultRes courseResult;
    private ZhztInfoMenu zhztMenu;
    private Ztgroup ztGroup;
    private Config config;

    /**
     * Recreated on each loadStyledImage and read only for the left margin in MODE_MARGIN layouts.
     */
    private AppUtils dimenHelper;

    public TabHelper(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Later calls return the same instance, which then uses the activity given on that call.
     */
    public static TabHelper getInstance(BaseActivity activity) {
        // The first call creates the instance. Later calls keep its pending config fields and only
        // swap the activity.
        if (instance == null) {
            instance = new TabHelper(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * 下载并设置样式。
     */
    public void loadStyledImage(View mView, ViewGroup mViewGroup, int Num, int sizeMode) {
        // Built here so it uses the current activity.
        dimenHelper = new AppUtils(activity);
        // With no pending config, no task starts and the view is left untouched. The config is
        // cleared only when a task finishes, so a second call made before that reuses the same
        // config.
        if (null != courseResult) {
            // execute() passes no URLs; the task reads them from the config it was given.
            new ImageLoadTask(getCourseResult(), mView, mViewGroup, Num, sizeMode).execute();
        }
        else if (null != config) {
            new ImageLoadTask(getConfig(), mView, mViewGroup, Num, sizeMode).execute();
        }
        else if (null != ztGroup) {
            new ImageLoadTask(getZtGroup(), mView, mViewGroup, Num, sizeMode).execute();
        }
        else if (null != zhztMenu) {
            new ImageLoadTask(getZhztMenu(), mView, mViewGroup, Num, sizeMode).execute();
        }
    }

    public void setCourseResult(CourseResultRes courseResult) {
        this.courseResult = courseResult;
    }

    public CourseResultRes getCourseResult() {
        return courseResult;
    }

    public void setZhztMenu(ZhztInfoMenu zhztMenu) {
        this.zhztMenu = zhztMenu;
    }

    public ZhztInfoMenu getZhztMenu() {
        return zhztMenu;
    }

    public void setZtGroup(Ztgroup ztGroup) {
        this.ztGroup = ztGroup;
    }

    public Ztgroup getZtGroup() {
        return ztGroup;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * 设置多样式背景图图片。
     */
    public void setStateBackground(View mView, int defaultImage, int currentImage, int focusedImage) {
        // Resolves all three ids through the current activity, then clears any pending config, as
        // the download path does.
        setStateDrawables(mView, getDrawable(defaultImage),
                getDrawable(currentImage), getDrawable(focusedImage));
    }

    public Drawable getDrawable(int imageId) {
        return activity.getResources().getDrawable(imageId);
    }

    /**
     * 设置多样式背景图布局。
     */
    public void setStateDrawables(View mView, @NonNull Drawable defaultImage,
                                  Drawable currentImage, Drawable focusedImage) {
        // If either current or focused is missing, the other stands in for it; with both missing,
        // both stay null.
        if (null == currentImage)
            currentImage = focusedImage;
        if (null == focusedImage)
            focusedImage = currentImage;
        // StateListDrawable picks the first entry whose states all match. The focused entries
        // therefore come before the checked ones, and the empty set, which matches anything, goes
        // last. A checked but unfocused view gets currentImage, and a focused view gets
        // focusedImage whether checked or not.
        StateListDrawable mStateList = new StateListDrawable();
        // 获得焦点且被选中。
        mStateList.addState(new int[]{android.R.attr.state_focused,
                android.R.attr.state_checked}, focusedImage);
        // 焦点。
        mStateList.addState(new int[]{android.R.attr.state_focused},
                focusedImage);
        // 未获得焦点但被选中。
        mStateList.addState(new int[]{-android.R.attr.state_focused,
                android.R.attr.state_checked}, currentImage);
        // 被选中。
        mStateList.addState(new int[]{android.R.attr.state_checked},
                currentImage);
        // 其他状态。
        mStateList.addState(new int[]{}, defaultImage);
        // 设置背景。
        mView.setBackgroundDrawable(mStateList);
        // 清空数据。
        clearConfigs(mView);
    }

    /**
     * 清空数据。
     */
    public void clearConfigs(View mView) {
        // Called after every background is set, so a stored config must be set again before the
        // next load uses it.
        if (null != config) {
            config = null;
        }
        if (null != zhztMenu) {
            zhztMenu = null;
        }
        if (null != ztGroup) {
            ztGroup = null;
        }
        if (null != courseResult) {
            courseResult = null;
        }
    }

    /**
     * 下载图片任务。
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Drawable> {
        /**
         * Private copies of the config, taken at construction, so the outer fields can be cleared
         * or replaced while the download runs. Each constructor sets exactly one of them.
         */
        private CourseResultRes courseResult;
        private ZhztInfoMenu zhztMenu;
        private Ztgroup ztGroup;
        private Config config;

        // 当前样式尺寸。
        private int sizeMode = SIZE_SMALL;
        /**
         * Filled in by downloadDrawables on the worker thread and read by applyLayoutParams on the
         * main thread afterwards.
         */
        private String defaultUrl;
        private String currentUrl;
        private String focusedUrl;

        private Drawable defaultDrawable;
        private Drawable currentDrawable;
        private Drawable focusedDrawable;

        private String fileTag;
        private View mView;
        /**
         * Appended to the source name of each downloaded drawable.
         */
        private int num;
        private ViewGroup mViewGroup;

        public ImageLoadTask(Config config, View mView, ViewGroup mViewGroup, int Num, int sizeMode) {
            this.config = config;
            this.mView = mView;
            this.num = Num;
            this.mViewGroup = mViewGroup;
            this.sizeMode = sizeMode;
        }

        public ImageLoadTask(CourseResultRes courseResult, View mView, ViewGroup mViewGroup, int Num, int sizeMode) {
            this.courseResult = courseResult;
            this.mView = mView;
            this.num = Num;
            this.mViewGroup = mViewGroup;
            this.sizeMode = sizeMode;
        }

        public ImageLoadTask(ZhztInfoMenu zhztMenu, View mView, ViewGroup mViewGroup, int Num, int sizeMode) {
            this.zhztMenu = zhztMenu;
            this.mView = mView;
            this.num = Num;
            this.mViewGroup = mViewGroup;
            this.sizeMode = sizeMode;
        }

        public ImageLoadTask(Ztgroup ztGroup, View mView, ViewGroup mViewGroup, int Num, int sizeMode) {
            this.ztGroup = ztGroup;
            this.mView = mView;
            this.num = Num;
            this.mViewGroup = mViewGroup;
            this.sizeMode = sizeMode;
        }

        /**
         * Runs on a background thread, which keeps the network reads off the main thread.
         */
        @Override
        protected Drawable doInBackground(String... urls) {
            return downloadDrawables(urls);
        }

        /**
         * Runs on the main thread after the download, where view changes are allowed. The argument
         * is always null; the images come from the fields.
         */
        @Override
        protected void onPostExecute(Drawable drawable) {
            applyLayoutParams(drawable);
        }

        protected Drawable downloadDrawables(String... urls) {
            try {

                // Only one config is non-null, set by the constructor. The ztGroup and
                // courseResult objects name their focused image btn_select.
                if (null != config) {
                    defaultUrl = config.getBtn_default();
                    currentUrl = config.getBtn_current();
                    focusedUrl = config.getBtn_focused();
                    fileTag = fileTag + "config";
                }
                else if (null != zhztMenu) {
                    defaultUrl = zhztMenu.getMenu_default();
                    currentUrl = zhztMenu.getMenu_current();
                    focusedUrl = zhztMenu.getMenu_focused();
                    fileTag = fileTag + "zhzt";
                }
                else if (null != ztGroup) {
                    defaultUrl = ztGroup.getBtn_default();
                    currentUrl = ztGroup.getBtn_current();
                    focusedUrl = ztGroup.getBtn_select();
                    fileTag = fileTag + "ztgroup";
                }
                else if (null != courseResult) {
                    defaultUrl = courseResult.getBtn_default();
                    currentUrl = courseResult.getBtn_current();
                    focusedUrl = courseResult.getBtn_select();
                    fileTag = fileTag + "courseResultRes";
                }

                // 网络图片。
                URL defaultImageUrl = new URL(defaultUrl);
                // Images load in the order default, focused, current. The first failure ends the
                // block, so later drawables stay null, and the catch lets the task still reach the
                // layout step.
                InputStream defaultInputStream = defaultImageUrl.openStream();
                defaultDrawable = Drawable.createFromStream(defaultInputStream, "default" + fileTag + num + ".jpg");
                URL focusedImageUrl = new URL(focusedUrl);
                InputStream focusedInputStream = focusedImageUrl.openStream();
                focusedDrawable = Drawable.createFromStream(focusedInputStream, "focused" + fileTag + num + ".jpg");
                URL currentImageUrl = new URL(currentUrl);
                InputStream currentInputStream = currentImageUrl.openStream();
                currentDrawable = Drawable.createFromStream(currentInputStream, "current" + fileTag + num + ".jpg");
            } catch (Exception backException) {
            }
            // Results travel through the fields, not through the return value.
            return null;
        }

        /**
         * 设置布局。
         */
        protected void applyLayoutParams(Drawable drawable) {
            // Both stay 1 unless a case below sets them. getDimension returns pixel values for the
            // current device.
            int height = 0x01;
            int width = 0x01;
            switch (sizeMode) {
                case SIZE_SMALL:
                    width = (int) activity.getResources().getDimension(R.dimen.w_110);
                    height = (int) activity.getResources().getDimension(R.dimen.h_65);
                    break;
                case SIZE_WIDE:
                    width = (int) activity.getResources().getDimension(R.dimen.w_155);
                    height = (int) activity.getResources().getDimension(R.dimen.h_41);
                    break;
                case SIZE_NARROW:
                    width = (int) activity.getResources().getDimension(R.dimen.w_105);
                    height = (int) activity.getResources().getDimension(R.dimen.h_60);
                    break;
                case SIZE_TALL:
                    width = (int) activity.getResources().getDimension(R.dimen.w_123);
                    height = (int) activity.getResources().getDimension(R.dimen.h_65);
                    break;
                case SIZE_MEDIUM:
                    width = (int) activity.getResources().getDimension(R.dimen.w_130);
                    height = (int) activity.getResources().getDimension(R.dimen.h_65);
                    break;
                case SIZE_LARGE:
                    width = (int) activity.getResources().getDimension(R.dimen.w_212);
                    height = (int) activity.getResources().getDimension(R.dimen.h_89);
                    break;
                case SIZE_FROM_IMAGE:
                    if (null != defaultDrawable) {
                        // Scales the image width from a 1920-wide design to the activity width: a
                        // 300 px image with activity.width 1280 gives 300 * 1280 / 1920 = 200.
                        // Multiplying first keeps integer precision.
                        width = (((BitmapDrawable) defaultDrawable).getBitmap().getWidth()
                                * activity.width) / 1920;
                    } else {
                        // With no default image, the width follows the content.
                        width = RadioGroup.LayoutParams.WRAP_CONTENT;
                    }
                    height = (int) activity.getResources().getDimension(R.dimen.h_62);
                    break;
                case SIZE_CHANNEL:
                    width = (int) activity.getResources().getDimension(R.dimen.w_162);
                    height = (int) activity.getResources().getDimension(R.dimen.h_62);
                    break;
                case SIZE_SQUARE:
                    width = (int) activity.getResources().getDimension(R.dimen.w_93);
                    height = (int) activity.getResources().getDimension(R.dimen.w_93);
                    break;
            }
            // Margin mode shifts the view in from the left and pads its group on the left and
            // bottom.
            if (sizeMode == MODE_MARGIN) {
                RadioGroup.LayoutParams mLayoutParams = new RadioGroup.LayoutParams(width, height);
                mLayoutParams.setMargins((int) dimenHelper.getDimension(R.dimen.w_35), 0, 0, 0);
                mView.setLayoutParams(mLayoutParams);
                mViewGroup.setPadding((int) activity.getResources().getDimension(R.dimen.w_40), 0, 0, (int) activity.getResources().getDimension(R.dimen.w_10));
            } else {
                if (sizeMode == SIZE_SQUARE) {
                    // The layout params class must suit the view's parent, so this mode uses
                    // FrameLayout params while the others use RadioGroup params.
                    FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(width, height);
                    mView.setLayoutParams(mLayoutParams);
                } else {
                    RadioGroup.LayoutParams mLayoutParams = new RadioGroup.LayoutParams(width, height);
                    mView.setLayoutParams(mLayoutParams);
                }
            }
            // 设置背景。
            setStateDrawables(mView, defaultDrawable, currentDrawable,
                    focusedDrawable);
        }
    }
}
