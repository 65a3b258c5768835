/* Stand-in for AgentWeb's web view client, which can't be had here: the system's. */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
