package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom navigation of the main screen: one tab per navigation clip, each shown with the
 * title and icons the provider gives for the clip's column type. Selecting a tab tells the
 * listener which page (the item's type) to show.
 */
public class Navigation {

    /** Icons of a tab: selected and not selected. */
    public static class NavIcon {
        public final int selectRes;
        public final int cancelRes;

        public NavIcon(int selectRes, int cancelRes) {
            this.selectRes = selectRes;
            this.cancelRes = cancelRes;
        }
    }

    /** A tab: its title, its icons and the page it shows. */
    public static class NavItem {
        public final int titleRes;
        public final NavIcon icon;
        public final int type;

        public NavItem(int titleRes, NavIcon icon, int type) {
            this.titleRes = titleRes;
            this.icon = icon;
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Selects tabs by page type. */
    public interface TabController {
        void select(int type);
    }

    /** Which tab a clip's column type gets, and the tab added after the clips' tabs. */
    public interface NavProvider {
        NavItem getItemById(int id);

        void selectCommunityTab(TabController controller);

        void restoreCommunityTab(TabController controller);

        void selectPluginTab(TabController controller);

        NavItem getExtraItem();
    }

    /** Told when the user selects a tab. */
    public interface OnNavSelectedListener {
        void onNavSelected(NavItem item, ClipMeta clip);
    }

    public final LinearLayout bar;
    public final NavProvider provider;
    public final List<ClipMeta> clips = new ArrayList<>();
    public final List<NavItem> items = new ArrayList<>();
    public final List<View> tabs = new ArrayList<>();
    public OnNavSelectedListener listener;
    public int currentIndex = -1;

    /**
     * Builds a tab for each clip the provider knows (at most five), then the provider's extra
     * tab, into the given bar.
     */
    public Navigation(LinearLayout bar, NavProvider provider, List<ClipMeta> navClips, OnNavSelectedListener listener) {
        this.bar = bar;
        this.provider = provider;
        this.listener = listener;
        bar.removeAllViews();
        if (navClips != null) {
            for (ClipMeta clip : navClips) {
                NavItem item = provider.getItemById(clip.getColumnType());
                if (item != null && items.size() < 5) {
                    addTab(item, clip);
                }
            }
        }
        NavItem extra = provider.getExtraItem();
        if (extra != null) {
            addTab(extra, null);
        }
    }

    public final void addTab(final NavItem item, final ClipMeta clip) {
        Context context = bar.getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(item.icon.cancelRes);
        tab.addView(icon);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(11);
        if (clip != null && clip.getName() != null && clip.getName().length() > 0) {
            title.setText(clip.getName());
        } else {
            title.setText(item.titleRes);
        }
        tab.addView(title);
        final int index = items.size();
        tab.setOnClickListener(v -> {
            selectIndex(index);
            if (listener != null) {
                listener.onNavSelected(item, clip);
            }
        });
        bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        items.add(item);
        clips.add(clip);
        tabs.add(tab);
    }

    public final void selectIndex(int index) {
        if (currentIndex >= 0 && currentIndex < tabs.size()) {
            paint(currentIndex, false);
        }
        currentIndex = index;
        if (index >= 0 && index < tabs.size()) {
            paint(index, true);
        }
    }

    public final void paint(int index, boolean selected) {
        LinearLayout tab = (LinearLayout) tabs.get(index);
        NavItem item = items.get(index);
        ((ImageView) tab.getChildAt(0)).setImageResource(selected ? item.icon.selectRes : item.icon.cancelRes);
        ((TextView) tab.getChildAt(1)).setTextColor(selected ? Color.parseColor("#FF4A4A") : Color.parseColor("#666666"));
    }

    public final int indexOf(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    /** Selects the tab of this page type and shows its page. */
    public void select(int type) {
        int index = indexOf(type);
        if (index >= 0) {
            selectIndex(index);
            if (listener != null) {
                listener.onNavSelected(items.get(index), clips.get(index));
            }
        }
    }

    public void deselect(int type) {
        int index = indexOf(type);
        if (index >= 0 && index == currentIndex) {
            paint(index, false);
            currentIndex = -1;
        }
    }

    public boolean hasType(int type) {
        return indexOf(type) >= 0;
    }

    public NavItem getCurrentItem() {
        return currentIndex >= 0 && currentIndex < items.size() ? items.get(currentIndex) : null;
    }

    /** The clips shown in the navigation. */
    public List<ClipMeta> getDefaultClips() {
        List<ClipMeta> result = new ArrayList<>();
        for (ClipMeta clip : clips) {
            if (clip != null) {
                result.add(clip);
            }
        }
        return result;
    }

    public List<ClipMeta> getFixClip() {
        return getDefaultClips();
    }
}
