/*
 * Watches the shared RecentRadios list and shows or hides a container depending on whether the
 * list is empty. Subclasses supply showContainer and hideContainer. Updates arrive only between
 * registerSelf and unregisterSelf.
 */
package fm.tuba.android.ui.lists.sidelists;

import fm.tuba.android.RecentRadios;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.ui.lists.sidelists.adapter.RecentRadiosObserver;

import java.util.List;

public abstract class RecentRadiosViewManager implements RecentRadiosObserver {

	private final RecentRadios mRecentRadios;

	public RecentRadiosViewManager() {
		mRecentRadios = RecentRadios.getInstance();
	}

	@Override
	public void onItemMove(List<BaseEntity> items, int oldPosition, int newPosition) {

	}

	@Override
	public void onInsertion(List<BaseEntity> items, int position) {
		// An insertion that leaves at least one item shows the container.
		if (items.size() > 0) {
			showContainer();
		}
	}

	@Override
	public void onDeletion(List<BaseEntity> items, int position) {
		// Only a deletion that empties the list hides it; removing one item of three leaves the
		// container showing.
		if (items.size() == 0) {
			hideContainer();
		}
	}

	public abstract void hideContainer();

	public abstract void showContainer();

	public void registerSelf() {
		mRecentRadios.registerObserver(this);
	}

	public void unregisterSelf() {
		mRecentRadios.unregisterObserver(this);
	}
}
