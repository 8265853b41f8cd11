/*
 * Handles a tap on a row's source label: it looks the clip up by id in the model's app clips, then
 * passes it, with true, to a MenuAction built on the host activity and a NavLauncher.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.nav.main.NavLauncher;
import app.menu.action.MenuAction;

@NBSInstrumented
class ClipClickListener implements View.OnClickListener {
    private final CommentAdapter adapter;

    /**
     * The adapter creates this listener only when the clip id has text.
     */
    private final String clipId;

    public ClipClickListener(CommentAdapter adapter, String clipId) {
        this.adapter = adapter;
        this.clipId = clipId;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ClipMeta clip = adapter.activity.model.getAppClips().getClip(clipId);
        MenuAction menuAction = new MenuAction(adapter.activity.getActivity(), new NavLauncher(
                adapter.activity.getActivity()));
        menuAction.onClipClicked(clip, true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
