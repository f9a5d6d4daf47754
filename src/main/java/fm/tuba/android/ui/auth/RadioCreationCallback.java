/*
 * Callback with one method that receives the id of an edited radio.
 */
package fm.tuba.android.ui.auth;

public interface RadioCreationCallback {
    void onRadioEdited(long radioId);
}
