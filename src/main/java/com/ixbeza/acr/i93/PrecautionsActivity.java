package com.ixbeza.acr.i93;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import f.j.a.h_2;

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
        h_2 windowHelper = h_2.b(this);
        windowHelper.b(true);
        windowHelper.w();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_precaution;
    }

}
