/*
 * Contract for anything that shows a count: setCount replaces it, addCount adds a delta.
 */
package app.badge;

/**
 * 计数显示对象
 */
public interface CountTarget {

    void setCount(int count);

    void addCount(int count);
}
