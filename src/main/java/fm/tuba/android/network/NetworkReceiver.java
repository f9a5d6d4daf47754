/*
 * Forwards each connectivity broadcast to the shared network manager, which re-reads the current
 * state and notifies its listeners.
 */
package fm.tuba.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final TubaNetworkManager tubaNetworkManager
                = TubaNetworkManager.getInstance(context.getApplicationContext());
        tubaNetworkManager.onConectivityChange();
    }
}
