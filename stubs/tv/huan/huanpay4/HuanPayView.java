// Stand-in for Huan's pay view (its cashier web page, not here): shows the order as a page with no way to pay; the app's server never hears of a payment.
package tv.huan.huanpay4;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import tv.huan.huanpay4.been.PayInfo;

public class HuanPayView extends WebView {

    public HuanPayView(Context context) {
        super(context);
    }

    public HuanPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the order; Huan's cashier is not here, so it stays unpaid. */
    public void load(Context context, PayInfo info) {
        String html = "<html><body><p>" + TextUtils.htmlEncode(String.valueOf(info.productName)) + "</p><p>"
                + TextUtils.htmlEncode(String.valueOf(info.productPrice)) + "</p><p>" + TextUtils.htmlEncode(String.valueOf(info.appSerialNo))
                + "</p><p>unpaid</p></body></html>";
        loadData(html, "text/html; charset=utf-8", "utf-8");
    }
}
