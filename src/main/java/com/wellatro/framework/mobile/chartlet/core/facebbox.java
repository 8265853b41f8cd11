/*
 * Holds one candidate face box's four raw values and its score.
 */
package com.wellatro.framework.mobile.chartlet.core;

public class facebbox {

    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public float score = 0f;
}
