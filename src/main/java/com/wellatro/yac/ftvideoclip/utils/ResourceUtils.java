/*
 * Resolves resource names to ids in the app's own package and puts images into an ImageView,
 * either from a URL through Glide or from a named drawable. Every name lookup goes through getId,
 * which returns 0 both for an unknown name and when the lookup throws.
 */
package com.wellatro.yac.ftvideoclip.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ResourceUtils {

    /**
     * Single shared instance; setImageResource also reaches getDrawableId through it.
     */
    public static final ResourceUtils INSTANCE = new ResourceUtils();

    private final int getId(Context context, String type, String name) {
        try {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            Log.w("ResourceUtil", "getId error in ResourceUtil" + e.getMessage());
            return 0;

        }
    }

    /**
     * dp转px
     *
     * @param ctx ctx
     * @param dp  dp
     * @return int
     */
    public final int dp2px(Context ctx, float dp) {
        Resources resources = ctx.getApplicationContext().getResources();
        float density = resources.getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) ((dp * density) + 0.5f);
    }

    public final int getDrawableId(Context context, String resource) {
        return getId(context, "drawable", resource);
    }

    public final int getLayoutId(Context context, String resource) {
        return getId(context, "layout", resource);
    }

    public final void setImageResource(final Context context, String resource, ImageView view, Integer placeHolder) {
        // The "http" prefix also matches "https"; any other string is looked up as a drawable
        // name.
        if (resource.startsWith("http")) {
            // The same placeholder is shown while loading and when the load fails.
            if (placeHolder != null) {
                Glide.with(context)
                        .load(resource).placeholder(placeHolder)
                        .error(placeHolder)
                        .into(view);
            } else {
                Glide.with(context)
                        .load(resource)
                        .into(view);
            }
        } else {
            view.setImageResource(INSTANCE.getDrawableId(context, resource));
        }
    }
}
