/*
 * Callback for badge counts: a positive count goes to onCountChanged, and a zero or negative count
 * leads to clear.
 */
package app.ui.topic;

public interface BadgeListener {
    void onCountChanged(int count);
    void clear();
}
