/*
 * Generic operations applied to holders of type T. Binding a callback is the only one that can
 * fail, with a checked parse failure.
 */
package app.state;

public interface StateVisitor<T> {
    void assign(T dest, T src);

    void bind(T holder, ValueCallback callback) throws Codec.ParseFailure;

    void release(T holder);

    boolean isReady(T holder);

    boolean sameAs(T a, T b);

    int priorityOf(T holder);

    int weightOf(T holder);
}
