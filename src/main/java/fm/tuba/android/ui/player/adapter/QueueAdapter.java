/*
 * Lists the tracks queued after the current one, reading them from the shared queue and rebuilding
 * the list whenever the queue or its index changes. The adapter listens to the queue only while
 * attached to a RecyclerView, and each rebuild swaps the list and notifies on the main thread
 * through the base class.
 */
package fm.tuba.android.ui.player.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belmenix.common.n7uniplayer.Queue;
import com.belmenix.common.sample.model.Track;
import com.belmenix.common.util.Utils;

import fm.tuba.android.util.Logg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QueueAdapter extends BasePlayerAdapter implements
        Queue.OnQueueStateChangedListener {
    private final static String TAG = "n7.QueueAdapter";

    private final Queue mQueue;
    /**
     * Assigned only inside update's main-thread action; it is a view over a fresh copy of the
     * queue's tracks, not the queue's own list.
     */
    private List<Track> mTracks;

    public QueueAdapter(Context context) {
        super(context);
        mQueue = Queue.getInst();
        update();
    }

    @Override
    public void onBindViewHolder(PlayerListViewHolder holder, int position) {
        Track track = mTracks.get(position);
        holder.mArtist.setText(Utils.getArtistTitle(track));
        holder.mTrack.setText(track.title);
        holder.mTrack.setVisibility(View.VISIBLE);
        holder.mPlayArrow.setVisibility(View.GONE);
        Glide.with(getContext()).load(track.image.smallUrl).into(holder.mImageView);
    }

    public Track get(int i) {
        return mTracks.get(i);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at one, so only the next track is shown: 0 tracks after the current
        // one gives 0 rows, 4 gives 1.
        return mTracks.size() <= 1 ? mTracks.size() : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mQueue.addOnQueueStateChangedListener(this);
        Logg.d(TAG, "Attaching queue adapter");
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mQueue.removeOnQueueStateChangedListener(this);
        Logg.d(TAG, "Detaching queue adapter");
    }

    @Override
    public void onShuffleChanged(Queue.ShuffleMode shuffleMode) {

    }

    @Override
    public void onRepeatChanged(Queue.RepeatMode repeatMode) {

    }

    @Override
    public void onQueueChanged(LinkedList<Track> tracks) {
        update();
    }

    /**
     * Update adapter content based on mQueue. Current track won't be included.
     */
    private void update() {
        postNotifyDatasetChanged(new Runnable() {
            @Override
            public void run() {
                List<Track> all = new ArrayList<>(mQueue.getTracks());
                // Clamping keeps the start inside the list: with 3 tracks and current index 2 the
                // start is 3, so the sublist is empty rather than out of range.
                int index = Math.min(mQueue.getCurrentIndex() + 1, all.size());
                mTracks = all.subList(index, all.size());
            }
        });
    }

    @Override
    public synchronized void onIndexChanged(int i) {
        update();
    }

    @Override
    public void onCurrentTrackChanged(Track track) {
        // Only a redraw is needed here; the track list itself is rebuilt through onQueueChanged
        // and onIndexChanged.
        postNotifyDatasetChanged();
    }
}
