package com.dormevio.zhiyue.android.utils.live;

import com.qiniu.droid.rtc.model.QNMergeTrackOption;
import com.qiniu.droid.rtc.model.QNStretchMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the video tracks of a merged stream: splits a width x height picture into a grid with
 * one cell per track, row by row, as near to square as the count allows.
 */
public class SplitUtils {

    /** One option per track, in track order; empty when count is not positive. */
    public static List<QNMergeTrackOption> split(int count, int width, int height) {
        List<QNMergeTrackOption> options = new ArrayList<>();
        if (count <= 0 || width <= 0 || height <= 0) {
            return options;
        }
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (double) columns);
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        for (int i = 0; i < count; i++) {
            QNMergeTrackOption option = new QNMergeTrackOption();
            option.setX((i % columns) * cellWidth);
            option.setY((i / columns) * cellHeight);
            option.setZ(i);
            option.setWidth(cellWidth);
            option.setHeight(cellHeight);
            option.setStretchMode(QNStretchMode.ASPECT_FILL);
            options.add(option);
        }
        return options;
    }
}
