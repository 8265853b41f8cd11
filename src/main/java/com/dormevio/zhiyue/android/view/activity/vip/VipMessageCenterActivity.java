/*
 * Builds the screen in code: a tab bar above a frame that stacks three lists, one per entry of
 * TAB_KEYS. The lists go to a MessageTabController, and only one is visible at a time. Which list
 * is visible is the only record of the current tab. selectTab keeps the lists, the tab highlights
 * and the controller's key in step. One VoicePlayerManager is shared with the controller; it is
 * paused in onPause and stopped in onDestroy.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import app.grab.ui.MessageAdapter;
import app.grab.ui.MessageTabController;
import app.util.ToastUtils2;
import app.util.voice.VoicePlayerManager;

/**
 * The user's message center: the messages addressed to the user in three tabs (all, comments,
 * likes), each a list that refreshes on pull and loads more at its end (MessageTabController).
 * source tells where it was opened from; the screen ends with RESULT_OK so that badge counts
 * are refreshed.
 */
public class VipMessageCenterActivity extends ContentScreenActivity {
    static final String EXTRA_SOURCE = "source";
    /**
     * TAB_KEYS, TAB_NAMES, tabs and lists are parallel by index, so index i in each is the same
     * tab. The key at that index is what selectTab passes to switchTab.
     */
    static final String[] TAB_KEYS = {"-1", "3", "10"};
    static final String[] TAB_NAMES = {"全部", "评论", "点赞"};

    private MessageTabController tabController;
    private VoicePlayerManager voicePlayerManager;
    /**
     * Both arrays are sized from TAB_KEYS.length and stay empty until onCreateScreen fills them.
     */
    private final TextView[] tabs = new TextView[TAB_KEYS.length];
    private final LoadMoreListView[] lists = new LoadMoreListView[TAB_KEYS.length];

    /**
     * Starting an activity from a Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or
     * Android throws, so the flag is added only in that case.
     */
    static Intent createIntent(Context context, int source) {
        Intent intent = new Intent(context, VipMessageCenterActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Started with source 0 and not for a result, so the RESULT_OK set in onCreateScreen reaches
     * no caller.
     */
    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity, 0));
    }

    /** Opened for requestCode, which is also where it was opened from. */
    public static void start(Activity activity, int requestCode) {
        // The caller's onActivityResult gets RESULT_OK with this same requestCode.
        activity.startActivityForResult(createIntent(activity, requestCode), requestCode);
    }

    /**
     * Source becomes the request code as well, so the caller is answered under that number.
     */
    public static void open(Activity activity, int source) {
        start(activity, source);
    }

    /**
     * Works from any Context; createIntent adds the new-task flag when the context is not an
     * Activity.
     */
    public static void launch(Context context) {
        context.startActivity(createIntent(context, 0));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("消息中心");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabBar = new LinearLayout(this);
        FrameLayout pages = new FrameLayout(this);
        // Each pass adds a tab of equal width and a full-size list on top of the earlier ones in
        // the frame, so visibility alone decides which list shows.
        for (int i = 0; i < TAB_KEYS.length; i++) {
            final int index = i;
            tabs[i] = new TextView(this);
            tabs[i].setText(TAB_NAMES[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, dp(10), 0, dp(10));
            tabs[i].setOnClickListener(v -> selectTab(index));
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            lists[i] = new LoadMoreListView(this);
            pages.addView(lists[i], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        root.addView(tabBar);
        // Height 0 with weight 1 gives the list area all the height left under the tab bar.
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContent(root);

        voicePlayerManager = new VoicePlayerManager();
        // The lists are passed in TAB_KEYS order. The reply callback does not reply; it shows a
        // toast saying to reply in the original article, with the name appended when it is not
        // null. The last callback reselects the visible tab, which calls switchTab again with the
        // same key.
        tabController = new MessageTabController(ZhiyueApplication.getInstance(), this, "", lists[0], lists[1],
                lists[2], null, loadingView, voicePlayerManager,
                (articleId, id, actualItemId, name) -> ToastUtils2.showToast(this, "请到原文中回复" + (name == null ? "" : name)),
                () -> selectTab(currentTab()));
        // This must follow the controller's creation, because selectTab calls
        // tabController.switchTab.
        selectTab(0);
        // Set before anything else happens, so leaving in any way, back included, returns
        // RESULT_OK to a caller that used start(activity, requestCode).
        setResult(RESULT_OK);
    }

    /**
     * Returns the first visible list, for example 2 after selectTab(2). Falls back to 0 when no
     * list is visible.
     */
    private int currentTab() {
        for (int i = 0; i < lists.length; i++) {
            if (lists[i].getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return 0;
    }

    private void selectTab(int index) {
        // For example, selectTab(1) shows list 1 and gives tab 1 the selected state and full
        // opacity. The other tabs fade to 0.5, their lists are hidden, and then switchTab("3") is
        // called.
        for (int i = 0; i < lists.length; i++) {
            lists[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            tabs[i].setSelected(i == index);
            tabs[i].setAlpha(i == index ? 1f : 0.5f);
        }
        tabController.switchTab(TAB_KEYS[index]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager is only created in onCreateScreen, so it can still be null here.
        if (voicePlayerManager != null) {
            voicePlayerManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (voicePlayerManager != null) {
            voicePlayerManager.stop();
        }
        super.onDestroy();
    }
}
