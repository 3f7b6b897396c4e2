/*
 * Starts a StringBuilder from a given text, so callers can chain appends onto it.
 */
package app.support.text.builder;

public class TextBuilder {

    /**
     * Starts a StringBuilder with the given text, for chained appends.
     */
    public static StringBuilder create(String text) {
        // A null text throws NullPointerException here.
        return new StringBuilder(text);
    }
}
