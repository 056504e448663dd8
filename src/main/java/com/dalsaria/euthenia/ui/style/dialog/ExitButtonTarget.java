/*
 * Binds the exit dialog that shows recommended apps with exit and cancel buttons, and turns remote
 * keys, clicks and the closing of system dialogs into listener calls. bindExit wires the view and
 * registers a SystemDialogWatcher; recycle, run on unbind, clears the app list and unregisters
 * that watcher, so each bind needs a matching unbind.
 */
package com.dalsaria.euthenia.ui.style.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.display.view.AdViewBinder;
import com.dalsaria.euthenia.receiver.SystemDialogWatcher;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.Logger;

/**
 * <p>
 * <p>
 * 描    述：退出弹窗，展示推荐应用及退出、取消按钮
 * </p>
 */
public class ExitButtonTarget extends AdViewBinder implements View
        .OnClickListener {

    private TextView open;
    private TextView close;
    /**
     * Replaced on each bind; only the latest watcher is unregistered in recycle.
     */
    private SystemDialogWatcher homeReceiver;

    @Override
    protected boolean onBind(View adView, AdRequest data) throws Throwable {
        return bindExit((RecommendAppView) adView, (AdListModel) data);
    }

    @Nullable
    @Override
    public View createView(@NonNull Context context) {
        return createExitView(context);
    }

    @Override
    public void onUnbind(View adView) throws Throwable {
        recycle((RecommendAppView) adView);
    }

    @Nullable
    public RecommendAppView createExitView(@NonNull Context context) {
        return new RecommendAppView(context);
    }

    /**
     * Returns true once wiring is done; the view receives the app list already sorted by
     * AdListLoader.
     */
    protected boolean bindExit(RecommendAppView adLayout, AdListModel adData) throws Throwable {
        open = adLayout.getBtExit();
        close = adLayout.getBtCancel();
        // 可以获取焦点
        open.setFocusable(true);
        close.setFocusable(true);
        // 键盘事件
        adLayout.setOnKeyListener(this);
        close.setOnKeyListener(this);
        open.setOnKeyListener(this);
        adLayout.setKeyListener(this);
        // 点击事件
        close.setOnClickListener(this);
        open.setOnClickListener(this);
        // Focus starts on the exit button, so an immediate confirm key press exits.
        open.requestFocus();
        adLayout.setRecommendAppData(adData.getAds());
        homeReceiver = new SystemDialogWatcher(AdSdk.getInstance().getApplicationContext());
        homeReceiver.setListener(new SystemDialogWatcher.SystemDialogListener() {
            @Override
            public void onSystemDialogOpened() {
                // do nothing
            }
            @Override
            public void onSystemDialogClosed() {
                // Closing a system dialog is reported as an exit with reason "click home", and
                // back-key blocking in the SDK is switched off whether or not a listener is set.
                if (listener != null) {
                    listener.onExit("click home");
                }
                AdSdk.getInstance().setBackKeyBlocked(false);
            }
        });
        homeReceiver.register();
        return true;
    }

    /**
     * 清空资源
     */
    public void recycle(RecommendAppView adLayout) throws Throwable {
        if (adLayout != null) {
            adLayout.clearRecommendApps();
        }
        if (homeReceiver != null) {
            homeReceiver.unregister();
        }
    }

    /**
     * 响应遥控器事件
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.d("ExitAdTarget", "onKey: " + event);
        // Key-up and other actions go to the base class; only key-down is handled here.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKey(v, keyCode, event);
        }
        if (listener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Confirm keys act on whichever button sent the event; from any other view
                    // they are left unhandled.
                    if (v == close) {
                        listener.onCancel();
                        return true;
                    } else if (v == open) {
                        listener.onExit("click exit");
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE: {
                    // Back and Escape cancel from any focused view.
                    listener.onCancel();
                    return true;
                }
            }
        }
        // Reached with no listener or an unhandled key code, leaving the event to other handlers.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Mirrors the confirm-key branch of onKey, so touch and remote give the same result.
        if (listener != null) {
            if (v == close) {
                listener.onCancel();
            } else if (v == open) {
                listener.onExit("click exit");
            }
        }
    }
}
