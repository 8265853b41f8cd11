// Stand-in for the PLDroid player (not served): players that prepare nothing and show nothing.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_IO_ERROR = -3;
    int ERROR_CODE_OPEN_FAILED = -2;

    boolean onError(int errorCode);
}
