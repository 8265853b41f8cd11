/*
 * Feeds a ListView with the rows of one clip's article stream: an optional header block, spacer
 * rows, pinned cards and ordinary feed items. setCardLink and notifyDataSetChanged load the card
 * data and recount the leading run of pinned atoms. getCount, getItemViewType and getItemAtom all
 * map list positions onto atom indexes from those counts, so the counts must be refreshed before
 * the list asks for rows. getView rebuilds the header from cached views in two shared containers,
 * reuses or inflates item views by layout, and binds items through CommentHelper. Binding ordinary
 * items, and article, cate and menu clicks, fill fresh statistics beans that are either queued in
 * report lists or sent through ActionTracker.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import com.dormevio.zhiyue.android.view.commen.ListAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.main.MainFrame;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.navigation.MainNavigator;
import com.dormevio.zhiyue.android.view.activity.main.card.CardData;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.commen.CommentHelper;
import com.dormevio.zhiyue.android.view.navigation.ItemViewHolder;
import com.dormevio.zhiyue.android.view.subject.SubjectBar;
import com.dormevio.zhiyue.android.view.widget.ClipTagBar;
import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;
import com.dormevio.zhiyue.android.view.widget.HeadLineView;
import com.dormevio.zhiyue.android.view.widget.TagListBar;
import com.dormevio.zhiyue.android.view.widget.TagMoreDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the list adapter and the CommentHelper listener for item and article clicks, so the
 * helpers built in getView call back into this instance.
 */
public class ClipFeedAdapter extends BaseAdapter implements CommentHelper.FeedItemListener, CommentHelper.ArticleClickListener {
    /**
     * Page state for the clip. Its sub clip id, selected tag, tag list, sort flag and page level
     * decide which header pieces exist and which page names the statistics carry.
     */
    MainMeta clipState;
    final MainFrame host;
    private ZhiyueModel zhiyueModel;

    private CommentHelper.ShareCallback shareListener;
    private CommentHelper.ActionHandler shareHelper;
    /**
     * Number of atoms in the leading run of pinned atoms, counted by setCardLink and
     * notifyDataSetChanged. The run stops at the first atom that is not pinned.
     */
    int pinCount = 0;
    int pinTypeOneCount;    // 置顶大卡片的个数

    /**
     * Holds the current CardLink; every atom lookup and the headline data go through it.
     */
    CardData cardData;

    final HeadLineView.OnHeadLineClickListener headLineListener;

    private HeadLineView headLineView;
    private ClipTagBar clipTagView;
    private SubjectBar subjectView;
    private TagListBar tagListView;
    /**
     * Header pieces are built once on first use and then reused on every header rebuild.
     */
    private ViewGroup sortView;

    /**
     * Shared header containers. topContainer is returned as the header row, and bottomContainer
     * sits inside it with the gradient background.
     */
    private LinearLayout topContainer;
    private LinearLayout bottomContainer;
    private TagMoreDialog loadingDialog;

    /**
     * Exposure reports collected by commitData. It stays null until the first ordinary item is
     * bound.
     */
    private List<ReportedData> reportedList;

    MainNavigator navigator;

    View.OnClickListener clickListener;

    /**
     * Sort and tag name copied from the last non-null CardLink. Sort "ding" marks items as coming
     * from that sort, and tagName becomes the channel in statistics.
     */
    String sort = "";
    String tagName = "";

    /**
     * 统计中间参数bean对象
     */
    private EiSourceBean eiSourceBean;

    /**
     * 统计中间参数bean对象
     */
    private EiDataBean eiDataBean;

    /**
     * 统计传递的bean对象
     */
    private ReportedData reportData;

    private EventInfoBean eventInfoBean;

    private CommentHelper.ActionListener actionListener;

    TextView headerTitle;

    /**
     * The host's context must be an Activity, because the constructor and later CommentHelper
     * calls cast it to one.
     */
    public ClipFeedAdapter(MainFrame host, MainNavigator navigator, HeadLineView.OnHeadLineClickListener headLineListener, MainMeta clipState,
                           CommentHelper.ActionListener actionListener) {
        this.host = host;
        this.clipState = clipState;
        this.cardData = new CardData(null);
        this.navigator = navigator;
        this.headLineListener = headLineListener;
        this.clickListener = null;
        this.actionListener = actionListener;
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        shareListener = new FeedKillListener(this);
        // Looks up the page title view in the host activity; its text becomes the cate field of
        // statistics when it is not blank.
        headerTitle = (TextView) ((Activity) host.getContext()).findViewById(R.id.header_title);
    }

    /**
     * With no sub clip the header row always exists. Inside a sub clip it exists only if a
     * headline view can be built, which needs a CardLink and creates the headline view as a side
     * effect.
     */
    public boolean hasHeaderBlock() {
        return !StringUtils.isBlank(clipState.getSubClipId()) ? hasHeadLineView() : true;
    }

    public boolean hasHeadLines() {
        return cardData.hasHeadLines();
    }

