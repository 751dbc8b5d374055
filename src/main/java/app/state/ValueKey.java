package app.state;

/**
 * What a StateHolder compares by: the key of a source.
 */
public interface ValueKey {
    /**
     * Every ValueSource is a ValueKey too, so every source implements this.
     */
    ValueSource getSource();
}
