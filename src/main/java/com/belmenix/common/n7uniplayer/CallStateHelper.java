/*
 * Pauses the mini player when a phone call starts ringing or goes off-hook, and resumes it when
 * the call state returns to idle, but only if this class did the pausing. Call states come from
 * two sources: a PhoneStateListener, registered only when READ_PHONE_STATE is granted, and a
 * broadcast receiver that re-reads the current state from TelephonyManager. Both sources feed
 * handleCall, which drops a repeat of the last state it saw, so a change reported by both is acted
 * on once. Whether playback was paused for a call is kept as a boolean in the default shared
 * preferences. The flag is set on call start and cleared on call end and on unregister.
 */
package com.belmenix.common.n7uniplayer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import fm.tuba.android.MarshmallowPermissionHelper;
import fm.tuba.android.Tuba;
import fm.tuba.android.util.Logg;

public class CallStateHelper {

	private static final String TAG = "n7.CallStateHelper";
	
	/**
	 * Preference key for the paused-by-call flag; being in SharedPreferences it persists between
	 * call start and call end, even across process restarts.
	 */
	private static final String AUDIO_PAUSED_DUE_TO_CALL = "Audio.PausedCall";

	private PhoneStateListener mListener;
	private TelephonyManager mTelephonyManager;
	private PhoneStateReceiver mPhoneStateReceiver;
	private CallListener mCallListener;
	/**
	 * -1 means no state seen yet. The telephony call states are 0, 1 and 2, so the first real
	 * state always passes the duplicate check in handleCall.
	 */
	private int previousState = -1;

	/**
	 * May be called once per instance: mListener is never cleared, so a second register throws
	 * even after unregister. The listener is stored before any source is registered because
	 * handleCallStart calls it.
	 */
	public void register(CallListener listener) {

		if (mListener != null) {
			throw new IllegalStateException("Register already called!");
		}

		mCallListener = listener;

		Context context = Tuba.getAppContext();

		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				Logg.d(TAG, "Listener received call state " + humanReadableState(state));
				handleCall(state);
			}
		};

		// Without the permission only the broadcast receiver below drives handleCall; it is
		// registered either way.
		if (MarshmallowPermissionHelper.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
			mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		
		PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver();
		mPhoneStateReceiver = phoneStateReceiver;
		context.registerReceiver(phoneStateReceiver, intentFilter);
	}

	/**
	 * Stops both sources and drops the listener; must follow register, since it unregisters
	 * mPhoneStateReceiver.
	 */
	public void unregister() {
		Context context = Tuba.getAppContext();
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
		mCallListener = null;

		context.unregisterReceiver(mPhoneStateReceiver);
		// Clearing the flag stops a later call end from resuming playback that was paused before
		// unregister.
		prefsEditor(context).putBoolean(AUDIO_PAUSED_DUE_TO_CALL, false).apply();
	}

	public interface CallListener {
		public void onIncomingCall();
	}

	private SharedPreferences.Editor prefsEditor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit();
	}

	/**
	 * Resumes only when the player is not PLAYING and the flag is set. For example, if the user
	 * paused before the call, the flag is false and playback stays paused. The flag is cleared in
	 * every case, so each call can trigger at most one resume.
	 */
	private void handleCallEnd(int state) {
		Context context = Tuba.getAppContext();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();

		if ((MiniPlayerControler.getInstance().getState() != PlayerState.PLAYING)
				&& prefs.getBoolean(AUDIO_PAUSED_DUE_TO_CALL, false)) {
			Logg.d(TAG, "Playback resuming - after call");
			MiniPlayerControler.getInstance().playPause();
		}
		editor.putBoolean(AUDIO_PAUSED_DUE_TO_CALL, false).apply();
	}

	/**
	 * Example: RINGING pauses playback and sets the flag, and a second RINGING from the receiver
	 * is dropped here. OFFHOOK after answering reaches handleCallStart again, but the player is no
	 * longer PLAYING, so the flag stays true. IDLE then resumes playback.
	 */
	private void handleCall(int state) {
		Logg.d(TAG, "Current state " + humanReadableState(state) + " previousState " + humanReadableState(previousState));
		if (previousState == state) {
			return;
		}

		previousState = state;

		if (state == TelephonyManager.CALL_STATE_IDLE) { // 0
			handleCallEnd(state);
		} else if (TelephonyManager.CALL_STATE_RINGING == state // 1
				|| TelephonyManager.CALL_STATE_OFFHOOK == state) { // 2
			handleCallStart(state);
		}
	}

	/**
	 * Outgoing calls arrive as OFFHOOK and take this path too. The listener is notified on every
	 * start, even when nothing was playing.
	 */
	private void handleCallStart(int state) {
		Context context = Tuba.getAppContext();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (MiniPlayerControler.getInstance().getState() == PlayerState.PLAYING) {
			Logg.d(TAG, "Playback paused - incoming call detected.");
			MiniPlayerControler.getInstance().pause();

			editor.putBoolean(AUDIO_PAUSED_DUE_TO_CALL, true).apply();
		}
		mCallListener.onIncomingCall();
	}

	//Better log output
	private String humanReadableState(int state) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			return "IDLE";
		case TelephonyManager.CALL_STATE_RINGING:
			return "RINGING";
		case TelephonyManager.CALL_STATE_OFFHOOK:
			return "OFFHOOK";
		case -1:
			return "UNITIALIZED";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * The EXTRA_STATE string is only logged; the state acted on is read from TelephonyManager. For
	 * both actions this gives one code path shared with the listener.
	 */
	private class PhoneStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Filled in lazily so a broadcast that arrives before register has set the field still
			// has a manager.
			if (mTelephonyManager == null) {
				mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			}
			String action = intent.getAction();
			String stateString = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			Logg.d(TAG, "Receiver received call state change " + action + ", " + stateString + ", current state is "
					+ humanReadableState(mTelephonyManager.getCallState()));
			if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)
					|| Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
				handleCall(mTelephonyManager.getCallState());
			}

		}

	}
}
