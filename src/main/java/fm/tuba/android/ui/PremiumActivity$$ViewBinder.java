/*
 * Binds the premium screen's layout views into the activity's package-visible fields and clears
 * them again. bind looks up each view by its resource id in the source, casts it to the field's
 * declared widget type and assigns it. unbind nulls the same eleven fields. ButterKnife.bind in
 * the activity drives bind, so the fields are set only after setContentView has inflated the
 * layout.
 */
package fm.tuba.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import fm.tuba.android.R;

import me.grantland.widget.AutofitTextView;

public class PremiumActivity$$ViewBinder<T extends PremiumActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds a required view, which fails with the quoted field description
   * if the id is absent. It then casts the view, which fails the same way if the widget type
   * differs. The string only feeds those error messages. Adding a field to the activity needs a
   * matching pair here and a null assignment in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused for every lookup. Each value is consumed by the cast on the
    // following line before it is overwritten.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.premium_activity_first_header, "field 'mFirstHeader'");
    target.mFirstHeader = (AutofitTextView) finder.castView(view, R.id.premium_activity_first_header, "field 'mFirstHeader'");
    view = finder.findRequiredView(source, R.id.premium_activity_second_header, "field 'mSecondHeader'");
    target.mSecondHeader = (AutofitTextView) finder.castView(view, R.id.premium_activity_second_header, "field 'mSecondHeader'");
    view = finder.findRequiredView(source, R.id.premium_activity_body, "field 'mBody'");
    target.mBody = (TextView) finder.castView(view, R.id.premium_activity_body, "field 'mBody'");
    view = finder.findRequiredView(source, R.id.premium_get_trial, "field 'mTryOutButton'");
    target.mTryOutButton = (Button) finder.castView(view, R.id.premium_get_trial, "field 'mTryOutButton'");
    view = finder.findRequiredView(source, R.id.got_premium, "field 'mGotPremium'");
    target.mGotPremium = (TextView) finder.castView(view, R.id.got_premium, "field 'mGotPremium'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'mLoginButton'");
    target.mLoginButton = (TextView) finder.castView(view, R.id.login_button, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.premium_footer_button, "field 'mFooterButton'");
    target.mFooterButton = (TextView) finder.castView(view, R.id.premium_footer_button, "field 'mFooterButton'");
    view = finder.findRequiredView(source, R.id.premium_footer_button_wrapper, "field 'mFooterButtonWrapper'");
    target.mFooterButtonWrapper = (ViewGroup) finder.castView(view, R.id.premium_footer_button_wrapper, "field 'mFooterButtonWrapper'");
    view = finder.findRequiredView(source, R.id.premium_activity_body_secondary, "field 'mBodySecondary'");
    target.mBodySecondary = (TextView) finder.castView(view, R.id.premium_activity_body_secondary, "field 'mBodySecondary'");
    view = finder.findRequiredView(source, R.id.premium_footer, "field 'mFooter'");
    target.mFooter = (ViewGroup) finder.castView(view, R.id.premium_footer, "field 'mFooter'");
  }

  /**
   * Releases every reference that bind set, so the target no longer holds views from the old
   * layout.
   */
  @Override public void unbind(final T target) {
    target.mToolbar = null;
    target.mFirstHeader = null;
    target.mSecondHeader = null;
    target.mBody = null;
    target.mTryOutButton = null;
    target.mGotPremium = null;
    target.mLoginButton = null;
    target.mFooterButton = null;
    target.mFooterButtonWrapper = null;
    target.mBodySecondary = null;
    target.mFooter = null;
  }
}
