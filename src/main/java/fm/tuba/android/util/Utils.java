/*
 * Reads whole text content from assets, files, URLs or streams into a string, formats timestamps,
 * and opens links in a Custom Tab tinted with the app's primary colour. readStringFromUrlOrAsset
 * sends asset URLs to the asset reader and every other URL to the network reader, and every reader
 * decodes through readStringFromStream.
 */
package fm.tuba.android.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import fm.tuba.android.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";

    /**
     * The pattern gives day.month.year hour:minute:second.millisecond in the default time zone;
     * this one formatter instance is shared by every call.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", Locale.ENGLISH);

    /**
     * timestamp is milliseconds since the epoch.
     */
    public static String getReadableTimestamp(long timestamp) {
        return SIMPLE_DATE_FORMAT.format(new Date(timestamp));
    }

    public static String readStringAsset(Context context, String filename) throws IOException {
        InputStream is = context.getAssets().open(filename);
        String ret = readStringFromStream(is);
        is.close();
        return ret;
    }

    public static String readStringFromUrl(String url) throws IOException {
        URL u = new URL(url);
        InputStream is = u.openStream();
        String ret;
        try {
            ret = readStringFromStream(is);
        } finally {
            is.close();
        }
        return ret;
    }

    public static String readStringFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        String ret = readStringFromStream(is);
        is.close();
        return ret;
    }

    public static String readStringFromUrlOrAsset(Context context, String url) throws IOException {
        if (url.startsWith("file:///android_asset/")) {
            return readStringAsset(context, url.substring(22));
        }

        return readStringFromUrl(url);
    }

    /**
     * Decodes as UTF-8 and rebuilds the text line by line, so each line, the last included, ends
     * with '\n' and CRLF endings become '\n'; an empty stream gives "". The stream is not closed
     * here; the caller closes it.
     */
    public static String readStringFromStream(InputStream stream) throws IOException {
        StringBuilder out = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            out.append(line).append('\n');
        }
        return out.toString();
    }

    /**
     * Returns the builder so callers can add options before build().
     */
    public static CustomTabsIntent.Builder getCustomTabsIntentBuilder(
            Activity activity) {
        return new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat
                        .getColor(activity, R.color.colorPrimary));
    }

    public static void launchCustomTab(Activity activity, String url) {
        getCustomTabsIntentBuilder(activity).build().launchUrl(activity, Uri.parse(url));
    }

}
