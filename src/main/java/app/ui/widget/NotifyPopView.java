/*
 * Shows an in-app message banner as a PopupWindow across the top of the foreground Activity and
 * logs its exposure and click. The constructor inflates the layout and configures the window once.
 * Each show call fills the text from a PopMeta, reports an "is" event and rebinds the tap handler.
 * That handler opens a chat or an article, depending on the PopMeta, and then hides the banner.
 * reportIs and reportIc build a fresh set of event beans, serialize it with Gson and pass it to
 * UserActionLogger.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.manager.PopMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.chatting.tasklist.ChattingLauncher;
import app.danmaku.ActivityStack;
import app.task.UserActionLogger;
import app.util.ActivityUtil;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ScreenUtils;

import io.rong.imlib.model.Conversation;

/**
 * 获取应用中消息通知时的通知视图
 *
 */
@NBSInstrumented
public class NotifyPopView extends PopupWindow {

    /**
     * Clickable root inside popupView; a tap dismisses by default, and after show it runs the
     * routing handler.
     */
    public View rootView = null;
    public View popupView = null;
    public Context context = null;
    public TextView contentText;

    public EiSourceBean source;
    public EiDataBean eventData;
    public EventInfoBean eventInfo;

    public NotifyPopView(Context context) {
        this.context = context;
        inflateView();
    }

    /**
     * Gives each report new beans, so a field set by one report, such as ic, never carries into
     * the next.
     */
    public final void resetModels(){
        source=null;source=new EiSourceBean();
        eventData=null;eventData=new EiDataBean();
        eventInfo=null;eventInfo=new EventInfoBean();
    }

    /**
     * Click report; it differs from reportIs only in the first logger argument and in setting ic
     * instead of is.
     */
    public final void reportIc(String ic){
        resetModels();
        eventInfo.setT("900030");
        source.setCe("messagepop");
        eventData.setIc(ic);
        eventInfo.setS(source);
        eventInfo.setD(eventData);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10019", gson.toJson(eventInfo));
    }

    public final void reportIs(String is){
        resetModels();
        eventInfo.setT("900030");
        source.setCe("messagepop");
        eventData.setIs(is);
        eventInfo.setS(source);
        eventInfo.setD(eventData);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("2", "10019", gson.toJson(eventInfo));
    }

    public void hide() {
        try {
            if (isShowing() && popupView != null) {
                dismiss();
            }
        } catch (Exception ex) {
            AppLogger.logWarning("NotifyPopView", "hidePopupWindow error ", ex);
        }
    }

    public final void setupPopup(View view) {
        setContentView(view);
        // A non-null background together with outside-touchable lets touches outside the window
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        // Default handler until show replaces it.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public final void inflateView() {
        popupView = LayoutInflater.from(context).inflate(R.layout.popview,
                null);
        rootView = popupView.findViewById(R.id.rl_root);
        contentText = (TextView) popupView.findViewById(cn.jzvd.R.id.content);

        setupPopup(popupView);

    }

    /**
     * A null PopMeta or blank content shows nothing and reports nothing. Any failure, such as
     * there being no top Activity, is logged instead of thrown.
     */
    public void show(final PopMeta popMeta) {
        try {

            if (popMeta == null || StringUtils.isBlank(popMeta.content)) {
                AppLogger.logInfo("NotifyPopView", "showPopView  popMeta is null or content is blank");
                return;
            }

            contentText.setText(popMeta.content);
            // The exposure is reported before the window is displayed.
            reportIs(popMeta.is);
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // A chat message opens a private or group chat, and only private chats
                        // record the "appPush" source. The ic click report is sent for any chat
                        // message with a non-empty ic, even when its type matches neither.
                        if (popMeta.isFromRongyun) {
                            if (popMeta.chattingType == Conversation.ConversationType.PRIVATE) {
                                StatisticalUtil.recordChatSource(popMeta.taskId, "appPush");
                                ChattingLauncher.openMpChat(context, "", popMeta.name, popMeta.taskId,
                                        Conversation.ConversationType.PRIVATE.getValue());
                            } else if (popMeta.chattingType == Conversation.ConversationType.GROUP) {
                                ChattingLauncher.openMpChat(context, "", popMeta.name, popMeta.taskId,
                                        Conversation.ConversationType.GROUP.getValue());
                            }

                            if(popMeta != null && !TextUtils.isEmpty(popMeta.ic)){
                                reportIc(popMeta.ic);
                            }

                        } else if (popMeta.noticeType == 3) {

                            if (StringUtils.hasText(popMeta.tiid)) {
                                new ArticleJumper(ActivityUtil.getActivity(context), ZhiyueApplication.getInstance().isFinishOnOpen())
                                        .openTabloidArticleFull(popMeta.tiid, popMeta.articleId, true);
                            } else {
                                new ArticleJumper(ActivityUtil.getActivity(context), ZhiyueApplication.getInstance().isFinishOnOpen())
                                        .openArticleFromLink(popMeta.articleId, false, 1, 0, false, popMeta.floor);
                            }
                        }
                    } catch (Exception ex) {
                        AppLogger.logWarning("NotifyPopView", "showPopView root onClick error ", ex);
                    }
                    // Runs after the try block, so the banner hides even when opening the target
                    // threw.
                    hide();

                }
            });

            setAnimationStyle(R.style.imageFolderAnimator);

            // Width comes from the first element of ScreenUtils.getScreenSize and height is a
            // fixed 62 dp, anchored at the top of the top Activity's decor view.
            setWidth(ScreenUtils.getScreenSize(context)[0]);
            setHeight(DensityUtils.dp2px(context , 62));
            showAtLocation(ActivityStack.getInstance().getTopActivity().getWindow().getDecorView(),
                    Gravity.TOP, 0, 0);

        } catch (Exception ex) {
            AppLogger.logWarning("NotifyPopView", "showPopView error ", ex);
        }
    }

}
