package com.ixbeza.acr.i93;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Contact page: the remote "contact" parameter, or a fixed line pointing to feedback when there is
 * none.
 */
public class CallUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_us;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        TextView tvContact = findViewById(R.id.tv_contact);
        tvContact.setText(BFYConfig.getOtherParamsForKey("contact", "如有问题或建议，请在“设置-意见反馈”中留言，我们会尽快回复。"));
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
