/*
 * Checks which connection types MiniPlayerControler lets playback use, with the Wi-Fi-only setting
 * off and on. Each check sets the active network through the base class, writes the setting, then
 * reads playingOnCurrentConnectionAllowed.
 */
package fm.tuba.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.belmenix.common.n7uniplayer.MiniPlayerControler;

import org.junit.Test;

public class ConnectionRuleTest extends PlayerTestBase {

    /** Which connections allow playback, with and without the Wi-Fi-only setting (the warning seen once). */
    @Test
    public void connectionTypesAllowedByWifiOnlySetting() {
        // Marks the mobile-data warning as already shown before any check runs.
        Prefs.getInstance().edit().putBoolean(MiniPlayerControler.PREFS_MOBILE_DATA_WARNING_SHOWN, true).commit();
        for (boolean wifiOnly : new boolean[]{false, true}) {
            assertTrue(allowed(ConnectivityManager.TYPE_WIFI, wifiOnly));
            assertTrue(allowed(ConnectivityManager.TYPE_ETHERNET, wifiOnly));
            // -1 leaves the device with no active network.
            assertTrue(allowed(-1, wifiOnly)); // no connection: nothing to refuse here
        }
        assertTrue(allowed(ConnectivityManager.TYPE_MOBILE, false));
        assertTrue(allowed(ConnectivityManager.TYPE_MOBILE_DUN, false));
        // Mobile types are the only ones refused, and only with Wi-Fi-only on.
        assertFalse(allowed(ConnectivityManager.TYPE_MOBILE, true));
        assertFalse(allowed(ConnectivityManager.TYPE_MOBILE_DUN, true));
    }

    private static boolean allowed(int type, boolean wifiOnly) {
        network(type);
        Prefs.getInstance().edit().putBoolean(app().getString(R.string.preference_wifi_only_key), wifiOnly).commit();
        boolean allowed = MiniPlayerControler.getInstance().playingOnCurrentConnectionAllowed(app(), null);
        MiniPlayerControler.getInstance().warningDialogClosing(); // a refusal's warning is closed again
        return allowed;
    }
}
