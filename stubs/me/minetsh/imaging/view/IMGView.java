// Stand-in for IMGEditor's IMGView (not served by any registry): the image-editing surface of the
// cover editor. The app only inflates it and hands it on, so it is an image view here.
package me.minetsh.imaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IMGView extends ImageView {

    public IMGView(Context context) {
        super(context);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
