/*
 * Renders a rich chat message made of a title, a footer caption and a vertical list of link cards,
 * with one card per entry in the message's extra metadata. newView inflates the outer layout once
 * and caches its child views in a ViewHolder, which it stores as the view tag. bindView reads that
 * tag, clears the card container and rebuilds it by sending each entry, according to its wanType,
 * to one of four card builders. Each builder inflates its own layout, shows or hides the image and
 * text depending on whether they have content, and makes the whole card open its entry through
 * LinkJumper when the context is an Activity.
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
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.util.StringUtils;
import app.comment.LinkJumper;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

public abstract class Customize3MessageItemProvider extends IContainerItemProvider.MessageProvider<Customize3Message> {

    /**
     * Card image width is the screen width in pixels minus 60 density-independent pixels, rounded
     * by adding 0.5 before the int cast. For a 1080-pixel screen at density 3 this is (int)(1080 -
     * 180 + 0.5) = 900. It is computed once when the class is initialized, so later changes to the
     * display metrics do not update it.
     */
    public static int IMAGE_WIDTH = (int)(ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels -
            ZhiyueApplication.getInstance().getDisplayMetrics().density * 60 + 0.5);

    /**
     * Card image height keeps a fixed 0.4603 ratio to the width and is rounded the same way, so a
     * 900-pixel width gives (int)(414.27 + 0.5) = 414.
     */
    public static int IMAGE_HEIGHT = (int)(IMAGE_WIDTH * 0.4603f + 0.5);

    /**
     * Holds the outer views found once in newView, so bindView can reach them through the view tag
     * without looking them up again.
     */
    public class ViewHolder {
        public LinearLayout ll_ic3m_message;
        public LinearLayout ll_ic3m_items_root;
        public TextView tv_ic3m_title;
        public TextView tv_ic3m_link;
    }

    /**
     * Builds a type 1 card, an IMAGE_WIDTH by IMAGE_HEIGHT image above optional text. The image
     * and the text are each set to GONE when empty, so a card with neither collapses to its bare
     * layout.
     */
    private View getViewItem1(final Context context, final Customize3ItemMeta itemMeta) {
        ViewGroup newView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_1_item, null);
        ImageView ivImage = (ImageView)newView.findViewById(R.id.riv_ic3s1i_image);
        if (StringUtils.hasText(itemMeta.getImage())) {
            ivImage.setVisibility(View.VISIBLE);
            // The height is set on the layout params before loading, so the slot already has its
            // final size while the image is fetched.
            ivImage.getLayoutParams().height = IMAGE_HEIGHT;
            ImageLoader2.getInstance().displayImageFull(ivImage, itemMeta.getImage(),
                    IMAGE_WIDTH, IMAGE_HEIGHT, null, ImageLoader2.getFailedImagePlaceholder());
        } else {
            ivImage.setVisibility(View.GONE);
        }
        TextView tvText = (TextView) newView.findViewById(R.id.tv_ic3s1i_content);
        if (StringUtils.hasText(itemMeta.getText())) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(itemMeta.getText());
        } else {
            tvText.setVisibility(View.GONE);
        }
        // The click handler casts to Activity for LinkJumper, so cards bound with any other
        // context get no click listener.
        if (context instanceof Activity) {
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instrumentation enter and exit calls bracket the handler, and the jump
                    // runs between them.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LinkJumper.jump((Activity)context, itemMeta);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return newView;
    }

    /**
     * Builds a type 2 card whose image goes through the banner loader with no explicit size, so
     * its height comes from the layout rather than from IMAGE_HEIGHT.
     */
    private View getViewItem2(final Context context, final Customize3ItemMeta itemMeta) {
        ViewGroup newView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_2_item, null);
        ImageView ivImage = (ImageView)newView.findViewById(R.id.riv_ic3s2i_image);
        if (StringUtils.hasText(itemMeta.getImage())) {
            ivImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayBannerImagePlaceholder(itemMeta.getImage(),
                   ivImage, ImageLoader2.getFailedImagePlaceholder());
        } else {
            ivImage.setVisibility(View.GONE);
        }
        TextView tvText = (TextView) newView.findViewById(R.id.tv_ic3s2i_content);
        if (StringUtils.hasText(itemMeta.getText())) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(itemMeta.getText());
        } else {
            // Here empty text is set to an empty string instead of being hidden, so the text view
            // keeps its space in the card.
            tvText.setText("");
        }
        if (context instanceof Activity) {
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LinkJumper.jump((Activity)context, itemMeta);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return newView;
    }

    /**
     * Builds a type 3 card, laid out like type 1 with an added divider line. hideLine removes that
     * divider when the caller reports that the preceding card was also type 3.
     */
    private View getViewItem3(final Context context, final Customize3ItemMeta itemMeta, boolean hideLine) {
        ViewGroup newView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_3_item, null);
        ImageView ivImage = (ImageView)newView.findViewById(R.id.riv_ic3s3i_image);
        if (StringUtils.hasText(itemMeta.getImage())) {
            ivImage.setVisibility(View.VISIBLE);
            ivImage.getLayoutParams().height = IMAGE_HEIGHT;
            ImageLoader2.getInstance().displayImageFull(ivImage, itemMeta.getImage(),
                    IMAGE_WIDTH, IMAGE_HEIGHT, null, ImageLoader2.getFailedImagePlaceholder());
        } else {
            ivImage.setVisibility(View.GONE);
        }
        TextView tvText = (TextView) newView.findViewById(R.id.tv_ic3s3i_content);
        if (StringUtils.hasText(itemMeta.getText())) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(itemMeta.getText());
        } else {
            tvText.setVisibility(View.GONE);
        }
        // The divider is only ever hidden here. Each call inflates a fresh layout, so no hidden
        // state carries over from an earlier card.
        if (hideLine) {
            newView.findViewById(R.id.v_ic3s3i_line).setVisibility(View.GONE);
        }
        if (context instanceof Activity) {
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LinkJumper.jump((Activity)context, itemMeta);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return newView;
    }

    /**
     * Builds a type 4 card that carries text only and has no image slot.
     */
    private View getViewItem4(final Context context, final Customize3ItemMeta itemMeta) {
        ViewGroup newView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_4_item, null);
        TextView tvText = (TextView) newView.findViewById(R.id.tv_ic3s4i_content);
        if (StringUtils.hasText(itemMeta.getText())) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(itemMeta.getText());
        } else {
            tvText.setVisibility(View.GONE);
        }
        if (context instanceof Activity) {
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LinkJumper.jump((Activity)context, itemMeta);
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
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int position, Customize3Message message, UIMessage uiMessage) {
        // A view without a tag did not come from newView, so there is nothing to bind into and the
        // call returns quietly.
        if (message == null || view == null || view.getTag() == null) {
            return;
        }

        ViewHolder holder = (ViewHolder)view.getTag();
        Customize3MessageExtraMeta meta = message.getExtraMeta();
        // Without extra metadata the whole message block is hidden rather than shown empty.
        if (meta != null) {
            holder.ll_ic3m_message.setVisibility(View.VISIBLE);
            holder.tv_ic3m_title.setText(meta.getTopTitle());
            holder.tv_ic3m_link.setText(meta.getBottomTitle());
            // The same view can be bound again for another message, so the previous binding's
            // cards must be removed first or they would accumulate.
            holder.ll_ic3m_items_root.removeAllViews();
            Context context = view.getContext();
            if (context != null && meta.getLinks() != null && meta.getLinks().size() > 0) {
                View newView;
                // Tracks whether the last card added was type 3, so that consecutive type 3 cards
                // share a single divider. For types 3, 3, 1, 3, the first card keeps its line and
                // the second hides it. The type 1 card then resets the flag, so the last type 3
                // card keeps its line.
                boolean lastItemIs3type = false;
                for (Customize3ItemMeta itemMeta : meta.getLinks()) {
                    newView = null;
                    // An unknown wanType matches no case and leaves newView null, so that entry is
                    // skipped and the flag keeps its previous value.
                    switch (itemMeta.wanType) {
                        case 1:
                            newView = getViewItem1(context, itemMeta);
                            if (newView != null)
                                lastItemIs3type = false;
                            break;
                        case 2:
                            newView = getViewItem2(context, itemMeta);
                            if (newView != null)
                                lastItemIs3type = false;
                            break;
                        case 3:
                            newView = getViewItem3(context, itemMeta, lastItemIs3type);
                            if (newView != null)
                                lastItemIs3type = true;
                            break;
                        case 4:
                            newView = getViewItem4(context, itemMeta);
                            if (newView != null)
                                lastItemIs3type = false;
                            break;
                    }
                    if (newView != null) {
                        holder.ll_ic3m_items_root.addView(newView);
                    }
                }
            }
        } else {
            holder.ll_ic3m_message.setVisibility(View.GONE);
        }
    }

    @Override
    public Spannable getContentSummary(Customize3Message data) {
        return data != null && data.getContent() != null
                ? new SpannableString(data.getContent())
                : new SpannableString("");
    }

    /**
     * Taps are handled by the per-card listeners set in the builders, so item clicks and long
     * clicks do nothing here.
     */
    @Override
    public void onItemClick(View view, int position, Customize3Message message, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int position, Customize3Message message, UIMessage uiMessage) {

    }
}
