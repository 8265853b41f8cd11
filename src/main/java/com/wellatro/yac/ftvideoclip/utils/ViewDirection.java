/*
 * Lists four sides of a view; ViewUtilKt passes TOP.
 */
package com.wellatro.yac.ftvideoclip.utils;

public enum ViewDirection {
    TOP,
    LEFT,
    RIGHT,
    BOTTOM
}
