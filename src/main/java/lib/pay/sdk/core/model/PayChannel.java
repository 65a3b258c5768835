/*
 * Which payment channel an order is paid through; two constants.
 */
package lib.pay.sdk.core.model;

public enum PayChannel {
    PayForWechat,
    PayForAlipay
}
