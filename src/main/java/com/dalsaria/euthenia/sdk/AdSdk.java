/*
 * Process-wide entry point that apps initialise with a key, secret and channel and then use to
 * create ad views. startSdk stores the context and runs only in the named process and only once.
 * It then validates and stores the arguments, registers startup steps and asks the remote config
 * whether the sdk is enabled. On a true answer it loads the native library, initialises the file
 * cache and starts the presenter's modules. Every create* factory returns null until initialized
 * is set, and the backKeyBlocked flag decides whether interceptKey treats Back or Escape presses
 * as handled.
 */
package com.dalsaria.euthenia.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.VisibleForTesting;
import android.view.KeyEvent;

import com.dalsaria.euthenia.SdkConfig;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.core.ad.service.config.ConfigRequest;
import com.dalsaria.euthenia.ad.loader.AdLoaderImpl;
import com.dalsaria.euthenia.core.data.net.api.AdSetup;
import com.dalsaria.euthenia.core.net.http.client.request.AdStarter;
import com.dalsaria.euthenia.core.common.startup.setup.steps.AdStartConfig;
import com.dalsaria.euthenia.core.common.startup.setup.steps.AdStartStep;
import com.dalsaria.euthenia.core.common.task.callback.ResultCallback;
import com.dalsaria.euthenia.ui.AdView;
import com.dalsaria.euthenia.ui.ScreenSaverAd;
import com.dalsaria.euthenia.ui.style.view.ExitAdView;
import com.dalsaria.euthenia.ui.style.base.SplashAdView;
import com.dalsaria.euthenia.ui.style.base.VideoFloatAdView;
import com.dalsaria.euthenia.ui.style.base.VideoPreAdView;
import com.dalsaria.euthenia.ui.style.base.ImageStyle;
import com.dalsaria.euthenia.util.resource.cache.FileCacheManager;
import com.dalsaria.euthenia.util.Logger;
import com.dalsaria.euthenia.util.ProcessUtils;
import com.dalsaria.euthenia.util.NativeLibLoader;
import com.dalsaria.euthenia.util.ParamParser;

import java.io.UnsupportedEncodingException;

@SuppressWarnings({"unused", "WeakerAccess", "JniMissingFunction"})
public class AdSdk {
    private static final String TAG = "O000000o";

    static {
        // If the system loader fails here, nativeLoaded stays false and loadNativeLibrary retries
        // through NativeLibLoader after the config enables the sdk; nativeLoaded has no
        // initializer, so the value set here is kept.
        try {
            System.loadLibrary("euthenia-lib");
            nativeLoaded = true;
        } catch (Throwable t) {
            Logger.error(TAG, t);
            nativeLoaded = false;
        }
    }

    /**
     * Store the application context.
     */
    private Context appContext;
    /**
     * Store the developer key.
     */
    private String appKey;
    /**
     * Store the sdk channel.
     */
    private String channel;
    /**
     * The developer secret of the application.
     */
    private byte[] appSecretBytes;
    /**
     * Indicate whether the sdk is initialized.
     */
    private boolean initialized = false;

    // While true, interceptKey returns false for every key event.
    private boolean backKeyBlocked;
    // Built together with the singleton, so the presenter exists before init, but its modules
    // start only after a positive config response.
    private AdPresenter adManager = new AdPresenter();

    private static boolean nativeLoaded;

    private AdSdk() {
    }

    @VisibleForTesting
    public static void setInstance(AdSdk instance) {
        // Replaces the shared instance, so every later getInstance caller sees the replacement.
        InstanceHolder.instance = instance;
    }

    public static AdSdk getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Initialize the sdk, reading the channel from the manifest meta-data.
     *
     */
    public static void init(Context context, String key, String secret) {
        // readChannel can return null, and startSdk then throws from checkNotEmpty.
        String channel = readChannel(context);
        init(context, key, secret, channel);
    }

    /**
     * Initialize the sdk in the application's main process.
     *
     */
    public static void init(Context context, String key, String secret, String channel) {
        // Using the package name as the expected process name limits initialisation to the app's
        // default process, whose name equals the package name.
        String packageName = context.getPackageName();
        startSdk(context, key, secret, channel, packageName);
    }

    public static void startSdk(final Context context, String key, String secret, String channel,
            String processName)  {
        final AdSdk instance = getInstance();
        // The application context and AdSetup are set up even when the process check below rejects
        // the call.
        instance.appContext = context.getApplicationContext();
        AdSetup.init();

        String currentProcessName = ProcessUtils.getProcessName(context);
        if (!ParamParser.equalsSafe(currentProcessName, processName)) {
            Logger.debug(TAG, "is not `" + processName + "` process ,unavailable init ");
            return;
        }

        // A second call in the same process returns here without validating again or requesting
        // the config again.
        if (instance.initialized) {
            Logger.warn(TAG, "Dalsaria ad is already initialized!!!!");
            return;
        }

        // AdException is unchecked (handleResult throws it without a throws clause) and only the
        // encoding exception is caught, so an empty argument propagates to the caller with
        // initialized still false.
        try {
            checkNotEmpty(key, "appKey");
            checkNotEmpty(secret, "appSecret");
            checkNotEmpty(channel, "channel");

            // initialized is set before the remote config answers, so the create* factories return
            // views whatever the config later reports.
            instance.initialized = true;
            instance.appKey = key;
            instance.channel = channel;
            // Java guarantees UTF-8 support, so the catch below is not expected to run.
            instance.appSecretBytes = secret.getBytes("UTF-8");
            AdStarter.getInstance()
                    .addStep(new AdStartConfig())
                    .addStep(new AdStartStep());
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, e);
        }


