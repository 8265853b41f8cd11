/*
 * Routes a push notification to a screen chosen from its parsed type code. Some types open a
 * screen directly. The login-gated types go through jumpWithLogin, which opens the VIP login for a
 * missing or anonymous user and otherwise hands the push to the listener's onAllowed. The class
 * declares no abstract methods, yet callers must subclass it, as MetaNoticeJumper does with an
 * empty body.
 */
package app.ui.main.controller;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacedDetailActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.promotion.RedPacketReceiveDetailActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import app.meta.parser.MetaParser;
import app.notify.MessageTypeUtils;
import app.task.VendorLoader;
import app.util.ArticleJumper;
import app.util.StringUtils;
import app.util.TraceLog;

public abstract class PushJumper {

    public Activity activity;

    public ZhiyueApplication application;

    public VendorLoader.AdminGateCallback listener;

    public PushJumper(MetaParser client, Activity activity, ZhiyueApplication application, VendorLoader.AdminGateCallback listener) {
        this.application = application;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * routePush, jumpToUserPage and jumpPlain all delegate to jumpWithLogin, so their types share
     * one login gate and one listener callback.
     */
    public final void routePush(PushVO pushVO) {
        jumpWithLogin(pushVO);
    }

    // 未登录或匿名用户先走登录，否则直接回调
    public final void jumpWithLogin(PushVO pushVO) {
        ZhiyueModel model = application.getZhiyueModel();
        User loginUser = model.getUser();
        // The logged-in path needs a non-null listener, since onAllowed is called on it directly.
        if (loginUser == null || loginUser.isAnonymous()) {
            VendorLoader.openVipLogin(model, activity, listener, null, application.isNeedRefresh(), application.isAllowLocal());
        } else {
            listener.onAllowed(pushVO);
        }
    }

    public final void jumpToUserPage(PushVO pushVo) {
        jumpWithLogin(pushVo);
    }
    
    public final void openOrderPlaced(PushVO pushVo, String type) {
        // The order id is the push's aid written as a decimal string; for example, aid 42 gives
        // "42".
        String id = Long.toString(pushVo.getAid());
        if (StringUtils.hasText(id)) {
            OrderPlacedDetailActivity.launch(activity, id, type);
        }
    }
    
    public final void openOrderProduct(PushVO pushVo) {
        String id = Long.toString(pushVo.getAid());
        if (StringUtils.hasText(id)) {
            OrderProductDetailInfoActivity.start(activity, id, false, false);
        }
    }
    
    public final void openRedPacket(PushVO pushVo) {
        // Non-positive aids are ignored, so no detail screen opens for them.
        if (pushVo.getAid() > 0) {
            RedPacketReceiveDetailActivity.launch(activity, pushVo.getAid());
        }
    }

    public final void jumpPlain(PushVO pushVo) {
        jumpWithLogin(pushVo);
    }

    /**
     * A null push returns after the first log line, and type 18 returns before the switch; codes
     * without a case also do nothing.
     */
    public void jumpByType(PushVO push) {
        TraceLog.log("15、tryJumpToNotice  pushV0 is null ");
        if (push == null) {
            return;
        }
        int viewType = MessageTypeUtils.parseType(push.getType());
        TraceLog.log("16、tryJumpToNotice  Attach  type " + viewType);

        if (viewType == 18) {
            return;
        }

        switch (viewType) {
        case 0:

            TraceLog.log("17、tryJumpToNotice  Attach  tid " + push.getTiid() + "  aid " + push.getAid());

            // A non-blank tiid opens the article as a tabloid item, with the aid passed alongside
            // it; otherwise the aid alone is opened.
            if (StringUtils.hasText(push.getTiid())) {
                new ArticleJumper(activity).openTabloidArticle(push.getTiid(), String.valueOf(push.getAid()));
            } else {
                new ArticleJumper(activity).openArticleByIdAt(String.valueOf(push.getAid()), false, 1);
            }

            // The push-view statistic is committed on both branches, keyed by the aid.
            StatisticalUtil.commit(ViewArticleCommiter.pushStamp(String.valueOf(push.getAid())));
            break;
        case 1:
            routePush(push);
            break;
        case 2:
            VipMessageCenterActivity.launch(activity);
            break;
        case 3:
        case 6:
        case 10:
            jumpPlain(push);
            break;
        case 4:
            jumpToUserPage(push);
            break;
        case 7:
            // Types 7 and 8 open the same order detail screen and differ only in the type string
            // passed to it.
            openOrderPlaced(push, "1");
            break;
        case 8:
            openOrderPlaced(push, "0");
            break;
        case 9:
            openOrderProduct(push);
            break;
        case 11:
            openRedPacket(push);
            break;
        case 13:
            PushVO.toZenneTraLike(activity,push);
            break;
        case 14:
            PushVO.toZenneTraSuperLike(activity,push);
            break;
        case 15:
            PushVO.toMsgLst(activity,push);
            break;
        default:
            break;
        }

    }
}
