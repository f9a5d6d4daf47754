/*
 * Drives a grouped autocomplete dropdown in a RecyclerView. Results arrive through the text
 * listener's callback, and on that callback's thread process sorts them by category, drops
 * adjacent duplicates and caps each category. The finished list is then posted to the main looper,
 * where addAll rebuilds mList and records a header position in mHeaders before each category run.
 * Adapter positions therefore mix header rows and result rows, and headersAbove turns a position
 * back into a list index for view types, binding and clicks. The view holders are inner classes
 * that read the adapter's mHeaders, mList and current input directly.
 */
package fm.tuba.android.ui.search;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.api.result.OnApiListResultListener;
import fm.tuba.android.js2p.AutocompleteFull;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TubaSearchAdapter extends RecyclerView.Adapter<TubaSearchAdapter.SearchItem> implements OnItemClickedListener {

    private static final String TAG = "n7.TubaSearchAdapter";

    private static final int MAX_RESULTS = 18;
    /**
     * Per-category cap applied in process. trim uses half of it (4) as the run limit once a list
     * has more than nine items.
     */
    private static final int MAX_IN_CATEGORY = 8;

    /**
     * These values are also the numeric type strings of AutocompleteFull items. TYPE_ARTISTS2 is
     * merged with TYPE_ARTISTS for grouping, capping and sorting, and TYPE_HEADER is returned only
     * for positions listed in mHeaders.
     */
    private static final int TYPE_ARTISTS2 = 0;
    private static final int TYPE_USER_RADIO = 1;
    private static final int TYPE_TUBA_STATIONS = 2;
    private static final int TYPE_ARTISTS = 3;
    private static final int TYPE_GENRES = 4;
    private static final int TYPE_HEADER = 5;
    private final TubaAutoCompleteTextChangedListener mListener;
    private final RecyclerView mRecyclerView;
    /**
     * Moves result updates onto the main thread, where RecyclerView adapter changes have to
     * happen.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Adapter positions of header rows, not list indexes, stored in ascending order as add builds
     * them.
     */
    private final List<Integer> mHeaders = new ArrayList<>();
    /**
     * Result items without headers. Index it with position minus headersAbove(position).
     */
    private final List<AutocompleteFull> mList = new ArrayList<>();
    private final Context mContext;
    private final SearchItemClickListener mClickListener;

    public TubaSearchAdapter(final Context context, final RecyclerView recyclerHelper,
                             SearchItemClickListener onClickListener) {
        super();
        mClickListener = onClickListener;
        mRecyclerView = recyclerHelper;
        mContext = context;
        recyclerHelper.setLayoutManager(new LinearLayoutManager(context));
        mListener = new TubaAutoCompleteTextChangedListener(new OnApiListResultListener<AutocompleteFull>() {
            @Override
            public void onResponse(final List<AutocompleteFull> list) {
                // Only the finished list is handed to the main thread, so mList is never changed
                // from the callback's thread.
                final List<AutocompleteFull> processedList = process(list);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        addAll(processedList);
                    }
                });
            }

            @Override
            public void onError(ErrorHolder errorHolder) {
                // Errors are only logged, so the previous results stay on screen.
                Logg.e(TAG, "onError " + errorHolder.getError().getMessage());
            }

            @Override
            public void onException(Exception e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request empties the items and the headers and reports every row
                        // as removed.
                        clearList(mList, true);
                    }
                });
            }
        });
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SearchItem onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // create a new view
        switch (viewType) {
            case TYPE_USER_RADIO:
                final View userRadioHeaderView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_searchbar_user, parent, false);
                return new SearchItemUserRadio(userRadioHeaderView, this);
            case TYPE_HEADER:
                final View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_searchbar_header, parent, false);
                return new HeaderSearchItem(headerView, this);
            case TYPE_TUBA_STATIONS:
            case TYPE_GENRES:
            case TYPE_ARTISTS:
            // All other types, unknown ones included, use the plain item layout.
            case TYPE_ARTISTS2:
            default:
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchbar, parent, false);
                return new SearchItem(view, this);
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final SearchItem viewHolder, final int i) {
        Logg.d(TAG, "BInd for " + i);
        // getItemAt returns null past the end of mList, and in that case the row is left unbound.
        if (getItemAt(i) != null 
                && viewHolder != null) {
            viewHolder.bindHolder(mContext, getItemAt(i), i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaders.contains(position)) {
            Logg.d(TAG, "Header at " + position);
            return TYPE_HEADER;
        }

        // Example: with headers at [0, 3], position 4 gives index 4 - 2 = 2.
        int index = position - headersAbove(position);
        // The item's type string has to parse as an integer.
        return Integer.valueOf(mList.get(index).getType());
    }

    @Override
    public int getItemCount() {
        Logg.d(TAG, "getItemCount " + mList.size() + mHeaders.size());
        // Header rows plus result rows.
        return mList.size() + mHeaders.size();
    }


    @Override
    public void onItemClicked(View v, int position) {
        // The position is mapped through headersAbove. A position past the list gives null, and
        // the click is ignored.
        AutocompleteFull item = getItemAt(position);
        if (item != null) {
            mClickListener.onSearchItemClicked(item);
        }
    }

    public void addHeaderView(int i) {
        // Turns an item index into an adapter position by adding the number of headers already
        // inserted. Example: for items X, X, Y, add(0) puts a header at 0 and add(2) puts one at 2
        // + 1 = 3, so the rows are header, X, X, header, Y.
        mHeaders.add(i + mHeaders.size());
    }

    public void queryType(int type) {
        mListener.setTypeAndCall(type);
    }

    public TextWatcher getListener() {
        return mListener;
    }

    /**
     * The parameter shadows the field, and callers pass mList itself. Headers are always cleared
     * with it because their positions depend on the list.
     */
    private void clearList(List<AutocompleteFull> mList, boolean notify) {
        int removed = mList.size();
        mList.clear();
        int headerSize = mHeaders.size();
        mHeaders.clear();
        // addAll passes false because it ends with notifyDataSetChanged. The exception path needs
        // the explicit range removal, and that range includes the headers.
        if (notify) {
            int size = removed + headerSize;
            Logg.d(TAG, "notifyItemRangeRemoved(" + size + ")");
            notifyItemRangeRemoved(0, size);
        }
    }

    private List<AutocompleteFull> process(List<AutocompleteFull> list) {
        // sortList sorts the caller's list in place, which leaves each category in one contiguous
        // run.
        list = sortList(list);
        List<AutocompleteFull> finalList = new ArrayList<>();
        Map<Integer, Integer> adds = new HashMap<>();
        adds.put(TYPE_ARTISTS, 0);
        adds.put(TYPE_GENRES, 0);
        adds.put(TYPE_TUBA_STATIONS, 0);
        adds.put(TYPE_USER_RADIO, 0);
        AutocompleteFull previous = null;
        for (AutocompleteFull item : list) {

            // An item is skipped only when it and the previous kept item are both artist types
            // with the same keyword. Duplicates therefore collapse only when they end up next to
            // each other after sorting.
            if (previous == null
                    || !areBothArtistTypes(Integer.valueOf(previous.getType()), Integer.valueOf(item.getType()))
                    || !previous.getKeyword().equals(item.getKeyword())) {
                // Both artist types count against the TYPE_ARTISTS bucket.
                int type = Integer.valueOf(item.getType());
                if (type == TYPE_ARTISTS2) {
                    type = TYPE_ARTISTS;
                }
                int prev = adds.get(type);

                // Items past eight in a category are dropped, but they still become previous for
                // the duplicate check.
                if (adds.get(type) < MAX_IN_CATEGORY) {
                    finalList.add(item);
                    adds.put(type, prev + 1);
                }
                previous = item;
            }
        }
        return trim(finalList, adds);
    }

    private List<AutocompleteFull> trim(List<AutocompleteFull> list, Map<Integer, Integer> adds) {
        // Lists of nine items or fewer pass through untouched. Longer ones are cut per category
        // run.
        if (list.size() > MAX_IN_CATEGORY + 1) {
            List<AutocompleteFull> trimmed = new ArrayList<>();
            // -1 matches no type, so the first item always starts a new run.
            int previousType = -1;
            int countInType = 0;
            for (AutocompleteFull item : list) {
                Logg.d(TAG, "Processing " + item.getKeyword() + " " + item.getUserLogin());
                int type = Integer.valueOf(item.getType());
                if (type == TYPE_ARTISTS2) {
                    type = TYPE_ARTISTS;
                }

                if (type == previousType) {
                    // Categories are contiguous, so a category with fewer than four kept items
                    // never reaches this limit, and in practice each run keeps its first four.
                    // Example: 8 stations and 3 genres (11 items) become 4 stations and 3 genres.
                    if ((adds.get(type) < MAX_IN_CATEGORY / 2) || countInType < MAX_IN_CATEGORY / 2) {
                        trimmed.add(item);
                        countInType++;
                        Logg.d(TAG, "Add");
                    } else {
                        Logg.d(TAG, "Skip");
                    }
                } else {
                    trimmed.add(item);
                    Logg.d(TAG, "Add");
                    previousType = type;
                    countInType = 1;
                }
            }
            return trimmed;
        } else {
            return list;
        }
    }

    private List<AutocompleteFull> sortList(List<AutocompleteFull> list) {
        // Collections.sort is stable, so items the comparator treats as equal, such as the two
        // artist types, keep their response order.
        Collections.sort(list, new Comparator<AutocompleteFull>() {
            @Override
            public int compare(AutocompleteFull o1, AutocompleteFull o2) {
                Integer op1 = Integer.valueOf(o1.getType());
                Integer op2 = Integer.valueOf(o2.getType());
                return customSort(op1, op2);
            }
        });
        return list;
    }

    private boolean areBothArtistTypes(int types1, int type2) {
        return isArtistType(types1) && isArtistType(type2);
    }

    /**
     * Ranks categories as stations, genres, artists of either type, user radio, then any other
     * type. Example: types 1, 3, 2, 4 sort to 2, 4, 3, 1.
     */
    private int customSort(Integer op1, Integer op2) {
        // The two artist types compare equal, so they share one group and stay in input order
        // within it.
        if (op1.equals(op2) || areBothArtistTypes(op1, op2)) {
            return 0;
        }
        if (op1 == TYPE_TUBA_STATIONS) {
            return -1;
        }
        if (op2 == TYPE_TUBA_STATIONS) {
            return 1;
        }
        if (op1 == TYPE_GENRES) {
            return -1;
        }
        if (op2 == TYPE_GENRES) {
            return 1;
        }
        if (isArtistType(op1)) {
            return -1;
        }
        if (isArtistType(op2)) {
            return 1;
        }
        if (op1 == TYPE_USER_RADIO) {
            return -1;
        }
        if (op2 == TYPE_USER_RADIO) {
            return 1;
        }
        return 0;
    }

    private AutocompleteFull getItemAt(int i) {
        // For a header position this gives the first item of the run below the header, which
        // HeaderSearchItem uses for its title. Example: with headers at [0, 3], position 3 gives 3
        // - 1 = 2.
        int mHeaderIndex = i - headersAbove(i);
        if (mHeaderIndex < mList.size() &&
                mHeaderIndex >= 0) {
            return mList.get(mHeaderIndex);
        } else {
            return null;
        }
    }

    private void addAll(List<AutocompleteFull> list) {
        // Clears without notifying because one notifyDataSetChanged follows the rebuild.
        clearList(mList, false);
        Logg.d(TAG, "Adding " + list.size() + " elements");
        mRecyclerView.setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            // Items are added one at a time so that add can compare each item with the one before
            // it.
            add(list.get(i), i);
            Logg.d(TAG, "Adding " + list.get(i).getKeyword() + " " + list.get(i).getUserLogin());
        }

        notifyDataSetChanged();
    }

    private void add(AutocompleteFull c, int i) {
        if (mList.isEmpty()) {
            addHeaderView(i);
        } else {
            // i equals mList.size() here because addAll adds in order after clearing, so i - 1 is
            // the item added just before.
            int type = Integer.valueOf(mList.get(i - 1).getType());
            // The two artist types count as one category, so no header is placed between them.
            if (!sameTypes(Integer.valueOf(c.getType()), type)) {
                addHeaderView(i);
            }
        }
        mList.add(c);
    }

    private boolean sameTypes(int type, int type2) {
        return type == type2 || areBothArtistTypes(type, type2);
    }

    /**
     * Counts headers strictly before position i with a linear scan. A header at i itself is not
     * counted.
     */
    private int headersAbove(int i) {
        int headersAbove = 0;

        for (Integer j : mHeaders) {
            if (j < i) {
                headersAbove++;
            }
        }
        return headersAbove;
    }


    private boolean isArtistType(int type) {
        return type == TYPE_ARTISTS || type == TYPE_ARTISTS2;
    }

    /**
     * Holder for a plain result row. As an inner class it reads the adapter's mListener, mHeaders
     * and item count.
     */
    public class SearchItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView mStationName;

        protected View mDivider;

        private final OnItemClickedListener mItemClickedListener;

        public SearchItem(View v, OnItemClickedListener itemClickedListener) {
            super(v);
            mItemClickedListener = itemClickedListener;
            // Fills the bound views through the matching ViewBinder.
            ButterKnife.bind(this, v);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickedListener != null) {
                // getLayoutPosition is an adapter position that includes headers. The adapter maps
                // it back through getItemAt.
                mItemClickedListener.onItemClicked(v, getLayoutPosition());
            }
        }

        public void bindHolder(Context context, AutocompleteFull item, int i) {
            String keyword = item.getKeyword();
            // boldify highlights the current input inside the keyword. A null result falls back to
            // the plain keyword.
            Spannable boldify = UIUtils.boldify(keyword, mListener.getCurrentUserInput());
            if (boldify != null) {
                mStationName.setText(boldify);
            } else {
                mStationName.setText(keyword);
            }
            updateBackground(itemView, i);

            // The first row after a header hides its divider.
            if (mHeaders.contains(i - 1)) {
                mDivider.setVisibility(View.GONE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(this);
        }

        protected void updateBackground(View v, int i) {

            // Positions include headers. With a non-empty list, position 0 is the first header and
            // the last position is the last result.
            if ( i == 0) {
                // first element
                v.setBackgroundResource(R.drawable.bg_searchresults_top);
            } else if (i == getItemCount() - 1) {

                v.setBackgroundResource(R.drawable.bg_searchresults_bottom);
            } else {
                v.setBackgroundResource(R.drawable.bg_searchresults_middle);
            }
        }
    }

    /**
     * Header row for one category. The item passed to bindHolder is ignored, and the category is
     * read from mList.
     */
    public class HeaderSearchItem extends SearchItem {
        ImageView mImageView;

        public HeaderSearchItem(View v, OnItemClickedListener itemClickedListener) {
            super(v, itemClickedListener);
            ButterKnife.bind(this, v);
        }

        @Override
        public void onClick(View v) {
            // Header clicks are only logged and never reach the click listener.
            Logg.d(TAG, "OnCLieck");
        }

        @Override
        public void bindHolder(Context context, AutocompleteFull item, int i) {
            updateBackground(itemView, i);
            Logg.d(TAG, "mheaders is " + mHeaders.size());
            // Index of the first item in this header's run.
            final int index = i - headersAbove(i);
            int type = Integer.valueOf(mList.get(index).getType());
            String name = "";
            // Genres and unknown types keep this default icon, and unknown types also get an empty
            // title.
            int icon = R.drawable.ic_audiotrack_24dp;
            switch (type) {
                case TYPE_ARTISTS:
                case TYPE_ARTISTS2:
                    name = context.getString(R.string.artists);
                    icon = R.drawable.ic_artists_24dp;
                    break;
                case TYPE_TUBA_STATIONS:
                    name = context.getString(R.string.tuba_stations);
                    icon = R.drawable.ic_tuba_24dp;
                    break;
                case TYPE_GENRES:
                    name = context.getString(R.string.genres);
                    break;
                case TYPE_USER_RADIO:
                    name = context.getString(R.string.community_stations);
                    icon = R.drawable.ic_radio_24dp;
                    break;
            }
            mStationName.setText(name);
            Drawable drawable = ContextCompat.getDrawable(context, icon);
            // mutate keeps the tint from changing other users of the same drawable.
            drawable = drawable.mutate();
            int filter = ContextCompat.getColor(context, R.color.search_header_color);
            drawable.setColorFilter(filter, PorterDuff.Mode.SRC_IN);
            mImageView.setImageDrawable(drawable);
            // Only the topmost header hides its divider.
            if (i == 0) {
                mDivider.setVisibility(View.GONE);
            } else{
                mDivider.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(this);
        }


    }

    /**
     * Community station row that shows the item's user login below the name.
     */
    public class SearchItemUserRadio extends SearchItem {
        TextView mUserName;

        public SearchItemUserRadio(View itemView, OnItemClickedListener itemClickedListener) {
            super(itemView, itemClickedListener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindHolder(Context context, AutocompleteFull item, int i) {
            super.bindHolder(context, item, i);
            mUserName.setText(item.getUserLogin());
            itemView.setOnClickListener(this);
        }
    }
}
