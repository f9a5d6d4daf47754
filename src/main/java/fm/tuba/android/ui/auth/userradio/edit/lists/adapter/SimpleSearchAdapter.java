/*
 * Shows artist autocomplete results as checkable rows in a RecyclerView. Typing reaches the text
 * watcher returned by getTextWatcher, and its results arrive through the listener built in the
 * constructor. Those results are posted to the main thread, where process replaces mSearchResults
 * and notifies the adapter. Each bound row is checked when its artist is already in the caller's
 * current list, and the typed text is bolded within the name. The base artist shows a lock in
 * place of a checkbox. Toggling a checkbox reports an add or a remove to the selection listener
 * and hides the soft keyboard.
 */
package fm.tuba.android.ui.auth.userradio.edit.lists.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.api.result.OnApiListResultListener;
import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.js2p.AutocompleteArtist;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.ui.auth.userradio.ArtistAutocompleteTextChangedListener;
import fm.tuba.android.ui.auth.userradio.edit.AddMusicAdapter;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleSearchAdapter extends RecyclerView.Adapter<SimpleSearchAdapter.UserMusicHolder> {
    private static final String TAG = "n7.SimpleSearchAdapter";

    /**
     * Holds the caller's list by reference. It is read only through contains, so row check state
     * depends on ArtistBase equality and on whatever the caller has added to or removed from the
     * list since.
     */
    private final List<ArtistBase> mOldList;
    /**
     * The row data. It is rewritten only inside runnables posted to mMainThreadHandler, so
     * notifications always fire on the UI thread.
     */
    private final List<ArtistBase> mSearchResults;
    private final Context mContext;
    private final AddMusicAdapter.OnMusicSelectedChangedListener mListener;
    /**
     * Bound to the main looper, so autocomplete callbacks can hand their work to the UI thread
     * whatever thread they arrive on.
     */
    private final Handler mMainThreadHandler;
    private final int mBaseArtistId;
    /**
     * Created once per adapter. Its current user input is also read during binding to bold the
     * matching part of each artist name.
     */
    private final ArtistAutocompleteTextChangedListener mTextWatcher;

    public SimpleSearchAdapter(final Context context, AddMusicAdapter.OnMusicSelectedChangedListener listener,
                               List<ArtistBase> currentList, int baseArtistId) {
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        mOldList = currentList;
        mSearchResults = new ArrayList<>();
        mContext = context;
        mListener = listener;
        mBaseArtistId = baseArtistId;
        mTextWatcher = new ArtistAutocompleteTextChangedListener(new OnApiListResultListener<AutocompleteArtist>() {
            @Override
            public void onResponse(List<AutocompleteArtist> results) {
                process(results);
            }

            @Override
            public void onError(ErrorHolder holder) {
                Logg.e(TAG, "onError " + holder.getError().getMessage());
            }

            @Override
            public void onException(Exception exception) {
                exception.printStackTrace();
                // On an exception the rows are cleared, so results from an earlier query do not
                // stay on screen.
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearList(mSearchResults, true);
                    }
                });
            }
        });
    }

    @Override
    public SimpleSearchAdapter.UserMusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_music_search_result, parent, false);
        return new SimpleSearchAdapter.UserMusicHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleSearchAdapter.UserMusicHolder holder, int position) {
        ArtistBase artist = getItemAt(position);
        // Check state is set silently because holders are recycled. Setting it with the listener
        // attached would report a spurious add or remove for the row's new artist.
        if (mOldList.contains(artist)) {
            holder.toggleCheckboxSilently(true);
        } else {
            holder.toggleCheckboxSilently(false);
        }

        String equalString = artist.getArtistName();
        // boldify may return null. In that case the plain name is shown unchanged.
        Spannable newString = UIUtils.boldify(equalString, mTextWatcher.getCurrentUserInput());
        if (newString != null) {
            holder.mTextView.setText(newString);
        } else {
            holder.mTextView.setText(equalString);
        }

        // The base artist gets a lock and no checkbox, so it cannot be unchecked here. Both
        // visibilities are set in each branch because a recycled holder may carry the other state.
        if (Integer.valueOf(artist.getArtistId()).equals(mBaseArtistId)) {
            holder.mLock.setVisibility(View.VISIBLE);
            holder.mLock.setImageDrawable(UIUtils.getTinttedResourceDrawable(mContext, R.drawable.ic_lock_24dp,
                    R.color.listTextColor));
            holder.mCheckbox.setVisibility(View.GONE);
        } else {
            holder.mLock.setVisibility(View.GONE);
            holder.mCheckbox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mSearchResults.size();
    }

    public TextWatcher getTextWatcher() {
        return mTextWatcher;
    }

    private void process(final List<AutocompleteArtist> results) {
        // aktualizację wykonujemy w UI Thread
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Old rows are removed and new ones inserted, both from position 0. For example, 5
                // old results and 3 new ones give a range-removed of (0, 5), then a range-inserted
                // of (0, 3).
                clearList(mSearchResults, true);
                addAll(ApiUtils.translateToArtistBase(results));
            }
        });
    }

    private void addAll(List<ArtistBase> list) {
        mSearchResults.addAll(list);
        Logg.d(TAG, "notifyItemRangeInserted(" + list.size() + ")");
        notifyItemRangeInserted(0, list.size());
    }

    private void clearList(List<ArtistBase> list, boolean notify) {
        // The size is captured before clear because the removal notification needs the old count.
        // With notify false, only the data changes.
        int size = list.size();
        list.clear();
        if (notify) {
            Logg.d(TAG, "notifyItemRangeRemoved(" + size + ")");
            notifyItemRangeRemoved(0, size);
        }
    }

    private ArtistBase getItemAt(int position) {
        return mSearchResults.get(position);
    }

    public class UserMusicHolder extends RecyclerView.ViewHolder {
        CheckBox mCheckbox;
        TextView mTextView;
        ImageView mLock;

        public UserMusicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This is the same listener instance that toggleCheckboxSilently detaches and
            // reattaches, so it must be installed once, after the views are bound.
            mCheckbox.setOnCheckedChangeListener(mCheckedListener);
        }

        private void toggleCheckboxSilently(boolean isChecked) {
            mCheckbox.setOnCheckedChangeListener(null);
            mCheckbox.setChecked(isChecked);
            mCheckbox.setOnCheckedChangeListener(mCheckedListener);
        }

        final CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The artist is looked up at click time by the holder's current layout position in
                // mSearchResults, so the report names whatever result the row shows now.
                if (isChecked) {
                    mListener.onMusicAdded(10, getItemAt(getLayoutPosition()));
                } else {
                    mListener.onMusicRemoved(10, getItemAt(getLayoutPosition()));
                }

                // After each toggle the keyboard is hidden for the checkbox's window.
                // HIDE_NOT_ALWAYS leaves it showing if it was forced open.
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(buttonView.getWindowToken(), InputMethodManager
                        .HIDE_NOT_ALWAYS);
            }
        };
    }
}
