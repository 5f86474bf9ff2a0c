/*
 * Opens a web page inside the app. getIntent builds the launch intent with the title and url
 * extras. initView, run by BaseActivity after the layout is set, reads those extras back to fill
 * the title bar and load the page. A progress bar follows loading and hides at 100 percent, and
 * the WebView is destroyed with the activity.
 */
package com.jalbero.viplibs.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalbero.viplibs.R;
import com.jalbero.viplibs.base.BaseActivity;

/**
 * Shows the web page of the extra "url" under the title of the extra "title".
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar pb_progress;

    /**
     * A static factory for callers; its extra keys must match the ones initView reads. It takes
     * arguments, so it overloads Activity.getIntent() instead of replacing it.
     */
    public static Intent getIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        // initTitle binds views of the layout, so it has to run after setContentView, which
        // BaseActivity has already called.
        initTitle(getIntent().getStringExtra("title"), true);
        pb_progress = findViewById(R.id.pb_progress);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links stay inside this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_progress.setProgress(newProgress);
                // The bar stays visible below 100, so it appears again for each new page loaded in
                // the view.
                pb_progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra, the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected boolean isWhiteColorSystemText() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // webView is assigned in initView during onCreate, so it is set here once onCreate has
        // completed.
        webView.destroy();
        super.onDestroy();
    }
}
