package app.chatting.tasklist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.ClearMsgResult;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpColumnNavigation;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.tracking.EventReporter;
import app.util.StringUtils;
import app.task.UserActionLogger;
import app.task.QueryTask;
import app.badge.AnimationHelper;
import app.badge.BadgeUpdater;
import app.comment.LinkJumper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry on the message tab. It shows the count text or the badge image for msgId according to
 * displayType. A tap clears the unread state, reports the click and opens the link.
 */
@NBSInstrumented
public class MessageEntry {
    public Context context;
    /**
     * Static, so every MessageEntry shares it. Any entry's click sets it to 1, and this class only
     * ever writes 1.
     */
    public static int clickFlag = -1; //标志未进行点击
    public TextView countView;
    public ImageView badgeView;
    public String msgId;
    public int displayType; // 0: text, 1: image
    public ZhiyueModel model;
    public int count;

    public MpColumnNavigation navigation;
    public AppCounts appCounts;
    public LinkBvo link;
    public LinearLayout container;
    public String fromId = "";

    public MessageEntry(Context context, ImageView badgeView, TextView countView, final String msgId, int count,
                        int displayType, LinearLayout container, LinkBvo link) {
        this.context = context;
        this.countView = countView;
        this.badgeView = badgeView;
        this.count = count;
        this.msgId = msgId;
        this.displayType = displayType;
        this.container = container;
        this.link = link;

    }


    /**
     * Hides both views before the request so the badge disappears at once. msgId must parse as an
     * int, and model must already be set by bind().
     */
    public final void clearMsg() {
        countView.setVisibility(View.GONE);
        badgeView.setVisibility(View.GONE);
        new QueryTask<ClearMsgResult>() {

            @Override
            public void query(QueryTask<ClearMsgResult>.Result holder) throws Exception {
                holder.result = model.getClickMsg(Integer.parseInt(msgId), "");
            }
        }.setCallback(new QueryTask.QueryCallback<ClearMsgResult>() {
            @Override
            public void onBegin() {}

            @Override
            public void handle(Exception e, ClearMsgResult result, int totalCount) {
                // Code 0 leaves both views hidden for either displayType. A non-zero code shows
                // the server message, and a null result is ignored.
                if (result != null && result.getCode() == 0) {
                    if (displayType == 0) {
                        countView.setVisibility(View.GONE);
                        badgeView.setVisibility(View.GONE);
                    } else if (displayType == 1) {
                        badgeView.setVisibility(View.GONE);
                        countView.setVisibility(View.GONE);
                    }
                } else if(result != null){
                    // Appending "" hands makeText a String even when the message is null, which
                    // then shows as "null".
                    Toast.makeText(context,result.getMessage()+"",Toast.LENGTH_SHORT).show();
                }
            }

        }).execute();
    }
    /**
     * The JSON events carry from_id, which defaults to "". A JSONException is only logged, so the
     * click still proceeds.
     */
    public final void trackWidgetClick(MpColumnNavigation model){
        try {

            JSONObject page_properties = new JSONObject();
            page_properties.putOpt("page", "MESSAGE_PAGE");
            page_properties.putOpt("from_id", fromId);

            //构造element_content
            JSONObject element_content = new JSONObject();

            JSONObject widget_properties = new JSONObject();
            widget_properties.putOpt("widget_id", "");
            widget_properties.putOpt("widget_type", "BUTTON");
            widget_properties.putOpt("widget_name", model.getName());

            element_content.putOpt("widget_info", widget_properties);
            EventReporter.reportWithEntities("CLICK_WIDGET", page_properties, element_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 消息item点击埋点
     * @param type
     */
    public final void trackIconClick(String type){
        EiSourceBean eiSourceBean = new EiSourceBean();
        eiSourceBean.setPage("messagetabpage");
        eiSourceBean.setCe("messageiconclick");
        EiDataBean eiDataBean= new EiDataBean();
        eiDataBean.setType(type);
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setD(eiDataBean);
        eventInfoBean.setS(eiSourceBean);
        eventInfoBean.setT("900034");
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10019",
                NBSGsonInstrumentation.toJson(gson,eventInfoBean));
    }
    /**
     * This must run before clearMsg() or loadAppCounts(), because both use model, which is
     * assigned here. It resets the badge for msgId to 0 before the cached counts are read.
     */
    public void bind() {
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        if (displayType == 0) {
            BadgeUpdater.updateNaviBadgeText(context, countView,0, msgId);
        } else if (displayType == 1) {
            BadgeUpdater.updateNaviBadgeImage(context, badgeView,0, msgId);
        }

        loadAppCounts();
    }



    /**
     * Visibility changes only once appCounts is loaded. The number shown is the constructor's
     * count, capped at "99+" (150 shows "99+").
     */
    public final void updateBadge() {
        if (appCounts != null) {
            if (displayType == 0) {
                if (count > 0) {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(count > 99 ? "99+" : "" + count);
                } else {
                    countView.setVisibility(View.GONE);
                }
                badgeView.setVisibility(View.GONE);
            } else if (displayType == 1) {
                if (count > 0) {
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
                countView.setVisibility(View.GONE);
            }
        }
        // The listener is attached only when loadAppCounts() finds at least one navi message
        // count.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                clickFlag = 1; //点击事件发生
                // Without a link the tap only runs the instrumentation.
                if (link != null) {
                    //如果不是新的朋友和交易消息 传递count为0
                    if (!StringUtils.nullSafeEquals(link.getType(),"friendsInfo") &&
                            !StringUtils.nullSafeEquals(link.getType(),"transactionInfo")){
                        // Friend and transaction entries keep their badge. Other entries clear it
                        // locally and on the server, and subtract count from the overall badge.
                        countView.setVisibility(View.GONE);
                        badgeView.setVisibility(View.GONE);
                        clearMsg();  //清除消息
                        //更新未读消息的角标
                        AnimationHelper.updateBadgeCount(context,0,-count,46,true);
                    }
                    // 消息点击事件上报
                    trackIconClick(link.getType());
                    //消息导航框点击事件上报
                    if(navigation != null){
                        trackWidgetClick(navigation);
                    }
                    // context must be an Activity or this cast throws. The new link carries fromId
                    // along with type and id.
                    LinkJumper.jump((Activity) context, new LinkBvo(link.getType(), link.getId(), fromId));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    public final void loadAppCounts() {
        appCounts = model.getAppCountsManager().getAppCounts(model.getUserId());
        if (appCounts != null && appCounts.getNaviMsgCounts() != null
                && appCounts.getNaviMsgCounts().size() > 0) {
            updateBadge();
        }
    }
}
