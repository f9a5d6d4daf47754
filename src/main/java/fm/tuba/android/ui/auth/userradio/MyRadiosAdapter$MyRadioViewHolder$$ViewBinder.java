/*
 * Connects each radio row holder of MyRadiosAdapter to its views: bind finds six required views in
 * the row, casting the image and text views into their typed fields and storing the two wrappers
 * as plain Views, and unbind nulls every one so the holder keeps no view references.
 */
package fm.tuba.android.ui.auth.userradio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class MyRadiosAdapter$MyRadioViewHolder$$ViewBinder<T extends fm.tuba.android.ui.auth.userradio.MyRadiosAdapter.MyRadioViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_imageview, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.item_imageview, "field 'mCover'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.item_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.item_action_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.item_action_icon, "field 'mIcon'");
    // Both wrappers are typed as View in the holder, so no cast is needed.
    view = finder.findRequiredView(source, R.id.item_action_icon_wrapper, "field 'mActionWrapper'");
    target.mActionWrapper = view;
    view = finder.findRequiredView(source, R.id.item_radio_action_button_wrapper, "field 'mRadioActionButtonWrapper'");
    target.mRadioActionButtonWrapper = view;
    // bindHolder hides this button on every bind, yet the view is still required in the layout.
    view = finder.findRequiredView(source, R.id.item_play_button, "field 'mPlayButton'");
    target.mPlayButton = finder.castView(view, R.id.item_play_button, "field 'mPlayButton'");
  }

  /**
   * Clears the same six fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mCover = null;
    target.mName = null;
    target.mIcon = null;
    target.mActionWrapper = null;
    target.mRadioActionButtonWrapper = null;
    target.mPlayButton = null;
  }
}
