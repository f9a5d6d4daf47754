/*
 * Connects the nine view fields of a ProfileFragment to views found by id in a source object, and
 * clears them again. bind fills each field with the view whose id it names, cast to the field's
 * type. unbind sets all nine fields to null, so the fragment keeps no view references once its
 * views are torn down.
 */
package fm.tuba.android.ui.auth;

import android.view.View;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class ProfileFragment$$ViewBinder<T extends fm.tuba.android.ui.auth.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails here
   * instead of leaving a field null for later code to trip on.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_stub_favs, "field 'mFavourites'");
    target.mFavourites = finder.castView(view, R.id.login_stub_favs, "field 'mFavourites'");
    view = finder.findRequiredView(source, R.id.login_stub_my_radios, "field 'mMyRadios'");
    target.mMyRadios = finder.castView(view, R.id.login_stub_my_radios, "field 'mMyRadios'");
    view = finder.findRequiredView(source, R.id.profile_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.profile_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.login_stub_create_radio, "field 'mCreateRadio'");
    target.mCreateRadio = finder.castView(view, R.id.login_stub_create_radio, "field 'mCreateRadio'");
    view = finder.findRequiredView(source, R.id.login_stub_logout, "field 'mLogout'");
    target.mLogout = finder.castView(view, R.id.login_stub_logout, "field 'mLogout'");
    view = finder.findRequiredView(source, R.id.login_stub_subscribe, "field 'mSubscribe'");
    target.mSubscribe = finder.castView(view, R.id.login_stub_subscribe, "field 'mSubscribe'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.profile_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.profile_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.profile_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.profile_header, "field 'mHeader'");
  }

  /**
   * Clears exactly the fields bind filled; a new field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mFavourites = null;
    target.mMyRadios = null;
    target.mAvatar = null;
    target.mCreateRadio = null;
    target.mLogout = null;
    target.mSubscribe = null;
    target.mToolbar = null;
    target.mName = null;
    target.mHeader = null;
  }
}
