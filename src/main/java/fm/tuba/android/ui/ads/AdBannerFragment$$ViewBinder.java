/*
 * Binds the fragment's web view from the inflated layout into its mWebView field and clears the
 * field again on unbind.
 */
package fm.tuba.android.ui.ads;

import android.view.View;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class AdBannerFragment$$ViewBinder<T extends AdBannerFragment> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the layout has no web_view
        // id.
        view = (View) finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = (AgoraWebView) finder.castView(view, R.id.web_view, "field 'mWebView'");
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;
    }



}
