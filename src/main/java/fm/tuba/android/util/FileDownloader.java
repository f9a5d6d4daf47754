/*
 * Fetches one URL over HttpURLConnection and returns the body as bytes, a string or parsed JSON,
 * optionally serving or storing it through a CacheControler. Every public download variant funnels
 * into download(int), which first consults the cache, then builds the request (stored cookies,
 * gzip, caller headers, optional POST body, optional If-Modified-Since), reads the response and
 * writes the result back to the cache and to SharedPreferences. Cookies received by any instance
 * go into one static per-host table that later requests to that host reuse. Configure with the
 * setters before downloading; cancel() may be called from another thread.
 */
package fm.tuba.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads a document from an Internet server.
 * <p/>
 * WARNING: the download functions in this class block the calling thread. Always make downloads
 * in a separate thread/task.
 */
public class FileDownloader {

	/**
	 * Shared by all instances and incremented without synchronization; it only feeds instanceNr,
	 * which tags debug output.
	 */
	private static int instancesCount = 0;
	private static final boolean COOKIES_ENABLED = true;

	public static final int CONNECTION_TIMEOUT = 20 * 1000;
	public static final int CONNECTION_READ_TIMEOUT = 20 * 1000;

	// in-memory cookie store, per host
	private static final HashMap<String, String> cookiesTable = new HashMap<String, String>();

    /**
     * Name of the SharedPreferences file that maps each URL to the Last-Modified time of its last
     * successful download, used only in HTTP cache mode.
     */
    private static final String EPG_HTTP_TIMES = "EPG_HTTP_TIMES";

	/**
	 * When non-null the request becomes a POST carrying this text as UTF-8; when null the
	 * connection's default method is used.
	 */
	private String postData;
	private String filename;

	/**
	 * Must be non-null whenever cacheMode is not MODE_NO_CACHE, and whenever a 304 can arrive,
	 * since download calls it without a null check on those paths.
	 */
	private CacheControler cacheController;
	private CacheMode cacheMode = CacheMode.MODE_NO_CACHE;
	private boolean forceRefresh = false;
	private int instanceNr;

    /**
     * When true, a cached copy is revalidated with If-Modified-Since instead of being returned
     * directly; httpCacheContext must then be non-null.
     */
    private boolean useHttpCacheMode = false;
    private Context httpCacheContext;

	/**
	 * Volatile so a cancel() from another thread is seen by the downloading thread, which polls it
	 * between steps; it is never reset, so later downloads on this instance also return null.
	 */
	private volatile boolean cancelled;

	/**
	 * Each entry must have the form "Name: Value"; download splits on ": " and an entry without
	 * that separator throws.
	 */
	private String[] headers;
	/**
	 * Holds the status of the most recent response: 0 before any response, -1 when none was valid.
	 */
	private int responseCode;

	private final String url;

	/**
	 * Determines ***WHICH*** cache should be used.
	 */
	public enum CacheMode {
		MODE_NO_CACHE,
		MODE_CACHE,
		MODE_CACHE_PER_SESSION,
		MODE_PERMANENT;
	}

	/**
	 * @param cacheController how to arrange cache structure
	 * @param cacheMode       how to arrange cache
	 */
	public FileDownloader(String url, String filePath, CacheControler cacheController, CacheMode cacheMode) {
		// Example: the third FileDownloader created gets instanceNr 2.
		this.instanceNr = instancesCount++;
		this.url = url;
		// A filePath beginning with "http:" is treated as a URL, so the cache name is derived by
		// the controller; such paths are rejected for MODE_CACHE and MODE_PERMANENT, and with a
		// null controller filename stays null.
		if (filePath != null && filePath.startsWith("http:")) {
			if (cacheMode == CacheMode.MODE_CACHE || cacheMode == CacheMode.MODE_PERMANENT) {
				throw new IllegalArgumentException("Illegal cacheMode.");
			}
			if (cacheController != null) {
				this.filename = cacheController.assignUidToURL(url);
			}
		} else {
			this.filename = filePath;
		}
		this.cacheController = cacheController;
		this.cacheMode = cacheMode;
    }

	public FileDownloader(String url) {
		this(url, null, null, CacheMode.MODE_NO_CACHE);
	}

