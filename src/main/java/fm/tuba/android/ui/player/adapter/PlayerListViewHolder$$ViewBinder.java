/*
 * Binds a row holder's view fields to the views with matching ids in the row, and clears them
 * again on unbind.
 */
package fm.tuba.android.ui.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class PlayerListViewHolder$$ViewBinder<T extends PlayerListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the view is missing from
        // the layout.
        view = finder.findRequiredView(source, R.id.item_artist, "field 'mArtist'");
        target.mArtist = finder.castView(view, R.id.item_artist, "field 'mArtist'");
        view = finder.findRequiredView(source, R.id.item_track, "field 'mTrack'");
        target.mTrack = finder.castView(view, R.id.item_track, "field 'mTrack'");
        view = finder.findRequiredView(source, R.id.item_imageview, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.item_imageview, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.item_play_button, "field 'mPlayArrow'");
        // No cast here, since the field is a plain View.
        target.mPlayArrow = view;
    }

    @Override public void unbind(T target) {
        // Nulling the fields lets the holder drop its references to the row's views.
        target.mArtist = null;
        target.mTrack = null;
        target.mImageView = null;
        target.mPlayArrow = null;
    }
}
