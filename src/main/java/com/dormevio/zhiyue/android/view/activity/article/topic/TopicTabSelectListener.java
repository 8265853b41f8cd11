/*
 * Switches the topic list to a tab's sort by mapping the tab index to a sort key, recording the
 * channel name, replacing the sticky TopicSortEvent, resetting the load state, then updating the
 * header and selection and logging exposure.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.event.TopicSortEvent;

import io.rong.eventbus.EventBus;

class TopicTabSelectListener implements HorizontalScrollWidthListTagView.OnTagSelectListener {
    final TopicMainActivityController controller;

    TopicTabSelectListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onTagSelected(final int index, final String name) {

        // The sort must change before any new load, because TopicListLoadCallback drops results
        // whose sort key differs from controller.sort.
        controller.sort = TopicMainActivityController.tabIndexToSort.get(index);
        controller.currentChannel = name;

        // 更换sort后将粘性事件删除
        EventBus.getDefault().removeStickyEvent(TopicSortEvent.class);
        EventBus.getDefault().postSticky(new TopicSortEvent(controller.sort));

        // Resetting the load state before selectTab starts the new tab from a clean paging state.
        controller.feedAdapter.resetLoadState();
        controller.showHeadByTab();
        controller.selectTab(index);
        controller.logTabExposure(name, index + "");
    }
}
