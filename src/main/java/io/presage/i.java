/*
 * Watches a web view load and reports how it ended. The constructor installs a client adapter on
 * c, which is cast to WebView: the url-loaded callback sets b_3 and posts a "loaded" event
 * carrying d, while both other callbacks post "loaded_error", notify the listener and remove the
 * adapter. a(j) stores the listener and then calls ae.a(c, d); b() drops the listener and removes
 * the adapter.
 */
package io.presage;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class i implements o {

    private final ac c;
    private final BriedeMelun d;
    private final b e;
    private final e f;
    
    /**
     * Set only by the success callback and never cleared; a() returns it.
     */
    private boolean b_3;
    private j a;

    public i(
            ac c,
            BriedeMelun d,
            b e1,
            e f) {
        this.c = c;
        this.d = d;
        this.e = e1;
        this.f = f;
        c();
    }

    private void c() {
        c.setClientAdapter(new ad() {
            @Override
            public void b() {
                OlivetauPoivre.d((WebView) c);
                AbbayedeCiteauxentiere bus = AbbayedeCiteauxentiere.a;
                AbbayedeCiteauxentiere.a((VacherinSuisse) new Bethmale("loaded_error", d));
                i.this.d();
            }

            @Override
            public void a(WebView view, String url) {
                b_3 = true;
                i.this.g();
            }

            @Override
            public void c() {
                i.this.e();
            }
        });
    }

    private void d() {
        if (a != null) {
            a.c();
        }
        f();
    }

    private void e() {
        AbbayedeCiteauxentiere bus = AbbayedeCiteauxentiere.a;
        AbbayedeCiteauxentiere.a((VacherinSuisse) new Bethmale("loaded_error", d));
        if (a != null) {
            a.b();
        }
        f();
    }

    private void f() {
        // After this, further client callbacks no longer reach this object.
        c.setClientAdapter(null);
    }

    private void g() {
        AbbayedeCiteauxentiere bus = AbbayedeCiteauxentiere.a;
        AbbayedeCiteauxentiere.a((VacherinSuisse) new Bethmale("loaded", d));
        b.a(new a_2(new WeakReference<>(f), c, d));
        if (a != null) {
            a.a();
        }
    }

    @Override
    public void a(j a) {
        this.a = a;
        ae.a(c, d);
    }

    @Override
    public boolean a() {
        return b_3;
    }

    @Override
    public void b() {
        this.a = null;
        f();
        OlivetauPoivre.d((WebView) c);
    }
}
