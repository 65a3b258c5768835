/*
 * Stand-in for the maker's SDK requests, which can't be had here: there is no maker's server, so
 * asking for the more-app pictures reports failure.
 */
package com.bafenyi.zh.bafenyilib.request;

import java.util.List;

public class BFYRequest {

    public interface MoreAppPicCallback {
        void onResult(boolean success, List<String> moreAppPics);
    }

    public static void getMoreAppPic(MoreAppPicCallback callback) {
        callback.onResult(false, null);
    }
}
