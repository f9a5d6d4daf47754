// Stand-in for Google Play services GCM (com.google.android.gms.gcm), not served by any registry:
// no message comes from outside. A message is handed to the service locally with startService:
// an Intent whose extras are the message data plus "from" (the sender). The extra
// "message_type" chooses another callback: "deleted_messages", "send_event" or "send_error"
// (with "google.message_id" and "error"). The callback runs on a worker thread, as GCM's does;
// then the service stops itself with that start id.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmListenerService extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatch(intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle());
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void dispatch(Bundle extras) {
        String type = extras.getString("message_type");
        if ("deleted_messages".equals(type)) {
            onDeletedMessages();
        } else if ("send_event".equals(type)) {
            onMessageSent(extras.getString("google.message_id"));
        } else if ("send_error".equals(type)) {
            onSendError(extras.getString("google.message_id"), extras.getString("error"));
        } else {
            String from = extras.getString("from");
            extras.remove("from");
            onMessageReceived(from, extras);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, String error) {
    }
}
