/*
 * Callback taking a login outcome as a success flag and a message.
 */
package fm.tuba.android.api.login;

public interface SimpleLoginCallback {
    void onLoginResult(boolean success, String message);
}
