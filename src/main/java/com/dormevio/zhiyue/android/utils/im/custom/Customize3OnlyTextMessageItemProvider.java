/*
 * Renders a centred chat message without a portrait whose cards are text only. Besides the title
 * and the footer caption, only entries with wanType 4 become cards. Every card, the title and the
 * footer all open the message's single out link rather than a per-entry link. Each tap also
 * records a statistics event through articleViewCommit when that link is of type article or grab.
 * bindView sets these listeners again on every call and clears them when there is no out link,
 * because the same view can be bound to other messages. The footer has an extra path for
 * task-category messages, which logs a user action and may switch the target page.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ViewUtils;
import app.task.UserActionLogger;
import app.comment.LinkJumper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The tag ties this provider to Customize3OnlyTextMessage and lays its rows out centred with no
 * portrait.
 */
@ProviderTag(messageContent = Customize3OnlyTextMessage.class, centerInHorizontal = true, showPortrait = false)
public class Customize3OnlyTextMessageItemProvider extends IContainerItemProvider.MessageProvider<Customize3OnlyTextMessage> {

    /**
     * Log tag shared by every verbose log line in this class.
     */
    public static final String TAG = "Customize3OnlyTextMessageItemProvider";
    public class ViewHolder {
        public LinearLayout ll_ic3m_message;
        public LinearLayout ll_ic3m_items_root;
        public TextView tv_ic3m_title;
        public TextView tv_ic3m_link;
        public RelativeLayout rl_ic3m_item_footer;
    }

