/*
 * Turns a LocalNotificationMessage into a system notification that opens TubaActivity with the
 * message attached. Image URLs are fetched synchronously with AQuery, so generateNotification
 * blocks until the downloads finish and belongs on a background thread. The large icon is added
 * only when its bitmap arrives. The expanded big-picture style is used only when the big image
 * loads on Jelly Bean or later; otherwise the plain builder output is shown.
 */
package fm.tuba.android.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import fm.tuba.android.R;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.util.Logg;

public class PushCommonUtilities {

    public static final String EXTRA_PUSH_DATA = "pushData";
    private static final String TAG = "PushCommonUtils";


    public static void generateNotification(Context context, LocalNotificationMessage incoming) {

        Logg.d(TAG, "Showing notification");

        long when = System.currentTimeMillis();
        String title = context.getString(R.string.app_name);

        Intent notificationIntent = new Intent(context, TubaActivity.class);
        notificationIntent.putExtra(EXTRA_PUSH_DATA, incoming);
        // A data URI unique to the current millisecond keeps this Intent from matching an earlier
        // one. Because of that, PendingIntent.getActivity with request code 0 and no flags returns
        // an intent carrying this message's extra instead of the old one.
        notificationIntent.setData(Uri.parse("something://" + System.currentTimeMillis()));
        // An existing TubaActivity has the activities above it cleared and receives this intent as
        // a new intent instead of being started again.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notify_icon)
                .setContentTitle(title)
                .setWhen(when)
                .setContentIntent(intent)
                .setContentText(incoming.message);


        if (!TextUtils.isEmpty(incoming.image_url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AQuery aq = new AQuery(context);
            AjaxCallback<Bitmap> cb = new AjaxCallback<Bitmap>();
            cb.url(incoming.image_url).type(Bitmap.class);
            aq.sync(cb);
            Bitmap bitmap = cb.getResult();
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            }
        }

        Notification not;
        if (!TextUtils.isEmpty(incoming.big_image_url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            AQuery aq = new AQuery(context);
            AjaxCallback<Bitmap> cb = new AjaxCallback<Bitmap>();
            cb.url(incoming.big_image_url).type(Bitmap.class);
            aq.sync(cb);
            Bitmap bitmap = cb.getResult();
            if (bitmap != null) {
                not = new NotificationCompat.BigPictureStyle(builder)
                    .bigPicture(bitmap)
                    .setBigContentTitle(title)
                    .setSummaryText(incoming.message)
                    .build();
            } else {
                not = builder.build();
            }
        } else {
            not = builder.build();
        }

        // Default sound, vibration and lights are applied, and the notification is dismissed when
        // tapped. It is posted under id 0, so each new push replaces the previous notification.
        not.defaults = Notification.DEFAULT_ALL;
        not.flags |= Notification.FLAG_AUTO_CANCEL;

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, not);

    }
    
    
}
