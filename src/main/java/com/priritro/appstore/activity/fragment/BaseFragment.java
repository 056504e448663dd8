/*
 * Base for lazily loaded fragments. onCreateView inflates the subclass layout and builds the
 * shared AppUtils and AuthManager helpers. It and setUserVisibleHint both go through
 * loadIfVisible, so initView and initListeners run only once the fragment is both inflated and
 * visible. The flags isInit and loaded carry that state between the two callbacks, and
 * onDestroyView resets them so a re-created view passes the same gate again. The remaining methods
 * are helpers for subclasses: Glide image and background loading checked against the host
 * activity's destroyed or finishing state, a progress dialog built on first use, toasts and
 * FinalBitmap display calls.
 */
package com.priritro.appstore.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.common.AppUtils;

import java.lang.ref.SoftReference;

import net.tsz.afinal.FinalBitmap;

/**
 * Subclasses must supply getLayoutId and initListeners; initView, onVisible and onFirstVisible are
 * optional hooks with empty defaults.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * All three names point at the single AuthManager instance created in initManagers, so they
     * are aliases, not separate objects.
     */
    protected AuthManager authManager, appManager, appSession;
    /**
     * Built lazily by showProgress and reused afterwards; null until the first call.
     */
    private ProgressDialog progressDialog;
    /**
     * True from inflation until the first visible initialisation or onDestroyView; loadIfVisible
     * reads it to know that view exists and has not been initialised yet.
     */
    protected boolean isInit = false;
    /**
     * True once initView and initListeners have run for the current view; cleared in
     * onDestroyView.
     */
    protected boolean loaded = false;
    protected boolean userVisible;
    protected Activity mActivity;
    /**
     * Like the managers, both names refer to one AppUtils instance.
     */
    protected AppUtils appUtils, screenUtil;
    /**
     * Overwritten by every image helper call, so it only ever holds the most recent ImageView.
     */
    private SoftReference<ImageView> imageRef;
    /**
     * Root of the inflated layout, returned by getContentView; null before onCreateView.
     */
    public View view;
    public int width;
    public int height;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity must be set before initManagers, which hands it to the AppUtils and
        // AuthManager constructors.
        mActivity = getActivity();
        initManagers();
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(getLayoutId(), container, false);
        // Setting isInit before loadIfVisible matters: if it were still false, a visible fragment
        // would take the onFirstVisible branch and never initialise its view.
        isInit = true;
        /**初始化的时候去加载数据**/
        loadIfVisible();
        return view;
    }

    /**
     * Lazy-load gate, called from onCreateView and from setUserVisibleHint. The first visible call
     * after inflation runs initView and initListeners once and sets loaded; a later hidden hint
     * after loading calls onVisible.
     */
    private void loadIfVisible() {
        // The support Fragment's hint is true by default, so a fragment whose hint is never
        // changed is initialised straight from onCreateView.
        if (getUserVisibleHint()) {
            // False here means either the view is not inflated yet or it was already initialised;
            // both cases go to onFirstVisible.
            if (!isInit) {
                onFirstVisible();
            } else {
                initView(view);
                initListeners(view);
                // Clearing isInit here is what stops initView and initListeners running again on
                // later visibility changes.
                isInit = false;
                loaded = true;
            }
        }else if(loaded){
            onVisible();
        }
    }

    /**
     * Layout resource id inflated in onCreateView.
     */
    protected abstract int getLayoutId();

    /**
     * Runs once per inflated view, just before initListeners, when the fragment is first both
     * inflated and visible.
     */
    protected void initView(View view) {

    }
    protected abstract void initListeners(View view);
    protected void onVisible() {}

    protected void onFirstVisible() {}

    private void initManagers() {
        screenUtil = appUtils = new AppUtils(mActivity);
        appSession = appManager = authManager = new AuthManager(mActivity);
    }

    /**
     * Glide request tied to the host activity, with both source and transformed images cached on
     * disk and the memory cache in use.
     */
    public void loadImage(ImageView imageView, Object objUrl) {
        Glide.with(getActivity()).load(objUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(imageView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the stored hint back instead of the parameter; after super they hold the same
        // value.
        if (this.getUserVisibleHint()) {
            userVisible = true;
        } else {
            userVisible = false;
        }
        // The hint can arrive before onCreateView; loadIfVisible then must not touch view, which
        // is why it checks isInit before calling initView and initListeners.
        loadIfVisible();
    }

    /**
     * Null or empty text is skipped, so no blank toast appears.
     */
    protected void showToast(String value) {
        if (!TextUtils.isEmpty(value)) {
            Toast.makeText(getContext(), value, Toast.LENGTH_SHORT).show();
        }
    }

    protected View getContentView() {
        return view;
    }

    /**
     * Searches only inside the inflated layout; before onCreateView view is null and the call
     * throws a NullPointerException.
     */
    protected <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    /**
     * One dialog per fragment: later calls reuse it and only show it when hidden. Its message is
     * read through mActivity, so onCreateView must have run first.
     */
    public void showProgress(Activity activity) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(mActivity.getString(R.string.request_data));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * 提示信息
     */
    public void showSnackbar(View view, String value) {
        FinalBitmap.create(getContext()).display(view, value);
    }

    public void showSnackbarAt(View view, String value, int color, int textColor) {
        FinalBitmap.create(getContext()).display(view, value, color, textColor);
    }

    /**
     * Puts the image on view as its background through a ViewTarget whose onResourceReady calls
     * setBackgroundDrawable. Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so
     * older devices check isFinishing instead; in both cases no request is made once the activity
     * is going away.
     */
    public void loadBackground(Object objUrl, final View view, DiskCacheStrategy displayType) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!mActivity.isDestroyed()) {
                Glide.with(mActivity).load(objUrl).skipMemoryCache(false).diskCacheStrategy(displayType)
                        .into(new ViewTarget<View, GlideDrawable>(view) {
                            @Override
                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super
                                    GlideDrawable> transition) {
                                view.setBackgroundDrawable(drawable);
                            }
                        });
            }
        } else {
            if (!mActivity.isFinishing()) {
                Glide.with(mActivity).load(objUrl).skipMemoryCache(false).diskCacheStrategy(displayType)
                        .into(new ViewTarget<View, GlideDrawable>(view) {
                            @Override
                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super
                                    GlideDrawable> transition) {
                                view.setBackgroundDrawable(drawable);
                            }
                        });
            }
        }
    }

    /**
     * Same as loadBackground, except cache chooses whether Glide skips the memory cache (true
     * skips it), and below API 17 the request is made without checking the activity state.
     */
    public void loadBackgroundCached(Object objUrl, final View view, DiskCacheStrategy displayType, boolean cache) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!mActivity.isDestroyed()) {
                Glide.with(mActivity).load(objUrl).skipMemoryCache(cache).diskCacheStrategy(displayType)
                        .into(new ViewTarget<View, GlideDrawable>(view) {
                            @Override
                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super
                                    GlideDrawable> transition) {
                                view.setBackgroundDrawable(drawable);
                            }
                        });
            }
        } else {
            Glide.with(mActivity).load(objUrl).skipMemoryCache(cache).diskCacheStrategy(displayType)
                    .into(new ViewTarget<View, GlideDrawable>(view) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super
                                GlideDrawable> transition) {
                            view.setBackgroundDrawable(drawable);
                        }
                    });
        }
    }

    /**
     * On API 17 and above it goes on only while the activity is not destroyed; loadImageSafe then
     * repeats its own state check.
     */
    public void loadImageWithPolicy(Object objUrl, ImageView imageView, DiskCacheStrategy displayType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!mActivity.isDestroyed()) {
                loadImageSafe(imageView, objUrl);
            }
        } else {
            loadImageSafe(imageView, objUrl);
        }
    }

    /**
     * Follows the same path as loadImageWithPolicy.
     */
    public void loadImageWithPolicyCached(Object objUrl, ImageView imageView, DiskCacheStrategy
            displayType, boolean cache) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!mActivity.isDestroyed()) {
                loadImageSafe(imageView, objUrl);
            }
        } else {
            loadImageSafe(imageView, objUrl);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing both flags makes the next onCreateView run initView and initListeners again for
        // the new view.
        super.onDestroyView();
        isInit = false;
        loaded = false;
    }

    /**
     * Uses Glide.with(this), so the request follows this fragment's lifecycle, unlike loadImage,
     * which binds to the activity.
     */
    public void loadImageSafe(ImageView imageView, Object obj) {
        imageRef = new SoftReference<>(imageView);
        imageView = imageRef.get();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!mActivity.isDestroyed()) {
                Glide.with(this).load(obj)
                        .skipMemoryCache(false)
                        .into(imageView);
            }
        } else {
            if (!mActivity.isFinishing()) {
                Glide.with(this).load(obj)
                        .skipMemoryCache(false)
                        .into(imageView);
            }
        }
    }

    /**
     * override decodes to exactly width by height pixels, and skipMemoryCache(true) keeps the
     * result out of the memory cache. The parameters shadow the width and height fields.
     */
    public void loadImageSized(ImageView imageView, String url, int width, int height) {
        imageRef = new SoftReference<>(imageView);
        imageView = imageRef.get();
        Glide.with(getActivity()).load(url)
                .skipMemoryCache(true)
                .override(width, height)
                .into(imageView);
    }

    /**
     * Default Glide options, bound to the host activity.
     */
    public void loadImageDirect(ImageView imageView, Object obj) {
        imageRef = new SoftReference<>(imageView);
        imageView = imageRef.get();
        Glide.with(getActivity()).load(obj).into(imageView);
    }

    /**
     * Stores imageView in imageRef and hands back the same instance.
     */
    public ImageView holdImage(ImageView imageView) {
        imageRef = new SoftReference<>(imageView);
        imageView = imageRef.get();
        return imageView;
    }

    /**
     * Like loadImageSafe, but the caller decides whether to skip the memory cache.
     */
    public void loadImageOpt(ImageView imageView, Object obj, boolean cache) {
        imageRef = new SoftReference<>(imageView);
        imageView = imageRef.get();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!mActivity.isDestroyed()) {
                Glide.with(this).load(obj)
                        .skipMemoryCache(cache)
                        .into(imageView);
            }
        } else {
            if (!mActivity.isFinishing()) {
                Glide.with(this).load(obj)
                        .skipMemoryCache(cache)
                        .into(imageView);
            }
        }
    }
}
