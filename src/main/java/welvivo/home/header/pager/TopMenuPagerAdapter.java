/*
 * Splits the job home's top menus into pages of up to ten, each a five-column GridView, and shows
 * them in the pager given to the constructor. It fills the footer with one indicator dot per page
 * and recolours the dots through a page listener. The constructor does all the wiring: it builds
 * pages and dots, takes the previous adapter's listener off the pager, sets itself as the adapter,
 * then adds its own listener.
 */
package welvivo.home.header.pager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.guanquan.R;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;
import welvivo.home.header.JobListHeaderView;
import welvivo.home.header.adapter.MenuAdapter;

/**
 * The job home's top menus as pages of a grid (COLUMNS x ROWS icons each) in the pager, with one
 * indicator dot per page in the footer (hidden for a single page). Built, it sets itself on the
 * pager.
 */
public class TopMenuPagerAdapter extends PagerAdapter {

    public static final int COLUMNS = 5;
    public static final int ROWS = 2;

    private final List<View> pages = new ArrayList<>();
    private final List<ImageView> indicators = new ArrayList<>();
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TopMenuPagerAdapter(Activity activity, UninterceptableViewPager pager, LinearLayout footer,
                               List<HomeBvo.TopMenu> menus, JobListHeaderView.TopMenuClickListener listener) {
        int perPage = COLUMNS * ROWS;
        // With 23 menus, pages start at 0, 10 and 20, and the last page holds 3. No menus give no
        // pages and no dots, and the footer is hidden.
        for (int start = 0; start < menus.size(); start += perPage) {
            GridView grid = new GridView(activity);
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(new MenuAdapter(activity, COLUMNS, menus.subList(start, Math.min(menus.size(), start + perPage)), listener));
            pages.add(grid);
        }
        footer.removeAllViews();
        // Each dot is 6 dp square with 3 dp on each side, so neighbouring dots sit 6 dp apart.
        int size = DensityUtils.dp2px(activity, 6);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            footer.addView(dot, params);
            indicators.add(dot);
        }
        footer.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        // Highlights the first dot before the adapter is set, matching page 0, which the pager
        // shows for a fresh adapter.
        select(0);
        PagerAdapter previous = pager.getAdapter();
        // Another TopMenuPagerAdapter's listener would go on recolouring its own, no longer shown,
        // dots on every page change; it can be removed only because each instance keeps its
        // listener in pageChangeListener.
        if (previous instanceof TopMenuPagerAdapter && ((TopMenuPagerAdapter) previous).pageChangeListener != null) {
            pager.removeOnPageChangeListener(((TopMenuPagerAdapter) previous).pageChangeListener);
        }
        pager.setAdapter(this);
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        };
        // The listener is added after setAdapter, so it reacts only to page changes made on this
        // adapter's pages.
        pager.addOnPageChangeListener(pageChangeListener);
    }

    private void select(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setBackgroundResource(i == position
                    ? R.drawable.indicator_district_menu_pager_focus : R.drawable.indicator_district_menu_pager_normal);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are built once and reused; destroyItem only detaches the view, so it can be added
        // again here when the page comes back.
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
