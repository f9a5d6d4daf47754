// Stand-in for the AdinCube ads SDK (com.adincube.sdk), not served by any registry:
// the banner callbacks.
package com.adincube.sdk;

public interface AdinCubeBannerEventListener {

    void onAdLoaded(BannerView bannerView);

    void onLoadError(BannerView bannerView, String error);

    void onAdShown(BannerView bannerView);

    void onError(BannerView bannerView, String error);

    void onAdClicked(BannerView bannerView);
}
