package fm.tuba.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

/**
 * The app's preferences: the default SharedPreferences file, which the settings screen writes, plus
 * the dates of the last status check and of the last expiration dialog.
 */
public final class Prefs implements SharedPreferences {

    private static final String KEY_STATUS_CHECK_DATE = "status_check_date";
    private static final String KEY_EXPIRATION_DISPLAY_DATE = "expiration_display_date";

    private static Prefs sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private Prefs(final Context context) {
        mContext = context;
        // Stores the settings screen's XML defaults once, so every reader sees the same default
        // as the screen shows.
        PreferenceManager.setDefaultValues(context, R.xml.preference_main, false);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Needs the application context, so it must not be called before Tuba.onCreate.
     */
    public static synchronized Prefs getInstance() {
        if (sInstance == null) {
            sInstance = new Prefs(Tuba.getAppContext());
        }
        return sInstance;
    }

    /**
     * Reads the boolean stored under the key that the string resource names.
     */
    public boolean getBoolean(final int keyResId, final boolean defValue) {
        return mPrefs.getBoolean(mContext.getString(keyResId), defValue);
    }

    /**
     * Milliseconds of the last status check; 0 when none is stored, so a check is due.
     */
    public long getStatusCheckDate() {
        return mPrefs.getLong(KEY_STATUS_CHECK_DATE, 0);
    }

    public void setStatusCheckDate(final long millis) {
        mPrefs.edit().putLong(KEY_STATUS_CHECK_DATE, millis).apply();
    }

    public void clearGetStatusDate() {
        mPrefs.edit().remove(KEY_STATUS_CHECK_DATE).apply();
    }

    /**
     * Day number since the epoch when the expiration dialog last showed; 0 when none is stored.
     */
    public long getExpirationDisplayDate() {
        return mPrefs.getLong(KEY_EXPIRATION_DISPLAY_DATE, 0);
    }

    public void setExpirationDisplayDate(final long epochDay) {
        mPrefs.edit().putLong(KEY_EXPIRATION_DISPLAY_DATE, epochDay).apply();
    }

    public void clearExpirationDate() {
        mPrefs.edit().remove(KEY_EXPIRATION_DISPLAY_DATE).apply();
    }

    @Override
    public Map<String, ?> getAll() {
        return mPrefs.getAll();
    }

    @Override
    public String getString(final String key, final String defValue) {
        return mPrefs.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(final String key, final Set<String> defValues) {
        return mPrefs.getStringSet(key, defValues);
    }

    @Override
    public int getInt(final String key, final int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    @Override
    public long getLong(final String key, final long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    @Override
    public float getFloat(final String key, final float defValue) {
        return mPrefs.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(final String key, final boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(final String key) {
        return mPrefs.contains(key);
    }

    @Override
    public Editor edit() {
        return mPrefs.edit();
    }

    /**
     * The underlying preferences hold listeners weakly, so the caller must keep a reference.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        mPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        mPrefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
