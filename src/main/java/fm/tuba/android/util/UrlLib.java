package fm.tuba.android.util;

import java.net.URLEncoder;

public class UrlLib {

    /**
     * Takes an url and returns a filename for it.
     */
    public static String getFileNameFromUrl(String url) {

        if (url != null && url.indexOf('/') >= 0) {
            return url.substring(url.lastIndexOf('/') + 1).replace('?', '_');
        }
        return url == null ? null : url.replace('?', '_');
    }

    /**
     * Takes an url and returns a filepath for it.
     */
    public static String getFilePathFromUrl(String url) {
        if (url == null) {
            return null;
        }
        if (url.indexOf("://") >= 0) {
            return url.substring(url.indexOf("://") + 3).replace('?', '_');
        }
        return url.replace('?', '_');
    }

    /**
     * Takes an url and returns a host.
     */
    public static String getHostFromUrl(String url) {

        if (url.indexOf("//") > 0) {
            url = url.substring(url.indexOf("//") + 2);
        }
        if (url.indexOf('/') > 0) {
            url = url.substring(0, url.indexOf('/'));
        }
        return url;
    }

    /**
     * Helper for URL Encoding
     */
    public static String urlencode(String in) {
        // URLEncoder writes spaces as '+'; they become "%20".
        return URLEncoder.encode(in).replace("+", "%20");
    }

}
