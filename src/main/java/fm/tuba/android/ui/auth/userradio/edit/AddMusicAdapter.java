/*
 * Feeds a RecyclerView with the artists a user radio includes and, in edit mode, with a second
 * section for exclusions, each section led by a header row. Rows are told apart by two stored
 * header positions: the included header sits at 0, and the excluded header's position is moved by
 * each add and remove so that getItemViewType can tell headers from items. The constructor asks
 * the API for the base artist; when the reply arrives, the insertion is posted to the main thread
 * and the artist goes first in the included list. Changes reach the RecyclerView through notify
 * calls, and registered OnListChangedListener objects learn whether the included list is empty.
 */
package fm.tuba.android.ui.auth.userradio.edit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.api.request.GetArtistInfo;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.js2p.ArtistInfo;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.SongBase;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.Logg;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Edit mode is switched on only by passing a non-null excluded list to the constructor, and
 * nothing else changes it afterwards.
 */
public class AddMusicAdapter extends RecyclerView.Adapter<AddMusicAdapter.RadioHolder> {

    private static final String TAG = "n7.AddMusicAdapter";

    /**
     * Public type codes that name a list for listeners and getList; they are separate from the
     * view types below.
     */
    public static final int TYPE_ARTISTS = 10;
    public static final int TYPE_EXCLUDED = 11;
    public static final int TYPE_SONGS = 12;

    /**
     * View types returned by getItemViewType. Only TYPE_ITEM rows get an ArtistRadioHolder; both
     * header types share HeaderRadioHolder with different layouts.
     */
    private static final int TYPE_HEADER_EXCLUDED = 9;
    private static final int TYPE_HEADER_INCLUDED = 43;
    private static final int TYPE_ITEM = 42;

    private final Context mContext;
    private final List<ArtistBase> mIncludedArtists;
    private final List<ArtistBase> mExcludedArtists;
    private final List<SongBase> mExcludedSongs;
    /**
     * Id of the artist the radio is built on; ArtistRadioHolder.bind locks this artist's row
     * against removal.
     */
    private final int mRemoteBaseArtistId;
    /**
     * Held so that fixed size can be toggled around structural changes and a relayout can be
     * requested.
     */
    private final RecyclerView mRecyclerView;

    private final OnAddMusicPressedListener mAddMusicPressedListener;

    /**
     * Nothing reassigns this, so the included header stays at position 0.
     */
    private int mIncludedHeaderPosition = 0;
    /**
     * Starts at -1 outside edit mode. In edit mode it starts at the included count plus 1, for
     * example 4 with 3 included artists (header 0, artists 1 to 3), and each add or remove of an
     * included artist moves it by one.
     */
    private int mExcludedHeaderPosition = -1;
    private boolean mIsEdit;

    private static final int HEADER_ARTISTS_POSITION = 0;

    /**
     * Copy-on-write, so notifyListChanged can iterate while listeners register or unregister; a
     * listener added twice is kept once.
     */
    private final CopyOnWriteArraySet<OnListChangedListener> mArtistListChangedListeners =
            new CopyOnWriteArraySet<>();

    /**
     * Moves base-artist insertion from the API callback onto the main thread, where the list and
     * the notify calls are touched.
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until the artist info reply arrives; addIncludedArtists re-adds it after clearing the
     * list.
     */
    private ArtistBase mBaseArtist;

    public AddMusicAdapter(Context context,
                           OnAddMusicPressedListener listener,
                           List<ArtistBase> includedArtists,
                           List<ArtistBase> excludedArtists,
                           List<SongBase> excludedSongs,
                           int remoteBaseArtistId,
                           RecyclerView recyclerView) {
        mContext = context;
        mAddMusicPressedListener = listener;
        mIncludedArtists = includedArtists;
        mExcludedArtists = excludedArtists;
        mExcludedSongs = excludedSongs;
        mRemoteBaseArtistId = remoteBaseArtistId;
        // Places the excluded header right after the included header and its artists.
        if (excludedArtists != null) {
            mIsEdit = true;
            mExcludedHeaderPosition = includedArtists.size() + 1;
        }
        mRecyclerView = recyclerView;
        // The lookup is asynchronous, so the included list may change before the result lands;
        // addBaseArtist checks again for that case.
        getBaseArtistInfo(remoteBaseArtistId);
    }

