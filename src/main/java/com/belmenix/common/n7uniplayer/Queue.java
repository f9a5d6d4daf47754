/*
 * Keeps the single playback queue: the track list, the index of the current track, the repeat and
 * shuffle modes, and a shuffled play order. Each change to the list takes the instance lock, then
 * queues listener callbacks on a shared executor with bit flags saying what changed, then asks for
 * a deferred save. saveQueue writes the fields to a private file in a fixed order, and
 * restoreQueue reads them back in that same order. Callbacks read the fields when they run, not
 * when they were queued.
 */
package com.belmenix.common.n7uniplayer;

import android.content.Context;

import com.belmenix.common.sample.model.Track;
import com.belmenix.common.util.ThreadingUtility;
import com.belmenix.common.util.Utils;

import fm.tuba.android.Tuba;
import fm.tuba.android.util.Logg;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

public class Queue {

	private static final String TAG = "n7.Queue";
	private static final String QUEUE_FILE = "queue.bin";

	private LinkedList<Track> mQueue = new LinkedList<Track>();
	/**
	 * Position of the current track in mQueue; getCurrentTrack returns null whenever it is out of
	 * range, as after restoreQueue sets -1 or nextIndex steps past the end.
	 */
	private int mIndex = 0;
	private RepeatMode mRepeatMode = RepeatMode.OFF;
	private ShuffleMode mShuffleMode = ShuffleMode.OFF;
	/**
	 * A permutation of 0..size-1 with the current track first when built; nextIndex and prevIndex
	 * rebuild it whenever its size no longer matches the queue.
	 */
	private ArrayList<Integer> mShuffledIndices = new ArrayList<Integer>();
	/**
	 * Position within mShuffledIndices, not within mQueue.
	 */
	private int mShuffledIndex;
	/**
	 * Copy-on-write, so a listener added or removed while notifyQueueStateChanged iterates does
	 * not disturb that loop.
	 */
	private final transient CopyOnWriteArraySet<OnQueueStateChangedListener> mQueueStateListeners = new CopyOnWriteArraySet<OnQueueStateChangedListener>();
	private final transient ExecutorService mListenerExecutor = Tuba.getInstance().getExecutor();
	private static Queue mInst;

	/**
	 * Snapshot that setTrack takes and undoSetTrack puts back.
	 */
	private LinkedList<Track> mLastList = new LinkedList<Track>();
	private int mLastIndex = 0;

	private Queue() {
	}

	public static Queue getInst() {
		if (mInst == null) {
			mInst = new Queue();
		}
		return mInst;
	}

	public void addOnQueueStateChangedListener(OnQueueStateChangedListener listener) {
		mQueueStateListeners.add(listener);
	}

	public void removeOnQueueStateChangedListener(OnQueueStateChangedListener listener) {
		mQueueStateListeners.remove(listener);
	}

	public int size() {
		synchronized (this) {
			return this.mQueue.size();
		}
	}

	/**
	 * The snapshot is taken only when the first queued track has a null download URL. addTrack
	 * notifies and schedules a save too, so ITEM reaches listeners twice here.
	 */
	public void setTrack(Track track) {
		Logg.d(TAG, "Setting track " + track.title);
		synchronized (this) {
			if (mQueue.size() > 0) {
				if (mQueue.get(0).getDownloadUrl() == null) {
					mLastList = (LinkedList<Track>) mQueue.clone();
					mLastIndex = mIndex;
				}
			}
			this.mQueue.clear();
		}
		mIndex = 0;
		addTrack(track);
		notifyQueueStateChanged(ITEM);
		saveQueueAsync();
	}

	/**
	 * mLastList is a clone, so the clear inside setTracks does not empty it before it is copied
	 * back.
	 */
	public void undoSetTrack() {
		setTracks(mLastList);
		mIndex = mLastIndex;
		notifyQueueStateChanged(INDEX);
	}

	public void setTracks(List<Track> tracks) {
		Logg.d(TAG, "Setting multiple tracks: " + tracks.size());
		synchronized (this) {
			this.mQueue.clear();
			// The lock is reentrant, so addTracks can take it again here; its notify and save are
			// queued before the ones below.
			addTracks(tracks);
		}
		notifyQueueStateChanged(ITEM);
		saveQueueAsync();
	}

