/*
 * Shows a grid of round image thumbnails and hides the grid when there are no URLs. The
 * constructor works out a square cell size from the screen density. bindImages then attaches a new
 * ImageAdapter on each call. The adapter creates square, center-cropped ImageViews at that size
 * and hands each URL to ImageLoader2.
 */
package app.comment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.guanquan.R;
import app.filter.ImageLoader2;
import app.image.cache.ImageRequestManager;

public class ImageGridHolder {

    public Context context;
    public GridHolder gridHolder;
    public int imageSize;


    public ImageGridHolder(View itemView, Context context, ImageRequestManager requestManager, ZhiyueApplication model) {
        gridHolder = new GridHolder();
        gridHolder.gridView = (GridViewForEmbed) itemView.findViewById(R.id.lay_images);
        // The context must be an Activity whose Application is a ZhiyueApplication, or these casts
        // throw ClassCastException.
        float density = ((ZhiyueApplication) ((Activity) context).getApplication()).getDisplayMetrics().density;
        // Each cell is 94 dp wide and high in pixels; at a density of 2.0 that is 188 px.
        this.imageSize = (int) (density * 94);
        this.context = context;
        model.getDeviceInfo().getDisplayMetrics();
    }

    public void bindImages(String[] images) {
        if (images != null && images.length > 0) {
            gridHolder.gridView.setVisibility(View.VISIBLE);
            // Each bind makes a new adapter over the given array, so the array is read directly
            // with no copy.
            gridHolder.gridView.setAdapter(new ImageAdapter(images));
        } else {
            gridHolder.gridView.setVisibility(View.GONE);
        }

    }

    public class ImageAdapter extends BaseAdapter {
        public String[] urls;

        public ImageAdapter(String[] urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public Object getItem(int position) {
            return urls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a null convertView creates a new cell. A recycled cell keeps its size and gets
            // the image for the new URL loaded into it.
            if (convertView == null) {
                convertView = createImageView();
            }
            ImageLoader2.getInstance().displayRoundImage(urls[position], (ImageView) convertView);
            return convertView;
        }

        public ImageView createImageView() {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(imageSize, imageSize);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setFocusable(false);

            return imageView;
        }
    }


    /**
     * Wraps only the grid view, which the constructor looks up once.
     */
    public class GridHolder {
        public GridViewForEmbed gridView;
    }
}
