/*
 * Receives the user's answer from the privacy consent and exit dialogs.
 */
package app.permission.dialog;

/**
 * 隐私协议弹框监听
 */
public interface PrivacyListener {
    void onDisagree();

    void onAgree();
}
