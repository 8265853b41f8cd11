/*
 * Immutable size whose height always equals the width given to the constructor; for example, 120
 * gives 120 by 120.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

public class SquareSize {
    private int width = 0;
    private int height = 0;

    public SquareSize(int width) {
        this.width = width;
        this.height = width;
    }

    public int getWidth() {
        return (this.width);
    }

    public int getHeight() {
        return (height);
    }
}
