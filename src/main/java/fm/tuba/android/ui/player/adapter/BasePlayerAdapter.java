/*
 * Base for the player screen's list adapters: it inflates one shared row layout, routes row clicks
 * from each holder through the adapter to a listener set from outside, and delivers change
 * notifications to RecyclerView on the main thread. Subclasses supply rows and counts, and call
 * the post methods after changing their data, from any thread.
 */
package fm.tuba.android.ui.player.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;
import fm.tuba.android.util.Logg;

public abstract class BasePlayerAdapter extends RecyclerView.Adapter<PlayerListViewHolder> implements
        OnItemClickedListener {
    private static final String TAG = "BasePlayerAdapter";

    /**
     * Static, so one main-looper handler is shared by every adapter instance.
     */
    private static final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private OnItemClickedListener mOnItemClickedListener;

    public BasePlayerAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Do notifyDataSetChanged on main thread. Post message if has to.
     */
    public void postNotifyDatasetChanged() {
        // Comparing loopers tells whether the caller is already on the main thread; if so the
        // notify runs at once instead of being queued.
        if (mMainThreadHandler.getLooper() != Looper.myLooper()) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Do notifyDataSetChanged on main thread. Post message if has to.
     * @param runBeforeNotify action which will be run on main thread before notifyDataSetChanged()
     */
    public void postNotifyDatasetChanged(final Runnable runBeforeNotify) {
        // Running the action and the notify in one main-thread task keeps the data swap and its
        // notification together, so RecyclerView never reads new data it has not been told about.
        if (mMainThreadHandler.getLooper() != Looper.myLooper()) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    runBeforeNotify.run();
                    notifyDataSetChanged();
                }
            });
        } else {
            runBeforeNotify.run();
            notifyDataSetChanged();
        }
    }

    @Override
    public PlayerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_player, parent, false);
        // Passing the adapter as the holder's listener sends every row click through onItemClicked
        // below.
        return new PlayerListViewHolder(v, this);
    }

    @Override
    public void onItemClicked(View item_view, int position) {
        // With no listener set, clicks are dropped.
        if (mOnItemClickedListener != null) {
            mOnItemClickedListener.onItemClicked(item_view, position);
        }
    }

    public void setOnItemClickedListener(OnItemClickedListener mOnItemClickedListener) {
        this.mOnItemClickedListener = mOnItemClickedListener;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * previousSize must be taken before the data is cleared: a list of 3 rows reports rows 0 to 2
     * as removed.
     */
    protected void postNotifyCleared(final int previousSize) {
        if (mMainThreadHandler.getLooper() != Looper.myLooper()) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logg.d(TAG, "notifyItemRangeRemoved(" + previousSize + ")");
                    notifyItemRangeRemoved(0, previousSize);
                }
            });
        } else {
            Logg.d(TAG, "notifyItemRangeRemoved(" + previousSize + ")");
            notifyItemRangeRemoved(0, previousSize);
        }
    }
}
