/*
 * Adapts a list of ClipMeta entries into MenuItemView rows for a MenuView, and turns a row click
 * into a MenuAction call chosen by the clip's column type. The constructor copies the list and
 * picks the first selected row. getView then reuses or creates a row view, and bindItem fills its
 * text, badge and click handling. selectedPosition is shared state: the constructor sets it,
 * bindClickListener reads it to highlight the selected row, and the click handler updates it.
 * setClips refills the list in place, then notifyDataSetChanged swaps in a fresh copy before the
 * list redraws.
 */
package app.feed.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.personal.UserOtherCount;
import com.dormevio.zhiyue.android.view.widget.MenuItemView;
import com.dormevio.zhiyue.android.view.widget.MenuView;

import app.util.StringUtils;
import app.badge.BadgeUpdater;
import app.menu.action.MenuAction;
import app.main.core.base.view.list.style.MenuItemStyle;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    public Context context;
    public List<ClipMeta> clips;
    public ZhiyueApplication app;
    public MenuView menuView;
    public MenuAction clickHandler;
    /**
     * Index of the highlighted row; it starts at 0 and setClips does not recompute it.
     */
    public int selectedPosition = 0;
    public MainMenuController listener;

    public MenuAdapter(Context context, List<ClipMeta> clips, MenuView menuView, MenuAction clickHandler,
                       MainMenuController listener) {
        this.context = context;
        this.clips = copyList(clips);
        // The application context must be the app's own Application subclass, otherwise this cast
        // throws ClassCastException.
        this.app = (ZhiyueApplication) context.getApplicationContext();
        this.menuView = menuView;
        this.clickHandler = clickHandler;
        this.listener = listener;
        // Selects the first clip whose id equals "1001": with ids ["5", "1001", "1001"]
        // selectedPosition becomes 1, and with no match it stays 0.
        for (int i = 0; i < this.clips.size(); ++i) {
            if (StringUtils.nullSafeEquals(this.clips.get(i).getId(), "1001")) {
                selectedPosition = i;
                break;
            }
        }
    }

    public int getCount() {
        return clips.size();
    }

    public Object getItem(int position) {
        return clips.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not follow a clip across setClips.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ClipMeta clip = clips.get(position);

        int columnTypeInt = clip.getColumnType();
        MenuItemStyle style = MenuItemStyle.getStyle(columnTypeInt);
        MenuItemView view = null;

        if (convertView == null) {
            view = createItemView(clip, columnTypeInt);
        } else {
            ClipMeta conTag = (ClipMeta) convertView.getTag();
            int conTagColumn = conTag.getColumnType();
            // A recycled view is dropped in two cases. One is when its tagged clip sits at the
            // selected position, so the view tagged with the selected clip is never rebound to
            // another clip. The other is when its style differs, since the style is fixed when a
            // MenuItemView is built.
            if (clips.indexOf(conTag) == selectedPosition || style != MenuItemStyle.getStyle(conTagColumn)) {
                view = createItemView(clip, columnTypeInt);
            } else {
                view = (MenuItemView) convertView;
                view.setTitle(clip.getName());
                view.setDescription(clip.getDesc());
                view.setTag(clip);
            }
        }

        // Runs on both new and recycled views, so badge, description visibility and click listener
        // are set again for the current clip.
        bindItem(view, clip, position);

        return view;
    }

    public final MenuItemView createItemView(ClipMeta clip, int columnTypeInt) {
        MenuItemView view;
        view = new MenuItemView(context, MenuItemStyle.getStyle(columnTypeInt));
        // getView reads this tag back as a ClipMeta when the view is recycled.
        view.setTag(clip);
        return view;
    }

    public final List<ClipMeta> copyList(List<ClipMeta> clips) {
        if (clips == null)
            return new ArrayList<ClipMeta>(0);

        return new ArrayList<ClipMeta>(clips);
    }

    /**
     * Returns false for anonymous users or when no counts are stored for the user id. Otherwise it
     * is true only when the UserOtherCount built from the mp and contrib new counts reports more
     * than zero contribs.
     */
    public final boolean hasNewContribs() {
        if (app.getZhiyueModel().isUserAnonymous())
            return false;

        AppCounts appCounts = app.getZhiyueModel().getAppCountsManager().getAppCounts(
                app.getZhiyueModel().getUserId());
        if (appCounts == null)
            return false;

        UserOtherCount appCountInfo = new UserOtherCount(
                appCounts.getMpNewCount(), appCounts.getContribNewCount());
        return appCountInfo.getContribs() > 0 ? true : false;
    }

    public final void bindItem(final MenuItemView view, final ClipMeta clip, final int position) {

        bindItemStyle(view, clip);
        view.setTitle(clip.getName());
        String desc = clip.getDesc();
        // A description with no text hides the description area rather than showing it empty.
        if (StringUtils.hasText(desc)) {
            view.showDescription();
            view.setDescription(desc);
        } else {
            view.hideDescription();
        }
        bindClickListener(view, clip, position);
    }

    public final void bindClickListener(final MenuItemView view, final ClipMeta clip, final int position) {

        if (position == selectedPosition) {
            menuView.setSelectedMenu(view);
        }

        final int columnType = clip.getColumnType();
        // Column types 100 and 7 get no click listener here.
        if (columnType != 100 && columnType != 7) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    app.getZhiyueModel().getAppCountsManager();
                    // Types 4, 6, 5 and 1 act on click without moving the highlight or
                    // selectedPosition. Type 1 has no case below, so it reaches the default
                    // branch.
                    if (columnType != 4
                            && columnType != 6
                            && columnType != 5
                            && columnType != 1) {
                        menuView.setSelectedMenu(view);
                        selectedPosition = position;
                    }
                    // Only cases 2 and 3 and the default close the menu (listener.closeMenu())
                    // before opening; the other targets skip it.
                    switch (clip.getColumnType()) {
                        case 2:
                            listener.closeMenu();
                            clickHandler.gotoCardFeed(clip, true);
                            break;
                        case 3:
                            listener.closeMenu();
                            clickHandler.gotoMyLike(clip, true);
                            break;
                        case 4:
                            clickHandler.gotoContribs(clip, hasNewContribs());
                            break;
                        case 5:
                            clickHandler.openSearch();
                            break;
                        case 6:
                            clickHandler.openChatting(null);
                            break;
                        case 10:
                            clickHandler.openPublish();
                            break;
                        case 17:
                            clickHandler.gotoOrderEdit();
                            break;
                        case 19:
                            clickHandler.gotoSpCats(clip.getItemId(), clip.getName());
                            break;
                        case 20:
                            clickHandler.dispatchClip(clip, true);
                            break;
                        default:
                            listener.closeMenu();
                            clickHandler.onClipClicked(clip, true);
                            break;
                    }
                }
            });
        }
    }

    public final void bindItemStyle(MenuItemView view, ClipMeta clip) {
        BadgeUpdater.updateClipBadge(context, view, clip);
    }

    /**
     * Only acts when the list already exists, which the constructor guarantees; a null argument
     * leaves the adapter empty.
     */
    public void setClips(List<ClipMeta> clips) {
        if (this.clips != null) {
            this.clips.clear();
            if (clips != null) {
                this.clips.addAll(clips);
            } else {
                this.clips.addAll(new ArrayList<ClipMeta>());
            }
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        // Each notify replaces clips with a new copy, so a caller still holding the previous list
        // object no longer shares it with the adapter.
        clips = copyList(clips);
        super.notifyDataSetChanged();
    }

}
