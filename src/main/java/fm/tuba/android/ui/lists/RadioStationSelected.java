/*
 * Callback for when the user picks a radio entity from a list.
 */
package fm.tuba.android.ui.lists;

import fm.tuba.android.js2p.BaseEntity;

public interface RadioStationSelected {
    public void onRadioStationPressed(BaseEntity entity);
}
