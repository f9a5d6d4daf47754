/*
 * Holds the current LoginResult in memory, plus an optional Facebook display name, and answers
 * account queries from it. When nothing is stored, the accessors return fallbacks: an empty avatar
 * URL, a null login and USER_NOT_LOGGED_IN as the id.
 */
package fm.tuba.android.api.login;

import fm.tuba.android.js2p.LoginResult;

/**
 * Simple wrapper class that holds a LoginResult.
 */
class UserAccountTemporaryStorage {

    public static final long USER_NOT_LOGGED_IN = -1;

    private LoginResult mResult;
    private String mFacebookDisplayName;

    /**
     * Only results whose isResult() is true are kept, so a failed login leaves any earlier result
     * in place.
     */
    public void store(LoginResult result) {
        if (result.isResult())
            mResult = result;
    }

    public LoginResult retrieve() {
        return mResult;
    }

    public String getAvatarUrl() {
        if (mResult == null)
            return "";
        return mResult.getUserFullImg();
    }

    public String getUserLogin() {
        if (mResult == null)
            return null;
        return mResult.getUserLogin();
    }

    public long getUserId() {
        if (mResult != null)
            return Long.valueOf(mResult.getUserId());

        return USER_NOT_LOGGED_IN;
    }

    public boolean loggedIn() {
        return mResult != null && mResult.isResult();
    }

    public void logout() {
        mResult = null;
    }

    /**
     * The Facebook name wins only when a stored result has a Facebook id and a name was set;
     * otherwise the login name is returned, which is null when logged out.
     */
    public String getUserDisplayName() {
        if (mResult != null &&
                mResult.getFacebookId() != null &&
                mFacebookDisplayName != null)
            return mFacebookDisplayName;
        return getUserLogin();
    }

    public void setFacebookName(String name) {
        mFacebookDisplayName = name;
    }
}
