/*
 * Turns the StreamConfig of one published track into the merge option that the engine uses to
 * place that track in the merged stream. The track id is taken from the QNTrackInfo.
 */
package app.live.room.qiniu;

import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;
import com.qiniu.droid.rtc.model.QNStretchMode;

import app.live.room.StreamConfig;

public class TrackMergeOption extends StreamConfig<QNMergeTrackOption> {

    public TrackMergeOption(QNTrackInfo trackInfo) {
        super();
        setStreamId(trackInfo.getTrackId());
    }

    @Override
    public QNMergeTrackOption build() {
        QNMergeTrackOption option = new QNMergeTrackOption();
        option.setTrackId(getStreamId());
        option.setX(getWidth());
        option.setY(getHeight());
        option.setZ(getFps());
        option.setWidth(getBitrate());
        option.setHeight(getProfile());
        option.setSupportSEI(isEnabled());
        // The rotation value picks the stretch mode: 0 is fill, 1 is fit and 2 is scale to fit.
        // Any other value leaves the option's default mode in place.
        switch (getRotation()){
            case 0:
                option.setStretchMode(QNStretchMode.ASPECT_FILL);
                break;
            case 1:
                option.setStretchMode(QNStretchMode.ASPECT_FIT);
                break;
            case 2:
                option.setStretchMode(QNStretchMode.SCALE_TO_FIT);
                break;
        }
        return option;
    }
}
