/* Stand-in for AgentWeb's default web client, which can't be had here: only its way to open other apps' pages. */
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
