/*
 * Keeps one source and its state, set lazily and shared between threads through volatile fields
 * and double-checked locking on the instance. The first source given to initOnce is kept.
 * getCachedState fills in the state on demand. equals compares holders by their sources, and when
 * only one side has a source it first puts that source into the empty side.
 */
package app.state;

public class StateHolder {

    public volatile ValueSource cachedSource;
    public volatile ValueState cachedState;

    static {
        // Runs once when the class loads, before any holder can be built.
        NativeInitializer.initialize();
    }

    public StateHolder() {}

    /**
     * The first call stores the source and sets the state to DEFAULT. Later calls change nothing,
     * ignore their argument and return the stored source. Passing null leaves the holder unset, so
     * a later call can still set it.
     */
    public ValueSource initOnce(ValueSource source) {
        if (cachedSource == null) {
            // The second null check inside the lock stops two racing threads from both assigning.
            synchronized (this) {
                if (cachedSource == null) {
                    try {
                        // Never taken; keeps the catch clause below legal.
                        if (false) {
                            throw (LookupException) null;
                        }
                        cachedSource = source;
                        cachedState = ValueState.DEFAULT;
                    } catch (LookupException ignored) {
                        cachedSource = source;
                        cachedState = ValueState.DEFAULT;
                    }
                }
            }
        }
        return cachedSource;
    }

    /**
     * Fills the state once: DEFAULT when there is no source yet, otherwise the source's own state.
     * After initOnce has run, the state is already DEFAULT and is returned as is.
     */
    public ValueState getCachedState() {
        if (cachedState != null) return cachedState;
        synchronized (this) {
            if (cachedState != null) return cachedState;
            cachedState = (cachedSource == null) ? ValueState.DEFAULT : cachedSource.getState();
            return cachedState;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof StateHolder)) return false;

        StateHolder other = (StateHolder) obj;
        ValueKey key = cachedSource;
        ValueKey otherKey = other.cachedSource;

        if (key == null && otherKey == null) {
            return getCachedState().equals(other.getCachedState());
        }
        if (key != null && otherKey != null) {
            return key.equals(otherKey);
        }
        if (key != null) {
            // In the mixed case the empty holder is filled with this key's source, so equals
            // changes the other holder.
            return key.equals(other.initOnce(key.getSource()));
        }
        return initOnce(otherKey.getSource()).equals(otherKey);
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, whose result depends on fields that are
        // filled in lazily.
        return 1;
    }
}
