/*
 * Draws one dot per page inside the given row and keeps at most one dot in the selected state,
 * starting with the first. setSelectedPage moves that state from the old dot to the new one.
 */
package app.emoticon.ui;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PageIndicator {

    public final int pageCount;
    public final ImageView[] dots;

    public int selectedIndex = 0;

    public PageIndicator(LinearLayout dotsLayout, int pageCount) {
        super();
        this.pageCount = pageCount;
        dots = new ImageView[pageCount];
        Resources resources = dotsLayout.getContext().getResources();
        int size = resources.getDimensionPixelSize(R.dimen.emoticon_pager_indicator_size);
        int margin = resources.getDimensionPixelSize(R.dimen.emoticon_pager_indicator_edge);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, 0, 0, 0);
        // Clearing the row first means building an indicator again on the same layout does not
        // leave old dots behind.
        dotsLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            final ImageView dot = new ImageView(dotsLayout.getContext());
            // All dots share one LayoutParams: each is a square of the indicator size with a
            // margin on its left side only.
            dot.setLayoutParams(params);
            dots[i] = dot;
            dots[i].setBackgroundResource(R.drawable.indicator_emoticon_page_selector);
            dots[i].setSelected(i == 0);
            dotsLayout.addView(dots[i]);
        }
    }

    public void setSelectedPage(int index) {
        NBSActionInstrumentation.onPageSelectedEnter(index, this);
        // Reselecting the current page returns early, and an index at or past pageCount is
        // ignored.
        if (selectedIndex == index) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        if (index < pageCount) {
            // The old index is checked before use, so a previous value outside the array is
            // skipped rather than indexed.
            if (selectedIndex >= 0 && selectedIndex < pageCount) {
                dots[selectedIndex].setSelected(false);
            }
            dots[index].setSelected(true);
            selectedIndex = index;
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

}
