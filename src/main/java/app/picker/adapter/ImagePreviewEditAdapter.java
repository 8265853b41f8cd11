/*
 * Pages a ViewPager over the paths given to setImagePaths, each page a new ImageView filled by
 * ConfigManager's image loader. A second path list, set by setSelectPaths and read by
 * getSelectPaths, is kept alongside and does not change what the pages show. Because
 * getItemPosition reports every page as gone, each data change rebuilds all live pages.
 */
package app.picker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.picker.manager.ConfigManager;

/**
 * Pages of the paths being reviewed (the selection itself, origin 0, or all media), together
 * with the paths marked as selected while reviewing them.
 */
public class ImagePreviewEditAdapter extends PagerAdapter {

    private final Context context;
    private final int originType;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ArrayList<String> selectPaths = new ArrayList<>();

    public ImagePreviewEditAdapter(Context context, int originType) {
        this.context = context;
        this.originType = originType;
    }

    public void setImagePaths(List<String> paths) {
        // The paths are copied, so later edits to the caller's list don't reach the pages without
        // a new call; null gives no pages.
        imagePaths = paths != null ? new ArrayList<>(paths) : new ArrayList<String>();
        notifyDataSetChanged();
    }

    public void setSelectPaths(List<String> paths) {
        // Copied like the image paths, but with no notify, since no page draws from this list.
        selectPaths = paths != null ? new ArrayList<>(paths) : new ArrayList<String>();
    }

    /**
     * Returns the held list itself, so a caller's edits change what this adapter holds.
     */
    public ArrayList<String> getSelectPaths() {
        return selectPaths;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged; without it, pages at unchanged positions would keep their old
        // image after setImagePaths or refresh.
        return POSITION_NONE;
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
        if (ConfigManager.getInstance().getImageLoader() != null) {
            ConfigManager.getInstance().getImageLoader().loadImage(image, imagePaths.get(position));
        }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
