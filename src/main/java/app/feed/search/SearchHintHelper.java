package app.feed.search;

import android.widget.TextView;

import app.feed.holder.search.SearchHintManager;

/** The home page's search hint: the same rotating keywords as the square page's. */
public class SearchHintHelper {
    public static final SearchHintHelper instance = new SearchHintHelper();

    public static SearchHintHelper getInstance() {
        return instance;
    }

    public static String getCurrentHint() {
        return SearchHintManager.getCurrentHint();
    }

    public static void refreshHints() {
        SearchHintManager.refreshKeywords();
    }

    public void bindHint(TextView view) {
        SearchHintManager.getInstance().bindHintView(view);
    }
}
