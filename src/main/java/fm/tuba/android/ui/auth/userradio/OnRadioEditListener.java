/*
 * Callback the radio list uses to ask its host to open editing for one user radio.
 */
package fm.tuba.android.ui.auth.userradio;

import fm.tuba.android.js2p.UserRadio;

public interface OnRadioEditListener {
    void onEditNeeded(UserRadio radio);
}
