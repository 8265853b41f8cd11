/*
 * Implements FeedItemMarker; the constructor takes the application and a menu action but keeps no
 * state.
 */
package app.nav.main;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.menu.action.MenuAction;
import app.feed.holder.FeedItemMarker;

public class NavigatorFactory implements FeedItemMarker {

    public NavigatorFactory(final ZhiyueApplication application,
            final MenuAction menuAction) {
    }
}
