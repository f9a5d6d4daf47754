// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), not served by any registry:
// carries the user agent that SimpleExoPlayer sends with the stream request.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {

    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
