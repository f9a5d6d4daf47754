/*
 * Feeds a RecyclerView from a paged API request, appending results to a list supplied by the
 * caller and read by subclasses through getItemAt. Attaching to a RecyclerView registers a scroll
 * listener and requests the first page, and the scroll listener asks for another page when the
 * visible window nears the end of the list. Each request goes through the app's ApiCaller, and
 * responses are applied on the main thread. Socket, timeout and unknown-host exceptions roll back
 * the page counter and register a one-shot listener that retries once the network reconnects.
 * Subclasses create and bind the view holders.
 */
package fm.tuba.android.ui.lists.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.Tuba;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.api.request.PagingWrappedRequest;
import fm.tuba.android.api.result.DataInterface;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.network.TubaNetworkManager;
import fm.tuba.android.util.Logg;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutorService;

@SuppressWarnings("unchecked")
public abstract  class EndlessWrappedDataRecyclerAdapter<T extends PagingWrappedRequest<T, D, K>, D extends DataInterface<K>, K extends Pojo, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>
        implements OnItemClickedListener, LayoutManagerUser {

    private static final String TAG = "n7.EndlessRecyclerAdapter";
    /**
     * Main-looper handler; API responses are posted through it so that list changes and insert
     * notifications run on the UI thread.
     */
    protected final Handler mUiHandler;
    protected final OnGenericItemClickedListener<K> mItemClickedListener;
    protected final Context mContext;
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * A single request object is reused for every page; loadNextData rewrites its offset and limit
     * before each call.
     */
    private final PagingWrappedRequest<T, D, K> mDataRequest;
    /**
     * Largest page size requested in one call.
     */
    protected static final int LIMIT = 20;
    /**
     * Caller-owned backing list; items are appended to it on the main thread, and getItemCount
     * reports its size.
     */
    private final List<K> mList;
    /**
     * Upper bound on total items loaded; once the list reaches it, loadNextData does nothing.
     */
    protected int mMaxDataLimit = Integer.MAX_VALUE;
    /**
     * Passed to withOffset and incremented once per request, so successive calls send 0, 1, 2 and
     * so on; connection failures decrement it so the same value is sent again.
     */
    private int requestCount = 0;
    private ExecutorService ex = Tuba.getInstance().getExecutor();
    private TubaNetworkManager.OnNetworkConnectedListener mOnNetworkConnectedListener;

    public EndlessWrappedDataRecyclerAdapter(Context context, RecyclerView.LayoutManager layoutManager, PagingWrappedRequest<T, D, K> request, List<K> list, OnGenericItemClickedListener<K> listener) {
        this.mLayoutManager = layoutManager;
        this.mList = list;
        this.mDataRequest = request;
        this.mItemClickedListener = listener;
        this.mUiHandler = new Handler(Looper.getMainLooper());
        this.mContext = context;
        // Retries the load after connectivity returns, removing itself first so that one reconnect
        // triggers one retry.
        mOnNetworkConnectedListener = new TubaNetworkManager.OnNetworkConnectedListener() {
            @Override
            public void onNetworkConnected() {
                TubaNetworkManager.getInstance(mContext.getApplicationContext()).removeNetworkConnectedListener(mOnNetworkConnectedListener);
                loadNextData();
            }
        };
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(mOnScrollListener);
        // Requests the first page; the scroll listener's loading flag starts true, so it does not
        // request again until the item count has grown.
        loadNextData();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(mOnScrollListener);
        // Also drops any pending reconnect retry, so a detached adapter starts no further load
        // from it.
        TubaNetworkManager.getInstance(mContext.getApplicationContext()).removeNetworkConnectedListener(mOnNetworkConnectedListener);
    }

    @Override
    public void onItemClicked(View view, int position) {
        if (mItemClickedListener != null) {
            mItemClickedListener.onItemClicked(view, position, getItemAt(position));
        }
    }

    protected K getItemAt(int position) {
        return mList.get(position);
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        // Number of items left beyond the visible window at which the next page is requested.
        private final int visibleThreshold = 7;
        // True while a page is in flight; it starts true because onAttachedToRecyclerView has
        // already requested the first page.
        protected boolean mLoading = true;
        // Item count seen when the last page arrived; growth past it marks the pending load as
        // finished.
        private int previousTotal = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            // Layout managers that are not LinearLayoutManager leave this at 0.
            int firstVisibleItem = 0;
            if (mLayoutManager instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            }
            if (mLayoutManager instanceof GridLayoutManager) {
                firstVisibleItem = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            }
            // A load counts as complete only when the item count grows, so an empty or failed page
            // keeps mLoading true and blocks further scroll-triggered requests.
            if (mLoading) {
                if (totalItemCount > previousTotal) {
                    Logg.d(TAG, "End of data reached.");
                    mLoading = false;
                    previousTotal = totalItemCount;
                }
            }
            if (!mLoading) {
                // Example: 40 items, 6 visible, first visible at 28: 40 - 6 = 34 <= 28 + 7 = 35,
                // so another page is requested.
                if (totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)) {
                    Logg.d(TAG, "Requesting more data. Current index : " + mList.size());
                    loadNextData();
                    mLoading = true;
                }
            }
        }
    };

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void loadNextData() {
        Logg.d(TAG, "loadNextData()");
        if (mList.size() < mMaxDataLimit) {
            ApiCaller apiCaller = Tuba.getInstance().getApiCaller();
            // The limit is the smaller of LIMIT and the remaining room: with mMaxDataLimit 50 and
            // 40 items loaded, 10 <= 20 so the limit is 10; with the default Integer.MAX_VALUE it
            // is LIMIT.
            mDataRequest
                    .withOffset(requestCount++)
                    .withLimit(mMaxDataLimit - mList.size() <= LIMIT ? mMaxDataLimit - mList.size() : LIMIT);
            apiCaller.call(mDataRequest, new OnApiResultListener<D>() {
                @Override
                public void onResponse(final D response) {
                    Logg.d(TAG, "onResponse");
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each item is appended and announced separately at its new last
                            // position.
                            List<K> data = response.getData();
                            if (!data.isEmpty()) {
                                for (K k : data) {
                                    mList.add(k);
                                    int pos = mList.size() - 1;
                                    Logg.d(TAG, "notifyItemInserted(" + pos + ")");
                                    notifyItemInserted(pos);
                                }
                            } else {
                                // An empty page triggers a full refresh without changing the list.
                                notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onError(ErrorHolder errorHolder) {
                    // Server-reported errors are only logged; the counter stays advanced and no
                    // retry is registered.
                    Logg.d(TAG, "onError " + errorHolder.getError().getErrorcode() + ": " + errorHolder.getError().getMessage());
                }

                @Override
                public void onException(Exception e) {
                    // Only these connection failures are retried; other exceptions are logged and
                    // leave the counter advanced.
                    if (e instanceof UnknownHostException || e instanceof SocketException || e instanceof SocketTimeoutException) {
                        requestCount--;
                        TubaNetworkManager.getInstance(mContext.getApplicationContext()).addNetworkConnectedListener(mOnNetworkConnectedListener);
                    }
                    Logg.d(TAG, "onException " + e.getMessage());
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Base holder that forwards row clicks as a position to an OnItemClickedListener; the adapters
     * here pass themselves, and they map the position to an item.
     */
    public static abstract class EndlessRecyclerViewHolder<T extends BaseEntity> extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected final OnItemClickedListener mItemClickedListener;

        public EndlessRecyclerViewHolder(View itemView, OnItemClickedListener listener) {
            super(itemView);
            mItemClickedListener = listener;
            // With no listener the row gets no click handler at all.
            if (mItemClickedListener != null) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickedListener != null) {
                // Reports the layout position, which the adapter's onItemClicked uses to index its
                // list.
                mItemClickedListener.onItemClicked(v, getLayoutPosition());
            }
        }

        /**
         * Subclasses fill the row's views from one item.
         */
        abstract public void bindHolder(Context context, T item);
    }
}
