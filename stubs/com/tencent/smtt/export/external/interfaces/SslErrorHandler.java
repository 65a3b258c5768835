/* Stand-in for Tencent's X5 SSL error handler, which can't be had here: hands on to the system's. */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
