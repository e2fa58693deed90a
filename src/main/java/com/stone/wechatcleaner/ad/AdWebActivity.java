/*
 * Shows a fixed web page inside the app, with a progress bar over it. initView binds the views,
 * then initData passes the WebView and URL to configureAndLoad. That method sets the page options,
 * hooks the download, navigation and progress callbacks, and starts the load. The Back key steps
 * back through the WebView history before it leaves the screen.
 */
package com.stone.wechatcleaner.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.eldebex.R;
import com.stone.wechatcleaner.base.BaseActivity;
import com.stone.wechatcleaner.base.util.LogUtil;

public class AdWebActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ad_web);
        webView = findViewById(R.id.ad_web);
        progressBar = findViewById(R.id.pb_ad);

    }

    @Override
    protected void initData() {
        String url = "http://m.cudaojia.com?appKey=YOUR_APP_KEY&appType=app&appEntrance=3&business=money";
        configureAndLoad(webView, url);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history while there is one; at the first page the normal
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            // Returning true consumes the key so the activity stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The webView parameter shadows the field, but progress updates go to the progressBar field
     * bound in initView.
     */
    public void configureAndLoad(WebView webView, String url) {
        WebSettings mWebSettings = webView.getSettings();
        //表示支持js
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebSettings.setBlockNetworkImage(false);

        //设置本地缓存
        mWebSettings.setDomStorageEnabled(true);
        // DOM storage and the database are on while AppCache is off; the AppCache limit below is
        // 1024 * 1024 bytes, or 1 MiB.
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setDatabaseEnabled(true);

        // A wide viewport together with overview mode lays a page out at its declared viewport
        // width, then zooms out to fit the screen.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);

        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);     //缓存模式
        mWebSettings.setAppCacheMaxSize(1024 * 1024);

        //设置存储路径
        String appCachePath = getDir("cache", MODE_PRIVATE).getPath();
        mWebSettings.setDatabasePath(appCachePath);

        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setSavePassword(false);

        // 移除系统注入的 JS 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // setMixedContentMode exists only from API 21, so the guard keeps older devices from
        // calling a missing method.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 下载链接交给系统处理
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Download links are handed to whatever app handles ACTION_VIEW for that URL instead
            // of being fetched in the WebView.
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.log("onPageFinished", url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.log("onPageStarted", url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log("shouldOverrideUrlLoad", url);
                // Returning false lets the WebView load every URL itself after logging it.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress runs from 0 to 100; for example, 40 shows the bar at 40, and 100 hides
                // it.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });
        webView.loadUrl(url);
    }
}