        //获取sdk的状态等信息
        new ConfigRequest().request(channel, key, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The result is cast to Boolean; a null value would throw on unboxing in
                // handleResult.
                handleResult((Boolean) o);
            }

            @Override
            protected void onFailure(Throwable throwable) {

            }

            protected void handleResult(Boolean enable) {
                if (!enable) {
                    // A false answer throws before native loading, cache setup or any module
                    // start.
                    throw new AdException("sdk unavailable!!!");
                }
                // A failure at any step silently skips the remaining ones; for example, a cache
                // init error means neither module starts.
                try {
                    loadNativeLibrary(context);
                    FileCacheManager.init();
                    //开机启动模块
                    instance.adManager.startSplashModule();
                    //视频自动检测模块
                    instance.adManager.startVideoModule();
                } catch (Throwable throwable) {
                    //TODO 是否需要全局的异常处理
                }
            }
        });

    }

    private static void checkNotEmpty(String value, String name) throws AdException {
        // Rejects only null and ""; a string of spaces passes.
        if (value == null || value.length() <= 0) {
            throw new AdException("The parameter `" + name + "` can not be empty");
        }
    }

    public static boolean isNativeLoaded() {
        return nativeLoaded;
    }

    public AdPresenter getAdManager() {
        return adManager;
    }


    private static void loadNativeLibrary(Context context) {
        // Skipped when the static loader already succeeded or context is null; on failure the flag
        // stays false, so a later call tries again.
        if (!nativeLoaded && context != null) {
            try {
                NativeLibLoader.loadNativeLibs(context,
                        new String[]{"libeuthenia-lib.so"});
                nativeLoaded = true;
            } catch (Throwable throwable) {
                nativeLoaded = false;
                Logger.warn(TAG, "localThrowable = " + throwable);
            }
        }
    }

    @SuppressWarnings("unused")
    public String getKey() {
        return appKey;
    }

    public byte[] getAppSecret() {
        // Returns a copy so callers cannot change the stored secret; before a successful init
        // appSecretBytes is null and clone throws NullPointerException.
        return appSecretBytes.clone();
    }

    public Context getApplicationContext() {
        return appContext;
    }

    public String getPackageName() {
        // Can be non-null even without a successful init, because startSdk stores the context
        // before its process check.
        return appContext == null ? null : appContext.getPackageName();
    }

    public String getChannel() {
        return channel;
    }


    // Each call builds a new view with its own AdLoaderImpl; it returns null until startSdk has
    // passed validation.
    public AdView createSplashAd(Context activity) {
        if (!isInitialized()) {
            return null;
        }
        return new SplashAdView(activity, AdScene.SPLASH, new AdLoaderImpl());
    }

    public AdView createExitAd(Context activity) {
        if (!isInitialized()) {
            return null;
        }
        return new ExitAdView(activity, AdScene.AD_EXIT, new AdLoaderImpl());
    }

    public void setBackKeyBlocked(boolean keyBlocked) {
        this.backKeyBlocked = keyBlocked;
    }

    private boolean isInitialized(){
        return initialized;
    }

    public AdView createBannerAd(Context activity) {
        if (!isInitialized()) {
            return null;
        }
        // Unlike the other factories, this one passes neither a scene nor a loader.
        return new ScreenSaverAd(activity);
    }

    public AdView createVideoPreAd(Context activity) {
        if (!isInitialized()) {
            return null;
        }
        return new VideoPreAdView(activity, AdScene.VIDEO_PRE, new AdLoaderImpl());
    }

    public AdView createVideoPauseAd(Context activity) {
        if (!isInitialized()) {
            return null;
        }
        return new ImageStyle(activity, AdScene.VIDEO_PAUSE, new AdLoaderImpl());
    }

    public AdView createVideoFloatAd(Context activity){
        if (!isInitialized()) {
            return null;
        }
        return new VideoFloatAdView(activity,AdScene.VIDEO_FLOAT,new AdLoaderImpl());
    }

    // Returns the euthenia_channel meta-data string from the manifest, or null when the meta-data
    // or key is absent or the package lookup fails.
    private static String readChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData.getString("euthenia_channel");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(TAG, e.getMessage());
        }
        return null;
    }


    public boolean isBackKeyBlocked() {
        return backKeyBlocked;
    }

    public boolean interceptKey(KeyEvent keyEvent) {
        // True only for the key-down of Back or Escape while the back key is not blocked; key-up
        // events and every key while blocked give false, so each press counts once.
        return !backKeyBlocked
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ESCAPE);
    }

    public String getVersion() {
        return "{" + SdkConfig.VERSION_NAME + " - " + SdkConfig.VERSION_CODE + "}";
    }

    // Not final, so setInstance can swap the singleton; class initialisation makes the first
    // creation thread-safe.
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static AdSdk instance = new AdSdk();
    }

}
