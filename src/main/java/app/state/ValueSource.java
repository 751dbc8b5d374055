package app.state;

/**
 * A source that a StateHolder keeps, and whose state it caches.
 */
public interface ValueSource extends ValueKey {
    /**
     * ValueState has only DEFAULT, so this returns that or null.
     */
    ValueState getState();
}
