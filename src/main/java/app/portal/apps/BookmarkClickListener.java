/*
 * Toggles an app's bookmark when its star button is clicked. The app comes from the button's tag
 * set by AppListAdapter.bindView. The callback is told first, then PortalAppsManager is updated,
 * and the star drawable is swapped in place without rebinding the row. Instrumentation enter and
 * exit calls wrap the click.
 */
package app.portal.apps;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.dormevio.zhiyue.android.model.manager.PortalAppsManager;
import com.dormevio.zhiyue.android.model.meta.app.AppInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 收藏开关点击监听器
 */
@NBSInstrumented
public class BookmarkClickListener implements View.OnClickListener {

    public final PortalAppsManager manager;

    public final Context context;

    public final BookmarkListener listener;

    public interface BookmarkListener {
        void onBookmarked(AppInfo app);

        void onUnbookmarked(AppInfo app);
    }

    public BookmarkClickListener(BookmarkListener listener, Context context,
                          PortalAppsManager manager) {
        this.listener = listener;
        this.context = context;
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // The view must be the star ImageButton carrying an AppInfo tag; any other view fails
        // these casts.
        ImageButton star = (ImageButton) v;
        AppInfo app = (AppInfo) v.getTag();
        // The current marked flag picks the direction, so the listener sees the state from before
        // the manager changes it.
        if (app.isMarked()) {
            if (listener != null) {
                listener.onUnbookmarked(app);
            }

            manager.unBookmark(app);
            star.setImageDrawable(StarIcons.getStar(context));
        } else {
            if (listener != null) {
                listener.onBookmarked(app);
            }

            manager.bookmark(app);
            star.setImageDrawable(StarIcons.getActiveStar(context));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
