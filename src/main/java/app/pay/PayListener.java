/*
 * Callback for the outcome of one payment attempt on a channel.
 */
package app.pay;

import lib.pay.sdk.core.model.PayChannel;

public interface PayListener {
    void onPaySuccess(PayChannel payChannel, String url);

    void onPayFailure(PayChannel payChannel, Throwable e);
}
