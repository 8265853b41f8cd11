// Stand-in for MagicIndicator's BadgePagerTitleView (not served by any registry): wraps a tab title
// and shows a badge view placed by an x and a y rule against the title's content; selecting the tab
// removes the badge unless auto-cancel is off.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {

    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView title) {
        if (innerPagerTitleView instanceof View) {
            removeView((View) innerPagerTitleView);
        }
        innerPagerTitleView = title;
        if (title instanceof View) {
            addView((View) title, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View view) {
        if (badgeView != null) {
            removeView(badgeView);
        }
        badgeView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setXBadgeRule(BadgeRule rule) {
        xBadgeRule = rule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule rule) {
        yBadgeRule = rule;
        requestLayout();
    }

    public void setAutoCancelBadge(boolean autoCancel) {
        autoCancelBadge = autoCancel;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The library places the badge even when the inner title cannot measure its content,
        // anchoring to the inner view's own edges and centres; this stub then leaves the badge
        // where the frame put it, and anchors only to the content's right or top.
        if (badgeView == null || !(innerPagerTitleView instanceof IMeasurablePagerTitleView)) {
            return;
        }
        int x = xBadgeRule == null ? badgeView.getLeft() : anchor(xBadgeRule);
        int y = yBadgeRule == null ? badgeView.getTop() : anchor(yBadgeRule);
        badgeView.layout(x, y, x + badgeView.getMeasuredWidth(), y + badgeView.getMeasuredHeight());
    }

    private int anchor(BadgeRule rule) {
        IMeasurablePagerTitleView inner = (IMeasurablePagerTitleView) innerPagerTitleView;
        int base = rule.getAnchor() == BadgeAnchor.CONTENT_RIGHT ? inner.getContentRight() : inner.getContentTop();
        return base + rule.getOffset();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    private IMeasurablePagerTitleView measurable() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView ? (IMeasurablePagerTitleView) innerPagerTitleView : null;
    }

    @Override
    public int getContentLeft() {
        return getLeft() + (measurable() != null ? measurable().getContentLeft() : 0);
    }

    @Override
    public int getContentTop() {
        return measurable() != null ? measurable().getContentTop() : getTop();
    }

    @Override
    public int getContentRight() {
        return getLeft() + (measurable() != null ? measurable().getContentRight() : getWidth());
    }

    @Override
    public int getContentBottom() {
        return measurable() != null ? measurable().getContentBottom() : getBottom();
    }
}
