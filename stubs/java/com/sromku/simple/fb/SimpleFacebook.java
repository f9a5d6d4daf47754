// Stand-in for Simple Facebook (com.sromku.simple.fb), not served by any registry:
// Facebook sign-in is not available. Nobody is logged in; login and profile requests answer
// onFail through their listener, posted on the main Looper.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

public final class SimpleFacebook {

    public static final String UNAVAILABLE = "Facebook sign-in is not available";

    private static final SimpleFacebook INSTANCE = new SimpleFacebook();
    private static SimpleFacebookConfiguration sConfiguration;

    private SimpleFacebook() {
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return INSTANCE;
    }

    public static SimpleFacebook getInstance() {
        return INSTANCE;
    }

    public static void setConfiguration(SimpleFacebookConfiguration configuration) {
        sConfiguration = configuration;
    }

    public boolean isLogin() {
        return false;
    }

    public void login(final OnLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(UNAVAILABLE);
            }
        });
    }

    public void getProfile(Profile.Properties properties, final OnProfileListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(UNAVAILABLE);
            }
        });
    }

    /**
     * No Facebook activity is ever started, so no result is ours.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void clean() {
    }
}
