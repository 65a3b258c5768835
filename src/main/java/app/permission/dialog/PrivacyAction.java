/*
 * A single no-argument callback run through execute().
 */
package app.permission.dialog;

public interface PrivacyAction {
    void execute();
}
