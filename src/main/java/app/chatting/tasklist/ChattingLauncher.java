/*
 * Builds the intents that open chat screens, reads chat parameters back out of a launching intent,
 * and keeps a chat title across instance-state saves. The target id does not travel in the intent
 * itself: startChatActivity stores it in the shared ZhiyueBundle store and passes only the
 * returned long key, which getTargetId resolves back. restoreMeta prefers the saved title and
 * falls back to the intent extras. The open* methods run mpInfo(mpId) on a background QueryTask
 * and use the returned texts to fill or clear the shared quick-phrase list of
 * RongExtensionManager. They then open the private chat, first calling mpChatAdmin through
 * startPrivateChat or startPrivateChatWithExtra when the current user is an admin.
 */
package app.chatting.tasklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.MpInfoBvo;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingListRongCloudActivity;

import app.json.JsonMapperHolder;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.menu.action.MenuActionHandler;
import app.task.QueryTask;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

import io.rong.imkit.RongExtensionManager;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 
 * Description :封装获取聊天参数
 *
 */
public class ChattingLauncher {

	/**
	 * Returns null when the intent carries no "targetId" extra, read as the -1 default. Otherwise
	 * it casts whatever the bundle store holds under that key to String, which throws
	 * ClassCastException if a non-String was stored.
	 */
	public static String getTargetId(Intent intent) {
		final long id = intent.getLongExtra("targetId", -1);

		if (id != -1) {
			return (String) ZhiyueBundle.getInstance().peek(id);
		}
		return null;
	}

	/**
	 * Only startChatActivity sets this extra, and only when it has a target id, so an intent
	 * without a target reads false here.
	 */
	public static boolean isGroup(Intent intent) {
		return intent.getBooleanExtra("isGroup", false);
	}

    /**
     * Null when the extra is absent, as with getTitle below.
     */
    public static String getTask(Intent intent) {
        return intent.getStringExtra("task");
    }

	public static String getTitle(Intent intent) {
		return intent.getStringExtra("title");
	}

	/**
	 * Result code 1 opens the chat through the menu handler with a null argument, and 2 shows a
	 * centered toast saying login is required. Any other code, such as a cancelled login, does
	 * nothing.
	 */
	public static void handleLoginResult(Context context, int resultCode, MenuActionHandler menuActionHandler) {
		if (resultCode == 1) {
			menuActionHandler.openChatting(null);
		} else if (resultCode == 2) {
			ToastUtils2.showCenteredText(context, "必须登录才允许进入");
		}
	}

	/**
	 * Saves only the title as JSON under "META". The saved copy gets a null target id and a false
	 * group flag because restoreMeta re-reads those from the intent. A null meta saves nothing. If
	 * the JSON write fails, "META" stays unset and restoreMeta falls back to the intent title.
	 */
	public static void saveMeta(ChattingListRongCloudActivity.ChatMeta tomeet, Bundle outState) {
		if (tomeet != null) {
			try {
				outState.putString("META", JsonWriter.toJson(new ChattingListRongCloudActivity.ChatMeta(
						null, tomeet.title,
						false)));
			} catch (JsonFormaterException e) {
			}
		}
	}

	/**
	 * Prefers the title from the saved META, with target id, group flag and task taken from the
	 * launching intent. If META is absent or cannot be parsed, the meta is rebuilt from the
	 * launching intent, so the result is never null.
	 */
	public static ChattingListRongCloudActivity.ChatMeta restoreMeta(Activity activity, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String m = savedInstanceState.getString("META");
			if (m != null) {
				try {
					// A parse that yields null skips the early return and falls through to the
					// rebuild from the intent below.
					ChattingListRongCloudActivity.ChatMeta saved = JsonParser.parseObject(JsonMapperHolder.getMapper(), m, ChattingListRongCloudActivity.ChatMeta.class);
					if (saved != null) {
						return new ChattingListRongCloudActivity.ChatMeta(
								getTargetId(activity.getIntent()),
								saved.title,
								isGroup(activity.getIntent()),
								getTask(activity.getIntent()));
					}
				} catch (DataParserException e) {
					// After logging, a malformed META is treated as absent, so the intent title is
					// used instead.
					e.printStackTrace();
				}
			}
		}

