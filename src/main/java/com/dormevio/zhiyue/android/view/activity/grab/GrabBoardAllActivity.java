/*
 * Shows two rankings taken from a single grab detail reply: a board that lists amounts when
 * boardType is "win" and a board that lists floors when it is "do". onCreate sets boardType to
 * "win", initView binds the views and the top tab bar, and loadData fetches the detail in the
 * background. On a good reply, initData stores both boards and setupTabs picks the header for the
 * chosen board. bindWinnerRows then draws the first three entries into that header and pages the
 * rest into one of two lists. Tab clicks only change boardType and rerun initData on the data
 * already loaded. Likes from the header rows go through the First, Second and Third listener
 * classes, while likes from list rows go through pendingLikes and likeWinnerRequest.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import app.task.QueryTask;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.grab.GrabShareMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinBoardMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinDetailDataMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinDetailMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.community.GrabBoardShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.comment.GenericListController;
import app.comment.PagedListController;
import app.filter.ImageLoader2;
import app.share.ShareItem;
import app.share.ShareItemList;
import app.share.ShareTarget;
import app.share.ShareTargetList;
import app.task.ImageUploadTask2;
import app.task.SocialTasks;
import app.ui.widget.DialogHelper;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.bumptech.glide.Glide;

/**
 * The separate like listener, task and callback classes use several members of this instance
 * directly: boardType, the three header rows, buildLikeText and notifyUser. Renaming or hiding any
 * of these breaks those classes.
 */
@NBSInstrumented
public class GrabBoardAllActivity extends FrameActivity {

    /**
     * Holds "win" or "do". Every board-specific branch compares against these two values, and the
     * like tasks send it with each request. Any other value makes those branches skip their work.
     */
    public String boardType;

    /**
     * Holds the last reply from loadData, even when that reply reports an error. initData reads
     * getData() without a null check, so initData must only run after loadData has accepted a
     * reply with code 0 and data.
     */
    public GrabWinDetailMeta detailMeta;

    /**
     * Tab pair in the activity's own bar (tabLayout), which the scroll listeners show once the
     * list has scrolled past the header. applyWinnerTabStyle and applyFloorTabStyle style these
     * tabs together with the header tabs.
     */
    public TextView winnerTabView;
    public TextView floorTabView;

    /**
     * Refresh-time label inside the current header. Its height is the scroll distance after which
     * tabLayout appears.
     */
    public TextView lastRefreshView;
    public LinearLayout tabLayout;
    public LinearLayout resultTabLayout;

    public RelativeLayout headerLayout;
    public ImageButton shareButton;
    /**
     * Visible while loadData or loadMoreResults is running; each callback hides it before checking
     * the result.
     */
    public ProgressBar progressBar;

    /**
     * One list per board. bindWinnerRows shows one and sets the other to GONE, and each list gets
     * its own adapter and scroll listener.
     */
    public LoadMoreListView winnerList;
    public LoadMoreListView floorList;

    /**
     * Two inflations of the same header layout, one per board, because each list's adapter takes
     * its own header view. currentHeaderView points at the header for boardType, and every header
     * lookup in setupTabs goes through it.
     */
    public View winnerHeaderView;
    public View floorHeaderView;
    public View currentHeaderView;

    /**
     * Both boards come from the same detail reply and are set by initData. bindWinnerRows draws
     * nothing unless both have items.
     */
    public GrabWinBoardMeta winnersMeta;
    public GrabWinBoardMeta floorMeta;

    /**
     * The scroll listeners write these on every scroll event. scrollY is the computed scroll
     * distance of the visible list, and headerHeight is the refresh label height it is compared
     * with.
     */
    public int scrollY;
    public int headerHeight;

    /**
     * Tabs inside the current header that mirror winnerTabView and floorTabView; each setupTabs
     * call reassigns them.
     */
    public TextView winnerBoardTab;
    public TextView floorBoardTab;

    /**
     * Rows for the top three entries inside currentHeaderView, looked up again on each setupTabs
     * call. The like callbacks read these fields when the reply arrives, so they act on whichever
     * header is current at that moment.
     */
    public View firstRow;
    public View secondRow;
    public View thirdRow;

    /**
     * Red marks the selected tab and the current user's rank and name in list rows; white marks
     * the unselected tab.
     */
    public static final int COLOR_WHITE = Color.parseColor("#ffffff");
    public static final int COLOR_RED = Color.parseColor("#f24275");
    /**
     * model
     */
    public ZhiyueModel model;

    /**
     * Share manager taken from the model. initData attaches a listener to it that reports
     * successful shares.
     */
    public ShareItemList shareManager;

    /**
     * Maps a tapped list row's holder to its winner until likeWinnerRequest sends the request.
     * That method then swaps in a new empty map.
     */
    public Map<WinnerViewHolder, GrabWinnerMeta> pendingLikes;

    /**
     * Paging cursor taken from the shown board's getNext(); "-1" means there is no further page.
     * bindWinnerRows resets it from the board each time and loadMoreResults advances it, so both
     * boards share one cursor.
     */
    public String nextPage;
    /**
     * Each adapter is built on the first bindWinnerRows call for its board and then reused, so
     * later calls only replace its data.
     */
    public PagedListController winnerAdapter;
    public PagedListController floorAdapter;

    /**
     * The callback and winner most recently built by likeWinnerRequest. Each callback keeps its
     * own copy of the winner, so these fields only hold the latest one.
     */
    public QueryTask.QueryCallback<ActionMessage> likeCallback;
    public GrabWinnerMeta currentWinner;

    /**
     * 供点赞回调类显示提示
     */
    void notifyUser(String text) {
        // Package-private so the like callback classes in this package can show a toast through
        // the activity.
        showToast(text);
    }