	public void addTrack(Track track) {
		Logg.d(TAG, "Adding track: " + track.title);
		synchronized (this) {
			this.mQueue.add(track);
		}
		notifyQueueStateChanged(ITEM);
		saveQueueAsync();
	}

	public void addTrackAtPosition(Track track, int position) {
		synchronized (this) {
			this.mQueue.add(position, track);
		}
		notifyQueueStateChanged(ITEM);
		saveQueueAsync();
	}

	public void addTracksAtPosition(List<Track> tracks, int position) {
		synchronized (this) {
			this.mQueue.addAll(position, tracks);
		}
		notifyQueueStateChanged(ITEM);
		saveQueueAsync();
	}

	public void addTracks(List<Track> tracks) {
		Logg.d(TAG, "Adding multiple tracks: " + tracks.size());
		synchronized (this) {
			this.mQueue.addAll(tracks);
		}
		notifyQueueStateChanged(ITEM);
		saveQueueAsync();
	}

	/**
	 * index must lie in 0..size. The list is rebuilt from views of the old one, which is never
	 * modified, and mIndex is not moved: with [A,B,C] and mIndex 1, inserting X at 1 gives
	 * [A,X,B,C] and X becomes current.
	 */
	public void insertTrack(Track track, int index) {
		Logg.d(TAG, "Inserting track: " + track.title + ", at position " + index);
		synchronized (this) {
			List<Track> first = this.mQueue.subList(0, index);
			List<Track> second = this.mQueue.subList(index, this.mQueue.size());
			this.mQueue = new LinkedList<Track>(first);
			this.mQueue.add(track);
			this.mQueue.addAll(second);
		}
		notifyQueueStateChanged(ITEM);
		saveQueueAsync();

	}

	public void insertTrackBeforeCurrent(Track track) {
		insertTrack(track, getCurrentIndex());
	}

	public void insertTrackAfterCurrent(Track track) {
		insertTrack(track, getCurrentIndex() + 1);
	}

	/**
	 * Needs a track at the current index, because the first next() steps over it; with nothing
	 * there, next() throws NoSuchElementException.
	 */
	public void replaceTracksAfterCurrent(List<Track> tracks) {
		Logg.d(TAG, "Replace tracks after current");
		synchronized (this) {
			Iterator<Track> iterator = this.mQueue.listIterator(getCurrentIndex());
			iterator.next();
			while (iterator.hasNext()) {
				iterator.next();
				iterator.remove();
			}
			this.mQueue.addAll(tracks);
		}
		// The current track stays; listeners showing the queue rebuild their list from QUEUE.
		notifyQueueStateChanged(QUEUE);
		saveQueueAsync();
	}

	/**
	 * Only the first equal track is removed. If it sat before the current one, mIndex drops by one
	 * so the same track stays current.
	 */
	public void removeTrack(Track track) {
		int listener;
		synchronized (this) {
			Track current = null;
			if (mIndex >= 0 && mIndex < mQueue.size()) {
				current = mQueue.get(mIndex);
			}
			int removedIndex = this.mQueue.indexOf(track);
			this.mQueue.remove(track);
			if (removedIndex >= 0 && removedIndex < this.mIndex) {
				--this.mIndex;
			}
			listener = ITEM;
			if (this.mQueue.size() == 0 || track.equals(current)) {
				listener = listener| CURRENT_CLEARED;
			}
		}
		notifyQueueStateChanged(listener);
		saveQueueAsync();
	}

	/**
	 * Counts matches before the current position first, because removeAll drops every equal track.
	 * With [A,B,C,D], mIndex 2 (C) and removal of {A,D}, one removal lies before it, so the queue
	 * becomes [B,C] with mIndex 1, still C.
	 */
	public void removeTracks(LinkedList<Track> tracks) {
		int listener;
		synchronized (this) {
			int removedBefore = 0;
			for (int i = 0; i < this.mIndex && i < this.mQueue.size(); i++) {
				if (tracks.contains(this.mQueue.get(i))) {
					removedBefore++;
				}
			}
			this.mQueue.removeAll(tracks);
			this.mIndex -= removedBefore;
			listener = ITEM;
			if (this.mQueue.size() == 0) {
				listener = listener| CURRENT_CLEARED;
			}
		}
		notifyQueueStateChanged(listener);
		saveQueueAsync();
	}

