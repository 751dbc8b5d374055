package app.state;

/**
 * Run once before the first StateHolder; this build has nothing native to set up.
 */
final class NativeInitializer {
    /**
     * The body is empty, so calling it more than once does nothing.
     */
    static void initialize() {
    }
}
