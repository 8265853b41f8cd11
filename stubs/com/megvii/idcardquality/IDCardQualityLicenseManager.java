// Stand-in for the Megvii FaceID / ID-card SDK (not served): licences are refused, detection reports no result.
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {
    public IDCardQualityLicenseManager(Context context) {
    }

    /** Time left on the cached licence: 0, none. */
    public long checkCachedLicense() {
        return 0;
    }

    public String getContext(String uuid) {
        return "";
    }
}
