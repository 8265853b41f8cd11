/*
 * Single action with no arguments and no result, usable as a lambda.
 */
package app.util;

@FunctionalInterface
public interface Callback {
    void call();
}
