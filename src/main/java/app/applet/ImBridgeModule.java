package app.applet;

import app.chatting.tasklist.ChattingLauncher;
import app.danmaku.ActivityStack;
import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 模块
 */
public class ImBridgeModule extends ZapRouteHandler {

	public static String serviceName = "IMService";

	@Override
	public void initialize() {

	}

	@Override
	public void handleAction(String service, String action, Object param, Object extra, ResultCallback2 callback2) {
		JSONObject object = (JSONObject)param;
		switch (action) {
			case "getPalConversationList":// 获取会话列表
				RongIMClient.getInstance().getConversationList(new ConversationListCallback(this, callback2), Conversation.ConversationType.PRIVATE);
				break;
			case "clearMessagesUnreadStatus":// 清除消息未读状态
				RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, object.optString("userId",""), 0, new RongIMClient.OperationCallback() {
					@Override
					public void onSuccess() {
						callback2.onResult(null);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						callback2.onError(1,"处理失败","处理失败");
					}
				});
				break;
			case "startPrivateChattingNew"://  打开私聊对话
				ActivityStack.getInstance().getTopActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ChattingLauncher.openPrivateMpWithExtra(
								ActivityStack.getInstance().getTopActivity(),
								"",
								object.optString("targetId",""),
								"",
								"0",
								"19"
						);
					}
				});
				break;
			case "setConversationToTop"://  设置置顶
				RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, object.optString("targetId"), object.optBoolean("isTop"), true, new RongIMClient.ResultCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean aBoolean) {
						try {
							callback2.onResult(new JSONObject().put("isTop",!object.optBoolean("isTop")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						callback2.onError(errorCode.getValue(),errorCode.getMessage(),errorCode.getMessage());
					}
				});
				break;
			case "removeConversation":// 删除会话
				RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, object.optString("targetId"), new RongIMClient.ResultCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean aBoolean) {
						callback2.onResult(null);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						callback2.onError(errorCode.getValue(),errorCode.getMessage(),errorCode.getMessage());

					}
				});
				break;
		}
	}


}