	/**
	 * Removing at or before the current position shifts mIndex back unless it is 0. With mIndex 3,
	 * removing 3 makes the track at 2 current; with mIndex 0, removing 0 makes the old second
	 * track current.
	 */
	public Track removeTrack(int index) {
		Track removed;
		int listener;
		synchronized (this) {
			removed = this.mQueue.remove(index);
			int current = this.mIndex;
			if (index <= this.mIndex && this.mIndex != 0) {
				--this.mIndex;
			}
			listener = ITEM;
			// This compares against mIndex as it was before the adjustment.
			if (this.mQueue.size() == 0 || index == current) {
				listener = listener| CURRENT_CLEARED;
			}
		}
		notifyQueueStateChanged(listener);
		saveQueueAsync();
		return removed;
	}

	/**
	 * Swaps the current entry in place; unlike the other mutators it schedules no save.
	 */
	public void updateCurrentTrack(Track track) {
		synchronized (this) {
			mQueue.set(getCurrentIndex(), track);
		}
		notifyQueueStateChanged(ITEM);
	}

	/**
	 * mIndex follows the track that moved, so the same track stays current.
	 */
	public void swap(int i, int j) {
		int listener;
		synchronized (this) {
			Collections.swap(mQueue, i, j);
			listener = ITEM;
			if(mIndex == i){
				listener = listener | INDEX;
				mIndex = j;
			}else if(mIndex == j){
				listener = listener | INDEX;
				mIndex = i;
			}
		}
		notifyQueueStateChanged(listener);
		saveQueueAsync();
	}

	public void clear() {
		Logg.d(TAG, "Clearing queue");
		synchronized (this) {
			this.mQueue.clear();
		}
		notifyQueueStateChanged(ITEM);
		saveQueueAsync();
		// Reset after the callbacks are queued; they read mIndex when they run on the executor.
		this.mIndex = 0;
	}

	public Track getCurrentTrack() {
		synchronized (this) {
			if (this.mIndex < this.mQueue.size() && this.mIndex >= 0) {
				return this.mQueue.get(this.mIndex);
			}
			return null;
		}
	}

	public List<Track> getTracks() {
		synchronized (this) {
			// A copy, so callers can iterate without the lock.
			return new ArrayList<Track>(mQueue);
		}
	}

	public int getCurrentIndex() {
		return mIndex;
	}

	/**
	 * A rebuild puts index first in the shuffled order; mShuffledIndex becomes its position there,
	 * or -1 if it is absent.
	 */
	public void setCurrentIndex(int index) {
		synchronized (this) {
			if (this.mShuffledIndices == null || this.mShuffledIndices.size() != this.mQueue.size()) {
				generateShuffledIndicesList(index);
			}
		}
		this.mIndex = index;
		mShuffledIndex = mShuffledIndices.indexOf(index);
		notifyQueueStateChanged(INDEX);
		saveQueueAsync();
	}

	/**
	 * auto is true for an automatic advance and false for a user skip. An auto step with repeat
	 * OFF and shuffle OFF is not wrapped: at size 3 and mIndex 2 it returns 3, and getCurrentTrack
	 * then gives null. A user skip always wraps. Neither path notifies listeners or saves.
	 */
	public int nextIndex(boolean auto) {
		if (this.mShuffledIndices == null || this.mShuffledIndices.size() != this.mQueue.size()) {
			generateShuffledIndicesList(this.mIndex);
		}
		if (auto) {
			if (this.mRepeatMode == RepeatMode.SINGLE) {
				return this.mIndex;
			}
			if (this.mShuffleMode == ShuffleMode.OFF) {
				++this.mIndex;
				if (this.mRepeatMode == RepeatMode.ALL) {
					if (this.mIndex >= this.mQueue.size()) {
						this.mIndex = 0;
					}
				}
			} else {
				++this.mShuffledIndex;
				if (this.mShuffledIndex >= this.mShuffledIndices.size()) {
					if (this.mRepeatMode == RepeatMode.ALL) {
						this.mShuffledIndex = 0;
					} else {
						// Past the end of the shuffled order without repeat-all, the index stays
						// put while mShuffledIndex stays past the end.
						return this.mIndex;
					}
				}
				this.mIndex = this.mShuffledIndices.get(this.mShuffledIndex);
			}
		} else {
			if (this.mShuffleMode == ShuffleMode.OFF) {
				++this.mIndex;
				if (this.mIndex >= this.mQueue.size()) {
					this.mIndex = 0;
				}
			} else {
				++this.mShuffledIndex;
				if (this.mShuffledIndex >= this.mShuffledIndices.size()) {
					this.mShuffledIndex = 0;
				}
				if (this.mShuffledIndex < this.mShuffledIndices.size() && this.mShuffledIndex >= 0) {
					this.mIndex = this.mShuffledIndices.get(this.mShuffledIndex);
				} else {
					this.mIndex = 0;
				}
			}
		}
		return this.mIndex;
	}

