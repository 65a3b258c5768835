/*
 * Receives the success or failure outcome of an error report request.
 */
package app.pay;

public interface ReportListener{
    void onSuccess();
    void onError(Throwable e);
}
