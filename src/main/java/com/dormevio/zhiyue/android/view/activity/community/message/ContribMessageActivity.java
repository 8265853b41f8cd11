/*
 * Hosts the contribution message list. onCreateScreen builds a LoadMoreListView and hands it,
 * along with the model, the image manager and a click listener, to ContribMessageListController,
 * which fills it. The loadOnCreate extra set in start is read back here. Both click paths end in
 * openPost, which turns the post into an article and opens it.
 */
package com.dormevio.zhiyue.android.view.activity.community.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ContribBvo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribItem;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import app.community.message.ContribMessageListController;
import app.userhome.ArticleOpener;

/**
 * The messages about the user's contributions (comments, replies, likes). A tap opens the post
 * the message is about. "loadOnCreate" fetches from the server at once instead of showing what is
 * cached first.
 */
public class ContribMessageActivity extends ContentScreenActivity {

    public static void start(Activity activity) {
        // Passes false, so the list first shows what is cached.
        start(activity, false);
    }

    public static void start(Activity activity, boolean loadOnCreate) {
        Intent intent = new Intent(activity, ContribMessageActivity.class);
        intent.putExtra("loadOnCreate", loadOnCreate);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("消息");
        LoadMoreListView listView = new LoadMoreListView(this);
        setContent(listView);
        // A single message opens its own post. A grouped row opens its group's post, or passes
        // null when the holder has no group, which openPost ignores.
        ContribMessageClickListener clickListener = new ContribMessageClickListener(
                (context, message) -> openPost(message.getPost()),
                (context, holder) -> openPost(holder.getGroup() == null ? null : holder.getGroup().getPost()));
        new ContribMessageListController(this, getIntent().getBooleanExtra("loadOnCreate", false), listView, null,
                zhiyueModel, ZhiyueApplication.getInstance().getImageRequestManager(), clickListener);
    }

    final void openPost(ContribBvo post) {
        if (post == null) {
            return;
        }
        // Builds a ContribItem from the post with its author's name and avatar, using empty
        // strings when the post has no user, then converts it to an Article for the opener.
        Article article = ContribItem.build(post, "", post.getUser() == null ? "" : post.getUser().getName(), 0, 0,
                "", post.getUser() == null ? "" : post.getUser().getAvatar(), 0, 0).toArticle();
        // The article's title is set from the post after conversion, so the opened article carries
        // the post's title.
        article.title = post.getTitle();
        ArticleOpener.open(this, post.getTitle(), new CardMetaAtom(post.getId(), article, null, 0),
                true, true, false, true, false, false, 0, 0);
    }
}