	/**
	 * Always wraps to the last track; on an empty queue this yields -1.
	 */
	public int prevIndex() {
		if (this.mShuffledIndices == null || this.mShuffledIndices.size() != this.mQueue.size()) {
			generateShuffledIndicesList(this.mIndex);
		}
		if (this.mShuffleMode == ShuffleMode.OFF) {
			--this.mIndex;
			if (this.mIndex < 0) {
				this.mIndex = this.mQueue.size() - 1;
			}
		} else {
			--this.mShuffledIndex;
			if (this.mShuffledIndex < 0) {
				this.mShuffledIndex = this.mShuffledIndices.size() - 1;
			}
			if (this.mShuffledIndex < this.mShuffledIndices.size() && this.mShuffledIndex >= 0) {
				this.mIndex = this.mShuffledIndices.get(this.mShuffledIndex);
			} else {
				this.mIndex = 0;
			}
		}
		return this.mIndex;
	}

	/**
	 * Distinct bits, so they can be OR-ed together and tested one by one in
	 * notifyQueueStateChanged.
	 */
	public static final int QUEUE = 0b1;
	public static final int REPEAT = 0b10;
	public static final int SHUFFLE = 0b100;
	public static final int INDEX = 0b1000;
	public static final int ITEM = 0b10000;
	public static final int CURRENT_CLEARED = 0b100000;

	public void setShuffleMode(ShuffleMode mode) {
		mShuffleMode = mode;
		// Rebuilding with the current track first and resetting the position to 0 makes the next
		// shuffled step play a different track. Turning shuffle off keeps the old order.
		if (mode == ShuffleMode.ON) {
			this.mShuffledIndex = 0;
			this.generateShuffledIndicesList(this.mIndex);
		}
		notifyQueueStateChanged(SHUFFLE);
		saveQueueAsync();
	}

	public void setRepeatMode(RepeatMode mode) {
		this.mRepeatMode = mode;
		notifyQueueStateChanged(REPEAT);
		saveQueueAsync();
	}

	public RepeatMode getRepeatMode() {
		return this.mRepeatMode;
	}

	public ShuffleMode getShuffleMode() {
		return this.mShuffleMode;
	}


	/**
	 * Shuffles 0..size-1, then moves the current index to the front. get returns an Integer, so
	 * remove(Object) drops that value rather than a position: [2,0,1] with current 1 becomes
	 * [1,2,0].
	 */
	@SuppressWarnings("unchecked")
	private void generateShuffledIndicesList(final int currentIndex) {
		if (this.mQueue == null || this.mQueue.size() == 0) {
			this.mShuffledIndices = new ArrayList<Integer>();
			return;
		}
		final int queueSize = this.mQueue.size();
		this.mShuffledIndices = new ArrayList<Integer>(queueSize);
		for (int i = 0; i < queueSize; ++i) {
			this.mShuffledIndices.add(i);
		}
		Collections.shuffle(this.mShuffledIndices);
		// The current track is moved to the front of the shuffled order
		if (currentIndex >= 0) {
			final int position = this.mShuffledIndices.indexOf(currentIndex);
			if (position >= 0) {
				this.mShuffledIndices.remove(this.mShuffledIndices.get(position));
				this.mShuffledIndices.add(0, currentIndex);
			}
		}
	}

	private void saveQueueAsync() {
		// The save runs 2000 ms after the last change, under the key "QueueSaver".
		ThreadingUtility.runDefferableThreadForKey(new Runnable() {
			@Override
			public void run() {
				saveQueue();
			}
		}, System.currentTimeMillis() + 2000, "QueueSaver");
	}

