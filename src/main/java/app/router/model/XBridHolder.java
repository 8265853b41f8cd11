/*
 * Stores the XBrid instance in a static field when this class is first initialized.
 */
package app.router.model;

import com.wellatro.xarc.xbrid.XBrid;

public final class XBridHolder {

    public static final XBrid xbrid = XBrid.Companion.getInstance();

    public static final XBrid getXbrid() {
        return xbrid;
    }
}
