// Stand-in for Google Play services instance ID (com.google.android.gms.iid), not served by any
// registry: tokens never change by themselves. Starting the service locally (startService with
// any Intent) reports a token refresh through onTokenRefresh, on the main thread; then the
// service stops itself with that start id.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
