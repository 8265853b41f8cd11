/*
 * Holds an int's starting value next to a public, changeable current value; both start equal, so
 * comparing them shows whether it was changed.
 */
package app.article.creator;

/**
 * 原值和当前值
 */
public class IntPair {
    public int original;
    public int current;

    public IntPair(int original) {
        this.original = original;
        this.current = original;
    }

    public int getCurrent() {
        return current;
    }

    public int getOriginal() {
        return original;
    }
}
