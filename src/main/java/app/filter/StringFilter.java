/*
 * Contract for a yes-or-no test on a single string.
 */
package app.filter;

public interface StringFilter {
    boolean accept(String text);
}
