/*
 * Implemented by objects that accept a listener for radio station selection.
 */
package fm.tuba.android.ui.lists.adapter;

import fm.tuba.android.ui.lists.RadioStationSelected;

public interface RadioStationListenerHolder {
    void setRadioStationSelectedListener(RadioStationSelected listener);
}