    /**
     * The tag list bar shows only when the clip has tags and none is selected yet.
     */
    public boolean hasTagList() {
        return clipState != null && clipState.getTags() != null && clipState.getTags().size() > 0
                && StringUtils.isBlank(clipState.getTag());
    }

    /**
     * The clip tag bar belongs only to the top-level clip, where the sub clip id is blank.
     */
    public boolean hasClipTag() {
        return clipState != null && StringUtils.isBlank(clipState.getSubClipId());
    }

    private TagMoreDialog getDialog() {
        if (loadingDialog == null) {
            loadingDialog = new TagMoreDialog();
        }
        return loadingDialog;
    }

    /**
     * Builds the headline view lazily and returns null while no CardLink exists and none was
     * built. Later data changes reach it through setCardLink and notifyDataSetChanged.
     */
    private HeadLineView getHeadLineView() {
        CardLink cardLink = cardData.getCardLink();
        if (headLineView == null && cardLink != null) {
            Context context = host.context;
            int horizontalPadding = DisplayUtils.dp2px(context, 12.0f);
            // Width is the screen width less 12dp padding on each side. For a 1080px screen at
            // density 3 that is 1080 - 2 * 36 = 1008px.
            int width = context.getResources().getDisplayMetrics().widthPixels - 2 * horizontalPadding;
            headLineView = new HeadLineView(host.getContext(), width, 0.312f, 4000, headLineListener, true);
            // Height keeps the 0.312 ratio, so a 1008px width gives (int) 314.496 = 314px.
            int headerHeight = (int) (width * 0.312f);
            headLineView.setViewHeight(headerHeight);
            if (cardLink != null) {
                headLineView.setData(cardLink.getHeadLines());
            }
        }
        return headLineView;
    }

    private TagListBar getTagListView() {
        if (tagListView == null) {
            tagListView = new TagListBar(clipState.getTags(), new TagSelectListener(this));
        }
        return tagListView;
    }

    /**
     * Built from the clip id. buildHeaderBlock and getHeaderView also create it, only to set its
     * subject flag.
     */
    private ClipTagBar getClipTagView() {
        if (clipTagView == null) {
            clipTagView = new ClipTagBar(clipState.getClipId(), new TagFilterListener(this));
        }
        return clipTagView;
    }

    private ViewGroup getSortView() {
        if (sortView == null) {
            sortView = (ViewGroup) host.getInflater().inflate(R.layout.main_frame_sort, null);
        }
        return sortView;
    }

    /**
     * A subject bar is created only when no tag is selected and the CardLink has at least one
     * subject. Once created it is kept, and setCardLink updates its subjects.
     */
    private SubjectBar getSubjectView() {
        if (subjectView == null && StringUtils.isBlank(clipState.getTag())) {
            CardLink cardLink = cardData.getCardLink();
            if (cardLink != null && cardLink.getSubject() != null && cardLink.getSubject().size() > 0)
                subjectView = new SubjectBar(host.context, cardLink.getSubject(), new TopicSelectListener(this));
        }
        return subjectView;
    }

    /**
     * Header row for the top-level clip (view type 3). The top container holds the tag dialog
     * view, then the bottom container with headlines, tag list, clip tag bar and subject bar, then
     * the sort view.
     */
    private View buildHeaderBlock() {
        View tagView = StringUtils.isNotBlank(clipState.getTag()) ? getDialog().getView() : null;
        View headlinesView = hasHeadLines() ? getHeadLineView().getContentView() : null;
        View tagListView = hasTagList() ? getTagListView().getView() : null;
        View ctagView = hasClipTag() ? getClipTagView().getView() : null;
        View sortView = clipState.isShowSort() ? getSortView() : null;
        subjectView = getSubjectView();

        // The cached child views are still attached from the previous build. Clearing both
        // containers first avoids adding a view that already has a parent, which Android rejects
        // with an exception.
        if (topContainer != null) {
            topContainer.removeAllViews();
        }

        if (topContainer == null) {
            topContainer = new LinearLayout(host.getContext());
            topContainer.setOrientation(LinearLayout.VERTICAL);
        }

        if (bottomContainer != null) {
            bottomContainer.removeAllViews();
        }

        if (bottomContainer == null) {
            bottomContainer = new LinearLayout(host.getContext());
            bottomContainer.setOrientation(LinearLayout.VERTICAL);
        }

        if (tagView != null) {
            tagView.setBackgroundColor(Color.TRANSPARENT);
            topContainer.addView(tagView);
        }
        if (headlinesView != null) {
            headlinesView.setBackgroundColor(Color.TRANSPARENT);
            bottomContainer.addView(headlinesView);
        }
        if (tagListView != null) {
            tagListView.setBackgroundColor(Color.TRANSPARENT);
            bottomContainer.addView(tagListView);
        }
        if (ctagView != null) {
            ctagView.setBackgroundColor(Color.TRANSPARENT);
            bottomContainer.addView(ctagView);
        }
        // Subjects are shown only when the bar reports a positive total, and the clip tag bar is
        // told whether they are shown.
        if (subjectView != null && subjectView.getTotal() > 0) {
            subjectView.getView().setBackgroundColor(Color.TRANSPARENT);
            bottomContainer.addView(subjectView.getView());
            getClipTagView().setSubjectVisible(true);
        } else {
            getClipTagView().setSubjectVisible(false);
        }

        // The bottom container is re-added to the freshly cleared top container on every build,
        // and always ahead of the sort view.
        bottomContainer.setBackgroundResource(R.drawable.gradient_top_3_bottom_1);
        topContainer.addView(bottomContainer);
        if (sortView != null) {
            topContainer.addView(sortView);
        }
        topContainer.setBackgroundColor(Color.WHITE);

        return topContainer;
    }

