/*
 * Builds the playback notification and the PendingIntents behind its tap, dismissal and buttons.
 * buildNotification sets the title, the text and an optional large icon. When a media session is
 * given, it also adds a media style bound to that session's token and one play or pause button.
 * Tap and button presses broadcast custom actions to MediaButtonsReceiver, while dismissal
 * broadcasts ACTION_NOTIFICATION_DELETED within the app package. Distinct request codes keep the
 * PendingIntents apart: 0 for the tap, 1 to 5 for playback actions, 6 for deletion and
 * NOTIF_CANCEL_ID for cancel.
 */
package com.belmenix.common.n7uniplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import com.belmenix.common.sample.model.Track;
import com.belmenix.common.util.Utils;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.util.Logg;

public class PlayerNotificationHelper {
    private static final String TAG = "PlayerNotificationHelp";

    /**
     * PlayerService creates this channel on Android O and later if it is missing, before going
     * foreground.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "fm.tuba.NOTIFICATION";

    public static final String ACTION_CANCEL_NOTIFICATION = "fm.tuba.CANCEL_NOTIFICATION";
    /**
     * Request code of the cancel PendingIntent, distinct from the codes 0 to 6 used elsewhere
     * here.
     */
    public static final int NOTIF_CANCEL_ID = 564222;

    public static final String ACTION_NOTIFICATION_DELETED= "fm.tuba.android.ACTION_NOTIFICATION_DELETED";

    private static final String DEVICE_HUAWEI = "HUAWEI";

    public static Notification buildNotification(Context context, MediaSessionCompat mediaSession, String artistTrack, Track track, Bitmap bmLogo, boolean isPlaying) {

        Logg.d(TAG, "Building notification " + artistTrack + ", " + track + ". Playing? " + isPlaying);

        Intent activityIntent = new Intent(context, MediaButtonsReceiver.class);
        activityIntent.setAction("fm.tuba.ACTION_SHOW");
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with this request code and intent,
        // so only the newest one stays valid.
        PendingIntent showInAppPI = PendingIntent.getBroadcast(context, 0, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        // setOngoing(isPlaying) keeps the notification from being swiped away while playing. When
        // paused it can be dismissed, which fires the delete intent set below.
        builder
                .setShowWhen(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(showInAppPI)
                .setOngoing(isPlaying)
                .setSmallIcon(R.drawable.notify_icon);

        builder.setDeleteIntent(PlayerNotificationHelper.getNotificationDeletedPendingIntent(context));

        builder.setContentTitle(artistTrack);
        // The title is the artistTrack argument as passed, while the text is derived from the
        // Track by Utils.getArtistTrackString.
        builder.setContentText(Utils.getArtistTrackString(track));

        if (bmLogo != null) {
            builder.setLargeIcon(bmLogo);
        }

        // Huawei on Android 5.0/5.1: plain notification without media style
        if (DEVICE_HUAWEI.equalsIgnoreCase(Build.MANUFACTURER)
                && (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
            // Returns before any style or action is added, so these devices get no play or pause
            // button.
            return builder.build();
        }

        // With a null session, neither the media style nor the action button is added.
        if (mediaSession != null) {
            // Compact view index 0 refers to the single action added just below.
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSession.getSessionToken())
                    .setShowActionsInCompactView(0));

            if (isPlaying) {
                Logg.d(TAG, "Setting pause button");
                // Both branches use action 1, so a press always sends the play/pause toggle; only
                // the icon and label follow isPlaying.
                builder.addAction(R.drawable.ic_pause_circle_outline_40dp, context.getString(R.string.pause),
                        buildPlaybackPendingIntent(1));
            } else {
                Logg.d(TAG, "Setting play button");
                builder.addAction(R.drawable.ic_play_circle_outline_40dp, context.getString(R.string.play),
                        buildPlaybackPendingIntent(1));
            }
        }

        return builder.build();
    }

    public static PendingIntent getNotificationDeletedPendingIntent(Context context) {
        // Addressed to the app's package, so both receivers of the action get it:
        // MediaButtonsReceiver and MiniPlayerControler.NotificationCancelReceiver.
        Intent notificationDeleteIntent = new Intent().setPackage(context.getPackageName());
        notificationDeleteIntent.setAction(ACTION_NOTIFICATION_DELETED);
        // Flags 0 means an existing matching PendingIntent with request code 6 is reused rather
        // than replaced.
        return PendingIntent.getBroadcast(context, 6, notificationDeleteIntent, 0);
    }

    // 1 = play/pause, 2 = next, 3 = previous, 4 = play, 5 = pause
    private static PendingIntent buildPlaybackPendingIntent(int action) {
        // Uses the application context, so callers need not pass a Context.
        Context context = Tuba.getAppContext();

        ComponentName componentName = new ComponentName(context, MediaButtonsReceiver.class);
        Intent intent = null;
        // The action number also serves as the request code, so each action keeps its own
        // PendingIntent. A number outside 1 to 5 builds no intent and the method returns null.
        switch (action) {
            case 1:
                intent = new Intent("fm.tuba.ACTION_PLAYPAUSE");
                break;
            case 2:
                intent = new Intent("fm.tuba.ACTION_NEXT");
                break;
            case 3:
                intent = new Intent("fm.tuba.ACTION_PREV");
                break;
            case 4:
                intent = new Intent("fm.tuba.ACTION_PLAY");
                break;
            case 5:
                intent = new Intent("fm.tuba.ACTION_PAUSE");
                break;
        }

        if (intent != null) {
            // The explicit component delivers the broadcast only to MediaButtonsReceiver.
            intent.setComponent(componentName);
            return PendingIntent.getBroadcast(context, action, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            return null;
        }
    }

    public static PendingIntent buildCancelNotificationPendingIntent(Context context) {
        // No component or package is set, so this is an implicit broadcast of
        // ACTION_CANCEL_NOTIFICATION.
        Intent deleteIntent = new Intent(ACTION_CANCEL_NOTIFICATION);
        return PendingIntent.getBroadcast(context, NOTIF_CANCEL_ID, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
