/*
 * Shows a web page full-screen. The URL, title and share flag come from the launching intent, the
 * page loads in a LollipopFixedWebView with JavaScript on, and a back button or the back key
 * closes the activity. Two inner clients write page state into fields: TitleChromeClient keeps the
 * latest page title in pageTitle, and PageClient keeps the last finished URL in currentUrl.
 * onCreate reads the extras before it binds, configures and loads the view. The WebView's pause,
 * resume and destroy follow the activity's own lifecycle.
 */
package com.pelsatro.goddess.vod.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.LollipopFixedWebView;

/**
* 显示网站链接的类
*
*/
public class WebViewActivity extends BaseActivity {
    private TextView backButton;
    private LollipopFixedWebView webView;
    /**
     * Starting URL from the "webUrl" extra; it is loaded once, in loadPage.
     */
    private String pageUrl;
    /**
     * The last URL whose load finished, set by PageClient.
     */
    private String currentUrl;
    /**
     * Starts as the "title" extra and is replaced by each title the page reports.
     */
    private String pageTitle;
    private boolean needShare = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityWebView);
        readIntentExtras();
        bindViews();
        configureWebView();
        loadPage();
        initHook();
    }

    private void initHook() {
    }

    private void readIntentExtras() {
        needShare = getIntent().getBooleanExtra("isNeedShare", false);
        pageUrl = getIntent().getStringExtra("webUrl");
        pageTitle = getIntent().getStringExtra("title");
    }

    private void configureWebView() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//缓存
        webView.getSettings().setJavaScriptEnabled(true);  //支持js
        webView.setWebChromeClient(new TitleChromeClient());
    }

    private void bindViews() {
        webView = (LollipopFixedWebView) findViewById(ResourceIds.webView);
        backButton = findViewById(ResourceIds.backButton);
        // Method reference to onBackClicked, which simply finishes the activity.
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void loadPage() {
        AppLog.logInfo(pageUrl);
        // loadUrl is called before PageClient is installed on the next line.
        webView.loadUrl(pageUrl);  //定义要显示的网址
        webView.setWebViewClient(new PageClient());
    }

    private class TitleChromeClient extends WebChromeClient {
        //获取Web页中的标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Overwrites the title taken from the intent with the title the page reports.
            pageTitle = title;
            super.onReceivedTitle(view, title);
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            currentUrl = url;
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.logError(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.logError(url);
            // Each navigation is loaded into this same view by an explicit loadUrl, and the method
            // then returns the superclass's answer.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release and always finishes the activity, without stepping back
        // through the page history.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // webView.onPause and webView.onResume are called before the superclass methods, next to
        // the same TVApplication calls used by the other activities.
        webView.onPause();
        super.onPause();
        TVApplication.initSdk(this);
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
        TVApplication.initStats(this);
    }


}
