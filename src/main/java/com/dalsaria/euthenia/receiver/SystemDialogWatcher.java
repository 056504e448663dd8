/*
 * Relays the system's close-system-dialogs broadcast to a listener. The receiver is created only
 * by setListener, so register does nothing until a listener has been set. The registered flag
 * makes repeated register or unregister calls no-ops. The listener field is read when each
 * broadcast arrives, and only onSystemDialogClosed is ever called.
 */
package com.dalsaria.euthenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemDialogWatcher {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 注册状态
     */
    private boolean registered = false;
    /**
     * 过滤器
     */
    private IntentFilter filter;
    private SystemDialogListener listener;

    public void setListener(SystemDialogListener listener) {
        this.listener = listener;
        // Call this before register: register and unregister both act on whichever receiver this
        // method created last.
        closeDialogReceiver = new CloseDialogReceiver();

    }

    /**
     * 关闭窗口接受者
     */
    private CloseDialogReceiver closeDialogReceiver;

    /**
     * 系统窗口打开和关闭监听接口
     */
    public interface SystemDialogListener {

        /**
         * 系统对话框关闭
         */
        public void onSystemDialogClosed();

        /**
         * 系统对话框打开
         */

        public void onSystemDialogOpened();


    }

    /**
     * Initializes the filter for the close-system-dialogs broadcast.
     */
    public SystemDialogWatcher(Context ctx) {
        this.context = ctx;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * 监听系统窗口
     */
    public void register() {
        if (null != closeDialogReceiver && !registered) {
            // The flag is set only after registering, which keeps unregister from removing a
            // receiver that was never added.
            context.registerReceiver(closeDialogReceiver, filter);
            registered = true;
        }
    }

    /**
     * 不需要监听系统窗口
     */
    public void unregister() {
        if (null != closeDialogReceiver && registered) {
            context.unregisterReceiver(closeDialogReceiver);
            registered = false;
        }
    }


    class CloseDialogReceiver extends BroadcastReceiver {
        private static final String REASON_KEY = "reason";

        private static final String RECENT_APPS_REASON = "recentapps";

        private static final String HOME_KEY_REASON = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This check repeats the filter's action. Every close reason, whether home key, recent
            // apps or any other, produces the same callback.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                if (listener != null) {
                    listener.onSystemDialogClosed();
                }
            }
        }
    }
}
