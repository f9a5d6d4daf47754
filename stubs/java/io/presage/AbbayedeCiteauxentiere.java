// Stand-in for a type of the Presage ad SDK (io.presage) that src/main/java/io/presage/i.java uses;
// plain: an event bus that keeps the events posted to it.
package io.presage;

import java.util.ArrayList;
import java.util.List;

class AbbayedeCiteauxentiere {

    static final AbbayedeCiteauxentiere a = new AbbayedeCiteauxentiere();

    private final List<VacherinSuisse> events = new ArrayList<>();

    static void a(VacherinSuisse event) {
        synchronized (a.events) {
            a.events.add(event);
        }
    }
}
