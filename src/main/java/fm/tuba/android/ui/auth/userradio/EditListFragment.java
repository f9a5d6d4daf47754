/*
 * Shows a list of artists or songs passed in as fragment arguments and lets the user remove
 * entries one at a time, reporting each removal to a listener. newInstance stores the type and
 * list in a Bundle; onCreate copies that list into mArtistList when the type is 11 and into
 * mSongList otherwise. ExcludedAdapter reads the same mType and list fields to count, bind and
 * remove rows. Each row's remove button deletes the entry, tells the RecyclerView, then calls the
 * listener set through withMusicSelectedChangeListener, so that listener must be set before any
 * row is clicked.
 */
package fm.tuba.android.ui.auth.userradio;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.js2p.SongBase;
import fm.tuba.android.ui.auth.userradio.edit.AddMusicAdapter;
import fm.tuba.android.ui.lists.decoration.PaddingItemDecoration;
import fm.tuba.android.util.Logg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditListFragment extends Fragment {
    private static final String TAG = "EditListFragment";
    private static final String ARG_TYPE = "type";
    private static final String ARG_LIST = "list";

    /**
     * Decides which of the two lists is in use; only 11 selects the artist list.
     */
    private int mType;
    @Bind(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    private List<ArtistBase> mArtistList;
    private List<SongBase> mSongList;
    private AddMusicAdapter.OnMusicSelectedChangedListener mOnMusicChangedListener;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing type gives -1, which falls into the song branch.
            mType = args.getInt(ARG_TYPE, -1);
            if (mType == 11) {
                // The list is copied into a new ArrayList, so later removals change the copy, not
                // the list in the arguments. The fragment must come from newInstance with a
                // non-null list: without arguments both lists stay null and the adapter's
                // getItemCount would dereference null.
                mArtistList = new ArrayList<>((List<ArtistBase>) args.getSerializable(ARG_LIST));
            } else {
                mSongList = new ArrayList<>((List<SongBase>) args.getSerializable(ARG_LIST));
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mRecyclerView is set only after onCreateView, so this relies on the view existing; it
        // asks the whole window's root to lay out again for the new configuration.
        mRecyclerView.getRootView().requestLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recycler, container, false);
        // Binding must come before the RecyclerView setup below, which reads mRecyclerView.
        ButterKnife.bind(this, root);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new ExcludedAdapter());

        // The dimension is truncated to whole pixels, e.g. 12.6 becomes 12.
        PaddingItemDecoration dec =
                new PaddingItemDecoration((int) getResources().getDimension(R.dimen.list_top_bottom_margin));

        mRecyclerView.addItemDecoration(dec);

        return root;
    }

    /**
     * The list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList or the cast throws. The type must match the elements: onCreate casts the list to
     * artists for 11 and to songs otherwise.
     */
    public static <T extends ArtistBase> EditListFragment newInstance(int type, List<T> list) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putSerializable(ARG_LIST, (Serializable) list);
        EditListFragment fragment = new EditListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public EditListFragment withMusicSelectedChangeListener(AddMusicAdapter.OnMusicSelectedChangedListener l) {
        mOnMusicChangedListener = l;
        return this;
    }

    /**
     * As an inner class it reads the fragment's mType, lists and listener directly, so it sees any
     * change to them.
     */
    public class ExcludedAdapter extends RecyclerView.Adapter<ExcludedAdapter.ExcludedHolder> {

        @Override
        public ExcludedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_radio, parent, false);
            ExcludedHolder holder = new ExcludedHolder(root);

            return holder;
        }

        @Override
        public void onBindViewHolder(ExcludedHolder holder, int position) {
            if (mType == 11) {
                holder.bindArtist(getItemAt(position));
            } else {
                // getItemAt returns songs as ArtistBase, so they are cast back to SongBase here.
                holder.bindSong((SongBase) getItemAt(position));
            }
        }

        @Override
        public int getItemCount() {
            if (mType == 11) {
                return mArtistList.size();
            } else {
                return mSongList.size();
            }
        }

        /**
         * SongBase entries come back typed as ArtistBase, which callers must cast for song fields.
         */
        public ArtistBase getItemAt(int position) {
            if (mType == 11) {
                return mArtistList.get(position);
            } else {
                return mSongList.get(position);
            }
        }

        /**
         * notifyItemRemoved lets the RecyclerView animate the gap and shift later rows up by one;
         * removing from position 2 of 5 makes the old position 3 the new 2.
         */
        private void removeItem(int type, int position) {
            if (type == 11) {
                mArtistList.remove(position);
            } else {
                mSongList.remove(position);
            }
            Logg.d(TAG, "notifyItemRemoved(" + position + ")");
            notifyItemRemoved(position);
        }

        private void addItem(int type, int index) {
            if (type == 11) {
                mArtistList.add(getItemAt(index));
            } else {
                mSongList.add((SongBase) getItemAt(index));
            }

            Logg.d(TAG, "notifyItemInserted(" + index + ")");
            notifyItemInserted(index);
        }


        /**
         * Rows are bound as artists or songs by the adapter according to the fragment's type.
         */
        protected class ExcludedHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.item_name)
            protected TextView mName;
            @Bind(R.id.item_remove)
            protected ImageView mRemove;
            @Bind(R.id.item_excluded_artist_name)
            protected TextView mDetails;
            @Bind(R.id.item_play_button)
            protected ImageView mPlayButton;
            @Bind(R.id.item_imageview)
            protected ImageView mCover;

            public ExcludedHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The listener is attached once per holder and looks up the position at click
                // time, so it stays correct after earlier rows are removed.
                mRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // NO_POSITION comes back when the holder is no longer attached to a data
                        // position, such as while its removal is running; the click is then
                        // ignored.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The item is read first because removeItem deletes it from the list
                        // before the listener needs it.
                        ArtistBase item = getItemAt(position);
                        removeItem(mType, position);
                        mOnMusicChangedListener.onMusicRemoved(mType, item);
                    }
                });
            }

            /**
             * Every visibility is set on each bind so a reused row shows only the name and remove
             * button.
             */
            public void bindArtist(ArtistBase a) {
                mName.setText(a.getArtistName());
                mDetails.setVisibility(View.GONE);
                mPlayButton.setVisibility(View.GONE);
                mCover.setVisibility(View.GONE);
                mRemove.setVisibility(View.VISIBLE);
            }

            /**
             * Same reset as bindArtist, but the details line is shown and carries the artist name.
             */
            public void bindSong(SongBase b) {
                mName.setText(b.getSongTitle());
                mDetails.setText(b.getArtistName());
                mDetails.setVisibility(View.VISIBLE);
                mPlayButton.setVisibility(View.GONE);
                mCover.setVisibility(View.GONE);
                mRemove.setVisibility(View.VISIBLE);
            }
        }
    }
}
