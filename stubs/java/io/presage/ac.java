// Stand-in for a type of the Presage ad SDK (io.presage) that src/main/java/io/presage/i.java uses;
// plain: a WebView that holds the client adapter i.java sets.
package io.presage;

import android.content.Context;
import android.webkit.WebView;

class ac extends WebView {

    private ad clientAdapter;

    ac(Context context) {
        super(context);
    }

    void setClientAdapter(ad clientAdapter) {
        this.clientAdapter = clientAdapter;
    }
}
