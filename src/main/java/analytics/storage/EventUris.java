package analytics.storage;

import android.content.Context;
import android.net.Uri;

/** The content uri of the event table l_ans, served by EventProvider of the app's package. */
public class EventUris {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".analytics.events";
    }

    public static Uri getUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/l_ans");
    }
}
