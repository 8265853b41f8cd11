/*
 * Shows the action menu of a community post and carries out the chosen action. show uses isOwnPost
 * to offer either a single delete entry or a report entry and a hide entry. delete calls the
 * server on a new thread and posts the outcome back to the main thread, where either the delete
 * callback runs or an error toast appears. Both paths read the same fields, which are fixed at
 * construction.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.contrib.CommunityItem;
import com.dormevio.zhiyue.android.view.activity.InformActivity;

/**
 * The "more" menu of a community post. The author may delete it; anyone else may report it or
 * hide the author's posts from the lists.
 */
public class MoreDialog {

    /** Told when the posts of a user are to leave the lists. */
    public interface ContribRemoveCallback {
        /**
         * onRemove forwards to onRemoveContrib, so an implementer may override either one. Without
         * an override, nothing happens.
         */
        default void onRemove(String userId) {
            onRemoveContrib(userId);
        }

        default void onRemoveContrib(String userId) {
        }
    }

    public final Context context;
    public final ZhiyueModel model;
    public final CommunityItem item;
    public final CommunityItemView.ItemDeleteCallback deleteCallback;
    public final ContribRemoveCallback removeCallback;
    public final String ownerUserId;

    public MoreDialog(Context context, ZhiyueModel model, CommunityItem item,
                      CommunityItemView.ItemDeleteCallback deleteCallback, ContribRemoveCallback removeCallback,
                      String ownerUserId) {
        this.context = context;
        this.model = model;
        this.item = item;
        this.deleteCallback = deleteCallback;
        this.removeCallback = removeCallback;
        this.ownerUserId = ownerUserId;
    }

    /**
     * A post counts as the user's own only when ownerUserId is non-empty and equals the model's
     * current user id. An empty owner id therefore hides the delete entry.
     */
    public boolean isOwnPost() {
        return !TextUtils.isEmpty(ownerUserId) && ownerUserId.equals(model.getUserId());
    }

    public void show() {
        if (isOwnPost()) {
            new AlertDialog.Builder(context).setItems(new String[]{"删除"}, (dialog, which) -> delete()).show();
        } else {
            new AlertDialog.Builder(context).setItems(new String[]{"举报", "不看他的帖子"}, (dialog, which) -> {
                // which is the index of the tapped entry: 0 is the report entry and 1 is the hide
                // entry.
                if (which == 0) {
                    // The report screen is started from an Activity, so with any other context the
                    // tap does nothing.
                    if (context instanceof Activity) {
                        InformActivity.start((Activity) context, item.getId(), 1);
                    }
                } else if (removeCallback != null && !TextUtils.isEmpty(ownerUserId)) {
                    removeCallback.onRemove(ownerUserId);
                }
            }).show();
        }
    }

    /** Deletes the post on the server; the list drops it once the server agrees. */
    final void delete() {
        // The handler is tied to the main looper before the worker starts, so the result can be
        // handled on the UI thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ActionMessage result;
            try {
                // The network call runs off the main thread. Any exception becomes a null result,
                // which is then reported as a failure.
                result = ZhiyueApplication.getInstance().apiService.deleteById(item.getId());
            } catch (Exception e) {
                result = null;
            }
            final ActionMessage message = result;
            main.post(() -> {
                // Only a non-null message with code 0 counts as success. Otherwise the toast shows
                // the server's message, or the default failure text when that message is empty.
                if (message != null && message.getCode() == 0) {
                    if (deleteCallback != null) {
                        deleteCallback.onDelete(item);
                    }
                } else {
                    Toast.makeText(context, message != null && !TextUtils.isEmpty(message.getMessage())
                            ? message.getMessage() : "删除失败", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }
}
