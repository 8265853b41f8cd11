/*
 * Feeds a list whose first row is a shared header and whose other rows come from the atoms of the
 * CardLink held in cardLinkStore. updateLink installs a link, sends headlines and pinned atoms of
 * a non-zero pin type to the header, and counts pinned articles of pin type 0 into pinCount;
 * notifyDataSetChanged recounts pinCount from the leading run of pinned articles. getItemViewType
 * uses pinCount to draw those first atoms with ArticleViewHolder and the rest with holders from
 * MixFeedItemViewFactory. The header, its topic grid and the two-column config are built lazily
 * and reused, and every item row is returned wrapped with a 5 dp divider below it.
 */
package app.community.cliplist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.second_hand.SecondHandPortalData;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.sub.SecondHandViewController;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.DensityUtils;
import app.comment.FeedTypeSwitchHandler;
import app.comment.MixFeedItemViewFactory;
import app.comment.GenericListController.ItemPosition;
import app.comment.GenericListController.ListItemHolder;
import app.ui.widget.SecondHandHeadLineController;
import app.clip.list.MyLikeViewHolder;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.CardRenderer;
import app.card.main.view.CardRowModel;
import app.ui.topic.TopicGridPager;
import net.jalvovia.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.Iterator;

public class FeedListAdapter extends BaseAdapter {
    /**
     * Handed to each MixFeedItemViewFactory built in getView, so a row's remove action reaches
     * FeedKillCallback.
     */
    public MixFeedItemViewFactory.MixItemCallback feedKillListener;
    /**
     * Created on the first bound item, set to two-column, and reused for every later row.
     */
    public MixFeedItemViewFactory.FeedConfig itemHelper;
    public SecondHandViewController controller;
    public final CardRenderer host;
    /**
     * Holds the current CardLink; it starts with none, and rows beyond the header appear only once
     * updateLink supplies data.
     */
    public CardRowModel cardLinkStore;
    public ArticleStampFactory statisticsBuilder;
    public SecondHandHeadLineController headerView;

    /**
     * Number of rows after the header drawn with the pinned-article layout (view type 2);
     * recomputed by updateLink and notifyDataSetChanged.
     */
    public int pinCount;
    public MainMeta mainMeta;
    public MixFeedItemViewFactory.DetailCallback articleEvents;
    public final SecondHandHeadLineController.HeadLineActionListener headerListener;
    /**
     * Built lazily by getTopicTagView only once the link has a non-empty subject list, then
     * refreshed in place by updateLink.
     */
    public TopicGridPager topicTagView;

    /**
     * Opens an item through the controller; the position it stores is the raw list position,
     * header row included, not the atom index.
     */
    class ItemClickListener implements View.OnClickListener {
        private final int position;

        ItemClickListener(int i) {
            this.position = i;
        }

        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            FeedListAdapter.this.controller.onItemClick(this.position);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Removes a dismissed item from the link and redraws before asking the model to record the
     * dismissal; the response callback has no body, so the row stays removed whatever the reply.
     */
    class FeedKillCallback implements MixFeedItemViewFactory.MixItemCallback {
        FeedKillCallback() {
        }

        public void onItemSelected(MixFeedItemBvo meta) {
            FeedListAdapter.this.cardLinkStore.getCardLink().removeAtom(meta);
            FeedListAdapter.this.notifyDataSetChanged();
            ZhiyueApplication.getInstance().getZhiyueModel().userkillNewFeed(this, meta.getDynamic().getKid(), new ResponseCallback<VoActionResult>() {
            });
        }
    }

    /**
     * Opens the topic list for the tapped subject and clip with source "other"; a null bean is
     * ignored.
     */
    class TopicClickListener implements TopicGridPager.OnTopicClickListener {
        TopicClickListener() {
        }

        public void onTopicClick(TopicListBean bean) {
            if (bean != null) {
                TopicListActivity.startTopicList(host.context, bean.getSubjectId(), bean.getClipId(), "other", 0);
            }
        }
    }

    /**
     * Row holder for pinned articles (view type 2); adds the title flag on top of the base
     * binding.
     */
    public class ArticleViewHolder extends SecondHandNewNormalViewHolder {
        public ArticleViewHolder(View view, Context context) {
            super(view, context);
        }

