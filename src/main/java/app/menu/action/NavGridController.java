/*
 * Shows the model's app clips in a ViewPager of grids, six clips per page, all read from one
 * shared ClipPager. The constructor builds the adapter from the clips current at that moment.
 * onClipsChanged swaps the list inside that pager, and getItemPosition returning POSITION_NONE
 * makes the pager recreate every page. Pages are inflated on demand in instantiateItem, and
 * destroyItem passes their view tree to ImageWorker before removing it.
 */
package app.menu.action;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.guanquan.R;

import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.menu.listener.ClipListListener;
import app.nav.layout.GridSizeCalculator;
import app.nav.style.NavGridColors;
import app.nav.style.NavGridIcons;
import app.clip.model.config.ClipDimensions;
import app.clip.model.config.ClipDimensionsCopy;
import app.clip.model.config.ClipRenderer;
import app.clip.model.config.ClipRenderContext;
import app.square.menu.PlainClipGridAdapter;

public class NavGridController implements ClipListListener {

    public final Context context;

    public final LayoutInflater layoutInflater;

    public final ViewPager viewPager;

    public final NavGridPagerAdapter pagerAdapter;

    public final MenuActionHandler listener;


    /**
     * The application context is cast to ZhiyueApplication to reach the model, so the activity
     * must belong to that application.
     */
    public NavGridController(Activity context, ImageRequestManager imageRequestManager,
                             ViewPager viewPager, MenuActionHandler listener) {
        this.context = context;
        this.layoutInflater = context.getLayoutInflater();

        this.viewPager = viewPager;

        this.listener = listener;

        ZhiyueApplication application = (ZhiyueApplication) context.getApplicationContext();

        ClipMetaList clips = application.getZhiyueModel().getAppClips();

        pagerAdapter = new NavGridPagerAdapter(clips, layoutInflater, application.getZhiyueModel().getAppCountsManager(), application.getZhiyueModel());
        application.getDisplayMetrics();

        // Keeps up to two pages on each side of the current one attached, so nearby pages are not
        // destroyed and inflated again while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClipsChanged(ClipMetaList clips) {
        pagerAdapter.setClips(clips);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, true);
    }

    /**
     * Replaces any page listener set earlier on the same pager.
     */
    public void setPageListener(ViewPager.OnPageChangeListener listener) {
        viewPager.setOnPageChangeListener(listener);
    }

    public class NavGridPagerAdapter extends PagerAdapter {

        public final ClipRenderContext renderContext;

        public final ClipPager pager;

        public final LayoutInflater layoutInflater;

        public NavGridPagerAdapter(ClipMetaList clips, LayoutInflater layoutInflater,
                                   AppCountsManager appCountsManager, ZhiyueModel model) {
            this.layoutInflater = layoutInflater;

            // The page size is fixed at 6. For example, 14 clips give 3 pages holding 6, 6 and 2
            // clips.
            pager = new ClipPager(clips, 6);

            ClipDimensions dim = GridSizeCalculator.create(context);

            renderContext = new ClipRenderContext();
            renderContext.setContext(context);
            renderContext.setLoader(listener);
            renderContext.setInflater(layoutInflater);
            // The renderer is given two item layouts.
            renderContext.setRenderer(new ClipRenderer(R.layout.nav_grid_item,
                    R.layout.nav_grid_item_sp));
            renderContext.setCounts(NavGridIcons.getIcons());
            renderContext.setBackgrounds(NavGridColors.getColors());
            renderContext.setDimensions(dim);
            renderContext.setLayoutParams(new ClipDimensionsCopy(dim));
            renderContext.setEnabled(false);
            renderContext.setAppCountsManager(appCountsManager);
            renderContext.setModel(model);
        }

        /**
         * Only swaps the list inside the shared pager. The caller must call notifyDataSetChanged,
         * as onClipsChanged does.
         */
        public void setClips(ClipMetaList clips) {
            pager.setClips(clips);
        }

        @Override
        public int getCount() {
            return pager.getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates a fresh page for each call and gives it a grid adapter bound to the shared
         * pager and this position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = layoutInflater.inflate(R.layout.nav_grid_page, null);

            GridView gridView = (GridView) view.findViewById(R.id.nav_grid_page_grid);
            gridView.setAdapter(new PlainClipGridAdapter(renderContext, pager, position));

            container.addView(view);
            ImageWorker.hasRecycledImage(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // recreate all pages when the data set changes
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * The view tree is passed to ImageWorker.recycleViewTree before it is removed from the
         * container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            ImageWorker.recycleViewTree(view);
            container.removeView(view);
        }
    }

}
