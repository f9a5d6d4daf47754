/*
 * Binds DialogActivity's panel, container, spacer, message and three button fields to the views of
 * its dialog layout, and clears all of them in unbind. The topPanel, contentPanel, customPanel,
 * custom and text spacer lookups use app ids. The message and buttons use the platform android.R
 * ids that the layout declares.
 */
package fm.tuba.android.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class DialogActivity$$ViewBinder<T extends DialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topPanel, "field 'mTopPanel'");
    target.mTopPanel = finder.castView(view, R.id.topPanel, "field 'mTopPanel'");
    view = finder.findRequiredView(source, R.id.contentPanel, "field 'mContentPanel'");
    target.mContentPanel = finder.castView(view, R.id.contentPanel, "field 'mContentPanel'");
    view = finder.findRequiredView(source, R.id.customPanel, "field 'mCustomPanel'");
    target.mCustomPanel = finder.castView(view, R.id.customPanel, "field 'mCustomPanel'");
    view = finder.findRequiredView(source, R.id.custom, "field 'mCustomViewContainer'");
    target.mCustomViewContainer = finder.castView(view, R.id.custom, "field 'mCustomViewContainer'");
    view = finder.findRequiredView(source, R.id.textSpacerNoButtons, "field 'mTextSpacer'");
    // The text spacer is stored as a plain View, so no cast is needed.
    target.mTextSpacer = view;
    view = finder.findRequiredView(source, android.R.id.message, "field 'mMessage'");
    target.mMessage = finder.castView(view, android.R.id.message, "field 'mMessage'");
    // button1, button2 and button3 fill the positive, negative and neutral fields in that order.
    view = finder.findRequiredView(source, android.R.id.button1, "field 'mPositiveButton'");
    target.mPositiveButton = finder.castView(view, android.R.id.button1, "field 'mPositiveButton'");
    view = finder.findRequiredView(source, android.R.id.button2, "field 'mNegativeButton'");
    target.mNegativeButton = finder.castView(view, android.R.id.button2, "field 'mNegativeButton'");
    view = finder.findRequiredView(source, android.R.id.button3, "field 'mNeutralButton'");
    target.mNeutralButton = finder.castView(view, android.R.id.button3, "field 'mNeutralButton'");
  }

  @Override
  public void unbind(T target) {
    target.mTopPanel = null;
    target.mContentPanel = null;
    target.mCustomPanel = null;
    target.mCustomViewContainer = null;
    target.mTextSpacer = null;
    target.mMessage = null;
    target.mPositiveButton = null;
    target.mNegativeButton = null;
    target.mNeutralButton = null;
  }
}
