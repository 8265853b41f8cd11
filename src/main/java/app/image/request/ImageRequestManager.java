package app.image.request;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Glide's request manager of a screen, to pause its image loads while a list flings. */
public final class ImageRequestManager {

    private ImageRequestManager() {
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager get(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager get(Context context) {
        return Glide.with(context);
    }
}