    private boolean hasHeadLineView() {
        return getHeadLineView() != null;
    }

    /**
     * Header row for a sub clip (view type 4). It uses the same two containers but holds only the
     * headlines and the subject bar.
     */
    private View getHeaderView() {
        subjectView = getSubjectView();
        View headlinesView = hasHeadLines() ? getHeadLineView().getContentView() : null;

        if (topContainer != null) {
            topContainer.removeAllViews();
        }

        if (topContainer == null) {
            topContainer = new LinearLayout(host.getContext());
            topContainer.setOrientation(LinearLayout.VERTICAL);
        }

        if (bottomContainer != null) {
            bottomContainer.removeAllViews();
        }

        if (bottomContainer == null) {
            bottomContainer = new LinearLayout(host.getContext());
            bottomContainer.setOrientation(LinearLayout.VERTICAL);
        }

        if (headlinesView != null) {
            headlinesView.setBackgroundColor(Color.TRANSPARENT);
            bottomContainer.addView(headlinesView);
        }
        if (subjectView != null && subjectView.getTotal() > 0) {
            subjectView.getView().setBackgroundColor(Color.TRANSPARENT);
            bottomContainer.addView(subjectView.getView());
            getClipTagView().setSubjectVisible(true);
        } else {
            getClipTagView().setSubjectVisible(false);
        }

        bottomContainer.setBackgroundResource(R.drawable.gradient_top_3_bottom_1);
        topContainer.addView(bottomContainer);
        topContainer.setBackgroundColor(Color.WHITE);

        return topContainer;
    }

    /**
     * Adds the sort tag view's height to the container height only while that view is GONE.
     * Calling getSortTagView inflates the sort layout if it was not inflated yet.
     */
    public int getHeaderHeight() {
        if (topContainer != null && getSortTagView() != null) {
            return topContainer.getHeight() + (View.GONE == getSortTagView().getVisibility() ? getSortTagView().getHeight() : 0);
        } else {
            return 0;
        }
    }

    public void pauseHeadLines() {
        if (headLineView != null) {
            headLineView.onPause();
        }
    }

    public void resumeHeadLines() {
        if (headLineView != null) {
            headLineView.onResume();
        }
    }

    /**
     * Shows the tag dialog only if the header has already created it.
     */
    public void showDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public CardLink getCardLink() {
        return cardData.getCardLink();
    }

    /**
     * Tag for spacer rows, so recycled spacer views still carry a non-null tag when getView checks
     * them for reuse.
     */
    private class EmptyAtomHolder implements AtomConsumer {

        public EmptyAtomHolder(View view) {
        }

        @Override
        public void consume(CardMetaAtom atom) {
        }
    }

    /**
     * 置顶布局
     */
    public class PinItemHolder extends ItemViewHolder {
        /**
         * Pin rows have two layouts. pinLayout1 shows big pins with their title, pinLayout shows
         * small pins, and share1TextView and pinImage1 take turns depending on the share score.
         */
        TextView titleView;
        private final View pinLayout1;
        private final View pinLayout;
        private final View pinImage1;
        private final TextView share1TextView;
        private final View lineView;

        public PinItemHolder(View view, Context context) {
            super((ViewGroup) view, context);

            titleView = (TextView) view.findViewById(R.id.text_title_pin);
            pinLayout1 = view.findViewById(R.id.layout_pin1);
            pinLayout = view.findViewById(R.id.layout_pin);
            pinImage1 = view.findViewById(R.id.image_pin1);
            share1TextView = (TextView) view.findViewById(R.id.text_share1);
            lineView = view.findViewById(R.id.v_line);
        }
    }

