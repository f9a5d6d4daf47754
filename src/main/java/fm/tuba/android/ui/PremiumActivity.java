/*
 * Shows a premium screen whose texts come from the remote messages held by the session. onCreate
 * binds the views and calls updatePremiumLayout, which asks LoginManager for the user's premium
 * state and posts it, with the remote premium block, to updateScreen on the UI thread.
 * updateScreen picks one of four layouts (both, web-only, mobile-only, none), fills headers, body,
 * button and footer from the matching remote section, and shows or hides views. The trial button
 * either opens the billing dialog for a result, refreshing the layout on an OK result, or opens a
 * URL in a custom tab.
 */
package fm.tuba.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.login.OnNewPremiumStateListener;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.js2p.RemoteMessages;
import fm.tuba.android.js2p.RemotePremium;
import fm.tuba.android.js2p.RemotePremiumFooter;
import fm.tuba.android.js2p.RemotePremiumMobile;
import fm.tuba.android.js2p.RemotePremiumNone;
import fm.tuba.android.js2p.RemotePremiumWWW;
import fm.tuba.android.ui.auth.LoginActivity;
import fm.tuba.android.ui.dialog.IabDialogActivity;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.RemoteMessagesUtils;
import fm.tuba.android.util.Utils;

import me.grantland.widget.AutofitTextView;

public class PremiumActivity extends AppCompatActivity {

    /**
     * Log tag passed to every Logg call in this class.
     */
    private static final String TAG = "n7.PremiumActivity";

    /**
     * Request code for the billing dialog. onActivityResult refreshes the layout only for this
     * code.
     */
    private static final int REQUEST_CODE_IAB_DIALOG = 1;
    private static final int REQUEST_CODE_DISABLE_ADS = 2;

    boolean finishing = false;
    private boolean mSaved = false;
    /**
     * This and the view fields below are assigned by the generated view binder during
     * ButterKnife.bind in onCreate and are null before that call.
     */
    Toolbar mToolbar;
    AutofitTextView mFirstHeader;
    AutofitTextView mSecondHeader;
    TextView mBody;
    Button mTryOutButton;
    TextView mGotPremium;
    TextView mFooterButton;
    ViewGroup mFooterButtonWrapper;
    TextView mBodySecondary;
    ViewGroup mFooter;
    TextView mLoginButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        // Must run after setContentView, so the binder can find the views, and before any view
        // field is used below.
        ButterKnife.bind(this);
        Logg.d(TAG, "onCreate");

        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        // The toolbar becomes the action bar, so the home-as-up arrow enabled next is delivered to
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(mToolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The first render is asynchronous: the views keep their layout-defined state until the
        // premium state callback arrives.
        updatePremiumLayout();

        // Reports the screen view only on a fresh start, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            AnalyticsUtils.reportScreenView(getString(R.string.analytics_screen_premium));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow ends this screen like back, and returning true consumes the event. Other
        // items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isFinishing()) {
                    finish();
                } else {
                    onBackPressed();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Passes the child's result code to this activity's caller for any request code, before
        // the request-specific handling below.
        setResult(resultCode);

        // Only an OK result from the billing dialog triggers a refresh, and a cancel leaves the
        // current layout. Other request codes go to the superclass.
        if (requestCode == REQUEST_CODE_IAB_DIALOG) {
            if (resultCode == Activity.RESULT_OK) {
                updatePremiumLayout();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the mSaved flag each time the activity starts.
        if (mSaved) {
            mSaved = false;
        }
    }

    /**
     * Its signature matches a View click handler. It opens the login screen and finishes this one,
     * so back from login does not return here.
     */
    public void clickLogin(final View view) {

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Does nothing when the session has no remote messages or they carry no premium section,
     * leaving the screen as inflated. Otherwise the premium state arrives through a listener whose
     * thread is not assumed, so the screen update is posted with runOnUiThread.
     */
    private void updatePremiumLayout() {
        final TubaSession session = TubaSession.getSession();
        final RemoteMessages remoteMessages = session.getRemoteMessages();
        Logg.d(TAG, "Reading remote messages " + remoteMessages);
        if (remoteMessages != null) {
            final RemotePremium remotePremium = remoteMessages.getPremium();
            if (remotePremium != null) {
                final LoginManager loginManager =
                        LoginManager.getInstance(getApplicationContext());
                loginManager.getPremiumState(
                        new OnNewPremiumStateListener() {
                            @Override
                            public void onNewPremiumState(
                                    final PremiumState premiumState) {
                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                updateScreen(remotePremium, premiumState);
                                            }
                                        });
                            }
                        });
            }
        }
    }

    /**
     * First lets RemoteMessagesUtils update the premium data for the state, then dispatches. Any
     * state other than the three premium values, including null, falls to the non-premium layout.
     * For example, PREMIUM_MOBILE shows the mobile header and body plus the footer, while PREMIUM
     * passes only the www section.
     */
    private void updateScreen(final RemotePremium premium, final PremiumState premiumState) {
        RemoteMessagesUtils.updateRemotePremium(premium, premiumState);
        Logg.d(TAG, "Updating screen for " + premiumState);
        if (PremiumState.PREMIUM_TUBA_AND_MOBILE.equals(premiumState)) {
            // both premium
            updateForBothPremium(premium);
        } else if (PremiumState.PREMIUM.equals(premiumState)) {
            // premium on www
            updateForWWWPremium(premium.getWww());
        } else if (PremiumState.PREMIUM_MOBILE.equals(premiumState)) {
            // premium on mobile
            updateForMobilePremium(premium);
        } else {
            // neither premium
            updateForNonPremium(premium);
        }
    }

