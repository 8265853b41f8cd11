/*
 * Base for screens built in code: onCreate assembles a header row (back arrow, title, a hidden
 * loading indicator and a hidden right-hand action) above a content area that takes the remaining
 * height, sets it as the content view and only then calls onCreateScreen, so subclasses find every
 * view in place. Subclasses fill the area through setContent or the column, list and tab helpers,
 * and add rows with addText, addEdit and addButton. runInBackground runs work on a shared pool and
 * posts the outcome to the main thread, dropping it once the screen is destroyed or finishing.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the plain screens built in code: a header (back, title, an optional action at the
 * right) over a content area, with a loading indicator, and background work that reports back on
 * the main thread while the screen is alive.
 */
public abstract class ContentScreenActivity extends ZhiyueSlideActivity {
    /**
     * One cached pool shared by every screen of this class and its subclasses; work from a closed
     * screen keeps running, only its reply is dropped.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    /**
     * Posts results back to the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ZhiyueModel zhiyueModel;
    protected LinearLayout screenRoot;
    protected TextView backView;
    protected FrameLayout contentArea;
    protected TextView titleView;
    protected TextView actionView;
    protected ProgressBar loadingView;
    /**
     * Set in onDestroy and read on the main thread before a result is delivered.
     */
    private boolean destroyed;

    /** Work done off the main thread. */
    public interface Work<T> {
        T run() throws Exception;
    }

    /** What happens with the work's result (or its error) on the main thread. */
    public interface Done<T> {
        void done(Exception error, T result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the views are built, so subclasses can use zhiyueModel from onCreateScreen
        // on.
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        screenRoot = new LinearLayout(this);
        screenRoot.setOrientation(LinearLayout.VERTICAL);
        screenRoot.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // dp(12) scales with density: at density 3.0 this is 36px of padding.
        int pad = dp(12);
        header.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        back.setText("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        back.setPadding(0, 0, pad, 0);
        back.setOnClickListener(v -> onBackPressed());
        header.addView(back);
        backView = back;
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the title take the space the arrow, indicator and action
        // leave, ellipsized at the end.
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        header.addView(loadingView, new LinearLayout.LayoutParams(dp(20), dp(20)));
        actionView = new TextView(this);
        actionView.setPadding(pad, 0, 0, 0);
        actionView.setVisibility(View.GONE);
        header.addView(actionView);
        screenRoot.addView(header);
        contentArea = new FrameLayout(this);
        // Zero height with weight 1 gives the content area all the height below the header.
        screenRoot.addView(contentArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.onCreate(savedInstanceState);
        setContentView(screenRoot);
        // Called last, after setContentView, so the header and contentArea already exist.
        onCreateScreen(savedInstanceState);
    }

    /** Builds the screen's content (after the header is in place). */
    protected abstract void onCreateScreen(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void setHeaderTitle(String title) {
        titleView.setText(title);
        // Also sets the activity's own title.
        setTitle(title);
    }

    /** Shows an action at the header's right. */
    protected void setHeaderAction(String text, View.OnClickListener listener) {
        actionView.setText(text);
        actionView.setOnClickListener(listener);
        actionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void addLoadingShade(boolean loading) {
        // One indicator serves every task: each finished task hides it, even if another is still
        // running.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** Runs work in the background; done runs on the main thread unless the screen is gone. */
    protected <T> void runInBackground(final Work<T> work, final Done<T> done) {
        addLoadingShade(true);
        WORKER.execute(() -> {
            T result = null;
            Exception error = null;
            // Any Exception from work becomes error with a null result, so done never sees a
            // throw.
            try {
                result = work.run();
            } catch (Exception e) {
                error = e;
            }
            final T r = result;
            final Exception e = error;
            mainHandler.post(() -> {
                // After destroy or while finishing the reply is dropped and the indicator is left
                // as it is.
                if (destroyed || isFinishing()) {
                    return;
                }
                addLoadingShade(false);
                done.done(e, r);
            });
        });
    }

    /** Puts a view in the content area, replacing what was there. */
    protected void setContent(View view) {
        // Earlier content is removed first, so each call replaces the screen body.
        contentArea.removeAllViews();
        contentArea.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A scrolling column as the content, for forms and details. */
    protected LinearLayout setColumnContent() {
        ScrollView scroll = new ScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        column.setPadding(pad, pad, pad, pad);
        // The column sits in a ScrollView, so a long form scrolls as a whole.
        scroll.addView(column);
        setContent(scroll);
        return column;
    }

    /** A list as the content, with a text shown while it is empty. */
    protected ListView setListContent(String emptyText) {
        FrameLayout frame = new FrameLayout(this);
        ListView list = new ListView(this);
        frame.addView(list);
        TextView empty = new TextView(this);
        empty.setText(emptyText);
        empty.setGravity(Gravity.CENTER);
        frame.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The ListView shows this text in place of itself while its adapter is empty.
        list.setEmptyView(empty);
        setContent(frame);
        return list;
    }

    /** Tabs over pages that are fragments; the first is shown. */
    protected void setTabbedFragments(String[] names, final androidx.fragment.app.Fragment[] pages) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView[] tabs = new TextView[names.length];
        final FrameLayout frame = new FrameLayout(this);
        // A generated id lets the fragment manager find the frame as the container.
        frame.setId(View.generateViewId());
        // With a single name there is no tab bar; names and pages need at least one entry, and
        // pages at least as many as names.
        if (names.length > 1) {
            LinearLayout bar = new LinearLayout(this);
            for (int i = 0; i < names.length; i++) {
                final int index = i;
                tabs[i] = new TextView(this);
                tabs[i].setText(names[i]);
                tabs[i].setGravity(Gravity.CENTER);
                tabs[i].setPadding(0, dp(10), 0, dp(10));
                tabs[i].setOnClickListener(v -> {
                    for (int j = 0; j < tabs.length; j++) {
                        // The chosen tab is shown at full opacity, the others at half.
                        tabs[j].setAlpha(j == index ? 1f : 0.5f);
                    }
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), pages[index]).commit();
                });
                bar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(bar);
        }
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContent(root);
        if (names.length > 1) {
            // Clicking the first tab both sets the opacities and shows its page.
            tabs[0].performClick();
        } else {
            getSupportFragmentManager().beginTransaction().replace(frame.getId(), pages[0]).commit();
        }
    }

    protected TextView addText(LinearLayout column, CharSequence text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(0, dp(6), 0, dp(6));
        column.addView(view);
        return view;
    }

    protected EditText addEdit(LinearLayout column, String hint) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        column.addView(edit);
        return edit;
    }

    protected Button addButton(LinearLayout column, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        column.addView(button);
        return button;
    }

    protected int dp(float value) {
        // Rounds to the nearest pixel: 12dp at density 2.75 is 33px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
