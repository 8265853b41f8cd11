/*
 * Feeds a list with one optional headline banner row followed by article rows built from a card
 * link's atoms. The banner is made once, the first time row 0 is requested, and is kept in a field
 * so that setCardLink, the scroll calls and destroy can reach it. Article rows reuse recycled
 * views through an ArticleFeedView holder stored in each view's tag. The showHeadLine and
 * showImage flags are read each time rows are counted or bound.
 */
package app.ui.main.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.list.MainListPicStyle;
import com.guanquan.R;

import app.feed.holder.ArticleFeedView;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.CardRenderer;
import app.ui.widget.HeadLineBanner;

/**
 * The rows of a main list page: the card link's headlines as one banner row on top (when shown
 * and present), then one article row per atom. Position numbering follows hasHeadLine(): with a
 * banner, atom i is at position i + 1.
 */
public class MainListAdapter extends BaseAdapter {

    /** Milliseconds between two headline pages. */
    public static final int HEADLINE_INTERVAL = 4000;

    public final CardRenderer host;
    public final MainMeta meta;
    public final HeadLineBanner.HeadLineActionListener headLineListener;
    public final ArticleStampFactory presenter;

    /**
     * Stays null until setCardLink is called, and while it is null the list has no rows.
     */
    private CardLink cardLink;
    private MainListPicStyle picStyle = MainListPicStyle.PIC_LEFT;
    private boolean showHeadLine = true;
    private boolean showImage = true;
    private boolean topicMode;
    /**
     * Built lazily in getView and dropped in destroy, so it is null until the banner row is first
     * shown.
     */
    private HeadLineBanner headLineBanner;

    public MainListAdapter(CardRenderer host, MainMeta meta, HeadLineBanner.HeadLineActionListener headLineListener,
                           ArticleStampFactory presenter) {
        this.host = host;
        this.meta = meta;
        this.headLineListener = headLineListener;
        this.presenter = presenter;
    }

    public CardLink getCardLink() {
        return cardLink;
    }

    public void setCardLink(CardLink cardLink) {
        this.cardLink = cardLink;
        // A banner that already exists gets the new headlines here. Before it exists, getView
        // passes the headlines to it when it builds it.
        if (headLineBanner != null && hasHeadLine()) {
            headLineBanner.setHeadLines(cardLink.getHeadLines());
        }
    }

    public void setPicStyle(MainListPicStyle picStyle) {
        this.picStyle = picStyle;
    }

    public MainListPicStyle getPicStyle() {
        return picStyle;
    }

    public void setShowHeadLine(boolean showHeadLine) {
        this.showHeadLine = showHeadLine;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setTopicMode(boolean topicMode) {
        this.topicMode = topicMode;
    }

    public boolean isTopicMode() {
        return topicMode;
    }

    /** True when the banner row is shown: headlines wanted and the card link has some. */
    public boolean hasHeadLine() {
        // If any of these conditions fails, the banner row disappears and every atom moves to the
        // position equal to its atom index.
        return showHeadLine && cardLink != null && cardLink.getHeadLines() != null
                && !cardLink.getHeadLines().isEmpty();
    }

    public void startHeadLineScroll() {
        if (headLineBanner != null) {
            headLineBanner.resumeAutoScroll();
        }
    }

    public void stopHeadLineScroll() {
        if (headLineBanner != null) {
            headLineBanner.pauseAutoScroll();
        }
    }

    /** Stops the banner and lets go of the data. */
    public void destroy() {
        stopHeadLineScroll();
        headLineBanner = null;
        cardLink = null;
        // Notifying after clearing cardLink makes the list redraw with zero rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 5 atoms give 6 rows when there are headlines and 5 rows when there are
        // none.
        int atoms = cardLink == null ? 0 : cardLink.atomSize();
        return hasHeadLine() ? atoms + 1 : atoms;
    }

    @Override
    public Object getItem(int position) {
        // With the banner, position 0 maps to index -1 and returns the headline list, and position
        // 3 maps to atom 2. Without the banner, positions equal atom indexes.
        int index = hasHeadLine() ? position - 1 : position;
        return index < 0 ? cardLink.getHeadLines() : cardLink.getAtom(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are two types, banner (1) and article (0). ListView recycles views only within a
        // type, so a banner view is never handed to an article row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeadLine() && position == 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            // One banner view serves row 0 for the adapter's whole lifetime, and convertView is
            // ignored for that row.
            if (headLineBanner == null) {
                headLineBanner = new HeadLineBanner(host.getContext(), host.getDisplayMetrics().widthPixels,
                        HEADLINE_INTERVAL, headLineListener);
                headLineBanner.setHeadLines(cardLink.getHeadLines());
            }
            return headLineBanner.getRootView();
        }
        View view = convertView;
        ArticleFeedView holder;
        // A recycled view without an ArticleFeedView tag cannot be rebound, so a new row is
        // inflated and its holder is stored in the tag.
        if (view == null || !(view.getTag() instanceof ArticleFeedView)) {
            view = host.getInflater().inflate(R.layout.new_discover_main_feed_item, parent, false);
            holder = new ArticleFeedView((ViewGroup) view, host.getContext());
            view.setTag(holder);
        } else {
            holder = (ArticleFeedView) view.getTag();
        }
        CardMetaAtom atom = (CardMetaAtom) getItem(position);
        holder.bind(atom);
        // With images turned off, the image area is removed from the layout after binding, so the
        // row takes no space for pictures.
        if (holder.imagesContainer != null && !showImage) {
            holder.imagesContainer.setVisibility(View.GONE);
        }
        return view;
    }
}
