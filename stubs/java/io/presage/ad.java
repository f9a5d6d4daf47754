// Stand-in for a type of the Presage ad SDK (io.presage) that src/main/java/io/presage/i.java uses;
// plain: the web view client callbacks that i.java receives.
package io.presage;

import android.webkit.WebView;

interface ad {

    void b();

    void a(WebView view, String url);

    void c();
}