	/**
	 * The write order must match the read order in restoreQueue. The method is synchronized on the
	 * same instance as the mutators, so the clones are taken while no mutation runs.
	 */
	public synchronized void saveQueue() {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = Tuba.getAppContext().openFileOutput(QUEUE_FILE, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			if (this.mQueue.size() > 0) {
				oos.writeObject(this.mQueue.clone());
			} else {
				oos.writeObject(new LinkedList<Track>());
			}
			oos.writeInt(this.mIndex);
			oos.writeObject(this.mShuffleMode);
			oos.writeObject(this.mRepeatMode);
			oos.writeObject(this.mShuffledIndices.clone());
			oos.writeInt(this.mShuffledIndex);
			oos.flush();
		} catch (IOException e) {
			Logg.e(TAG, "Cannot serialize current queue", e);
		} finally {
			Utils.closeSilently(fos);
			Utils.closeSilently(oos);
		}
	}

	/**
	 * Fields are assigned as they are read, so a failure partway keeps those already loaded and
	 * the rest as they were. An index that get rejects becomes -1.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void restoreQueue() {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = Tuba.getAppContext().openFileInput(QUEUE_FILE);
			ois = new ObjectInputStream(fis);
			this.mQueue = (LinkedList<Track>) ois.readObject();
			this.mIndex = ois.readInt();
			this.mShuffleMode = (ShuffleMode) ois.readObject();
			this.mRepeatMode = (RepeatMode) ois.readObject();
			this.mShuffledIndices = (ArrayList<Integer>) ois.readObject();
			this.mShuffledIndex = ois.readInt();
			try {
				mQueue.get(mIndex);
			} catch (Throwable t) {
				Logg.w(TAG, "Loaded index is invalid.");
				mIndex = -1;
			}
		} catch (FileNotFoundException e) {
			Logg.d(TAG, "No last queue available.");
		} catch (IOException e) {
			Logg.w(TAG, "Cannot deserialize current queue", e);
		} catch (ClassNotFoundException e) {
			Logg.w(TAG, "Cannot find class for deserialization. Probably data model has changed. Clearing cache.", e);
			// Deletes the file so later starts do not fail on the same data again.
			Tuba.getAppContext().deleteFile(QUEUE_FILE);
		} catch (Exception e) {
			Logg.w(TAG, "Other exception occcured during deserialization", e);
		} finally {
			Utils.closeSilently(fis);
			Utils.closeSilently(ois);
		}
		// Runs whether or not loading worked, and sends no INDEX or ITEM.
		notifyQueueStateChanged(QUEUE | REPEAT | SHUFFLE);
	}

	/**
	 * Each listener gets its own task. Each task reads the mode and index fields when it runs, so
	 * it reports the values at that time. The queue is copied under the lock before it is handed
	 * over.
	 */
	private void notifyQueueStateChanged(final int flags) {
		final boolean repeatChanged = (flags & REPEAT) == REPEAT;
		final boolean shuffleChanged = (flags & SHUFFLE) == SHUFFLE;
		final boolean indexChanged = (flags & INDEX) == INDEX;
		final boolean queueChanged = (flags & QUEUE) == QUEUE;
		final boolean currentTrackChanged = (flags & ITEM) == ITEM;
		for (final OnQueueStateChangedListener listener : mQueueStateListeners) {
			mListenerExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if (repeatChanged) {
						listener.onRepeatChanged(mRepeatMode);
					}
					if (shuffleChanged) {
						listener.onShuffleChanged(mShuffleMode);
					}
					if (indexChanged) {
						listener.onIndexChanged(mIndex);
					}
					if (queueChanged) {
						LinkedList<Track> queue;
						synchronized (Queue.this) {
							queue = new LinkedList<Track>(mQueue);
						}
						listener.onQueueChanged(queue);
					}
					if (currentTrackChanged) {
						listener.onCurrentTrackChanged(getCurrentTrack());
					}
				}
			});
		}
	}

	/**
	 * Written and read by saveQueue and restoreQueue.
	 */
	public enum RepeatMode implements Serializable {
		OFF, ALL, SINGLE
	}

	public enum ShuffleMode implements Serializable {
		OFF, ON
	}

	/**
	 * Every callback runs on the executor's thread, never on the thread that changed the queue.
	 */
	public interface OnQueueStateChangedListener {
		public void onIndexChanged(int index);

		public void onShuffleChanged(ShuffleMode shuffleMode);

		public void onRepeatChanged(RepeatMode repeatMode);

		public void onQueueChanged(LinkedList<Track> queue);

		public void onCurrentTrackChanged(Track track);
	}
}
