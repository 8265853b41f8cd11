/*
 * Runs a swipeable card stack of dating profiles. It builds the title bar and four action buttons,
 * ties a CardSwipeCallback, CardController and CardLayoutManager to a RecyclerView over the shared
 * items list, and pages profiles in from model.datingFeed using the feedCursor string. Button
 * presses and drag swipes both end in onSwiped, which pushes undo entries, posts the action
 * through sendLikeAction and fetches the next page when few cards remain. While guideSetting is
 * true, guide cards come first, hint arrows animate and only the step's button acts; an OK result
 * from the image viewer ends that phase. The load callbacks use recyclerView and swipeCallback,
 * which setupViews creates, so setup2 has to run first.
 */
package app.feed.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraDataBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraGuideMain;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraMain;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraPersonalBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraTagsBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZennetraItemsBean;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraInfoActivity;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraPersonalActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.swipe.CardLayoutManager;
import com.dormevio.zhiyue.android.view.widget.SingleLineLayout;
import com.dormevio.zhiyue.android.view.widget.WaveButton;
import com.guanquan.R;

import app.article.creator.SubscribePopupController;
import app.badge.AnimationHelper;
import app.badge.BadgeUpdater;
import app.cardswipe.CardController;
import app.cardswipe.CardItemAnimator;
import app.cardswipe.CardSwipeCallback;
import app.cardswipe.SwipeConfig;
import app.cardswipe.SwipeListener;
import app.filter.ImageLoader2;
import app.ui.widget.LikeEachOtherDialog;
import app.ui.widget.LikeEachOtherYouDialog;
import app.ui.widget.SheLikeYouDialog;
import app.ui.widget.SuperLikeDialog;
import app.ui.widget.SuperLikeDialog2;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.UserPrefs;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交友
 */
public class MeetCardFragment extends SubscribePopupController {

    /**
     * Replaced in setup2 when non-null data is passed; its id becomes clipId and its name becomes
     * the title text, with a fixed title used when it is null.
     */
    public ClipMeta clipMeta;
    public int screenWidth;
    /**
     * The same list object is handed to CardSwipeCallback and read by the adapter, so every add,
     * remove or clear here must be followed by an adapter notify call. Regret re-inserts cards at
     * index 0.
     */
    public List<ZennetraItemsBean> items = new ArrayList<>();
    /**
     * Newest entry first (addFirst and removeFirst). Only left and right swipes of non-guide cards
     * are pushed, and a clearing reload through loadFeed(true) empties it.
     */
    public LinkedList<ZennetraItemsBean> undoStack = new LinkedList<>(); // 撤销的数据
    /**
     * True while the list's last card is the placeholder from generateEmptyBean. The action
     * buttons then return early, the swipe callback is locked, and regret removes index 0 before
     * restoring a card. Binding any real card resets it to false.
     */
    public boolean emptyState; // 是否处于空状态
    /**
     * Set once setup2 has built the views; hasData reports it.
     */
    public boolean ready;
    public boolean datingUser;
    public UserPrefs userPrefs;
    public ZhiyueModel model;
    public CardSwipeCallback.CardStateListener cardStackListener;
    public CardSwipeCallback swipeCallback;
    public RecyclerView recyclerView;
    public ImageView shareIcon;
    /**
     * Request codes routed by onActivityResult. This one goes to the image viewer, and an OK
     * result from it ends the guide phase.
     */
    public int requestCodeCue = 100;
    public int requestCodeInfo = 101; // 创建用户信息
    public int requestCodeLogin = 102; // 登录请求code
    public int requestCodeBindPhone = 103; // 绑定手机号码
    public View dislikeButton;
    public View likeButton;
    public View superLikeButton;
    public View regretButton;

    /**
     * "0" asks for the first page. Each successful response replaces it with the server's next
     * value, and onSwiped treats "-1" as meaning no further pages exist.
     */
    public String feedCursor = "0"; // 获取信息的游标
    public CardItemAnimator itemAnimator;
    /**
     * Shared by loadMoreFeed and loadFeed so that at most one datingFeed request is in flight. It
     * is cleared at the start of the response callback, before the body is parsed.
     */
    public boolean feedLoading;
    public Button cueButton;
    public String userId;
    public boolean loggedIn;
    /**
     * Counts swipes only while guideSetting is true. Values 0, 1 and 2 or more select the guide
     * step in bindGuide and decide which button acts in the click handlers.
     */
    public int guideSwipeCount; // 引导阶段的滑动次数
    /**
     * Loaded from prefs. While true, guide cards are shown and the buttons follow the guide steps;
     * it is cleared in memory and in prefs when the image viewer returns OK.
     */
    public boolean guideSetting;
    public String clipId;
    public LikeEachOtherYouDialog matchDialog;
    public CardController cardController;
    /**
     * Set through setGuideMode. It forces guideSetting, skips the persisted swipe count, skips the
     * feed load after the guide cards, and makes the viewer result show only the dialog.
     */
    public boolean guideMode;
    /**
     * Starts from the persisted guide count. While below 2, the buttons swipe without any login,
     * phone or profile check; from 2 on it is passed to swipeCallback.setSwipeCount and regret is
     * allowed.
     */
    public int swipeCount = 0; // 滑动的次数
    /**
     * First entry of the user's own comma-separated imageId from loadDatingProfile; the match
     * dialog receives it beside the other person's first image id.
     */
    public String currentImageId; // 自己保存的图片id
    public ZennetraItemsBean currentItem; //保存的个人信息
    public boolean compactLayout; // 特殊的布局参数
    /**
     * Set by the second constructor. Outside the guide, setupViews adds it as the first card,
     * ahead of the first feed page.
     */
    public ZennetraItemsBean pendingBean;
    /**
     * Makes sure the see-pictures wave animation in bindGuide starts at most once for this
     * fragment.
     */
    public boolean waveShown; // 波浪的显示
    /**
     * Holds the id of the last relation-100 top card that opened SheLikeYouDialog, so rebinding
     * the same card does not open the dialog again.
     */
    private String likeDialogShownId; // 已弹出喜欢你弹框的卡片id

