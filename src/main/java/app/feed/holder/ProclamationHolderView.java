/*
 * Renders the announcement list inside a mixed-feed card and logs views and clicks on it. setData
 * rebuilds the container with one inflated row per entry; each row shows the entry's title and
 * gets a click handler that records statistics and then follows the entry's link. Each row is also
 * turned into a view report by buildReportJson, but addUnreportedItem adds it to the batch only
 * when the model's shared report list does not yet hold the same key, so an identical announcement
 * is logged once. The batch is committed as one string after all rows are added.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.clip.list.ForumListViewAdapter;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.task.UserActionLogger;
import app.tracking.EventReporter;
import app.util.AppLogger;
import app.util.DensityUtils;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告消息
 */
@NBSInstrumented
public class ProclamationHolderView extends FeedItemBaseHolderView implements ForumListViewAdapter.AtomBinder {
    public final String logTag7 = "UxFeedItemProclamationHolderView";
    public Activity activity;
    public View rootView;
    public LinearLayout itemsContainer;

    /**
     * The container is looked up once here, so rootView must contain the item list. The model
     * field inherited from the base class falls back to the application's model when it is not
     * already set.
     */
    public ProclamationHolderView(View rootView, Activity activity) {
        this.activity = activity;
        this.rootView = rootView;
        this.itemsContainer = (LinearLayout) rootView.findViewById(R.id.ufip_ll_items);

        if (model == null) {
            model = ZhiyueApplication.getInstance().getZhiyueModel();
        }
    }

    /**
     * Does nothing; content arrives through setData instead.
     */
    @Override
    public void bind(CardMetaAtom cardMetaAtom) {

    }

    /**
     * The dedup key joins the four values: clip 12, title Notice, link 7 and channel home give
     * FeedItemProclamation_reportKey_12_Notice_7_home, and a null part becomes the text null.
     * Duplicates are judged by contains on the model's list, and the key is recorded only after
     * its JSON is appended. Exceptions are logged and swallowed, so one bad row does not stop
     * setData.
     */
    public final void addUnreportedItem(Context context, JSONArray reportLogsJson,
                                        String fromClipId, String title, String linkId, String channel) {
        try {
            String reportKey = "FeedItemProclamation_reportKey_" +
                    fromClipId + "_" + title + "_" + linkId + "_" + channel;
            ReportedData reportData = new ReportedData(reportKey);
            List<ReportedData> commonDsLogList = model.getCommonDsLogList();
            if (commonDsLogList != null) {
                if (!commonDsLogList.contains(reportData)) {
                    reportLogsJson.put(buildReportJson(context, fromClipId, title, linkId, channel));
                    commonDsLogList.add(reportData);
                }
            } else {
                reportLogsJson.put(buildReportJson(context, fromClipId, title, linkId, channel));
                commonDsLogList.add(reportData);
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag7, "filterReport error ", e);
        }
    }

    /**
     * putOpt skips null values, so a null linkId or channel drops that key instead of writing
     * null. The time is the current epoch milliseconds and the network type is written as text. On
     * an exception the partly filled object is still returned.
     */
    public JSONObject buildReportJson(Context context,
                                      String fromClipId, String title, String linkId, String channel) {
        JSONObject reportJson = new JSONObject();

        try {
            JSONObject eiJsonObj = new JSONObject();
            JSONObject contextJsonObj = new JSONObject();
            contextJsonObj.putOpt("from_id", fromClipId);
            contextJsonObj.putOpt("page", "CHANNEL_PAGE");
            contextJsonObj.putOpt("sub_from_id", channel);

            JSONObject entitiesJsonObj = new JSONObject();
            JSONObject popupInfoJsonObj = new JSONObject();
            popupInfoJsonObj.putOpt("popup_name", "公告消息");
            popupInfoJsonObj.putOpt("popup_option", linkId);
            entitiesJsonObj.putOpt("popup_info", popupInfoJsonObj);

            eiJsonObj.putOpt("event_id", "SHQ_R_1626233000579");
            eiJsonObj.putOpt("action", "VIEW_CARD");
            eiJsonObj.putOpt("context", contextJsonObj);
            eiJsonObj.putOpt("entities", entitiesJsonObj);

            reportJson.putOpt("ct", String.valueOf(System.currentTimeMillis()));
            reportJson.putOpt("net", String.valueOf(NetworkUtils.getNetworkType(context)));
            reportJson.putOpt("rs", "ori");
            reportJson.putOpt("eid", "10024");
            reportJson.putOpt("et", "0");

            reportJson.putOpt("ei", eiJsonObj);
        } catch (Exception e) {
            AppLogger.logWarning(logTag7, "btnOnReport ReportUtils.report error ", e);
        }
        return reportJson;
    }


