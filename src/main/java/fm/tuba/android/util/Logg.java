/*
 * Mirrors android.util.Log method names, but every call first consults isRelease, which always
 * returns true. So v, d, i, w, e and wtf only call isRelease and write nothing, println returns 0
 * without logging and isLoggable returns false; printBundle and delayDebugLog build their text and
 * end in d, so they log nothing either. getStackTraceString alone delegates to Log
 * unconditionally.
 */
package fm.tuba.android.util;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.Set;

public class Logg {

	private static final String STRING_FORMAT = "%s%s%.100s";
	private static final String TAG_SEPARATOR = ": ";
	private static final String EXCEPTION_OCCURRED = "Exception occurred";

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that initializes this
     * class, so Logg must first be touched on a thread with a Looper, such as the main thread.
     */
    private static final Handler DELAY_HANDLER = new Handler();

    public static void v(String tag, String msg) {
        isRelease();
	}

    public static void v(String tag, String message, Throwable throwable) {
        isRelease();
    }

	public static void w(String tag, String message) {
        isRelease();
    }

    public static void w(String tag, String message, Throwable throwable) {
        isRelease();
    }

    public static void w(String tag, Throwable throwable) {
        isRelease();
    }

	public static void d(String tag, String msg) {
		isRelease();
	}

    public static void d(String tag, String message, Throwable throwable) {
        isRelease();
    }

	public static void i(String tag, String msg) {
		isRelease();
	}

    public static void i(String tag, String message, Throwable throwable) {
        isRelease();
    }

	public static void wtf(String tag, String msg) {
		isRelease();
	}

    public static void wtf(String tag, Throwable throwable) {
        isRelease();
    }

    public static void wtf(String tag, String message, Throwable throwable) {
        isRelease();
    }

	public static void e(String tag, String msg) {
		isRelease();
	}

    public static void e(String tag, String message, Throwable throwable) {
        isRelease();
    }

    /**
     * Tag length must be less than 23 characters, this util truncates tag if more than allowed.
     */
    private static String truncateTag(String tag) {
        // Example: a 30-character tag keeps its first 23 characters; tags of 23 or fewer pass
        // through unchanged.
        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }
        return tag;
    }

    public static int println(int priority, String tag, String msg) {
        if (isRelease())
            return 0;
        // Truncation happens only on the logging path, after the release check.
        tag = truncateTag(tag);
        return Log.println(priority, tag, msg);
    }

    public static boolean isLoggable(String tag, int level) {
        if (isRelease()) {
            return false;
        }
        return Log.isLoggable(tag, level);
    }

    /**
     * Returns the string representation of the exception.
     */
    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * Formats the bundle contents and passes them to the debug log with given tag.
     */
    public static void printBundle(String tag, Bundle bundle) {
        StringBuilder bundleStringBuilder = new StringBuilder(50);
        bundleStringBuilder.append("Bundle: ");
        // A null bundle is logged as "Bundle: null"; otherwise each key is followed by the
        // String.valueOf text of its value, one per line.
        if (bundle == null) {
            bundleStringBuilder.append("null");
        } else {
            bundleStringBuilder.append("\n");
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                bundleStringBuilder.append(key);
                bundleStringBuilder.append(TAG_SEPARATOR);
                bundleStringBuilder.append(String.valueOf(bundle.get(key)));
                bundleStringBuilder.append(",\n");
            }
        }
        // Strips the separator after the last entry; an empty bundle leaves "Bundle: \n", which
        // does not end with ",\n" and is kept as is.
        if (bundleStringBuilder.toString().endsWith(",\n")) {
            bundleStringBuilder.setLength(bundleStringBuilder.length() - 2);//remove last coma and new line
        }
        d(tag, bundleStringBuilder.toString());
    }

    /**
     * Logs debug message after delay.
     */
    public static void delayDebugLog(final String tag, final String msg, final Throwable t, final long delayMs) {
        // The Runnable runs on the handler's thread after delayMs milliseconds, using the captured
        // tag, msg and t.
        DELAY_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logg.d(tag, msg, t);
            }
        }, delayMs);
    }


    private static boolean isRelease() {
        return true;
    }

}
