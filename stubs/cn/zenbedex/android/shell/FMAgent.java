// Stand-in for the FMAgent device-fingerprint SDK (not served): gives an empty token.
package cn.zenbedex.android.shell;

import android.content.Context;

public class FMAgent {
    /** No fingerprint service here: an empty token. */
    public static String onEvent(Context context) {
        return "";
    }
}
