/*
 * An enum whose only constant is DEFAULT.
 */
package app.state;

public enum ValueState {
    DEFAULT
}