        @Override
        public void bindArticle(VoArticleDetail articleDetail) {
            super.bindArticle(articleDetail);
            try {
                // Rebuilds the article meta only to read its pin value; the flag shows when pin is
                // above zero, and any exception is printed and swallowed, leaving the base binding
                // in place.
                ArticleMeta amObject = ArticleBuilder.make(articleDetail, null, ZhiyueApplication.getInstance().getHtmlParser(), ZhiyueApplication.getInstance().getWallpaperDesiredMinimumWidth());
                if (amObject != null && amObject.getPin() > 0) {
                    this.titleFlagView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only stores collaborators and creates an empty link store and the dismissal callback; the
     * header is not built here but on first use through getHeaderView.
     */
    public FeedListAdapter(CardRenderer host, ArticleStampFactory statisticsBuilder, SecondHandHeadLineController.HeadLineActionListener headerListener, SecondHandViewController controller, MainMeta mainMeta, MixFeedItemViewFactory.DetailCallback articleEvents) {
        this.pinCount = 0;
        this.host = host;
        this.controller = controller;
        this.cardLinkStore = new CardRowModel(null);
        this.statisticsBuilder = statisticsBuilder;
        this.headerListener = headerListener;
        this.mainMeta = mainMeta;
        this.articleEvents = articleEvents;
        this.feedKillListener = new FeedKillCallback();
    }

    /**
     * Always true, so position 0 is the header and the atom index is position minus one throughout
     * the adapter.
     */
    public boolean hasHeader() {
        return true;
    }

    /**
     * One row per atom plus the header row.
     */
    public int getCount() {
        return this.cardLinkStore.getAtomCount() + 1;
    }

    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Type 0 is a mixed feed item, 1 the header and 2 a pinned article.
     */
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Decides whether a recycled view's holder tag can be reused; type 1 never matches because the
     * header view is returned directly.
     */
    public final boolean matchesViewType(Object tag, int viewType) {
        return (viewType == 0 && (tag instanceof MyLikeViewHolder)) || (viewType == 2 && (tag instanceof ArticleViewHolder));
    }

    /**
     * Clears the link, headlines and pinned header atoms, then redraws, since updateLink alone
     * does not notify.
     */
    public void reset() {
        updateLink(null);
        notifyDataSetChanged();
    }

    /**
     * Inflates the layout for a row type and tags it with its holder so matchesViewType can
     * recognise it later; any type other than 0 or 2 yields null.
     */
    public final View createView(int viewType, int resourceId) {
        View convertView;
        ListItemHolder holder;
        if (viewType == 0) {
            convertView = this.host.getInflater().inflate(resourceId, null);
            holder = new MixFeedItemViewFactory((Activity) this.host.getContext()).createHolder(convertView, resourceId);
        } else if (viewType != 2) {
            return null;
        } else {
            convertView = this.host.getInflater().inflate(resourceId, null);
            holder = new ArticleViewHolder(convertView, this.host.getContext());
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Maps a position to its row type. Example with pinCount 2: position 0 is 1, positions 1 and 2
     * become indexes 0 and 1 and are type 2, position 3 becomes index 2 and is type 0.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        if (hasHeader()) {
            position--;
        }
        if (this.pinCount == 0 && position >= 0) {
            return 0;
        }
        if (position < 0 || position >= this.pinCount) {
            return 0;
        }
        return 2;
    }

    /**
     * Returns the header for type 1; otherwise reuses a matching convertView or creates one, binds
     * the atom at position minus one through a new MixFeedItemViewFactory, and wraps the result
     * with a divider.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            return prepareHeader();
        }
        int index = hasHeader() ? position - 1 : position;
        CardMetaAtom atom = getAtomAt(index);
        CardMetaAtom aPin = atom;
        // The layout depends on the item only for type 0; a null atom still gets a layout, and
        // then the view is created but nothing is bound.
        int resourceId = getLayoutId(viewType, atom != null ? atom.getMixFeedItemBvo() : null);
        if (!(convertView == null || convertView.getTag() == null || !matchesViewType(convertView.getTag(), viewType))) {
            view = convertView;
        }
        if (view == null) {
            view = createView(viewType, resourceId);
        }
        if (aPin != null) {
            if (this.itemHelper == null) {
                this.itemHelper = new MixFeedItemViewFactory.FeedConfig();
                this.itemHelper.setTwoColumn(true);
            }
            // Only atoms carrying an article are clickable, and the listener receives position,
            // not index.
            if (!(aPin.getMixFeedItemBvo() == null || aPin.getMixFeedItemBvo().getArticle() == null)) {
                view.setOnClickListener(new ItemClickListener(position));
            }
            // The handler records statistics when the factory dispatches an article: it sets the
            // current statistic context to article_top for pinned rows or cl_list for normal rows,
            // then commits a stamp with the article id, pin flag, pinCount, list position,
            // category type and area id.
            new MixFeedItemViewFactory((Activity) this.host.getContext(), new FeedTypeSwitchHandler() {
                public void articleHandle(VoArticleDetail article, ClipMeta tab, FeedInfoBvo meta) {
                    if (!(aPin.getClip() == null || aPin.getClip().getMeta() == null)) {
                        if (viewType == 2) {
                            ZhiyueApplication.getInstance().getDataStatistic().setCurrent("article_top", aPin.getClip().getMeta().getItemId());
                        } else if (viewType == 0) {
                            ZhiyueApplication.getInstance().getDataStatistic().setCurrent("cl_list", aPin.getClip().getMeta().getItemId());
                        }
                    }
                    if (!(aPin.getMixFeedItemBvo() == null || aPin.getMixFeedItemBvo().getArticle() == null)) {
                        VoArticleDetail detail = aPin.getMixFeedItemBvo().getArticle();
                        // The area id stays empty when the item has no area description.
                        String areaId = "";
                        if (aPin.getMixFeedItemBvo().getAreaDesc() != null) {
                            areaId = aPin.getMixFeedItemBvo().getAreaDesc().getAreaId();
                        }
                        StatisticalUtil.commit(ArticleStampFactory.buildStampWithSource(detail.getId(), mainMeta, detail.getPin() > 0, pinCount, position, ViewArticleCommiter.getCatType(detail), areaId));
                    }
                }
            }, this.articleEvents, this.feedKillListener).bindItem(view, aPin.getMixFeedItemBvo(), new ItemPosition(index, resourceId), this.itemHelper);
        }
        // A new wrapper is built on every call, placing the row above a full-width divider 5 dp
        // high converted to pixels.
        LinearLayout root = new LinearLayout(view.getContext());
        root.setOrientation(1);
        root.addView(view);
        View line = new View(view.getContext());
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(view.getContext(), 5.0f)));
        line.setBackgroundColor(view.getResources().getColor(R.color.iOS7_l__district));
        root.addView(line);
        return root;
    }

    public CardLink getCardLink() {
        return this.cardLinkStore.getCardLink();
    }

    public CardMetaAtom getAtomAt(int pos) {
        return this.cardLinkStore.getCardLink().getAtom(pos);
    }

    /**
     * Builds the header if needed; a null listener is accepted, and then taps do nothing beyond
     * the click instrumentation.
     */
    public void setHeaderClickListener(final View.OnClickListener clickListener) {
        getHeaderView().getRootView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Creates the header once, sized to the screen width, with a page height of 0.312 of that
     * width: a 1080 px screen gives (int) 336.96 = 336 px.
     */
    public final SecondHandHeadLineController getHeaderView() {
        if (this.headerView == null) {
            this.headerView = new SecondHandHeadLineController(this.host, this.host.getDisplayMetrics().widthPixels, 4000, this.headerListener, this.statisticsBuilder, this.mainMeta);
            this.headerView.setPageHeight((int) (((float) this.host.getDisplayMetrics().widthPixels) * 0.312f));
        }
        return this.headerView;
    }

    public NormalListTagView getTagView() {
        return getHeaderView().getSortTagView();
    }

    /**
     * Places the topic grid, when one exists, into the header's topic container, clearing earlier
     * children first so repeated calls from getView do not add it twice, and turns on the header's
     * top margin; without subjects the header is returned unchanged.
     */
    public final View prepareHeader() {
        ViewGroup root = getHeaderView().getRootView();
        if (!(root == null || getTopicTagView() == null)) {
            View topicContainer = getTopicTagView().getRootView();
            if (topicContainer != null) {
                getHeaderView().setTopMarginEnabled(true);
                LinearLayout container = (LinearLayout) root.findViewById(R.id.topic_container);
                container.removeAllViews();
                container.addView(topicContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                container.setVisibility(View.VISIBLE);
            }
        }
        return root;
    }

    /**
     * Type 0 picks a layout per item from the factory; every other type, in practice type 2, uses
     * the fixed pinned-article layout.
     */
    public final int getLayoutId(int viewType, MixFeedItemBvo meta) {
        if (viewType == 0) {
            return MixFeedItemViewFactory.resolveLayoutFull(meta, false, false, true);
        }
        return R.layout.secondhand_item_new;
    }

    public int getPinnedItemCount() {
        return this.pinCount;
    }

    /**
     * Refreshes header headlines only when the header already exists, then recounts pinCount as
     * the run of pinned article atoms at the start of the list, stopping at the first atom that is
     * not one. Example: pinned, pinned, normal, pinned gives 2.
     */
    public void notifyDataSetChanged() {
        if (this.headerView != null) {
            CardLink link = this.cardLinkStore.getCardLink();
            if (link != null) {
                link.splitHeadline(true);
            }
            getHeaderView().setHeadLines(link == null ? null : link.getHeadLines());
            getHeaderView().notifyDataChanged();
        }
        this.pinCount = 0;
        for (int i = 0; i < this.cardLinkStore.getAtomCount(); i++) {
            CardMetaAtom atom = this.cardLinkStore.getAtomAt(i);
            if (atom == null || atom.getMixFeedItemBvo() == null || atom.getMixFeedItemBvo().getArticle() == null || !atom.isPin()) {
                break;
            }
            this.pinCount++;
        }
        super.notifyDataSetChanged();
    }

    /**
     * Height of the header part above the layout below the sort tags, or 0 if any of these views
     * is missing. When the sort tag view is GONE (8) its height is added back; e.g. root 900,
     * below 300 and hidden tags 100 give 700.
     */
    public int getHeaderOffset() {
        if (getHeaderView().getRootView() == null || getHeaderView().getSortTagView() == null || getHeaderView().getBelowSortLayout() == null) {
            return 0;
        }
        int offset = getHeaderView().getRootView().getHeight() - getHeaderView().getBelowSortLayout().getHeight();
        return getHeaderView().getSortTagView().getVisibility() == 8 ? offset + getHeaderView().getSortTagView().getHeight() : offset;
    }

    /**
     * Returns null until the link has at least one subject; after creation the same grid is kept
     * and only updated by updateLink.
     */
    public final TopicGridPager getTopicTagView() {
        if (this.topicTagView == null) {
            CardLink link = this.cardLinkStore.getCardLink();
            if (!(link == null || link.getSubject() == null || link.getSubject().size() <= 0)) {
                this.topicTagView = new TopicGridPager(this.host.context, link.getSubject(), new TopicClickListener());
            }
        }
        return this.topicTagView;
    }

    /**
     * Does nothing before the header is built, so pausing or resuming never forces its creation.
     */
    public void pauseHeader() {
        if (this.headerView != null) {
            this.headerView.pause();
        }
    }

    public void resumeHeader() {
        if (this.headerView != null) {
            this.headerView.resume();
        }
    }

    /**
     * Installs a new link, or none when null, and returns this for chaining; callers still need
     * notifyDataSetChanged to redraw. Headlines are split off the link and pushed to the header,
     * and pinCount counts pinned articles of pin type 0 wherever they sit in the list.
     */
    public FeedListAdapter updateLink(CardLink link) {
        ArrayList<CardMetaAtom> arrayList = new ArrayList<>();
        if (link != null) {
            link.splitHeadline(true);
        }
        if (hasHeader()) {
            getHeaderView().setHeadLines(link == null ? null : link.getHeadLines());
        }
        this.cardLinkStore.setCardLink(link);
        if (hasHeader()) {
            getHeaderView().setHeadLines(link == null ? null : link.getHeadLines());
        }
        if (!(this.topicTagView == null || link == null || link.getSubject() == null)) {
            this.topicTagView.updateTopics(link.getSubject());
        }
        this.pinCount = 0;
        // Counting and collecting finish before any removal, so removing atoms cannot shift
        // indexes while this loop runs.
        for (int i = 0; i < this.cardLinkStore.getAtomCount(); i++) {
            CardMetaAtom atom = this.cardLinkStore.getAtomAt(i);
            if (!(atom == null || atom.getMixFeedItemBvo() == null || atom.getMixFeedItemBvo().getArticle() == null || !atom.isPin())) {
                if (atom.getPinType() == 0) {
                    this.pinCount++;
                } else {
                    arrayList.add(atom);
                }
            }
        }
        // pinned atoms of another pin type move from the list into the header
        Iterator<CardMetaAtom> it = arrayList.iterator();
        while (it.hasNext()) {
            this.cardLinkStore.getCardLink().removeAtom(it.next().getAtomId());
        }
        // The header receives the list even when it is empty.
        getHeaderView().setPinAtoms(arrayList);
        return this;
    }

    /**
     * Passes portal data and the city to the header, building it if needed.
     */
    public void bindPortal(SecondHandPortalData portalData, String currentSecondHandCity) {
        getHeaderView().bindPortalData(portalData, currentSecondHandCity);
    }

    /**
     * Only asks the header to show its search bar.
     */
    public void refreshPortal() {
        getHeaderView().showSearchBar();
    }
}
