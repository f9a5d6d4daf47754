/*
 * Callbacks through which a recent-radio list source hands over its whole new list along with the
 * positions that changed.
 */
package fm.tuba.android.ui.lists.sidelists.adapter;

import fm.tuba.android.js2p.BaseEntity;

import java.util.List;

public interface RecentRadiosObserver {

    void onInsertion(List<BaseEntity> items, int insertPosition);

    void onDeletion(List<BaseEntity> items, int deletionPosition);

    void onItemMove(List<BaseEntity> items, int from, int to);
}
