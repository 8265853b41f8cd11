/*
 * Renders a custom image-and-text IM message as a card with a top title, a list of link items and
 * a footer, and wires taps to open links and record view statistics. newView inflates the card
 * once and caches its child views in a ViewHolder kept in the view's tag. bindView reads that
 * holder, fills the titles from the message's parsed extra metadata, and rebuilds the item list by
 * choosing one of four item layouts per entry. Every click path opens a link through LinkJumper
 * and then reports through articleViewCommit, which logs only article, grab and url links.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ViewUtils;
import app.task.UserActionLogger;
import app.comment.LinkJumper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Registers this provider for Customize3ImageTextMessage, drawn without a portrait and centred
 * horizontally.
 */
@ProviderTag(messageContent = Customize3ImageTextMessage.class, showPortrait = false, centerInHorizontal = true)
public class Customize3ImageTextMessageItemProvider extends IContainerItemProvider.MessageProvider<Customize3ImageTextMessage> {
    public static final String TAG = "Customize3ImageTextMessageItemProvider";
    /**
     * Caches the card's child views so bindView can skip repeated findViewById calls; newView
     * creates it and bindView reads it back from the view's tag.
     */
    public class ViewHolder {


        public LinearLayout ll_ic3m_message;
        public LinearLayout ll_ic3m_items_root;
        public TextView tv_ic3m_title;
        public TextView tv_ic3m_link;
        public RelativeLayout rl_ic3m_item_footer;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the root layout params from the XML are not applied
        // here; the list container handles sizing.
        View result = LayoutInflater.from(context).inflate(R.layout.item_customize_3_message, null);

        ViewHolder holder = new ViewHolder();

        holder.ll_ic3m_message = (LinearLayout) result.findViewById(R.id.ll_ic3m_message);
        holder.ll_ic3m_items_root = (LinearLayout) result.findViewById(R.id.ll_ic3m_items_root);
        holder.tv_ic3m_title = (TextView) result.findViewById(R.id.tv_ic3m_title);
        holder.tv_ic3m_link = (TextView) result.findViewById(R.id.tv_ic3m_link);
        holder.rl_ic3m_item_footer = (RelativeLayout) result.findViewById(R.id.rl_ic3m_item_footer);
        // bindView depends on this tag and returns without binding when it is missing.
        result.setTag(holder);

        return result;
    }

    @Override
    public void onItemClick(View view, int position, Customize3ImageTextMessage customize3ImageTextMessage, UIMessage uiMessage) {
    }

