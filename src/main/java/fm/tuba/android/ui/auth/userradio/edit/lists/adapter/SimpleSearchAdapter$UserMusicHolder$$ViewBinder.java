/*
 * Binds a search-result row holder to its layout. bind looks up the checkbox, the station-name
 * text and the lock icon by id and stores each one in the holder's fields. unbind sets those same
 * three fields back to null.
 */
package fm.tuba.android.ui.auth.userradio.edit.lists.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class SimpleSearchAdapter$UserMusicHolder$$ViewBinder<T extends SimpleSearchAdapter.UserMusicHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row layout. The quoted field name is
    // what its error message reports.
    view = finder.findRequiredView(source, R.id.user_radio_checkbox, "field 'mCheckbox'");
    target.mCheckbox = finder.castView(view, R.id.user_radio_checkbox, "field 'mCheckbox'");
    view = finder.findRequiredView(source, R.id.user_radio_station_name, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.user_radio_station_name, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.user_radio_base_artist_lock, "field 'mLock'");
    target.mLock = finder.castView(view, R.id.user_radio_base_artist_lock, "field 'mLock'");
  }

  @Override
  public void unbind(T target) {
    target.mCheckbox = null;
    target.mTextView = null;
    target.mLock = null;
  }
}