    /**
     * 标题栏 排行榜显示初始化
     */
    public final void setupTabs() {
        // Picks the header for the selected board. Any other boardType keeps the previous header,
        // which is null on the first call, so boardType must be "win" or "do" here.
        if (StringUtils.nullSafeEquals(boardType, "win")) {
            currentHeaderView = winnerHeaderView;
        } else if (StringUtils.nullSafeEquals(boardType, "do")) {
            currentHeaderView = floorHeaderView;
        }

        // 排行榜 tab切换
        lastRefreshView = (TextView) currentHeaderView.findViewById(R.id.grab_result_last_fresh_time);
        winnerBoardTab = (TextView) currentHeaderView.findViewById(R.id.tv_tab_money_board);
        floorBoardTab = (TextView) currentHeaderView.findViewById(R.id.tv_tab_floor_board);
        resultTabLayout = (LinearLayout) currentHeaderView.findViewById(R.id.lay_board_result_tab);

        // Rows are looked up again on every call so these fields follow the header switch.
        // bindWinnerRows and the separate like classes then write into this header's rows.
        firstRow = currentHeaderView.findViewById(R.id.first_lay);
        secondRow = currentHeaderView.findViewById(R.id.second_lay);
        thirdRow = currentHeaderView.findViewById(R.id.third_lay);

        // Styles both the activity bar and the header tabs so that both show the same selection.
        if (StringUtils.nullSafeEquals(boardType, "win")) {
            applyWinnerTabStyle();
        } else if (StringUtils.nullSafeEquals(boardType, "do")) {
            applyFloorTabStyle();
        }

        // A header tab click switches the board and rebuilds from the detailMeta already loaded,
        // without a new request. boardType must change before initData so that setupTabs picks the
        // matching header.
        winnerBoardTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                boardType = "win";
                applyWinnerTabStyle();

                initData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Same as the tab above, but for the floor board.
        floorBoardTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                boardType = "do";
                applyFloorTabStyle();

                initData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    public final void bindWinnerRows() {
        // Draws nothing unless the detail data exists and both boards have at least one entry. An
        // empty floor board therefore also stops the amount board from being drawn, and the
        // reverse.
        if (detailMeta == null || detailMeta.getData() == null ||
                winnersMeta == null || floorMeta == null ||
                !(winnersMeta.getItems() != null && winnersMeta.getItems().size() > 0) ||
                !(floorMeta.getItems() != null && floorMeta.getItems().size() > 0)) {
            return;
        }

        // items stays an empty list when boardType matches neither board, so no rows are drawn.
        // restItems stays null unless there are more than three entries.
        List<GrabWinnerMeta> items = new ArrayList<GrabWinnerMeta>();
        List<GrabWinnerMeta> subItems = new ArrayList<GrabWinnerMeta>();
        List<GrabWinnerMeta> restItems = null;
        List<GrabWinnerMeta> finalItems = new LinkedList<GrabWinnerMeta>();

        if (StringUtils.nullSafeEquals(boardType, "win")) {
            items = winnersMeta.getItems();
        } else if (StringUtils.nullSafeEquals(boardType, "do")) {
            items = floorMeta.getItems();
        }

        // Splits the board: up to three entries go to the header rows and the rest go to the list.
        // For six entries, subItems holds indexes 0 to 2 and restItems holds 3 to 5, both as
        // subList views of the board's own list.
        if (items.size() > 0 && items.size() <= 3) {
            subItems = items;
        } else if (items.size() > 3) {
            subItems = items.subList(0, 3);
            restItems = items.subList(3, items.size());
        }

        if (subItems.size() > 0) {
            for (int i = 0; i < subItems.size(); i++) {
                final GrabWinnerMeta winner = subItems.get(i);
                if (winner != null) {

                    // Visibility depends only on how many header entries there are. Unused rows
                    // become INVISIBLE, which keeps their layout space.
                    if (subItems.size() == 1) {
                        firstRow.setVisibility(View.VISIBLE);
                        secondRow.setVisibility(View.INVISIBLE);
                        thirdRow.setVisibility(View.INVISIBLE);
                    } else if (subItems.size() == 2) {
                        firstRow.setVisibility(View.VISIBLE);
                        secondRow.setVisibility(View.VISIBLE);
                        thirdRow.setVisibility(View.INVISIBLE);
                    } else if (subItems.size() == 3) {
                        firstRow.setVisibility(View.VISIBLE);
                        secondRow.setVisibility(View.VISIBLE);
                        thirdRow.setVisibility(View.VISIBLE);
                    }

                    // Indexes 0, 1 and 2 fill the first, second and third rows. Each case repeats
                    // the same steps with that row's view ids and like listener class.
                    switch (i) {

                        case 0: {
                            // 头像
                            if (StringUtils.hasText(winner.getAvatar())) {
                                // When the avatar text is empty, a fixed drawable URI is shown
                                // instead.
                                ImageLoader2.getInstance().displayAvatar(
                                        winner.getAvatar(),
                                        ((ImageView) firstRow
                                                .findViewById(R.id.first_user_avatar)),
                                        ImageLoader2.getIosAvatarPlaceholder());
                            } else {
                                ImageLoader2.getInstance()
                                        .displayAvatar(
                                                "drawable://2131231560",
                                                ((ImageView) firstRow
                                                        .findViewById(R.id.first_user_avatar)),
                                                ImageLoader2
                                                        .getIosAvatarPlaceholder());
                            }

                            // winner is final for each loop pass, so each row's listener opens the
                            // home page of its own entry.
                            firstRow.findViewById(
                                    R.id.first_user_avatar)
                                    .setOnClickListener(
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    NBSActionInstrumentation.onClickEventEnter(v, this);

                                                    UserProfileParams params = new UserProfileParams(
                                                            winner.getUserId());
                                                    PersonalHomeIntents
                                                            .openUserHomeSimple(
                                                                    GrabBoardAllActivity.this,

                                                                    winner.getUserId(),
                                                                    false,
                                                                    params);
                                                    NBSActionInstrumentation.onClickEventExit();
                                                }
                                            });

                            // 名称
                            ((TextView) firstRow.findViewById(R.id.user_name_first)).setText(winner.getName());

                            // 金额
                            final double amount = Double.valueOf(winner.getAmount() + "");
                            // The amount board shows amount divided by 100 followed by 元, so 1234
                            // becomes 12.34元. The floor board shows the floor number followed by
                            // 楼. The amount goes through its string form into a Double, so a
                            // non-numeric value would throw NumberFormatException.
                            if (StringUtils.nullSafeEquals(boardType, "win")) {
                                ((TextView) firstRow
                                        .findViewById(R.id.user_money_first))
                                        .setText((amount / 100) + "元");
                            } else if (StringUtils.nullSafeEquals(boardType,
                                    "do")) {
                                ((TextView) firstRow
                                        .findViewById(R.id.user_money_first))
                                        .setText(winner.getFloor() + "楼");
                            }
                            //点赞
                            // 如果点赞数大于0 显示点赞数 没有则显示点赞
                            int agrees = winner.getAgrees();
                            // A positive count shows a label chosen by the agreed flag
                            // (like_with_num for 0, grab_winner_user_liked_text for 1) followed by
                            // the count in parentheses. A zero or negative count shows the plain
                            // like_with_num label. An agreed value other than 0 or 1 leaves the
                            // button text untouched.
                            if (agrees > 0) {
                                if (winner.getAgreed() == 0) {
                                    String feedCnt = agrees + "";
                                    // Counts of 10000 or more are shown in whole 万 using integer
                                    // division, so 25999 becomes "2万".
                                    if (agrees >= 10000) {
                                        feedCnt = agrees / 10000 + "万";
                                    }
                                    String txt = getString(R.string.like_with_num) + "(" + feedCnt + ")";
                                    // The position of the first "(" is where buildLikeText
                                    // switches from the label size to the smaller count size.
                                    int nameLength = txt.indexOf("(");
                                    ((Button) firstRow.findViewById(R.id.btn_like_user_first)).setText(buildLikeText(txt, nameLength));
                                } else if (winner.getAgreed() == 1) {
                                    String feedCnt = agrees + "";
                                    if (agrees >= 10000) {
                                        feedCnt = agrees / 10000 + "万";
                                    }
                                    String txt = getString(R.string.grab_winner_user_liked_text) + "(" + feedCnt + ")";
                                    int nameLength = txt.indexOf("(");
                                    ((Button) firstRow.findViewById(R.id.btn_like_user_first)).setText(buildLikeText(txt, nameLength));
                                }
                            } else {
                                ((Button) firstRow.findViewById(R.id.btn_like_user_first)).setText(getString(R.string.like_with_num));
                            }

                            // Passes this activity and the entry to the listener. Its callbacks
                            // update that entry and firstRow's button when the reply arrives.
                            firstRow.findViewById(R.id.btn_like_user_first).setOnClickListener(new FirstLikeClickListener(this, winner));
                            break;
                        }

                        case 1: {
                            // 头像
                            if (StringUtils.hasText(winner.getAvatar())) {
                                ImageLoader2.getInstance().displayAvatar(winner.getAvatar(), ((ImageView) secondRow.findViewById(R.id.second_user_avatar)), ImageLoader2.getIosAvatarPlaceholder());
                            } else {
                                ImageLoader2.getInstance().displayAvatar("drawable://2131231560", ((ImageView) secondRow.findViewById(R.id.second_user_avatar)), ImageLoader2.getIosAvatarPlaceholder());
                            }

                            secondRow.findViewById(R.id.second_user_avatar).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);

                                    UserProfileParams params = new UserProfileParams(winner.getUserId());
                                    PersonalHomeIntents.openUserHomeSimple(GrabBoardAllActivity.this, winner.getUserId(), false, params);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });

                            // 名称
                            ((TextView) secondRow.findViewById(R.id.user_name_second)).setText(winner.getName());

                            // 金额
                            final double amount = Double.valueOf(winner.getAmount() + "");
                            if (StringUtils.nullSafeEquals(boardType, "win")) {
                                ((TextView) secondRow.findViewById(R.id.user_money_second)).setText((amount / 100) + "元");
                            } else if (StringUtils.nullSafeEquals(boardType, "do")) {
                                ((TextView) secondRow.findViewById(R.id.user_money_second)).setText(winner.getFloor() + "楼");
                            }

                            //点赞
                            // 如果点赞数大于0 显示点赞数 没有则显示点赞
                            int agrees = winner.getAgrees();
                            if (agrees > 0) {
                                if (winner.getAgreed() == 0) {
                                    String feedCnt = agrees + "";
                                    if (agrees >= 10000) {
                                        feedCnt = agrees / 10000 + "万";
                                    }
                                    String txt = getString(R.string.like_with_num) + "(" + feedCnt + ")";
                                    int nameLength = txt.indexOf("(");
                                    ((Button) secondRow.findViewById(R.id.btn_like_user_second)).setText(buildLikeText(txt, nameLength));
                                } else if (winner.getAgreed() == 1) {
                                    String feedCnt = agrees + "";
                                    if (agrees >= 10000) {
                                        feedCnt = agrees / 10000 + "万";
                                    }
                                    String txt = getString(R.string.grab_winner_user_liked_text) + "(" + feedCnt + ")";
                                    int nameLength = txt.indexOf("(");
                                    ((Button) secondRow.findViewById(R.id.btn_like_user_second)).setText(buildLikeText(txt, nameLength));
                                }
                            } else {
                                ((Button) secondRow.findViewById(R.id.btn_like_user_second)).setText(getString(R.string.like_with_num));
                            }

                            // Same wiring for the second row, through SecondLikeClickListener.
                            secondRow.findViewById(R.id.btn_like_user_second).setOnClickListener(new SecondLikeClickListener(this, winner));
                            break;
                        }

                        case 2: {
                            // 头像
                            if (StringUtils.hasText(winner.getAvatar())) {
                                ImageLoader2.getInstance().displayAvatar(winner.getAvatar(), ((ImageView) thirdRow.findViewById(R.id.third_user_avatar)), ImageLoader2.getIosAvatarPlaceholder());
                            } else {
                                ImageLoader2.getInstance().displayAvatar("drawable://2131231560", ((ImageView) thirdRow.findViewById(R.id.third_user_avatar)), ImageLoader2.getIosAvatarPlaceholder());
                            }

                            thirdRow.findViewById(R.id.third_user_avatar).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);

                                    UserProfileParams params = new UserProfileParams(winner.getUserId());
                                    PersonalHomeIntents.openUserHomeSimple(GrabBoardAllActivity.this, winner.getUserId(), false, params);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });

                            // 名称
                            ((TextView) thirdRow.findViewById(R.id.user_name_third)).setText(winner.getName());

                            // 金额
                            final double amount = Double.valueOf(winner.getAmount() + "");
                            if (StringUtils.nullSafeEquals(boardType, "win")) {
                                ((TextView) thirdRow.findViewById(R.id.user_money_third)).setText((amount / 100) + "元");
                            } else if (StringUtils.nullSafeEquals(boardType, "do")) {
                                ((TextView) thirdRow.findViewById(R.id.user_money_third)).setText(winner.getFloor() + "楼");
                            }

                            //点赞
                            // 如果点赞数大于0 显示点赞数 没有则显示点赞
                            int agrees = winner.getAgrees();
                            if (agrees > 0) {
                                if (winner.getAgreed() == 0) {
                                    String feedCnt = agrees + "";
                                    if (agrees >= 10000) {
                                        feedCnt = agrees / 10000 + "万";
                                    }
                                    String txt = getString(R.string.like_with_num) + "(" + feedCnt + ")";
                                    int nameLength = txt.indexOf("(");
                                    ((Button) thirdRow.findViewById(R.id.btn_like_user_third)).setText(buildLikeText(txt, nameLength));
                                } else if (winner.getAgreed() == 1) {
                                    String feedCnt = agrees + "";
                                    if (agrees >= 10000) {
                                        feedCnt = agrees / 10000 + "万";
                                    }
                                    String txt = getString(R.string.grab_winner_user_liked_text) + "(" + feedCnt + ")";
                                    int nameLength = txt.indexOf("(");
                                    ((Button) thirdRow.findViewById(R.id.btn_like_user_third)).setText(buildLikeText(txt, nameLength));
                                }
                            } else {
                                ((Button) thirdRow.findViewById(R.id.btn_like_user_third)).setText(getString(R.string.like_with_num));
                            }

                            // Same wiring for the third row, through ThirdLikeClickListener.
                            thirdRow.findViewById(R.id.btn_like_user_third)
                                    .setOnClickListener(
                                            new ThirdLikeClickListener(this, winner));

                            break;
                        }

                        default:
                            break;
                    }
                }
            }
        }

        // Only entries after the top three reach a list. With none, no list is bound and
        // currentHeaderView is moved into root_header_view, which is cleared first so repeated
        // calls do not stack it.
        if (restItems != null && restItems.size() > 0) {
            // 当前用户排到列表最前面
            int index = 0;
            // Moves the logged-in user's entries to the front in their original order, while the
            // other entries keep theirs; index is the next free front slot. For rest entries [A,
            // Me, B], the list becomes [Me, A, B]. Null entries fall into the else branch and keep
            // their place.
            for (GrabWinnerMeta grabWinnerMeta : restItems) {
                String userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
                if (grabWinnerMeta != null && StringUtils.nullSafeEquals(userId, grabWinnerMeta.getUserId())) {
                    finalItems.add(index, grabWinnerMeta);
                    index++;
                } else {
                    finalItems.add(grabWinnerMeta);
                }
            }

            // Both lists allow only manual refresh, whichever board is shown.
            winnerList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
            floorList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
            if (StringUtils.nullSafeEquals(boardType, "win")) {// 奖金榜

                // The adapter is only built while boardType is "win", so it always receives the
                // amount board's header. Later calls reuse it.
                if (winnerAdapter == null) {
                    winnerAdapter = new PagedListController<GrabWinnerMeta>(getActivity(),
                            R.layout.grab_result_board_item, winnerList, currentHeaderView,
                            new GenericListController.ItemRenderer<GrabWinnerMeta>() {
                                @Override
                                public void render(View row, GrabWinnerMeta item, GenericListController.ItemPosition position) {
                                    // render draws one list row using the holder stored in the
                                    // row's tag. Rank and name turn red for the logged-in user.
                                    final GrabWinnerMeta winner = item;
                                    if (winner != null) {
                                        final WinnerViewHolder tag = (WinnerViewHolder) row.getTag();
                                        tag.rankView.setText(winner.getRank() + "");
                                        if (StringUtils.nullSafeEquals(winner.getUserId(), model.getUserId())) {
                                            tag.rankView.setTextColor(COLOR_RED);
                                        } else {
                                            tag.rankView.setTextColor(getResources().getColor(R.color.iOS7_c__district));
                                        }
                                        // 头像
                                        if (StringUtils.hasText(winner.getAvatar())) {
                                            ImageLoader2.getInstance().displayAvatar(winner.getAvatar(), tag.avatarView, ImageLoader2.getIosAvatarPlaceholder());
                                        } else {
                                            ImageLoader2.getInstance().displayAvatar("drawable://2131231560", tag.avatarView, ImageLoader2.getIosAvatarPlaceholder());
                                        }
                                        // 名称
                                        tag.nameView.setText(winner.getName());
                                        if (StringUtils.nullSafeEquals(winner.getUserId(), model.getUserId())) {
                                            tag.nameView.setTextColor(COLOR_RED);
                                        } else {
                                            tag.nameView.setTextColor(getResources().getColor(R.color.iOS7_a__district));
                                        }


                                        // 金额
                                        final double amount = Double.valueOf(winner.getAmount() + "");
                                        // Same amount rule as the header rows: 1234 shows as 12.34
                                        // followed by the pay_account_unit string.
                                        tag.moneyView.setText((amount / 100) + getString(R.string.pay_account_unit));

                                        // List rows show the bare count, without the 万 shortening
                                        // used in the header rows.
                                        if (winner.getAgrees() > 0) {
                                            tag.likeCountView.setText(winner.getAgrees() + "");
                                        } else {
                                            tag.likeCountView.setText(getString(R.string.like_with_num));
                                        }
                                        // The icon follows the agreed flag; likeWinnerRequest's
                                        // callback flips it after a successful request.
                                        if (winner.getAgreed() == 0) {
                                            tag.likeIconView.setImageResource(R.drawable.ico_like_grab_user_up);
                                        } else if (winner.getAgreed() == 1) {
                                            tag.likeIconView.setImageResource(R.drawable.ico_like_grab_user_down);
                                        }

                                        tag.likeLayout.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                NBSActionInstrumentation.onClickEventEnter(v, this);

                                                // The holder is recorded before the request so that
                                                // likeWinnerRequest can bind the reply to this row.
                                                // The agreed flag is sent as it is: 0 to like, 1 to
                                                // unlike.
                                                pendingLikes.put(tag, winner);
                                                if (winner.getAgreed() == 0) {
                                                    likeWinnerRequest(boardType, winner.getUserId(), 0);
                                                } else if (winner.getAgreed() == 1) {
                                                    likeWinnerRequest(boardType, winner.getUserId(), 1);
                                                }
                                                NBSActionInstrumentation.onClickEventExit();
                                            }
                                        });
                                        row.setTag(tag);
                                    }
                                }
                            }, new PagedListController.PagedDataListener() {
                        @Override
                        public void onLoadStateChanged(boolean hasMore) {

                        }

                        // Paging requests from the list go to loadMoreResults, which uses the
                        // shared nextPage cursor.
                        @Override
                        public void onLoadMore2(List<Object> currentData) {
                            loadMoreResults();
                        }
                    }
                    ) {
                        // Builds the holder once per row view. render expects the row's tag to
                        // hold this WinnerViewHolder.
                        @Override
                        public GenericListController.ListItemHolder createHolder(View row) {
                            WinnerViewHolder h = new WinnerViewHolder();
                            h.rankView = (TextView) row.findViewById(R.id.num);
                            h.avatarView = (RoundImageView) row.findViewById(R.id.user_avatar);
                            h.nameView = (TextView) row.findViewById(R.id.name);
                            h.likeCountView = (TextView) row.findViewById(R.id.btn_like);
                            h.likeIconView = (ImageView) row.findViewById(R.id.ico_btn_like);
                            h.likeLayout = (LinearLayout) row.findViewById(R.id.lay_btn_like);
                            h.moneyView = (TextView) row.findViewById(R.id.money);
                            return h;
                        }
                    };
                }

                // The list receives only the entries after the top three, with the user's own
                // entries first.
                winnerAdapter.replaceData(finalItems);

                winnerList.setVisibility(View.VISIBLE);
                floorList.setVisibility(View.GONE);

                GrabWinBoardMeta winnerBoard = winnersMeta;
                boolean hasData = winnerBoard.getItems() != null && winnerBoard.getItems().size() > 0;
                // hasMore is false only when the board's next value is "-1". nextPage takes that
                // value for the next loadMoreResults call.
                boolean hasMore = !StringUtils.nullSafeEquals(winnerBoard.getNext(), "-1");
                nextPage = winnerBoard.getNext();
                winnerAdapter.loadMoreIfNeeded();
                if (hasData == false) {
                    winnerAdapter.showNoData(getString(R.string.no_community_message));
                } else {
                    winnerAdapter.setLoadMoreEnabled(hasMore);
                }
            } else if (StringUtils.nullSafeEquals(boardType, "do")) {// 楼层榜

                // Adapter for the floor board. It uses a different item layout with the same view
                // ids, and its amount column shows the floor followed by text_grab_floor_unit.
                if (floorAdapter == null) {
                    floorAdapter = new PagedListController<GrabWinnerMeta>(getActivity(), R.layout.grab_board_list_item, floorList, currentHeaderView, new GenericListController.ItemRenderer<GrabWinnerMeta>() {
                        @Override
                        public void render(View row, GrabWinnerMeta item, GenericListController.ItemPosition position) {
                            final GrabWinnerMeta winner = item;
                            if (winner != null) {
                                final WinnerViewHolder tag = (WinnerViewHolder) row.getTag();
                                tag.rankView.setText(winner.getRank() + "");
                                if (StringUtils.nullSafeEquals(winner.getUserId(), model.getUserId())) {
                                    tag.rankView.setTextColor(COLOR_RED);
                                } else {
                                    tag.rankView.setTextColor(getResources().getColor(R.color.iOS7_c__district));
                                }
                                // 头像
                                if (StringUtils.hasText(winner.getAvatar())) {
                                    ImageLoader2.getInstance().displayAvatar(winner.getAvatar(), tag.avatarView, ImageLoader2.getIosAvatarPlaceholder());
                                } else {
                                    ImageLoader2.getInstance().displayAvatar("drawable://2131231560", tag.avatarView, ImageLoader2.getIosAvatarPlaceholder());
                                }
                                // 名称
                                tag.nameView.setText(winner.getName());
                                if (StringUtils.nullSafeEquals(winner.getUserId(), model.getUserId())) {
                                    tag.nameView.setTextColor(COLOR_RED);
                                } else {
                                    tag.nameView.setTextColor(getResources().getColor(R.color.iOS7_a__district));
                                }


                                // 楼层
                                tag.moneyView.setText(winner.getFloor() + getString(R.string.text_grab_floor_unit));

                                if (winner.getAgrees() > 0) {
                                    tag.likeCountView.setText(winner.getAgrees() + "");
                                } else {
                                    tag.likeCountView.setText(getString(R.string.like_with_num));
                                }

                                if (winner.getAgreed() == 0) {
                                    tag.likeIconView.setImageResource(R.drawable.ico_like_grab_user_up);
                                } else if (winner.getAgreed() == 1) {
                                    tag.likeIconView.setImageResource(R.drawable.ico_like_grab_user_down);
                                }

                                tag.likeLayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);

                                        // As in the amount list, the holder is recorded first,
                                        // then the current agreed flag is sent as the action.
                                        pendingLikes.put(tag, winner);
                                        if (winner.getAgreed() == 0) {
                                            likeWinnerRequest(boardType, winner.getUserId(), 0);
                                        } else if (winner.getAgreed() == 1) {
                                            likeWinnerRequest(boardType, winner.getUserId(), 1);
                                        }
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                row.setTag(tag);

                            }
                        }
                    }, new PagedListController.PagedDataListener() {
                        @Override
                        public void onLoadStateChanged(boolean hasMore) {

                        }

                        @Override
                        public void onLoadMore2(List<Object> currentData) {
                            loadMoreResults();
                        }
                    }) {

                        @Override
                        public GenericListController.ListItemHolder createHolder(View row) {
                            WinnerViewHolder h = new WinnerViewHolder();
                            h.rankView = (TextView) row.findViewById(R.id.num);
                            h.avatarView = (RoundImageView) row.findViewById(R.id.user_avatar);
                            h.nameView = (TextView) row.findViewById(R.id.name);
                            h.likeCountView = (TextView) row.findViewById(R.id.btn_like);
                            h.likeIconView = (ImageView) row.findViewById(R.id.ico_btn_like);
                            h.likeLayout = (LinearLayout) row.findViewById(R.id.lay_btn_like);
                            h.moneyView = (TextView) row.findViewById(R.id.money);
                            return h;
                        }

                    };

                }
                // Mirror of the amount board branch: fills the floor list, shows it, hides the
                // other list and resets nextPage from the floor board.
                floorAdapter.replaceData(finalItems);
                winnerList.setVisibility(View.GONE);
                floorList.setVisibility(View.VISIBLE);

                GrabWinBoardMeta floorBoard = floorMeta;
                boolean hasData = floorBoard.getItems() != null && floorBoard.getItems().size() > 0;
                boolean hasMore = !StringUtils.nullSafeEquals(floorBoard.getNext(), "-1");
                nextPage = floorBoard.getNext();
                floorAdapter.loadMoreIfNeeded();
                if (hasData == false) {
                    floorAdapter.showNoData(getString(R.string.no_community_message));
                } else {
                    floorAdapter.setLoadMoreEnabled(hasMore);
                }
            }

        } else {
            ((LinearLayout) findViewById(R.id.root_header_view)).removeAllViews();
            ((LinearLayout) findViewById(R.id.root_header_view)).addView(currentHeaderView);
        }

        // A new listener is installed on each bindWinnerRows call, so a tab switch starts with an
        // empty height cache. Image requests pause while the list is dragged or flung and resume
        // once it is idle.
        winnerList.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

            // scrollPosition is the first visible adapter position. heights caches, for each
            // position, the height and top of that item from when it was the first visible child.
            public int scrollPosition = 0;
            public SparseArray heights = new SparseArray(0);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(GrabBoardAllActivity.this).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Glide.with(GrabBoardAllActivity.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(GrabBoardAllActivity.this).pauseRequests();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                scrollPosition = firstVisibleItem;
                View curItemView = view.getChildAt(0);
                if (curItemView != null) {
                    // The entry for this position is reused or created; append on an existing key
                    // replaces the stored value.
                    ItemMetrics metrics = (ItemMetrics) heights.get(firstVisibleItem);
                    if (metrics == null) {
                        metrics = new ItemMetrics();
                    }
                    metrics.height = curItemView.getHeight();
                    metrics.top = curItemView.getTop();
                    heights.append(firstVisibleItem, metrics);
                }
                // 该距离 = 之前的所有项累计滑动到不可见项的距离 + (当前项应该滑动的距离 - 当前项在屏幕上面依然可见的距离)
                scrollY = (int) computeScrollY();
                // The tab bar appears once the scroll distance exceeds the refresh label's height.
                // Before the header is laid out its height is 0, so the bar stays hidden.
                headerHeight = lastRefreshView.getHeight();
                if (scrollY > headerHeight && headerHeight > 0) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }

            /**
             * 计算滑动的距离
             *
             * @return 滑动的距离
             */
            private int computeScrollY() {
                // Adds the cached heights of every position above the first visible one, then
                // subtracts that item's top, which is zero or negative once the item starts to
                // leave the screen. For example, heights 200 and 150 for positions 0 and 1, with
                // position 2 first visible at top -40, give 200 + 150 + 40 = 390. Positions never
                // seen as the first child add nothing.
                int offset = 0;
                for (int i = 0; i < scrollPosition; i++) {
                    ItemMetrics m = (ItemMetrics) heights.get(i);
                    if (m != null) {
                        offset += m.height;
                    }
                }
                ItemMetrics metrics = (ItemMetrics) heights.get(scrollPosition);
                // A missing entry subtracts the top of a fresh ItemMetrics, which is 0.
                offset -= metrics != null ? metrics.top : new ItemMetrics().top;
                return offset;
            }

            // Height and top, in pixels, of one item from when it was the first visible child.
            class ItemMetrics {
                int height = 0;
                int top = 0;
            }
        });

        // Same listener for the floor list, with its own position and height cache.
        floorList.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

            public int scrollPosition = 0;
            public SparseArray heights = new SparseArray(0);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(GrabBoardAllActivity.this).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Glide.with(GrabBoardAllActivity.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(GrabBoardAllActivity.this).pauseRequests();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                scrollPosition = firstVisibleItem;
                View curItemView = view.getChildAt(0);
                if (curItemView != null) {
                    ItemMetrics metrics = (ItemMetrics) heights.get(firstVisibleItem);
                    if (metrics == null) {
                        metrics = new ItemMetrics();
                    }
                    metrics.height = curItemView.getHeight();
                    metrics.top = curItemView.getTop();
                    heights.append(firstVisibleItem, metrics);
                }
                // 该距离 = 之前的所有项累计滑动到不可见项的距离 + (当前项应该滑动的距离 - 当前项在屏幕上面依然可见的距离)
                scrollY = (int) computeScrollY();
                headerHeight = lastRefreshView.getHeight();
                if (scrollY > headerHeight && headerHeight > 0) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }

            /**
             * 计算滑动的距离
             *
             * @return 滑动的距离
             */
            private int computeScrollY() {

                int offset = 0;
                for (int i = 0; i < scrollPosition; i++) {
                    ItemMetrics m = (ItemMetrics) heights.get(i);
                    if (m != null) {
                        offset += m.height;
                    }
                }
                ItemMetrics metrics = (ItemMetrics) heights.get(scrollPosition);
                offset -= metrics != null ? metrics.top : new ItemMetrics().top;
                return offset;
            }

            class ItemMetrics {
                int height = 0;
                int top = 0;
            }
        });

    }

    /**
     * Sends one like or unlike request per pending row, each with a callback bound to that row's
     * holder and winner. It then replaces pendingLikes with an empty map so no row is sent twice.
     * Every request uses this method's boardType, winningId and agreed. The list row click
     * handlers put exactly one entry just before calling.
     */
    public final void likeWinnerRequest(final String boardType, final String winningId, final int agreed) {

        for (Map.Entry<WinnerViewHolder, GrabWinnerMeta> row : pendingLikes.entrySet()) {
            final WinnerViewHolder holder = row.getKey();
            // currentWinner is set before the callback is built so that the callback's copy takes
            // this entry.
            currentWinner = row.getValue();
            likeCallback = new QueryTask.QueryCallback<ActionMessage>() {
                // Taken when the callback is created, so each reply updates the winner of its own row.
                private final GrabWinnerMeta currentWinner = GrabBoardAllActivity.this.currentWinner;

                @Override
                public void handle(Exception ex, ActionMessage result, int bytes) {
                    // The layout is enabled again before the reply is checked, so a failed request
                    // does not leave it disabled.
                    holder.likeLayout.setEnabled(true);
                    if (ex == null && result != null) {
                        // The winner's current agreed flag decides the toggle. A flag of 0 becomes
                        // liked with the count plus one, and 1 becomes unliked with the count
                        // minus one. For example, liked with count 3 becomes unliked with 2, and a
                        // count that drops to 0 shows the like_with_num label.
                        if (currentWinner.getAgreed() == 0) {
                            holder.likeIconView.setImageResource(R.drawable.ico_like_grab_user_down);
                            currentWinner.setAgrees(currentWinner.getAgrees() + 1);
                            currentWinner.setAgreed(1);
                            holder.likeCountView.setText(currentWinner.getAgrees() + "");
                        } else if (currentWinner.getAgreed() == 1) {
                            holder.likeIconView.setImageResource(R.drawable.ico_like_grab_user_up);
                            currentWinner.setAgrees(currentWinner.getAgrees() - 1);
                            currentWinner.setAgreed(0);
                            if (currentWinner.getAgrees() <= 0) {
                                holder.likeCountView.setText(getString(R.string.like_with_num));
                            } else {
                                holder.likeCountView.setText(currentWinner.getAgrees() + "");
                            }
                        }
                    } else {
                        // One message covers both like and unlike failures; the winner is left
                        // unchanged.
                        showToast("点赞失败，请重试");
                    }
                }

                @Override
                public void onBegin() {
                    showToast(getString(R.string.grab_notice_setting));
                    // The row's like layout stays disabled until handle runs, which stops repeat
                    // taps while the request is out.
                    holder.likeLayout.setEnabled(false);
                }
            };

            new ImageUploadTask2<ActionMessage>() {

                @Override
                public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult result) throws Exception {
                    // agreed is sent as a string, "0" or "1" as passed by the click handlers.
                    result.data = ZhiyueApplication.getInstance().getZhiyueModel().doLikeToGrabWinner("0", boardType, winningId, agreed + "");
                }
            }.setCallback(likeCallback).execute();
        }
        pendingLikes = new HashMap<WinnerViewHolder, GrabWinnerMeta>();
    }

    /**
     * Views of one list row, built in createHolder. It is also the key that ties a tapped row to
     * its winner in pendingLikes.
     */
    public class WinnerViewHolder extends GenericListController.ListItemHolder {

        public TextView rankView;
        public RoundImageView avatarView;
        public TextView nameView;
        public TextView likeCountView;
        public TextView moneyView;
        public ImageView likeIconView;
        public LinearLayout likeLayout;

    }

    /**
     * Floor board selected: red text on both floor tabs, white on both amount tabs, with the
     * matching background shapes. applyWinnerTabStyle is the mirror image, so a change to one
     * needs the same change in the other.
     */
    public final void applyFloorTabStyle() {
        winnerTabView.setTextColor(COLOR_WHITE);
        floorTabView.setTextColor(COLOR_RED);
        winnerTabView.setBackgroundResource(R.drawable.shape_4_1);
        floorTabView.setBackgroundResource(R.drawable.shape_4_4);

        winnerBoardTab.setTextColor(COLOR_WHITE);
        floorBoardTab.setTextColor(COLOR_RED);
        winnerBoardTab.setBackgroundResource(R.drawable.shape_4_1);
        floorBoardTab.setBackgroundResource(R.drawable.shape_4_4);
    }

    public final void applyWinnerTabStyle() {
        winnerTabView.setTextColor(COLOR_RED);
        floorTabView.setTextColor(COLOR_WHITE);
        winnerTabView.setBackgroundResource(R.drawable.shape_4_2);
        floorTabView.setBackgroundResource(R.drawable.shape_4_3);

        winnerBoardTab.setTextColor(COLOR_RED);
        floorBoardTab.setTextColor(COLOR_WHITE);
        winnerBoardTab.setBackgroundResource(R.drawable.shape_4_2);
        floorBoardTab.setBackgroundResource(R.drawable.shape_4_3);
    }

    /**
     * 加载更多结果
     */
    public final void loadMoreResults() {
        // Requests the next 20 entries of the selected board, starting from nextPage, in the
        // background. boardType and nextPage are read when query runs.
        ImageUploadTask2<GrabWinBoardMeta> task = new ImageUploadTask2<GrabWinBoardMeta>() {
            @Override
            public void query(ImageUploadTask2<GrabWinBoardMeta>.ImageUploadResult result) throws Exception {
                ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
                result.data = model.loadMoreGrabResultListData("0", boardType, nextPage, "20");
            }
        };
        // On success, nextPage moves to the reply's next value and the items go to the selected
        // board's adapter through setData. A failure only shows a toast and keeps nextPage, so the
        // next call asks for the same page again.
        task.setCallback(new QueryTask.QueryCallback() {

            @Override
            public void handle(Exception ex, Object data, int arg2) {

                // The progress bar is hidden before the result check, so failures also end the
                // progress display.
                progressBar.setVisibility(View.INVISIBLE);
                if (ex == null && data != null) {
                    GrabWinBoardMeta winnerBoard = (GrabWinBoardMeta) data;

                    boolean hasData = false;
                    if (winnerBoard.getItems() != null && winnerBoard.getItems().size() > 0) {
                        hasData = true;
                    }
                    boolean hasMore = !StringUtils.nullSafeEquals(winnerBoard.getNext(), "-1");
                    nextPage = winnerBoard.getNext();
                    // The reply goes to the adapter of whichever board is selected when the reply
                    // arrives.
                    if (StringUtils.nullSafeEquals(boardType, "win")) {
                        winnerAdapter.loadMoreIfNeeded();
                        winnerAdapter.setData(winnerBoard.getItems());
                        if (hasData == false) {
                            winnerAdapter.showNoData(getString(R.string.no_community_message));
                        } else {
                            winnerAdapter.setLoadMoreEnabled(hasMore);
                        }
                    } else if (StringUtils.nullSafeEquals(boardType, "do")) {
                        floorAdapter.loadMoreIfNeeded();
                        floorAdapter.setData(winnerBoard.getItems());
                        if (hasData == false) {
                            floorAdapter.showNoData(getString(R.string.no_community_message));
                        } else {
                            floorAdapter.setLoadMoreEnabled(hasMore);
                        }
                    }
                } else {
                    showToast("加载失败，请重试");
                }
            }

            @Override
            public void onBegin() {

                progressBar.setVisibility(View.VISIBLE);
            }
        }).execute();
    }

    /**
     * 创建按钮 属性
     */
    public final Spannable buildLikeText(String txt, int nameLength) {
        // Splits the text at nameLength: characters before it get 14dp and the rest get 11dp, both
        // converted to pixels. For a four-character label followed by "(12)", nameLength is 4, so
        // the label is large and "(12)" is small. nameLength must lie between 0 and txt.length().
        Spannable sp = new SpannableString(txt);
        int txtSize = DensityUtils.dp2px(getActivity(), 14.0f);
        int numSize = DensityUtils.dp2px(getActivity(), 11.0f);
        sp.setSpan(new AbsoluteSizeSpan(txtSize), 0, nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(numSize), nameLength, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public final void initData() {
        // Expects detailMeta and its data to be non-null. Both boards are cached first, then
        // setupTabs picks the header. Only after that can lastRefreshView, the share button and
        // bindWinnerRows use the chosen header's views.
        GrabWinDetailDataMeta dataMeta = detailMeta.getData();
        winnersMeta = dataMeta.getWinners();
        floorMeta = dataMeta.getDoers();

        setupTabs();

        long lastTime = 0;
        // The refresh time comes from the selected board; with an unknown boardType it stays 0
        // before formatting.
        if (StringUtils.nullSafeEquals(boardType, "win")) {
            lastTime = winnersMeta.getTime();
        } else if (StringUtils.nullSafeEquals(boardType, "do")) {
            lastTime = floorMeta.getTime();
        }
        String dateTxt = DateUtils.formatDottedDateTime(lastTime);
        lastRefreshView.setText(getString(R.string.text_last_time_refresh_grab_all_board) + dateTxt);

        shareButton.setVisibility(View.VISIBLE);
        // The listener is replaced on each call and reads detailMeta at click time, so it always
        // shares the latest reply.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // The exit call runs before returning so that the instrumentation's enter and exit
                // calls stay paired.
                if (detailMeta == null || detailMeta.getData() == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                GrabShareMeta shareMeta = detailMeta.getData().getShare();
                if (shareMeta != null) {
                    // Only a successful share is reported, through SocialTasks with the target's
                    // id, type and url; failure and cancel do nothing.
                    shareManager.setListener(new ShareItemList.Listener() {

                        @Override
                        public void onFailure(ShareTarget target) {

                        }

                        @Override
                        public void onCancel(ShareTarget target) {

                        }

                        @Override
                        public void onSuccess(ShareTarget target) {

                            new SocialTasks(model).shareArticleSimple(target.getId(), "", target.getType(), target.getUrl(), null,
                                    8, null);
                        }
                    });

                    String title = shareMeta.getTitle();
                    String summary = shareMeta.getDesc();
                    String url = shareMeta.getUrl();
                    List<ImageInfo> images = null;
                    if (StringUtils.hasText(shareMeta.getImage())) {
                        // When the share meta has an image string, it is turned into image infos.
                        // The first image's URL, taken from the application's image fetcher,
                        // becomes the share image.
                        images = ShareInfo.toImageInfos(shareMeta.getImage());
                    }
                    ShareInfo shareInfo = new GrabBoardShareInfo(title, "0", summary, 0, url, images,
                            ZhiyueApplication.getInstance().getAppContext().getAppName());
                    if (images != null && images.isEmpty() == false) {
                        ImageInfo firstImage = images.get(0);
                        shareInfo.setImageUrl(ZhiyueApplication.getInstance().getImageFetcher()
                                .getImageUrl(firstImage.getImageId(), firstImage));
                    }
                    List<ShareItem> shareList = new ShareTargetList(getActivity()).getUxShareTargets();
                    DialogHelper.showShareListDialog(ZhiyueApplication.getInstance(), getActivity(), getLayoutInflater(), shareList, shareInfo, 3);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        bindWinnerRows();
    }

    public final void initView() {
        // Two separate inflations of one layout, so the amount list and the floor list can each
        // own a header view.
        winnerHeaderView = getLayoutInflater().inflate(R.layout.activity_grab_all_board_list_header, null);
        floorHeaderView = getLayoutInflater().inflate(R.layout.activity_grab_all_board_list_header, null);
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        progressBar = (ProgressBar) findViewById(R.id.header_progress);
        shareButton = (ImageButton) findViewById(R.id.ib_agr_share);
        winnerList = (LoadMoreListView) findViewById(R.id.grab_all_board__winner_list);
        floorList = (LoadMoreListView) findViewById(R.id.grab_all_board_floor_list);
        tabLayout = (LinearLayout) findViewById(R.id.lay_board_all_tab_activity);
        winnerTabView = (TextView) findViewById(R.id.tv_tab_money_board_activity);
        floorTabView = (TextView) findViewById(R.id.tv_tab_floor_board_activity);
        // The top bar's tabs behave like the header tabs: they set boardType, restyle both tab
        // sets and rebuild with initData.
        winnerTabView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                boardType = "win";
                applyWinnerTabStyle();

                initData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        floorTabView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                boardType = "do";
                applyFloorTabStyle();

                initData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public final void loadData() {

        // Fetches the grab detail in the background. The callback hides the progress bar and
        // decides whether initData can run.
        ImageUploadTask2<GrabWinDetailMeta> task = new ImageUploadTask2<GrabWinDetailMeta>() {
            @Override
            public void query(ImageUploadTask2<GrabWinDetailMeta>.ImageUploadResult result) throws Exception {
                // The reply carries both boards and the share data that initData reads.
                result.data = ZhiyueApplication.getInstance().getZhiyueModel().grabWinDetail("0", "");
            }
        };
        task.setCallback(new QueryTask.QueryCallback<GrabWinDetailMeta>() {

            @Override
            public void handle(Exception ex, GrabWinDetailMeta result, int arg2) {

                progressBar.setVisibility(View.INVISIBLE);
                // Stored before the checks, so detailMeta holds the reply even when it is
                // rejected. The share click guard and initData depend on its data.
                detailMeta = result;
                if (ex != null) {
                    // An exception shows load_fail with the exception's message and stops;
                    // initData does not run.
                    showToast(getString(R.string.load_fail) + ":" + ex.getMessage());
                    return;
                }

                if (result == null) {
                    showToastRes(R.string.load_fail);
                    return;
                }

                // Only code 0 with data leads to initData; otherwise the reply's message is shown.
                if (result.getCode() == 0 && detailMeta.getData() != null) {
                    initData();
                } else {
                    showToast(getString(R.string.load_fail) + ":" + detailMeta.getMessage());
                }
            }

            @Override
            public void onBegin() {

                progressBar.setVisibility(View.VISIBLE);
            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        NBSTraceEngine.startTracing(GrabBoardAllActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_board_all);
        super.initHeader();
        setHeaderTitle(R.string.grab_reward_all_board);

        // Set before loadData so that initData, which runs in loadData's callback, finds a board
        // to draw.
        boardType = "win";

        ZhiyueApplication app = ZhiyueApplication.getInstance();
        // Created before any list row can be tapped, because the click handlers put entries into
        // it.
        pendingLikes = new HashMap<WinnerViewHolder, GrabWinnerMeta>();
        model = app.getZhiyueModel();
        shareManager = model.getShareSNSManager();
        model.getMyGrabManager();

        // initView must run after setContentView, which provides the views it looks up, and before
        // loadData, whose callback uses those views.
        initView();
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This and the lifecycle overrides below only report to the NBS instrumentation around the
     * super call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,GrabBoardAllActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GrabBoardAllActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GrabBoardAllActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GrabBoardAllActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GrabBoardAllActivity.class.getName());
        super.onStop();
    }
}
