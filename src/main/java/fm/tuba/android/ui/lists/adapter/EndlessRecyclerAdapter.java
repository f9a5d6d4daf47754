/*
 * Fills a caller-owned list page by page from one reused PagingRequest. Attaching to a
 * RecyclerView requests a page and installs a scroll listener, which asks for the next page when
 * the end of the list comes within seven items of view. Responses are appended on the main thread.
 * A network exception rolls the page counter back and waits for TubaNetworkManager to report a
 * connection before trying again. Offsets are page indexes taken from requestCount, unless a
 * subclass overrides applyOffset.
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
import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.api.result.OnApiListResultListener;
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
import java.util.concurrent.atomic.AtomicInteger;

public abstract class EndlessRecyclerAdapter<T extends PagingRequest<T, K>, K extends Pojo, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements OnItemClickedListener, LayoutManagerUser {
    private static final String TAG = "n7.EndlessRecyclerAdapter";
    protected final Handler mUiHandler;
    protected final Context mContext;
    /**
     * Page size, and the largest number of items asked for in one call.
     */
    protected static final int LIMIT = 20;
    /**
     * The caller's list is changed in place; items are added only inside the main-thread runnable.
     */
    private final List<K> mList;
    private final PagingRequest<T, K> mDataRequest;
    /**
     * Counts the pages requested. Its value before incrementing is the offset, so pages go 0, 1, 2
     * and not item counts.
     */
    private final AtomicInteger requestCount = new AtomicInteger(0);
    private ExecutorService ex = Tuba.getInstance().getExecutor();
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private final int visibleThreshold = 7;
        // Starts true so scrolling triggers nothing until the first page grows the total past
        // previousTotal.
        protected boolean mLoading = true;
        private int previousTotal = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItem = 0;
            if (mLayoutManager instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            }
            if (mLayoutManager instanceof GridLayoutManager) {
                firstVisibleItem = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            }

            // Example: previousTotal 0, the first page of 20 arrives, and 20 > 0 clears the flag
            // and records 20.
            if (mLoading) {
                if (totalItemCount > previousTotal) {
                    // The list has now grown.
                    Logg.d(TAG, "End of data reached.");
                    mLoading = false;
                    previousTotal = totalItemCount;
                }
            }

            // Example: 20 items, 6 visible, first visible at 7: 20 - 6 = 14 <= 7 + 7 = 14, so the
            // next page is requested.
            if (!mLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // End has been reached
                Logg.d(TAG, "Requesting more data. Current index : " + mList.size());
                loadNextData();
                // Blocks further requests until the total grows. A response with no items never
                // grows it, so scrolling stops asking.
                mLoading = true;
            }
        }
    };
    /**
     * Cap on the total items loaded; MAX_VALUE means no cap.
     */
    protected int mMaxDataLimit = Integer.MAX_VALUE;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected OnGenericItemClickedListener<K> mItemClickedListener;
    private TubaNetworkManager.OnNetworkConnectedListener mOnNetworkConnectedListener;

    public EndlessRecyclerAdapter(Context context, RecyclerView.LayoutManager layoutManager, PagingRequest<T, K> dataRequest, List<K> listPassedToCall, OnGenericItemClickedListener<K> listener) {
        mLayoutManager = layoutManager;
        mList = listPassedToCall;
        mDataRequest = dataRequest;
        mItemClickedListener = listener;
        mUiHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        // Removes itself before retrying, so only the first reconnect after a failure triggers a
        // load.
        mOnNetworkConnectedListener = new TubaNetworkManager.OnNetworkConnectedListener() {
            @Override
            public void onNetworkConnected() {
                TubaNetworkManager.getInstance(mContext.getApplicationContext()).removeNetworkConnectedListener(mOnNetworkConnectedListener);
                loadNextData();
            }
        };
    }

    public void setOnGenericItemClickedListener(OnGenericItemClickedListener<K> listener) {
        mItemClickedListener = listener;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager lm) {
        mLayoutManager = lm;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView mRecyclerView) {
        super.onAttachedToRecyclerView(mRecyclerView);

        notifyDataSetChanged();
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // Every attach requests one more page at the current counter; the first attach loads page
        // 0.
        loadNextData();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(mOnScrollListener);
        // Drops any pending reconnect retry so nothing loads after detach.
        TubaNetworkManager.getInstance(mContext.getApplicationContext()).removeNetworkConnectedListener(mOnNetworkConnectedListener);
    }

    @Override
    public void onItemClicked(View v, int position) {
        // Clicks are ignored while no listener is set.
        if (mItemClickedListener != null)
            mItemClickedListener.onItemClicked(v, position, getItemAt(position));
    }

    protected K getItemAt(int position) {
        return mList.get(position);
    }

    protected int getDataSize() {
        return mList.size();
    }

    private void loadNextData() {
        Logg.d(TAG, "loadNextData()");
        // Once the list reaches the cap, nothing more is requested.
        if (mList.size() < mMaxDataLimit) {
            ApiCaller caller = Tuba.getInstance().getApiCaller();

            int currentLimit = LIMIT;
            // Example: cap 50 with 40 loaded gives a last request limited to 10.
            if (mMaxDataLimit - mList.size() <= LIMIT) {
                currentLimit = mMaxDataLimit - mList.size();
            }

            // Changes the shared request object before each call; the same instance is sent for
            // every page.
            applyLimitAndOffset(mDataRequest, requestCount, currentLimit);
            OnApiListResultListener<K> listener = new OnApiListResultListener<K>() {
                @Override
                public void onResponse(List<K> response) {
                    Logg.d(TAG, "onResponse");
                    final List<K> k = response;
                    // Posting to the main looper makes the list and its insert notifications
                    // change on the UI thread, whatever thread delivers the response.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (K s : k) {
                                mList.add(s);
                                // Each item is announced separately at its new last index.
                                notifyItemInserted(mList.size() - 1);
                            }
                        }
                    });
                }

                @Override
                public void onError(ErrorHolder holder) {
                    // API errors are only logged; no retry is arranged.
                    Logg.d(TAG, "onError " + holder.getError().getErrorcode() + ": " + holder.getError().getMessage());
                }

                @Override
                public void onException(Exception exception) {
                    if (exception instanceof UnknownHostException || exception instanceof SocketException || exception instanceof SocketTimeoutException) {
                        // Undoes this request's increment so the retry asks for the same page.
                        // Example: page 3 fails, the counter goes from 4 back to 3.
                        requestCount.decrementAndGet();
                        TubaNetworkManager.getInstance(mContext.getApplicationContext()).addNetworkConnectedListener(mOnNetworkConnectedListener);
                    }
                    Logg.d(TAG, "onException " + exception.getMessage());
                    exception.printStackTrace();
                }
            };

            caller.call(mDataRequest, listener);
        }
    }

    protected void applyLimitAndOffset(PagingRequest<T, K> dataRequest, AtomicInteger requestCount, int currentLimit) {
        applyLimit(dataRequest, currentLimit);
        applyOffset(dataRequest, requestCount);
    }

    protected void applyOffset(PagingRequest<T, K> dataRequest, AtomicInteger requestCount) {
        // getAndIncrement sends the current value and advances the counter in one atomic step.
        dataRequest.withOffset(requestCount.getAndIncrement());
    }

    protected void applyLimit(PagingRequest<T, K> dataRequest, int currentLimit) {
        dataRequest.withLimit(currentLimit);
    }

    public static abstract class EndlessRecyclerViewHolder<T extends BaseEntity> extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        protected final OnItemClickedListener mItemClickedListener;

        public EndlessRecyclerViewHolder(View itemView, OnItemClickedListener listener) {
            super(itemView);

            mItemClickedListener = listener;
            // Rows are clickable only when a listener is given.
            if (listener != null) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickedListener != null)
                mItemClickedListener.onItemClicked(v, getLayoutPosition());
        }

        public abstract void bindHolder(Context context, T item);
    }
}
