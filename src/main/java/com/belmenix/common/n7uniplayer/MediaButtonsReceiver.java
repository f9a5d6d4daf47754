/*
 * Turns media-button, audio-becoming-noisy and app-specific playback broadcasts into player
 * actions. Key events and noisy-audio pauses go to the MediaSessionCallback callback, and
 * play/pause and notification dismissal go to TubaPlayerController. ACTION_SHOW opens the player
 * screen on top of the main activity.
 */
package com.belmenix.common.n7uniplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import androidx.core.app.TaskStackBuilder;

import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.TaskStackActivity;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.android.util.Logg;

public class MediaButtonsReceiver extends BroadcastReceiver {
	/**
	 * Action strings that the intents sent to this receiver must use exactly; matching is by
	 * equals.
	 */
	public static final String ACTION_PLAYPAUSE = "fm.tuba.ACTION_PLAYPAUSE";
	public static final String ACTION_SHOW = "fm.tuba.ACTION_SHOW";
	public static final String ACTION_NEXT = "fm.tuba.ACTION_NEXT";
	public static final String ACTION_PREV = "fm.tuba.ACTION_PREV";
	public static final String ACTION_PLAY = "fm.tuba.ACTION_PLAY";
	public static final String ACTION_PAUSE = "fm.tuba.ACTION_PAUSE";

	private static final String TAG = "n7.MediaButtonsReceiver";

	private TubaPlayerController mTubaPlayerController;

	public MediaButtonsReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A missing intent or action is ignored, since every branch dispatches on the action
		// string.
		if (intent == null || intent.getAction() == null) {
			return;
		}
		String action = intent.getAction();
		Logg.d(TAG, "Received intent: " + action);
		// Fetched on receipt: a receiver may be created before the application.
		mTubaPlayerController = TubaPlayerController.getInstance();

		if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
			KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			MediaSessionCallback.getInst().getCallback().onKeyEvent(event);
		} else if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
			// Pauses only while the player service runs, so a noisy event with no playback does
			// nothing.
			boolean playerRunning = PlayerService.isRunning();
			if (playerRunning) {
				Logg.d(TAG, "Pausing audio due to event AUDIO_BECOMING_NOISY");
				MediaSessionCallback.getInst().getCallback().onPause();
			}
		} else if (action.equals(ACTION_PLAYPAUSE)) {
			mTubaPlayerController.playPause();
		} else if (action.equals(ACTION_NEXT) || action.equals(ACTION_PREV)) {
			// Next and previous are ignored
		} else if (action.equals(ACTION_SHOW)) {
			Intent intentPlayer = new Intent(context, PlayerActivity.class);
			intentPlayer.setAction(ACTION_SHOW);

			Intent intentMain = new Intent(context, TubaActivity.class);

			// The main activity goes first, so leaving the player screen returns to it rather than
			// closing the task.
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
			taskStackBuilder.addNextIntent(intentMain);
			taskStackBuilder.addNextIntent(intentPlayer);
			TaskStackActivity.startActivities(context, taskStackBuilder.getIntents());

		} else if (action.equals("fm.tuba.android.ACTION_NOTIFICATION_DELETED")) {
			mTubaPlayerController.onClosePlayerReceived();
		}
	}
}