    @Override
    public void bindView(View v, int position, final Customize3ImageTextMessage content, UIMessage message) {
        // A null message or view leaves the recycled view exactly as it was last bound.
        if (content != null && v != null) {
            if (v.getTag() == null) {
                return;
            }

            AppLogger.logVerbose(TAG, "bindView");

            ViewHolder holder = (ViewHolder) v.getTag();

            // title top
            final Customize3MessageExtraMeta extraMeta = content.getExtraMeta();
            // Without extra metadata the whole card container is hidden rather than shown empty.
            if (extraMeta != null) {
                holder.ll_ic3m_message.setVisibility(View.VISIBLE);
                holder.tv_ic3m_title.setText(extraMeta.getTopTitle());

                // title bottom
                holder.tv_ic3m_link.setText(extraMeta.getBottomTitle());

                // out link
                final Context context = v.getContext();
                // Both the title and the footer open the same outLink, but only when the view's
                // context is an Activity, because LinkJumper needs one.
                if (extraMeta.getOutLink() != null) {
                    if (context != null && context instanceof Activity) {
                        holder.tv_ic3m_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewUtils.disableForDelay(v);
                                LinkJumper.jump((Activity) context, extraMeta.getOutLink());
                                AppLogger.logVerbose(TAG, "bindView 1 Type: " + extraMeta.getOutLink().getType() + "  id: " + extraMeta.getOutLink().getId());
                                // The title tap is reported with 0 in the wanType slot; the footer
                                // reports 99 and list items report their 1-based position.
                                articleViewCommit(extraMeta.getOutLink(), 0, message.getTargetId(), extraMeta.getTask());
                            }
                        });

                        holder.rl_ic3m_item_footer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewUtils.disableForDelay(v);
                                // Footer taps in the "task" category first log a task click on the
                                // outLink id, then may rewrite the target path.
                                if (StringUtils.nullSafeEquals("task", extraMeta.getCatagory())) {
                                    new UserActionLogger().commitView(UserActionLogger.ElementType2.MESSAGE,
                                            UserActionLogger.PositionType.WAN, message.getTargetId(), UserActionLogger.ViewType.TASK, UserActionLogger.ClickType.TASK, extraMeta.getOutLink().getId(), "");

                                    // Only url links whose id contains "/jsapi/msgBox" are
                                    // rewritten; for example ".../jsapi/msgBox?id=7" becomes
                                    // ".../jsapi/taskMsgBox?id=7", and every occurrence is
                                    // replaced.
                                    if (StringUtils.nullSafeEquals("url", extraMeta.getOutLink().getType())
                                            && StringUtils.hasText(extraMeta.getOutLink().getId())
                                            && extraMeta.getOutLink().getId().contains("/jsapi/msgBox")) {
                                        LinkBvo outLinkBvo = extraMeta.getOutLink();
                                        String msgBoxId = outLinkBvo.getId().replace("/jsapi/msgBox", "/jsapi/taskMsgBox");
                                        LinkJumper.jump((Activity) context, new LinkBvo(outLinkBvo.getType(), msgBoxId));
                                        AppLogger.logVerbose(TAG, "bindView 2 Type: " + outLinkBvo.getType() + "    id: " + msgBoxId);
                                    } else {
                                        LinkJumper.jump((Activity) context, extraMeta.getOutLink());
                                        AppLogger.logVerbose(TAG, "bindView 3 Type: " + extraMeta.getOutLink().getType() + "  id: " + extraMeta.getOutLink().getId());
                                    }
                                    // Statistics use the original outLink, not the rewritten one,
                                    // so the recorded id keeps the msgBox path.
                                    articleViewCommit(extraMeta.getOutLink(), 99, message.getTargetId(), extraMeta.getTask());

                                } else {
                                    LinkJumper.jump((Activity) context, extraMeta.getOutLink());
                                    AppLogger.logVerbose(TAG, "bindView 4 Type: " + extraMeta.getOutLink().getType() + "  id: " + extraMeta.getOutLink().getId());
                                    articleViewCommit(extraMeta.getOutLink(), 99, message.getTargetId(), extraMeta.getTask());
                                }
                            }
                        });
                    }
                } else {
                    // Clears listeners left from an earlier binding of this recycled view, so a
                    // card with no outLink does not open a stale link.
                    holder.tv_ic3m_title.setOnClickListener(null);
                    holder.rl_ic3m_item_footer.setOnClickListener(null);
                }

                // Recycled views still hold the previous message's items; without this, items from
                // both bindings would pile up.
                holder.ll_ic3m_items_root.removeAllViews();
                // Counts rendered items starting at 1 and goes up only when a view is actually
                // added, so skipped entries leave no gaps in the positions that are reported.
                final int[] itemCount = {1};
                // Tracks whether the last added item was a type 3 row, so consecutive type 3 rows
                // share one divider line.
                boolean lastHasLine = false;

                if (context != null && extraMeta.getLinks() != null
                        && extraMeta.getLinks().size() > 0) {

                    for (final Customize3ItemMeta itemMeta : extraMeta.getLinks()) {
                        View itemView = null;
                        // wanType chooses the layout. For types [3,3,1,3], the first 3 shows its
                        // line, the second hides it, the 1 resets the flag, and the last 3 shows
                        // its line again.
                        switch (itemMeta.getWanType()) {
                            case 1:
                                itemView = getViewItem1(context, itemMeta, itemCount[0], message.getTargetId());
                                if (itemView != null) {
                                    lastHasLine = false;
                                }
                                break;
                            case 2:
                                itemView = getViewItem2(context, itemMeta, itemCount[0], message.getTargetId());
                                if (itemView != null) {
                                    lastHasLine = false;
                                }
                                break;
                            case 3:
                                itemView = getViewItem3(context, itemMeta, lastHasLine, itemCount[0], message.getTargetId());
                                if (itemView != null) {
                                    lastHasLine = true;
                                }
                                break;
                            case 4:
                                itemView = getViewItem4(context, itemMeta, itemCount[0], message.getTargetId());
                                if (itemView != null) {
                                    lastHasLine = false;
                                }
                                break;
                            // Unknown wanType values are dropped and do not advance the counter.
                            default:
                                break;
                        }

                        if (itemView != null) {
                            holder.ll_ic3m_items_root.addView(itemView);
                            itemCount[0]++;
                        }

                    }

                }

            } else {
                holder.ll_ic3m_message.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Builds a type 1 item: a full-width image with a fixed aspect ratio over optional text. Image
     * and text views are hidden when their strings are empty.
     */
    private View getViewItem1(final Context context, final Customize3ItemMeta itemMeta, final int position, String targetId) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_1_item, null);
        ImageView riv_ic3s1i_image = (ImageView) view.findViewById(R.id.riv_ic3s1i_image);
        if (StringUtils.hasText(itemMeta.getImage())) {
            riv_ic3s1i_image.setVisibility(View.VISIBLE);

            // The image width is the screen width minus 60dp of padding, rounded. For example,
            // 1080px at density 3 gives 1080 − 180 = 900px.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels - ZhiyueApplication.getInstance().getDisplayMetrics().density * (30 + 20 + 5 + 5) + 0.5);
            // Height is 0.4603 of the width, rounded: 900px wide gives 414.27 + 0.5, truncated to
            // 414px. The height is set on the layout params before loading so the row reserves its
            // space.
            int height = (int) (width * 0.4603f + 0.5);
            riv_ic3s1i_image.getLayoutParams().height = height;
            ImageLoader2.getInstance().displayImageFull(riv_ic3s1i_image, itemMeta.getImage(), width, height, null, ImageLoader2.getFailedImagePlaceholder());
        } else {
            riv_ic3s1i_image.setVisibility(View.GONE);
        }
        TextView tv_ic3s1i_content = (TextView) view.findViewById(R.id.tv_ic3s1i_content);
        if (StringUtils.hasText(itemMeta.getText())) {
            tv_ic3s1i_content.setVisibility(View.VISIBLE);
            tv_ic3s1i_content.setText(itemMeta.getText());
        } else {
            tv_ic3s1i_content.setVisibility(View.GONE);
        }

        // Non-Activity contexts get no click listener, so the item renders but does nothing when
        // tapped.
        if (context instanceof Activity) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.disableForDelay(v);
                    LinkJumper.jump((Activity) context, itemMeta);

                    AppLogger.logVerbose(TAG, "getViewItem1 OnClick getType : " + itemMeta.getType() + "    getId : " + itemMeta.getId());
                    articleViewCommit(itemMeta, position, targetId, itemMeta.getTask());
                }
            });
        }

        return view;
    }

    /**
     * Builds a type 2 item whose image is loaded with the banner loader, without a computed size.
     */
    private View getViewItem2(final Context context, final Customize3ItemMeta itemMeta, final int position, String targetId) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_2_item, null);
        ImageView riv_ic3s2i_image = (ImageView) view.findViewById(R.id.riv_ic3s2i_image);
        if (StringUtils.hasText(itemMeta.getImage())) {
            riv_ic3s2i_image.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayBannerImagePlaceholder(itemMeta.getImage(), riv_ic3s2i_image, ImageLoader2.getFailedImagePlaceholder());
        } else {
            riv_ic3s2i_image.setVisibility(View.GONE);
        }
        TextView tv_ic3s2i_content = (TextView) view.findViewById(R.id.tv_ic3s2i_content);
        if (StringUtils.hasText(itemMeta.getText())) {
            tv_ic3s2i_content.setVisibility(View.VISIBLE);
            tv_ic3s2i_content.setText(itemMeta.getText());
        } else {
            // Unlike the other layouts, empty text here only clears the TextView and leaves its
            // visibility unchanged.
            tv_ic3s2i_content.setText("");
        }

        if (context instanceof Activity) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.disableForDelay(v);
                    LinkJumper.jump((Activity) context, itemMeta);
                    AppLogger.logVerbose(TAG, "getViewItem2 OnClick getType : " + itemMeta.getType() + "    getId : " + itemMeta.getId());
                    articleViewCommit(itemMeta, position, targetId, itemMeta.getTask());
                }
            });
        }

        return view;
    }

    /**
     * Builds a type 3 item, which has the same image sizing as type 1 plus a divider line that
     * bindView's lastHasLine can hide.
     */
    private View getViewItem3(final Context context, final Customize3ItemMeta itemMeta, boolean lastHasLine, final int position, String targetId) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_3_item, null);
        ImageView riv_ic3s3i_image = (ImageView) view.findViewById(R.id.riv_ic3s3i_image);
        if (StringUtils.hasText(itemMeta.getImage())) {
            riv_ic3s3i_image.setVisibility(View.VISIBLE);

            int width = (int) (context.getResources().getDisplayMetrics().widthPixels - ZhiyueApplication.getInstance().getDisplayMetrics().density * (30 + 20 + 5 + 5) + 0.5);
            int height = (int) (width * 0.4603f + 0.5);
            riv_ic3s3i_image.getLayoutParams().height = height;
            ImageLoader2.getInstance().displayImageFull(riv_ic3s3i_image, itemMeta.getImage(), width, height, null, ImageLoader2.getFailedImagePlaceholder());
        } else {
            riv_ic3s3i_image.setVisibility(View.GONE);
        }
        TextView tv_ic3s3i_content = (TextView) view.findViewById(R.id.tv_ic3s3i_content);
        if (StringUtils.hasText(itemMeta.getText())) {
            tv_ic3s3i_content.setVisibility(View.VISIBLE);
            tv_ic3s3i_content.setText(itemMeta.getText());
        } else {
            tv_ic3s3i_content.setVisibility(View.GONE);
        }

        // When the previous item was also type 3, this row's line is hidden so adjacent rows do
        // not show doubled dividers.
        if (lastHasLine) {
            view.findViewById(R.id.v_ic3s3i_line).setVisibility(View.GONE);
        }

        if (context instanceof Activity) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.disableForDelay(v);
                    LinkJumper.jump((Activity) context, itemMeta);
                    AppLogger.logVerbose(TAG, "getViewItem3 OnClick getType : " + itemMeta.getType() + "    getId : " + itemMeta.getId());
                    articleViewCommit(itemMeta, position, targetId, itemMeta.getTask());
                }
            });
        }

        return view;
    }

    /**
     * Builds a type 4 item with text only and no image.
     */
    private View getViewItem4(final Context context, final Customize3ItemMeta itemMeta, final int position, final String targetId) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_4_item, null);
        TextView tv_ic3s4i_content = (TextView) view.findViewById(R.id.tv_ic3s4i_content);
        if (StringUtils.hasText(itemMeta.getText())) {
            tv_ic3s4i_content.setVisibility(View.VISIBLE);
            tv_ic3s4i_content.setText(itemMeta.getText());
        } else {
            tv_ic3s4i_content.setVisibility(View.GONE);
        }

        if (context instanceof Activity) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.disableForDelay(v);
                    LinkJumper.jump((Activity) context, itemMeta);

                    AppLogger.logVerbose(TAG, "getViewItem4 OnClick getType : " + itemMeta.getType() + "    getId : " + itemMeta.getId());
                    articleViewCommit(itemMeta, position, targetId, itemMeta.getTask());
                }
            });
        }

        return view;
    }

    /**
     * Records a view for a tapped link. Article and grab links commit an article view with the
     * given wanType and task and also log a message view against uiType; url links commit a url
     * view with "0" as the first argument; any other link type records nothing.
     */
    private void articleViewCommit(LinkJumper.LinkInfo linkInfo, int wanType, String uiType, String task){
        if(StringUtils.nullSafeEquals(linkInfo.getLinkType() ,"article") || StringUtils.nullSafeEquals(linkInfo.getLinkType() ,"grab")){
            StatisticalUtil.commit(ViewArticleCommiter.forArticle(linkInfo.getLinkId(), wanType, task));

            new UserActionLogger().commitView(UserActionLogger.ElementType2.MESSAGE, UserActionLogger.PositionType.WAN, uiType, UserActionLogger.ViewType.ARTICLE, UserActionLogger.ClickType.EMPTY, linkInfo.getLinkId(), "");
        }else if(StringUtils.nullSafeEquals(linkInfo.getLinkType() ,"url")){
            StatisticalUtil.commit(ViewArticleCommiter.forUrl("0", linkInfo.getLinkId(), task));
        }
    }

    @Override
    public Spannable getContentSummary(Customize3ImageTextMessage customize3ImageTextMessage) {
        // Falls back to an empty span when the message or its content is null, so the conversation
        // list never gets null.
        if (customize3ImageTextMessage != null && customize3ImageTextMessage.getContent() != null) {
            return new SpannableString(customize3ImageTextMessage.getContent());
        }
        return new SpannableString("");
    }

    @Override
    public void onItemLongClick(View view, int position, Customize3ImageTextMessage customize3ImageTextMessage, UIMessage uiMessage) {

    }
}
