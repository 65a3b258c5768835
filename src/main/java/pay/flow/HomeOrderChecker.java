/*
 * Keeps the callback, application, order id and activity that PayManager.init held when it found a
 * pending payment, and receives the timestamp fetched for that check. With the timestamp it
 * queries the pay status for the goods code saved when payment began, and hands the answer to
 * HomeOrderCallback, which reads these fields back.
 */
package pay.flow;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import app.pay.PaymentApi;
import app.pay.PayUrlCallback;
import com.blankj.utilcode.util.SPUtils;

public final class HomeOrderChecker implements PayUrlCallback {
    public final OrderCallback orderCallback;
    public final Application application;
    public final String orderId;
    public final AppCompatActivity activity;

    public HomeOrderChecker(OrderCallback orderCallback, Application application, String str, AppCompatActivity appCompatActivity) {
        this.orderCallback = orderCallback;
        this.application = application;
        this.orderId = str;
        this.activity = appCompatActivity;
    }

    @Override
    public void onUrl(String str) {
        PaymentApi.checkPayStatus(PayManager.getActivity(), PayManager.getAppId(), PayManager.getAppSecret(), str, PayManager.getDeviceId(), SPUtils.getInstance().getString("currentGoodsCode", ""), new HomeOrderCallback(this));
    }

    @Override
    public void onError(Throwable th) {
        this.activity.runOnUiThread(() -> {
            // A failed timestamp fetch counts as one home check, so the init call below clears the
            // pending state instead of checking again.
            SPUtils.getInstance().put("checkOrderForHomeNum", SPUtils.getInstance().getInt("checkOrderForHomeNum", 0) + 1);
            PayManager.init(this.application, PayManager.getActivity(), PayManager.getAppId(), PayManager.getAppSecret(), PayManager.getGoodsCode(), PayManager.getChannelId(), this.orderId, PayManager.isSandbox(), this.orderCallback);
        });
    }
}
