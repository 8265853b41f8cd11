package com.dormevio.zhiyue.android.view.ayncio;

import app.task.QueryTask;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.task.ImageUploadTask2;

/**
 * Reports user clicks (buttons, calls, chats, sorts, entries) and the outcome of handling a push
 * message: each builds a ParamList and posts it through the model's click commit, off the main
 * thread. A callback, when given, gets the server's answer.
 */
public class UserClickCommiter {

    /** The server's answer to one commit. */
    public interface ClickCallback {
        void handle(Exception e, ActionMessage message);
    }

    /** How the app handled a received push message. */
    public enum MessageProcessResult {
        ARTICLE_GET_FAIL, ARTICLE_WRONG_ID, BAN_OK, FAIL_PARSE_MESSAGE, IGNORED_FOR_INUSE,
        IGNORED_FOR_MESSAGE_NULL, IGNORED_NOT_NEED_NOTIFY, IGNORED_NOT_NEED_NOTIFY_NIGHT, IGNORED_WRONG_TYPE,
        NOTIFICATION, NOTIFICATION_INAPP, NOTIFICATION_NIGHT, PROCESSED_OK_ON_NEW_MESSAGE, PROCESSED_OK_WAKE_CHECKER;

        public String getValue() {
            return name().toLowerCase();
        }
    }

    /** The sort picked for a list of articles. */
    public enum CallArticelIdType {
        NEW, NEAR, TIMES;

        public String getValue() {
            return name().toLowerCase();
        }
    }

    private final ZhiyueApplication application;

    public UserClickCommiter(ZhiyueApplication application) {
        this.application = application;
    }

    private void send(final ParamList params, final QueryTask.QueryCallback<ActionMessage> callback) {
        final ZhiyueModel model = application == null ? null : application.getZhiyueModel();
        if (model == null) {
            return;
        }
        new QueryTask<ActionMessage>() {
            @Override
            public void query(Result result) throws Exception {
                Object answer = model.userClickCommit(params);
                if (answer instanceof ActionMessage) {
                    result.result = (ActionMessage) answer;
                }
            }
        }.setCallback(callback).execute();
    }

    private void send(ParamList params, final ClickCallback callback) {
        send(params, callback == null ? null : new QueryTask.QueryCallback<ActionMessage>() {
            @Override
            public void handle(Exception e, ActionMessage result, int count) {
                callback.handle(e, result);
            }
        });
    }

    private static ParamList click(String type, String clickType, String entry, String entryId, String[] extras) {
        ParamList params = new ParamList();
        params.setType(type);
        params.setClickType(clickType);
        params.setEntry(entry);
        params.setEntryId(entryId);
        if (extras != null && extras.length > 0) {
            params.setSubEntry(TextUtils.join(",", extras));
        }
        return params;
    }

    /** A click of kind type (clickType) in entry on the item entryId. */
    public void commit(String type, String clickType, String entry, String entryId, String... extras) {
        send(click(type, clickType, entry, entryId, extras), (ClickCallback) null);
    }

    /** The same click, reporting the answer to an upload-style callback. */
    public void commit(String type, String clickType, String entry, String entryId, String extra,
                       QueryTask.QueryCallback<ActionMessage> callback) {
        send(click(type, clickType, entry, entryId, new String[]{extra}), callback);
    }

    public void commitClick(String type, String clickType, String entry, String entryId, String... extras) {
        commit(type, clickType, entry, entryId, extras);
    }

    /** A button shown (not clicked). */
    public void commitShow(String type, String clickType, String entry, String entryId, String... extras) {
        ParamList params = click(type, clickType, entry, entryId, extras);
        params.setShow("1");
        send(params, (ClickCallback) null);
    }

    /** A click of kind type on the item entryId. */
    public void commitClick(String type, String entryId) {
        send(click(type, null, null, entryId, null), (ClickCallback) null);
    }

    /** A look at a user's page. */
    public void commit(String userId, ClickCallback callback) {
        send(click("user", null, null, userId, null), callback);
    }

    /** The start of a private chat with the user. */
    public void commitChatClick(String userId, ClickCallback callback) {
        send(click("chat", null, null, userId, null), callback);
    }

    /** A call to the number tel shown on the item. */
    public void commit(String tel, String itemId, ClickCallback callback) {
        ParamList params = click("call", null, null, itemId, new String[]{tel});
        params.setNum(1);
        send(params, callback);
    }

    public void commitCall(String tel, String itemId, String clipId, Object item, ClickCallback callback) {
        ParamList params = click("call", null, null, itemId, new String[]{tel});
        params.setNum(1);
        params.setClipId(clipId);
        send(params, callback);
    }

    public void commitCallClick(String tel, String itemId, String viewType, String clipId, String showMode) {
        ParamList params = click("call", showMode, null, itemId, new String[]{tel});
        params.setNum(1);
        params.setClipId(clipId);
        params.setViewType(viewType);
        send(params, (ClickCallback) null);
    }

    public void commitPhoneClick(String tel, String itemId, String viewType, String clipId, String entry) {
        ParamList params = click("call", null, entry, itemId, new String[]{tel});
        params.setNum(1);
        params.setClipId(clipId);
        params.setViewType(viewType);
        send(params, (ClickCallback) null);
    }

    public void commitSortClick(CallArticelIdType type) {
        send(click("sort", type.getValue(), null, null, null), (ClickCallback) null);
    }

    /** How a push message (id: its kind and item) was handled. */
    public void commitResult(String id, String message, MessageProcessResult result) {
        ParamList params = click("pushResult", result.getValue(), null, id, null);
        params.setEi(message);
        send(params, (ClickCallback) null);
    }

    public void commitPostEntry(String entry, String clipId) {
        ParamList params = click("postEntry", null, entry, null, null);
        params.setClipId(clipId);
        send(params, (ClickCallback) null);
    }

    public void commitStorageEntry(String entry, String clipId) {
        ParamList params = click("storageEntry", null, entry, null, null);
        params.setClipId(clipId);
        send(params, (ClickCallback) null);
    }

    /** A step of the phone login: the page, the login state, the phone and how it ended. */
    public void commitLoginAction(String pageTag, String loginState, String phone, String action) {
        send(click("login", action, pageTag, phone, new String[]{loginState}), (ClickCallback) null);
    }
}
