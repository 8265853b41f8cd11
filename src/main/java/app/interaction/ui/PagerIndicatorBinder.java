/*
 * Drives a MagicIndicator from a ViewPager2 by forwarding the pager's scroll-state, scroll and
 * selection callbacks to the indicator's matching methods, with instrumentation hooks around page
 * selection.
 */
package app.interaction.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PagerIndicatorBinder {
    /**
     * The callback is registered and never removed here, so binding the same pair twice delivers
     * every event to the indicator twice.
     */
    public static void bind(final MagicIndicator indicator, ViewPager2 pager) {
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                indicator.onPageSelected(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

}
