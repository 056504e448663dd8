/*
 * Shows a fixed web page in a WebView with JavaScript on, zoom controls enabled, a wide viewport,
 * scrollbars hidden and a 60 percent initial scale. Its WebViewClient keeps URL loading and
 * page-finish handling at the defaults and only withholds the star key from the page.
 */
package com.priritro.payment.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priritro.payment.R;

public class ServiceActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        webView = (WebView) findViewById(R.id.iv_payment_activity_payment_zhifubao);
        webView.loadUrl("https://www.baidu.com/");
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webView.setFocusable(true);
        // Stays focusable so it can take key focus, but is not clickable.
        webView.setClickable(false);
        webView.setInitialScale(60);
        webView.setHorizontalScrollBarEnabled(false);//取消水平滚动条
        webView.setVerticalScrollBarEnabled(false); //取消纵向滚动条
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true for KEYCODE_STAR keeps the WebView from handling that key; every
                // other key reaches the page.
                return event.getKeyCode() == KeyEvent.KEYCODE_STAR;
            }
        });
    }
}
