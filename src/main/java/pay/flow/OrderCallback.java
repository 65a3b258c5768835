package pay.flow;

/**
 * Told once the order is confirmed paid.
 */
public interface OrderCallback {
    void onSuccess();
}
