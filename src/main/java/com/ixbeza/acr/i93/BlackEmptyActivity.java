/*
 * Shows a blank screen that ignores the back key and closes only when iv_back is tapped twice
 * within 500 ms.
 */
package com.ixbeza.acr.i93;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

public class BlackEmptyActivity extends BaseActivity {

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_black_empty;
    }

    @Override
    public void onBackPressed() {
        //禁止返回
    }

    public long lastClickTime;

    @OnClick(R.id.iv_back)
    public void onClick() {
        // The first tap only records its time, and a second tap within 500 ms finishes the screen.
        if (System.currentTimeMillis() - lastClickTime < 500) {//双击返回
            finish();
        } else {
            lastClickTime = System.currentTimeMillis();
        }
    }
}
