// Stand-in for the AdinCube ads SDK (com.adincube.sdk), not served by any registry:
// an empty banner view; load() answers onLoadError(this, "no fill"), posted on the main Looper.
package com.adincube.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    private AdinCubeBannerEventListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setEventListener(AdinCubeBannerEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadError(BannerView.this, AdinCube.NO_FILL);
                }
            }
        });
    }
}
