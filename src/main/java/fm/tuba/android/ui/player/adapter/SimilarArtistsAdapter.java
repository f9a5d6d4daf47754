/*
 * Shows artists similar to the one playing: each current-track change from the shared queue starts
 * an API request for the first artist of that track, and the reply replaces the list. Queue
 * listening lasts from attach to detach on a RecyclerView. Errors and exceptions empty the list,
 * and every change is announced on the main thread through the base class, so a stale list does
 * not outlive a failed lookup.
 */
package fm.tuba.android.ui.player.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belmenix.common.n7uniplayer.Queue;
import com.belmenix.common.sample.model.Track;

import fm.tuba.android.Tuba;
import fm.tuba.android.api.request.radios.GetSimilarArtists;
import fm.tuba.android.api.result.OnApiListResultListener;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.SimilarArtistInfo;
import fm.tuba.android.util.Logg;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SimilarArtistsAdapter extends BasePlayerAdapter implements
        Queue.OnQueueStateChangedListener, OnApiListResultListener<SimilarArtistInfo> {

    private static final String TAG = "SimilarArtistsAdapter";
    /**
     * Starts as the immutable empty list and is replaced whole by each API reply or failure.
     */
    private List<SimilarArtistInfo> mSimilarArtists = Collections.emptyList();

    public SimilarArtistsAdapter(Context context) {
        super(context);
    }

    public void clear() {
        // The size is taken before clearing so the removal notice covers every row that was shown.
        int previousSize = mSimilarArtists.size();
        mSimilarArtists.clear();
        postNotifyCleared(previousSize);
    }

    public SimilarArtistInfo get(int position) {
        return mSimilarArtists.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registers with the queue while set on a list, rows or none, so an empty list still
        // hears the next track.
        Queue.getInst().addOnQueueStateChangedListener(this);
        Logg.d(TAG, "Attaching similar artist playlist");
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Queue.getInst().removeOnQueueStateChangedListener(this);
        Logg.d(TAG, "Detaching similar artist playlist");
    }

    @Override
    public void onBindViewHolder(PlayerListViewHolder holder, int position) {
        SimilarArtistInfo artist = mSimilarArtists.get(position);
        // Rows show only the artist name and a play arrow; the track line is hidden.
        holder.mArtist.setText(artist.getName());
        holder.mTrack.setVisibility(View.GONE);
        holder.mPlayArrow.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(artist.getFullImg()).into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mSimilarArtists.size();
    }

    @Override
    public void onCurrentTrackChanged(Track track) {
        // Without a first artist there is no id to query, so the current list is left as it is.
        if (track == null || track.artists == null || track.artists.isEmpty()) {
            Logg.w(TAG, "Invalid track, cannot update list");
            return;
        }

        // The first artist's id is narrowed to int for the request; later artists of the track are
        // not used.
        GetSimilarArtists request = new GetSimilarArtists((int) track.artists.get(0).id);
        Tuba.getInstance().getApiCaller().call(request, this);
    }

    @Override
    public void onShuffleChanged(Queue.ShuffleMode shuffleMode) {
        // ignore
    }

    @Override
    public void onRepeatChanged(Queue.RepeatMode repeatMode) {
        // ignore
    }

    @Override
    public void onQueueChanged(LinkedList<Track> tracks) {
        // ignore
    }

    @Override
    public void onIndexChanged(int i) {
        // ignore
    }

    @Override
    public void onResponse(List<SimilarArtistInfo> response) {
        // The reply list is kept as given and becomes the adapter's rows directly.
        mSimilarArtists = response;
        postNotifyDatasetChanged();
    }

    @Override
    public void onError(ErrorHolder error) {
        Logg.e(TAG, "Error getting similar artists: " + error);
        // Failure clears the rows so the list does not keep artists from the previous track.
        mSimilarArtists = Collections.emptyList();
        postNotifyDatasetChanged();
    }

    @Override
    public void onException(Exception cause) {
        Logg.e(TAG, "Exception getting similar artists: " + cause);
        mSimilarArtists = Collections.emptyList();
        postNotifyDatasetChanged();
    }
}
