/*
 * Obtains a GCM token for this app's sender ID and hands it to PushServerUtilities.register, or
 * deletes the token when the push preference is off. onHandleIntent runs on the IntentService
 * worker thread, so the blocking token request and the server call with its retry sleeps stay off
 * the main thread. The static unregister is also called from the message listener, and it posts
 * the token deletion to the app executor. A stored flag and a local broadcast report the outcome
 * of each registration attempt.
 */
package fm.tuba.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import fm.tuba.android.Prefs;
import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.util.Logg;

import java.io.IOException;

public class GcmRegistrationIntentService extends IntentService {
	
	/**
	 * Local broadcast action sent after every attempt that gets past the preference check, whether
	 * the attempt succeeded or failed.
	 */
	private static final String ACTION_REGISTERED = "n7.gcm.REGISTERED";
	private static final String TAG = "n7.GcmRegIntentService";
	
	private static final int GOOGLE_STORE_ID = 0;
	
	public GcmRegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logg.d(TAG, "Got intent: " + intent);
		SharedPreferences prefs = Prefs.getInstance();

		// A missing push setting counts as enabled. When the setting is off, the token is deleted
		// and no broadcast is sent.
		if (!prefs.getBoolean(getString(R.string.preference_push_key), true)) {
			Logg.d(TAG, "Push notifications disabled, aborting");
			unregister(this);
			return;
		}
		try{
			InstanceID instanceID = InstanceID.getInstance(this);
			String senderId = getSenderId(this);
			Logg.d(TAG, "Registering with sender ID: " + senderId);
			
			String token = instanceID.getToken(senderId, "GCM", null);
			Logg.i(TAG, "GCM Registration Token received");
			
			//Send token to 3rd-party server
			final boolean registered = PushServerUtilities.register(this, token, GOOGLE_STORE_ID);
			if (registered) {
				Logg.d(TAG, "Registered on 3rd party server");
			} else {
				Logg.e(TAG, "Did not register on 3rd party server");
			}
			// The flag is set as soon as register returns, even when it returned false; only an
			// exception leaves it false.
			prefs.edit().putBoolean("n7.cmg.sent_token_to_server", true).apply();
		} catch (Exception e) {
			Logg.d(TAG, "Failed to complete token refresh");
			prefs.edit().putBoolean("n7.cmg.sent_token_to_server", false).apply();
		}
		
		// Notify listeners that the registration attempt has finished
		Intent registrationComplete = new Intent(ACTION_REGISTERED);
		LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
		
	}

	private static String getSenderId(Context context) {
		return context.getString(R.string.gcm_defaultSenderId);
	}
	
	public static void unregister(final Context context) {
		Logg.d(TAG, "Unregister");
		// Deletion runs on the app executor so the caller's thread is not blocked; an IOException
		// is only printed.
		Tuba.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					InstanceID instanceId = InstanceID.getInstance(context);
					instanceId.deleteToken(getSenderId(context), "GCM");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	

}
