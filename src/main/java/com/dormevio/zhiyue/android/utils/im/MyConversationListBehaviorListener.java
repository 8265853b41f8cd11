/*
 * Handles taps and long presses on rows of the Rong conversation list, adding analytics for each
 * hosting activity and some special navigation. onConversationClick logs the click according to
 * the activity type. It returns true, consuming the tap, when the target user has an mp link or
 * the last message is a dating like-me message, and false otherwise so the list opens the chat
 * normally. onConversationLongClick always consumes the press and shows a removal dialog. On
 * confirmation, it resets the cached unread count of a matching MpGroupsItem, removes the
 * conversation and reports the deletion. Portrait clicks are not handled here.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.im.custom.CustomizeDatingLikeMeSuperMessage;
import com.dormevio.zhiyue.android.view.activity.dating.DatingMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraLikeListActivity;
import com.dormevio.zhiyue.android.view.activity.neighbor.FilterConversationListActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.AppLogger;
import app.util.StringUtils;
import app.interaction.ui.RemoveConversationDialog;
import app.task.UserActionLogger;
import app.task.ImageUploadTask2;
import app.comment.LinkJumper;
import app.interaction.ui.MessageListEventReporter;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Map;

@NBSInstrumented
public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {

    public static final String TAG = "MyConversationListBehaviorListener";

    /**
     * Logs a click only when groupId names a non-null entry in the model's MpGroupsItem map;
     * otherwise nothing is sent. The entry's column type becomes the data type, falling back to
     * other when it has no text. page and ce come from the caller.
     */
    private void clickEvent(String groupId, String page, String ce) {
        Map<String, MpGroupsItem> map = ZhiyueApplication.getInstance().getZhiyueModel().getMpGroupsItemMap();

        if (null != map && map.containsKey(groupId)) {
            MpGroupsItem mpgi = map.get(groupId);
            if (null != mpgi) {
                EiSourceBean eiSourceBean = new EiSourceBean();
                eiSourceBean.setPage(page);
                eiSourceBean.setCe(ce);

                EiDataBean eiDataBean = new EiDataBean();
                eiDataBean.setType(StringUtils.hasText(mpgi.getColumnType()) ? mpgi.getColumnType() : "other");

                EventInfoBean eventInfoBean = new EventInfoBean();
                eventInfoBean.setD(eiDataBean);
                eventInfoBean.setS(eiSourceBean);
                eventInfoBean.setT("900034");
                // The event is serialized to JSON through the instrumented Gson call and committed
                // with fixed type codes.
                Gson gson = new Gson();
                new UserActionLogger().commitOriginLogWithType("1", "10019",
                        NBSGsonInstrumentation.toJson(gson, eventInfoBean));
            }
        }
    }

    @Override
    public boolean onConversationClick(final Context context, View view, final UIConversation uiConversation) {
        try {
            StatisticalUtil.logConversationClick(uiConversation.getConversationTargetId(), "msgList");
            // Each hosting activity gets its own logging. The job screen logs a resume or company
            // click, while the message tab and the filtered list log through clickEvent with their
            // own page names.
            if (context instanceof WelvivoMainActivity) {
                User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
                // An occupation of 2 logs the element as CORP; any other value logs it as RESUME.
                String ExposureElementType = user.getOccupation() == 2 ? UserActionLogger.ElementType2.CORP :
                        UserActionLogger.ElementType2.RESUME;
                new UserActionLogger().commitClickLog(UserActionLogger.ModuleType.NEWJOB, "",
                        ExposureElementType, UserActionLogger.PositionType.CHAT, user.getId(),
                        UserActionLogger.ViewType.CLICK_MSG, UserActionLogger.ClickType.MSG_LIST,
                        uiConversation.getConversationTargetId());
            } else if (context instanceof FixNavActivity) {
                clickEvent(uiConversation.getConversationTargetId(), "messagetabpage", "messagelist");
            } else if (context instanceof FilterConversationListActivity) {
                FilterConversationListActivity act = (FilterConversationListActivity) context;
                // The filtered list activity supplies its own page and click event names.
                clickEvent(uiConversation.getConversationTargetId(), act.messageType, act.messageClickEvent);
            }

            // Independent of the branch above: on the dating screen, a background task records the
            // talk via addTalkPost with the current user and the target id.
            if (context instanceof DatingMainActivity) {
                new ImageUploadTask2<String>() {
                    @Override
                    public void query(ImageUploadTask2<String>.ImageUploadResult result) throws Exception {
                        ZhiyueModel m = ZhiyueApplication.getInstance().getZhiyueModel();
                        m.addTalkPost(m.getUserId(), uiConversation.getConversationTargetId(), "0", "19");
                    }
                }.execute();

            }

            // A target with an mp entry is opened as a link instead of a chat. Returning true
            // makes the conversation list skip its own navigation.
            IMUserInfo user = RongCloudEvent.getInstance().getUser(uiConversation.getConversationTargetId());
            if (user != null && user.getMp() != null) {
                AppLogger.logVerbose(TAG, "onConversationClick  Type: " + user.getMp().getType() + "   Id: " + user.getMp().getId());
                LinkJumper.jump((Activity) context, new LinkBvo(user.getMp().getType(), user.getMp().getId()));
                return true;
            }

            // A conversation whose last message is a dating like-me message opens the like list
            // instead and marks the conversation read. The callback ignores the outcome.
            if (uiConversation.getMessageContent() instanceof CustomizeDatingLikeMeSuperMessage) {
                ZenneTraLikeListActivity.start(context, 5);
                RongIM.getInstance().clearMessagesUnreadStatus(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                return true;
            }
        } catch (Exception e) {
            // Any failure is logged and falls through to false, so the list still opens the chat.
            AppLogger.logWarning(TAG, "onConversationClick error ", e);
        }
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, final UIConversation uiConversation) {
        // The dialog is shown at once, and returning true marks the long press as handled. Removal
        // happens only when the user confirms.
        RemoveConversationDialog dialog = new RemoveConversationDialog(context);
        dialog.setListener(new RemoveConversationDialog.RemoveListener() {
            @Override
            public void onRemove() {
                Map<String, MpGroupsItem> map = ZhiyueApplication.getInstance().getZhiyueModel().getMpGroupsItemMap();

                // Resets the cached unread count so the group entry's badge clears along with the
                // conversation. A key mapped to null aborts without removing anything.
                if (null != map && map.containsKey(uiConversation.getConversationTargetId())) {
                    MpGroupsItem mpgi = map.get(uiConversation.getConversationTargetId());
                    if (null == mpgi) {
                        return;
                    }
                    mpgi.setUnReadMessageCount(0);
                }
                // The deletion is reported only after Rong confirms removal, with a page name that
                // depends on the hosting activity. Errors are ignored.
                RongIM.getInstance().removeConversation(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        //聊天列表事件上报
                        if (context instanceof FixNavActivity) {
                            MessageListEventReporter.reportPageEvent("messagetabpage", "delete");
                        } else if (context instanceof FilterConversationListActivity) {
                            FilterConversationListActivity act = (FilterConversationListActivity) context;
                            MessageListEventReporter.reportPageEvent(act.messageType, "delete");
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Returning false leaves portrait clicks to the IM kit's default handling.
     */
    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }
}