		return new ChattingListRongCloudActivity.ChatMeta(
				getTargetId(activity.getIntent()),
				getTitle(activity.getIntent()),
				isGroup(activity.getIntent()),
                getTask(activity.getIntent()));
	}


	/**
	 * Runs mpChatAdmin(mpId) on the background task, then opens the private chat in handle.
	 * Because handle ignores both ex and data, the chat opens even when the call threw. Note the
	 * argument order: bundleId comes before mpId here.
	 */
	public static void startPrivateChat(final Context context, final String title, final String bundleId, final String mpId) {
		QueryTask<ActionMessage> qt = new QueryTask<ActionMessage>() {
			@Override
			public void query(QueryTask<ActionMessage>.Result result) throws Exception {
				result.result = ZhiyueApplication.getInstance().getZhiyueModel().mpChatAdmin(mpId);
			}
		}.setCallback(new QueryTask.QueryCallback() {
			@Override
			public void onBegin() {
			}
			@Override
			public void handle(Exception ex, Object data, int flag) {
				RongCloudWrapper.startPrivateChatting(context, title, mpId, bundleId);
			}
		});

		qt.execute(new Void[0]);
	}

    /**
     * Same flow as startPrivateChat, but it forwards the two extra strings. Its argument order
     * differs: mpId comes before parentBundleId, the reverse of startPrivateChat.
     */
    public static void startPrivateChatWithExtra(final Context context, final String title, final String mpId, final String parentBundleId, final String extra1, final String extra2) {
        QueryTask<ActionMessage> qt = new QueryTask<ActionMessage>() {
            @Override
            public void query(QueryTask<ActionMessage>.Result result) throws Exception {
                result.result = ZhiyueApplication.getInstance().getZhiyueModel().mpChatAdmin(mpId);
            }
        }.setCallback(new QueryTask.QueryCallback() {
            @Override
            public void onBegin() {
            }
            @Override
            public void handle(Exception ex, Object data, int flag) {
                RongCloudWrapper.startPrivateChatting(context, title, mpId, parentBundleId, extra1, extra2);
            }
        });

        qt.execute(new Void[0]);
    }

    /**
     * Only the PRIVATE and GROUP conversation type values do anything. Any other value returns
     * without starting a chat. The private branch waits for an mpInfo query before opening the
     * chat. The group branch opens the group chat at once, with no query.
     */
    public static void openMpChat(final Context context, final String title, final String bundleId, final String mpId, int conversationType) {
        if(conversationType == Conversation.ConversationType.PRIVATE.getValue()){
            QueryTask<CommonResponseWrapper<MpInfoBvo>> qtsst = new QueryTask<CommonResponseWrapper<MpInfoBvo>>() {
                @Override
                public void query(QueryTask<CommonResponseWrapper<MpInfoBvo>>.Result bsst) throws Exception {
                    bsst.result = ZhiyueApplication.getInstance().getZhiyueModel().mpInfo(mpId);
                }
            }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<MpInfoBvo>>() {

                @Override
                public void onBegin() {

                }

                @Override
                public void handle(Exception ex, CommonResponseWrapper<MpInfoBvo> com, int flag) {
                    // The phrase list receives the texts only when there was no exception, the
                    // response exists, its result code is 0, the data is non-null and the texts
                    // are non-empty. Each other outcome clears the list before the chat opens.
                    if (ex == null && com != null && com.getResult() == 0) {
                        final MpInfoBvo mpInfoBvo = com.getData();
                        if (mpInfoBvo != null) {
                            List<String> texts = mpInfoBvo.getTexts();
                            if (texts != null && texts.size() > 0) {
                                AppLogger.logInfo("ChattingActivityFactory", "addPhraseList");
                                RongExtensionManager.getInstance().addPhraseList(texts);
                            } else {
                                RongExtensionManager.getInstance().getPhrasesList().clear();
                            }
                        } else {
                            RongExtensionManager.getInstance().getPhrasesList().clear();
                        }
                    } else {
                        RongExtensionManager.getInstance().getPhrasesList().clear();
                    }

                    // Each link of the chain is checked for null. A missing application, model or
                    // user counts as not admin and goes straight to the chat. Admins go through
                    // startPrivateChat, which calls mpChatAdmin before opening the same chat.
                    if (ZhiyueApplication.getInstance() != null && ZhiyueApplication.getInstance().getZhiyueModel() != null && ZhiyueApplication.getInstance().getZhiyueModel().getUser() != null
                            && ZhiyueApplication.getInstance().getZhiyueModel().getUser().isAdmin()) {
                        startPrivateChat(context, title, bundleId, mpId);
                    } else {
                        RongCloudWrapper.startPrivateChatting(context, title, mpId, bundleId);
                    }
                }

            });
            qtsst.execute(new Void[0]);

        } else if (conversationType == Conversation.ConversationType.GROUP.getValue()) {
            // mpId and bundleId are passed in the same positions that startGroupChat fills with
            // sendId and recverId.
            RongCloudWrapper.startGroupChatting(context, mpId, bundleId);
        }
    }

	/**
	 * <p>
	 * 跳转到聊天列表界面。
	 * </p>
	 */
    public static void startChatActivity(Context context, String title, String targetId, boolean isGroup, String task) {
        Intent intent = new Intent(context, ChattingListRongCloudActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("task", task);

        // The target id and group flag are added only when targetId has text. The id string goes
        // into the shared bundle store, and only its long key travels in the intent for
        // getTargetId to resolve. Without a target, the receiving screen reads a null target and
        // isGroup false.
        if (StringUtils.hasText(targetId)) {
            final long id = ZhiyueBundle.getInstance().put(targetId);
            intent.putExtra("targetId", id);
            intent.putExtra("isGroup", isGroup);
        }

        context.startActivity(intent);
    }

	/**
	 * 跳转到群组聊天界面
	 *
	 */

    public static void startGroupChat(Context context, String recverId, String sendId) {
		// sendId goes into the position that openMpChat fills with mpId, and recverId into the
		// bundle id position.
		RongCloudWrapper.startGroupChatting(context, sendId, recverId);
	}

    /**
     * Same behavior as the private branch of openMpChat: the phrase list is set from mpInfo, then
     * admins go through startPrivateChat and other users open the chat directly.
     */
    public static void openPrivateMp(final Context context, final String title, final String parentBundleId, final String mpId) {
        QueryTask<CommonResponseWrapper<MpInfoBvo>> qtsst = new QueryTask<CommonResponseWrapper<MpInfoBvo>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<MpInfoBvo>>.Result bsst) throws Exception {
                bsst.result = ZhiyueApplication.getInstance().getZhiyueModel().mpInfo(mpId);
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<MpInfoBvo>>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, CommonResponseWrapper<MpInfoBvo> com, int flag) {
                if (ex == null && com != null && com.getResult() == 0) {
                    final MpInfoBvo mpInfoBvo = com.getData();
                    if (mpInfoBvo != null) {
                        List<String> texts = mpInfoBvo.getTexts();
                        if (texts != null && texts.size() > 0) {
                            AppLogger.logInfo("ChattingActivityFactory", "addPhraseList");
                            RongExtensionManager.getInstance().addPhraseList(texts);
                        } else {
                            RongExtensionManager.getInstance().getPhrasesList().clear();
                        }
                    } else {
                        RongExtensionManager.getInstance().getPhrasesList().clear();
                    }
                } else {
                    RongExtensionManager.getInstance().getPhrasesList().clear();
                }

                if (ZhiyueApplication.getInstance() != null && ZhiyueApplication.getInstance().getZhiyueModel() != null && ZhiyueApplication.getInstance().getZhiyueModel().getUser() != null
                        && ZhiyueApplication.getInstance().getZhiyueModel().getUser().isAdmin()) {
                    startPrivateChat(context, title, parentBundleId, mpId);
                } else {
                    RongCloudWrapper.startPrivateChatting(context, title, mpId, parentBundleId);
                }
            }

        });
        qtsst.execute(new Void[0]);
    }

    /**
     * Like openPrivateMp, but the two extras are forwarded on both paths. The admin path uses
     * startPrivateChatWithExtra, whose argument order puts mpId before parentBundleId.
     */
    public static void openPrivateMpWithExtra(final Context context, final String title, final String mpId, final String parentBundleId,
            final String extra1, final String extra2) {
        QueryTask<CommonResponseWrapper<MpInfoBvo>> qtsst = new QueryTask<CommonResponseWrapper<MpInfoBvo>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<MpInfoBvo>>.Result bsst) throws Exception {
                bsst.result = ZhiyueApplication.getInstance().getZhiyueModel().mpInfo(mpId);
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<MpInfoBvo>>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, CommonResponseWrapper<MpInfoBvo> com, int flag) {
                if (ex == null && com != null && com.getResult() == 0) {
                    final MpInfoBvo mpInfoBvo = com.getData();
                    if (mpInfoBvo != null) {
                        List<String> texts = mpInfoBvo.getTexts();
                        if (texts != null && texts.size() > 0) {
                            AppLogger.logInfo("ChattingActivityFactory", "addPhraseList");
                            RongExtensionManager.getInstance().addPhraseList(texts);
                        } else {
                            RongExtensionManager.getInstance().getPhrasesList().clear();
                        }
                    } else {
                        RongExtensionManager.getInstance().getPhrasesList().clear();
                    }
                } else {
                    RongExtensionManager.getInstance().getPhrasesList().clear();
                }

                if (ZhiyueApplication.getInstance() != null && ZhiyueApplication.getInstance().getZhiyueModel() != null && ZhiyueApplication.getInstance().getZhiyueModel().getUser() != null
                        && ZhiyueApplication.getInstance().getZhiyueModel().getUser().isAdmin()) {
                    startPrivateChatWithExtra(context, title, mpId, parentBundleId, extra1, extra2);
                } else {
                    RongCloudWrapper.startPrivateChatting(context, title, mpId,  parentBundleId, extra1, extra2);
                }
            }

        });
        qtsst.execute(new Void[0]);
    }

    /**
     * Behaves the same as openPrivateMp, under the bundleId parameter name.
     */
    public static void openPrivateMpChat(final Context context, final String title, final String bundleId, final String mpId) {
        QueryTask<CommonResponseWrapper<MpInfoBvo>> qtsst = new QueryTask<CommonResponseWrapper<MpInfoBvo>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<MpInfoBvo>>.Result bsst) throws Exception {
                bsst.result = ZhiyueApplication.getInstance().getZhiyueModel().mpInfo(mpId);
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<MpInfoBvo>>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, CommonResponseWrapper<MpInfoBvo> com, int flag) {
                if (ex == null && com != null && com.getResult() == 0) {
					final MpInfoBvo mpInfoBvo = com.getData();
					if (mpInfoBvo != null) {
						List<String> texts = mpInfoBvo.getTexts();
						if (texts != null && texts.size() > 0) {
							AppLogger.logInfo("ChattingActivityFactory", "addPhraseList");
							RongExtensionManager.getInstance().addPhraseList(texts);
						} else {
							RongExtensionManager.getInstance().getPhrasesList().clear();
						}
					} else {
						RongExtensionManager.getInstance().getPhrasesList().clear();
					}
                } else {
					RongExtensionManager.getInstance().getPhrasesList().clear();
				}

                if (ZhiyueApplication.getInstance() != null && ZhiyueApplication.getInstance().getZhiyueModel() != null && ZhiyueApplication.getInstance().getZhiyueModel().getUser() != null
                        && ZhiyueApplication.getInstance().getZhiyueModel().getUser().isAdmin()) {
                    startPrivateChat(context, title, bundleId, mpId);
                } else {
                    RongCloudWrapper.startPrivateChatting(context, title, mpId, bundleId);
                }
            }

        });
        qtsst.execute(new Void[0]);
	}

}