    /**
     * Reads only the screen width, model, prefs, login and profile flags; no view is looked up
     * here because the root view is wired later in setup2.
     */
    public MeetCardFragment(Activity activity, View rootView, ClipMeta clipMeta, boolean compactLayout) {
        super(activity, rootView);
        this.clipMeta = clipMeta;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        model = ZhiyueApplication.getInstance().getZhiyueModel();
        userPrefs = ZhiyueApplication.getInstance().getUserPrefs();
        userId = model.getUserId();
        guideSetting = userPrefs.isZennetraGuideSetting();
        // Anonymous or missing users count as not logged in. trackPageView reads this flag again
        // later so that swipe gating follows a login made elsewhere.
        loggedIn = model.getUser() != null && !model.getUser().isAnonymous();
        // Starting from the persisted count lets trial swipes made in an earlier session still
        // count toward the limit of 2.
        swipeCount = userPrefs.getZennetraGuideCount();

        this.compactLayout = compactLayout;

        // Only a value of exactly 1 from getIsDatingUser marks a completed dating profile;
        // onActivityResult sets it to true once the info screen returns OK.
        datingUser = model.getUser() != null && model.getUser().getIsDatingUser() == 1;
    }


    /**
     * Same setup as the main constructor, plus a card that setupViews places first in the stack.
     */
    public MeetCardFragment(Activity activity, View rootView, ClipMeta clipMeta, boolean compactLayout, ZennetraItemsBean bean) {
        this(activity, rootView, clipMeta, compactLayout);
        pendingBean = bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public boolean setup2(Bundle savedInstanceState, Object data) {
        // Non-null data wins over the constructor's clipMeta. clipId must be derived before
        // setupViews, since the cue animation and the personal and info screens receive it.
        super.setup2(savedInstanceState, data);
        if (data != null)
            clipMeta = (ClipMeta) data;
        if (clipMeta != null)
            clipId = clipMeta.getId();
        setupViews();
        ready = true;
        return true;
    }

    @Override
    public void initContent() {
        if (matchDialog != null && matchDialog.isShowing())
            matchDialog.dismiss();
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!guideSetting) {
            feedCursor = "0";
            loadFeed(true);
        }
    }

    @Override
    public void trackPageView(Object in, boolean fromActivity) {
        loggedIn = !model.getUser().isAnonymous();
        userId = model.getUserId();
        datingUser = model.getUser().getIsDatingUser() == 1;

        if (swipeCallback != null) {
            swipeCallback.setReady(loggedIn);
            swipeCallback.setConfirmed(datingUser);
        }

        // A full rebind redraws the placeholder card, so views tied to the new login state refresh
        // while the stack is empty.
        if (emptyState) { // 引起空状态的更新
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }


    /**
     * Caches the views of one item_zennetra_main card and fixes the picture size when the holder
     * is created; a recycled holder keeps those sizes and only its content is rebound.
     */
    public static class MeetCardHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView avatarView;
        public View mainView;
        public TextView nameText;
        public ImageView likeIcon;
        public ImageView dislikeIcon;
        public ImageView superLikeIcon;
        public View superLikeYouView;
        public View likeYouView;

        public ImageView sexIcon;
        public TextView ageText;
        public TextView descText;
        public SingleLineLayout tagLayout;

        public TextView locationText; // 区域
        public View noMoreView;

        public View bottomLayout;
        public RelativeLayout picLayout;

        public ImageView guideLeftIcon;
        public ImageView guideRightIcon;

        public ImageView guideSeePicsIcon;
        public WaveButton waveButton;
        public LinearLayout guideSeePicsLayout;

        public View countLayout; // 图片计数
        public TextView countText; // 计数文本

        public MeetCardHolder(View itemView, int screenWidth, int border, int padding, boolean subRightMargin, int realHeight) {
            super(itemView);
            rootView = itemView;
            mainView = itemView.findViewById(R.id.rl_ijm_main);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            likeIcon = itemView.findViewById(R.id.iv_like);
            dislikeIcon = itemView.findViewById(R.id.iv_dislike);
            guideLeftIcon = itemView.findViewById(R.id.iv_ijm_guide_left);
            guideRightIcon = itemView.findViewById(R.id.iv_ijm_guide_right);
            superLikeIcon = itemView.findViewById(R.id.iv_superlike);
            guideSeePicsIcon = itemView.findViewById(R.id.iv_ijm_guide_see_pics);
            guideSeePicsLayout = itemView.findViewById(R.id.ll_ijm_guide_see_pics);
            waveButton = itemView.findViewById(R.id.ijm_wave_btn);

            likeYouView = itemView.findViewById(R.id.iv_ijm_like_you);
            superLikeYouView = itemView.findViewById(R.id.iv_ijm_superlike_you);

            sexIcon = itemView.findViewById(R.id.iv_ijm_sex);
            picLayout = itemView.findViewById(R.id.rl_ijm_pic);
            // Width is the given width minus border and padding, minus one more border when
            // subRightMargin is set. For example, 1068 - 30 - 39 gives 999 px with subRightMargin
            // false, which is what the adapter passes.
            picLayout.getLayoutParams().width = screenWidth - border - padding - (subRightMargin ? border : 0);
            avatarView.getLayoutParams().width = screenWidth - border - padding - (subRightMargin ? border : 0);
            // A non-zero height is capped at width minus border and padding, so the picture is
            // never taller than it is wide. For example, 1338 with 1068, 30 and 39 is capped to
            // 999. A height of zero gives a square picture and also sets mainView's width.
            if (realHeight != 0) {
                // 图片高度不超过可用宽度
                if (realHeight > (screenWidth - border - padding)) {
                    realHeight = screenWidth - border - padding;
                }
                picLayout.getLayoutParams().height = realHeight;
                avatarView.getLayoutParams().height = realHeight;

            } else {
                mainView.getLayoutParams().width = screenWidth - border - padding - (subRightMargin ? border : 0);
                picLayout.getLayoutParams().height = screenWidth - border - padding - (subRightMargin ? border : 0);
                avatarView.getLayoutParams().height = screenWidth - border - padding - (subRightMargin ? border : 0);
            }
            // Applies the changed layout params; without this call the new sizes would wait for an
            // unrelated layout pass.
            picLayout.requestLayout();

            nameText = itemView.findViewById(R.id.tv_name);
            locationText = itemView.findViewById(R.id.tv_ijm_location);
            nameText = itemView.findViewById(R.id.tv_name);
            ageText = itemView.findViewById(R.id.tv_age);
            descText = itemView.findViewById(R.id.tv_ijm_desc);
            tagLayout = itemView.findViewById(R.id.ajyp_ijm_single_line_layout);
            noMoreView = itemView.findViewById(R.id.tv_ijm_noMore);
            bottomLayout = itemView.findViewById(R.id.rl_ijm_bottom_);
            countText = itemView.findViewById(R.id.tv_ijm_count);
            countLayout = itemView.findViewById(R.id.ll_ijm_count);
        }
    }


