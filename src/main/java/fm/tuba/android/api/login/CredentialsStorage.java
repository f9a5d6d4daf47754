/*
 * Keeps the login name, an encrypted password and a Facebook-user flag in a private
 * SharedPreferences file. Passwords go through AESHelper, keyed by the installation UUID that
 * getSeed creates and persists on first use, and the AESHelper variant is chosen by API level on
 * both the write and the read path. Reads give null (username, password) or false (Facebook flag)
 * when nothing is stored.
 */
package fm.tuba.android.api.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import fm.tuba.android.Persistence;
import fm.tuba.android.ui.auth.AESHelper;

import java.util.UUID;

final class CredentialsStorage {

    private static final String TAG = "n7.CredentialsStorage";

    /**
     * True only when a username has been saved; a Facebook-only user with no stored login gives
     * false here but true from hasCredentials.
     */
    public static boolean credentialsStored(Context context) {
        return getUsername(context) != null;
    }

    public static boolean hasCredentials(Context context) {
        return getUsername(context) != null || isFacebookUser(context);
    }

    /**
     * Below API 24 (N) the older AESHelper routine is used, and from N upward the N variant;
     * encrypt branches on the same check.
     */
    private static String decrypt(String seed, String data) throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return AESHelper.decrypt(seed, data);
        } else {
            return AESHelper.decryptN(seed, data);
        }
    }

    private static String encrypt(String seed, String data) throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return AESHelper.encrypt(seed, data);
        } else {
            return AESHelper.encryptN(seed, data);
        }
    }


    public static String getUsername(Context context) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getString(CredentialsStorage.Keys.USERNAME, null);
    }

    private static String getEncryptedPassword(Context context) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getString(CredentialsStorage.Keys.PASSWORD, "");
    }

    /**
     * When no password was saved, an empty string is passed to decrypt; any exception from
     * decryption is printed and turned into a null return.
     */
    public static String getPassword(Context context) {
        String encryptedPassword = getEncryptedPassword(context);
        String password;
        try {
            password = decrypt(getSeed(), encryptedPassword);
        } catch (Exception e) {
            e.printStackTrace();
            password = null;
        }
        return password;
    }

    /**
     * Encryption runs before the editor is opened, so if it throws, neither the username nor the
     * password is written; apply() saves asynchronously.
     */
    public static void storeCredentials(Context context, String login, String password) {
        try {
            String encrypt = encrypt(getSeed(), password);
            SharedPreferences prefs = getPrefs(context);
            prefs.edit()
                    .putString(CredentialsStorage.Keys.USERNAME, login)
                    .putString(CredentialsStorage.Keys.PASSWORD, encrypt)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every key in the file, the Facebook flag included, and uses commit() so the wipe has
     * finished writing before the method returns.
     */
    public static void clearCredentials(Context context) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit()
                .clear()
                .commit();
    }

    public static boolean isFacebookUser(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(CredentialsStorage.Keys.IS_A_FACEBOOK_USER, false);
    }

    public static void setFacebookUser(Context context, boolean facebookUser) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit()
                .putBoolean(CredentialsStorage.Keys.IS_A_FACEBOOK_USER, facebookUser)
                .apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(Keys.FILENAME, Context.MODE_PRIVATE);
    }

    /**
     * The seed is read from Persistence on each call, and a random UUID is generated and written
     * back only when none exists, so later calls get the same seed while Persistence keeps it.
     */
    private static String getSeed() {
        String seed = Persistence.readInstallationUUID();
        if (seed == null) {
            seed = UUID.randomUUID().toString();
            Persistence.writeInstallationUUID(seed);
        }
        return seed;
    }

    private interface Keys {
        String FILENAME = "secure_pref";
        String USERNAME = "login";
        String PASSWORD = "pwd";
        String IS_A_FACEBOOK_USER = "fb";
    }
}
