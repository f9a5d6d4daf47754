/*
 * Login screen that signs the user in either with the typed login and password or through
 * Facebook, both handled by the app's shared login manager. While a request runs, the logo fades
 * out and a progress view fades in; every result path reverses this. On success it asks
 * FavouritesController to check the currently playing radio, sets RESULT_OK and finishes. On
 * failure it shows a Snackbar. onCreate must bind the views through ButterKnife before any field
 * is used.
 */
package fm.tuba.android.ui.auth;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.sromku.simple.fb.SimpleFacebook;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.login.SimpleLoginCallback;
import fm.tuba.android.api.request.auth.account.LoginAccount;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.LoginResult;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.util.FavouritesController;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.Utils;

public class LoginActivity extends AppCompatActivity {


    public static final int LOGIN_RESULT = 0x2C;
    public static final String LOGIN_SUCCESSFUL = "login_state";

    /**
     * Page opened in a custom tab by onRegisterClick.
     */
    public static final String TUBA_REGISTER_URL = "http://signup.example/rejestracja?mobile";

    private static final String TAG = "LoginActivity";

    /**
     * Filled in by the generated view binder during ButterKnife.bind in onCreate. The fields are
     * package-private so that the binder can assign them.
     */
    EditText mUserLogin;
    EditText mUserPassword;
    Button mLogin;
    View mRootView;
    ImageView mLogo;
    View mProgress;
    Button mFacebookLoginButton;
    View mRegisterTextView;
    Toolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Counts the screen view only on a fresh start, so a recreated activity (for example after
        // rotation) does not report it again.
        if (savedInstanceState == null)
            AnalyticsUtils.reportScreenView(getString(R.string.analytics_screen_login));
        // Must run before the toolbar and click listeners below, because until then every view
        // field is null.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's up arrow behaves exactly like the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });

        mFacebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFacebookLoginClick();
            }
        });

        mRegisterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logg.d(TAG, "click reqister");
                onRegisterClick();
            }
        });

        mUserPassword.setTypeface(Typeface.DEFAULT);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook login comes back through this method, so the progress view is shown here;
        // proceedWithResult hides it again once the login callback arrives. Progress is shown for
        // every result delivered here, not only Facebook's.
        fadeProgress(true);
        SimpleFacebook.getInstance(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls clean on the SimpleFacebook instance for this activity each time it pauses.
        SimpleFacebook.getInstance(this).clean();
    }

    public void onLoginClick() {
        String user = mUserLogin.getText().toString();
        String password = mUserPassword.getText().toString();
        // The login is checked before the password, so when both are empty only the login toast is
        // shown.
        if(user.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.login_cannot_be_empty, Toast.LENGTH_LONG).show();
        } else if(password.isEmpty()){
            Toast.makeText(getApplicationContext(), R.string.password_cannot_be_empty, Toast.LENGTH_LONG).show();
        } else {
            // Every listener callback below calls fadeProgress(false), so the progress view cannot
            // stay visible after a response, an error or an exception.
            fadeProgress(true);

            // Hide keyboard
            View view = getCurrentFocus();
            // getCurrentFocus can return null when no view has focus; in that case there is no
            // keyboard to hide.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            LoginAccount loginAccount = new LoginAccount();
            loginAccount
                    .withUserLogin(user)
                    .withUserPassword(password);
            // onResponse passes the server's result flag on, onError shows the server's error
            // message, and onException is treated as a network failure with a fixed message.
            OnApiResultListener<LoginResult> listener = new OnApiResultListener<LoginResult>() {
                @Override
                public void onResponse(LoginResult loginResult) {
                    Logg.d(TAG, "onResponse " + loginResult.isResult());
                    fadeProgress(false);
                    proceedWithResult(loginResult.isResult());
                }

                @Override
                public void onError(ErrorHolder errorHolder) {
                    Logg.d(TAG, "onError " + errorHolder.getError().getMessage());
                    fadeProgress(false);
                    Snackbar snackbar = Snackbar.make(mRootView, errorHolder.getError().getMessage(), Snackbar.LENGTH_LONG);
                    TextView tv =
                            (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    // The text view is looked up by id inside the Snackbar's layout; if it is not
                    // found, the message keeps the default line limit.
                    if (tv != null) {
                        tv.setMaxLines(4);
                    }
                    snackbar.show();
                }

                @Override
                public void onException(Exception exception) {
                    fadeProgress(false);
                    Snackbar.make(mRootView, getString(R.string.no_network_error_message), Snackbar.LENGTH_LONG).show();
                }
            };

            Tuba.getInstance().getLoginManager().login(this, user, password, listener);
        }
    }

    public void onFacebookLoginClick() {
        // No progress is shown here. It appears in onActivityResult when the Facebook screen
        // returns.
        Tuba.getInstance().getLoginManager().loginFacebook(this, new SimpleLoginCallback() {
            @Override
            public void onLoginResult(boolean result, String response) {
                Logg.d(TAG, "InLoginActivity result is " + result + " " + response);
                proceedWithResult(result);
            }
        });
    }

    public void onRegisterClick() {
        Utils.launchCustomTab(this, TUBA_REGISTER_URL);
    }

    /**
     * On success the activity returns RESULT_OK to its caller. On failure no result is set, so the
     * caller receives the default RESULT_CANCELED, and the activity finishes as soon as the error
     * Snackbar is dismissed.
     */
    private void proceedWithResult(boolean result) {
        fadeProgress(false);
        if (result) {
            FavouritesController.getInstance().checkFavourite(TubaPlayerController.getInstance().getCurrentRadio());
            setResult(RESULT_OK);
            finish();
        } else {
            Snackbar.make(mRootView, R.string.unknown_error, Snackbar.LENGTH_LONG)
                    .setCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            LoginActivity.this.finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Posted to the UI thread because it is called from login callbacks as well as from click
     * handlers. It only animates alpha, so both views keep their place in the layout.
     */
    private void fadeProgress(final boolean showProgress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showProgress) {
                    mLogo.animate().alpha(0f).start();
                    mProgress.animate().alpha(1f).start();
                } else {
                    mLogo.animate().alpha(1f).start();
                    mProgress.animate().alpha(0f).start();
                }
            }
        });
    }
}
