/*
 * Shows a product's messages through CommentListPresenter, which gets the LoadMoreListView and the
 * item id, and posts new ones through the API service from the send button. The presenter is kept
 * in a field so that send can call refresh on it once a post succeeds. The input box and button
 * are added after the list, so they sit below it, while the list's zero height with weight 1 makes
 * it take the remaining space.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import app.order.shop.CommentListPresenter;

/**
 * The messages (comments) left on one product ("itemId"), newest pages loaded as the list
 * scrolls, with a box at the bottom to leave one; the list reloads after a message is sent.
 */
public class OrderCommentsActivity extends ContentScreenActivity {
    public CommentListPresenter presenter;

    public static void start(Activity activity, String itemId) {
        Intent intent = new Intent(activity, OrderCommentsActivity.class);
        intent.putExtra("itemId", itemId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("留言");
        final String itemId = getIntent().getStringExtra("itemId");
        LinearLayout column = setColumnContent();
        LoadMoreListView list = new LoadMoreListView(this);
        column.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        presenter = new CommentListPresenter(this, getLayoutInflater(), titleView, list, itemId, null, null);
        EditText input = addEdit(column, "写留言");
        addButton(column, "发送", v -> send(itemId, input));
    }

    /**
     * Sends the trimmed text. Blank input does nothing, and an anonymous user is sent to log in
     * instead of posting.
     */
    final void send(String itemId, EditText input) {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (zhiyueModel.isUserAnonymous()) {
            VipLoginActivity.start(this);
            return;
        }
        runInBackground(() -> ZhiyueApplication.getInstance().apiService.commentArticle(itemId, text, "", "", false,
                "", "", "", "", "", 0, ""), (error, message) -> {
            // An error, a missing reply or a nonzero code all count as failure. The server's
            // message is shown when it has one, and the text stays in the box.
            if (error != null || message == null || message.getCode() != 0) {
                showToast(message != null && !TextUtils.isEmpty(message.getMessage()) ? message.getMessage()
                        : "留言失败");
                return;
            }
            input.setText("");
            presenter.refresh();
        });
    }
}
