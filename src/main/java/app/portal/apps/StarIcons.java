/*
 * Lazily loads the plain and active star drawables and caches them in static fields, so every
 * caller gets the same two Drawable instances. Each drawable is loaded with the context from the
 * first call that needs it.
 */
package app.portal.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.guanquan.R;

public class StarIcons {
    public static Drawable starDrawable;

    public static Drawable activeStarDrawable;

    public static Drawable getActiveStar(Context context) {
        if (activeStarDrawable == null) {
            activeStarDrawable = ContextCompat.getDrawable(context, R.drawable.star_active);
        }

        return activeStarDrawable;
    }

    public static Drawable getStar(Context context) {
        if (starDrawable == null) {
            starDrawable = ContextCompat.getDrawable(context, R.drawable.star);
        }

        return starDrawable;
    }
}
