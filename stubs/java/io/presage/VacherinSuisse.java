// Stand-in for a type of the Presage ad SDK (io.presage) that src/main/java/io/presage/i.java uses;
// plain: the event type that AbbayedeCiteauxentiere takes.
package io.presage;

class VacherinSuisse {
}
