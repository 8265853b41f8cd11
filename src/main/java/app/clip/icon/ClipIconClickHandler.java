/*
 * Reacts to a tap on one clip icon in a grid by looking up the clip at a fixed adapter position,
 * then notifying an optional listener and the menu handler and recording a clip view. If enabled,
 * it then sends a user-action event built from freshly reset beans and serialized with Gson. The
 * index and pos values come from setters called before the click and are copied into the event's
 * source part. Enabled starts false, so no event is sent until setEnabled(true).
 */
package app.clip.icon;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewClipCommiter;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.StringUtils;
import app.util.ViewUtils;
import app.task.UserActionLogger;
import app.menu.action.MenuActionHandler;
import app.menu.action.MenuAction;
import app.square.menu.ClipGridAdapter;

/**
 * 分区引导页点击默认分区的回调
 */

@NBSInstrumented
public class ClipIconClickHandler implements View.OnClickListener {
    /**
     * Index into clipRepo fixed at construction; every click resolves its clip through it.
     */
    public final int position;
    public final ClipGridAdapter clipRepo;
    public final MenuActionHandler parent;
    public String index;
    public boolean enabled = false;
    public String pos;
    ///////////////////////////用户行为统计/////////////////////////////////
    public EiDataBean dataBean;
    public EiSourceBean sourceBean;
    public EiSTBean stBean;
    public EventInfoBean eventInfo;

    public final ZhiyueModel model;

    public ClipIconClickHandler(MenuActionHandler parent, ClipGridAdapter clipRepo, int position, Context context, AppCountsManager acm, ZhiyueModel model) {
        this.parent = parent;
        this.clipRepo = clipRepo;
        this.position = position;
        this.model = model;
    }

    /**
     * Replaces all four beans so a new event never carries fields set by an earlier one;
     * sendClipStatistics calls it before filling them.
     */
    public final void resetBeans() {
        dataBean = null;
        dataBean = new EiDataBean();
        sourceBean = null;
        sourceBean = new EiSourceBean();
        stBean = null;
        stBean = new EiSTBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    /**
     * 发送用户行为统计--点击分区icon
     */
    public final void sendClipStatistics(String ClipId, boolean hasHeadgear, boolean hasNewSelectModified) {
        if(!enabled){
            return;
        }
        resetBeans();
        //source部分
        sourceBean.setCe("clipIcon");//ctype
        sourceBean.setPage("home");//page
        sourceBean.setIndex(index);
        sourceBean.setPos(pos);
        eventInfo.setS(sourceBean);
        //data部分
        dataBean.setClipId(ClipId);
        // Badge code: headgear wins with "2", otherwise a modified clip gives "1", else "0". For
        // example, hasHeadgear=false and hasNewSelectModified=true yields "1".
        String badge = "0";
        if (hasHeadgear) {
            badge = "2";
        } else {
            if (hasNewSelectModified) {
                badge = "1";
            }
        }
        dataBean.setBadge(badge);
        // The ab flag is "1" only when the badge A/B value equals 2; any other value gives "0".
        dataBean.setAb(model.isBadgeAbtest() == 2 ? "1" : "0");
        eventInfo.setD(dataBean);
        //st部分
        stBean.setClick("15");
        eventInfo.setSt(stBean);
        eventInfo.setTo("yd");
        Gson gson = new Gson();
        String gnJson = NBSGsonInstrumentation.toJson(gson, eventInfo);
        // The JSON built above is handed to a new logger together with fixed type and event codes.
        new UserActionLogger().commitOriginLogWithType("1", "10015", gnJson);
    }

    public ClipSelectListener listener;

    public interface ClipSelectListener {
        void onClipSelected(ClipMeta clip);
    }

    public void setListener(ClipSelectListener listener) {
        this.listener = listener;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A view already disabled, for example by the delay below after a recent tap, ends the
        // handler early but still calls the exit hook.
        if (!v.isEnabled()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Disabling the view first blocks repeated taps while the clip opens.
        ViewUtils.disableForDelay(v);
        ClipMeta select = clipRepo.getClipMeta(position);
        ZhiyueApplication.getInstance().getDataStatistic().setCurrent("sq_article", select.getItemId());
        // Only a MenuAction parent gets its bind and login request codes set before the clip is
        // opened.
        if (parent instanceof MenuAction) {
            ((MenuAction) parent).setBindRequestCode(201);
            ((MenuAction) parent).setLoginRequestCode(200);
        }
        // The optional listener hears about the selection before the parent handler acts on it.
        if (listener != null) {
            listener.onClipSelected(select);
        }
        parent.onClipClicked(select, true);
        StatisticalUtil.commitClipView(new ViewClipCommiter.ClipViewInfo(ViewClipCommiter.ClipLoc.DISTRICT_MENU, select));
        // Whether the clip's creation time counts as modified feeds the badge value, but a
        // headgear image id with text takes precedence.
        boolean hasNewClip = model.getAppCountsManager().isCtimeClipModified(select.getId());
        sendClipStatistics(select.getId(), StringUtils.hasText(select.getHeadgearImageId()), hasNewClip);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
