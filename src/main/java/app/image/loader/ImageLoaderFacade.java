package app.image.loader;

import android.widget.ImageView;

import app.filter.ImageLoader2;

/** Gives screens the app's image loader. */
public class ImageLoaderFacade {
    public static final ImageLoaderFacade instance = new ImageLoaderFacade();

    public final ViewImageLoader imageLoader = new ViewImageLoader();

    public static ImageLoaderFacade getInstance() {
        return instance;
    }

    public ViewImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Shows an image (URL or local file path) in a view. */
    public static class ViewImageLoader {
        public void displayImage(ImageView imageView, String pathOrUrl) {
            ImageLoader2.getInstance().displayImage(pathOrUrl, imageView);
        }
    }
}
