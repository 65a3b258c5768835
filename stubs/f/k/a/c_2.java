/*
 * Stand-in for the AgentWeb library (called under its shrunk names), which can't be had here: a
 * system web view put into the given parent, with the given clients. a(activity) starts the builder,
 * a(parent, params) sets the parent, a() takes the default indicator (none here: the page shows its
 * own progress); c_3 takes the clients, f_2 readies and loads (go); m() gives the life-cycle hooks.
 */
package f.k.a;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

public class c_2 {
    private final WebView webView;

    private c_2(Activity activity) {
        webView = new WebView(activity);
    }

    public static b a(Activity activity) {
        return new c_2(activity).new b();
    }

    public c_2 m() {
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

    public class b {
        public b a(ViewGroup parent, ViewGroup.LayoutParams params) {
            parent.addView(webView, params);
            return this;
        }

        public c_3 a() {
            return new c_3();
        }
    }

    public class c_3 {
        public c_3 a(v0 chromeClient) {
            webView.setWebChromeClient(chromeClient);
            return this;
        }

        public c_3 a(e1 webViewClient) {
            webView.setWebViewClient(webViewClient);
            return this;
        }

        /** Links to other apps are left to the web client, so the way is not used. */
        public c_3 a(p.d_2 openOtherPageWays) {
            return this;
        }

        public f_2 a() {
            return new f_2();
        }
    }

    public class f_2 {
        public f_2 a() {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            return this;
        }

        public c_2 a(String url) {
            webView.loadUrl(url);
            return c_2.this;
        }
    }
}