    /**
     * 设置数据
     */
    public void setData(View view, final MixFeedItemBvo item, MixFeedItemViewFactory.FeedConfig config, final MixFeedItemViewFactory.ItemActionListener listener) {
        try {
            // Cleared first so that binding again replaces the rows instead of appending to them.
            itemsContainer.removeAllViews();

            if (item.getProclamation() == null || item.getProclamation().size() == 0) {
                return;
            }



            // The screen width is cached in the inherited field and measured only the first time.
            if (screenWidth == 0) {
                screenWidth = DensityUtils.getScreenWidth(activity, false);
            }


            // 跟踪上报json
            JSONArray reportLogsJson = new JSONArray();

            final List<MixFeedItemBvo> proclamations = item.getProclamation();
            for (int i = 0; i < proclamations.size(); i++) {
                MixFeedItemBvo entry = proclamations.get(i);

                View itemView = activity.getLayoutInflater().inflate(R.layout.ux_feed_item_proclamation_item, null);
                // A missing entry or article shows an empty title, and that empty string also goes
                // into the report key.
                String title = "";
                if (entry != null && entry.getArticle() != null) {
                    title = entry.getArticle().getTitle();
                }
                final String titleText = title;
                ((TextView) itemView.findViewById(R.id.ufipi_tv_title)).setText(titleText);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entry != null) {
                            // 统计上报 START
                            // 访问文章
                            if (StringUtils.hasText(entry.getLinkType()) &&
                                    StringUtils.nullSafeEquals("article", entry.getLinkType()) &&
                                    StringUtils.hasText(entry.getLinkId())) {
                                StatisticalUtil.commit(ViewArticleCommiter.clipStamp(
                                        entry.getClipId(), entry.getLinkId(), entry.getPostion(), ViewArticleCommiter.CatType.UNKNOW));
                            }
                            reportClick(item.getFromClipId(), titleText, entry.getLinkId(), item.getChannel());
                            // 统计上报 END
                        }
                        // The jump runs after reporting, even when the entry is null.
                        LinkJumper.jump(activity, entry);
                    }
                });
                itemsContainer.addView(itemView);

                // For a null entry the link id is passed as null, which becomes the text null in
                // the key and is left out of the JSON.
                addUnreportedItem(activity, reportLogsJson, item.getFromClipId(), titleText, entry != null ? entry.getLinkId() : null, item.getChannel());
            }

            // 打印上报日志，所有相同的公告只上报一次
            if (reportLogsJson.length() > 0) {
                // The batch holds only rows not reported before, so nothing is committed when
                // every row was already logged.
                new UserActionLogger().commitNewLog(reportLogsJson.toString());
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag7, "setData error ", e);
        }
    }

    /**
     * Sends the click with the same context and popup_info shape as the view report, but directly
     * through EventReporter instead of the batched log.
     */
    public void reportClick(String fromClipId, String title, String linkId, String channel) {
        try {
            JSONObject contextJsonObj = new JSONObject();
            contextJsonObj.putOpt("from_id", fromClipId);
            contextJsonObj.putOpt("page", "CHANNEL_PAGE");
            contextJsonObj.putOpt("sub_from_id", channel);

            JSONObject entitiesJsonObj = new JSONObject();
            JSONObject popupInfoJsonObj = new JSONObject();
            popupInfoJsonObj.putOpt("popup_name", "公告消息");
            popupInfoJsonObj.putOpt("popup_option", linkId);
            entitiesJsonObj.putOpt("popup_info", popupInfoJsonObj);

            EventReporter.reportAction("SHQ_R_1626233001997", "CLICK_CARD", contextJsonObj, entitiesJsonObj);
        } catch (Exception e) {
            AppLogger.logWarning(logTag7, "btnOnReport ReportUtils.report error ", e);
        }
    }
}
