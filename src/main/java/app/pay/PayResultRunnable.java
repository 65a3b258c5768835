package app.pay;

import java.util.HashMap;

/**
 * Hands the pay url of a created order ("data" of the answer) to the listener, on the UI thread.
 */
public class PayResultRunnable implements Runnable {
    public final PayResultObserver observer;
    public final HashMap<String, Object> resultData;

    public PayResultRunnable(PayResultObserver observer, HashMap<String, Object> resultData) {
        this.observer = observer;
        this.resultData = resultData;
    }

    @Override
    public void run() {
        observer.listener.onPaySuccess(observer.payChannel, (String) resultData.get("data"));
    }
}
