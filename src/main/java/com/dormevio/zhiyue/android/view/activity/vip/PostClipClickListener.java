/*
 * Opens the clip that a post belongs to when the post is tapped: it looks the clip up by the
 * article's clip id among the app's clips, in the adapter's activity model, and dispatches it
 * through a MenuAction with a NavLauncher on that activity.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;

@NBSInstrumented
public class PostClipClickListener implements View.OnClickListener {
    /**
     * The adapter gives access to the host activity and its model.
     */
    private final PostItemAdapter adapter;
    private final ArticleBvo article;

    public PostClipClickListener(PostItemAdapter adapter, ArticleBvo article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        // This enter call is paired with the exit call at the end of onClick, so the handler's
        // work is timed between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The looked-up clip is passed straight to dispatchClip.
        ClipMeta clip = adapter.activity.model.getAppClips().getClip(article.getClipId());
        // Each tap builds a new MenuAction and NavLauncher on the adapter's activity.
        new MenuAction(adapter.activity.getActivity(), new NavLauncher(adapter.activity.getActivity())).dispatchClip(clip, true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
