/*
 * Connects a web page to a door-access card reader through the EdenApi client taken from the
 * application. doJsApi dispatches on the first positional parameter: scan, stopScan, prepareAuth,
 * authCard, stopAuth, reload or syncKey. Card work runs in order: prepareAuth connects to the card
 * reader stored in the model and enters reader mode. authCard then reads the card status and posts
 * steps to handler, which may ban blank sectors or run one-key issuing before addCard issues the
 * card for the device ids in the second parameter. Each library callback that answers the page
 * does so through runOnUiThread.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.brarolia.library.EdenApi;
import com.brarolia.library.api.OnAddCardCallback;
import com.brarolia.library.api.OnCardStatusCallback;
import com.brarolia.library.api.OnConnectCallback;
import com.brarolia.library.api.OnDisconnectCallback;
import com.brarolia.library.api.OnEntryCardReaderModeCallback;
import com.brarolia.library.api.OnInitCardCallback;
import com.brarolia.library.api.OnSyncUserKeysCallback;
import com.brarolia.library.module.Device;

import app.task.ImageUploadTask2;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * 门禁控制交互
 */
public class UnlockJsApi extends JsApi {

    //H5 api version
    public static int version = 1;

    /**
     * Used for runOnUiThread in the library callbacks and as the context for toasts.
     */
    public Activity activity;

    public WebView webView;

    /**
     * Taken from ZhiyueApplication at construction. Each use is guarded by a null check; when it
     * is null, the library call is skipped and the page gets no answer.
     */
    public EdenApi edenApi;

    public ZhiyueApplication app;

    public UnlockJsApi(Activity activity, WebView webView) {
        super("as", version);
        this.activity = activity;
        this.webView = webView;
        // app supplies the user preferences and the ZhiyueModel, which hold the saved lock list,
        // the card reader device and the user's access credentials.
        this.app = ZhiyueApplication.getInstance();
        edenApi = ZhiyueApplication.getEdenApi();
    }

    /**
     * Created with the looper of the constructing thread, so handleMessage runs there. Routes card
     * steps by what: 0 reports a missing or unknown card to JS with obj as the third field, 1
     * issues the card, 11 runs one-key issuing, 12 bans blank sectors from arg1. Other values are
     * ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppLogger.logInfo("UnlockJsApi", "handler  handleMessage what:" + msg.what);
            switch (msg.what) {
                case 0://无卡或卡未知
                    // This answer goes out from the handler's thread rather than through
                    // runOnUiThread; the message text becomes the third field, as in
                    // 1,'err001','<text>'.
                    callBackToJs(webView, "1,'err001','" + msg.obj + "'");
                    break;
                case 1://发卡
                    // initCard and initCardPartly also post what=1 on success, so every issuing
                    // path ends in addCard.
                    addCard();
                    break;
                case 11://一键发卡
                    initCard();
                    break;
                case 12://禁白卡
                    initCardPartly(msg.arg1);
                    break;
            }
        }
    };

    /**
     * These static accessors are how the anonymous callbacks below reach the instance's fields and
     * methods through UnlockJsApi.this.
     */
    public static EdenApi getEdenApi(UnlockJsApi api) {
        return api.edenApi;
    }

    public static Handler getHandler(UnlockJsApi api) {
        return api.handler;
    }

    public static int getFirstUsedSectorOf(UnlockJsApi api, byte[] sectorData) {
        return api.getFirstUsedSector(sectorData);
    }

    @Override
    public void doJsApi() {
        try {
            AppLogger.logVerbose("UnlockJsApi", "doJsApi : " + getFirstParam());

            // A switch on a null string throws, so a missing first parameter ends in the catch
            // below; an unknown command falls through with no answer.
            switch (getFirstParam()) {
                /***
                 * 扫描  例如：as.scan();
                 */
                case "scan":
                    // The locks LekaiUnlockService found in the last hour, as the JSON list it saved.
                    String script = app.getUserPrefs().getLockDevices();
                    // The saved JSON is passed without quotes, so the page receives it as a
                    // literal list.
                    callBackToJs(webView, script);
                    break;
                /***
                 * 停止设备扫描
                 */
                case "stopScan":
                    if (edenApi != null) {
                        // stopScan sends nothing back to the page.
                        edenApi.stopScanDevice();
                    }
                    break;

                /***
                 * 第一步，准备认证刷卡（prepareAuth），连接刷卡器并进入读卡模式;
                 */
                case "prepareAuth":
                    prepareAuth();
                    break;
                /**
                 * 第二步：刷卡认证(authCard)，如果认证失败，需要发卡
                 */
                case "authCard":
                    authCard();
                    break;
                /***
                 * 停止连接刷卡器  例如：as.stopAuth();
                 */
                case "stopAuth":
                    stopAuth();
                    break;
                /***
                 * 从服务器获取用户信息
                 */
                case "reload":
                    // reload fetches new credentials from the server before syncing and never
                    // answers the page. syncKey reuses the stored credentials and answers "0" or
                    // "1".
                    reloadAsInfo2();
                    break;
                case "syncKey":
                    syncUserKeys2();
                    break;
            }
        } catch (Exception e) {
            AppLogger.logWarning("UnlockJsApi", "doJsApi error ", e);
        }
    }

