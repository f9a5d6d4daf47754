/*
 * Callback that receives the FragmentTypes value of the list whose more button was pressed.
 */
package fm.tuba.android.ui.lists.sidelists.adapter;

import fm.tuba.android.ui.FragmentTypes;

public interface OnMoreButtonPressedListener {
    void onMoreButtonPressed(final FragmentTypes type);
}
