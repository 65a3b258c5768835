package app.pay;

/**
 * Answer of PaymentApi.fetchTimeStamp: the server's timestamp, which signs the next request.
 */
public interface PayUrlCallback {
    void onUrl(String timeStamp);

    void onError(Throwable e);
}
