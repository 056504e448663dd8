/*
 * Gives activities built on it shared setup and helpers. onCreate hides the title bar, builds the
 * auth, utility and session helpers, and records the screen metrics in fields and in preferences.
 * One lazily created progress dialog is shared by showDialog, showDialogWithMessage,
 * dismissDialog, onLoginReturn and onDestroy. The image helpers hand loads to Glide, or to
 * FinalBitmap in two cases, and the Glide ones first check that the activity is not destroyed (API
 * 17 and up) or not finishing (older). onStop pauses this activity's Glide requests, and onDestroy
 * closes the dialog and clears Glide's memory cache.
 */
package com.priritro.appstore.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.manager.view.DurationScroller;
import com.priritro.common.AppUtils;
import com.priritro.appstore.utils.SessionAuthenticator;
import com.priritro.payment.util.NetworkStatus;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;

public class BaseActivity extends FinalActivity {

    public SessionAuthenticator sessionManager = null;
    public boolean loggedIn = true;
    /**
     * Created on the first showDialog or showDialogWithMessage call and reused after that, so its
     * message is fixed by whichever call created it.
     */
    private ProgressDialog progressDialog;

    public AuthManager appManager;
    public AppUtils appUtils;

    public int width;
    public int height;
    public float density;
    public int densityDpi;

    public static final int REQUEST_CODE = 1000;

