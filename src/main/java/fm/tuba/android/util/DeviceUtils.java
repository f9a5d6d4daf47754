/*
 * Derives a UUID for the device from its ANDROID_ID, and uses the telephony device id instead when
 * ANDROID_ID equals FAKE_DEVICE_ID and a telephony id is available.
 */
package fm.tuba.android.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUtils
{
    private final static String TAG = "DeviceUtils";
    private final static String FAKE_DEVICE_ID = "9774d56d682e549c";

    public static UUID getDeviceUniqueId(Context context)
    {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        Logg.d(TAG, "Android ID: " + deviceId);

        // When ANDROID_ID equals FAKE_DEVICE_ID, the telephony device ID is used instead when available.
        if (FAKE_DEVICE_ID.equalsIgnoreCase(deviceId))
        {
            try
            {
                // Throws SecurityException, a RuntimeException, without phone-state permission;
                // the catch below then keeps ANDROID_ID.
                String telephonyId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                Logg.d(TAG, "Telephony ID: " + telephonyId);

                if (telephonyId != null)
                {
                    deviceId = telephonyId;
                }
            }
            catch (RuntimeException e)
            {
                Logg.d(TAG, "Telephony ID unavailable: " + e);
            }
        }

        // nameUUIDFromBytes hashes the bytes into a version 3 UUID, so the same id string yields
        // the same UUID; the bytes use the platform default charset.
        return UUID.nameUUIDFromBytes(deviceId.getBytes());
    }
}
