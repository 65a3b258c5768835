/*
 * Shows one of two fixed web pages in an embedded browser, chosen by the pageValue extra, with a
 * matching title and a progress bar. initData picks the title and URL and builds the browser
 * inside lnWeb with the two client objects below. The lifecycle overrides forward pause, resume
 * and destroy to the browser. The clients drive progressBar: it is shown when a page starts,
 * updated as it loads and hidden when loading ends.
 */
package com.ixbeza.acr.i93;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PreAgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

/**
 * 网页
 */
public class NetWebActivity extends BaseActivity {

    @BindView(R.id.tv_page_title)
    public TextView tvPageTitle;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.ln_web)
    public LinearLayout lnWeb;
    public AgentWeb agentWeb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_web;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Only 1 and 2 choose a page; any other value, including the default -1, leaves the title
        // as laid out and loads an empty URL.
        int pageValue = getIntent().getIntExtra("pageValue", -1);
        String url = "";
        switch (pageValue) {
            case 1:
                tvPageTitle.setText(R.string.service_protocol);
                url = "https://h5.appvendor.example/privacy/service-protocol.html";
                break;
            case 2:
                tvPageTitle.setText(R.string.privacy_policy);
                url = "https://h5.appvendor.example/privacy/index-cn.html";
                break;
        }
        // -1 is MATCH_PARENT for both width and height, so the browser fills lnWeb.
        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(lnWeb, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator();
        // Both clients are field initialisers, so they already exist when initData hands them to
        // the builder.
        builder.setWebChromeClient(chromeClient);
        builder.setWebViewClient(webViewClient);
        // When a link would open another app, the user is asked first.
        builder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);
        PreAgentWeb preAgentWeb = builder.createAgentWeb();
        // The builder's result is made ready before go loads the URL and returns the AgentWeb that
        // the lifecycle methods use.
        preAgentWeb.ready();
        agentWeb = preAgentWeb.go(url);

    }

    @OnClick(R.id.iv_page_back)
    public void onClick() {
        finish();
    }

    /**
     * Each callback checks progressBar for null, so a callback that arrives after the field is
     * cleared does nothing.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("webViewActivity", "onProgressChanged: " + newProgress);
            if (progressBar != null)
                progressBar.setProgress(newProgress);
        }
    };
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("webViewActivity", "onPageFinished: ");
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("webViewActivity", "onPageStarted: ");
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        // Defers to the default handling, so URL routing stays as the library sets it.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * These three forwards expect agentWeb to have been assigned in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }
}