    /**
     * Types 0 feed item, 1 spacer, 2 pinned card, 3 top-level header, 4 sub clip header.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * With a header, position 0 is the header and position 1 a spacer; without one, position 0 is
     * the spacer. The rest map to p, the row index after those leading rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeaderBlock()) {// header
            return StringUtils.isBlank(clipState.getSubClipId()) ? 3 : 4;
        } else if (hasHeaderBlock() && position == 1) {// 空白
            return 1;
        } else if (!hasHeaderBlock() && position == 0) {// 空白
            return 1;
        } else {
            // Example with pinCount 3, pinTypeOneCount 1 and a header: position 2 is p 0 (big pin,
            // type 2), position 3 is p 1 (spacer, type 1), positions 4 and 5 are p 2 and 3 (pins,
            // type 2), and position 6 onward is type 0.
            int p = hasHeaderBlock() ? position - 2 : position - 1;
            if (pinCount == 0 && 0 <= p) {// 无置顶
                return 0;
            } else if (pinCount > 0 && pinTypeOneCount > 0) {//  有大卡置顶
                // The extra spacer sits at p equal to pinTypeOneCount. Pins take p from 0 to
                // pinCount because that spacer shifts them by one row.
                if (p > 0 && p <= pinCount && p == pinTypeOneCount) {// pin中的空白条目
                    return 1;
                } else if (0 <= p && p < pinCount + 1) {
                    return 2;
                } else if (pinCount + 1 <= p) {
                    return 0;
                }
            } else if (pinCount > 0 && pinTypeOneCount == 0) {// 有小卡置顶
                // With only small pins there is no spacer inside the run, so p below pinCount is a
                // pin and the rest are feed items.
                if (p < pinCount) {
                    return 2;
                } else {
                    return 0;
                }
            } else if (pinCount == 0) {
                return 0;
            }

            return 1;
        }
    }

    /**
     * One row per atom plus the leading spacer, one more for the spacer after big pins, and one
     * more for the header. For example, 10 atoms with a big pin and a header give 13 rows.
     */
    @Override
    public int getCount() {
        int count = cardData.getAtomCount() + 1;

        if (pinCount > 0 && pinTypeOneCount > 0) {
            count++;
        } else if (pinCount > 0 && pinTypeOneCount == 0) {
        } else if (pinCount == 0) {
        }

        return hasHeaderBlock() ? count + 1 : count;
    }

    /**
     * Items are identified by list position only; rows get their atoms through getItemAtom.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Pushes the current CardLink's headlines and tag infos into views that already exist,
     * recounts the pinned run, and only then lets the list re-query counts and types.
     */
    @Override
    public void notifyDataSetChanged() {
        if (headLineView != null) {
            CardLink cardLink = cardData.getCardLink();
            getHeadLineView().setData(cardLink != null ? cardLink.getHeadLines() : null);
            getHeadLineView().notifyDataSetChanged();
        }
        if (clipTagView != null) {
            CardLink cardLink = cardData.getCardLink();
            if (cardLink != null) {
                getClipTagView().setTagInfos(cardLink.getTagInfos());
            } else {
                getClipTagView().setTagInfos(null);
            }
        }

        // pinCount and pinTypeOneCount are both recounted here, as in setCardLink.
        pinCount = 0;
        pinTypeOneCount = 0;
        int atomCount = cardData.getAtomCount();
        // Counts only the leading pinned atoms; the first atom that is null or not pinned ends the
        // loop. Pinned atoms with pin type 1 are also counted as big pins.
        for (int i = 0; i < atomCount; i++) {
            CardMetaAtom atom = cardData.getAtom(i);
            if (atom != null && atom.isPin()) {
                pinCount++;
                if (atom.getPinType() == 1)
                    pinTypeOneCount++;
            } else {
                break;
            }
        }

        super.notifyDataSetChanged();
    }

    /**
     * 清除资讯
     */
    public void clear() {
        // Clearing leaves sort and tagName at their last values, because setCardLink changes them
        // only for a non-null link.
        setCardLink(null);
        notifyDataSetChanged();
    }

