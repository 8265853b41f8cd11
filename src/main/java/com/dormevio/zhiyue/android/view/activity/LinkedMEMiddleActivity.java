/*
 * Receives a deep-link launch, reads the link's control parameters from the intent extra
 * "lmLinkProperties", and routes to the screen named by their "serviceKey" value. initActivity
 * stores the parameter map and link type in fields, posts a delayed message to LinkHandler and
 * finishes at once. The handler polls the user session until it reports a login and only then
 * dispatches. Dispatch first reports the link's dsExt or trace value through reportSource, then
 * opens a service detail, the nav screen, an article, a vote, a ticket, a URL or a list of links
 * through openLinks.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.google.gson.Gson;
import com.microquation.linkedme.android.util.LinkProperties;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.ArticleJumper;
import com.dormevio.zhiyue.android.utils.LogUtils;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.vip.UserSession;
import shared.base.app.android.view.activity.vote.VoteLauncher;
import app.comment.LinkJumper;
import shared.base.app.android.view.report.EventReporter;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class LinkedMEMiddleActivity extends ZhiyueActivity {

    private static final String logTag = LinkedMEMiddleActivity.class.getName();

    /**
     * Control parameters of the incoming link, set in initActivity; the handler reads them without
     * a null check, which holds because messages are only scheduled after a non-null map was
     * stored.
     */
    private HashMap<String, String> linkParams;
    /**
     * Value of "serviceKey"; it picks the dispatch branch and is non-blank whenever a message has
     * been scheduled.
     */
    private String linkType;
    /**
     * Created while the activity is constructed, so it binds to that thread's looper; messages
     * queued on it still run after finish().
     */
    LinkHandler handler = new LinkHandler();

    public static String getLogTag() {
        return logTag;
    }

    private EiSourceBean eiSource;
    private EventInfoBean eventInfo;

    /**
     * Fresh instances for every report, so no field set by an earlier report carries over into the
     * next one.
     */
    private void resetEventModels() {
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    /**
     * Puts trace into the source bean as osd next to fixed os and f codes, attaches it to the
     * event info with a fixed destination code, serializes it with Gson through the
     * instrumentation wrapper and sends it with fixed type and id codes.
     */
    private void reportSource(String trace) {
        resetEventModels();
        eiSource.setOs("3");
        eiSource.setF("1");
        eiSource.setOsd(trace);
        eventInfo.setS(eiSource);
        eventInfo.setTo("yd");

        Gson gson = new Gson();
        new EventReporter().report("5", "10014", NBSGsonInstrumentation.toJson(gson, eventInfo));
    }

    /**
     * 跳转其他界面
     *
     * @param linksJson
     */
    private void openLinks(String linksJson) {
        // Expects a JSON array of two-element arrays, each [key, url], and jumps once per pair in
        // order; for [["a","b"],["c",""]] only the first pair jumps because the second url is
        // blank. A parse error of the outer text is caught below and only logged.
        try {
            LogUtils.d(logTag, "gotoLinks  json:" + linksJson);

            // A null or blank argument returns here without an error log.
            if (StringUtils.isBlank(linksJson)) {
                return;
            }
            JSONArray jsonArray = new JSONArray(linksJson);

            if (jsonArray == JSONObject.NULL) {
                LogUtils.info(logTag, "gotoLinks data is null");
                return;
            }

            LinkBvo linkBvo;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each pair has its own try, so a short or non-array entry is logged and the loop
                // goes on with the next index.
                try {
                    String key = jsonArray.getJSONArray(i).getString(0);
                    String url = jsonArray.getJSONArray(i).getString(1);

                    LogUtils.d(logTag, "gotoLinks  key: " + key + "   val: " + url);
                    if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(url)) {
                        linkBvo = new LinkBvo(key, url);
                        LinkJumper.jump(getActivity(), linkBvo);
                    }
                } catch (Exception e) {
                    LogUtils.error(logTag, "gotoLinks for error ", e);
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, " gotoLinks error ", e);
        }
    }


    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        if (getIntent() != null) {

            LinkProperties linkProperties =
                    (LinkProperties) getIntent().getParcelableExtra("lmLinkProperties");

            if (linkProperties != null) {
                LogUtils.verbose(logTag, "Channel " + linkProperties.d());
                LogUtils.verbose(logTag, "control params " + linkProperties.e());
                LogUtils.verbose(logTag, "link(深度链接) " + linkProperties.g());
                LogUtils.verbose(logTag, "是否为新安装 " + linkProperties.j());

                // The control parameters become the routing map; when they or their serviceKey are
                // missing nothing is scheduled and the activity just finishes.
                linkParams = linkProperties.e();
                if (linkParams != null) {
                    linkType = linkParams.get("serviceKey");
                    if (StringUtils.isNotBlank(linkType)) {
                        // Starts the login wait with message 2 after 1000 ms.
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }
        }
        // Finishes in the same call whether or not a message was posted; the queued messages still
        // dispatch later with this activity as context.
        finish();
    }

    class LinkHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.d(logTag, " handleMessage  what：" + msg.what);

            // Message 2 polls the session: logged in posts message 1 after 500 ms, otherwise
            // message 2 again after 1000 ms. With a user already logged in, the target opens about
            // 1.5 s after launch; without one, the poll repeats every second.
            if (msg.what == 2) {
                boolean isLogin = UserSession.getInstance().isLogin();
                LogUtils.info(logTag, "empty msg " + isLogin);

                if (isLogin) {
                    handler.sendEmptyMessageDelayed(1, 500);
                } else {
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            } else if (msg.what == 1) {

                LogUtils.d(logTag, " handleMessage  key：" + linkType);
                LogUtils.d(logTag, " handleMessage  serviceKey：" + linkParams.get("serviceKey"));

                Gson gson = new Gson();
                // dsExt takes precedence: when both are present only dsExt is reported, and with
                // neither no report is sent.
                String dsExt = linkParams.get("dsExt");
                String trace = linkParams.get("trace");

                // 先上报dsExt字段
                if (!TextUtils.isEmpty(dsExt)) {
                    reportSource(dsExt);
                    LogUtils.d("测试消息通知", "linkme返回了trace上报了 dsExt=" + dsExt);
                } else if (!TextUtils.isEmpty(trace)) {
                    reportSource(trace);
                    LogUtils.d("测试消息通知", "linkme返回了trace上报了 trace=" + trace);
                }

                // Branches read their target from the "id" parameter, except "profier", which
                // opens the nav screen passing 2.
                if (StringUtils.isEqual(linkType, "localeservice")) { // 服务商详情
                    ServiceDetailInfoActivity.launch(LinkedMEMiddleActivity.this, null, linkParams.get("id"));
                } else if (StringUtils.isEqual(linkType, "profier")) {
                    FixNavActivity.launch(LinkedMEMiddleActivity.this, 2);
                } else if (StringUtils.isEqual(linkType, "ql")) {
                    LogUtils.info(getLogTag(), "linkedme article 1");
                    String articleId = linkParams.get("id");
                    CardMetaAtom.LinkParam lp = new CardMetaAtom.LinkParam();
                    lp.isLinkMoChuang = true;
                    ArticleJumper helper = new ArticleJumper((LinkedMEMiddleActivity.this),lp);
                    helper.openArticleByIdAt(articleId, false, 1);
                    StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.MLINK, articleId, 1, ViewArticleCommiter.CatType.UNKNOW));
                } else if (StringUtils.isEqual(linkType, "article")) {
                    LogUtils.info(getLogTag(), "linkedme article 2");
                    String articleId = linkParams.get("id");
                    CardMetaAtom.LinkParam lp = new CardMetaAtom.LinkParam();
                    lp.isLinkMoChuang = true;
                    ArticleJumper helper = new ArticleJumper((LinkedMEMiddleActivity.this),lp);
                    helper.openArticleByIdAt(articleId, false, 1);
                    StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.MLINK, articleId, 1, ViewArticleCommiter.CatType.UNKNOW));
                } else if (StringUtils.isEqual(linkType, "vote")) {
                    String voteId = linkParams.get("id");
                    if (StringUtils.isNotBlank(voteId)) {
                        // Percent-decodes the id before launching, e.g. "a%20b" becomes "a b"; a
                        // blank id skips the launch.
                        String decodeVoteId = URLDecoder.decode(voteId);
                        VoteLauncher.start(LinkedMEMiddleActivity.this, decodeVoteId, "");
                    }
                } else if (StringUtils.isEqual(linkType, "ticket")) {
                    try {
                        String paramId = linkParams.get("id");
                        LogUtils.d(logTag, "key=ticket  paramId : " + paramId);
                        // The id packs a ticket id and an optional sid separated by a comma:
                        // "123,abc" gives ticket 123 and sid "abc", "123" gives sid "". A missing
                        // id or a non-numeric ticket id throws inside this try and is only logged.
                        String[] ids = paramId.split(",");
                        if (ids != null && ids.length > 0) {
                            String ticketId = ids[0];
                            String sid = "";
                            if (ids.length > 1) {
                                sid = ids[1];
                            }
                            LogUtils.d(logTag, "key=ticket  id : " + ticketId + "  sid : " + sid);
                            if (StringUtils.isNotBlank(ticketId)) {
                                TicketDetailsActivity.launch(LinkedMEMiddleActivity.this, Long.valueOf(ticketId), 0, sid);
                            }

                        }
                    } catch (Exception e) {
                        LogUtils.error(logTag, " key=ticket error ", e);
                    }

                } else if (StringUtils.isEqual(linkType, "url")) {
                    LinkBvo linkBvo;
                    try {

                        // For url links the id itself is the target, handed to the link jumper
                        // under the key "url".
                        String name = linkParams.get("id");

                        if (StringUtils.isNotBlank(name)) {
                            linkBvo = new LinkBvo("url", name);
                            LinkJumper.jump(getActivity(), linkBvo);
                        }
                    } catch (Exception e) {
                        LogUtils.error(logTag, " key=url error ", e);
                    }
                } else if (StringUtils.isEqual(linkType, "links")) {
                    // For links the id carries the JSON array that openLinks parses.
                    String linksJson = linkParams.get("id");
                    openLinks(linksJson);
                } else {
                    // Other non-blank keys do nothing; a blank key opens the nav screen only when
                    // no user is logged in.
                    if (StringUtils.isBlank(linkType)) {
                        if (UserSession.getInstance().isLogin()) {
                            LogUtils.info(getLogTag(), "linkedme default 1");
                        } else {
                            LogUtils.info(getLogTag(), "linkedme default 2");
                            startActivity(new Intent(LinkedMEMiddleActivity.this, FixNavActivity.class));
                        }
                    }
                }
            }
        }
    }


    /**
     * Tracing starts before super.onCreate so the traced creation span includes the superclass
     * work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 记录Activity启动
        NBSTraceEngine.startTracing(LinkedMEMiddleActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Each lifecycle override brackets the superclass call with the instrumentation agent's hooks
     * and otherwise keeps the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       
        NBSActionInstrumentation.onKeyDownAction(keyCode,LinkedMEMiddleActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
       
        NBSAppInstrumentation.activityRestartBeginIns(LinkedMEMiddleActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
       
        NBSAppInstrumentation.activityResumeBeginIns(LinkedMEMiddleActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
       
        // The state monitor hears of the start before super.onStart runs, and of the stop before
        // super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(LinkedMEMiddleActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
       
        NBSApplicationStateMonitor.getInstance().activityStopped(LinkedMEMiddleActivity.class.getName());
        super.onStop();
    }
}
