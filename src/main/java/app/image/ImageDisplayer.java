package app.image;

import android.widget.ImageView;

import app.filter.ImageLoader2;

/** Shows an image (URL or image id) in a view through the app's image loader. */
public class ImageDisplayer {
    public static final ImageDisplayer instance = new ImageDisplayer();

    public static ImageDisplayer getInstance() {
        return instance;
    }

    public void display(String image, ImageView imageView) {
        ImageLoader2.getInstance().displayImage(image, imageView);
    }

    /** An icon: shown at the size the view has. */
    public void displayIcon(String image, ImageView imageView) {
        ImageLoader2.getInstance().displayImage(image, imageView);
    }
}
