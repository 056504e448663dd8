// Stand-in for Huan's pay view (its cashier web page, not here): shows the order as a page with no way to pay; the app's server never hears of a payment. The page's onKeyBack() (BACK) closes the cashier and the screen it was opened on.
package tv.huan.huanpay4;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import tv.huan.huanpay4.been.PayInfo;

public class HuanPayView extends WebView {
    private Context payContext;

    public HuanPayView(Context context) {
        super(context);
    }

    public HuanPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the order; Huan's cashier is not here, so it stays unpaid. */
    public void load(Context context, PayInfo info) {
        payContext = context;
        String html = "<html><body><p>" + TextUtils.htmlEncode(String.valueOf(info.productName)) + "</p><p>"
                + TextUtils.htmlEncode(String.valueOf(info.productPrice)) + "</p><p>" + TextUtils.htmlEncode(String.valueOf(info.appSerialNo))
                + "</p><p>unpaid</p></body></html>";
        loadData(html, "text/html; charset=utf-8", "utf-8");
    }

    /** The page's script: onKeyBack() leaves the pay page (the screen that loaded it). */
    @Override
    public void loadUrl(String url) {
        if ("javascript:onKeyBack()".equals(url) && payContext instanceof Activity) {
            ((Activity) payContext).finish();
            return;
        }
        super.loadUrl(url);
    }
}
