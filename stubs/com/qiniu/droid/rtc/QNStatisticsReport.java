// Stand-in for the Qiniu RTC SDK (not served): sessions that start and stop, views that show nothing, no remote media.
package com.qiniu.droid.rtc;

public class QNStatisticsReport {
    public String userId;
    public String trackId;
    public QNTrackKind trackKind;
    public int width;
    public int height;
    public int frameRate;
    public int videoBitrate;
    public int audioBitrate;
    public int videoPacketLostRate;
    public int audioPacketLostRate;
    public long rtt;
    public int networkGrade;
}
