/*
 * Holds ParseFailure, a checked exception that adds no members.
 */
package app.state;

public final class Codec {
    public static class ParseFailure extends Exception {
    }
}