    /**
     * Loads data without notifying the list. Callers must call notifyDataSetChanged afterwards, as
     * clear does. Returns this for chaining.
     */
    public ClipFeedAdapter setCardLink(CardLink cardLink) {
        // Measured against the old data, so a headline view that was showing gets the new
        // headlines, or null, even when the new link has none.
        boolean notifyHeadline = hasHeadLines();
        // 设置热点数据
        if (notifyHeadline) {
            getHeadLineView().setData(cardLink == null ? null : cardLink.getHeadLines());
        }
        cardData.setCardLink(cardLink);
        if (cardLink != null) {
            this.sort = cardLink.getSort();
            this.tagName = cardLink.getTagName();
        }
        // 设置热点数据
        if (hasHeadLines()) {
            // Checked again after the link changes, so headlines that appear only in the new link
            // also reach the view.
            getHeadLineView().setData(cardLink == null ? null : cardLink.getHeadLines());
        }
        if (hasClipTag()) {
            getClipTagView().setTagInfos(cardLink != null ? cardLink.getTagInfos() : null);
        }
        if (subjectView != null && cardLink != null) {
            subjectView.setSubjects(cardLink.getSubject());
        }

        // Same recount as in notifyDataSetChanged, so positions map correctly even before the list
        // is notified.
        pinCount = 0;
        pinTypeOneCount = 0;
        int atomCount = cardData.getAtomCount();
        for (int i = 0; i < atomCount; i++) {
            CardMetaAtom atom = cardData.getAtom(i);
            if (atom != null && atom.isPin()) {
                pinCount++;
                if (atom.getPinType() == 1)
                    pinTypeOneCount++;
            } else {
                break;
            }
        }

        return this;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int positionViewType = getItemViewType(position);

        // Header rows always return the shared container and ignore the recycled view.
        if (positionViewType == 3) {
            return buildHeaderBlock();
        } else if (positionViewType == 4) {
            return getHeaderView();
        }

        CardMetaAtom cardMetaAtom = getItemAtom(position);
        // 视频条目按普通条目布局显示
        int itemType = positionViewType;
        // A pinned video item is laid out and bound as an ordinary feed item, while the position
        // keeps view type 2.
        if (positionViewType == 2 && cardMetaAtom != null && cardMetaAtom.getMixFeedItemBvo() != null &&
                cardMetaAtom.getMixFeedItemBvo().isVideoItem()) {
            itemType = 0;
        }

        int layoutId = getLayoutForType(itemType
                , cardMetaAtom != null ? cardMetaAtom.getMixFeedItemBvo() : null);

        // A recycled view is reused only if it was built for this layout, which createView records
        // as a tag keyed by the layout id. Otherwise a new view is inflated.
        if (view == null || view.getTag() == null || !hasViewTag(view, layoutId)) {
            view = createView(itemType, layoutId);
        }
        boolean pinTypeItem = false;
        if (cardMetaAtom != null) {
            if (view.getTag() instanceof PinItemHolder && cardMetaAtom.getMixFeedItemBvo() != null
                    && cardMetaAtom.getMixFeedItemBvo().getArticle() != null) {
                PinItemHolder holder = (PinItemHolder) view.getTag();
                VoArticleDetail d = cardMetaAtom.getMixFeedItemBvo().getArticle();
                // Pin type 1 is a big pin. It shows pinLayout1 with the title, and other pins show
                // pinLayout.
                pinTypeItem = (cardMetaAtom.getPinType() == 1);
                holder.pinLayout1.setVisibility(pinTypeItem ? View.VISIBLE : View.GONE);
                holder.pinLayout.setVisibility(pinTypeItem ? View.GONE : View.VISIBLE);
                if (pinTypeItem) {
                    holder.titleView.setText(d.getTitle());
                }
                // A share score of 1 replaces the pin image with share text, falling back to a
                // string resource when the item gives no text.
                if (d.getShareExtScore() == 1) {
                    holder.share1TextView.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(d.getShareExtScoreText())) {
                        holder.share1TextView.setText(d.getShareExtScoreText());
                    } else {
                        holder.share1TextView.setText(R.string.text_share_item_list);
                    }
                    holder.pinImage1.setVisibility(View.GONE);
                    if (pinTypeItem) {
                        holder.titleView.setText(d.getTitle());
                    }
                } else {
                    holder.share1TextView.setVisibility(View.GONE);
                    holder.pinImage1.setVisibility(View.VISIBLE);
                }

                // Hides the divider under the atom at index pinTypeOneCount - 1 and shows it under
                // every other pinned article.
                if (cardMetaAtom != cardData.getCardLink().getAtom(pinTypeOneCount - 1)) {
                    holder.lineView.setVisibility(View.VISIBLE);
                } else {
                    holder.lineView.setVisibility(View.GONE);
                }

                // Big pins handle clicks themselves and skip CommentHelper binding below. Small
                // pins go through both paths.
                if (pinTypeItem) {
                    view.setOnClickListener(new CardAtomClickListener(this, cardMetaAtom));
                }
            }

            // The share handler is created once and shared by all rows.
            if (!pinTypeItem) {
                if (shareHelper == null) {
                    shareHelper = new CommentHelper.ActionHandler();
                    shareHelper.setPageType(host.pageType);
                    shareHelper.setEnabled(true);
                }
                MixFeedItemBvo it = cardMetaAtom.getMixFeedItemBvo();
                if (it != null) {
                    // Items are tagged with their origin and position before binding, so
                    // commitData and later clicks read them.
                    if ("ding".equals(sort)) {
                        it.isFromDing = true;
                    } else {
                        it.isFromDing = false;
                    }
                    it.entry = ActionTracker.SourceValues.CLIP;
                    it.setPostion(cardMetaAtom.getPostion());
                    it.setFromPage("clip");
                    it.setCate(clipState.getCateName(clipState.getTag()));
                    commitData(it);
                }
                RemoveAtomListener listener = new RemoveAtomListener(this);
                // A new CommentHelper is built per bind. Its article click handler carries the
                // atom, view type and position, and this adapter receives item and article
                // callbacks.
                CommentHelper helper = new CommentHelper((Activity) host.getContext(), new ArticleClickHandler(this, cardMetaAtom, positionViewType,
                        position), actionListener, shareListener);
                helper.setListeners(view, this, this).setRemoveListener(view, listener)
                        .bindItem(view, cardMetaAtom.getMixFeedItemBvo(), new ListAdapter.ItemPosition(position, layoutId), shareHelper);
            }

            // Long press is enabled only when both the clip id and the atom's article item id are
            // set.
            if (StringUtils.isNotBlank(clipState.getClipId()) && StringUtils.isNotBlank(cardMetaAtom.getArticleItemId())) {
                view.setOnLongClickListener(new CardAtomLongClickListener(this, cardMetaAtom));
            }
        }

