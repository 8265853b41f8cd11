package app.menu.action;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

/**
 * Puts the app's clips as a paged grid into the home header's pager and keeps one dot per page in
 * the footer, the current page's dot focused. A click on a clip goes to the menu handler. With a
 * single page the footer is hidden.
 */
public class NavGridBinder {

    public final NavGridController controller;
    public final LinearLayout footer;
    public ImageView[] indicators = new ImageView[0];

    public NavGridBinder(Activity activity, ViewPager pager, LinearLayout footer, MenuActionHandler handler) {
        this.footer = footer;
        controller = new NavGridController(activity, ZhiyueApplication.getInstance().imageRequestManager, pager, handler);
        controller.setPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
        updateIndicators(activity);
    }

    public void updateIndicators(Activity activity) {
        int count = controller.pagerAdapter.getCount();
        footer.removeAllViews();
        if (count <= 1) {
            footer.setVisibility(View.GONE);
            return;
        }
        int size = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        indicators = new ImageView[count];
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, 0, 0);
            indicators[i] = new ImageView(activity);
            indicators[i].setLayoutParams(params);
            footer.addView(indicators[i]);
        }
        selectIndicator(controller.viewPager.getCurrentItem());
        footer.setVisibility(View.VISIBLE);
    }

    public void selectIndicator(int position) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(i == position
                    ? R.drawable.indicator_district_menu_pager_focus
                    : R.drawable.indicator_district_menu_pager_normal);
        }
    }
}
