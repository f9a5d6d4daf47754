/*
 * Receives GCM downstream messages and shows each one as a notification through
 * PushCommonUtilities. When the push setting is off, the token is deleted instead. The send, error
 * and deleted-message callbacks only log.
 */
package fm.tuba.android.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import fm.tuba.android.Prefs;
import fm.tuba.android.R;
import fm.tuba.android.util.Logg;

public class TubaGcmListenerService extends GcmListenerService {
	
	private static final String TAG = "n7.GcmListenerService";

	@Override
	public void onSendError(String msgId, String error) {
		super.onSendError(msgId, error);
		Logg.e(TAG, "Send error: " + error + "; msgId: " + msgId);
	}

	@Override
	public void onMessageSent(String msgId) {
		super.onMessageSent(msgId);
		Logg.d(TAG, "Message sent; msgId: " + msgId);
	}

	@Override
	public void onDeletedMessages() {
		super.onDeletedMessages();
		Logg.d(TAG, "Deleted messages");
	}

	@Override
	public void onMessageReceived(String from, Bundle bundle) {
		super.onMessageReceived(from, bundle);
		Logg.d(TAG, "Received message from " + from);
		// A missing setting counts as enabled here, the same as in the registration service.
		if (!Prefs.getInstance().getBoolean(getString(R.string.preference_push_key), true)) {
			Logg.d(TAG, "Push notifications disabled, aborting");
			GcmRegistrationIntentService.unregister(this);
			return;
		}
		
		LocalNotificationMessage msg = new LocalNotificationMessage();
		// A key absent from the bundle leaves the matching field null. generateNotification skips
		// any image whose URL is null or empty.
		msg.time = bundle.getString("time");
		msg.message = bundle.getString("message");
		msg.image_url = bundle.getString("image_url");
		msg.big_image_url = bundle.getString("big_image_url");
		msg.radio_xx = bundle.getString("radio_xx");
		msg.radio_type = bundle.getString("radio_type");
		
		Logg.d(TAG, "Message: " + msg);
		
		msg.fromGCMPushSystem = true;
		PushCommonUtilities.generateNotification(this, msg);
	}

}