    @Override
    public RadioHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        final RadioHolder holder;

        // All item rows share one layout. Any other type picks one of two header layouts, and both
        // header kinds get the add-music listener.
        if (type == TYPE_ITEM) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_addmusic_artist, viewGroup, false);
            holder = new ArtistRadioHolder(view);
        } else {
            if (type == TYPE_HEADER_EXCLUDED){
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_addmusic_header_excluded, viewGroup, false);
            } else {
                // type == TYPE_HEADER_INCLUDED
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_addmusic_header_included, viewGroup, false);
            }
            holder = new HeaderRadioHolder(view, mAddMusicPressedListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RadioHolder holder, int position) {
        // Headers don't read the item; for position 0, getItemAt finds no match and returns null.
        holder.bind(mContext, getItemAt(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        int type;

        // Only the two stored header positions are headers and every other position is an item.
        // For example, with 2 included artists in edit mode, 0 is the included header, 1 and 2 are
        // artists and 3 is the excluded header.
        if (position == mIncludedHeaderPosition) {
            type = TYPE_HEADER_INCLUDED;
        } else if (position == mExcludedHeaderPosition) {
            type = TYPE_HEADER_EXCLUDED;
        } else {
            type = TYPE_ITEM;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // One row per included artist plus the included header, and one more for the excluded
        // header in edit mode; excluded artists and songs are not counted. For example, 2 included
        // artists in edit mode give 4.
        int count = mIncludedArtists.size() + 1;
        if (mIsEdit) {
            // 1 for excluded header
            count++;
        }
        return count;
    }

    /**
     * Returns a read-only view over the backing list, or null when the adapter was built without
     * that list.
     */
    public List<ArtistBase> getExcluded() {
        if (mExcludedArtists != null) {
            return Collections.unmodifiableList(mExcludedArtists);
        }
        return null;
    }

    public List<ArtistBase> getArtists() {
        return Collections.unmodifiableList(mIncludedArtists);
    }

    public List<SongBase> getExcludedSongs() {
        if (mExcludedSongs != null) {
            return Collections.unmodifiableList(mExcludedSongs);
        }
        return null;
    }

    /**
     * The excluded header moves down first, so getItemViewType is already right when addItem
     * reports the insertion.
     */
    public void addIncludedArtist(ArtistBase item) {
        if (mIsEdit) {
            // increment excluded position
            mExcludedHeaderPosition++;
        }
        addItem(mIncludedArtists, item);
        notifyListChanged();
    }

    /**
     * Unlike the included path, this moves no header position and calls no list-changed listeners.
     */
    public void addExcludedArtist(ArtistBase item) {
        addItem(mExcludedArtists, item);
    }

    /**
     * Moves the excluded header up whether or not edit mode is on. removeItem also calls the
     * listeners, so one removal reaches them more than once.
     */
    public void removeIncludedArtist(ArtistBase item) {
        removeItem(mIncludedArtists, item);
        mExcludedHeaderPosition--;
        notifyListChanged();
    }

    /**
     * Throws outside edit mode, where the excluded list may be null.
     */
    public void removeExcludedArtist(ArtistBase item) {
        if (!mIsEdit) {
            throw new IllegalStateException("removeExcluded on non edit mode");
        }
        removeItem(mExcludedArtists, item);
    }

    /**
     * TYPE_ARTISTS works in either mode. Any other type needs edit mode, and every type other than
     * TYPE_EXCLUDED returns the songs list.
     */
    public List<? extends ArtistBase> getList(int type) {
        if (type == TYPE_ARTISTS) {
            return getArtists();
        } else if (!mIsEdit) {
            throw new IllegalStateException("Something went wrong, trying to return type for" +
                    " excluded list on non-edit mode");
        } else {
            if (type == TYPE_EXCLUDED) {
                return getExcluded();
            } else {
                return getExcludedSongs();
            }
        }
    }

    /**
     * Builds a new listener on each call that routes add and remove events, by their type code,
     * into this adapter's list methods.
     */
    public OnMusicSelectedChangedListener getListChangedListener() {
        return new OnMusicSelectedChangedListener() {
            @Override
            public void onMusicRemoved(int type, ArtistBase item) {
                Logg.d(TAG, "onMusicRemoved " + type + " " + item.getArtistName());
                if (type == TYPE_ARTISTS) {
                    // remove artist
                    removeIncludedArtist(item);
                } else if (mIsEdit && type == TYPE_EXCLUDED) {
                    removeExcludedArtist(item);
                } else {
                    // Reaching here means the type is neither TYPE_ARTISTS nor an edit-mode
                    // TYPE_EXCLUDED. Only TYPE_SONGS in edit mode goes on, and the item must then
                    // be a SongBase for the cast in removeExcludedSong.
                    if (!mIsEdit || type != TYPE_SONGS) {
                        throw new IllegalStateException("onMusicRemoved for type excluded on non-edit mode");
                    }
                    removeExcludedSong(item);
                }
            }

            @Override
            public void onMusicAdded(int type, ArtistBase item) {
                Logg.d(TAG, "onMusicAdded " + type + " " + item.getArtistName());
                if (type == TYPE_ARTISTS) {
                    addIncludedArtist(item);
                } else {
                    // Any type other than TYPE_ARTISTS, songs included, is added to the excluded
                    // artists list.
                    if (!mIsEdit) {
                        throw new IllegalStateException("onMusicAdded for excluded on non-edit mode");
                    }
                    addExcludedArtist(item);
                }
            }
        };
    }

    /**
     * Replaces the included list. The base artist is only posted here, so when this runs on the
     * main thread the post runs after addAll and puts the base artist at index 0, ahead of the new
     * items. The excluded header is set for the new items now and moves one more when that post
     * adds the base artist.
     */
    public void addIncludedArtists(final List<ArtistBase> items) {
        mIncludedArtists.clear();

        addBaseArtist(mBaseArtist);

        if (mIsEdit) {
            mExcludedHeaderPosition = mIncludedHeaderPosition + 1 + items.size();
        }
        mIncludedArtists.addAll(items);

        notifyDataSetChanged();
        notifyListChanged();
    }

    /**
     * Does nothing when the adapter was built without an excluded list.
     */
    public void addExcludedArtists(final List<ArtistBase> items) {

        if (mExcludedArtists != null) {
            mExcludedArtists.clear();
            mExcludedArtists.addAll(items);

            notifyDataSetChanged();
        }
    }

    public void addExcludedSongs(final List<SongBase> items) {

        if (mExcludedSongs != null) {
            mExcludedSongs.clear();
            mExcludedSongs.addAll(items);

            notifyDataSetChanged();
        }
    }

    /**
     * Adding a listener that is already registered has no effect, since the set keeps a single
     * copy.
     */
    public synchronized void addOnListChangedListener(OnListChangedListener listener) {
        mArtistListChangedListeners.add(listener);
    }

    public synchronized void removeOnListChangedListener(OnListChangedListener listener) {
        mArtistListChangedListeners.remove(listener);
    }

    /**
     * Skips the request for ids of zero or below, and when that artist is already in the included
     * list. Errors and exceptions are only logged and leave mBaseArtist null.
     */
    private void getBaseArtistInfo(final int artistId) {
        if (artistId > 0 && !baseArtistAdded(artistId)) {
            Tuba.getInstance().getApiCaller().call(new GetArtistInfo(artistId),
                    new OnApiResultListener<ArtistInfo>() {
                        @Override
                        public void onResponse(ArtistInfo artistInfo) {
                            Logg.d(TAG, "Retrieving base artist info " +
                                    artistInfo.getId() + ": " + artistInfo.getName());
                            mBaseArtist = ApiUtils.toArtistBase(artistInfo);
                            addBaseArtist(mBaseArtist);
                        }

                        @Override
                        public void onError(ErrorHolder errorHolder) {
                            Logg.d(TAG, "onError " + errorHolder.getError().getMessage());
                        }

                        @Override
                        public void onException(Exception e) {
                            Logg.d(TAG, "onException " + e.getMessage());
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Compares each included artist's id, unboxed to int, with the given id.
     */
    private boolean baseArtistAdded(int artistId) {
        for (ArtistBase item : mIncludedArtists) {
            if (Integer.valueOf(item.getArtistId()) == artistId) {
                return true;
            }
        }
        return false;
    }

    /**
     * No-op for null, which is the case until the API reply sets mBaseArtist.
     */
    private void addBaseArtist(final ArtistBase artistBase) {
        if (artistBase != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // check again if it was added in the meantime
                    if (!baseArtistAdded(Integer.valueOf(artistBase.getArtistId()))) {

                        // Fixed size is lifted for the structural change and restored after the
                        // notify calls.
                        mRecyclerView.setHasFixedSize(false);

                        // Index 0 is the first row under the included header, the row
                        // ArtistRadioHolder.bind checks for the base artist.
                        mIncludedArtists.add(0, artistBase);
                        mExcludedHeaderPosition++;

                        notifyDataSetChanged();
                        notifyListChanged();

                        mRecyclerView.setHasFixedSize(true);
                    }
                }
            });
        }
    }

    /**
     * Listeners get only whether the included list is empty, not what changed.
     */
    private void notifyListChanged() {
        if (mArtistListChangedListeners != null) {
            for (OnListChangedListener listener : mArtistListChangedListeners) {
                listener.onIncludedArtistListChanged(mIncludedArtists.isEmpty());
            }
        }
    }

    /**
     * Song removals arrive typed as ArtistBase; the cast requires the item to be a SongBase
     * instance.
     */
    private void removeExcludedSong(ArtistBase item) {
        if (!mIsEdit) {
            throw new IllegalStateException("removeExcluded on non edit mode");
        }
        removeSong((SongBase) item);
    }

    /**
     * Refreshes the whole list rather than one row; the incremented position is used only in the
     * log line.
     */
    private void removeSong(int position) {
        mExcludedSongs.remove(position);
        position++;
        Logg.d(TAG, "notifyDataSetChanged(" + position  + ")");
        notifyDataSetChanged();
    }

    /**
     * position is an index into the given list, and adding one turns it into an adapter row
     * because the included header is row 0. For example, removing index 0 reports row 1 as
     * removed.
     */
    private void removeItem(List<ArtistBase> list, int position) {
        list.remove(position);
        position++;
        Logg.d(TAG, "notifyItemRemoved(" + position  + ")");
        notifyItemRemoved(position);
        // When exactly one included artist remains, the row under the included header is rebound
        // so that its separator, icon and shadow match the shorter list.
        if (list.size() == 1 && mIncludedArtists.equals(list)) {
            // base artist left
            mRecyclerView.setHasFixedSize(false);
            Logg.d(TAG, "notifyItemChanged(" + (mIncludedHeaderPosition + 1)  + ")");
            notifyItemChanged(mIncludedHeaderPosition + 1);
            mRecyclerView.setHasFixedSize(true);
        }
        // Rebinds the row that slid into the removed slot, if that row lies within the item count.
        if (position <= getItemCount()) {
            Logg.d(TAG, "notifyItemChanged(" + position  + ")");
            notifyItemChanged(position);
        }
        notifyListChanged();

        // Forces a redraw and a new layout after the notify calls.
        mRecyclerView.invalidate();
        mRecyclerView.requestLayout();
    }

    /**
     * The lookup uses ArtistBase equals. An item that is not found triggers no removal, but the
     * listeners are still called.
     */
    private void removeItem(List<ArtistBase> list, ArtistBase item) {
        int position = list.indexOf(item);
        if (position >= 0) {
            removeItem(list, position);
        }
        notifyListChanged();
    }

    private void removeSong(SongBase item) {
        int position = mExcludedSongs.indexOf(item);
        if (position >= 0) {
            removeSong(position);
        }
    }

    /**
     * The item is appended to the end of the list. Only the included list gets a single-row insert
     * notice; other lists refresh everything.
     */
    private void addItem(List<ArtistBase> list, ArtistBase item) {
        list.add(item);
        // For included artists this is the new size, which is also the new row because row 0 is
        // the header; adding a third artist gives 3.
        int position = calculateInsertionPosition(list);
        Logg.d(TAG, "notifyItemInserted(" + position  + ")");
        if (list == mIncludedArtists) {
            notifyItemInserted(position);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Counts rows as if the sections were stacked without headers. Only the included result is
     * used in a notify call; the others go only to the log.
     */
    private int calculateInsertionPosition(List<ArtistBase> list) {
        if (list.equals(mIncludedArtists)) {
            return mIncludedArtists.size();
        } else if (list.equals(mExcludedArtists)) {
            return mIncludedArtists.size() + mExcludedArtists.size();
        } else {
            // songs list
            return mIncludedArtists.size() + mExcludedArtists.size() + mExcludedSongs.size();
        }
    }

    /**
     * Checks excluded artists, then included artists, then excluded songs, and returns null when
     * no range matches.
     */
    private ArtistBase getItemAt(int position) {
        ArtistBase item = null;

        // Excluded artist rows are taken to begin at the included count plus 3; for example, 2
        // included artists put the first excluded artist at position 5.
        int excludedPosition = mIncludedArtists.size() + 3;

        if (mIsEdit && position >= excludedPosition
                && mExcludedArtists.size() > 0) {
            // excluded artists
            int excludedItemPosition = position - excludedPosition;
            if (excludedItemPosition < mExcludedArtists.size()) {
                item =  mExcludedArtists.get(excludedItemPosition);
                return item;
            }
        }
        // Any position above 0 that falls within the included count maps to index position minus
        // 1.
        if (mIncludedArtists.size() > 0 && position > 0) {
            // included artists. No check for included header
            int includedItemPosition = position - 1;
            if (includedItemPosition < mIncludedArtists.size()) {
                item = mIncludedArtists.get(includedItemPosition);
                return item;
            }
        }

        // Songs are indexed after the excluded artists, counting from the same base as the
        // excluded block.
        if (mIsEdit && mExcludedSongs.size() > 0
                && (position - excludedPosition) > (mExcludedArtists.size())) {
            // excluded songs is after excluded header and its artists
            excludedPosition = excludedPosition + mExcludedArtists.size();
            item = mExcludedSongs.get(position - excludedPosition);
            return item;
        }
        return item;
    }

    /**
     * Called from a row's remove icon with its current adapter position, which is turned into a
     * list index by subtracting the header rows before it. For example, included row 2 becomes
     * index 1.
     */
    private void removePosition(int position) {
        if (mIsEdit) {
            if (position > mExcludedHeaderPosition) {
                // remove excluded
                position = position - mExcludedHeaderPosition;
                removeItem(mExcludedArtists, position);
            } else {
                // excluded header moves up by one
                mExcludedHeaderPosition--;
                position = position - 1;
                removeItem(mIncludedArtists, position);
                notifyListChanged();
            }
        } else {
            // excluded header moves up by one
            mExcludedHeaderPosition--;
            position = position - 1;
            removeItem(mIncludedArtists, position);
            notifyListChanged();
        }

        // Afterwards the last row is rebound, so that its shadow moves to the new end of the list.
        position = getItemCount() - 1;
        Logg.d(TAG, "notifyItemChanged(" + position + ")");
        notifyItemChanged(position);
    }

    /**
     * Common base so that the adapter can bind headers and items through one bind call, with the
     * position passed along.
     */
    protected static abstract class RadioHolder extends RecyclerView.ViewHolder {
        public RadioHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(Context context, ArtistBase item, int position);
    }

    /**
     * An inner class, because bind and its click handler read adapter state such as the header
     * positions, getItemCount and removePosition.
     */
    protected class ArtistRadioHolder extends RadioHolder {

        protected TextView mName;
        protected ImageView mItemRemove;
        protected View mSeparator;
        protected View mShadow;

        public ArtistRadioHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows a remove icon wired to the handler, or a lock icon with clicks turned off.
         */
        private void removeAllowed(boolean allowed, View.OnClickListener onClickListener) {
            if (allowed) {
                mItemRemove.setOnClickListener(onClickListener);
                mItemRemove.setImageResource(R.drawable.ic_remove_circle_outline_18dp);
            } else {
                mItemRemove.setOnClickListener(null);
                mItemRemove.setClickable(false);
                mItemRemove.setImageResource(R.drawable.ic_lock_18dp);
            }
        }

        @Override
        public void bind(Context context, ArtistBase item, int position) {

            // Songs show as artist, a dash, then the title; plain artists show only the name.
            if (item instanceof SongBase) {
                String songname = item.getArtistName() + " - " + ((SongBase) item).getSongTitle();
                mName.setText(songname);
            } else {
                mName.setText(item.getArtistName());
            }

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the row at click time, because rows shift after removals without this
                    // holder being rebound. A row already removed has no position.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        removePosition(position);
                    }
                }
            };

            // The row under the included header is locked and has no separator when its id matches
            // the base artist id. Any other first row can be removed and has no separator, and
            // later rows get a separator.
            if (position == (mIncludedHeaderPosition + 1)
                    && Long.valueOf(item.getArtistId()) == mRemoteBaseArtistId) {
                // base artist
                // no remove allowed
                mSeparator.setVisibility(View.GONE);
                removeAllowed(false, onClickListener);
            } else if (position == (mIncludedHeaderPosition + 1)) {
                // No separator and remove allowed
                removeAllowed(true, onClickListener);
                mSeparator.setVisibility(View.GONE);
            } else {
                // remove allowed
                removeAllowed(true, onClickListener);
                mSeparator.setVisibility(View.VISIBLE);
            }

            // apply shadow on last position
            if (position == (getItemCount() - 1)) {
                mShadow.setVisibility(View.VISIBLE);
            } else {
                mShadow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Serves both headers; bind decides which one it is from the position, not from the view type.
     */
    protected class HeaderRadioHolder extends RadioHolder {

        protected ImageView mHeaderIcon;
        protected TextView mHeaderName;
        protected TextView mHeaderAdd;
        protected View mShadow;

        private final OnAddMusicPressedListener mAddMusicListener;

        public HeaderRadioHolder(View itemView, OnAddMusicPressedListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAddMusicListener = listener;
        }

        @Override
        public void bind(Context context, ArtistBase item, int position) {

            View.OnClickListener onClickListener;

            // Position 0 is the included header, and any other header position is treated as the
            // excluded header.
            if (position == HEADER_ARTISTS_POSITION) {
                // header for artists
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logg.d(TAG, "Artists header clicked");
                        mAddMusicListener.onAddMusicPressed(TYPE_ARTISTS);
                    }
                };

                if (mIsEdit) {
                    // there is an excluded header that will come after
                    // the artists
                    mShadow.setVisibility(View.GONE);
                } else {
                    // More than one row means artists follow this header, so the shadow is left to
                    // the last artist row instead.
                    if (getItemCount() > 1) {
                        mShadow.setVisibility(View.GONE);
                    } else {
                        // non-edit mode with only this header shown
                        mShadow.setVisibility(View.VISIBLE);
                    }
                }

                updateMargin();
            } else {
                // header for excluded song-artists
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logg.d(TAG, "Excluded header clicked");
                        // The excluded section asks for additions with TYPE_EXCLUDED only.
                        mAddMusicListener.onAddMusicPressed(TYPE_EXCLUDED);
                    }
                };

                updateMargin();
            }
            // Set on the whole header row, so a tap anywhere on it triggers the add request.
            itemView.setOnClickListener(onClickListener);
        }

        /**
         * Edits the row's current LayoutParams in place, and otherwise resets the margin to 0,
         * because a recycled header view keeps the margin from its previous bind.
         */
        private void updateMargin() {
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) itemView.getLayoutParams();

            // negative bottom margin under the included header when it has artists
            if (mIncludedArtists.size() > 0 && getItemViewType() == TYPE_HEADER_INCLUDED) {
                layoutParams.bottomMargin = (int) mContext.getResources().getDimension(
                        R.dimen.negative_margin_add_artist);
            } else {
                layoutParams.bottomMargin = 0;
            }
        }
    }

    /**
     * Receives TYPE_ARTISTS or TYPE_EXCLUDED when a header is tapped.
     */
    public interface OnAddMusicPressedListener {
        void onAddMusicPressed(int type);
    }

    /**
     * Implemented by getListChangedListener; type is one of the public TYPE_ codes.
     */
    public interface OnMusicSelectedChangedListener {
        void onMusicRemoved(int type, ArtistBase item);
        void onMusicAdded(int type, ArtistBase item);
    }
}
