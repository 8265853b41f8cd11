/*
 * Handles the launch from a tapped push notification, forwards the message to the app's
 * PushNotifier, and finishes in every path. A "rong" data URI with isFromPush=true has its options
 * extra cleaned into JSON. From it the code logs a tracking event, builds a PushVO and forwards it
 * as "rongcloud2". Any other launch logs every extra and forwards the "payload" extra as "huawei".
 */
package com.dormevio.zhiyue.android.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.notify.PushNotifier;
import app.util.DebugLog;
import app.json.JsonWriter;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.NumberParser;
import app.task.UserActionLogger;

import io.rong.push.RongPushClient;

import org.json.JSONObject;

import java.util.Set;

@NBSInstrumented
public class HuaWeiEntryMessageActivity extends Activity {

	public EiSourceBean source;
	public EventInfoBean eventInfo;
	public EiDataBean eventData;

	/**
	 * New beans on each call keep fields from an earlier commit out of the next event.
	 */
	public final void resetBeans() {
		source = null;
		source = new EiSourceBean();

		eventData = null;
		eventData = new EiDataBean();

		eventInfo = null;
		eventInfo = new EventInfoBean();
	}

	/**
	 * Expects an "appData" object. oc comes from dsExt when present, else from trace, else stays
	 * empty. Any JSON error is logged and no event is sent.
	 */
	public final void commitData(JSONObject jsonObject) {
		try {
			JSONObject appData = jsonObject.getJSONObject("appData");
			JSONObject trace = appData.has("trace") ? appData.getJSONObject("trace") : null;
			JSONObject ds = appData.has("dsExt") ? appData.getJSONObject("dsExt") : null;

			String oc = "";
			if (ds != null) {
				oc = ds.getString("oc");
			} else if (trace != null) {
				oc = trace.getString("oc");
			}

			resetBeans();
			eventInfo.setT("900030");
			source.setCe("messagepop");
			eventData.setOc(oc);
			eventInfo.setS(source);
			eventInfo.setD(eventData);

			Gson gson = new Gson();

			UserActionLogger logger = new UserActionLogger();
			logger.commitOriginLogWithType("1", "10019", NBSGsonInstrumentation.toJson(gson, eventInfo));
		} catch (Exception e) {
			AppLogger.logWarning("HuaWeiEntryMessageActivity", "commitData error ", e);
		}
	}

	public PushNotifier getNotifyService() {
		return ZhiyueApplication.getInstance().getPushNotifier();
	}

