/*
 * Shows the station's upcoming schedule, read from the player controller on each count and bind
 * rather than stored in the adapter. The first schedule entry is skipped, so rows start at the
 * second entry. Player state changes trigger a full refresh on the main thread while the adapter
 * is registered with the controller.
 */
package fm.tuba.android.ui.player.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belmenix.common.n7uniplayer.OnPlayerStateChangedListener;
import com.belmenix.common.n7uniplayer.PlayerState;

import fm.tuba.android.js2p.OnStation;
import fm.tuba.android.player.TubaPlayerController;

import java.util.List;

public class StationScheduleAdapter extends BasePlayerAdapter implements
        OnPlayerStateChangedListener {

    private static final String TAG = "StationScheduleAdapter";

    public StationScheduleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PlayerListViewHolder holder, int position) {
        OnStation track = getItem(position);
        holder.mArtist.setText(track.getArtistName());
        holder.mTrack.setText(track.getSong_title());
        holder.mTrack.setVisibility(View.VISIBLE);
        holder.mPlayArrow.setVisibility(View.GONE);
        Glide.with(getContext())
                .load("https://static.covers.example/zcovers/_img/"
                        + track.getAlbum_image())
                .into(holder.mImageView);
    }

    private List<OnStation> getSchedule() {
        return TubaPlayerController.getInstance().getStationSchedule();
    }

    public OnStation getItem(int position) {
        // Row 0 maps to entry 1, skipping the first entry; with 5 entries, rows 0 to 3 show
        // entries 1 to 4.
        return getSchedule().get(position + 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        TubaPlayerController.getInstance().addOnPlayerStateListener(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        TubaPlayerController.getInstance().removeOnPlayerStateListener(this);
    }

    @Override
    public int getItemCount() {
        // A null schedule counts as no rows.
        List<OnStation> stationSchedule = TubaPlayerController.getInstance().getStationSchedule();
        if (stationSchedule == null) {
            return 0;
        }

        int count = stationSchedule.size();
        // One less than the schedule size to match the skipped first entry; an empty schedule
        // gives 0 rather than -1.
        return count > 0 ? count - 1 : 0;
    }

    @Override
    public void onViewAttachedToWindow(PlayerListViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Each attached row view registers this adapter with the controller and each detached one
        // removes it, alongside the registration made on RecyclerView attach.
        TubaPlayerController.getInstance().addOnPlayerStateListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(PlayerListViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        TubaPlayerController.getInstance().removeOnPlayerStateListener(this);
    }

    @Override
    public void onPlayStateChanged(PlayerState playerState) {
        // Any play-state change redraws every row, since the schedule is re-read on each bind.
        postNotifyDatasetChanged();
    }

    @Override
    public void onProgressChanged(int i, int i1) {
        // empty
    }
}
