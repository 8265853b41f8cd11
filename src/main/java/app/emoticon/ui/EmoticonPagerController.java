/*
 * Builds the emoticon pager. It splits the registry's emoticons into pages of 21 and creates one
 * grid fragment per page. The fragments go into a ViewPager through a state-saving fragment
 * adapter, and a dot indicator is built with the same page count. The controller listens to page
 * changes itself and moves the indicator's selected dot when a page is selected.
 */
package app.emoticon.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import androidx.fragment.app.Fragment;

import emoticon.span.EmoticonRegistry;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class EmoticonPagerController implements ViewPager.OnPageChangeListener {
    public final View rootView;
    public final ViewPager pager;
    public final PageIndicator indicator;

    public EmoticonPagerController(final Activity activity,
                                   final FragmentManager manager,
                                   final View view) {
        super();
        this.rootView = view;
        final int emoticonsPerPage = 21;
        // Ceiling division. With 45 emoticons, 45 / 21 gives 2 full pages and the remainder of 3
        // adds a third; with 42 the remainder is 0 and the count stays at two.
        int pageCount = EmoticonRegistry.getEmoticons().length / emoticonsPerPage;
        if (EmoticonRegistry.getEmoticons().length % emoticonsPerPage > 0) { //表情最后一页
            pageCount++;
        }

        pager = (ViewPager) view.findViewById(R.id.emotis_pager);
        pager.setOnPageChangeListener(this);

        List<EmoticonGridFragment> fragments =
                new ArrayList<EmoticonGridFragment>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            fragments.add(EmoticonGridFragment.newInstance(emoticonsPerPage, i));
        }
        pager.setAdapter(new EmoticonPagerAdapter(manager, fragments));
        // Starting on page 0 matches the indicator, whose constructor marks dot 0 as selected.
        pager.setCurrentItem(0);

        LinearLayout emoticonsIndicator = (LinearLayout) view
                .findViewById(R.id.emotis_nav);
        indicator = new PageIndicator(emoticonsIndicator, pageCount);
    }

    public static class EmoticonPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * All fragments are created up front and kept in this list, and getItem returns these same
         * instances rather than making new ones.
         */
        public List<EmoticonGridFragment> pages;

        public EmoticonPagerAdapter(FragmentManager fm,
                                    List<EmoticonGridFragment> fragments) {
            super(fm);
            this.pages = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        NBSActionInstrumentation.onPageSelectedEnter(index, this);
        // Only page selection updates the UI; the scroll callbacks are left empty.
        indicator.setSelectedPage(index);
        NBSActionInstrumentation.onPageSelectedExit();
    }

}
