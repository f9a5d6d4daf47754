/*
 * Butter Knife binder that looks up six views of SearchActivity by id, stores them in its fields,
 * and nulls them again on unbind. Each lookup is required, so a layout lacking one of these ids
 * fails at bind time with a message naming the field.
 */
package fm.tuba.android.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class SearchActivity$$ViewBinder<T extends fm.tuba.android.ui.search.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error message when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.searchbar_edit, "field 'mEditText'");
    target.mEditText = (EditText) finder.castView(view, R.id.searchbar_edit, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.search_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.search_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_in_checkbox, "field 'mCheckbox'");
    target.mCheckbox = (AppCompatCheckBox) finder.castView(view, R.id.search_in_checkbox, "field 'mCheckbox'");
    view = finder.findRequiredView(source, R.id.search_results_container, "field 'mSearchResultsContainer'");
    // No cast here, since the field is a plain View.
    target.mSearchResultsContainer = view;
    view = finder.findRequiredView(source, R.id.search_in, "field 'mCheckboxContainer'");
    target.mCheckboxContainer = (ViewGroup) finder.castView(view, R.id.search_in, "field 'mCheckboxContainer'");
    view = finder.findRequiredView(source, R.id.search_bar_clear, "field 'mClearSearch'");
    target.mClearSearch = view;
  }

  @Override public void unbind(final T target) {
    // Clears every field bound above, so the activity keeps no views once unbound.
    target.mEditText = null;
    target.mRecyclerView = null;
    target.mCheckbox = null;
    target.mSearchResultsContainer = null;
    target.mCheckboxContainer = null;
    target.mClearSearch = null;
  }
}
