/*
 * Stand-in for the maker's pay library help screen, which can't be had here: shown from the
 * payment-state dialog, it shows the app id and device id PayManager passes, for the user to give
 * to support.
 */
package com.bafenyi.zh.bafenyipaylib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PayQuestionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextIsSelectable(true);
        text.setText(getQuestionTitle() + "\n\n应用ID：" + getIntent().getStringExtra("staticticalAppid")
                + "\n设备ID：" + getIntent().getStringExtra("deviceId") + "\n\n请将以上信息提供给客服。");
        setContentView(text);
    }

    protected String getQuestionTitle() {
        return "支付遇到问题";
    }
}
