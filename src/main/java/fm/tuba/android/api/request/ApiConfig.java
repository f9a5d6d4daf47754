/*
 * Builds the GetConfig request that fetches the API configuration. It fills in fixed API login,
 * password and platform values, the device id, the manufacturer as device type and the UI language
 * code. It reads the app Context from Tuba, so that must be available before calling.
 */
package fm.tuba.android.api.request;

import android.content.Context;
import android.os.Build;

import fm.tuba.android.Tuba;
import fm.tuba.android.util.DeviceUtils;

public class ApiConfig {

    public static final String API_LOGIN = "android_test";
    private static final String API_PASSWORD = "YOUR_API_PASSWORD";
    private static final String DEVICE_PLATFORM = "android";

    public static GetConfig getConfigRequest() {
        Context context = Tuba.getAppContext();
        String language = context.getResources().getConfiguration().locale.getLanguage();

        return new GetConfig()
                .withPassword(API_PASSWORD)
                .withDevicePlatform(DEVICE_PLATFORM)
                .withLogin(API_LOGIN)
                .withDeviceId(DeviceUtils.getDeviceUniqueId(context).toString())
                .withDeviceType(Build.MANUFACTURER)
                .withLanguage(language);
    }
}