    /**
     * Issues the card for the doors listed in the second parameter, using the card reader stored
     * in the model. The page gets "0,'',''" on success and "1,'status','message'" on failure, plus
     * a centered toast when the message has text.
     */
    public void addCard() {
        if (edenApi != null) {
            // Ids may be separated by ';' or by its URL-encoded form '%3B'. For example,
            // "d1%3Bd2;d3" becomes [d1, d2, d3].
            String replace = getSecondParam2().replace("%3B", ";");
            AppLogger.logVerbose("UnlockJsApi", "addCard getSecondParam():" + getSecondParam2());
            AppLogger.logVerbose("UnlockJsApi", "addCard devices:" + replace);
            String[] deviceIds = replace.split(";");
            AppLogger.logVerbose("UnlockJsApi", "addCard deviceIds length：" + deviceIds.length);
            edenApi.addCard(app.getZhiyueModel().getDeviceLekai_cardreader(), deviceIds, new OnAddCardCallback() {
                @Override
                public void onAddCardCallback(final int status, final String message) {
                    // Status 0 is success; any other value is passed to the page unchanged as the
                    // second field.
                    if (status == 0) {//发卡成功
                        AppLogger.logVerbose("UnlockJsApi", "addCard  SUCCESS");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBackToJs(webView, "0,'',''");
                            }
                        });
                    } else {//发卡失败
                        AppLogger.logInfo("UnlockJsApi", "addCard  ERROR status:" + status + "  message: " + message);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBackToJs(webView, "1,'" + status + "','" + message + "'");
                            }
                        });
                        if (StringUtils.hasText(message))
                            ToastUtils2.showCenteredText(activity, message);
                    }
                }
            });
        }
    }


    /**
     * 增量发卡
     */
    public void initCardPartly(final int sector) {
        // Passes the sector index that authCard found with getFirstUsedSector to the library. On
        // success it posts what=1 so addCard issues the card next; on failure it answers
        // "1,'status','message'" and may show a toast.
        if (edenApi != null) {
            edenApi.initCardPartly(sector, new OnInitCardCallback() {
                @Override
                public void onInitCardCallback(final int status, final String message) {
                    if (status == 0) {//禁白卡成功
                        AppLogger.logVerbose("UnlockJsApi", "initCardPartly  SUCCESS");
                        handler.sendEmptyMessage(1);
                    } else {//禁白卡失败
                        AppLogger.logInfo("UnlockJsApi", "initCardPartly  ERROR status:" + status + "  message: " + message);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBackToJs(webView, "1,'" + status + "','" + message + "'");
                            }
                        });
                        if (StringUtils.hasText(message))
                            ToastUtils2.showCenteredText(activity, message);
                    }
                }
            });
        }
    }

    /**
     * 一键发卡
     */
    public void initCard() {
        // On success the page hears only the outcome of the addCard step that follows through
        // handler message 1. A failure here is answered directly with the status and message.
        if (edenApi != null) {
            edenApi.initCard(new OnInitCardCallback() {
                @Override
                public void onInitCardCallback(final int status, final String message) {
                    if (status == 0) {//发卡成功
                        AppLogger.logVerbose("UnlockJsApi", "initCard  SUCCESS");
                        handler.sendEmptyMessage(1);
                    } else {//发卡失败
                        AppLogger.logInfo("UnlockJsApi", "initCard  ERROR status:" + status + "  message: " + message);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBackToJs(webView, "1,'" + status + "','" + message + "'");
                            }
                        });
                        if (StringUtils.hasText(message))
                            ToastUtils2.showCenteredText(activity, message);
                    }
                }
            });
        }
    }

    /**
     * Step one. Without a stored card reader device it only logs, and the page gets no answer.
     * Otherwise it connects and enters reader mode through entryCardReaderMode2, answering "0" on
     * success and "1" on any failure. This includes a connect error, which entryCardReaderMode2
     * forwards as this callback's status.
     */
    public final void prepareAuth() {
        AppLogger.logVerbose("UnlockJsApi", "prepareAuth  start");
        if (app.getZhiyueModel().getDeviceLekai_cardreader() != null) {
            entryCardReaderMode2(app.getZhiyueModel().getDeviceLekai_cardreader(), new OnEntryCardReaderModeCallback() {
                @Override
                public void onEntryCardReaderModeCallback(final int status, final String message) {
                    AppLogger.logVerbose("UnlockJsApi", "prepareAuth  onEntryCardReaderModeCallback  status:" + status + "    message:" + message);
                    if (status == 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBackToJs(webView, "0");
                            }
                        });
                        AppLogger.logVerbose("UnlockJsApi", "prepareAuth  SUCCESS");
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBackToJs(webView, "1");
                            }
                        });
                        AppLogger.logInfo("UnlockJsApi", "prepareAuth  ERROR status:" + status + "  message: " + message);
                        if (StringUtils.hasText(message))
                            ToastUtils2.showCenteredText(activity, message);
                    }
                }
            });
        } else
            AppLogger.logVerbose("UnlockJsApi", "prepareAuth  DeviceLekai_cardreader is null");
    }

    /***
     * 从服务器获取用户信息
     */
    public final void reloadAsInfo2() {
        // query runs the model's reloadAsInfo, and handle receives its result. On success handle
        // stores the info on the current user and syncs keys with the new account id and token.
        // The sync passes a null callback, so nothing reaches the page on either outcome.
        new ImageUploadTask2<VoAsInfo>() {

            @Override
            public void query(ImageUploadTask2<VoAsInfo>.ImageUploadResult task) throws Exception {
                task.data = app.getZhiyueModel().reloadAsInfo();
            }

        }.setCallback(new QueryTask.QueryCallback<VoAsInfo>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, VoAsInfo info, int code) {
                // A thrown exception and a null result both count as failure and are only logged;
                // the stored info stays as it was.
                if (e == null && info != null) {
                    AppLogger.logVerbose("UnlockJsApi", "reloadAsInfo succeed ");
                    //更新本地用户信息accId和token
                    app.getZhiyueModel().getUser().setAsInfo(info);
                    if (getEdenApi(UnlockJsApi.this) != null) {
                        getEdenApi(UnlockJsApi.this).syncUserKeys(info.getAccId(), info.getToken(), null);
                    }
                } else {
                    AppLogger.logWarning("UnlockJsApi", "reloadAsInfo error ", e);
                }
            }
        }).execute();
    }

    /***
     * 从服务器获取用户key
     */
    public void syncUserKeys2() {
        try {
            AppLogger.logVerbose("UnlockJsApi", "syncUserKeys");

            // Uses the credentials last stored by reloadAsInfo2. If there are none, or edenApi is
            // null, nothing is synced, and the page gets no answer.
            VoAsInfo asInfo = app.getZhiyueModel().getUser().getAsInfo();
            if (edenApi != null && asInfo != null) {
                edenApi.syncUserKeys(asInfo.getAccId(), asInfo.getToken(), new OnSyncUserKeysCallback() {
                    @Override
                    public void syncFailed(Throwable throwable) {
                        AppLogger.logWarning("UnlockJsApi", "syncUserKeys syncFailed ", throwable);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBackToJs(webView, "1");
                            }
                        });
                    }

                    @Override
                    public void syncResponse(int code, String message) {
                        // Any response is reported as "0", whatever its code; only syncFailed
                        // reports "1".
                        AppLogger.logVerbose("UnlockJsApi", "syncUserKeys  syncResponse i : " + code + "    s : " + message);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBackToJs(webView, "0");
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.logWarning("UnlockJsApi", "syncUserKeys error ", e);
        }
    }

    /**
     * 停止连接刷卡器
     */
    public final void stopAuth() {
        AppLogger.logVerbose("UnlockJsApi", "stopAuth  ");
        try {
            if (edenApi != null) {
                // Disconnects the stored card reader and registers a disconnect listener that
                // restarts device scanning, so scanning resumes once the reader drops. No answer
                // is sent to the page.
                edenApi.disConnect(app.getZhiyueModel().getDeviceLekai_cardreader());
                edenApi.setOnDisconnectCallback(new OnDisconnectCallback() {
                    @Override
                    public void disconnect(Device device, int state, int newState) {
                        AppLogger.logVerbose("UnlockJsApi", "stopAuth  disconnect  device：" + device.getLockMac() + "  state:" + state + "    newState:" + newState);
                        getEdenApi(UnlockJsApi.this).startScanDevice();
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.logWarning("UnlockJsApi", "stopAuth error ", e);
        }
    }

    /**
     * 刷卡认证
     */
    public final void authCard() {
        if (edenApi != null) {
            // Step two: reads the card status and picks the next handler step. -25 and -27 issue
            // the card, -13 runs one-key issuing, -26 bans blank sectors through what=12, and -11
            // and -12 report to JS through what=0.
            // Statuses not listed produce no callback.
            edenApi.cardStatus(new OnCardStatusCallback() {
                @Override
                public void onCardStatusCallback(int status, String message, int cardId, int keyCount, byte[] sectorInfo, byte[] sectorData) {
                    // Only status -26 uses sectorData; the other branches ignore the card id, key
                    // count and sector arrays.
                    AppLogger.logVerbose("UnlockJsApi", "cardStatus  onCardStatusCallback  status:" + status + "   message:" + message + "   cardId:" + cardId + "    keyCount:" + keyCount);
                    // One Message is prepared up front but sent only by the branches that fill in
                    // what and arg1 or obj; the rest use sendEmptyMessage.
                    Message msg = new Message();
                    switch (status) {
                        case -25://发卡
                            handler.sendEmptyMessage(1);
                            break;
                        case -27://发卡
                            handler.sendEmptyMessage(1);
                            break;
                        case -26://取第一个已使用的扇区
                            // The first used sector travels to handler as arg1 and ends in
                            // initCardPartly.
                            int firstUsedSector = getFirstUsedSectorOf(UnlockJsApi.this, sectorData);
                            msg.what = 12;
                            msg.arg1 = firstUsedSector;
                            handler.sendMessage(msg);
                            break;
                        case -11://无卡
                            msg.what = 0;
                            msg.obj = "无卡";
                            handler.sendMessage(msg);
                            break;
                        case -12://卡未知或已被其他厂商使用
                            msg.what = 0;
                            msg.obj = "卡未知或已被其他厂商使用";
                            handler.sendMessage(msg);
                            break;

                        //一键发卡
                        case -13:
                            handler.sendEmptyMessage(11);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Connects to device with a 10000 ms timeout and, once connected, enters reader mode with the
     * caller's callback, so the caller sees the reader-mode status. A connect error goes to the
     * same callback, with the error code as status. When edenApi is null, the callback never
     * fires.
     */
    public void entryCardReaderMode2(Device device, final OnEntryCardReaderModeCallback callback) {
        AppLogger.logVerbose("UnlockJsApi", "entryCardReaderMode  start");
        if (edenApi != null)
            edenApi.connectDevice(device, 10000L, new OnConnectCallback() {
                @Override
                public void connectSuccess(Device device) {
                    AppLogger.logVerbose("UnlockJsApi", "entryCardReaderMode  connectSuccess");
                    getEdenApi(UnlockJsApi.this).entryCardReaderMode(device, callback);
                }

                @Override
                public void connectError(int error, String msg) {
                    AppLogger.logVerbose("UnlockJsApi", "connectError  error:" + error + "   message:" + msg);
                    callback.onEntryCardReaderModeCallback(error, msg);
                }
            });
    }

    /**
     * Reads the first two bytes of sectorData as a 16-sector bit map, most significant bit first.
     * y/8 picks the byte, and a left shift by y%8 moves bit y into the 0x80 position. For
     * sectorData[0] = 0x20, y=0 and y=1 test 0 and y=2 gives 0x80, so it returns 2.
     */
    public final int getFirstUsedSector(byte[] sectorData) {
        int position = 0;
        try {
            for (int y = 0; y < 16; y++) {
                // A negative byte is sign-extended to int, but the mask keeps only the 0x80 bit of
                // the shifted value, so a set bit still compares equal to 128.
                boolean isUse = ((sectorData[y / 8] << (y % 8)) & 0x80) == 128;
                if (isUse) {
                    position = y;
                    break;
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("UnlockJsApi", "getFirstUsedSectorWithSectorInfo  error ", e);
        }
        // 0 means either sector 0 or no set bit. A null array, or a one-byte array with no set
        // bit, throws inside the loop; the exception is logged and 0 is returned.
        return position;
    }

    /**
     * The command name that doJsApi switches on.
     */
    public String getFirstParam() {
        return getApiParamNoOtherApiParam(0);
    }

    /**
     * The ';'-separated device id list read by addCard.
     */
    public String getSecondParam2() {
        return getApiParamNoOtherApiParam(1);
    }
}
