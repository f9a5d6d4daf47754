// Stand-in for the AdinCube ads SDK (com.adincube.sdk), not served by any registry:
// the interstitial callbacks.
package com.adincube.sdk;

public interface AdinCubeInterstitialEventListener {

    void onAdCached();

    void onAdShown();

    void onError(String error);

    void onAdClicked();

    void onAdHidden();
}
