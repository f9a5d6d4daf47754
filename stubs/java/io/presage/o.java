// Stand-in for a type of the Presage ad SDK (io.presage) that src/main/java/io/presage/i.java uses;
// plain: only what i.java needs to compile.
package io.presage;

interface o {

    void a(j listener);

    boolean a();

    void b();
}
