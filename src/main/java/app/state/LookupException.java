/*
 * A checked exception that adds nothing to what Exception provides.
 */
package app.state;

public class LookupException extends Exception {
}
