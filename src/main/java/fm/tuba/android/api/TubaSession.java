package fm.tuba.android.api;

import android.text.TextUtils;

import fm.tuba.android.Prefs;
import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.api.request.ApiConfig;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.RemoteMessages;
import fm.tuba.android.util.Logg;

import java.util.concurrent.TimeUnit;

/**
 * The API session: the Config that getConfig returns, with the session ids, the file servers and
 * the remote messages. The "Silently" methods never throw; they log and give null instead.
 */
public final class TubaSession {

    private static final String TAG = "n7.TubaSession";

    /**
     * Seconds to wait for getConfig. The call runs on the shared API pool, so a waiting pool thread
     * gives up after this time rather than waiting forever for a free thread.
     */
    private static final long GET_CONFIG_TIMEOUT = 10;

    private static final TubaSession sSession = new TubaSession();

    /**
     * Read without the lock by the cookie jar, which runs inside the getConfig call that holds it.
     */
    private volatile Config mConfig;

    /**
     * Counts the renewals; a fetch that started before the last renewal does not store its config.
     */
    private volatile int mGeneration;

    private final Object mConfigLock = new Object();

    private TubaSession() {
    }

    public static TubaSession getSession() {
        return sSession;
    }

    /**
     * The cached config, fetched first when there is none. Null when the fetch fails.
     */
    public synchronized Config getConfigSilently() {
        if (mConfig == null) {
            final int generation = mGeneration;
            storeConfig(generation, fetchConfig());
        }
        return mConfig;
    }

    /**
     * Fetches the config again in the current session. When the fetch fails, the cached config
     * stays and is returned.
     */
    public synchronized Config refreshConfigSilently() {
        final int generation = mGeneration;
        final Config config = fetchConfig();
        if (config != null) {
            storeConfig(generation, config);
        }
        return mConfig;
    }

    /**
     * Drops the config and its session, then fetches a new one in the background. Called on
     * logout, after the cookies are cleared.
     */
    public void renewConfigSilently() {
        synchronized (mConfigLock) {
            mGeneration++;
            mConfig = null;
        }
        Tuba.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getConfigSilently();
            }
        });
    }

    /**
     * The PHP session id of the cached config; never fetches, null without a config.
     */
    public String getPhpSessionId() {
        final Config config = mConfig;
        return config != null ? config.getPhpSessionId() : null;
    }

    /**
     * The remote message texts of the cached config; never fetches, null without a config.
     */
    public RemoteMessages getRemoteMessages() {
        final Config config = mConfig;
        return config != null ? config.getMessages() : null;
    }

    /**
     * The prefix of song links: the AAC server while the high-quality setting is on and the config
     * names one, else the plain file server. Null without a config.
     */
    public String getFileServer() {
        final Config config = getConfigSilently();
        if (config == null) {
            return null;
        }
        if (Prefs.getInstance().getBoolean(R.string.preference_hq_key, false)
                && !TextUtils.isEmpty(config.getFileServerAAC())) {
            return config.getFileServerAAC();
        }
        return config.getFileServer();
    }

    private void storeConfig(int generation, Config config) {
        synchronized (mConfigLock) {
            if (generation == mGeneration) {
                mConfig = config;
            }
        }
    }

    private Config fetchConfig() {
        try {
            final Result<Config> result = Tuba.getInstance().getApiCaller()
                    .call(ApiConfig.getConfigRequest())
                    .get(GET_CONFIG_TIMEOUT, TimeUnit.SECONDS);
            if (result.isError()) {
                Logg.w(TAG, "getConfig error " + result.getError());
                return null;
            }
            Logg.d(TAG, "Config received");
            return result.getResult();
        } catch (Exception e) {
            Logg.w(TAG, "getConfig failed " + e);
            return null;
        }
    }
}
