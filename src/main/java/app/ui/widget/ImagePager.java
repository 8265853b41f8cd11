/*
 * Wraps a ViewPager of images, a row of dot indicators and an optional contact label inside an
 * inflated layout that callers fetch with getView. Images arrive through setImages, which hands
 * the list to the inner adapter and compares it with the previous list by path. Only on a change
 * does it recycle old bitmaps, rebuild the dots and force every page to be recreated. Pages load
 * local and remote paths through different loader calls at the width and height given to the
 * constructor. Page turns move the focused dot, and scroll states, image taps and contact taps go
 * to the listener.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.util.AppLogger;
import app.util.StringUtils;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.widget.imagezoom.ImageViewTouch;
import com.dormevio.zhiyue.android.view.widget.imagezoom.ImageViewTouchBase;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImagePager {
    public Context context;
    public final ViewPager pager;
    public final LayoutInflater inflater;
    public PicAdapter adapter;
    public LinearLayout indicatorLayout;
    public RelativeLayout headlineView;

    public ImageRequestManager imageLoader;
    public ImagePagerListener listener;
    /**
     * One dot per image, rebuilt by setupIndicators; it stays null until that runs with at least
     * one image.
     */
    public ImageView[] indicators;
    public ViewGroup rootView;

    /**
     * Target size in pixels for the pager and for every image load.
     */
    public int width = 0;
    public int height = 0;

    /**
     * Chooses the zoomable page layout, whose image view is an ImageViewTouch; the constructor
     * without this flag leaves it true.
     */
    public boolean zoomable = true;

    public ImagePager(Context context, int width, int height, ImageRequestManager imageLoader, String contactMsg,
                      ImagePagerListener listener, boolean zoomable) {
        this(context, width, height, imageLoader, contactMsg, listener);
        this.zoomable = zoomable;
    }

    /**
     * Inflates the layout and finds its parts before sizing the pager, so the pager's layout
     * params exist when they are overwritten below.
     */
    public ImagePager(Context context, int width, int height, ImageRequestManager imageLoader, String contactMsg,
                      ImagePagerListener listener) {
        this.listener = listener;
        this.context = context;
        this.imageLoader = imageLoader;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.width = width;
        this.height = height;
        rootView = (ViewGroup) inflater.inflate(R.layout.pager_images, null);
        headlineView = (RelativeLayout) rootView.findViewById(R.id.headline);
        pager = (ViewPager) rootView.findViewById(R.id.headline_pager);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.headline_nav);

        pager.getLayoutParams().height = height;
        pager.getLayoutParams().width = width;
        pager.setOnPageChangeListener(new PageChangeListener());

        // The contact label stays in its layout-defined state unless contactMsg has text; then it
        // is shown and its taps go to the listener.
        if (StringUtils.hasText(contactMsg)) {
            TextView contactMsgTextView = (TextView) rootView.findViewById(R.id.pic_contact_msg);
            contactMsgTextView.setVisibility(View.VISIBLE);
            contactMsgTextView.setText(contactMsg);
            contactMsgTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onContactClick();
                }
            });
        }
        // The adapter starts with a null list, so getCount is 0 until setImages supplies images.
        adapter = new PicAdapter();
        pager.setAdapter(adapter);
    }

    /**
     * Frees bitmaps held by the pages currently attached to the pager and by each dot; setImages
     * calls it before the indicators are replaced.
     */
    public final void recycleImages() {
        AppLogger.logVerbose("PagerImages", "ViewUtils.recycleImageViewChilds(pager)");
        ImageWorker.recycleViewTree(pager);
        if (indicators != null) {
            for (int i = 0; i < indicators.length; ++i) {
                if (indicators[i] != null)
                    ImageWorker.recycleViewTree(indicators[i]);
            }
        }
    }

    /**
     * Returns true when the lists differ: one is null and the other is not, their sizes differ, or
     * some index holds different paths. Two nulls, or equal paths at every index, give false. For
     * example, paths [a, b] against [a, c] stop at index 1 and return true. When both lists are
     * present, their elements and paths must be non-null.
     */
    public final boolean isChanged(List<ImageDraftImpl> raw, List<ImageDraftImpl> target) {
        boolean noChanged = false;

        if ((raw != null) && (target != null)) {
            if (raw.size() != target.size())
                noChanged = true;
            else {
                for (int i = 0; i < raw.size(); i++) {
                    ImageDraftImpl rawImage = raw.get(i);
                    ImageDraftImpl targetImage = target.get(i);
                    if (!rawImage.getPath().equals(targetImage.getPath())) {
                        noChanged = true;
                        break;
                    }
                }
            }
        } else if ((raw != null) || (target != null))
            noChanged = true;

        return noChanged;
    }

    public ViewGroup getView() {
        return rootView;
    }

    /**
     * Recreates one dot per adapter item with the first one focused; each dot is sized by the
     * indicator dimension and spaced by a left margin only.
     */
    public final void setupIndicators() {
        final int indicatorSize = context.getResources().getDimensionPixelSize(
                R.dimen.headline_pager_indicator_size);
        final int indicatorEdge = context.getResources().getDimensionPixelSize(
                R.dimen.headline_pager_indicator_edge);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        params.setMargins(indicatorEdge, 0, 0, 0);

        indicatorLayout.removeAllViews();

        if (adapter.getCount() > 0) {
            indicators = new ImageView[adapter.getCount()];
            for (int i = 0; i < adapter.getCount(); i++) {
                indicators[i] = new ImageView(context);
                indicators[i].setLayoutParams(params);

                if (i == 0) {
                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                }
                indicatorLayout.addView(indicators[i]);
            }
            // Returns the pager to the first page so it matches the focused first dot.
            pager.setCurrentItem(0);
        }

        // A single image hides the dot row but keeps its space; with zero images the row stays
        // visible and empty.
        if (adapter.getCount() == 1)
            indicatorLayout.setVisibility(View.INVISIBLE);
        else
            indicatorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Negative starts are clamped to 0, and ViewPager itself clamps indices past the last item.
     */
    public void setCurrentPage(int start) {
        if (start < 0)
            start = 0;
        pager.setCurrentItem(start);

    }

    public void setImages(List<ImageDraftImpl> images) {
        if (images == null)
            return;

        // The adapter keeps the caller's list reference, so passing the same list object again
        // compares it with itself and never refreshes.
        List<ImageDraftImpl> rawImages = adapter.getImages();
        adapter.setImages(images);

        boolean needRefresh = isChanged(rawImages, adapter.getImages());
        AppLogger.logVerbose("PagerImages", "needRefresh = " + needRefresh);
        if (needRefresh) {
            // Old bitmaps are recycled only when there were images before.
            if ((rawImages != null) && (rawImages.size() > 0))
                recycleImages();

            setupIndicators();
            // Together with getItemPosition, this destroys and rebuilds every page instead of
            // reusing views.
            adapter.notifyDataSetChanged();
        }
    }

    public void setNavHeight(int nvaHeight) {
        indicatorLayout.getLayoutParams().height = nvaHeight;
    }

    /**
     * Builds one page per image on demand; each page view also serves as its own key for
     * isViewFromObject.
     */
    public class PicAdapter extends PagerAdapter {
        public List<ImageDraftImpl> images;

        public List<ImageDraftImpl> getImages() {
            return images;
        }

        public void setImages(List<ImageDraftImpl> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View pagerItem;
            // The cast below needs the zoom layout's image view to be an ImageViewTouch, and taps
            // on it arrive through its single-tap listener.
            if (zoomable) {
                pagerItem = inflater.inflate(R.layout.pager_pic_zoom_item, null);
            } else {
                pagerItem = inflater.inflate(R.layout.pager_pic_item, null);
            }
            ImageView pic = (ImageView) pagerItem.findViewById(R.id.img);
            if (zoomable) {
                ImageViewTouch imageViewTouch = (ImageViewTouch) pic;
                imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                imageViewTouch.setSingleTapListener(
                        new ImageViewTouch.SingleTapListener() {
                            @Override
                            public void onSingleTap() {
                                listener.onImageClick(position);
                            }
                        }
                );
            }
            // Local images go through the rounded loader and remote ones through the tracked
            // loader, both sized to width by height.
            if (images.get(position).isLocal()) {
                imageLoader.loadRounded(images.get(position).getPath(), width, height, pic, null);
            } else {
                imageLoader.loadWithTracker(images.get(position).getPath(), width, height, pic);
            }
            container.addView(pagerItem);
            pagerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(position);
                }
            });
            return pagerItem;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: items are always recreated after a data change
            return -2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Recycles the page's bitmaps before removing it, so a destroyed page releases its
            // memory.
            View view = (View) object;
            ImageWorker.recycleViewTree(view);
            container.removeView(view);
        }
    }

    /**
     * Callbacks for scroll-state changes with the current page, image taps with their position,
     * and contact-label taps.
     */
    public interface ImagePagerListener {
         void onPageStateChanged(int state, int currentItem);
         void onImageClick(final int position);
         void onContactClick();
    }

    @NBSInstrumented
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Reports each scroll state together with the page showing at that moment.
            listener.onPageStateChanged(state, pager.getCurrentItem());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int selectIndex) {
            // Each pass sets the selected dot to focus and a non-selected dot to normal, so after
            // the loop only the selected dot is focused; indicators must match the adapter's
            // count.
            for (int i = 0; i < indicators.length; i++) {
                indicators[selectIndex]
                        .setBackgroundResource(R.drawable.indicator_headline_pager_focus);

                if (selectIndex != i) {
                    indicators[i]
                            .setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                }
            }
        }
    }


}
