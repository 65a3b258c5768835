/*
 * Settles the single status check that PayManager.init starts at launch for a payment still marked
 * pending. After 200 ms on the UI thread, a paid result clears the pending flags and reports
 * success through the checker's callback. An unpaid result or an error raises the home-check
 * counter and calls init again, which then finds the counter set and drops the pending state.
 */
package pay.flow;

import android.os.Handler;

import app.pay.PayResultCallback;
import com.blankj.utilcode.util.SPUtils;

public class HomeOrderCallback implements PayResultCallback {
    public final HomeOrderChecker checker;

    public HomeOrderCallback(HomeOrderChecker homeOrderChecker) {
        this.checker = homeOrderChecker;
    }

    @Override
    public void onResult(boolean z) {
        PayManager.getActivity().runOnUiThread(() -> new Handler().postDelayed(() -> {
            if (z) {
                SPUtils.getInstance().put("checkOrderForHomeNum", 0);
                SPUtils.getInstance().put("isPaying", false);
                this.checker.orderCallback.onSuccess();
                return;
            }
            // Taking the counter from 0 to 1 makes the re-entered init clear isPaying and reset
            // it, so one failed check ends the home retry.
            SPUtils.getInstance().put("checkOrderForHomeNum", SPUtils.getInstance().getInt("checkOrderForHomeNum", 0) + 1);
            PayManager.init(this.checker.application, PayManager.getActivity(), PayManager.getAppId(), PayManager.getAppSecret(), PayManager.getGoodsCode(), PayManager.getChannelId(), this.checker.orderId, PayManager.isSandbox(), this.checker.orderCallback);
        }, 200));
    }

    @Override
    public void onError(Throwable th) {
        this.checker.activity.runOnUiThread(() -> {
            SPUtils.getInstance().put("checkOrderForHomeNum", SPUtils.getInstance().getInt("checkOrderForHomeNum", 0) + 1);
            PayManager.init(this.checker.application, PayManager.getActivity(), PayManager.getAppId(), PayManager.getAppSecret(), PayManager.getGoodsCode(), PayManager.getChannelId(), this.checker.orderId, PayManager.isSandbox(), this.checker.orderCallback);
        });
    }
}