	/**
	 * Wraps the string in a DefaultPushMessage whose prepare, pushType and isFromRongyun return
	 * the given values.
	 */
	public final void toNotifyService(String content, String type, boolean isFromRongyun) {
		AppLogger.logVerbose("HuaWeiEntryMessageActivity", "toNotifyService  content:" + content);

		getNotifyService().processPush(new PushNotifier.DefaultPushMessage() {
			@Override
			public String prepare() {
				AppLogger.logWarn("HuaWeiEntryMessageActivity", "onEvent:收到通知消息： " + content);
				AppLogger.logVerbose("测试消息通知", "华为 onEvent:收到通知消息： " + content);
				return content;
			}

			@Override
			public String pushType() {
				return type;
			}

			@Override
			public boolean isFromRongyun() {
				return isFromRongyun;
			}
		}, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(HuaWeiEntryMessageActivity.class.getName());
		super.onCreate(savedInstanceState);
		Gson gson = new Gson();
		AppLogger.logVerbose("HuaWeiEntryMessageActivity", "onCreate==");
		try {
			Intent intent = getIntent();
			if (intent != null) {
				try {
					// The Rong route needs the "rong" scheme and an isFromPush query parameter;
					// anything else goes to the payload route below.
					if (intent.getData() != null && intent.getData().getScheme() != null
							&& intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {
						AppLogger.logVerbose("HuaWeiEntryMessageActivity", "onCreate  is rong yun");
						// 获取融云推送透传信息
						String isFromPush = intent.getData().getQueryParameter("isFromPush");
						// A value other than "true" falls through to the payload route, because
						// only this branch returns early.
						if (isFromPush.equals("true")) {
							String options = getIntent().getStringExtra("options");
							AppLogger.logVerbose("HuaWeiEntryMessageActivity", "options : " + options);
							AppLogger.logVerbose("测试消息通知", "华为 options : " + options);

							// The three replacements turn nested JSON strings into objects, e.g.
							// {"rc":"{\"id\":\"7\"}"} becomes {"rc":{"id":"7"}}.
							options = options.replace("\"{", "{");
							options = options.replace("}\"", "}");

							String newOptions = options.replace("\\\"", "\"");

							AppLogger.logVerbose("HuaWeiEntryMessageActivity", "options replace : " + newOptions);

							try {
								JSONObject optionsJObject = new JSONObject(newOptions);

								// Without "rc" nothing is forwarded, but the activity still
								// finishes below.
								if (optionsJObject.has("rc")) {
									JSONObject rcObject = optionsJObject.getJSONObject("rc");

									AppLogger.logVerbose("HuaWeiEntryMessageActivity", "rc:" + rcObject);

									// getString throws if tId, targetId or id is missing; the
									// catch below then skips forwarding.
									String consumerId = rcObject.getString("tId");
									String targetId = rcObject.getString("targetId");
									String pushId = rcObject.getString("id");
									if (!TextUtils.isEmpty(pushId)) {
										RongPushClient.recordNotificationEvent(pushId);
										AppLogger.logVerbose("HuaWeiEntryMessageActivity", "pushId:" + pushId);
									}

									if (rcObject.has("ext")) {
										JSONObject extObj = rcObject.getJSONObject("ext");
										if (extObj != null) {
											AppLogger.logVerbose("HuaWeiEntryMessageActivity", "ext:" + NBSJSONObjectInstrumentation.toString(extObj));
										}
									}

									ZhiyueApplication zhiyueApplication = ZhiyueApplication.getInstance();
									int pid = 0;

									// pid stays 0 unless the app id is all digits.
									if (TextUtils.isDigitsOnly(zhiyueApplication.getAppId())) {
										pid = NumberParser.parseInt(zhiyueApplication.getAppId());
									}

									long qmid = NumberParser.parseLong("1005");

									String pushData = "";
									// Only when appData is present is it forwarded as the message
									// text and sent to commitData; otherwise msg is an empty
									// string.
									if (optionsJObject.has("appData")) {
										AppLogger.logVerbose("HuaWeiEntryMessageActivity", "pushData:" + optionsJObject.getString("appData"));
										pushData = optionsJObject.getString("appData");

										commitData(optionsJObject);
									}

									AppLogger.logVerbose("测试消息通知", "华为 msg : " + pushData);

									PushVO vo = new PushVO();
									vo.setPid(pid);
									vo.setAid(0);
									vo.setQmid(qmid);
									vo.setMsg(pushData);
									vo.setType(1);
									vo.setTaskid(targetId);
									vo.setArticleContent("");
									// ct holds the current time in milliseconds as a string.
									vo.setCt("" + System.currentTimeMillis());

									String rongPushMsgStr = JsonWriter.toJson(vo);

									AppLogger.logVerbose("HuaWeiEntryMessageActivity", "rongPushMsgStr : " + rongPushMsgStr);
									AppLogger.logVerbose("测试消息通知", "华为  pushVO: " + rongPushMsgStr);

									toNotifyService(rongPushMsgStr, "rongcloud2", true);
								}
							} catch (Exception e) {
								AppLogger.logWarning("HuaWeiEntryMessageActivity", "onCreate JSON error ", e);
							}

							// Returning here skips the extras logging and payload route below for
							// every Rong launch.
							finish();
							NBSAppInstrumentation.activityCreateEndIns();
							return;
						}
					}
				} catch (Exception e) {
					AppLogger.logWarning("HuaWeiEntryMessageActivity", "onCreate  error ", e);
				}
				
				AppLogger.logVerbose("HuaWeiEntryMessageActivity", "Intent extras=============");
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Set<String> keys = bundle.keySet();
					for (String key : keys) {
						AppLogger.logInfo("HuaWeiEntryMessageActivity",
								key + " : " + (bundle.get(key) != null ? bundle.get(key) : "NULL"));
					}
				}
				AppLogger.logVerbose("HuaWeiEntryMessageActivity", "onCreate  is self");
				String content = getIntent().getStringExtra("payload");
				AppLogger.logVerbose("HuaWeiEntryMessageActivity", "onCreate  is self  content : " + content);
				AppLogger.logVerbose("测试消息通知", "华为 onCreate  is self  content : " + content);

				DebugLog.log("1 、HuaWeiEntryMessageActivity " + content, true);

				// Nothing is forwarded when the payload extra is null or has no text.
				if (StringUtils.hasText(content)) {
					toNotifyService(content, "huawei", false);
				}

			} else {
				AppLogger.logVerbose("HuaWeiEntryMessageActivity", "intent is null");
			}
			finish();
		} catch (Throwable t) {
			AppLogger.logWarning("HuaWeiEntryMessageActivity", "onCreate  error ", t);
			finish();
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * This and the lifecycle overrides below only wrap the superclass call in tracing hooks.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, HuaWeiEntryMessageActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(HuaWeiEntryMessageActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(HuaWeiEntryMessageActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(HuaWeiEntryMessageActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(HuaWeiEntryMessageActivity.class.getName());
		super.onStop();
	}

}
