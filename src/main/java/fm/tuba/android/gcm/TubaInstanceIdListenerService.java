/*
 * Re-runs GcmRegistrationIntentService when the instance ID token is refreshed, so the new token
 * reaches the push server.
 */
package fm.tuba.android.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import fm.tuba.android.Prefs;
import fm.tuba.android.R;
import fm.tuba.android.util.Logg;

public class TubaInstanceIdListenerService extends InstanceIDListenerService {
	
	private static final String TAG = "n7.InstanceIdListenerService";

	@Override
	public void onTokenRefresh() {
		Logg.d(TAG, "Token refresh");
		// Here a missing setting counts as disabled, so the refresh is skipped until the
		// preference has been stored as true.
		if (Prefs.getInstance().getBoolean(R.string.preference_push_key, false)) {
			startService(new Intent(this, GcmRegistrationIntentService.class));
		} else {
			Logg.d(TAG, "Not updating GCM service - push notifications disabled");
		}
	}
}
