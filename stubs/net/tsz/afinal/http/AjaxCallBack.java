// Replacement for afinal's AjaxCallBack: what a FinalHttp request reports on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo 0: stopped by HttpHandler.stop(); else the HTTP status, or -1 for a failed connection. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
