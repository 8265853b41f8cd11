/*
 * Handles a tap on one tag in the selector in one of two modes chosen by the activity's
 * singleSelect. Multi-select toggles the tag in the shared selectedViews, selectedTagIds and
 * selectedTagNames, allowing three at once; single-select moves one selectedView and tagId between
 * tags. Each branch updates the confirm button's state.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import app.util.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagItemClickListener implements View.OnClickListener {
    /**
     * The tapped tag's data and holder are fixed per listener, while all selection state lives in
     * the activity reached through the adapter.
     */
    final HelpTagSelectorActivity.TagChildAdapter adapter;
    final ClipTagFilterMeta data;
    final HelpTagSelectorActivity.TagChildAdapter.TagChildHolder tagHolder;

    TagItemClickListener(HelpTagSelectorActivity.TagChildAdapter adapter, HelpTagSelectorActivity.TagChildAdapter.TagChildHolder tagHolder, ClipTagFilterMeta data) {
        this.adapter = adapter;
        this.tagHolder = tagHolder;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if(!this.adapter.activity.singleSelect) {
            View selectedView = this.adapter.activity.selectedViews.get(view);
            int tagCount = this.adapter.activity.selectedTagIds.size();
            // Deselecting is checked before the limit, so an already chosen tag can always be
            // turned off even with three selected.
            if(selectedView ==view) {
                this.tagHolder.tagView.setActivated(false);
                this.adapter.activity.selectedTagIds.remove(this.data.getTagId());
                this.adapter.activity.selectedTagNames.remove(this.data.getName());
                this.adapter.activity.selectedViews.remove(view);
                // Confirm stays enabled only while at least one tag remains selected.
                if(this.adapter.activity.selectedTagIds.size() == 0) {
                    this.adapter.activity.updateConfirmState(false);
                } else {
                    this.adapter.activity.updateConfirmState(true);
                }
            } else if(tagCount > 2) {
                // tagCount was read before this tap, so with A, B and C chosen, tapping D gives 3
                // > 2 and only the limit toast appears.
                ToastUtils2.showToast(this.adapter.activity, "最多只能选三个标签");
            } else {
                this.tagHolder.tagView.setActivated(true);
                // Removing before adding keeps a tag from being recorded twice in the lists.
                this.adapter.activity.selectedViews.remove(view);
                this.adapter.activity.selectedTagIds.remove(this.data.getTagId());
                this.adapter.activity.selectedTagNames.remove(this.data.getName());
                this.adapter.activity.selectedViews.put(view, view);
                this.adapter.activity.selectedTagIds.add(this.data.getTagId());
                this.adapter.activity.selectedTagNames.add(this.data.getName());
                this.adapter.activity.updateConfirmState(true);
            }
        } else if(this.adapter.activity.selectedView == null) {
            // With nothing selected yet, the tapped tag becomes the single selection.
            this.adapter.activity.selectedView = this.tagHolder.tagView;
            this.tagHolder.tagView.setActivated(true);
            this.adapter.activity.tagId = this.data.getTagId();
            this.adapter.activity.updateConfirmState(true);
        } else if(this.adapter.activity.selectedView != this.tagHolder.tagView) {
            this.adapter.activity.selectedView.setActivated(false);
            this.tagHolder.tagView.setActivated(true);
            this.adapter.activity.selectedView = this.tagHolder.tagView;
            this.adapter.activity.tagId = this.data.getTagId();
            this.adapter.activity.updateConfirmState(true);
        } else {
            // Tapping the selected tag again clears the selection and disables confirm.
            this.tagHolder.tagView.setActivated(false);
            this.adapter.activity.selectedView = null;
            this.adapter.activity.tagId = "";
            this.adapter.activity.updateConfirmState(false);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