        // The first spacer row, right under the header or at the top, hides its divider line.
        if (layoutId == R.layout.forum_item_grey_space) {
            if (hasHeaderBlock() && position == 1) {
                view.findViewById(R.id.ll_figs_divider).setVisibility(View.GONE);
            } else if (!hasHeaderBlock() && position == 0) {
                view.findViewById(R.id.ll_figs_divider).setVisibility(View.GONE);
            }
        }

        if (layoutId == R.layout.forum_item_pin) {
            view.findViewById(R.id.view_fip_line).setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Returns null for the header and spacer rows, and otherwise the atom for row index p. After
     * the spacer inside the pins, p is decreased by one to skip it.
     */
    public CardMetaAtom getItemAtom(int position) {
        CardMetaAtom atom = null;
        if (hasHeaderBlock() && position == 1) {// 空白行
            return null;
        } else if (position == 0) {
            return null;
        } else {
            int p = hasHeaderBlock() ? position - 2 : position - 1;
            if (pinCount > 0 && pinTypeOneCount > 0) {
                if (p < pinTypeOneCount) {
                    atom = cardData.getCardLink().getAtom(p);
                } else if (p == pinTypeOneCount) {// pin中的空白条目
                    return null;
                } else {
                    // Example: pinCount 3, pinTypeOneCount 1, p 2 becomes atom 1 and p 4 becomes
                    // atom 3.
                    p--;
                    atom = cardData.getCardLink().getAtom(p);
                }
            } else if (pinCount > 0 && pinTypeOneCount == 0) {
                atom = cardData.getCardLink().getAtom(p);
            } else if (pinCount == 0) {
                atom = cardData.getCardLink().getAtom(p);
            }

            // Stores the row index p, not the list position, on the atom. getView copies it to the
            // item, and statistics use it as pos.
            atom.setPostion(p);
            return atom;
        }
    }

    /**
     * Type 0 asks CommentHelper for the item's own layout, type 2 uses the pin layout, and every
     * other type gets the grey spacer.
     */
    private int getLayoutForType(int viewType, MixFeedItemBvo it) {
        return viewType == 0 ? CommentHelper.getLayoutId(it) : viewType == 2 ? R.layout.forum_item_pin
                : R.layout.forum_item_grey_space;
    }

    /**
     * Each view carries two tags: the holder as the plain tag, and the layout id stored under the
     * layout id as key, which hasViewTag checks.
     */
    private View createView(int positionViewType, int layoutId) {
        View view;
        Object tag = null;
        if (positionViewType == 0) {
            view = host.getInflater().inflate(layoutId, null);
            tag = new CommentHelper((Activity) host.getContext()).createHolder(view, layoutId);
        } else if (positionViewType == 2) {
            view = host.getInflater().inflate(layoutId, null);
            tag = new PinItemHolder(view, host.getContext());
        } else {
            view = host.getInflater().inflate(layoutId, null);
            tag = new EmptyAtomHolder(view);
        }
        view.setTag(tag);
        view.setTag(layoutId, Integer.valueOf(layoutId));
        return view;
    }

    /**
     * A non-null value under this key means the view was made by createView for this same layout.
     */
    private boolean hasViewTag(View view, int layoutId) {
        return view.getTag(layoutId) != null;
    }

    /**
     * Asks for confirmation before deleting. The delete listener receives the condition and id
     * passed in.
     */
    final void showDeleteConfirm(String title, String condition, String id) {
        ConfirmPopup.showConfirm(host.getContext(), host.getInflater(), host.getContext().getString(
                R.string.ask_article_delete), title, new DeleteLinkClickListener(this, condition, id));
    }

    @Override
    public void onArticleClick(MixFeedItemBvo bvo) {
        reportFeedClick(bvo);
    }

    @Override
    public void onItemViewClick(MixFeedItemBvo bvo, int viewType, View rootView, MixFeedClickMeta feedClickMeta) {

    }

    /**
     * Looks up the sort tag view inside the sort layout, inflating that layout if needed.
     */
    public NormalListTagView getSortTagView() {
        return (NormalListTagView) getSortView().findViewById(R.id.nltv_mfhws_sort);
    }

    public ViewGroup getSortContainer() {
        return getSortView();
    }

    /**
     * 设置更多点击监听器
     */
    public void setMoreClickListener(View.OnClickListener listener) {
        // The more button lives in the tag dialog view, which exists only on a tag-selected page,
        // so the listener is set only there.
        if (StringUtils.isNotBlank(clipState.getTag())) {
            getDialog().getView().setOnClickListener(new ClickListenerWrapper(this, listener));
        }
    }

    /**
     * Returns the adapter's own list, not a copy; it is null until an item has been committed.
     */
    public List<ReportedData> getReportedData() {
        return reportedList;
    }


    /**
     * 提交数据到list集合当中
     */
    private void commitData(MixFeedItemBvo bvo) {
        // Any exception while building or queueing the report is logged and swallowed, so binding
        // the row still continues.
        try {
            LogUtils2.d("ForumListViewAdapter", "commitData  position=" + bvo.getPostion() + "       type=" + bvo.getType());

            if (reportedList == null) {
                reportedList = new ArrayList<>();
            }
            cleanData();

            // Page level 1 maps to menuHome/clipHome and level 2 to docList/clipHome. Any other
            // level, such as 0, keeps clipHome/home.
            String page = "clipHome";
            String cate = "home";
            if (clipState.getPageLevel() == 1) {
                page = "menuHome";
                cate = "clipHome";
            } else if (clipState.getPageLevel() == 2) {
                page = "docList";
                cate = "clipHome";
            }
            eiSourceBean.setPage(page);
            eiSourceBean.setFrom(cate);
            eiSourceBean.setChannel(tagName);
            if (headerTitle != null && StringUtils.isNotBlank(headerTitle.getText().toString())) {
                eiSourceBean.setCate(headerTitle.getText().toString());
            }
            eiSourceBean.setPos(bvo.getPostion() + "");

            // Index is the position in blocks of 20 by integer division, so position 45 gives "2".
            eiSourceBean.setIndex(bvo.getPostion() / 20 + "");
            eiDataBean.setClipId(clipState.getClipId());
            eiDataBean.setItemId(bvo.getItemId());
            String dsext = bvo.getDsExt(eiDataBean.getItemId());
            eiDataBean.setDsExt(dsext);
            eiDataBean.setImages(bvo.getCommitImageIds());
            eiDataBean.setVideos(bvo.getCommitVideos());

            eventInfoBean.setT("900033");
            eventInfoBean.setS(eiSourceBean);
            eventInfoBean.setD(eiDataBean);
            long ct = System.currentTimeMillis();
            int type = NetworkUtils.getNetworkType(host.context);
            reportData.setCt(String.valueOf(ct));
            reportData.setNet(String.valueOf(type));
            reportData.setRs("ori");
            reportData.setEid("10020");
            reportData.setEt("2");
            reportData.setEi(eventInfoBean);

            // Level 0 pages use the model's common log list and other levels its secondary page
            // list. Without that list the report goes only into reportedList.
            if (clipState.getPageLevel() == 0) {
                if (zhiyueModel != null && zhiyueModel.getCommonDsLogList() != null) {
                    commitReportList(zhiyueModel.getCommonDsLogList());
                } else {
                    reportedList.add(reportData);
                }
            } else {
                if (zhiyueModel != null && zhiyueModel.getCommonSecondaryPageDsLogList() != null) {
                    commitReportList(zhiyueModel.getCommonSecondaryPageDsLogList());
                } else {
                    reportedList.add(reportData);
                }
            }

        } catch (Exception e) {
            LogUtils2.d("ForumListViewAdapter", "commitData error " + e);
        }
    }

    /**
     * Adds the current reportData to reportedList and logList unless logList already holds a
     * report with the same pos, so each position is queued at most once.
     */
    private void commitReportList(List<ReportedData> logList) {
        String pos = "";
        // pos stays empty when the current report has no pos, and it is then compared against the
        // existing pos values.
        if (reportData.getEi() != null && reportData.getEi().getD() != null && reportData.getEi().getS().getPos() != null
                && !TextUtils.isEmpty(reportData.getEi().getS().getPos())) {
            pos = reportData.getEi().getS().getPos();
        }
        String rePos = "";
        boolean repeatPos = false;

        // Example: if logList holds a report with pos "3", a new report with pos "3" is dropped,
        // while one with pos "4" is added to both lists.
        if (logList != null && logList.size() > 0) {
            for (int j = 0; j < logList.size(); j++) {
                ReportedData reportData = logList.get(j);
                if (reportData.getEi() != null && reportData.getEi().getS() != null && reportData.getEi().getS().getPos() != null) {
                    rePos = logList.get(j).getEi().getS().getPos();
                    if (pos.equals(rePos)) {
                        repeatPos = true;
                        break;
                    }
                }
            }
            // The loop's local reportData is out of scope here, so these adds refer to the field
            // just built by commitData.
            if (!repeatPos) {
                reportedList.add(reportData);
                logList.add(reportData);
            }
        } else {
            // With an empty logList, earlier local reports are copied into it one by one until one
            // with the same pos is found; entries after that match are not copied.
            if (reportedList != null && reportedList.size() > 0) {
                for (int i = 0; i < reportedList.size(); i++) {
                    ReportedData reportData = reportedList.get(i);
                    logList.add(reportData);
                    if (reportData.getEi() != null && reportData.getEi().getS() != null && reportData.getEi().getS().getPos() != null) {
                        rePos = reportedList.get(i).getEi().getS().getPos();
                        if (pos.equals(rePos)) {
                            repeatPos = true;
                            break;
                        }
                    }
                }
                if (!repeatPos) {
                    reportedList.add(reportData);
                    logList.add(reportData);
                }

            } else {
                // Both lists are empty, so the first report goes into both.
                reportedList.add(reportData);
                logList.add(reportData);
            }

        }
    }


    /**
     * 内容区域点击事件上报
     */
    private void reportFeedClick(MixFeedItemBvo it) {
        // Sent immediately as JSON through ActionTracker, unlike exposures, which are only queued.
        cleanData();
        eventInfoBean.setT("900033");

        String page = "clipHome";
        String cate = "home";
        if (clipState.getPageLevel() == 1) {
            page = "menuHome";
            cate = "clipHome";
        } else if (clipState.getPageLevel() == 2) {
            page = "docList";
            cate = "clipHome";
        }

        eiSourceBean.setPage(page);
        eiSourceBean.setFrom(cate);

        // A blank tagName falls back to the selected tag, and that value stays in the field for
        // later reports.
        if (StringUtils.isBlank(tagName) && clipState != null && StringUtils.isNotBlank(clipState.getSelectedTag()))
            tagName = clipState.getSelectedTag();
        eiSourceBean.setChannel(tagName);
        if (headerTitle != null && StringUtils.isNotBlank(headerTitle.getText().toString())) {
            eiSourceBean.setCate(headerTitle.getText().toString());
        }
        eiSourceBean.setPos(it.getPostion() + "");
        // Marks the click as hitting document content, while pos and index come from the item as
        // in commitData.
        eiSourceBean.setCe("doc");

        eiSourceBean.setIndex(it.getPostion() / 20 + "");
        eventInfoBean.setS(eiSourceBean);

        eiDataBean.setClipId(clipState.getClipId());
        eiDataBean.setItemId(it.getItemId());
        String dsext = it.getDsExt(eiDataBean.getItemId());
        eiDataBean.setDsExt(dsext);
        eiDataBean.setImages(it.getCommitImageIds());
        eiDataBean.setVideos(it.getCommitVideos());
        eventInfoBean.setD(eiDataBean);

        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("1", "10020", gson.toJson(eventInfoBean));
    }

    /**
     * 资讯cate点击事件上报
     */
    final void reportCateClick(String cate) {
        // Same page mapping as the other reports. The clicked cate name goes into posName, and no
        // item fields are set.
        cleanData();
        eventInfoBean.setT("900033");

        String page = "clipHome";
        String c = "home";
        if (clipState.getPageLevel() == 1) {
            page = "menuHome";
            c = "clipHome";
        } else if (clipState.getPageLevel() == 2) {
            page = "docList";
            c = "clipHome";
        }

        eiSourceBean.setPage(page);
        eiSourceBean.setFrom(c);
        eiSourceBean.setCe("cate");
        eiSourceBean.setPosName(cate);
        eventInfoBean.setS(eiSourceBean);
        eiDataBean.setClipId(clipState.getClipId());
        eventInfoBean.setD(eiDataBean);

        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("1", "10020", gson.toJson(eventInfoBean));
    }

    /**
     * 资讯 menu点击事件上报
     */
    final void reportMenuClick(String menu) {
        // Same as reportCateClick, except the entry is marked menu and carries the menu name.
        cleanData();
        eventInfoBean.setT("900033");

        String page = "clipHome";
        String cate = "home";
        if (clipState.getPageLevel() == 1) {
            page = "menuHome";
            cate = "clipHome";
        } else if (clipState.getPageLevel() == 2) {
            page = "docList";
            cate = "clipHome";
        }

        eiSourceBean.setPage(page);
        eiSourceBean.setFrom(cate);
        eiSourceBean.setCe("menu");
        eiSourceBean.setPosName(menu);
        eventInfoBean.setS(eiSourceBean);
        eiDataBean.setClipId(clipState.getClipId());
        eventInfoBean.setD(eiDataBean);

        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("1", "10020", gson.toJson(eventInfoBean));
    }

    /**
     * New beans for each event, because reportData objects already stored in the report lists
     * would otherwise be changed by the next event.
     */
    private void cleanData() {
        eiSourceBean = null;
        eiSourceBean = new EiSourceBean();
        eventInfoBean = null;
        eventInfoBean = new EventInfoBean();
        reportData = null;
        reportData = new ReportedData();
        eiDataBean = null;
        eiDataBean = new EiDataBean();
    }

    /**
     * Receives a single atom; EmptyAtomHolder implements it with an empty consume.
     */
    public static interface AtomConsumer {
        void consume(CardMetaAtom atom);
    }

}
