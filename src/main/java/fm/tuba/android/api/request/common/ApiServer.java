package fm.tuba.android.api.request.common;

/**
 * Base URLs for the remote services, each ending in a slash except PUBLIC_CACHE.
 */
public enum ApiServer {
    PUBLIC_API3("https://fm.tuba.pl/api3/"),
    PUBLIC_API_FOR_CACHED_REQUEST("https://fm.tuba.pl/api/"),
    SSL_SERVICE3_API("https://ssl.fm.tuba.pl/service3/"),
    SSL_API3("https://ssl.fm.tuba.pl/api3/"),
    POSITION_API("https://static.fm.tuba.pl/api/"),
    SERVICE3_API("https://fm.tuba.pl/service3/"),
    PUBLIC_CACHE("https://static.fm.tuba.pl/api/_cache_"),
    MASTER_STATIC("https://master.static.fm.tuba.pl/"),
    TOK_FM("http://audycje.tokfm.pl/api/"),
    DEV_PUBLIC_SERVICE3_API("http://dev0.staging.example/service3/");

    private final String mUrl;

    ApiServer(String url) {
        this.mUrl = url;
    }

    /**
     * Returns the bare URL, so an ApiServer can be joined straight into a request string.
     */
    @Override
    public String toString() {
        return getUrl();
    }

    public String getUrl() {
        return onServer(mUrl);
    }

    /**
     * With the system property tuba.server set (e.g. "http://127.0.0.1:8080"), its value takes the
     * place of the URL's scheme and host, so every service is reached on that one server; unset,
     * the URL is returned as written.
     */
    public static String onServer(String url) {
        String server = System.getProperty("tuba.server");
        return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }
}