    /**
     * Renders the non-premium layout from the none section and skips the update entirely if that
     * section is absent. Both headers, the body and the trial button are shown even when their
     * text is null, in which case safeSetText leaves their previous text in place.
     */
    private void updateForNonPremium(final RemotePremium remotePremium) {
        final RemotePremiumNone none = remotePremium.getNone();
        Logg.d(TAG, "updating nonPremium " + none);
        if (none != null) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            safeSetText(mFirstHeader, none.getHeaderFirst());
                            showView(mFirstHeader);

                            safeSetText(mSecondHeader, none.getHeaderSecond());
                            showView(mSecondHeader);

                            safeSetText(mBody, none.getBody());
                            showView(mBody);

                            safeSetText(mTryOutButton, none.getButton());
                            showView(mTryOutButton);

                            hideView(mBodySecondary);
                            // The listener uses REQUEST_CODE_IAB_DIALOG, so a successful result
                            // refreshes the layout in onActivityResult.
                            mTryOutButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    startActivityForResult(new Intent(
                                            PremiumActivity.this,
                                            IabDialogActivity.class), REQUEST_CODE_IAB_DIALOG);
                                }
                            });

                            // Footer texts and click target come from the shared footer section.
                            // If that section is null the footer views keep their state, but
                            // mFooter is still made visible.
                            updateFooter(remotePremium);
                            showView(mFooter);

                        }
                    });
        }
    }

    /**
     * Mobile-only premium takes its header and body from the mobile section and hides the trial
     * button, second header and secondary body. The footer is shown as for non-premium users.
     * Nothing changes when the mobile section is null.
     */
    private void updateForMobilePremium(final RemotePremium remotePremium) {
        final RemotePremiumMobile mobile = remotePremium.getMobile();
        Logg.d(TAG, "Updating mobile premium " + mobile);
        if (mobile != null) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            safeSetText(mFirstHeader, mobile.getHeader());
                            showView(mFirstHeader);

                            safeSetText(mBody, mobile.getBody());
                            showView(mBody);

                            hideView(mTryOutButton);
                            hideView(mSecondHeader);
                            hideView(mBodySecondary);

                            updateFooter(remotePremium);
                            showView(mFooter);
                        }
                    });
        }
    }

    /**
     * Requires both sections, and nothing changes if either is null. The mobile section fills the
     * header and main body, the web section fills the secondary body, and the trial button, second
     * header and footer are hidden.
     */
    private void updateForBothPremium(final RemotePremium premium) {
        final RemotePremiumWWW www = premium.getWww();
        final RemotePremiumMobile mobile = premium.getMobile();
        if (www != null && mobile != null) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            safeSetText(mFirstHeader, mobile.getHeader());
                            showView(mFirstHeader);

                            safeSetText(mBody, mobile.getBody());
                            showView(mBodySecondary);

                            safeSetText(mBodySecondary, www.getBody());
                            showView(mBody);

                            hideView(mTryOutButton);
                            hideView(mSecondHeader);
                            hideView(mFooter);
                        }
                    });
        }
    }

    /**
     * Web-only premium takes its button text and URL from the www section, so the trial button
     * opens a custom tab rather than the billing dialog. Setting the click listener here replaces
     * one set by the non-premium layout. Nothing changes when the www section is null.
     */
    private void updateForWWWPremium(final RemotePremiumWWW www) {
        if (www != null) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Logg.d(TAG, "Updating www premium");
                            safeSetText(mFirstHeader, www.getHeader());
                            showView(mFirstHeader);

                            hideView(mSecondHeader);

                            safeSetText(mBody, www.getBody());
                            showView(mBody);

                            safeSetText(mTryOutButton, www.getButton());
                            showView(mTryOutButton);
                            hideView(mBodySecondary);

                            mTryOutButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    openUrl(www.getButtonUrl());
                                }
                            });

                            // hide footer
                            hideView(mFooter);
                        }
                    });
        }
    }

    /**
     * A null URL makes the click a no-op.
     */
    private void openUrl(final String url) {
        if (url != null) {
            Utils.launchCustomTab(PremiumActivity.this, url);
        }
    }

    /**
     * Remote texts are treated as HTML and rendered with Html.fromHtml. A null view or null text
     * leaves the view untouched, including its visibility, while a non-null text also makes the
     * view visible.
     */
    private void safeSetText(final TextView textView, final String text) {
        Logg.d(TAG, "Setting text for " + textView + " : " + text);
        if (textView != null && text != null) {
            textView.setText(Html.fromHtml(text));
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the view visible and requests a 500 ms fade to full opacity through
     * ViewCompat.animate.
     */
    private void showView(final View view) {
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).alpha(1.0F).setDuration(500L);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no space in the layout.
     */
    private void hideView(final View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Fills the footer text and button text, shows them, and makes the whole wrapper the click
     * target that opens the footer URL. A null footer section leaves all footer views unchanged.
     */
    private void updateFooter(final RemotePremium remotePremium) {
        final RemotePremiumFooter footer = remotePremium.getFooter();
        Logg.d(TAG, "Updating footer with " + footer);
        if (footer != null) {
            safeSetText(mGotPremium, footer.getFooterText());
            showView(mGotPremium);
            safeSetText(mFooterButton, footer.getButtonText());
            showView(mFooterButtonWrapper);
            mFooterButtonWrapper.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            openUrl(footer.getButtonUrl());
                        }
                    });
        }
    }
}
