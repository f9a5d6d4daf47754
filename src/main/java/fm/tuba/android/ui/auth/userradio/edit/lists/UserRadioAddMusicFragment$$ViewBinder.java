/*
 * Connects the add-music fragment's six view fields to views found by resource id in a given
 * source, and clears them again. bind looks up each view as required and casts it to its field's
 * type. The clear and confirm buttons are the exception: their fields are plain View, so they take
 * the found view as is. unbind nulls the same six fields.
 */
package fm.tuba.android.ui.auth.userradio.edit.lists;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

/** @noinspection ALL*/
public class UserRadioAddMusicFragment$$ViewBinder<T extends UserRadioAddMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes the same id and field description to find and cast, so a missing view or
    // one of the wrong type is reported by the name of the field it was meant for.
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.searchbar_card, "field 'mSearchBarCard'");
    target.mSearchBarCard = finder.castView(view, R.id.searchbar_card, "field 'mSearchBarCard'");
    view = finder.findRequiredView(source, R.id.searchbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.searchbar, "field 'mToolbar'");
    // No cast is needed here, because mClearButton is declared as View, like mConfirmButton below.
    view = finder.findRequiredView(source, R.id.search_bar_clear, "field 'mClearButton'");
    target.mClearButton = view;
    view = finder.findRequiredView(source, R.id.searchbar_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.searchbar_edit, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.changes_confirm_button, "field 'mConfirmButton'");
    target.mConfirmButton = view;
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fragment holds no
   * view references once its view is gone.
   */
  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSearchBarCard = null;
    target.mToolbar = null;
    target.mClearButton = null;
    target.mEditText = null;
    target.mConfirmButton = null;
  }
}
