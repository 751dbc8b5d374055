/*
 * An empty interface that implementers satisfy without any methods.
 */
package app.state;

public interface ValueCallback {
}
