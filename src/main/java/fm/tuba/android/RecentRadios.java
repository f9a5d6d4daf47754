package fm.tuba.android;

import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.persistence.Serializer;
import fm.tuba.android.ui.lists.sidelists.adapter.RecentRadiosObserver;
import fm.tuba.android.util.Logg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Recently played radios, newest first, saved by Serializer after every change. Observers get a
 * copy of the whole list after each change, on the thread that made it.
 */
public final class RecentRadios {

    private static final String TAG = "n7.RecentRadios";

    /**
     * Older radios are dropped once the list would grow past this size.
     */
    private static final int MAX_ITEMS = 10;

    private static RecentRadios sInstance;

    private final LinkedList<BaseEntity> mItems;
    private final List<RecentRadiosObserver> mObservers = new CopyOnWriteArrayList<>();

    private RecentRadios() {
        final LinkedList<BaseEntity> saved = Serializer.loadRecentRadios();
        mItems = saved != null ? saved : new LinkedList<BaseEntity>();
    }

    /**
     * Loads the saved list on first use, which needs the application context set in Tuba.onCreate.
     */
    public static synchronized RecentRadios getInstance() {
        if (sInstance == null) {
            sInstance = new RecentRadios();
        }
        return sInstance;
    }

    public synchronized int size() {
        return mItems.size();
    }

    public synchronized BaseEntity get(final int position) {
        return mItems.get(position);
    }

    /**
     * A copy; later changes do not show in it.
     */
    public synchronized List<BaseEntity> getItems() {
        return new ArrayList<>(mItems);
    }

    /**
     * Puts the radio first. A radio already in the list (same id and type) moves to the front and
     * is replaced by the given object.
     */
    public void insertFirst(final BaseEntity radio) {
        final List<BaseEntity> afterChange;
        final int oldPosition;
        final List<List<BaseEntity>> afterDeletions = new ArrayList<>();
        synchronized (this) {
            oldPosition = indexOf(radio);
            if (oldPosition >= 0) {
                mItems.remove(oldPosition);
            }
            mItems.addFirst(radio);
            afterChange = new ArrayList<>(mItems);
            while (mItems.size() > MAX_ITEMS) {
                mItems.removeLast();
                afterDeletions.add(new ArrayList<>(mItems));
            }
            save();
        }
        Logg.d(TAG, "Recent radio " + radio.getRadioName() + " was at " + oldPosition);
        for (final RecentRadiosObserver observer : mObservers) {
            if (oldPosition >= 0) {
                observer.onItemMove(afterChange, oldPosition, 0);
            } else {
                observer.onInsertion(afterChange, 0);
            }
            for (final List<BaseEntity> items : afterDeletions) {
                observer.onDeletion(items, items.size());
            }
        }
    }

    /**
     * Removes all but the first radio, which is the current or last played one.
     */
    public void clearRecentItems() {
        final List<List<BaseEntity>> afterDeletions = new ArrayList<>();
        synchronized (this) {
            while (mItems.size() > 1) {
                mItems.removeLast();
                afterDeletions.add(new ArrayList<>(mItems));
            }
            save();
        }
        for (final RecentRadiosObserver observer : mObservers) {
            for (final List<BaseEntity> items : afterDeletions) {
                observer.onDeletion(items, items.size());
            }
        }
    }

    public void registerObserver(final RecentRadiosObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterObserver(final RecentRadiosObserver observer) {
        mObservers.remove(observer);
    }

    private int indexOf(final BaseEntity radio) {
        for (int i = 0; i < mItems.size(); i++) {
            final BaseEntity item = mItems.get(i);
            if (item != null && equal(item.getRadioId(), radio.getRadioId())
                    && equal(item.getRadioType(), radio.getRadioType())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean equal(final String a, final String b) {
        return a == null ? b == null : a.equals(b);
    }

    private void save() {
        Serializer.saveRecentRadios(mItems);
    }
}
