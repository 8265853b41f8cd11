/*
 * Wraps CardViewBuilder to turn a card atom into a page view, and exposes the builder's view type
 * count and image size specs. createView lets the builder create or reuse the view, reads its
 * ViewHolder from the view tag, then binds text content before the image.
 */
package app.card.main.view;

import android.app.Activity;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.main.card.CardViewBuilder;

import app.image.cache.ImageLayoutUtils;

public class CardViewFactory {

    public final String logTag = "CardViewFactory";
    public CardViewBuilder builder;

    public CardViewFactory(Activity activity) {
        builder = new CardViewBuilder(activity);
    }

    /**
     * The builder must leave a CardViewBuilder.ViewHolder in the view's tag, or the cast fails;
     * the adapter's convertView is handed to the builder unchanged.
     */
    public View createView(View view, CardMetaAtom atom, boolean headLine, CardViewBuilder.CardTypeDecider typeDecider, RequestListener glideRequestListener) {
        View v = builder.buildView(view, atom, headLine, typeDecider, glideRequestListener);
        final CardViewBuilder.ViewHolder viewHolder = (CardViewBuilder.ViewHolder) v.getTag();
        builder.bindContent(atom, viewHolder);
        builder.bindImage(atom, viewHolder);
        return v;
    }

    /**
     * CardViewController passes this count to the card type decider when building it.
     */
    public int getViewTypeCount() {
        return builder.getViewTypeCount();
    }

    /**
     * preloadImage uses this to size FULL_PIC URLs, and getHalfPicSpec serves HALF_PIC the same
     * way.
     */
    public ImageLayoutUtils.ImageSize getFullPicSpec(ImageInfo imagePath) {
        return builder.getFullPicSize(imagePath);
    }

    public ImageLayoutUtils.ImageSize getHalfPicSpec(ImageInfo imagePath) {
        return builder.getHalfPicSize(imagePath);
    }


}
