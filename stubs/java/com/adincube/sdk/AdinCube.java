// Stand-in for the AdinCube ads SDK (com.adincube.sdk), not served by any registry:
// there is never an ad. Interstitial.init answers onError("no fill") and a banner load answers
// onLoadError(view, "no fill"), both posted on the main Looper to the listener set at that time.
package com.adincube.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AdinCube {

    static final String NO_FILL = "no fill";

    private static String sAppKey;

    private AdinCube() {
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static final class Interstitial {

        private static AdinCubeInterstitialEventListener sListener;

        private Interstitial() {
        }

        public static void setEventListener(AdinCubeInterstitialEventListener listener) {
            sListener = listener;
        }

        public static void init(Activity activity) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AdinCubeInterstitialEventListener listener = sListener;
                    if (listener != null) {
                        listener.onError(NO_FILL);
                    }
                }
            });
        }

        /**
         * Nothing is cached, so nothing is shown.
         */
        public static void show(Activity activity) {
        }

        public static boolean isReady(Activity activity) {
            return false;
        }

        public static String getLastDisplayedNetwork() {
            return null;
        }
    }

    public static final class Banner {

        public enum Size {
            BANNER_AUTO
        }

        private Banner() {
        }

        public static BannerView createView(Activity activity, Size size) {
            return new BannerView(activity);
        }

        public static void load(BannerView view) {
            view.load();
        }

        public static boolean isLoaded(BannerView view) {
            return false;
        }

        public static void setEventListener(BannerView view, AdinCubeBannerEventListener listener) {
            view.setEventListener(listener);
        }
    }
}
