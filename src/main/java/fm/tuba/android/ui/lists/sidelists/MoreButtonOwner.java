/*
 * Lets a list's "more" button report presses to an outside listener.
 */
package fm.tuba.android.ui.lists.sidelists;

import fm.tuba.android.ui.lists.sidelists.adapter.OnMoreButtonPressedListener;

public interface MoreButtonOwner {

	void setMoreButtonPressedListener(OnMoreButtonPressedListener listener);
}
