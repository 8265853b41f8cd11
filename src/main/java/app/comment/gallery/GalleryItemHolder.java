package app.comment.gallery;

import android.view.View;
import android.widget.ImageView;

import com.guanquan.R;

/**
 * Holder that caches references to views shown inside the gallery grid.
 */
public class GalleryItemHolder {

    /**
     * Cached lookup of R.id.img, so getView avoids findViewById on every bind.
     */
    public ImageView image;

    public GalleryItemHolder(View contentView) {
        image = (ImageView) contentView.findViewById(R.id.img);
    }
}
