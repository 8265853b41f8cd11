/*
 * Serves a caller-supplied list of fragments to a ViewPager2, one page per list entry.
 */
package app.interaction.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class InteractionPagerAdapter extends FragmentStateAdapter {
    /**
     * Held by reference, not copied, so page count and content follow the caller's list.
     */
    public final List<Fragment> fragments;

    public InteractionPagerAdapter(FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
