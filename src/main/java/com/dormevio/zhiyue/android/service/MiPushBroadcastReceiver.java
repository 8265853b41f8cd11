/*
 * Handles Xiaomi push callbacks on top of the Rong Cloud Mi receiver. A successful register result
 * stores the token and its time in app settings and sends it to the server. A notification click
 * that arrives before app init has finished is queued in bindList and replayed when AppInitManager
 * reports the end of init. Once init is done, the click is logged as an analytics event built from
 * its JSON content, and the content is handed to the application's Mi push Handler, either raw
 * when marked as sent by the app itself or after conversion from a Rong Cloud message into a
 * PushVO JSON string.
 */
package com.dormevio.zhiyue.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import app.config.PushTokenUtils;
import app.task.UserActionLogger;
import app.util.AppInitManager;
import app.util.AppLogger;
import app.util.NumberParser;
import app.util.StringUtils;
import app.json.JsonMapperHolder;
import app.json.JsonParser;
import app.json.JsonWriter;

import io.rong.push.RongPushClient;
import io.rong.push.platform.mi.MiMessageReceiver;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MiPushBroadcastReceiver extends MiMessageReceiver {

    /**
     * Last message content seen by any callback; each receive, arrive or click overwrites it.
     */
    public String mMessage;
    public static final String TAG = "MiPushBroadcastReceiver";


    public static final int SEND_MESSAGE_TO_MAIN_THREAD = 1;

    /**
     * Extra key marking a notification whose content is passed on unchanged instead of being
     * parsed as a Rong Cloud message.
     */
    public static final String PUSH_MESSAGE_IS_FROM_SELF= "from_app_self";

    /**
     * Thread-safe list of clicks waiting for app init, created on the first early click.
     */
    public CopyOnWriteArrayList<PendingPush> bindList;

    /**
     * Holds the context and message of a click received before app init, so the click can be
     * replayed later.
     */
    public class PendingPush {
        public Context context;
        public MiPushMessage message;

        public PendingPush(Context context, MiPushMessage message) {
            this.context = context;
            this.message = message;
        }

        public MiPushMessage getMessage() {
            return message;
        }

        public Context getContext() {
            return context;
        }
    }

    /**
     * PUsh 系统自定义事件
     */
    public EiSourceBean eiSourceBean;//事件推送触发源
    public EiDataBean eiDataBean;//用户自定义数据
    public EventInfoBean eventInfoBean;//自定义事件

    private void toInitOtherPush(){
    }


    //提交小米token
    private void commitClientId(final ZhiyueModel model, final String token){
        try{
			// Clears the committed flag before sending, and uses the same "Xiaomi" and "2"
			// arguments as the register handler below.
			AppLogger.logWarnIfEnabled(TAG, "is do commit xiaomi token");
			ZhiyueApplication.getInstance().setPushTokenCommitted(false);
			PushTokenUtils.sendToken("Xiaomi", "2", token);
        }catch(Exception e){
            AppLogger.logWarning(TAG," xiaomi commit token error ",e);
            toInitOtherPush();
        }
    }

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		super.onReceivePassThroughMessage(context, message);
		// Pass-through messages are only stored and logged; nothing is shown or forwarded here.
		mMessage = message.getContent();
        AppLogger.logWarn(TAG, "onReceivePassThroughMessage:" + mMessage);

	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        AppLogger.logWarn(TAG, "cutt onNotificationMessageClicked 1");
        AppLogger.logWarn(TAG, "cutt onNotificationMessageClicked 2");
        AppLogger.logVerbose("测试消息通知","小米 MiPushMessage："+NBSGsonInstrumentation.toJson(new Gson(), message));

        // While appInitCount is below 1 the click is queued and handled later instead of now.
        if (ZhiyueApplication.getInstance().appInitCount.get() < 1) {
            AppLogger.logVerbose(TAG, "mipush onNotificationMessageClicked < 1 ");
            if (bindList == null) {
                bindList = new CopyOnWriteArrayList<PendingPush>();
            }
            // The listener is built once and reused; each early click registers it again before
            // queueing itself.
            if (bindAppInitImp == null) {
                bindAppInitImp = new AppInitManager.AppInitListener() {
                    @Override
                    public void doEnd() {
                        super.doEnd();
                        AppLogger.logVerbose(TAG, "mipush onNotificationMessageClicked doEnd");
                        AppInitManager.getInstance().removeInitListener(bindAppInitImp);
                        // Snapshots and empties the queue before replaying, so each queued click
                        // is handled once; a replay that still finds the count below 1 queues
                        // itself again.
                        CopyOnWriteArrayList<PendingPush> tmp = (CopyOnWriteArrayList<PendingPush>) bindList.clone();
                        bindList.clear();

                        for (PendingPush push : tmp) {
                            if (push != null) {
                                onNotificationMessageClicked(push.getContext(), push.getMessage());
                            }
                        }
                    }
                };
            }
            AppInitManager.getInstance().addInitListener(bindAppInitImp);
            bindList.add(new PendingPush(context, message));
            return;
        }

        mMessage = message.getContent();
        AppLogger.logWarn(TAG, "onNotificationMessageClicked:" + mMessage);

        // The analytics event is sent before routing, for both self-sent and Rong Cloud messages.
        commitData(message.getContent());

        if (message.getExtra() != null && message.getExtra().size() > 0) {
            AppLogger.logWarn(TAG, "onNotificationMessageClicked Extra size : " + message.getExtra().size());

            // Content from the app itself goes to the handler unchanged; any other content, and
            // any message without extras, goes through toRongCloud.
            if (message.getExtra().containsKey(PUSH_MESSAGE_IS_FROM_SELF)) {
                AppLogger.logWarn(TAG, "onNotificationMessageClicked Is PUSH_MESSAGE_IS_FROM_SELF");
                // Empty content is not sent, and if the application has no Mi push handler the
                // message is dropped.
                if (StringUtils.hasText(mMessage)) {
                    Message msg =Message.obtain();
                    msg.obj = mMessage;
                    Handler miPushHandler = ZhiyueApplication.getInstance().getMiPushHandler();
                    if (miPushHandler != null) {
                        AppLogger.logWarn(TAG, "onNotificationMessageClicked miPushHandler.sendMessage");
                        miPushHandler.sendMessage(msg);
                    }
                }
            } else {
                AppLogger.logWarn(TAG, "onNotificationMessageClicked toRongCloud 1");
                toRongCloud(mMessage);
            }

        } else {
            AppLogger.logWarn(TAG, "onNotificationMessageClicked toRongCloud 2");
            toRongCloud(mMessage);
        }

	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		super.onNotificationMessageArrived(context, message);
        // Arrival of a notification only stores and logs the content; handling happens on click.
        mMessage = message.getContent();
        AppLogger.logWarn(TAG, "onNotificationMessageArrived:" + mMessage);

	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		super.onCommandResult(context, message);
        AppLogger.logWarn(TAG, "onCommandResult:" + message.getCommand());

	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		super.onReceiveRegisterResult(context, message);
		String command = message.getCommand();
		String token = null;
		AppLogger.logWarn(TAG, "onReceiveRegisterResult:" + command + "--code is " + message.getResultCode());

        // The token is the first command argument; with no arguments it stays null and nothing is
        // saved.
        List<String> arguments = message.getCommandArguments();
        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        }
        // Only a register command with result code 0 and a non-empty token stores anything; other
        // commands are only logged.
        if("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();
                Calendar calendar = Calendar.getInstance();
                long currentLong = calendar.getTimeInMillis();
                if(StringUtils.hasText(token)){
                    AppLogger.logWarnIfEnabled(TAG, token);
                    PushTokenUtils.commitUmengEvent("Xiaomi_ONNEWTOKEN_CALLED", "token: " + token);
                    PushTokenUtils.recordUploadResult("2", token, "Xiaomi_ONNEWTOKEN_CALLED", "");
                    // The token is sent once through commitClientId and again through
                    // sendTokenRepeatedly, and the settings keep it together with the time it was
                    // received.
                    commitClientId(app.getZhiyueModel(), token);
                    app.getAppSettings().setMiPushToken(token);
                    app.getAppSettings().setMiPushTokenTime(currentLong);
                    PushTokenUtils.sendTokenRepeatedly("Xiaomi", "2", token);
                }
            } else {
                toInitOtherPush();
            }
        }
	}

	/**
	 * Shared by all queued clicks; it removes itself from AppInitManager when init ends.
	 */
	public AppInitManager.AppInitListener bindAppInitImp;

    /**
     * 清空系统自定义数据。
     */
    private void cleanData() {
        // Replaces all three beans with fresh ones, so no field from an earlier click carries into
        // the next event.
        eiSourceBean = null;
        eiSourceBean = new EiSourceBean();
        eiDataBean = null;
        eiDataBean = new EiDataBean();
        eventInfoBean = null;
        eventInfoBean = new EventInfoBean();
    }
    /**
     * 提交推送点击事件
     * @param data
     */
    private void commitData(String data){

        try {
            Log.d(TAG, "commitData: "+data);
            // Throws JSONException when the content is not a JSON object; the catch below then
            // ends the method and no event is sent.
            JSONObject jsonObject = new JSONObject(data);

            JSONObject trace = (jsonObject.has("trace") ? jsonObject.getJSONObject("trace") : null);
            JSONObject dsExt = null;
            if (jsonObject.has("dsExt")) {
                // dsExt holds a JSON object encoded as a string, so it is parsed a second time.
                String dsExtStr = jsonObject.getString("dsExt");
                Log.d(TAG, "commitData: dsExtString: "+ dsExtStr);
                dsExt = dsExtStr == null ? null : new JSONObject(dsExtStr);
            }

            // Takes oc from dsExt first, then from trace, else empty; e.g.
            // {"dsExt":"{\"oc\":\"a1\"}","trace":{"oc":"b2"}} gives "a1". If the chosen object has
            // no oc, getString throws and no event is sent.
            String oc = dsExt != null ? dsExt.getString("oc") : (trace != null ? trace.getString("oc") : "");
            Log.d(TAG, "commitData: oc: "+oc);

            cleanData();
            eventInfoBean.setT("900030");
            eiSourceBean.setCe("messagepop");
            eiDataBean.setOc(oc);
            eventInfoBean.setS(eiSourceBean);
            eventInfoBean.setD(eiDataBean);

            Gson gson = new Gson();
            new UserActionLogger().commitOriginLogWithType("1", "10019",
                    NBSGsonInstrumentation.toJson(gson, eventInfoBean));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private RongCloudPushMessageFromMI convertRongCloudMesageToPushVO(String message) {

        RongCloudPushMessageFromMI pushMessage = null;
        try {
            AppLogger.logVerbose(TAG, "convertRongCloudMesageToPushVO mMessage:" + message);
            // Any parse failure, or a null result that makes the next log line throw, is caught
            // and null is returned, so toRongCloud does nothing.
            pushMessage = JsonParser.parseObject(JsonMapperHolder.getMapper(), message, RongCloudPushMessageFromMI.class);
            AppLogger.logVerbose(TAG, "convertRongCloudMesageToPushVO FromUserId:" + pushMessage.getFromUserId() + "   fromUserName:" + pushMessage.getFromUserName());
        } catch (Throwable t) {
            AppLogger.logWarning(TAG, "convertRongCloudMesageToPushVO  error ", t);
        }
        return pushMessage;
    }

    private PushVO pushNotificationMessageToPushV0(RongCloudPushMessageFromMI
                                                           pushMessage) {


        final ZhiyueApplication app = ZhiyueApplication.getInstance();
        // The app id becomes pid only when it is all digits; otherwise pid is 0.
        int pid = TextUtils.isDigitsOnly(app.getAppId()) ? NumberParser.parseInt(app.getAppId()) : 0;
        long aid = 0;
        long qmid = NumberParser.parseLong("1005");
        // Message text is the sender name and the content joined by a colon.
        String msg = pushMessage.getFromUserName()
                + ":" + pushMessage.getContent();
        String taskid =pushMessage.getFromUserId();
        String articleContent = "";

        String channelType = pushMessage.getChannelType();
        /**
         * 融云群聊消息使用 fromUserPo 作为 taskid
         */
        if (StringUtils.hasText(channelType) && TextUtils.isDigitsOnly(channelType) &&
                Integer.valueOf(pushMessage.getChannelType()) == RongPushClient.ConversationType.GROUP.ordinal()) {
            taskid=pushMessage.getFromUserPo();
            articleContent = "group";
        }

        // The Rong Cloud timestamp goes into ct as a decimal string.
        String pt = String.valueOf(pushMessage.getTimestamp());//融云push时间戳

        PushVO pushVO = new PushVO();
        pushVO.setPid(pid);
        pushVO.setAid(aid);
        pushVO.setQmid(qmid);
        pushVO.setMsg(msg);
        pushVO.setType(1);
        pushVO.setTaskid(taskid);
        pushVO.setArticleContent(articleContent);
        pushVO.setCt(pt);

        return pushVO;
    }

    /**
     * 将融云推送消息转换为 PushVO，并发送给推送消息的 Handler
     * @param message
     */
    private void toRongCloud(String message) {
        // Only a parsed message is converted; a serialization error is printed and the message is
        // dropped.
        RongCloudPushMessageFromMI pushMessage = convertRongCloudMesageToPushVO(message);
        if (pushMessage != null) {
            PushVO pushVO = pushNotificationMessageToPushV0(pushMessage);
            try {
                String rongPushMsgObjString = JsonWriter.toJson(pushVO);
                AppLogger.logVerbose(TAG, "toRongCloud rongPushMsgStr: " + rongPushMsgObjString);
                if (StringUtils.hasText(rongPushMsgObjString)) {
                    Message msg = Message.obtain();
                    msg.obj = rongPushMsgObjString;
                    Handler miPushHandler = ZhiyueApplication.getInstance().getMiPushHandler();
                    if (miPushHandler != null) {
                        miPushHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