    /**
     * 叠加卡片
     */
    public final void setupViews() {
        loadDatingProfile();
        setupTitleAndButtons();

        if (guideMode) {
            loadGuide();
        } else if (guideSetting) {
            loadGuide();
        } else {
            cueButton = (Button) findView(R.id.cue_number);
            BadgeUpdater.updateUserExtBadge(activity, cueButton);

            if (pendingBean != null) {
                items.add(pendingBean);
            }
            loadMoreFeed();
        }

        recyclerView = (RecyclerView) findView(R.id.rv_ljm);
        // Answers queries from CardSwipeCallback. A hint opens login, a swipe request opens phone
        // binding or the info screen, and isSwipeAllowed reports whether the stored super-click
        // date for userId counts as today or later in DateUtils.
        cardStackListener = new CardSwipeCallback.CardStateListener() {
            @Override
            public void onSwipeHint() {
                startLogin();
            }

            @Override
            public boolean isSwipeAllowed() {
                return DateUtils.isTodayOrFuture(userPrefs.getZennetraSuperClick(userId));
            }

            @Override
            public void onSwipeRequest() {
                //若还未绑定手机号就去绑定，否则去填写信息
                if (TextUtils.isEmpty(model.getUser().getPhone())) {
                    VipBindPhoneActivity.startForResult(activity, requestCodeBindPhone, "", "bind");
                } else {
                    openInfoActivity();
                }
            }
        };
        SwipeConfig config = new SwipeConfig();
        config.setListener(new SwipeListener<ZennetraItemsBean>() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float pointX, float pointY, int direction, float sX, float sY) {
                MeetCardHolder holder = (MeetCardHolder) viewHolder;
                if (direction == (1 << 2)) {
                    if (Math.abs(sX) < 0.1) {
                        holder.dislikeIcon.setVisibility(View.GONE);
                    } else {
                        holder.dislikeIcon.setAlpha(Math.abs(sX));
                        holder.dislikeIcon.setVisibility(View.VISIBLE);
                    }
                    holder.likeIcon.setVisibility(View.GONE);
                    holder.superLikeIcon.setVisibility(View.GONE);
                } else if (direction == (1 << 3)) {
                    holder.dislikeIcon.setVisibility(View.GONE);
                    if (Math.abs(sX) < 0.1) {
                        holder.likeIcon.setVisibility(View.GONE);
                    } else {
                        holder.likeIcon.setAlpha(Math.abs(sX));
                        holder.likeIcon.setVisibility(View.VISIBLE);
                    }
                    holder.superLikeIcon.setVisibility(View.GONE);
                } else if (direction == (1 << 0)) {
                    holder.dislikeIcon.setVisibility(View.GONE);
                    holder.likeIcon.setVisibility(View.GONE);
                    if (Math.abs(sY) < 0.1) {
                        holder.superLikeIcon.setVisibility(View.GONE);
                    } else {
                        holder.superLikeIcon.setAlpha(Math.abs(sY));
                        holder.superLikeIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.dislikeIcon.setVisibility(View.GONE);
                    holder.likeIcon.setVisibility(View.GONE);
                    holder.superLikeIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, ZennetraItemsBean t, int direction, int surplus, boolean isSwipeAllowed) {
                final MeetCardHolder holder = (MeetCardHolder) viewHolder;
                holder.dislikeIcon.setVisibility(View.GONE);
                holder.likeIcon.setVisibility(View.GONE);
                holder.superLikeIcon.setVisibility(View.GONE);

                if (guideSetting) { // 有滑动后设置走向第2步
                    guideSwipeCount += 1;
                }
                switch (direction) {
                    case (1 << 2): // 左边
                        // Guide cards and swipes that the callback marks as not allowed skip both
                        // the undo entry and the request. The direction tag 4 is what regret reads
                        // to bring the card back from the left.
                        if (!t.isGuide() && isSwipeAllowed) {
                            undoStack.addFirst(t.setDirection(4));
                            sendLikeAction(t, "2", direction);
                        }
                        break;
                    case (1 << 3): // 右边
                        // The bean is pushed first and tagged 8 in the send call, before regret
                        // could read it. Regret uses tag 8 to bring the card back from the right.
                        if (!t.isGuide() && isSwipeAllowed) {
                            undoStack.addFirst(t);
                            sendLikeAction(t.setDirection(8), "1", direction);
                        }
                        break;
                    case (1 << 0): // 上边
                        // Up swipes send action "3" but are not pushed to undoStack, so regret
                        // cannot restore them.
                        if (!t.isGuide() && isSwipeAllowed) {
                            sendLikeAction(t, "3", direction);
                        }
                        break;
                    default:
                        break;
                }

                // With the cursor at "-1" there are no more pages: when no cards remain, a
                // placeholder is added and swiping is locked. Otherwise fewer than 5 remaining
                // cards start the next page; for example, a surplus of 4 calls loadMoreFeed, and
                // feedLoading drops the call if a request is already pending.
                if (StringUtils.nullSafeEquals("-1", feedCursor)) {
                    if (surplus == 0) { // 拉取完，左边没图
                        emptyState = true;
                        swipeCallback.setLocked(true);
                        items.add(ZennetraItemsBean.generateEmptyBean());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    if (surplus < 5) {
                        loadMoreFeed();
                    }
                }
                // Undoes the setButtonsEnabled(false) done by the button handlers before their
                // programmatic swipe.
                setButtonsEnabled(true);

                // Trial swipes are counted only outside the guide and while fewer than 2 have been
                // made; in guideMode the persisted count is not touched. For example, starting
                // from a persisted 1, one swipe makes 2, which is passed to setSwipeCount, after
                // which the buttons require login.
                if (!guideSetting && swipeCount < 2) { // 滑动后记录用户的引导滑动的次数
                    if (!guideMode) {
                        userPrefs.incrementZennetraGuideCount();
                    }
                    swipeCount += 1;
                    if (swipeCount >= 2) {
                        swipeCallback.setSwipeCount(swipeCount);
                    }
                }
            }

            @Override
            public void onSwipeEmpty() {

            }
        });

        // The callback gets the same items list the adapter reads. Confirmed follows the profile
        // flag, ready follows login, and stacked follows the guide state; onActivityResult turns
        // stacked off when the guide ends.
        swipeCallback = new CardSwipeCallback<ZennetraItemsBean>(recyclerView, items, config);
        swipeCallback.setStateListener(cardStackListener);
        swipeCallback.setConfirmed(datingUser);
        swipeCallback.setReady(loggedIn);
        swipeCallback.setStacked(guideSetting);
        // Brings back a trial count of 2 or more that was reached in an earlier session.
        if (swipeCount >= 2) {
            swipeCallback.setSwipeCount(swipeCount);
        }

        // The controller performs the programmatic swipes that the buttons start, and the layout
        // manager shares the same config so its listener receives those swipes as well.
        cardController = new CardController(swipeCallback);
        CardLayoutManager layoutManager = new CardLayoutManager(cardController, config);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new MeetCardAdapter());

        // Inserts made by regret animate for 500 ms; when the animation ends the regret button
        // becomes clickable again, so repeated taps cannot pop several entries at once.
        itemAnimator = new CardItemAnimator();
        itemAnimator.setDuration(500);
        recyclerView.setItemAnimator(itemAnimator);
        itemAnimator.setFinishListener(new CardItemAnimator.AnimatorFinishListener() {
            @Override
            public void finish() {
                regretButton.setClickable(true);
            }
        });
        AnimationHelper.startCueAnimation(activity, clipId);
    }


