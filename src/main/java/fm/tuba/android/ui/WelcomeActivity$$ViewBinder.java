/*
 * Binds the four view fields of WelcomeActivity to views looked up by id in the given source, and
 * clears them again on unbind.
 */
package fm.tuba.android.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.ui.ads.AgoraWebView;

public class WelcomeActivity$$ViewBinder<T extends fm.tuba.android.ui.WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, and
    // castView checks the view type; mProgress and mRoot are plain Views, so they need no cast.
    view = (View) finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLogo = (ImageView) finder.castView(view, R.id.logo, "field 'mLogo'");
    view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = view;
    view = (View) finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = (AgoraWebView) finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views.
    target.mLogo = null;
    target.mProgress = null;
    target.mWebView = null;
    target.mRoot = null;
  }
}
