package app.feed.holder.search;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.DefaultKeyword;
import com.orhanobut.hawk.Hawk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The search bar's hint: the default keywords the server suggests (kept in Hawk under
 * "DefaultKeyWord") shown one after another every few seconds. The keyword shown is what a tap on
 * the bar searches for.
 */
public class SearchHintManager {
    public static final String KEY_KEYWORDS = "DefaultKeyWord";
    public static final long SWITCH_INTERVAL_MS = 3000;

    public static final SearchHintManager instance = new SearchHintManager();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<String> keywords = new ArrayList<>();
    public WeakReference<TextView> hintView;
    public int index = 0;
    public boolean loaded = false;

    public final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            if (keywords.size() > 1) {
                index = (index + 1) % keywords.size();
                show();
            }
            handler.postDelayed(this, SWITCH_INTERVAL_MS);
        }
    };

    public static SearchHintManager getInstance() {
        return instance;
    }

    /** The keyword shown now; "" when there is none. */
    public static String getCurrentHint() {
        return instance.current();
    }

    /** Reads the keywords again (after the server sent new ones). */
    public static void refreshKeywords() {
        instance.load();
        instance.show();
    }

    public static void refreshHints() {
        refreshKeywords();
    }

    public synchronized String current() {
        if (!loaded) {
            load();
        }
        return keywords.isEmpty() ? "" : keywords.get(index % keywords.size());
    }

    public synchronized void load() {
        keywords.clear();
        List<DefaultKeyword.ResultDTO.KwListDTO> stored = null;
        try {
            stored = Hawk.get(KEY_KEYWORDS, null);
        } catch (RuntimeException e) {
            stored = null;
        }
        if (stored != null) {
            for (DefaultKeyword.ResultDTO.KwListDTO kw : stored) {
                if (kw != null && kw.getKw() != null && kw.getKw().length() > 0) {
                    keywords.add(kw.getKw());
                }
            }
        }
        index = 0;
        loaded = true;
    }

    public void show() {
        TextView view = hintView == null ? null : hintView.get();
        String hint = current();
        if (view != null) {
            view.setText(hint);
        }
    }

    /** Shows the keywords in this view, switching them every few seconds. */
    public void bindHintView(TextView view) {
        hintView = new WeakReference<>(view);
        handler.removeCallbacks(switcher);
        show();
        handler.postDelayed(switcher, SWITCH_INTERVAL_MS);
    }

    public void bindSearchView(TextView view) {
        bindHintView(view);
    }
}