    /**
     * Picture sizes are computed once from screen metrics in the constructor and passed to every
     * holder it creates.
     */
    public class MeetCardAdapter extends RecyclerView.Adapter {

        public int border = 10;
        public int padding = 13;
        public int realImgHeight;
        /**
         * Screen width minus 12 dp. It is passed to the holder as its screen width and is also the
         * fixed decode size for the first picture.
         */
        public int realImgWidth = screenWidth - DensityUtils.dp2px(activity, 12);

        /**
         * Height is the screen height minus (base + 169) dp, with base 130 for a compact layout
         * and 165 otherwise. For example, 2340 px at density 3 in the full layout gives 2340 -
         * 1002 = 1338 px before the holder caps it.
         */
        public MeetCardAdapter() {
            border = DensityUtils.dp2px(activity, 10);
            padding = DensityUtils.dp2px(activity, 13);
            realImgHeight = getResources().getDisplayMetrics().heightPixels;
            int base = compactLayout ? 130 : 165;
            realImgHeight = realImgHeight - DensityUtils.dp2px(activity, base + 169);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zennetra_main, parent, false);
            return new MeetCardHolder(view, realImgWidth, border, padding, false, realImgHeight);

        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            final MeetCardHolder holder = (MeetCardHolder) vh;
            ImageView avatar = holder.avatarView;
            final ZennetraItemsBean bean = items.get(position);
            if (bean != null) {
                if (bean.isEmpty()) {
                    avatar.setImageResource(bean.getImgRes());
                    holder.noMoreView.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.mainView.setOnClickListener(null);
                    holder.countLayout.setVisibility(View.GONE);

                    holder.likeYouView.setVisibility(View.GONE);
                    holder.superLikeYouView.setVisibility(View.GONE);

                    holder.dislikeIcon.setVisibility(View.GONE);
                    hideView(holder.guideLeftIcon);
                    hideView(holder.guideRightIcon);
                    holder.guideSeePicsLayout.setVisibility(View.GONE);
                    return;
                } else {
                    emptyState = false;
                    swipeCallback.setLocked(false);
                }
                holder.noMoreView.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.nameText.setText(bean.getName());
                if (TextUtils.isEmpty(bean.getArea())) {
                    holder.locationText.setVisibility(View.GONE);
                } else {
                    holder.locationText.setVisibility(View.VISIBLE);
                    holder.locationText.setText(bean.getArea());
                }
                // With no description, the time since joining is shown through
                // DateUtils.formatElapsedDuration; a join time of 0 or less hides the line.
                if (TextUtils.isEmpty(bean.getDescription())) {
                    long joinTime = bean.getJoinAppTime();
                    if (joinTime > 0) {
                        String formatString = DateUtils.formatElapsedDuration(joinTime);
                        holder.descText.setText("已加入生活圈：" + formatString);
                        holder.descText.setVisibility(View.VISIBLE);
                    } else {
                        holder.descText.setVisibility(View.GONE);
                    }
                } else {
                    holder.descText.setText(bean.getDescription());
                    holder.descText.setVisibility(View.VISIBLE);
                }
                holder.ageText.setText(bean.getAge() + "岁");

                // A sex value of 2 shows the woman icon; every other value shows the man icon.
                if (bean.getSex() == 2) {
                    holder.sexIcon.setImageResource(R.drawable.icon_user_info_woman);
                } else {
                    holder.sexIcon.setImageResource(R.drawable.icon_user_info_man);
                }

                // The relation value chooses the badge and background: 0 plain, 1 the like-you
                // view, 3 the super-like view. Value 100 is handled only for the card at position
                // 0 and opens SheLikeYouDialog once per bean id, only outside the guide and after
                // the trial swipes.
                int relationship = bean.getRelations();
                if (relationship == 0) {
                    holder.superLikeYouView.setVisibility(View.GONE);
                    holder.likeYouView.setVisibility(View.GONE);
                    holder.mainView.setBackgroundResource(R.drawable.andriod_meet_picture_back);
                } else if (1 == relationship) {
                    holder.superLikeYouView.setVisibility(View.GONE);
                    holder.likeYouView.setVisibility(View.VISIBLE);
                    holder.mainView.setBackgroundResource(R.drawable.andriod_meet_picture_like_back);
                } else if (3 == relationship) {
                    holder.superLikeYouView.setVisibility(View.VISIBLE);
                    holder.likeYouView.setVisibility(View.GONE);
                    holder.mainView.setBackgroundResource(R.drawable.andriod_meet_picture_superlike_back);
                } else if (100 == relationship) {
                    if (position == 0) {
                        if (!guideSetting && swipeCount >= 2
                                && !StringUtils.nullSafeEquals(likeDialogShownId, String.valueOf(bean.getId()))) {
                            likeDialogShownId = String.valueOf(bean.getId());
                            new SheLikeYouDialog(activity);
                        }
                        holder.superLikeYouView.setVisibility(View.GONE);
                        holder.likeYouView.setVisibility(View.VISIBLE);
                        vh.itemView.setBackgroundResource(R.drawable.andriod_meet_picture_like_back);
                    }
                }

                // imageId is comma-separated. Splitting with -1 keeps empty entries, and the loop
                // drops them from photos. For example, "a,,b," gives photos [a, b] and a count of
                // 2, while the avatar loads entry 0.
                String imageId = bean.getImageId();
                final List<String> photos = new ArrayList<String>();
                if (!TextUtils.isEmpty(imageId)) {
                    String[] imageIds = imageId.split(",", -1);
                    if (imageIds != null && imageIds.length > 0) {
                        ImageLoader2.getInstance().displayImageFixedSize(avatar, imageIds[0], realImgWidth, realImgWidth);
                        for (int i = 0; i < imageIds.length; i++) {
                            if (!TextUtils.isEmpty(imageIds[i]))
                                photos.add(imageIds[i]);
                        }
                    }
                }

                // The counter appears only when there is more than one usable photo.
                if (photos.size() > 1) {
                    holder.countText.setText(String.valueOf(photos.size()));
                    holder.countLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.countLayout.setVisibility(View.GONE);
                }

                // Opens the viewer at index 0 with requestCodeCue. During the guide it works only
                // after two guide swipes and hides the see-pictures hint, and an OK result from
                // the viewer ends the guide.
                holder.mainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guideSetting && guideSwipeCount >= 2) {
                            ((MeetCardHolder) vh).guideSeePicsLayout.setVisibility(View.GONE);
                            ImgViewerActivityFactory.startForResult(activity, photos, 0, screenWidth, requestCodeCue);
                        } else if (!guideSetting) {
                            ImgViewerActivityFactory.startForResult(activity, photos, 0, screenWidth, requestCodeCue);
                        }
                    }
                });

                List<ZenneTraTagsBean> tags = bean.getTags();
                holder.tagLayout.setData(tags);
            }

            // Outside the guide, hint arrows, animators and swipe overlays are cleared, because a
            // recycled holder may still carry them from an earlier binding.
            if (guideSetting) {
                bindGuide(holder, guideSwipeCount, position);
            } else {
                hideView(holder.guideLeftIcon);
                hideView(holder.guideRightIcon);
                holder.dislikeIcon.setVisibility(View.GONE);
                holder.likeIcon.setVisibility(View.GONE);
                holder.guideSeePicsLayout.setVisibility(View.GONE);

            }
        }

        /**
         * Each step matches the button that works at that step: at step 0 the top card animates
         * the right arrow, which only the like button answers, and the next card shows the left
         * arrow. At step 1 the top card shows the left arrow for dislike. From step 2 the top card
         * shows the see-pictures wave once.
         */
        public final void bindGuide(final MeetCardHolder holder, int guideSwipeCount, int position) {
            if (guideSwipeCount == 0) { // 第一次的指导
                if (position == 0) { // 第一个
                    hideView(holder.guideLeftIcon);
                    animateGuide(holder.guideRightIcon, 1);
                    holder.guideSeePicsLayout.setVisibility(View.GONE);
                } else if (position == 1) { // 第二个
                    animateGuide(holder.guideLeftIcon, -1);
                    hideView(holder.guideRightIcon);
                    holder.guideSeePicsLayout.setVisibility(View.GONE);
                } else {
                    hideView(holder.guideLeftIcon);
                    hideView(holder.guideRightIcon);
                    holder.guideSeePicsLayout.setVisibility(View.GONE);
                }
            } else if (guideSwipeCount == 1) {
                if (position == 0) { // 第一个
                    animateGuide(holder.guideLeftIcon, -1);
                    hideView(holder.guideRightIcon);
                    holder.guideSeePicsLayout.setVisibility(View.GONE);
                } else {
                    hideView(holder.guideLeftIcon);
                    hideView(holder.guideRightIcon);
                    holder.guideSeePicsLayout.setVisibility(View.GONE);
                }
            } else { // 判断加载图片的动画
                if (position == 0 && !waveShown) {
                    waveShown = true;
                    hideView(holder.guideLeftIcon);
                    hideView(holder.guideRightIcon);
                    holder.guideSeePicsLayout.setVisibility(View.VISIBLE);
                    // Posting waits until the button has been laid out, so the scale-in animation
                    // starts from its measured size.
                    holder.waveButton.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.waveButton.startScaleInAnimation();
                        }
                    });
                } else {
                    hideView(holder.guideLeftIcon);
                    hideView(holder.guideRightIcon);
                    holder.guideSeePicsLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Hiding also stops any looping animator, since an infinite ObjectAnimator would keep
         * running on the hidden view.
         */
        public void hideView(View v) {
            v.setVisibility(View.GONE);
            v.clearAnimation();
            cancelGuideAnimator(v);
        }

        /**
         * animateGuide stores its animator in the view tag. The tag is cleared after cancelling so
         * a later call does not cancel it again.
         */
        private void cancelGuideAnimator(View v) {
            Object tag = v.getTag();
            if (tag instanceof ObjectAnimator) {
                ((ObjectAnimator) tag).cancel();
                v.setTag(null);
            }
        }

        /**
         * Any earlier animator is cancelled first so rebinding does not stack loops. The view then
         * moves 0 to ∓40 dp and back over 1000 ms, repeating forever. For example, direction 1 at
         * density 3 runs 0, -120, 0 px; a direction of 0 or less moves toward +40 dp.
         */
        public void animateGuide(View v, int direction) {
            v.setVisibility(View.VISIBLE);
            v.clearAnimation();
            cancelGuideAnimator(v);

            int margin = DensityUtils.dp2px(activity, 40);
            ObjectAnimator mAnimatorTransX = ObjectAnimator.ofFloat(v, "translationX", 0f, direction > 0 ? -margin : margin, 0f);
            mAnimatorTransX.setDuration(1000);
            mAnimatorTransX.setInterpolator(new AccelerateInterpolator());
            mAnimatorTransX.setRepeatCount(ObjectAnimator.INFINITE);
            v.setTag(mAnimatorTransX);
            mAnimatorTransX.start();
        }

    }

    /**
     * A null bean is ignored. The first-like dialog opens once per user, when the relation is 0
     * and action is 1. The view stat is committed with the source, and setIsLike is sent. For
     * action 1 or 8 with a non-empty "data" value and relation 1, 3 or 100, a match dialog opens
     * unless one is already showing.
     */
    public final void sendLikeAction(ZennetraItemsBean bean, final String source, int action) {
        if (bean == null)
            return;
        // 添加首次喜欢的弹框
        if (bean.getRelations() == 0 &&
                action == 1 &&
                !userPrefs.isZennetraFirstLike(userId)) {
            new SuperLikeDialog2(activity);
            userPrefs.setZennetraFirstLike(userId);
        }

        // The stat is sent before the like request and does not depend on whether that request
        // succeeds.
        StatisticalUtil.commit(ViewArticleCommiter.clipStampWithSource(clipId, bean.getId(), 0, ViewArticleCommiter.CatType.NORMAL, source));

        model.setIsLike(activity, source, bean.getId(), new ResponseCallback() {
            @Override
            public Class parserResultBean() {
                return super.parserResultBean();
            }

            @Override
            public void onResponse(HttpResponse in) throws IOException {
                super.onResponse(in);
                if (in.isSuccess()) {
                    String result = in.getBody();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String type = jsonObject.optString("data");
                        // Left swipes pass action 4, so they never reach the match dialog even
                        // when "data" is present.
                        if (!TextUtils.isEmpty(type) && (action == 1 || action == 8)) {
                            if (bean.getRelations() == 1 ||
                                    bean.getRelations() == 3 ||
                                    bean.getRelations() == 100) {
                                //喜欢成功，判断dialog是否在显示
                                if (null == matchDialog || !matchDialog.isShowing()) {
                                    String imageId = bean.getImageId();
                                    String currentImageId = null;
                                    if (StringUtils.hasText(imageId)) {
                                        // Splitting without -1 drops trailing empty entries; the
                                        // first entry is the other person's image, paired with the
                                        // user's own currentImageId.
                                        String[] imageStrs = imageId.split(",");
                                        if (imageStrs != null && imageStrs.length > 0) {
                                            currentImageId = imageStrs[0];
                                        }
                                    }
                                    matchDialog = new LikeEachOtherYouDialog(activity, clipId, MeetCardFragment.this.currentImageId, currentImageId, type, "");
                                    matchDialog.show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * The non-compact layout enlarges the title, gives it a left margin and hides the back arrow
     * and button labels. The compact layout keeps them and makes the back arrow finish the host
     * activity. Both layouts then wire all four buttons and the top-right icon.
     */
    public final void setupTitleAndButtons() {
        TextView mTitle = (TextView) findView(R.id.tv_amw_title);
        if (!compactLayout) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_title_23));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            mTitle.setLayoutParams(layoutParams);
            findView(R.id.iv_amw_back).setVisibility(View.GONE);
            findView(R.id.tv_ljm_regret).setVisibility(View.GONE);
            findView(R.id.tv_ljm_dislike).setVisibility(View.GONE);
            findView(R.id.tv_ljm_like).setVisibility(View.GONE);
            findView(R.id.tv_ljm_super_like).setVisibility(View.GONE);
            findView(R.id.ll_llm_bottom).setPadding(0, DensityUtils.dp2px(activity, 5.0f), 0, DensityUtils.dp2px(activity, 10.0f));
        } else {
            findView(R.id.ll_llm_bottom).setPadding(0, DensityUtils.dp2px(activity, 7.0f), 0, DensityUtils.dp2px(activity, 10.0f));
            findView(R.id.iv_amw_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        if (clipMeta == null) {
            mTitle.setText("非诚勿扰");
        } else {
            mTitle.setText(clipMeta.getName());
        }

        dislikeButton = findView(R.id.iv_ljm_unlike);
        likeButton = findView(R.id.iv_ljm_like);
        superLikeButton = findView(R.id.iv_ljm_superlike);
        regretButton = findView(R.id.iv_ljm_regret);

        // At the start of the guide only like is usable, matching bindGuide step 0;
        // setButtonsEnabled(true) after each swipe enables the others later.
        if (guideSetting) {
            likeButton.setEnabled(true);
            regretButton.setEnabled(false);
            dislikeButton.setEnabled(false);
            superLikeButton.setEnabled(false);

            likeButton.setClickable(true);
            regretButton.setClickable(false);
            dislikeButton.setClickable(false);
            superLikeButton.setClickable(false);
        }

        // Checks run in order: an empty stack does nothing. A logged-in user with a profile passes
        // a phone check and swipes through performAction. Otherwise, before two trial swipes, the
        // card swipes directly with no checks. After that the user is sent to login, phone binding
        // or the info screen, in that order. In the guide, dislike acts only at step 1.
        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyState) {
                    return;
                }
                if (!guideSetting) {
                    if (loggedIn && datingUser) { // 已登录，已注册，可设置
                        if (TextUtils.isEmpty(model.getUser().getPhone())) {
                            VipBindPhoneActivity.startForResult(activity, requestCodeBindPhone, "", "bind");
                            return;
                        }
                        if (items.size() > 0) {
                            swipeCallback.setSwiping(true);
                            setButtonsEnabled(false);
                            performAction(4);
                        }
                    } else { // 直接操作而已
                        if (swipeCount < 2) {
                            swipeCallback.setSwiping(false);
                            setButtonsEnabled(false);
                            cardController.performSwipe(4);
                        } else if (loggedIn) { // 登录成功后的滑动
                            if (TextUtils.isEmpty(model.getUser().getPhone())) { // 判断是否绑定了手机号码
                                VipBindPhoneActivity.startForResult(activity, requestCodeBindPhone, "", "bind");
                                return;
                            }
                            if (datingUser) {
                                if (items.size() > 0) {
                                    swipeCallback.setSwiping(true);
                                    setButtonsEnabled(false);
                                    performAction(4);
                                }
                            } else {
                                openInfoActivity();
                            }
                        } else {
                            startLogin();
                        }
                    }
                } else {
                    // 引导阶段
                    if (guideSwipeCount == 1) {
                        cardController.performSwipe(4);
                    }
                }
            }
        });
        // Same chain as dislike with action 8, except that during the guide the button acts only
        // at step 0.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyState) {
                    return;
                }
                if (!guideSetting) {
                    if (loggedIn && datingUser) { // 已登录，已注册，可设置
                        if (TextUtils.isEmpty(model.getUser().getPhone())) {
                            VipBindPhoneActivity.startForResult(activity, requestCodeBindPhone, "", "bind");
                            return;
                        }
                        if (items.size() > 0) {
                            setButtonsEnabled(false);
                            swipeCallback.setSwiping(true);
                            performAction(8);
                        }
                    } else {
                        if (swipeCount < 2) {
                            swipeCallback.setSwiping(false);
                            setButtonsEnabled(false);
                            cardController.performSwipe(8);
                        } else if (loggedIn) { // 登录成功后的滑动
                            if (TextUtils.isEmpty(model.getUser().getPhone())) { // 判断是否绑定了手机号码
                                VipBindPhoneActivity.startForResult(activity, requestCodeBindPhone, "", "bind");
                                return;
                            }
                            if (datingUser) {
                                if (items.size() > 0) {
                                    setButtonsEnabled(false);
                                    swipeCallback.setSwiping(true);
                                    performAction(8);
                                }
                            } else {
                                openInfoActivity();
                            }
                        } else {
                            startLogin();
                        }
                    }
                } else {
                    // 引导阶段
                    if (guideSwipeCount == 0) {
                        cardController.performSwipe(8);
                    }
                }
            }
        });
        // Same gating as the other buttons. The first press while isZennetraSuperLike is false
        // only shows SuperLikeDialog and marks the pref; later presses go to performAction(1),
        // which locks the buttons itself. During the guide the button does nothing.
        superLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyState) {
                    return;
                }
                if (!guideSetting) {
                    if (loggedIn && datingUser) { // 已登录，已注册，可设置
                        if (TextUtils.isEmpty(model.getUser().getPhone())) { // 检测是否绑定手机号
                            VipBindPhoneActivity.startForResult(activity, requestCodeBindPhone, "", "bind");
                            return;
                        }
                        //判断是否是当日第一次点击星星按钮
                        if (userPrefs.isZennetraSuperLike()) {
                            if (items.size() > 0) {
                                performAction(1);
                            }
                        } else {
                            new SuperLikeDialog(activity);
                            userPrefs.markZennetraSuperLike();
                        }
                    } else { // 直接操作而已
                        if (swipeCount < 2) {
                            swipeCallback.setSwiping(false);
                            setButtonsEnabled(false);
                            cardController.performSwipe(1);
                        } else if (loggedIn) { // 登录成功后的滑动
                            if (TextUtils.isEmpty(model.getUser().getPhone())) { // 判断是否绑定了手机号码
                                VipBindPhoneActivity.startForResult(activity, requestCodeBindPhone, "", "bind");
                                return;
                            }
                            if (datingUser) {
                                //判断是否是当日第一次点击星星按钮
                                if (userPrefs.isZennetraSuperLike()) {
                                    if (items.size() > 0) {
                                        performAction(1);
                                    }
                                } else {
                                    new SuperLikeDialog(activity);
                                    userPrefs.markZennetraSuperLike();
                                }

                            } else {
                                openInfoActivity();
                            }
                        } else {
                            startLogin();
                        }
                    }
                }
            }
        });
        // Allowed only with a non-empty undo stack and at least two swipes. The button stays
        // unclickable until the item animator finishes. A placeholder is removed first, then the
        // newest bean is put back at index 0, animated from the side its tag names, and
        // model.revoke is sent.
        regretButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (undoStack == null || undoStack.size() <= 0 || swipeCount < 2) {
                    return;
                }
                regretButton.setClickable(false);
                if (emptyState) { // 删除前面添加的空状态
                    items.remove(0);
                    recyclerView.getAdapter().notifyItemRemoved(0);
                }
                ZennetraItemsBean bean = undoStack.removeFirst();
                if (bean != null) {
                    if (4 == bean.getDirection()) {
                        itemAnimator.setFromRight(false);
                        items.add(0, bean);
                        recyclerView.getAdapter().notifyItemInserted(0);
                        model.revoke(activity, bean.getId(), new ResponseCallback<>());
                    } else if (8 == bean.getDirection()) {
                        itemAnimator.setFromRight(true);
                        items.add(0, bean);
                        recyclerView.getAdapter().notifyItemInserted(0);
                        model.revoke(activity, bean.getId(), new ResponseCallback<>());
                    }
                }
            }
        });

        // The share icon is reused as the entry to the personal page. It needs to be outside the
        // guide, a non-anonymous user and a bound phone; a user without a dating profile is sent
        // to the info screen.
        shareIcon = (ImageView) findView(R.id.iv_amw_share);
        shareIcon.setImageResource(R.drawable.meet_more_icon);
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideSetting) return;
                User user = app.getZhiyueModel().getUser();
                if (user == null || user.isAnonymous()) { // 未登录
                    startLogin();
                    return;
                }

                if (TextUtils.isEmpty(model.getUser().getPhone())) { // 检测是否绑定手机号
                    VipBindPhoneActivity.startForResult(activity, requestCodeBindPhone, "", "bind");
                    return;
                }

                if (datingUser) {
                    ZenneTraPersonalActivity.startWithClipId(activity, clipId);
                } else {
                    openInfoActivity();
                }
            }
        });
    }

    /**
     * Sets both the clickable and enabled state on all four buttons together, so their look and
     * touch handling stay in step.
     */
    public final void setButtonsEnabled(boolean enabled) {
        dislikeButton.setClickable(enabled);
        regretButton.setClickable(enabled);
        likeButton.setClickable(enabled);
        superLikeButton.setClickable(enabled);
        dislikeButton.setEnabled(enabled);
        regretButton.setEnabled(enabled);
        likeButton.setEnabled(enabled);
        superLikeButton.setEnabled(enabled);
    }

    /**
     * For action 1, nothing happens while the stored super-click date counts as today or later;
     * otherwise swiping is marked and the buttons are locked before the swipe. Actions 4 and 8 go
     * straight to the controller because their callers already lock the buttons.
     */
    public final void performAction(int action) {
        if (action == 1) {
            //判断是否是当日第一次点击星星按钮
            if (DateUtils.isTodayOrFuture(userPrefs.getZennetraSuperClick(userId)))
                return;
            else {
                swipeCallback.setSwiping(true);
                setButtonsEnabled(false);
            }
        }
        cardController.performSwipe(action);
    }

    /**
     * The result comes back to onActivityResult under requestCodeLogin, and a result code of 1 is
     * treated as a successful login.
     */
    public final void startLogin() {
        VipLoginActivity.startForResult(activity, requestCodeLogin);
    }

    @Override
    public boolean hasData() {
        return ready;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        setButtonsEnabled(true);
        if (requestCode == requestCodeCue && resultCode == Activity.RESULT_OK) { // 在强引导阶段，刷新界面
            if (guideSetting) {
                if (guideMode) {
                    new LikeEachOtherDialog(activity, true);
                    return;
                }
                if (items != null && items.size() > 0) {
                    items.remove(0);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // The card stack must be unstacked and the pref cleared together, or the next
                // launch would read guideSetting as true and start the guide again.
                swipeCallback.setStacked(false);
                guideSetting = false;
                userPrefs.setZennetraGuideSetting(false);
                new LikeEachOtherDialog(activity, false);
            } else {
                if (cueButton == null) {
                    cueButton = (Button) findView(R.id.cue_number);
                    BadgeUpdater.updateUserExtBadge(activity, cueButton);
                }
            }
        } else if (requestCode == requestCodeInfo && resultCode == Activity.RESULT_OK) { // 填写个人信息后
            datingUser = true;
            swipeCallback.setConfirmed(true);
        } else if (requestCode == requestCodeLogin && resultCode == 1) { // 登录成功后自动载入信息
            feedCursor = "0";
            loadFeed(true);
            loadDatingProfile();
            if (TextUtils.isEmpty(model.getUser().getPhone())) {
                VipBindPhoneActivity.startForResult(activity, requestCodeBindPhone, "", "bind");
            }
        } else if (requestCode == requestCodeBindPhone) { // 绑定手机号后
        }
    }


    public final void openInfoActivity() {
        ZenneTraInfoActivity.startActivityForResult(activity, clipId, requestCodeInfo);
    }

    /**
     * Must be called before setup2, because setupViews reads guideMode and guideSetting. Resetting
     * swipeCount to 0 applies the trial limits again for this guide run.
     */
    public void setGuideMode(boolean guideMode) {
        this.guideMode = guideMode;
        if (guideMode) {
            guideSetting = true;
            swipeCount = 0;
        }
    }

    /**
     * Each guide item is flagged with setGuide so onSwiped neither pushes it to undoStack nor
     * sends it. The guide cards are appended, and the real feed follows them unless guideMode is
     * set.
     */
    public final void loadGuide() {
        model.guide(activity, new ResponseCallback() {

            @Override
            public Class parserResultBean() {
                return ZenneTraGuideMain.class;
            }

            @Override
            public void onResponse(HttpResponse in) throws IOException {
                super.onResponse(in);
                if (in.isSuccess()) {
                    ZenneTraGuideMain resultBean = (ZenneTraGuideMain) in.getData();
                    if (resultBean != null) {
                        List<ZennetraItemsBean> newItems = resultBean.getData();
                        if (newItems != null) {
                            for (int i = 0; i < newItems.size(); i++) {
                                newItems.get(i).setGuide(true);
                            }
                            items.addAll(newItems);
                            recyclerView.getAdapter().notifyDataSetChanged();

                            if (!guideMode) {
                                loadMoreFeed();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends one page after the current cards. Only a successful response with code 0 and a data
     * object moves the cursor; otherwise the cursor stays and a later call asks for the same page.
     * An empty list after appending gets the placeholder and is locked.
     */
    public final void loadMoreFeed() {
        if (!feedLoading) {
            feedLoading = true;

            model.datingFeed(activity, feedCursor, new ResponseCallback() {
                @Override
                public Class parserResultBean() {
                    return ZenneTraMain.class;
                }

                @Override
                public void onResponse(HttpResponse in) throws IOException {
                    feedLoading = false;
                    super.onResponse(in);
                    if (in.isSuccess()) {
                        ZenneTraMain resultBean = (ZenneTraMain) in.getData();
                        if (resultBean != null && resultBean.getCode() == 0) {
                            ZenneTraDataBean zenneTraDataBean = resultBean.getData();
                            if (zenneTraDataBean != null) {
                                feedCursor = String.valueOf(zenneTraDataBean.getNext());
                                List<ZennetraItemsBean> newItems = zenneTraDataBean.getItems();
                                //防止没有数据，导致界面刷新不出来的bug
                                items.addAll(newItems);
                                if (null == items || items.size() == 0) {
                                    emptyState = true;
                                    swipeCallback.setLocked(true);
                                    items.add(ZennetraItemsBean.generateEmptyBean());
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Like loadMoreFeed, but with clear set it empties items and undoStack only once the response
     * arrives, so the old cards stay on screen until the new page is ready.
     */
    public final void loadFeed(boolean clear) {
        if (!feedLoading) {
            feedLoading = true;
            model.datingFeed(activity, feedCursor, new ResponseCallback() {
                @Override
                public Class parserResultBean() {
                    return ZenneTraMain.class;
                }

                @Override
                public void onResponse(HttpResponse in) throws IOException {
                    feedLoading = false;
                    super.onResponse(in);
                    if (in.isSuccess()) {
                        ZenneTraMain resultBean = (ZenneTraMain) in.getData();
                        if (resultBean != null && resultBean.getCode() == 0) {
                            ZenneTraDataBean zenneTraDataBean = resultBean.getData();
                            if (zenneTraDataBean != null) {
                                feedCursor = String.valueOf(zenneTraDataBean.getNext());
                                List<ZennetraItemsBean> newItems = zenneTraDataBean.getItems();
                                if (clear) {
                                    items.clear();
                                    undoStack.clear();
                                }
                                //防止没有数据，导致界面刷新不出来的bug
                                items.addAll(newItems);
                                if (null == items || items.size() == 0) {
                                    emptyState = true;
                                    swipeCallback.setLocked(true);
                                    items.add(ZennetraItemsBean.generateEmptyBean());
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the user's own profile bean and the first of its comma-separated image ids.
     * sendLikeAction reads currentImageId when it opens the match dialog, so a match made before
     * this response arrives passes null for it.
     */
    public final void loadDatingProfile() {
        model.datingMe(activity, new ResponseCallback<ZenneTraPersonalBean>() {

            @Override
            public void onResponse(HttpResponse in) throws IOException {
                super.onResponse(in);
                if (in.isSuccess()) {
                    ZenneTraPersonalBean in1 = (ZenneTraPersonalBean) in.getData();
                    //个人信息item
                    if (in1 != null && in1.getCode() == 0) {
                        ZennetraItemsBean zennetraItemsBean = in1.getData();
                        if (null != zennetraItemsBean) {
                            currentItem = zennetraItemsBean;
                            String imageId = currentItem.getImageId();
                            if (!TextUtils.isEmpty(imageId)) {
                                String[] imageIds = imageId.split(",");
                                if (imageIds != null && imageIds.length > 0) {
                                    currentImageId = imageIds[0];
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public Class<ZenneTraPersonalBean> parserResultBean() {
                return ZenneTraPersonalBean.class;
            }
        });
    }


}
