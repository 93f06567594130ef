/*
 * Holds two public, mutable strings. The no-argument constructor leaves both null.
 */
package app.gif.model;

public class StringPair {
    public String first;
    public String second;

    public StringPair() {
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
