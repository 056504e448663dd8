/*
 * Base activity that, on creation, hides the title bar, builds three helper objects bound to
 * itself, and records the screen metrics, saving the dpi to shared preferences. It also offers a
 * progress dialog and image loaders built on Glide. Each loader checks the Android version: from
 * API 17 it skips the request once isDestroyed() is true, and on older releases it uses
 * isFinishing(), because isDestroyed() only exists from API 17. showDialog stores its dialog in a
 * field that both dismissDialog and onDestroy read.
 */
package com.priritro.payment.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.priritro.payment.R;
import com.priritro.payment.util.ToastUtils;
import com.priritro.payment.util.DensityUtils;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.payment.manager.prefs.SessionStore;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;

import java.lang.ref.SoftReference;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;

public class BaseActivity extends FinalActivity {
    /**
     * Screen size in pixels and the density values, filled by initDisplayMetrics during onCreate,
     * so subclasses can read them right after super.onCreate returns.
     */
    public int width;
    public int height;
    public float density;
    public int densityDpi;

    public DensityUtils requestHelper;
    public AuthManager paymentHelper;
    public SessionStore dataManager;

    /**
     * Refers only to the dialog from the latest showDialog call; a second call replaces the
     * reference, and dismissDialog then acts on the newer dialog alone.
     */
    private Dialog progressDialog;

    /**
     * Overwritten by every loadImageFrom call, which reads the view back at once so the request
     * targets the view that was passed in.
     */
    private SoftReference<ImageView> imageRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is set, so subclasses must call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestHelper = new DensityUtils(BaseActivity.this);
        paymentHelper = new AuthManager(BaseActivity.this);
        dataManager = new SessionStore(BaseActivity.this);
        // Metrics are read last, after the helpers exist, so the fields are ready for any subclass
        // code that runs after this.
        initDisplayMetrics();
    }

    public void showDialog() {
        // The message comes from the request_data string resource; the returned dialog is kept so
        // it can be dismissed later.
        progressDialog = ToastUtils.createProgressDialog(BaseActivity.this, getString(R.string.request_data), true);
        progressDialog.show();
    }

    public void dismissDialog() {
        // The null check covers a call before any showDialog, and isShowing() avoids dismissing a
        // dialog that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setViewText(View view, String text) {
        // Hands the view and string to a FinalBitmap instance that is created for this activity on
        // each call.
        FinalBitmap.create(BaseActivity.this).display(view, text);
    }

    public void setViewTextRange(View view, String text, int indexStart, int indexEnd) {
        FinalBitmap.create(BaseActivity.this).display(view, text, indexStart, indexEnd);
    }

    public void loadBackground(Object src, final View view, DiskCacheStrategy type) {
        // Both branches build the same request and differ only in the lifecycle check used to skip
        // a finished activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed())
                Glide.with(BaseActivity.this)
                        .load(src)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(type)
                        .into(new ViewTarget<View, GlideDrawable>(view) {
                            // The loaded drawable becomes the view's background rather than image
                            // content, which lets any View type receive it.
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                view.setBackgroundDrawable(resource);
                            }
                        });
        } else {
            if (!isFinishing())
                Glide.with(BaseActivity.this)
                        .load(src)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(type)
                        .into(new ViewTarget<View, GlideDrawable>(view) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                view.setBackgroundDrawable(resource);
                            }
                        });
        }
    }

    /**
     * The cache flag is passed straight to skipMemoryCache, so true bypasses Glide's memory cache
     * and false uses it, as loadBackground always does.
     */
    public void loadBackgroundWithCache(Object src, final View view, DiskCacheStrategy type, boolean cache) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed())
                Glide.with(BaseActivity.this)
                        .load(src)
                        .skipMemoryCache(cache)
                        .diskCacheStrategy(type)
                        .into(new ViewTarget<View, GlideDrawable>(view) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                view.setBackgroundDrawable(resource);
                            }
                        });
        } else {
            if (!isFinishing())
                Glide.with(BaseActivity.this)
                        .load(src)
                        .skipMemoryCache(cache)
                        .diskCacheStrategy(type)
                        .into(new ViewTarget<View, GlideDrawable>(view) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                view.setBackgroundDrawable(resource);
                            }
                        });
        }
    }

    /**
     * Same request as loadImageWithCache with cache set to false, so the memory cache is always
     * used here.
     */
    public void loadImage(Object src, ImageView target, DiskCacheStrategy type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed())
                Glide.with(BaseActivity.this)
                        .load(src)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(type)
                        .into(target);
        } else {
            if (!isFinishing())
                Glide.with(BaseActivity.this)
                        .load(src)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(type)
                        .into(target);
        }
    }

    public void loadImageWithCache(Object src, ImageView target, DiskCacheStrategy type, boolean cache) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed())
                Glide.with(BaseActivity.this)
                        .load(src)
                        .skipMemoryCache(cache)
                        .diskCacheStrategy(type)
                        .into(target);
        } else {
            if (!isFinishing())
                Glide.with(BaseActivity.this)
                        .load(src)
                        .skipMemoryCache(cache)
                        .diskCacheStrategy(type)
                        .into(target);
        }
    }

    /**
     * Worked example: a 1080x1920 screen at 480 dpi gives width 1080, height 1920, densityDpi 480
     * and density 3.0, because density is dpi divided by 160.
     */
    public void initDisplayMetrics() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
        // Saved under the key "densityDpi" so code elsewhere that reads shared preferences can get
        // the value outside this activity.
        SharedPrefsHelper.put(BaseActivity.this, "densityDpi", densityDpi);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Has no body here, so any logging depends on a subclass overriding it.
     */
    public void logEvent(String event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so a dialog still showing is closed with its activity;
        // Android reports a dialog left open on a destroyed activity as a leaked window.
        dismissDialog();
    }

    /**
     * 从url加载图片
     */
    public void loadImageFromUrl(ImageView target, String url) {
        // The soft reference is read back on the next line, while the caller still holds the view,
        // so iv refers to target.
        imageRef = new SoftReference<ImageView>(target);
        ImageView iv = imageRef.get();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed())
                Glide.with(BaseActivity.this)
                        .load(url)
                        .dontAnimate()
                        .placeholder(iv.getDrawable())
                        .into(iv);
        } else {
            if (!isFinishing())
                Glide.with(BaseActivity.this)
                        .load(url)
                        .dontAnimate()
                        .placeholder(iv.getDrawable())
                        .into(iv);
        }
    }

    public void loadImageFromResource(ImageView target, Integer resource){
        imageRef = new SoftReference<ImageView>(target);
        ImageView iv = imageRef.get();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed())
                Glide.with(BaseActivity.this)
                        .load(resource)
                        .into(iv);
        } else {
            if (!isFinishing())
                Glide.with(BaseActivity.this)
                        .load(resource)
                        .into(iv);
        }
    }

    public void loadImageFromBytes(ImageView target, byte[] bytes){
        imageRef = new SoftReference<ImageView>(target);
        ImageView iv = imageRef.get();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed())
                Glide.with(BaseActivity.this)
                        .load(bytes)
                        .fitCenter()
                        .into(iv);
        } else {
            if (!isFinishing())
                Glide.with(BaseActivity.this)
                        .load(bytes)
                        .fitCenter()
                        .into(iv);
        }
    }

}
