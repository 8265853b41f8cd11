/*
 * Feeds a ViewPager one full-size page per MediaFile. instantiateItem builds a fresh ImageView for
 * the position, hands the file's path to the image loader held by ConfigManager, and adds the view
 * to the pager; destroyItem takes it off again. The page view itself serves as the key that
 * isViewFromObject matches by identity.
 */
package app.picker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import app.picker.manager.ConfigManager;
import app.picker.model.MediaFile;

/** Pages of the picker's media, each shown whole through the picker's image loader. */
public class ImagePreviewAdapter extends PagerAdapter {

    private final Context context;
    private final List<MediaFile> mediaFiles;

    public ImagePreviewAdapter(Context context, List<MediaFile> mediaFiles) {
        this.context = context;
        this.mediaFiles = mediaFiles;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of a NullPointerException.
        return mediaFiles == null ? 0 : mediaFiles.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With no loader set, the page is still added but stays blank.
        if (ConfigManager.getInstance().getImageLoader() != null) {
            ConfigManager.getInstance().getImageLoader().loadImage(image, mediaFiles.get(position).getPath());
        }
        // The view is both added to the container and returned as the key; the pager needs both to
        // show the page and later find it.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
