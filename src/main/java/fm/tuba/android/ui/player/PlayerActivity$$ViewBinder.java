/*
 * Generated ButterKnife binder: bind finds the required toolbar and root views in the source and
 * assigns them to the activity's mToolbar and mRoot fields, and unbind sets both back to null.
 */
package fm.tuba.android.ui.player;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class PlayerActivity$$ViewBinder<T extends fm.tuba.android.ui.player.PlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView converts the found view to the field's Toolbar type.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mRoot = null;
  }
}
