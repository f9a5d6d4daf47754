/*
 * Connects MyRadioRecyclerFragment to its layout on top of the base fragment's bindings. bind
 * calls the base binder first so the inherited fields are set, then finds the toolbar, empty view
 * and create button; unbind clears the base fields through super and then these three.
 */
package fm.tuba.android.ui.auth.userradio;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.ui.lists.BaseRecyclerFragment$$ViewBinder;

public class MyRadioRecyclerFragment$$ViewBinder<T extends MyRadioRecyclerFragment> extends BaseRecyclerFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    // mEmpty is a plain View, so the found view is stored without castView.
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.create_radio_button, "field 'mCreateRadioButton'");
    target.mCreateRadioButton = finder.castView(view, R.id.create_radio_button, "field 'mCreateRadioButton'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mToolbar = null;
    target.mEmpty = null;
    target.mCreateRadioButton = null;
  }
}
