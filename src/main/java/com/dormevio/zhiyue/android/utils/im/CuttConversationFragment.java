/*
 * Extends the IM library's conversation screen so that every input action (emoticons, toolbar
 * switch, text send, voice, images) first passes intercept(), which checks login, blacklist, phone
 * binding and a cap on messages sent without a reply. The fields sendMessageCount,
 * maxSendMessageNoReply and canSendMessage are the shared state for that cap. Sends raise the
 * count, a message from the target sets canSendMessage to 1, and interceptMaxNum() recounts from
 * recent history on resume and whenever the cap is set. Lifecycle overrides wrap the super calls
 * in NBS tracing hooks.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.Event;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.LinkedHashMap;
import java.util.List;

@NBSInstrumented
public class CuttConversationFragment extends ConversationFragment {

	public NBSTraceUnit _nbs_trace;
	public ZhiyueApplication application;
	public ZhiyueModel zhiyueModel;
	public Gson gson;
	public List<String> imgList;
	public List<String> videoList;
	public int mediaCount;
	/**
	 * Filled in onCreateView from the current user; stays null when the model has no user.
	 */
	public String userId;

	/**
	 * 最大发送未回复的消息数
	 */
	public int maxSendMessageNoReply = 0;
	/**
	 * 发送的消息计数
	 */
	public int sendMessageCount = 0;

	/**
	 * 可以发送消息的权限 -1:不可 0:默认 1:可以
	 */
	public int canSendMessage = 0;

	/**
	 * True while a history fetch started by interceptMaxNum() is in flight; both fetch callbacks
	 * set it back to false, except when the result list is null.
	 */
	public boolean isGetHistoryMessagesIng = false;


	@Override
	public void initFragment(Uri uri) {
		super.initFragment(uri);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(CuttConversationFragment.class.getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment", container);
		// The super view is created before the fields below are filled, so the base class never
		// sees them set during its own setup.
		View v = super.onCreateView(inflater, container, savedInstanceState);

		application = ZhiyueApplication.getInstance();
		zhiyueModel = application.getZhiyueModel();
		User user = zhiyueModel.getUser();
		if (user != null) {
			userId = user.getId();
		}


		gson = new Gson();
		NBSFragmentSession.fragmentOnCreateViewEnd(CuttConversationFragment.class.getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment");
		return v;
	}

	@Override
	public MessageListAdapter onResolveAdapter(Context context) {

		// Swaps in CuttMessageListAdapter as the message list adapter for this screen.
		return new CuttMessageListAdapter(context);
	}

	@Override
	public void onEventMainThread(Event.OnReceiveMessageEvent event) {
		// The base class handles the incoming message first; the lines below only adjust the
		// sending limit.
		super.onEventMainThread(event);
		Message message = event.getMessage();

		AppLogger.d("ConversationFragment", "onEventMainThread this getTargetId():" + getTargetId() + "  SenderUserId: " + message.getSenderUserId() + " TargetId: " + message.getTargetId());

		// hasText is checked first, so a null sender id never reaches equals(). A message from the
		// target sets canSendMessage to 1, which lifts the cap in intercept().
		if (StringUtils.hasText(message.getSenderUserId()) && message.getSenderUserId().equals(this.getTargetId())) {
			this.canSendMessage = 1;
		}
	}

	@Override
	public void onEmoticonToggleClick(View v, ViewGroup secondToolbarLayout) {
		if (!intercept()) {
			super.onEmoticonToggleClick(v, secondToolbarLayout);
		}

	}

	@Override
	public void onSwitchToggleClick(View v, ViewGroup secondToolbarLayout) {
		if (!intercept()) {
			super.onSwitchToggleClick(v, secondToolbarLayout);
		}

	}

	@Override
	public void onSendToggleClick(View v, String text) {
		if (!intercept()) {
			super.onSendToggleClick(v, text);
			// Counted only after the send passed intercept() and the super call ran; voice input
			// adds nothing to the count.
			this.sendMessageCount++;

		}
	}

	@Override
	public void onVoiceInputToggleTouch(View v, MotionEvent event) {
		if (!intercept()) {
			super.onVoiceInputToggleTouch(v, event);

		}
	}

	@Override
	public void onImageResult(LinkedHashMap<String, Integer> mPhotosSI, boolean origin) {
		if (!intercept()) {
			super.onImageResult(mPhotosSI, origin);
			this.sendMessageCount++;


		}
	}

	/**
	 * Returns true to block the action. Checks run in order: anonymous model opens login,
	 * blacklisted user gets a toast, an unbound phone opens the bind screen, an anonymous user is
	 * blocked without any message, then the cap applies. getUser() is only called after the
	 * anonymous check on the model.
	 */
	private boolean intercept() {
		ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
		if (model.isUserAnonymous()) {
			VipLoginActivity.start(getActivity());
			return true;
		}

		User user = model.getUser();
		if (user.getCodeBlackList()) {
			ToastUtils2.showCenteredText(getActivity(), "你已被系统拉黑, 不能给对方发送消息!");
			return true;
		}

		if (!user.isBinded()) {
			VipBindPhoneActivity.start(getActivity(), null, "bind");
			return true;
		}

		if (user.isAnonymous()) {
			return true;
		}
		AppLogger.d("ConversationFragment", "intercept  maxSendMessageNoReply: " + maxSendMessageNoReply + "   sendMessageCount: " + sendMessageCount + "   canSendMessage: " + canSendMessage);
		// Example: max 3, count 3, canSendMessage 0 gives a block. canSendMessage 1 never blocks,
		// and a max of 0 or below turns the cap off. A value of -1 is handled here the same way as
		// 0.
		if (this.canSendMessage != 1 && this.maxSendMessageNoReply > 0 && this.sendMessageCount >= this.maxSendMessageNoReply) {
			ToastUtils2.showCenteredText(getActivity(), "发送条数已达上限，等等对方回复吧～");
			return true;
		}

		// Only text and image sends count toward the limit. They are counted where they are sent.

		return false;
	}

	/**
	 * 设置最大发送未回复的消息数
	 */
	public void setMaxSendMessageNoReply(int maxSendMessageNoReply) {
		this.maxSendMessageNoReply = maxSendMessageNoReply;
		AppLogger.d("ConversationFragment", "setMaxSendMessageNoReply  maxSendMessageNoReply: " + maxSendMessageNoReply + "   sendMessageCount: " + sendMessageCount + "    canSendMessage: " + canSendMessage + "   isGetHistoryMessagesIng: " + isGetHistoryMessagesIng);

		// Each new cap triggers a recount from history, so the count matches what the server
		// holds.
		interceptMaxNum();
	}

	private void interceptMaxNum() {
		AppLogger.d("CuttConversationFragment", "interceptMaxNum   targetId: " + this.getTargetId() + "    isGetHistoryMessagesIng: " + isGetHistoryMessagesIng + "    maxSendMessageNoReply: " + maxSendMessageNoReply);
		// The fetch is skipped only when the cap is off and a fetch is already running. With a
		// positive cap it starts even while another is in flight. For example, max 0 with a fetch
		// running skips; max 5 always fetches.
		if (!(this.maxSendMessageNoReply <= 0 && this.isGetHistoryMessagesIng)) {
			this.isGetHistoryMessagesIng = true;
			// Requests at most 20 private-chat messages with the target, passing -1 as the
			// starting message id.
			RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, this.getTargetId(), -1, 20,
					new RongIMClient.ResultCallback<List<Message>>() {
						@Override
						public void onSuccess(List<Message> messages) {
							// A null list returns early and leaves every field as it was.
							if (messages == null) return;

							//校验最大发送未回复:
							int replyCount = 0;
							int totalCount = 0;
							// The count is rebuilt from scratch, so it can be at most the number
							// of returned messages. Any message whose sender is not the target
							// counts as sent.
							sendMessageCount = 0;

							for (Message message : messages) {
								if (StringUtils.hasText(message.getSenderUserId()) && message.getSenderUserId().equals(getTargetId())) {
									replyCount++;
								} else {
									sendMessageCount++;
								}
								totalCount++;
							}
							AppLogger.d("ConversationFragment", "getHistoryMessages  replyCount: " + replyCount + " sendMessageCount: " + sendMessageCount);
							// 如果对方回复了 -> 放开消息发送
							if (replyCount > 0) {
								// Any reply within the fetched window unlocks sending; nothing in
								// this callback ever sets it back from 1.
								canSendMessage = 1;
							}
							// 没回复，但是消息数大于maxSendMessageNoReply -> 拦截
							else {
								// Blocks only when the count reaches the cap and the window holds
								// more than cap + 3 messages. For example, with cap 3, five sent
								// gives 5 > 6 false, so nothing changes; seven sent gives -1.
								if (sendMessageCount >= maxSendMessageNoReply && totalCount > (maxSendMessageNoReply + 3)) {
									canSendMessage = -1;
								}


							}
							isGetHistoryMessagesIng = false;
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
							AppLogger.e("CuttConversationFragment", "getHistoryMessages  onError:  " + errorCode);
							isGetHistoryMessagesIng = false;
						}
					});
		}
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(CuttConversationFragment.class.getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment");
		super.onResume();

		// Every resume recounts, so replies that arrived while the screen was away are picked up.
		interceptMaxNum();
		NBSFragmentSession.fragmentSessionResumeEnd(CuttConversationFragment.class.getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment");
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(CuttConversationFragment.class.getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tracing start runs before super.onCreate, and the end hook runs after it, so the
		// trace spans the base class's create work.
		NBSTraceEngine.startTracingInFragment(CuttConversationFragment.class.getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(CuttConversationFragment.class.getName());
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(CuttConversationFragment.class.getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(CuttConversationFragment.class.getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, CuttConversationFragment.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
