/*
 * Binds StylesViewHolder's name text view and image view by resource id through ButterKnife's
 * finder; findRequiredView fails when a view is absent, and the quoted field name goes into that
 * error message. unbind clears both fields so the holder drops its view references.
 */
package fm.tuba.android.ui.lists.adapter;

import android.view.View;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class StylesAdapter$StylesViewHolder$$ViewBinder<T extends StylesAdapter.StylesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.item_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.item_imageview, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.item_imageview, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mImageView = null;
  }
}
