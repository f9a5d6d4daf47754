/*
 * Shows the policy text from a string resource and gates the app on the user's choice. Accepting
 * stores a flag in the default shared preferences, finishes this screen and opens TubaActivity.
 * Declining finishes the activity and removes its whole task.
 */
package fm.tuba.android.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.util.Logg;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private static final String TAG = "PrivacyPolicyActivity";

    Button mAcceptButton;
    Button mDeclineButton;
    TextView mPolicyText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);

        // From API 24 the two-argument fromHtml with compact mode is used; older releases only
        // offer the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mPolicyText.setText(
                    Html.fromHtml(getString(R.string.tuba_policy_text),
                            Html.FROM_HTML_MODE_COMPACT));
        } else {
            mPolicyText.setText(Html.fromHtml(getString(R.string.tuba_policy_text)));
        }

        // Without LinkMovementMethod, links in the HTML would render but not respond to taps.
        mPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

        mAcceptButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // apply writes asynchronously, so the click is not blocked on disk. The
                        // key string must match wherever the flag is read.
                        PreferenceManager.getDefaultSharedPreferences(
                                PrivacyPolicyActivity.this)
                                .edit()
                                .putBoolean("PREFS_PRIVACY_POLICY_ACCEPTED", true)
                                .apply();
                        finish();
                        startTubaActivity();
                    }
                });
        mDeclineButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // finishAndRemoveTask closes this activity and removes its task from
                        // recents instead of returning to an earlier screen.
                        finishAndRemoveTask();
                    }
                });
    }

    private void startTubaActivity() {
        Logg.d(TAG, "Starting TubaActivity");
        startActivity(new Intent(this, TubaActivity.class));
    }
}
