// Stand-in for the Megvii FaceID / ID-card SDK (not served): licences are refused, detection reports no result.
package com.megvii.demo.activity;

import android.app.Activity;

/** The ID-card capture screen; never opened, since no licence is granted. */
public class IDCardDetectActivity extends Activity {
}
