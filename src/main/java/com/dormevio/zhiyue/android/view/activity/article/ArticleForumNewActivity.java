package com.dormevio.zhiyue.android.view.activity.article;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;

import java.util.List;

/**
 * The article screen of a prize post: besides the article it lists the winners that the comment
 * loaders hand over (ForumListener from the comment list, WinnersListener from the post list).
 */
public class ArticleForumNewActivity extends ArticleForumActivity {

    /** Hands the winners of the post to the screen. */
    public interface ForumListener {
        void setList(List<GrabWinnerMeta> winners);
    }

    public interface WinnersListener {
        void onWinnersLoaded(List<GrabWinnerMeta> winners);
    }

    public TextView winnersView;

    public final ForumListener forumListener = this::showWinners;
    public final WinnersListener winnersListener = this::showWinners;

    @Override
    public void bindArticle() {
        super.bindArticle();
        if (winnersView == null && hotCommentsView != null) {
            winnersView = new TextView(this);
            winnersView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) hotCommentsView.getParent();
            parent.addView(winnersView, parent.indexOfChild(hotCommentsView));
        }
        if (article.getCmts() != null) {
            showWinners(article.getCmts().winners);
        }
    }

    /** The winners' names, or nothing when there are none. */
    public void showWinners(List<GrabWinnerMeta> winners) {
        if (winnersView == null) {
            return;
        }
        StringBuilder names = new StringBuilder();
        if (winners != null) {
            for (GrabWinnerMeta winner : winners) {
                names.append(names.length() == 0 ? "中奖：" : "、").append(winner.getName());
            }
        }
        winnersView.setText(names);
        winnersView.setVisibility(names.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
