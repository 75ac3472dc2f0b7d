/*
 * Loads the URL from the intent's url extra into a WebView with JavaScript enabled. A loading view
 * is shown while each page loads, and page titles are copied to the screen title when
 * shouldUpdateTitle allows. Links stay inside this WebView, except URLs beginning with joinuser,
 * which are handed to the system as a view intent.
 */
package com.dralalia.xldutils.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralalia.xldutils.R;

/**
 * 描述: 显示Web页，以及监听协议，客户端处理
 */
public class WebViewActivity extends TemplateActivity {

    private WebView webView;
    private View loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initViews();

        webView = findView(R.id.webView);
        loadingView = findView(R.id.ll_loading);

        String url = getIntent().getStringExtra("url");
        // A missing extra becomes an empty string, so loadUrl at the end gets a non-null argument.
        if (url == null) url = "";

        WebSettings settings = webView.getSettings();
        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        //让JavaScript自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setDefaultTextEncodingName("utf-8");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (shouldUpdateTitle()) {
                    setTitleText(title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates by itself.
                // Ordinary links are loaded here through loadUrl, joinuser links go to whichever
                // activity handles them, and empty URLs are ignored.
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("joinuser")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        webView.loadUrl(url);
                    }
                }
                return true;
            }
        });

        webView.loadUrl(url);
    }

    protected boolean shouldUpdateTitle() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping, clearing children and destroying releases the WebView's resources once the
        // activity is torn down.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }

        if (loadingView != null) {
            loadingView = null;
        }
    }
}