    /**
     * Overwritten by every loadImage, loadImageNoCache and loadImageAnimatedCached call, so it
     * only ever holds the view from the latest of those calls.
     */
    private SoftReference<ImageView> imageRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content view is added, so a subclass
        // should call setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.appManager = new AuthManager(this);
        this.appUtils = new AppUtils(this);
        sessionManager = new SessionAuthenticator(this);
        // Runs on every creation, including after a rotation, so the stored width and height
        // follow the current orientation.
        saveScreenMetrics();
    }

    public void onLoginReturn(String returnMsg) {
        Log.i("TAG", "登陆返回：" + returnMsg);
        // Closes whatever progress dialog was showing before the login request.
        dismissDialog();
    }

    /**
     * Shows a progress dialog with indefinite progress
     */
    public void showDialog() {
        // If showDialogWithMessage created the dialog first, this call shows that earlier message
        // instead of the request_data string.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getString(R.string.request_data));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(true);
        }

        // Skips showing while the activity is finishing, because the dialog's window would outlive
        // its host. Skips a second show while one is already visible.
        if (!this.progressDialog.isShowing() && !isFinishing()) {
            this.progressDialog.show();
        }
    }

    public void showDialogWithMessage(String message) {
        // The message argument is used only when this call creates the dialog. If the dialog
        // already exists, it is shown with its earlier text.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(message);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(true);
        }

        if (!this.progressDialog.isShowing() && !isFinishing()) {
            this.progressDialog.show();
        }
    }

    /**
     * Dismisses the progress dialog
     */
    public void dismissDialog() {
        // Can be called when no dialog was ever created or shown, so onDestroy and onLoginReturn
        // may call it without checking first.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public void displayBitmap(View view, String url) {
        FinalBitmap.create(this).display(view, url);
    }

    public void displayBitmapSized(View view, String url, int width, int height) {
        // Passes the requested width and height on to FinalBitmap with the view and URL.
        FinalBitmap.create(this).display(view, url, width, height);
    }

    public void loadImage(ImageView iconView, Object url) {
        imageRef = new SoftReference<ImageView>(iconView);
        // The iconView parameter still holds a strong reference here, so get() returns that same
        // view.
        ImageView imf = imageRef.get();
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices fall back to
        // isFinishing. Starting a Glide load for a destroyed activity makes Glide throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                // Uses the view's current drawable as the placeholder, so the old image stays on
                // screen until the new one arrives, and no fade is applied.
                Glide.with(this).load(url).dontAnimate().placeholder(imf.getDrawable()).into(imf);
            }
        } else {
            if (!this.isFinishing()) {
                Glide.with(this).load(url).dontAnimate().placeholder(imf.getDrawable()).into(imf);
            }
        }
    }

    public void loadBackground(Object url, View view, DiskCacheStrategy downsampleStrategy) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                // A custom ViewTarget is needed because Glide's stock targets fill an ImageView's
                // source, while here the result becomes the view's background. The memory cache is
                // kept on, and the disk cache follows the caller's strategy.
                Glide.with(this).load(url).skipMemoryCache(false).diskCacheStrategy(downsampleStrategy).into(new ViewTarget<View, GlideDrawable>(view) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        view.setBackgroundDrawable(resource);
                    }
                });
            }
        } else {
            if (!this.isFinishing()) {
                Glide.with(this).load(url).skipMemoryCache(false).diskCacheStrategy(downsampleStrategy).into(new ViewTarget<View, GlideDrawable>(view) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        view.setBackgroundDrawable(resource);
                    }
                });
            }
        }
    }

    public void loadBackgroundWithCache(Object url, View view, DiskCacheStrategy downsampleStrategy, boolean skipCache) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                // Same as loadBackground, except that skipCache=true makes Glide bypass its memory
                // cache for this request, for example when the image at the same URL has changed.
                Glide.with(this).load(url).skipMemoryCache(skipCache).diskCacheStrategy(downsampleStrategy).into(new ViewTarget<View, GlideDrawable>(view) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        view.setBackgroundDrawable(resource);
                    }
                });
            }
        } else {
            if (!this.isFinishing()) {
                Glide.with(this).load(url).skipMemoryCache(skipCache).diskCacheStrategy(downsampleStrategy).into(new ViewTarget<View, GlideDrawable>(view) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        view.setBackgroundDrawable(resource);
                    }
                });
            }
        }
    }

    public void loadImageWithOptions(Object url, ImageView Img, DiskCacheStrategy downsampleStrategy) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                // Loads into the ImageView's source with the memory cache on and the caller's disk
                // strategy. Glide's default placeholder and animation behaviour apply.
                Glide.with(this).load(url).skipMemoryCache(false).diskCacheStrategy(downsampleStrategy).into(Img);
            }
        } else {
            if (!this.isFinishing()) {
                Glide.with(this).load(url).skipMemoryCache(false).diskCacheStrategy(downsampleStrategy).into(Img);
            }
        }
    }

    public void loadImageWithOptionsCache(Object url, ImageView Img, DiskCacheStrategy downsampleStrategy, boolean skipCache) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                // Passing skipCache=true forces a fresh decode instead of reusing a bitmap already
                // in memory. Disk caching still follows downsampleStrategy.
                Glide.with(this).load(url).skipMemoryCache(skipCache).diskCacheStrategy(downsampleStrategy).into(Img);
            }
        } else {
            if (!this.isFinishing()) {
                Glide.with(this).load(url).skipMemoryCache(skipCache).diskCacheStrategy(downsampleStrategy).into(Img);
            }
        }
    }

    public void loadImageAnimated(ImageView imf, Object url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                // No placeholder is set and dontAnimate turns off Glide's crossfade, so the image
                // appears at once when ready.
                Glide.with(this).load(url).dontAnimate().into(imf);
            }
        } else {
            if (!this.isFinishing()) {
                Glide.with(this).load(url).dontAnimate().into(imf);
            }
        }
    }

    public void saveScreenMetrics() {
        // Reads the metrics of the default display, which gives the pixel size and density at the
        // moment of the call.
        Display display = BaseActivity.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        this.width = outMetrics.widthPixels;
        this.height = outMetrics.heightPixels;
        this.density = outMetrics.density;
        this.densityDpi = outMetrics.densityDpi;
        // Saved under tv_width, tv_height, density and densityDpi so code without this activity
        // instance can read them from preferences later.
        PreferenceUtils.put(this, "tv_width", width);
        PreferenceUtils.put(this, "tv_height", height);
        PreferenceUtils.put(this, "density", density);
        PreferenceUtils.put(this, "densityDpi", densityDpi);
        Log.i("TAG", "width:" + width + ",height:" + height + ",densityDpi:" + densityDpi + ",density:" + density);
    }

    /**
     * 设置ViewPager切换速度
     */
    public void setScrollerDuration(ViewPager viewpager, int duration) {
        try {
            // Replaces ViewPager's private mScroller through reflection, because ViewPager offers
            // no public setter for paging speed. If the support library renames the field, the
            // exception is only printed and the default scroller stays in place.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // The OvershootInterpolator with tension 0.6 makes each page change run slightly past
            // its target and then settle back.
            DurationScroller scroller = new DurationScroller(viewpager.getContext(), new OvershootInterpolator(0.6f));
            mScroller.set(viewpager, scroller);
            // Setting the duration after installing the scroller still works, because the
            // ViewPager holds this same scroller object.
            scroller.setDuration(duration);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hands every key straight to the parent class, so back handling and other keys behave as
        // FinalActivity defines them.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps a showing dialog from outliving its activity's window.
        dismissDialog();
        // Frees Glide's in-memory bitmaps, which are shared across the whole app, not only this
        // activity's.
        clearImageCache();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses this activity's pending Glide requests while it is not visible.
        Glide.with(this).onStop();
    }

    public void loadImageNoCache(ImageView iconView, Object url) {
        imageRef = new SoftReference<ImageView>(iconView);
        ImageView imf = imageRef.get();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                // skipMemoryCache(false) keeps the memory cache in use, and disk caching uses
                // Glide's default strategy. Glide's default animation still applies.
                Glide.with(this).load(url).skipMemoryCache(false).into(imf);
            }
        } else {
            if (!this.isFinishing()) {
                Glide.with(this).load(url).skipMemoryCache(false).into(imf);
            }
        }
    }

    public void loadImageAnimatedCached(ImageView iconView, Object url) {
        imageRef = new SoftReference<ImageView>(iconView);
        ImageView imf = imageRef.get();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                // Same load as loadImageAnimated, except that the view is also stored in imageRef.
                Glide.with(this).load(url).dontAnimate().into(imf);
            }
        } else {
            if (!this.isFinishing()) {
                Glide.with(this).load(url).dontAnimate().into(imf);
            }
        }
    }

    public void clearImageCache() {
        // Glide requires clearMemory to run on the main thread. Lifecycle callbacks such as
        // onDestroy already run there.
        Glide.get(this).clearMemory();
    }

    public void checkNetworkConnection() {
        // Only warns the user with a short toast. It does not stop the caller, so any request
        // after this call still runs.
        if (!NetworkStatus.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.connect_toast), Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(String message) {
        // Null or empty messages are ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

}
