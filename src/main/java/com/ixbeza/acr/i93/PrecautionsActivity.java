package com.ixbeza.acr.i93;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;

public class PrecautionsActivity extends BaseActivity {

    /**
     * ButterKnife binds this through a debounced listener, so it is the only way out of this
     * screen besides system back.
     */
    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    @BindView(R.id.tv_copyright)
    public TextView tvCopyright;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ImmersionBar windowHelper = ImmersionBar.with(this);
        windowHelper.statusBarDarkFont(true);
        windowHelper.init();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_precaution;
    }

}
