/*
 * Stand-in for the AgentWeb library, which can't be had here: a system web view put into the given
 * parent, with the given clients. with(activity) starts the builder, setAgentWebParent sets the
 * parent, useDefaultIndicator takes the default indicator (none here: the page shows its own
 * progress); CommonBuilder takes the clients, PreAgentWeb readies and loads; getWebLifeCycle()
 * gives the life-cycle hooks.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    final WebView webView;

    private AgentWeb(Activity activity) {
        webView = new WebView(activity);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentWeb(activity).new AgentBuilder();
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }

    public class AgentBuilder {
        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            parent.addView(webView, params);
            return this;
        }

        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder();
        }
    }

    public class CommonBuilder {
        public CommonBuilder setWebChromeClient(WebChromeClient chromeClient) {
            webView.setWebChromeClient(chromeClient);
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            webView.setWebViewClient(webViewClient);
            return this;
        }

        /** Links to other apps are left to the web client, so the way is not used. */
        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(AgentWeb.this);
        }
    }
}
