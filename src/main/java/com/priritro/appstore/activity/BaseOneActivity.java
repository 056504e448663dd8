package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.common.AppUtils;

/**
 * Base of the screens that name their layout and presenter: it sets the layout, makes the presenter
 * and then lets the screen find its views and load its data.
 */
public abstract class BaseOneActivity<P> extends BaseActivity {

    public P presenter;
    /** The screen's dimension helper and session store, under the names the screens read them. */
    public AppUtils cacheManager, dimenHelper, resourceHelper;
    public AuthManager authManager, appSession, session, uri, authInfo, providerInfo;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheManager = dimenHelper = resourceHelper = appUtils;
        authManager = appSession = session = uri = authInfo = providerInfo = appManager;
        setContentView(getLayoutId());
        presenter = (P) createPresenter();
        initView();
        initViews();
        initData();
    }

    public abstract int getLayoutId();

    public Object createPresenter() {
        return null;
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void loadImageWithPlaceholder(ImageView view, Object url) {
        loadImage(view, url);
    }

    public void loadImageSoft(ImageView view, Object url) {
        loadImageAnimatedCached(view, url);
    }

    public void loadButtonImage(ImageView view, Object url) {
        loadImage(view, url);
    }

    public void loadImageRes(ImageView view, Object res) {
        loadImage(view, res);
    }

    public void loadImageResource(ImageView view, Object res) {
        loadImage(view, res);
    }

    public void setIconRes(ImageView view, Object res) {
        loadImage(view, res);
    }

    public void setBgImage(ImageView view, Object url) {
        loadImage(view, url);
    }

    public void loadBackground(ImageView view, Object url) {
        loadImage(view, url);
    }

    public void loadViewImage(View view, String url) {
        displayBitmap(view, url);
    }

    public void showViewTip(View view, String url) {
        displayBitmap(view, url);
    }

    public void loadImage(ImageView view, Object url, boolean skipCache) {
        loadImageWithOptionsCache(url, view, DiskCacheStrategy.ALL, skipCache);
    }

    public void setButtonImage(ImageView view, Object url, boolean skipCache) {
        loadImageWithOptionsCache(url, view, DiskCacheStrategy.ALL, skipCache);
    }

    public void loadImage(Object url, View view, DiskCacheStrategy strategy) {
        if (view instanceof ImageView) {
            loadImageWithOptions(url, (ImageView) view, strategy);
        } else {
            loadBackground(url, view, strategy);
        }
    }

    public void loadIcon(Object url, ImageView view, DiskCacheStrategy strategy) {
        loadImageWithOptions(url, view, strategy);
    }

    public void loadImage(Object url, ImageView view, DiskCacheStrategy strategy, boolean skipCache) {
        loadImageWithOptionsCache(url, view, strategy, skipCache);
    }

    public void loadBackground(Object url, View view, DiskCacheStrategy strategy, boolean skipCache) {
        loadBackgroundWithCache(url, view, strategy, skipCache);
    }

    public void loadPicture(Object url, ImageView view, DiskCacheStrategy strategy, boolean skipCache) {
        loadImageWithOptionsCache(url, view, strategy, skipCache);
    }

    public void hideDialog() {
        dismissDialog();
    }

    /** Extra data a screen hands on; none by default. */
    public Object getExtraData() {
        return null;
    }

    /** Switches to the synchronous-course product: the start screen with apk type xxtbkt on this channel. */
    public void startMainActivity(String channelType) {
        startActivity(new Intent(this, MainActivity.class).putExtra("channelType", channelType)
                .putExtra("apkType", "xxtbkt").putExtra("packageName", getPackageName()));
        finish();
    }

    public void launchByChannel(String channelType) {
        startMainActivity(channelType);
    }

    public void setPagerScrollDuration(ViewPager viewPager, int duration) {
        setScrollerDuration(viewPager, duration);
    }
}
