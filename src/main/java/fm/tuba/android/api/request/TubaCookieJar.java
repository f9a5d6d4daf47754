/*
 * Stores response cookies in a java.net CookieManager that accepts all cookies, and on each
 * request returns the stored cookies plus, when the server has not set one, a PHPSESSID cookie
 * built from the current session. resetCookies swaps in a fresh manager, dropping everything
 * saved, and the constructor calls it so the delegate jar exists before any request.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.request.common.ApiServer;
import fm.tuba.android.util.Logg;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.JavaNetCookieJar;

/**
 * Cookie jar that keeps server cookies in memory and supplies the session id from TubaSession to the
 * API's host when the server has not set one.
 */
public class TubaCookieJar implements CookieJar {

    public static final String PHPSESSID = "PHPSESSID";

    private static final String TAG = "n7.TubaCookieJar";

    private JavaNetCookieJar mJavaNetCookieJar;

    public TubaCookieJar() {
        resetCookies();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        mJavaNetCookieJar.saveFromResponse(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // A server-set PHPSESSID wins: the list is returned untouched and the session value is not
        // read.
        List<Cookie> systemCookies = mJavaNetCookieJar.loadForRequest(url);
        boolean hasPhpSessionId = false;
        for (Cookie cookie : systemCookies) {
            if (PHPSESSID.equals(cookie.name())) {
                hasPhpSessionId = true;
                break;
            }
        }
        if (hasPhpSessionId) {
            return systemCookies;
        } else {
            // Copied into a new list before adding, so the delegate's list is left as it was
            // returned.
            List<Cookie> cookies = new LinkedList<>(systemCookies);
            Cookie phpSessIdCookie = buildSessionIdCookie();
            // The built cookie uses domain() with the public API host, so it matches that host and
            // its subdomains on any path; requests to other hosts get no session cookie.
            if (phpSessIdCookie != null && phpSessIdCookie.matches(url)) {
                cookies.add(phpSessIdCookie);
            }
            return cookies;
        }
    }

    public void resetCookies() {
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        mJavaNetCookieJar = new JavaNetCookieJar(cookieManager);
        Logg.d(TAG, "Resetting cookie jar");
    }

    private Cookie buildSessionIdCookie() {
        // Read on every request lacking a server cookie, so a changed session id is picked up
        // without a reset.
        String sessionCookie = TubaSession.getSession().getPhpSessionId();
        if (sessionCookie != null) {
            return new Cookie.Builder()
                    .domain(HttpUrl.parse(ApiServer.PUBLIC_API3.getUrl()).host())
                    .name(PHPSESSID)
                    .value(sessionCookie)
                    .build();
        } else {
            Logg.w(TAG, "No phpSessionId");
            return null;
        }
    }

}
