/*
 * Drives a settings screen with four on/off notice switches and a button that ends dating mode.
 * setup2 looks up the views, wires the listeners and then fetches the saved config from the
 * server. That answer sets each switch's state, its "1"/"0" tag and whether it can be clicked.
 * Each toggle rewrites its own tag, re-gates likeMeSwitch and superLikeSwitch on the new-message
 * switch, and posts all four tags back. The cancel button asks for confirmation, then closes
 * dating on the server; on success it removes like-me chats, resets local user data and opens
 * FixNavActivity.
 */
package app.zennetra.noticesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraNoticeConfigBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraNoticeConfigDataBean;
import com.dormevio.zhiyue.android.utils.im.custom.CustomizeDatingLikeMeSuperMessage;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.guanquan.R;

import app.article.creator.SubscribePopupController;
import app.ui.widget.DialogHelper;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NoticeSettingPanel extends SubscribePopupController {
    public TextView cancelButton;
    public SwitchView newMsgSwitch;
    public SwitchView likeMeSwitch;
    public SwitchView superLikeSwitch;
    public SwitchView showAreaSwitch;

    /**
     * Filled by initViews in the order new message, like me, super like, show area, and walked by
     * bindListeners to attach one toggle listener per switch.
     */
    public List<SwitchView> switchViews = new ArrayList<>();


    public NoticeSettingPanel(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public boolean hasData() {
        // Always false here, whatever has been loaded.
        return false;
    }

    @Override
    public boolean setup2(Bundle instanceState, Object data) {
        // Must run before bindListeners, which iterates switchViews and uses cancelButton; run the
        // other way round, the list is empty and the button is null.
        initViews();

        bindListeners();

        // The request is asynchronous, so until applyNoticeConfig runs every switch stays
        // unclickable as initViews left it.
        loadNoticeConfig();

        return true;
    }

    @Override
    public void initContent() {
    }

    @Override
    public void onCreate(Bundle instanceState) {

    }

    public final void bindListeners() {
        for (int i = 0; i < switchViews.size(); i++) {
            SwitchView switchView = switchViews.get(i);
            final SwitchView finalSwitchView = switchView;
            switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void onSwitchedOn() {
                    finalSwitchView.setState(true);
                    // The tag, not the switch state, is what saveNoticeConfig sends, so it has to
                    // be updated before the save below.
                    finalSwitchView.setTag("1");

                    // For example, turning the new-message switch off sets its tag to "0", so
                    // likeMeSwitch and superLikeSwitch become unclickable. Their own tags keep
                    // their old values and are still sent in the save.
                    refreshSwitchStates();

                    saveNoticeConfig();
                }

                @Override
                public void onSwitchedOff() {
                    finalSwitchView.setState(false);
                    finalSwitchView.setTag("0");

                    refreshSwitchStates();

                    saveNoticeConfig();
                }
            });
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog; only the first listener acts, and the second is empty, so
                // choosing the cancel option starts nothing from this class.
                DialogHelper.showToggleDialog(getActivityForNotice(NoticeSettingPanel.this), getActivityForLayout(NoticeSettingPanel.this).getLayoutInflater(), "关闭非诚勿扰并清理数据",
                        "关闭非诚勿扰后,您的所有资料和喜欢/被喜欢都将被清除,也无法恢复", "确定", "取消", true,
                        new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeDatingFor(NoticeSettingPanel.this);
                            }
                        }, new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
        });
    }

    public static void closeDatingFor(NoticeSettingPanel o) {
        o.closeDating();
    }

    /**
     * Both activity getters return the same activity field as getActivityForLayout.
     */
    public static Activity getActivityForNotice(NoticeSettingPanel o) {
        return o.activity;
    }

    public static Activity getActivityForLayout(NoticeSettingPanel o) {
        return o.activity;
    }

    public final void initViews() {
        cancelButton = activity.findViewById(R.id.ajys_tv_cancel);
        newMsgSwitch = activity.findViewById(R.id.ajys_sv_new_msg);
        likeMeSwitch = activity.findViewById(R.id.ajys_sv_like_me);
        superLikeSwitch = activity.findViewById(R.id.ajys_sv_super_like_me);
        showAreaSwitch = activity.findViewById(R.id.ajys_sv_show_area);

        switchViews.add(newMsgSwitch);
        switchViews.add(likeMeSwitch);
        switchViews.add(superLikeSwitch);
        switchViews.add(showAreaSwitch);

        // Starting every tag at "0" means refreshSwitchStates and saveNoticeConfig never read a
        // null tag, even if the config load fails.
        newMsgSwitch.setTag("0");
        likeMeSwitch.setTag("0");
        superLikeSwitch.setTag("0");
        showAreaSwitch.setTag("0");

        // All four stay disabled until applyNoticeConfig enables them from the server's values.
        newMsgSwitch.setCanClick(false);
        likeMeSwitch.setCanClick(false);
        superLikeSwitch.setCanClick(false);
        showAreaSwitch.setCanClick(false);
    }

    public void refreshSwitchStates() {
        String newNoticeTag = (String) newMsgSwitch.getTag();
        // Only the exact tag "1" enables the two like switches; showAreaSwitch is not gated by
        // this.
        boolean switchState = newNoticeTag.equals("1");

        likeMeSwitch.setCanClick(switchState);

        superLikeSwitch.setCanClick(switchState);
    }

    public void saveNoticeConfig() {
        // Arguments go in the order new message, like me, super like, show area. The reply is only
        // passed to super.onResponse, so a failed save leaves the switches showing the new state.
        app.getZhiyueModel().updateNoticeConfig(this, (String) newMsgSwitch.getTag(), (String) likeMeSwitch.getTag(),
                (String) superLikeSwitch.getTag(), (String) showAreaSwitch.getTag(),
                new ResponseCallback<ActionMessage>() {
                    @Override
                    public Class<ActionMessage> parserResultBean() {
                        return ActionMessage.class;
                    }

                    @Override
                    public void onResponse(HttpResponse hr) throws IOException {
                        super.onResponse(hr);
                    }
                });
    }

    public final void loadNoticeConfig() {
        app.getZhiyueModel().getNoticeConfig(this, new ResponseCallback<ZenneTraNoticeConfigBean>() {
            @Override
            public Class<ZenneTraNoticeConfigBean> parserResultBean() {
                return ZenneTraNoticeConfigBean.class;
            }

            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);
                // A failed request, a null bean or null data all leave the switches as initViews
                // set them.
                if (hr.isSuccess()) {
                    ZenneTraNoticeConfigBean bean = (ZenneTraNoticeConfigBean) hr.getData();
                    if (bean == null) {
                        return;
                    }
                    if (bean.getCode() == 0) {
                        ZenneTraNoticeConfigDataBean dataBean = bean.getData();
                        if (dataBean != null) {
                            applyConfigTo(NoticeSettingPanel.this, dataBean);
                        }
                    } else {
                        // A non-zero code shows the server message, but only when it is non-empty.
                        String errMsg = bean.getMessage();
                        if (!TextUtils.isEmpty(errMsg))
                            showErrorTo(NoticeSettingPanel.this, errMsg);
                    }
                }
            }
        });
    }

    public static void applyConfigTo(NoticeSettingPanel noticeSettingPanel, ZenneTraNoticeConfigDataBean dataBean) {
        noticeSettingPanel.applyNoticeConfig(dataBean);
    }

    public static void showErrorTo(NoticeSettingPanel noticeSettingPanel, String errMsg) {
        noticeSettingPanel.showMessage(errMsg);
    }

    public final void applyNoticeConfig(ZenneTraNoticeConfigDataBean dataBean) {
        if (dataBean == null)
            return;

        // Only the value 1 turns a switch on, while the tag copies the raw number, so 0 gives
        // state off and tag "0".
        int hasNewNotice = dataBean.getHasNewNotice();
        newMsgSwitch.setState(hasNewNotice == 1);
        newMsgSwitch.setTag("" + hasNewNotice);
        // Once loaded, the new-message and show-area switches are always clickable; the two like
        // switches follow hasNewNotice.
        newMsgSwitch.setCanClick(true);

        int likeMeNotice = dataBean.getLikeMeNotice();
        likeMeSwitch.setState(likeMeNotice == 1);
        likeMeSwitch.setTag("" + likeMeNotice);
        likeMeSwitch.setCanClick(hasNewNotice == 1);

        int veryLikeMeNotice = dataBean.getVeryLikeMeNotice();
        superLikeSwitch.setState(veryLikeMeNotice == 1);
        superLikeSwitch.setTag("" + veryLikeMeNotice);
        superLikeSwitch.setCanClick(hasNewNotice == 1);

        int showArea = dataBean.getShowArea();
        showAreaSwitch.setState(showArea == 1);
        showAreaSwitch.setTag("" + showArea);
        showAreaSwitch.setCanClick(true);
    }

    public final void closeDating() {
        ZhiyueApplication.getInstance().getZhiyueModel().datingClose(this, new ResponseCallback<ActionMessage>() {
            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);
                if (hr.isSuccess()) {
                    ActionMessage bean = (ActionMessage) hr.getData();
                    if (bean == null)
                        return;

                    // Code 0 means the server accepted the close, and only then is local state
                    // changed.
                    if (bean.getCode() == 0) {
                        // 清理心动列表的对话
                        clearLikeMeFor(NoticeSettingPanel.this);

                        // 关闭成功,切换为非相亲用户，更新用户信息
                        ZhiyueApplication.getInstance().getZhiyueModel().getUser().setIsDatingUser(0);
                        // Resets the stored timestamp for the current user id to 0 after the user
                        // is marked as not a dating user.
                        ZhiyueApplication.getInstance().getAppSettings().setUserTimestamp(ZhiyueApplication.getInstance().getZhiyueModel().getUserId(), 0l);

                        // Opens FixNavActivity from this panel's activity once local data is
                        // updated.
                        FixNavActivity.start(getActivityForDialog(NoticeSettingPanel.this));

                        // onRefresh3 has an empty body in this class.
                        onRefresh3();
                    } else {
                        if (!TextUtils.isEmpty(bean.getMessage()))
                            showErrorToast(NoticeSettingPanel.this, bean.getMessage());
                    }
                }
            }

            @Override
            public Class<ActionMessage> parserResultBean() {
                return ActionMessage.class;
            }
        });
    }

    public static void clearLikeMeFor(NoticeSettingPanel noticeSettingPanel) {
        noticeSettingPanel.clearLikeMeConversations();
    }

    public static Activity getActivityForDialog(NoticeSettingPanel noticeSettingPanel) {
        return noticeSettingPanel.activity;
    }

    public final void clearLikeMeConversations() {
        // Conversation list arrives asynchronously, and errors from the fetch are ignored.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations == null || conversations.size() == 0)
                    return;
                for (int i = 0; i < conversations.size(); i++) {
                    final Conversation conversation = conversations.get(i);
                    if (conversation != null) {
                        MessageContent messageContent = conversation.getLatestMessage();
                        // Only the latest message is checked, so a conversation whose newest
                        // message is another type is kept.
                        if (messageContent instanceof CustomizeDatingLikeMeSuperMessage) {
                            RongIM.getInstance().clearMessages(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    // The conversation is removed only after its messages clear
                                    // successfully; errors at either step are ignored.
                                    RongIM.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {

                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Shows the message the same way showErrorTo does.
     */
    public static void showErrorToast(NoticeSettingPanel noticeSettingPanel, String message) {
        noticeSettingPanel.showMessage(message);
    }

    @Override
    public void trackPageView(Object data, boolean isResume) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
