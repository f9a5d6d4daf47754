/*
 * Lists licenses as preferences loaded from an XML resource. Tapping one opens a WebFragment for
 * the asset named in the preference's license extra, titled with the preference title, in the
 * settings container and on the back stack, so Back returns to the list. Creating the view sets
 * the activity title and reports the screen view.
 */
package fm.tuba.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;

public class LicensesFragment extends PreferenceFragment {
    private static final String KEY_LICENSE = "license";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.licenses);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Without a license extra the asset name is null and passed to WebFragment as such.
        String asset = preference.getExtras().getString(KEY_LICENSE);
        WebFragment webFragment = WebFragment.getInstanceWithAsset(asset, preference.getTitle().toString());
        getFragmentManager().beginTransaction().
                replace(R.id.settings_container, webFragment)
                .addToBackStack(KEY_LICENSE)
                .commit();
        // The transaction is committed first; the superclass result is returned unchanged.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(getString(R.string.licenses));
        }
        // Reported only on first creation, not on a restore.
        if (savedInstanceState == null) {
            AnalyticsUtils.reportScreenView(getString(R.string.analytics_screen_licenses));
        }
    }
}