	public void cancel() {
		cancelled = true;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	/**
	 * The body is decoded with the platform default charset. A first parse only logs top-level
	 * keys and swallows failures; the result comes from a second parse, which is skipped for
	 * bodies "null", "[]" or empty (returning null) and otherwise throws JSONException for
	 * non-object text.
	 */
	public JSONObject downloadJson() throws Throwable {
		byte[] bytes = download();
		if (bytes != null) {
			String response = new String(bytes);
			JSONObject json;
			try {
				json = new JSONObject(response);
				Iterator<String> it = json.keys();
				while (it.hasNext()) {
					String key = it.next();
					debug("---- \"" + key + "\": " + json.get(key));
				}
			} catch (Throwable e) {
                e.printStackTrace();
				// ignore, will be checked below
			}
			if (response.equals("null") || response.equals("[]") || response.length() == 0) {
				return null;
			} else {
				return new JSONObject(response);
			}
		} else {
			return null;
		}
	}

	/**
	 * Any failure, including network errors and malformed JSON, is printed and turned into null.
	 */
	public JSONObject downloadJsonWithDefaultNull() {
		try {
			JSONObject result = downloadJson();
			if (result != null) {
				debugMore(result.toString(3));
			}
			return result;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unlike downloadJson there is no special case for empty or "null" bodies, so the returned
	 * parse throws for any text that is not a JSON array.
	 */
	public JSONArray downloadJsonArray() throws Throwable {
		byte[] bytes = download();
		if (bytes != null) {
			String response = new String(bytes);
			JSONArray json;
			try {
				json = new JSONArray(response);
				for (int i = 0; i < json.length(); i++) {
					debug("---- " + (i + 1) + "/" + json.length() + ":" + json.get(i).toString());
				}
			} catch (Throwable e) {
				e.printStackTrace();
				// ignore, will be checked below
			}
			return new JSONArray(response);
		} else {
			return null;
		}
	}

	public JSONArray downloadJsonArrayWithDefaultNull() {
		try {
			JSONArray result = downloadJsonArray();
			if (result != null) {
				debugMore(result.toString(2));
			}
			return result;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes as UTF-8; returns null when download returns null, as on cancellation.
	 */
	public String downloadString() throws Throwable {
		byte[] bytes = download();
		if (bytes != null) {
			try {
				String response = new String(bytes, "utf8");
				debugMore("Response: " + response);
				return response;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public byte[] download() throws Throwable {
		return download(0);
	}

	/**
	 * Downloads document provided by URL. While downloading trying to read the data from cache first.
	 * If the data will be downloaded successfully, it will be put to the cache.
	 *
	 * @param attempt retry counter
	 * @return returns null if the download was cancelled
	 */
	public byte[] download(int attempt) throws Throwable {
		// try to load from cache first
		long httpCacheLastModified = 0;
		// isFileCached is reached only when caching is on and no refresh is forced. Without HTTP
		// cache mode a hit is returned with no network access; with it, the stored Last-Modified
		// for this URL (0 if none) is loaded and the request goes on to revalidate.
		if (cacheMode != CacheMode.MODE_NO_CACHE && !forceRefresh &&
				cacheController.isFileCached(filename, cacheMode)) {
			if (!useHttpCacheMode) {
				debug("From cache " + cacheMode + ": " + filename + " / " + forceRefresh);
				return cacheController.loadFileFromCache(filename, cacheMode);
			} else {
                SharedPreferences prefs = httpCacheContext.getSharedPreferences(EPG_HTTP_TIMES, 0);
                httpCacheLastModified = prefs.getLong(url, 0);
            }
		}

		// not in cache, go with server
		debug("From URL " + cacheMode + ": " + url + " / " + forceRefresh);
		byte[] data;
		HttpURLConnection conn = null;
		try {
			String host = UrlLib.getHostFromUrl(url);
			URL obj = new URL(url);
			conn = (HttpURLConnection) obj.openConnection();
			// Both limits are 20 000 ms, so a stalled connect or read fails after 20 seconds.
			conn.setReadTimeout(CONNECTION_TIMEOUT);
			conn.setConnectTimeout(CONNECTION_READ_TIMEOUT);

			// The stored value is sent verbatim as the Cookie header; keying by host means all
			// URLs on one host share cookies.
			if (COOKIES_ENABLED) {
				if (getCookiesForHost(host) != null) {
					conn.setRequestProperty("Cookie", getCookiesForHost(host));
					debug("Adding cookie to request for: " + host);
				}
			}

			// gzip is requested explicitly, so the body must be unwrapped below when the server
			// reports gzip Content-Encoding.
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("Connection", "Keep-Alive");

			// This check ignores forceRefresh; when the first branch was skipped,
			// httpCacheLastModified is still 0.
			if(useHttpCacheMode && cacheController.isFileCached(filename, cacheMode)) {
				conn.setIfModifiedSince(httpCacheLastModified);
            }
			boolean headerContainsContentType = false;
			if (headers != null) {
				for (int i = 0; i < headers.length; i++) {
					String pair = headers[i];
					String[] split = pair.split(": ");
					conn.setRequestProperty(split[0], split[1]);
					// Case-insensitive prefix test, so any header name starting with
					// "content-type" suppresses the default form Content-Type below.
					if (split[0].toLowerCase(Locale.ENGLISH).startsWith("Content-Type".toLowerCase(Locale.ENGLISH))) {
						headerContainsContentType = true;
					}
				}
			}
			if (postData != null) {
				debug("POST data length: " + postData.length());
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				if (!headerContainsContentType) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				}
				// Content-Length counts UTF-8 bytes, not characters: "é" is one char but two
				// bytes.
				conn.setRequestProperty("Content-Length", String.valueOf(postData.getBytes("UTF-8").length));
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				wr.write(postData.getBytes("UTF-8"));
			}

			// Cancellation is only seen at these checkpoints; an in-progress connect or read is
			// not interrupted, its result is just discarded afterwards.
			if (cancelled) {
				debug("Canceled - before response");
				return null;
			}
			// lastModified is captured here but saved only after the body has been read and
			// cached.
			responseCode = conn.getResponseCode();
            long lastModified = conn.getLastModified();
			debug("Response code: " + responseCode + " Length: " + conn.getContentLength());
			InputStream input = null;
			// For status codes of 400 and above getInputStream throws an IOException, which the
			// catch block rethrows to the caller.
			input = conn.getInputStream();

			// check for gzip encoding
			String contentEncoding = conn.getHeaderField("Content-Encoding");
			if (contentEncoding != null && contentEncoding.contains("gzip")) {
				debug("This is a GZIP response.");
				input = new GZIPInputStream(input);
			}

			if (cancelled) {
				debug("Canceled - before read");
				return null;
			}
			// Retries recurse with attempt+1 while attempt < 10, so a call starting at 0 makes up
			// to 11 tries before throwing TimeoutException; each nested call opens its own
			// connection and this one is still disconnected in finally.
			if (responseCode == -1) { // no valid HTTP response
				debug("Starting redownloading... " + attempt);
				if (attempt < 10) {
					return download(attempt + 1);
				} else {
					throw new TimeoutException("Cannot connect, response code = -1 for 10 tries.");
				}
			} else if (responseCode == 304) {	//304 Not Modified
				debug("304 Not Modified, Loading from cache " + cacheMode + ": " + filename + " / " + forceRefresh);
				return cacheController.loadFileFromCache(filename, cacheMode);
            }
			// Only the single value returned by getHeaderField is used; attributes are cut at the
			// first ';' and the name=value pair is merged into the host's stored cookies,
			// replacing a pair with the same name.
			if (conn.getHeaderField("Set-Cookie") != null) {
				String cookie = conn.getHeaderField("Set-Cookie");
				// strip cookie attributes, if any
				int attributesStart = cookie.indexOf(';');
				if (attributesStart >= 0) {
					cookie = cookie.substring(0, attributesStart);
				}
				debug("Storing cookie for: " + host);
				addCookies(host, cookie);
			}

			// read all bytes
			byte[] buffer = new byte[2048];
			int numRead;
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// Copies in 2048-byte chunks; a cancel between chunks abandons the partial body and
			// returns null.
			while ((numRead = input.read(buffer)) != -1) {
				if (cancelled) {
					debug("Canceled - while reading");
					return null;
				}
				output.write(buffer, 0, numRead);
			}
			data = output.toByteArray();
			debug("Real data lenght = " + data.length);

			if (cancelled) {
				debug("Canceled - after read");
				return null;
			}
			// data available - save to cache
			if (cacheController != null) {
				// The write happens whenever a controller exists, whatever cacheMode is; the mode
				// is passed along.
				cacheController.cacheFile(filename, data, cacheMode);
			}
            // save last http mod
            if(useHttpCacheMode) {
                // Stores the server's Last-Modified (0 if absent) under the URL key for the next
                // If-Modified-Since; apply() writes asynchronously.
                SharedPreferences prefs = httpCacheContext.getSharedPreferences(EPG_HTTP_TIMES, 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(url, lastModified);
                editor.apply();
            }
			output.close();
			input.close();

		} catch (Throwable e) {
			debug("EXCEPTION - " + e.toString());

			// Only ConnectException is retried, with the same limit as the -1 case; every other
			// failure is rethrown unchanged.
			if (e instanceof ConnectException) {
				debug("Starting redownloading... " + attempt);
				if (attempt < 10) {
					return download(attempt + 1);
				} else {
					throw new TimeoutException("Connect exception, and next 10 retries failed.");
				}
			}

			throw e;

		} finally {
			try {
				// Runs on every exit, including early cancel and 304 returns; if conn is still
				// null the resulting exception is swallowed.
				conn.disconnect();
			} catch (Throwable e) {
			}
		}
		return data;
	}

	/**
	 * Texts of 1024 chars or more are logged in numbered 1024-char slices. Example: 2500 chars
	 * give parts = 3, slices 0–1024, 1024–2048 and 2048–2500; an exact multiple of 1024 adds a
	 * final empty slice.
	 */
	private void debug(String text) {
		if (text.length() < 1024) {
			Logg.d("zz", "FD (" + instanceNr + "): " + text);
		} else {
			int parts = (text.length() / 1024) + 1;
			for (int i = 0; i < parts; i++) {
				Logg.d("zz", "FD (" + instanceNr + "): " + "(" + i + "\\" + parts + ")" +
						text.substring(1024 * i, Math.min(1024 * (i + 1), text.length())));
			}
		}
	}


	/**
	 * Uses a separate tag and no splitting; used for full response dumps.
	 */
	private void debugMore(String text) {
		Logg.d("bb", "FD (" + instanceNr + "): " + text);
	}

	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};

	/**
	 * Reads under the table's lock because downloads on other threads may be storing cookies at
	 * the same time.
	 */
	private String getCookiesForHost(String host) {
		synchronized (cookiesTable) {
			return cookiesTable.get(host);
		}
	}

	/**
	 * Cookies are held as "k1=v1&k2=v2"; returns where "key=" starts as a whole pair, or -1.
	 * Example: in "a=1&b=2", key "b" gives 4 ("&b=" at 3, plus 1) and key "a" gives 0, while
	 * "aa=1" would not match key "a".
	 */
	private static int findCookieKey(String cookies, String key) {
		String prefix = key + "=";
		if (cookies.startsWith(prefix)) {
			return 0;
		}
		int i = cookies.indexOf("&" + prefix);
		return i < 0 ? -1 : i + 1;
	}

	/**
	 * Merges rather than replaces, so stored pairs with other names survive.
	 */
	public void addCookies(String host, String cookies) {
		addCookies(host, cookies, false);
	}

	/**
	 * Same cookie key will be replaced with new one
	 *
	 * @param host
	 * @param cookies
	 * @param replaceAll if false, will only replace same keys leaving the rest unchanged, if true, will overwrite everyhing
	 */
	public void addCookies(String host, String cookies, boolean replaceAll) {
		// The whole read-merge-write runs under the lock so concurrent merges for one host cannot
		// lose pairs.
		synchronized (cookiesTable) {
		String oldCookies = cookiesTable.get(host);
		String newCookies = cookies;
		if (oldCookies != null && !replaceAll) {
			//check if there is key and eventually overwrite it
			String[] newSplit = cookies.split("&");
			for (int i = 0; i < newSplit.length; i++) {
				String pair = newSplit[i];
				String[] split = pair.split("=");    //key=value
				if (findCookieKey(oldCookies, split[0]) < 0) {
					//key not found
					oldCookies = oldCookies + "&" + pair;
				} else {
					//key found
					int from = findCookieKey(oldCookies, split[0]);
					int to = oldCookies.indexOf("&", from);
					String newOld = oldCookies.substring(0, from);
					newOld += pair;
					if (to >= 0) {
						newOld += oldCookies.substring(to);
					}
					oldCookies = newOld;
				}
			}
			newCookies = oldCookies;
		}
		debug("New cookie stored for: " + host);
		cookiesTable.put(host, newCookies);
		}
	}

	public void setPostData(String postData) {
		this.postData = postData;
	}

	public void setHeaders(String[] headers) {
		this.headers = headers;
	}

	public int getResponseCode() {
		return responseCode;
	}

    /**
     * The context is used only to open the EPG_HTTP_TIMES preferences and must be set whenever use
     * is true.
     */
    public void setUseHttpCacheMode(Context context, boolean use) {
        useHttpCacheMode = use;
        httpCacheContext = context;
    }
}
