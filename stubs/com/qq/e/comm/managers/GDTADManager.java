/*
 * Stand-in for the GDT ad SDK's manager, which can't be had here: there is no ad server to sign in
 * to, so initWith has nothing to set up. It also builds the SDK's placeholder ad (a solid view with
 * the word 广告), served for any position id but "" and "null".
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();

    public static GDTADManager getInstance() {
        return instance;
    }

    public void initWith(Context context, String appId) {
    }

    public static boolean hasAd(String posId) {
        return !TextUtils.isEmpty(posId) && !posId.equals("null");
    }

    public static TextView adView(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextSize(40);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF43A047);
        return view;
    }
}
