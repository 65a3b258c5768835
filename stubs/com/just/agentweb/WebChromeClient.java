/* Stand-in for AgentWeb's chrome client, which can't be had here: the system's. */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
