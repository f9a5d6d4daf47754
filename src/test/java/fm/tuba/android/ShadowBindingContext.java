/*
 * When the app binds one of the com.belmenix services, the service is created once with
 * Robolectric and its binder is handed to the connection on the main looper. Binds to any other
 * component go to Robolectric's default behaviour. The services created this way are kept in a
 * static map that the settings tests read.
 */
package fm.tuba.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The device's part under Robolectric: binding one of the app's services creates it once and hands
 * its binder to the connection, as the system does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowBindingContext extends ShadowContextImpl {
    /**
     * Keyed by class name and kept across tests; it is what makes a second bind reuse the service
     * instead of creating another.
     */
    static final Map<String, Service> sServices = new HashMap<>();

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getClassName().startsWith("com.belmenix")) {
            return super.bindService(intent, connection, flags);
        }
        // Posting to the main looper means the connection is called after bindService has
        // returned, and only when that looper runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            Service service = sServices.get(component.getClassName());
            if (service == null) {
                try {
                    // The service is built with the bind intent and created. On a later bind the
                    // same instance gets onBind again.
                    service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                sServices.put(component.getClassName(), service);
            }
            IBinder binder = service.onBind(intent);
            connection.onServiceConnected(component, binder);
        });
        // Reports success at once; the connection is called only when the posted task runs.
        return true;
    }
}
