/* Stand-in for Tencent's X5 chrome client, which can't be had here: the system's one. */
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
