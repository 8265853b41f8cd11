// Stand-in for the Qiniu RTC SDK (not served): sessions that start and stop, views that show nothing, no remote media.
package com.qiniu.droid.rtc;

public enum QNTrackKind { AUDIO, VIDEO }
