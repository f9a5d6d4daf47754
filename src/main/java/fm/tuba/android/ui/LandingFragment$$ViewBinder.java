/*
 * Connects LandingFragment's view fields to views found by id in a given source. bind looks up six
 * required views, casting the searchbar to Toolbar and the message to TextView, and unbind sets
 * the same six fields back to null. Each lookup passes the field's name as the description
 * reported when the view is missing or has the wrong type.
 */
package fm.tuba.android.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class LandingFragment$$ViewBinder<T extends LandingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so the layout must contain every id listed
    // here.
    view = (View) finder.findRequiredView(source, R.id.searchbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.searchbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.container_recents, "field 'mRecentsContainer'");
    target.mRecentsContainer = view;
    view = (View) finder.findRequiredView(source, R.id.premium_view, "field 'mPremiumView'");
    target.mPremiumView = view;
    view = (View) finder.findRequiredView(source, R.id.premium_view_hide_button, "field 'mPremiumViewHideButton'");
    target.mPremiumViewHideButton = view;
    view = (View) finder.findRequiredView(source, R.id.premium_view_info_button, "field 'mPremiumViewInfoButton'");
    target.mPremiumViewInfoButton = view;
    view = (View) finder.findRequiredView(source, R.id.premium_view_message, "field 'mPremiumViewMessage'");
    target.mPremiumViewMessage = (TextView) finder.castView(view, R.id.premium_view_message, "field 'mPremiumViewMessage'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released once the fragment no longer uses them.
    target.mToolbar = null;
    target.mRecentsContainer = null;
    target.mPremiumView = null;
    target.mPremiumViewHideButton = null;
    target.mPremiumViewInfoButton = null;
    target.mPremiumViewMessage = null;
  }
}
