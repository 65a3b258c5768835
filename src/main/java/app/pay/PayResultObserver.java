/*
 * Delivers the outcome of an order request to a PayListener for one payment channel, handling
 * successful results on the activity's UI thread.
 */
package app.pay;

import androidx.core.app.ComponentActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import lib.pay.sdk.core.model.PayChannel;

import java.util.HashMap;

public final class PayResultObserver implements Observer<HashMap<String, Object>> {
    public final ComponentActivity activity;
    public final PayListener listener;
    public final PayChannel payChannel;

    public PayResultObserver(
            ComponentActivity activity, PayListener listener, PayChannel payChannel) {
        this.activity = activity;
        this.listener = listener;
        this.payChannel = payChannel;
    }

    @Override
    public void onSubscribe(Disposable d) {}

    /**
     * The result map and this observer go to a PayResultRunnable on the UI thread, because the
     * emission may arrive on a background thread.
     */
    @Override
    public void onNext(final HashMap<String, Object> resultData) {
        // 切换到主线程处理返回数据
        activity.runOnUiThread(new PayResultRunnable(this, resultData));
    }

    @Override
    public void onError(Throwable e) {
        listener.onPayFailure(payChannel, e);
    }

    @Override
    public void onComplete() {}
}
