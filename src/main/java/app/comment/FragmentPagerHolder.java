/*
 * Connects a ViewPager to a list of fragments through a FragmentPagerAdapter. The caller builds
 * the holder, then calls setup, which installs the adapter, selects page 0 and adds the page
 * listener. The fragment list is kept by reference, so the adapter reads count and items from it
 * live. removedPositions marks indexes the pager should treat as changed the next time it asks for
 * item positions.
 */
package app.comment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.Iterator;
import java.util.List;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentPagerHolder {

    public ViewPager viewPager;
    public FragmentManager fragmentManager;

    public List<Fragment> fragments;
    /**
     * Null until a caller assigns it; it is read and drained only by getItemPosition.
     */
    public List<Integer> removedPositions;
    public ViewPager.OnPageChangeListener pageListener;

    public FragmentPagerHolder(ViewPager viewPager, FragmentManager fragmentManager,
                               List<Fragment> fragments, ViewPager.OnPageChangeListener pageListener) {
        this.viewPager = viewPager;
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.pageListener = pageListener;
    }

    public void setup() {
        viewPager.setAdapter(new FragmentAdapter(fragmentManager));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(pageListener);
    }

    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from each fragment's hashCode rather than its index, so a fragment keeps
            // its id when its index changes.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // A fragment no longer in the list gets POSITION_NONE. For a fragment still present, a
            // matching entry in removedPositions is consumed and also yields POSITION_NONE. For
            // example, with removedPositions [2] and the fragment at index 2, the first query
            // returns NONE and the entry is removed.
            int index = fragments.indexOf(object);
            if (index < 0)
                return POSITION_NONE;
            if (removedPositions != null && removedPositions.size() > 0) {
                for (Iterator<Integer> intI = removedPositions.iterator(); intI.hasNext(); ) {
                    int i = intI.next();
                    if (i == index) {
                        intI.remove();
                        return POSITION_NONE;
                    }
                }
            }
            // Otherwise the base PagerAdapter answer applies, which is POSITION_UNCHANGED.
            return super.getItemPosition(object);
        }
    }

}
