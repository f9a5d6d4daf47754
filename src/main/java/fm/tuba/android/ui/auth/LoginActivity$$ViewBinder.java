/*
 * Copies the login layout's views into the matching fields of a LoginActivity and later clears
 * them. bind looks each view up by id and, for typed fields, casts it to the field's type; unbind
 * sets the same nine fields back to null. The quoted field name passed with each lookup is the
 * label the finder uses when it reports a problem with that view.
 */
package fm.tuba.android.ui.auth;

import android.view.View;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up and then cast in two steps. The login button field is bound to the
    // premium_get_trial id, so that id must exist in the login layout.
    view = finder.findRequiredView(source, R.id.user_login, "field 'mUserLogin'");
    target.mUserLogin = finder.castView(view, R.id.user_login, "field 'mUserLogin'");
    view = finder.findRequiredView(source, R.id.user_password, "field 'mUserPassword'");
    target.mUserPassword = finder.castView(view, R.id.user_password, "field 'mUserPassword'");
    view = finder.findRequiredView(source, R.id.premium_get_trial, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.premium_get_trial, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    // The root, progress and register views are stored as plain View, so no cast step is needed
    // for them.
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = view;
    view = finder.findRequiredView(source, R.id.facebook_login_button, "field 'mFacebookLoginButton'");
    target.mFacebookLoginButton = finder.castView(view, R.id.facebook_login_button, "field 'mFacebookLoginButton'");
    view = finder.findRequiredView(source, R.id.register_tv, "field 'mRegisterTextView'");
    target.mRegisterTextView = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer holds these views once it
   * has been unbound.
   */
  @Override public void unbind(T target) {
    target.mUserLogin = null;
    target.mUserPassword = null;
    target.mLogin = null;
    target.mRootView = null;
    target.mLogo = null;
    target.mProgress = null;
    target.mFacebookLoginButton = null;
    target.mRegisterTextView = null;
    target.mToolbar = null;
  }
}
