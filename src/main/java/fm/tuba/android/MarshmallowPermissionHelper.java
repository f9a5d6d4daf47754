package fm.tuba.android;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests. Before Marshmallow the install-time grant is all there
 * is, so every permission counts as granted.
 */
public final class MarshmallowPermissionHelper {

    private MarshmallowPermissionHelper() {
    }

    public static boolean isPermissionGranted(final String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(Tuba.getAppContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for READ_PHONE_STATE unless it is already granted. The answer comes to the activity's
     * onRequestPermissionsResult with the given request code, which must fit in 16 bits.
     */
    public static void requestPhoneState(final Activity activity, final int requestCode) {
        if (!isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
        }
    }
}
