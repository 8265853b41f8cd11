/*
 * Shows the comments of one contribution and lets a signed-in user add one. The first comments
 * come from the intent extra "comments" and pass through show, which refills both the comment list
 * and the adapter and then sizes the list to its rows, since it sits in the base class's scrolling
 * column. send posts the text in the background; on success it marks the result OK and reload
 * fetches the first page again, which passes through show once more.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one contribution (ArticleCommentActivityLauncher's extras: the comments shown
 * first, itemId, articleId, blocked). Unless commenting is blocked, a comment can be written at
 * the bottom; once sent, the comments are loaded again.
 */
public class CommentActivity extends ContentScreenActivity {
    /**
     * Sent as a string; reload always asks for page "0", so after a send only the first page is
     * fetched again.
     */
    private static final String PAGE_SIZE = "20";

    private final List<ArticleComment> comments = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("评论");
        LinearLayout column = setColumnContent();
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        column.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = list;
        // Only a List extra is shown; a missing extra or any other type leaves the list empty.
        Object first = getIntent().getSerializableExtra("comments");
        if (first instanceof List) {
            show((List<ArticleComment>) first);
        }
        // The input and send button are added only when "blocked" is not true.
        if (!getIntent().getBooleanExtra("blocked", false)) {
            EditText input = addEdit(column, "写评论");
            addButton(column, "发送", v -> send(input));
        }
    }

    /**
     * Both lists are cleared first, so each call replaces the rows; null means no comments.
     */
    final void show(List<ArticleComment> items) {
        comments.clear();
        adapter.clear();
        if (items != null) {
            comments.addAll(items);
        }
        for (ArticleComment comment : comments) {
            adapter.add(comment.getUserName() + "：" + comment.getText());
        }
        adapter.notifyDataSetChanged();
        fitListHeight();
    }

    private void fitListHeight() {
        if (listView == null) {
            return;
        }
        View column = (View) listView.getParent();
        // Before layout the list's width is 0, so the screen width minus the column's side padding
        // stands in for it.
        int width = listView.getWidth() > 0 ? listView.getWidth()
                : getResources().getDisplayMetrics().widthPixels - column.getPaddingLeft() - column.getPaddingRight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int height = 0;
        // Each row is measured at that width with unbounded height; three rows of 48px with 1px
        // dividers give 3*48 + 2*1 = 146px, so every row shows and the column does the scrolling.
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            height += item.getMeasuredHeight();
        }
        height += listView.getDividerHeight() * Math.max(0, count - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }

    final void send(EditText input) {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // An anonymous user is sent to sign in and the typed text stays in the field.
        if (zhiyueModel.isUserAnonymous()) {
            VipLoginActivity.start(this);
            return;
        }
        final String itemId = getIntent().getStringExtra("itemId");
        final String articleId = getIntent().getStringExtra("articleId");
        runInBackground(() -> ZhiyueApplication.getInstance().apiService.commentArticle(itemId, text, "", "", false,
                "", "", "", "", "", 0, ""), (error, message) -> {
            // A thrown error, a missing reply or a nonzero code all count as failure; the server's
            // message is shown when it has one.
            if (error != null || message == null || message.getCode() != 0) {
                showToast(message != null && !TextUtils.isEmpty(message.getMessage()) ? message.getMessage()
                        : "评论失败");
                return;
            }
            input.setText("");
            // RESULT_OK tells the caller that a comment was added.
            setResult(RESULT_OK);
            reload(articleId);
        });
    }

    final void reload(String articleId) {
        runInBackground(() -> ZhiyueApplication.getInstance().apiService.fetchComments(articleId, "0", PAGE_SIZE),
                (error, page) -> {
                    // On a failed fetch the comments already shown stay.
                    if (error == null && page != null && page.getItems() != null) {
                        show(ArticleBuilder.transform(page.getItems()));
                    }
                });
    }
}
