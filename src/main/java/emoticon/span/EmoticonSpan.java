/*
 * A text span that draws an emoticon, fetching its drawable lazily through the registry's shared
 * cache.
 */
package emoticon.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class EmoticonSpan extends DynamicDrawableSpan {

	public final Context context;
	public final int resourceId;
	public final int size;
	public Drawable drawable;

	public EmoticonSpan(Context context, int resourceId, int size) {
		this.context = context;
		this.resourceId = resourceId;
		this.size = size;
	}

	@Override
	public Drawable getDrawable() {
		// Loaded on first use and kept; a null from a failed load is retried on the next call.
		if (drawable == null) {
			drawable = EmoticonRegistry.loadDrawable(context, resourceId, size);
		}
		return drawable;
	}
}
