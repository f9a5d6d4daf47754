/*
 * Binds the privacy policy screen's two buttons and text view into the activity's fields by
 * resource id. It fails with the quoted field name if a view is missing or has another type.
 * unbind clears the same three fields. Binding runs from ButterKnife.bind after setContentView in
 * the activity.
 */
package fm.tuba.android.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class PrivacyPolicyActivity$$ViewBinder<T extends PrivacyPolicyActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.policyAcceptButton, "field 'mAcceptButton'");
    target.mAcceptButton = (Button) finder.castView(view, R.id.policyAcceptButton, "field 'mAcceptButton'");
    view = finder.findRequiredView(source, R.id.policyDeclineButton, "field 'mDeclineButton'");
    target.mDeclineButton = (Button) finder.castView(view, R.id.policyDeclineButton, "field 'mDeclineButton'");
    view = finder.findRequiredView(source, R.id.policyText, "field 'mPolicyText'");
    target.mPolicyText = (TextView) finder.castView(view, R.id.policyText, "field 'mPolicyText'");
  }

  @Override public void unbind(final T target) {
    target.mAcceptButton = null;
    target.mDeclineButton = null;
    target.mPolicyText = null;
  }
}
