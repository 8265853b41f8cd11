package app.mobile.core.common.view.widget.panel;

import android.view.View;

import java.util.List;

/**
 * Shows one bottom panel at a time over a screen: while a panel shows, the views it covers (the
 * screen's own bottom controls) are hidden, and hide() brings them back.
 */
public class BottomPanelController {

    public final View rootView;
    public final List<View> coveredViews;
    private View shownPanel;

    public BottomPanelController(View rootView, List<View> coveredViews) {
        this.rootView = rootView;
        this.coveredViews = coveredViews;
    }

    public void show(View panel) {
        if (shownPanel != null && shownPanel != panel) {
            shownPanel.setVisibility(View.GONE);
        }
        shownPanel = panel;
        panel.setVisibility(View.VISIBLE);
        setCoveredVisible(false);
    }

    /** Does nothing while no panel shows. */
    public void hide() {
        if (shownPanel == null) {
            return;
        }
        shownPanel.setVisibility(View.GONE);
        shownPanel = null;
        setCoveredVisible(true);
    }

    private void setCoveredVisible(boolean visible) {
        if (coveredViews == null) {
            return;
        }
        for (View view : coveredViews) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
