/*
 * ButterKnife binder for CardViewHolder. bind looks up the required item_layout_sidescroll view
 * and stores it in mLayout as a ViewGroup, and unbind clears that field. The subclass binders call
 * these methods first.
 */
package fm.tuba.android.ui.lists.sidelists.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class CardViewHolder$$ViewBinder<T extends CardViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_layout_sidescroll, "field 'mLayout'");
        target.mLayout = (ViewGroup) finder.castView(view, R.id.item_layout_sidescroll, "field 'mLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mLayout = null;
    }
}