    /**
     * Builds one text card. linkIndex is the card's 1-based position among the rendered cards and
     * is passed on to the statistics event, while linkMeta is the target the tap jumps to.
     */
    private View getViewItem4(final Context context, final Customize3ItemMeta itemMeta,
                              final int linkIndex,
                              final LinkJumper.LinkInfo linkMeta) {
        ViewGroup newView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_4_item, null);
        TextView tvText = (TextView) newView.findViewById(R.id.tv_ic3s4i_content);
        if (StringUtils.hasText(itemMeta.getText())) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(itemMeta.getText());
        } else {
            tvText.setVisibility(View.GONE);
        }
        // No listener is attached when there is no link or the context is not an Activity, since
        // the jump casts the context to Activity.
        if (linkMeta != null && context instanceof Activity) {
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ViewUtils.onViewClicked(v);
                    LinkJumper.jump((Activity)context, linkMeta);
                    AppLogger.logVerbose(TAG,"getViewItem4  Type: "+linkMeta.getLinkType()+"  id: "+linkMeta.getLinkId());
                    // The task string comes from this card's entry, not from the message, so cards
                    // of one message can report different tasks.
                    articleViewCommit(linkMeta,linkIndex,itemMeta.getTask());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return newView;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_3_message, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ll_ic3m_message = (LinearLayout)view.findViewById(R.id.ll_ic3m_message);
        viewHolder.ll_ic3m_items_root = (LinearLayout)view.findViewById(R.id.ll_ic3m_items_root);
        viewHolder.tv_ic3m_title = (TextView)view.findViewById(R.id.tv_ic3m_title);
        viewHolder.tv_ic3m_link = (TextView)view.findViewById(R.id.tv_ic3m_link);
        viewHolder.rl_ic3m_item_footer = (RelativeLayout)view.findViewById(R.id.rl_ic3m_item_footer);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Commits a view event only for links of type article or grab; other link types produce no
     * statistics. The index records where the tap came from: 0 for the title, 1 and up for cards,
     * and 99 for the footer.
     */
    private void articleViewCommit(LinkJumper.LinkInfo linkMeta,int linkIndex,String commitTask){
        if (StringUtils.nullSafeEquals(linkMeta.getLinkType(), "article") || StringUtils.nullSafeEquals(linkMeta.getLinkType(), "grab")) {
            StatisticalUtil.commit(ViewArticleCommiter.forArticle(linkMeta.getLinkId(), linkIndex,commitTask));
        }
    }

    @Override
    public void bindView(View view, int position, final Customize3OnlyTextMessage message, final UIMessage uiMessage) {
        if (message == null || view == null || view.getTag() == null) {
            return;
        }
        AppLogger.logVerbose(TAG,"bindView");
        ViewHolder holder = (ViewHolder)view.getTag();
        final Customize3MessageExtraMeta meta = message.getExtraMeta();
        if (meta != null) {
            holder.ll_ic3m_message.setVisibility(View.VISIBLE);
            holder.tv_ic3m_title.setText(meta.getTopTitle());
            holder.tv_ic3m_link.setText(meta.getBottomTitle());
            holder.ll_ic3m_items_root.removeAllViews();
            final Context context = view.getContext();
            // When this message has no out link, the listeners from an earlier binding are
            // cleared; otherwise a reused view would still open the previous message's target.
            if(meta.getOutLink() == null){
                holder.tv_ic3m_title.setOnClickListener(null);
                holder.rl_ic3m_item_footer.setOnClickListener(null);
            }else{
                // This Activity check guards the casts inside both handlers below.
                if (context != null && context instanceof Activity) {
                    holder.tv_ic3m_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            ViewUtils.onViewClicked(v);
                            LinkJumper.jump((Activity)context, meta.getOutLink());
                            AppLogger.logVerbose(TAG,"bindView 1 Type: "+meta.getOutLink().getType()+"  id: "+meta.getOutLink().getId());
                            articleViewCommit(meta.getOutLink(),0,meta.getTask());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    holder.rl_ic3m_item_footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            ViewUtils.onViewClicked(v);
                            if(StringUtils.nullSafeEquals("task",meta.getCatagory())){//点击埋点
                                // For task messages the footer first records a task click carrying
                                // the conversation target id and the out link id.
                                UserActionLogger actionLogger = new UserActionLogger();
                                actionLogger.commitView(UserActionLogger.ElementType2.MESSAGE, UserActionLogger.PositionType.WAN, uiMessage.getTargetId(),
                                        UserActionLogger.ViewType.TASK, UserActionLogger.ClickType.TASK, meta.getOutLink().getId(), "");
                                // A url link whose id contains /jsapi/msgBox is redirected to the
                                // task variant: every occurrence of that path is replaced with
                                // /jsapi/taskMsgBox and a new link of the same type is opened. The
                                // message's own out link is left unchanged, and any other link
                                // opens as is.
                                if(StringUtils.nullSafeEquals("url",meta.getOutLink().getType()) &&
                                        StringUtils.hasText(meta.getOutLink().getId()) && meta.getOutLink().getId().contains("/jsapi/msgBox")){
                                    LinkBvo bvo = meta.getOutLink();
                                    String param = bvo.getId();
                                    String url = param.replace("/jsapi/msgBox","/jsapi/taskMsgBox");
                                    LinkJumper.jump((Activity) context, new LinkBvo(bvo.getType(),url));
                                    AppLogger.logVerbose(TAG,"bindView  Type: "+bvo.getType()+"  id: "+url);
                                }else{
                                    LinkJumper.jump((Activity) context, meta.getOutLink());
                                    AppLogger.logVerbose(TAG,"bindView 2 Type: "+meta.getOutLink().getType()+"  id: "+meta.getOutLink().getId());
                                }
                                // Both task branches commit statistics for the original out link,
                                // not for the rewritten id.
                                articleViewCommit(meta.getOutLink(),99,meta.getTask());
                            }else{
                                LinkJumper.jump((Activity) context, meta.getOutLink());
                                AppLogger.logVerbose(TAG,"bindView 3 Type: "+meta.getOutLink().getType()+"  id: "+meta.getOutLink().getId());
                                articleViewCommit(meta.getOutLink(),99,meta.getTask());
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

            // linkIndex advances only when a card is added, so skipped entries of other types
            // leave no gaps in the numbering. With entries of types 4, 1, 4, the two cards get
            // indices 1 and 2.
            if (context != null && meta.getLinks() != null && meta.getLinks().size() > 0) {
                View newView;
                int linkIndex = 1;
                for (Customize3ItemMeta itemMeta : meta.getLinks()) {
                    newView = null;
                    // Only wanType 4 has a case. Every other type leaves newView null, and that
                    // entry is dropped.
                    switch (itemMeta.wanType) {
                        case 4:
                            newView = getViewItem4(context, itemMeta, linkIndex, meta.getOutLink());
                            break;
                    }
                    if (newView != null) {
                        linkIndex++;
                        holder.ll_ic3m_items_root.addView(newView);
                    }
                }
            }
        } else {
            // The whole block is hidden when extra metadata is missing.
            holder.ll_ic3m_message.setVisibility(View.GONE);
        }
    }

    @Override
    public Spannable getContentSummary(Customize3OnlyTextMessage data) {
        return data != null && data.getContent() != null
                ? new SpannableString(data.getContent())
                : new SpannableString("");
    }

    @Override
    public void onItemClick(View view, int position, Customize3OnlyTextMessage message, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int position, Customize3OnlyTextMessage message, UIMessage uiMessage) {

    }
}
