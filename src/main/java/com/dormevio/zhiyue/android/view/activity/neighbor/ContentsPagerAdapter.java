/*
 * Pager adapter that serves fragments straight from the list it was given, so page count and order
 * follow that list; MyContentsActivity passes its four tab fragments in tab order.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ContentsPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ContentsPagerAdapter(List<Fragment> fragments, FragmentManager fragmentManager) {
        super(fragmentManager);
        // The list is kept by reference, not copied, so later changes to it are seen by getItem
        // and getCount.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
