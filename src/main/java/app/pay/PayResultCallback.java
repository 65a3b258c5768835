package app.pay;

/**
 * Answer of PaymentApi.checkPayStatus: whether the goods are paid, or the request failed.
 */
public interface PayResultCallback {
    void onResult(boolean isPaid);

    void onError(Throwable e);
}
