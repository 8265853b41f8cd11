/*
 * Turns a track's layout, held in the TrackLayout base, into a QNMergeTrackOption for the RTC
 * merge. The constructor copies the track id into the layout. getMergeOption builds a new option
 * from the current position, size, depth, SEI flag and stretch mode on every call, so layout
 * changes made after construction are picked up.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.def;

import com.dormevio.zhiyue.android.view.activity.livebase.TrackLayout;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;
import com.qiniu.droid.rtc.model.QNStretchMode;

public class TrackMergeInfo extends TrackLayout {
    private QNTrackInfo trackInfo;

    /**
     * trackInfo must be non-null, since its id becomes this layout's id straight away.
     */
    public TrackMergeInfo(QNTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
        this.setId(trackInfo.getTrackId());
    }

    @Override
    public Object getMergeOption() {
        return buildMergeOption();
    }

    public QNMergeTrackOption buildMergeOption() {
        QNMergeTrackOption option = new QNMergeTrackOption();
        option.setTrackId(this.getId());
        option.setX(this.getX());
        option.setY(this.getY());
        option.setZ(this.getZ());
        option.setWidth(this.getWidth());
        option.setHeight(this.getHeight());
        option.setSupportSEI(this.isSupportSEI());
        // Stretch codes 0, 1 and 2 map to ASPECT_FILL, ASPECT_FIT and SCALE_TO_FIT. Any other code
        // leaves the option's stretch mode at whatever default QNMergeTrackOption has.
        switch (getStretchMode()) {
            case 0:
                option.setStretchMode(QNStretchMode.ASPECT_FILL);
                break;
            case 1:
                option.setStretchMode(QNStretchMode.ASPECT_FIT);
                break;
            case 2:
                option.setStretchMode(QNStretchMode.SCALE_TO_FIT);
                break;
            default:
                break;
        }
        return option;
    }
}
