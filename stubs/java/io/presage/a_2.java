// Stand-in for a type of the Presage ad SDK (io.presage) that src/main/java/io/presage/i.java uses;
// plain: holds what i.java hands to b.a.
package io.presage;

import java.lang.ref.WeakReference;

class a_2 {

    final WeakReference<e> target;
    final ac view;
    final BriedeMelun data;

    a_2(WeakReference<e> target, ac view, BriedeMelun data) {
        this.target = target;
        this.view = view;
        this.data = data;
    }
}
