// Stand-in for a type of the Presage ad SDK (io.presage) that src/main/java/io/presage/i.java uses;
// plain: an event with a name and its BriedeMelun.
package io.presage;

class Bethmale extends VacherinSuisse {

    final String name;
    final BriedeMelun data;

    Bethmale(String name, BriedeMelun data) {
        this.name = name;
        this.data = data;
    }
}
