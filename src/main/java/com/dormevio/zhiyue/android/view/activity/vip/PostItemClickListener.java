/*
 * Handles a tap on one bound post row, acting on the article and list position captured when the
 * row was bound. In open mode it opens the article through the adapter and commits a
 * view-statistics stamp. In pick mode it fills the activity's draft, records this row as the only
 * selected position, and makes the list controller refresh so the highlight can move.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.StringUtils;
import app.comment.GenericListController;

@NBSInstrumented
public class PostItemClickListener implements View.OnClickListener {

    private final PostItemAdapter adapter;
    private final ArticleBvo article;
    private final GenericListController.ItemPosition position;

    public PostItemClickListener(PostItemAdapter adapter, ArticleBvo article, GenericListController.ItemPosition position) {
        this.adapter = adapter;
        this.article = article;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if((adapter.activity.enterFlag & 1) != 0){
            adapter.showArticle(article,false);
            /* 统计代码 */
            ViewArticleCommiter.OtherEntry visitEntry;
            // The statistics entry depends on whether the listed user is the signed-in user.
            if (StringUtils.nullSafeEquals(adapter.activity.userId, adapter.activity.model.getUserId())) {
                visitEntry = ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER;
            } else {
                visitEntry = ViewArticleCommiter.OtherEntry.USER_CONTRIB;
            }
            // The stamp carries the item id, the row position and the article's clip id.
            StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(visitEntry, article.getItemId(), position.getPosition(), ViewArticleCommiter.getArticleClipId(article)));
        }else {
            // fillDraft overwrites any earlier pick, and clear-then-put keeps exactly one selected
            // position.
            adapter.activity.fillDraft(article);
            adapter.activity.selectedPositions.clear();
            adapter.activity.selectedPositions.put(position.getPosition(), true);
            // The refresh makes PostItemAdapter bind rows again, and with bit 2 set the highlight
            // moves to the new pick.
            adapter.activity.adapter.notifyChanged();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
