/*
 * Shows the reply thread of one parent comment in a pull-to-refresh RecyclerView, keeping the
 * parent at row 0 of the shared comments list and its replies after it. show, or a pull, starts a
 * refresh, and the layout's delegate callback runs loadComments. loadComments fetches the replies
 * on a QueryTask, converts them with ArticleBuilder, rebuilds the list, sets the title count and
 * scrolls to an anchor reply. CommentViewHolder binds each row, and tapping a row opens a menu
 * through CommentItemClickListener. Like requests report back to LikeResultHandler, which updates
 * the comment and its row, and the panel reports replies, changes, deletes and hiding only through
 * CommentActionListener.
 */
package app.article.comment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextView;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.device.DeviceInfo;
import app.filter.ImageLoader2;
import app.task.OrderTasks;
import app.task.QueryTask;
import app.task.UserActionLogger;
import app.ui.gifrefresh.GifRefreshHeader;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.voice.VoicePlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * Registered as the refresh layout's delegate in initViews, so every refresh ends in loadComments,
 * whether it comes from a pull, from show or from finishLoadMore.
 */
public class ArticleCommentPanel implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public final CommentActionListener listener;
    public CommentAdapter adapter;
    /**
     * Index 0 holds the parent comment and later entries are its replies; the list is empty only
     * between resetForComment and the next load. The reply-tips row, scrollToAnchor's i + 1 offset
     * and the delete handler's size-minus-one title all rely on this layout.
     */
    public List<ArticleComment> comments;
    public final float density;
    public final int screenWidth;
    /**
     * Width in pixels left after subtracting 56 dp and 153 dp from the screen width.
     */
    public int contentWidth;
    public Activity activity;
    public BGARefreshLayout refreshLayout;
    public RecyclerView commentList;
    public View rootView;
    public TextView titleView;
    public ZhiyueModel model;
    public ArticleComment parentComment;
    public String articleId;
    public LinearLayout writeCommentLayout;
    public TextView writeCommentText;
    public String referrer;
    public int maxReplies = 2;

    public ArticleCommentPanel(final Activity activity, final View rootView, final String articleId,
                               VoicePlayerManager manager, final ArticleComment parentComment,
                               CommentActionListener listener) {
        this.activity = activity;
        this.articleId = articleId;
        this.rootView = rootView;
        this.listener = listener;
        this.parentComment = parentComment;
        comments = new ArrayList<>();
        comments.add(parentComment);
        model = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
        density = activity.getResources().getDisplayMetrics().density;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen at density 3 gives 1080 - 168 - 459 = 453 px, and the
        // next line then yields 453 * 124 / 166 = 338 px.
        contentWidth = (int) (screenWidth - 56 * density - density * 153);
        int imgHeight = contentWidth * 124 / 166;
        float margin = 8;
        margin = DensityUtils.dp2px(activity, margin);
        int img_margin = DensityUtils.dp2px(activity, 12);

        // initViews needs activity, rootView, listener and parentComment already assigned. It
        // wires the views and calls updateWriteButton, which reads the parent's deleted flag, so a
        // null parentComment fails there.
        initViews();
    }

    /**
     * Switches the panel to another parent. The write bar is rebuilt for the new parent's deleted
     * state, and the list is emptied, parent row included. Nothing of the old thread shows until a
     * refresh runs loadComments, which puts the new parent back at row 0.
     */
    public void resetForComment(ArticleComment comment) {
        parentComment = comment;
        updateWriteButton();
        titleView.setText("");
        comments.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * A null comment does nothing. Any other value only triggers a refresh, and the reload always
     * uses parentComment rather than the argument.
     */
    public void finishLoadMore(ArticleComment comment){
        if (comment == null){
            return;
        }
        refreshLayout.beginRefreshing();
    }

    /**
     * Stops both the pull-down and the load-more indicators. loadComments calls it at the end of
     * every result, error or not, and initViews calls it once so the layout starts idle.
     */
    public final void finishRefreshing() {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * Both the root view and the close button route here; the listener is told after the panel is
     * hidden.
     */
    public void hide2() {
        rootView.setVisibility(View.GONE);
        if (listener != null) {
            listener.hide();
        }
    }

    /**
     * Called whenever the layout enters the refreshing state, including the programmatic start in
     * show and finishLoadMore, so those paths also reload through here.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        loadComments();
    }

    /**
     * Returning false tells the layout not to enter load-more, so replies arrive only through the
     * single full reload.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    public void initViews() {
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        commentList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        titleView = (TextView) rootView.findViewById(R.id.comment_list_title);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.bga_refresh);
        final GifRefreshHeader refreshViewHolder = new GifRefreshHeader(activity, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setDelegate(this);
        // Tapping the root view itself, outside any child that handles its own clicks, hides the
        // panel the same way as the close button.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleCommentPanel.this.hide2();
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleCommentPanel.this.hide2();
            }
        });
        adapter = new CommentAdapter();
        // Rows stack vertically in list order, so a row's position equals its index in comments.
        commentList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        commentList.setAdapter(adapter);
        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // These two views must be found before updateWriteButton runs below, since it dereferences
        // both.
        writeCommentLayout = (LinearLayout) rootView.findViewById(R.id.cll_write_comment);
        writeCommentText = (TextView) rootView.findViewById(R.id.cll_write_comment_text);
        updateWriteButton();
        finishRefreshing();
    }

    /**
     * When the parent's deleted flag is 1, the bar is disabled, shows a fixed notice and loses its
     * click listener. Otherwise it is enabled, shows a reply prompt and opens a reply. It runs
     * again on resetForComment and on every row bind, so the bar follows the parent after the
     * delete handler marks it deleted.
     */
    public final void updateWriteButton(){
        if (parentComment.getDeleted() == 1){
            writeCommentLayout.setEnabled(false);
            writeCommentLayout.setClickable(false);
            writeCommentText.setText("删除评论无法回复");
            writeCommentLayout.setOnClickListener(null);
        } else{
            writeCommentLayout.setEnabled(true);
            writeCommentLayout.setClickable(true);
            writeCommentText.setText("回复用户");
            writeCommentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The first argument is null here. The row reply button and the menu
                        // instead pass parentComment first and the row's comment second.
                        listener.onReply(null, parentComment);
                    }
                }
            });

        }
    }

    public boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Fetches the full reply list of parentComment in one request: query runs the network call on
     * the task, and handle applies the result. handle always ends with finishRefreshing, so the
     * indicator stops on error, on empty data and on success alike.
     */
    public final void loadComments() {
        QueryTask<CommentBvos> task = new QueryTask<CommentBvos>() {

            @Override
            public void query(QueryTask.Result result) throws Exception {
                try {
                    // parentComment is read when the task runs, so a refresh started right after
                    // resetForComment loads the new parent's replies.
                    CommentBvos commentBvos = model.getCmtChild(articleId, "0", "0", parentComment.getId());
                    result.result = commentBvos;
                } catch (HttpException e) {
                    // An HttpException becomes the callback's error and is shown as a toast.
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    // A parse failure is only logged and leaves result unset. handle then receives
                    // neither an error nor data, and it just stops refreshing with the rows
                    // unchanged.
                    e.printStackTrace();
                }
            }

        };
        task.setCallback(new QueryTask.QueryCallback<CommentBvos>() {

            @Override
            public void handle(Exception ex, CommentBvos commentBvos, int count) {
                if (ex != null) {
                    ToastUtils2.showError(activity, ex);
                } else {
                    // Missing data or a null item list leaves the current rows as they are.
                    if (commentBvos != null && commentBvos.getItems() != null) {
                        // The paging, winners, likes, total, users and hot lists are copied into
                        // an ArticleComments, but only its converted item list reaches the rows.
                        ArticleComments articleComments = new ArticleComments();
                        articleComments.setNext(commentBvos.getNext());
                        articleComments.setWinners(commentBvos.getWinners());
                        articleComments.setLikes(commentBvos.getLikes());
                        articleComments.setTotal(commentBvos.getTotal());
                        List<ArticleComment> itemList = null;
                        if (commentBvos.getItems() != null) {
                            itemList = ArticleBuilder.transform(commentBvos.getItems());
                        }
                        articleComments.setItems(itemList);
                        articleComments.setUsers(commentBvos.getUsers());
                        List<ArticleComment> hot = null;
                        if (commentBvos.getHot() != null) {
                            hot = ArticleBuilder.transform(commentBvos.getHot());
                        }
                        articleComments.setHot(hot);
                        // The parent is put back first so it stays at row 0. The title counts only
                        // the replies, so 5 fetched replies give a title of 5 over 6 rows.
                        comments.clear();
                        titleView.setText(String.format("%1$s条回复", articleComments.getItems().size()));
                        comments.add(parentComment);
                        comments.addAll(articleComments.getItems());
                        adapter.notifyDataSetChanged();
                        // Runs after the list is rebuilt, so the anchor's row index (reply index
                        // plus one) matches the new rows.
                        scrollToAnchor(articleComments);
                        // The raw reply list is kept on the parent. The delete handler later
                        // removes a reply from it and checks whether it is empty.
                        parentComment.setChildList(commentBvos.getItems());
                    }
                }
                finishRefreshing();
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }

    /**
     * Looks for a fetched reply whose id equals the parent's anchor id as a string, and scrolls to
     * its row; only the first match counts. An anchor of 0 or less skips the search. Example:
     * anchor 42 found at reply index 3 scrolls to row 4. The anchor stays set here, so
     * highlightAnchor can flash that row when it binds.
     */
    public final void scrollToAnchor(ArticleComments articleComments) {
        if (articleComments == null) {
            return;
        }
        if (parentComment.getAnchorId() > 0) {
            for (int i = 0; i < articleComments.getItems().size(); i++) {
                if (TextUtils.equals(articleComments.getItems().get(i).getId(), String.valueOf(parentComment.getAnchorId()))) {
                    // position 0 holds the parent comment
                    commentList.scrollToPosition(i + 1);
                    break;
                }
            }
        }
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Puts the given object into every row whose id matches by nullSafeEquals, so matching is by
     * id rather than identity. set keeps the list size unchanged, which lets it run inside the
     * for-each. A null comment does nothing.
     */
    public void replaceComment(ArticleComment comment) {
        if (comment != null) {
            for (ArticleComment ce : comments) {
                if (StringUtils.nullSafeEquals(comment.getId(), ce.getId())) {
                    comments.set(comments.indexOf(ce), comment);
                }
            }
        }
    }

    /**
     * Flashes the row only when it is the parent's anchor reply. The overlay gets a fixed color
     * and fades its alpha 0 to 1 to 0 over 1000 ms. The anchor is then reset to 0, so later binds
     * and refreshes do not flash it again. Every other row sets the overlay's alpha to 0, so a
     * recycled view does not keep it.
     */
    public final void highlightAnchor(View convertView, ArticleComment comment) {
        View v = convertView.findViewById(R.id.comment_anim_bg);
        if (parentComment.getAnchorId() > 0 && TextUtils.equals(comment.getId(), String.valueOf(parentComment.getAnchorId()))) {
            v.setBackgroundColor(Color.parseColor("#F2FFC2B0"));
            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(v, "alpha", 0, 1, 0);
            scaleAnim.setDuration(1000);
            scaleAnim.start();
            parentComment.setAnchorId(0);
        } else {
            v.setAlpha(0);
        }
    }

    /**
     * Every showing reloads: beginRefreshing makes the layout call
     * onBGARefreshLayoutBeginRefreshing, which runs loadComments.
     */
    public void show() {
        rootView.setVisibility(View.VISIBLE);
        refreshLayout.beginRefreshing();
    }

    /**
     * Single view type: every row, parent included, uses the same layout and a CommentViewHolder.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            ArticleComment comment = comments.get(position);
            // A null entry leaves the recycled view as it last was, without rebinding.
            if (comment == null) {
                return;
            }
            // Rebuilt on every bind so the write bar picks up a parent that the delete handler has
            // just marked deleted, since that handler ends with notifyDataSetChanged.
            updateWriteButton();
            holder.replyTips.setOnClickListener(null);
            // Only row 1, the first reply under the parent, shows the reply tips, and its click
            // listener is cleared on every row.
            holder.replyTips.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            holder.bind(comment);
            // Runs after bind, so the overlay state set here is the last one applied to the
            // recycled view.
            highlightAnchor(holder.itemView, comment);
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View holderView = activity.getLayoutInflater().inflate(R.layout.layout_new_article_detail_comment, parent, false);
            return new CommentViewHolder(holderView);
        }

        @Override
        public int getItemCount() {
            return comments == null ? 0 : comments.size();
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public View replyTips;
        public EmoticonTextView postText;
        public View lineView;
        public GridViewForEmbed imagesGrid;
        /**
         * Gives CommentItemClickListener, CommentMenuCallback and CommentDeleteResultHandler a
         * path back to the owning panel's state.
         */
        public final ArticleCommentPanel panel = ArticleCommentPanel.this;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            replyTips = itemView.findViewById(R.id.reply_tips);
            postText = (EmoticonTextView) itemView.findViewById(R.id.comment_post_text);
            imagesGrid = (GridViewForEmbed) itemView.findViewById(R.id.post_images_grid);
            imagesGrid = (GridViewForEmbed) itemView.findViewById(R.id.post_images_grid);
            ArrayList<String> imageList = new ArrayList<String>();
            lineView = itemView.findViewById(R.id.line_article_item);
        }

        /**
         * Sets every part of the row each time, since a recycled view keeps whatever the previous
         * comment left. A null comment hides the row.
         */
        public void bind(final ArticleComment comment) {
            if (comment == null) {
                rootView.setVisibility(View.GONE);
                return;
            }
            rootView.setVisibility(View.VISIBLE);

            // draw views
            ImageView userProfile = (ImageView) rootView.findViewById(R.id.creatorAvatar);
            TextView userName = (TextView) rootView.findViewById(R.id.creatorName);

            View reply = rootView.findViewById(R.id.image_reply);
            TextView content = (TextView) rootView.findViewById(R.id.comment_post_text);

            TextView tvPostTime = (TextView) rootView.findViewById(R.id.tv_post_time); //时间
            TextView tvUserLevel = (TextView) rootView.findViewById(R.id.owner_user_level); //用户等级
            TextView tvCreatorFlag = (TextView) rootView.findViewById(R.id.creatorFlag);
            LinearLayout llCommentReply = (LinearLayout) rootView.findViewById(R.id.ll_fp_reply);
            LinearLayout llCommentLike = (LinearLayout) rootView.findViewById(R.id.ll_fp_like);
            final ImageView ivCommentLike = (ImageView) rootView.findViewById(R.id.iv_fp_like);
            final TextView tvCommentLike = (TextView) rootView.findViewById(R.id.tv_fp_like);

            // Deleted comments hide the reply icon, and further down their row click menu is
            // removed as well.
            if (comment.getDeleted() == 1){
                reply.setVisibility(View.GONE);
            } else{
                reply.setVisibility(View.VISIBLE);
            }
            tvCreatorFlag.setVisibility(View.GONE);
            UserInfo user = comment.getUser();
            // With no user object, one is built from the comment's flat name and avatar fields and
            // stored back on the comment. Later binds and the menu's delete check then find a
            // user.
            if (user == null) {
                user = new UserInfo();
                user.setName(comment.getUserName());
                user.setAvatar(comment.getUserImageId());
                comment.setUser(user);
            }
            ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(user.getAvatar()), userProfile);

            final UserInfo finalUser = user;
            userProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A profile tap first logs the view with the comment id and user id, then
                    // opens that user's home.
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.COMMENT, UserActionLogger.PositionType.EMPTY, comment.getId(), UserActionLogger.ViewType.PROFILE, UserActionLogger.ClickType.EMPTY, finalUser.getUserId(), "");
                    PersonalHomeIntents.openUserHome(activity, finalUser.getUserId(), finalUser.getAvatar(), finalUser.getName(), false, new UserProfileParams(finalUser.getUserId()));
                }
            });
            tvUserLevel.setVisibility(View.GONE);
            StringUtils.hasText(user.getRoleTitle());
            StringBuilder s = new StringBuilder();
            // The two-name form is used only for a reply row that quotes someone by name and whose
            // parentCommentId differs from the thread parent's id. It shows the author, then the
            // quoted name, each wrapped in a font tag for Html.fromHtml. The parent row and direct
            // replies show the plain author name.
            if (parentComment != comment && comment.getQuote() != null && !TextUtils.equals(comment.getParentCommentId(), parentComment.getId()) && !TextUtils.isEmpty(comment.getQuote().getName())) {
                s.append("<font color=\"#459DFF\">");
                s.append(TextUtils.isEmpty(user.getName()) ? "" : user.getName());
                s.append("</font>");
                s.append(" 回复 ");
                s.append("<font color=\"#459DFF\">");
                s.append(comment.getQuote().getName());
                s.append("</font>");
            } else {
                s.append(TextUtils.isEmpty(user.getName()) ? "" : user.getName());
            }
            userName.setText(Html.fromHtml(s.toString()));
            content.setText(TextUtils.isEmpty(comment.getText()) ? "" : comment.getText());
            long time = comment.getCreateTime();
            // A create time of 0 or less shows no time.
            tvPostTime.setText(time > 0 ? DateUtils.formatRelativeTime(time) : "");
            // The row's reply button passes the thread parent first and this row's comment second.
            llCommentReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReply(parentComment, comment);
                    }
                }
            });
            // Deleted comments get no row click, so the options menu cannot open on them.
            if (comment.getDeleted() == 1){
                rootView.setOnClickListener(null);
            } else{
                rootView.setOnClickListener(new CommentItemClickListener(this, comment, llCommentLike, ivCommentLike));
            }

            // Liked 0 shows the unselected icon with one text color; any other value shows the
            // selected icon with another. The like click later reads the icon's selected state to
            // choose like or cancel.
            if (comment.getLiked() == 0) {
                ivCommentLike.setSelected(false);
                ivCommentLike.setBackgroundResource(R.drawable.icon_article_detail_cancle_zan);
                tvCommentLike.setTextColor(Color.parseColor("#999999"));
            } else {
                ivCommentLike.setSelected(true);
                ivCommentLike.setBackgroundResource(R.drawable.icon_article_detail_zan);
                tvCommentLike.setTextColor(Color.parseColor("#333333"));
            }
            // A count of 0 or less shows the placeholder string instead of a number.
            if (comment.getLikes() > 0) {
                tvCommentLike.setText(StringUtils.formatCount(comment.getLikes()));
            } else {
                tvCommentLike.setText(R.string.like_with_num);
            }
            llCommentLike.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button stays disabled until LikeResultHandler re-enables it, so a second
                    // tap cannot send another request while one is pending. If the activity is
                    // finishing when the result arrives, the button stays disabled.
                    llCommentLike.setEnabled(false);
                    llCommentLike.setClickable(false);
                    // 0 likes the comment, 1 cancels the like
                    boolean cancle = ivCommentLike.isSelected();
                    new OrderTasks(ZhiyueApplication.getInstance().getZhiyueModel())
                            .likeCommentWithType(comment.getId(), cancle ? 1 : 0,
                                    referrer, new LikeResultHandler(comment, llCommentLike, cancle ? 1 : 0));
                }
            });

            // Type 0 is text with optional images. Type 1 hides the images, and it also hides the
            // text on SDK 12 and above or shows a version notice below that. Any other type hides
            // the whole row.
            switch (comment.getType()) {
                case 0:
                    if (StringUtils.hasText(comment.getText())) {
                        postText.setText(comment.getText(), comment.getAtUsers(), false);
                        postText.setVisibility(View.VISIBLE);
                    } else {
                        postText.setVisibility(View.GONE);
                    }

                    // With images turned off in the app, no image container or grid shows for a
                    // type 0 comment.
                    if (((ZhiyueApplication) activity.getApplication()).isImageEnabled()) {
                        String[] images = comment.getImages();
                        if (images != null && images.length > 0) {
                            // A deleted comment that still has images gets its container hidden
                            // instead of bound.
                            if (comment.getDeleted() == 1){
                                if (rootView.findViewById(R.id.root_img_comment) != null){
                                    rootView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                                }
                            } else{
                                if (rootView.findViewById(R.id.root_img_comment) != null){
                                    rootView.findViewById(R.id.root_img_comment).setVisibility(View.VISIBLE);
                                }
                                bindImages(activity, images);
                            }
                        } else if (comment != null && comment.getVideo() != null && !TextUtils.isEmpty(comment.getVideo().getImage()) && !TextUtils.isEmpty(comment.getVideo().getMp4())) {
                            imagesGrid.setVisibility(View.GONE);
                            if (rootView.findViewById(R.id.root_img_comment) != null){
                                rootView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                            }
                        } else {
                            imagesGrid.setVisibility(View.GONE);
                            if (rootView.findViewById(R.id.root_img_comment) != null){
                                rootView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                            }
                        }
                    } else {
                        imagesGrid.setVisibility(View.GONE);
                        if (rootView.findViewById(R.id.root_img_comment) != null){
                            rootView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:
                    imagesGrid.setVisibility(View.GONE);

                    if (rootView.findViewById(R.id.root_img_comment) != null){
                        rootView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                    }
                    if (DeviceInfo.getSdkVersion() >= 12) {
                        postText.setVisibility(View.GONE);
                    } else {
                        postText.setVisibility(View.VISIBLE);
                        postText.setText(R.string.voice_view_system_version_too_low);
                    }
                    break;
                default:
                    // This GONE does not carry over to a later comment in a recycled view, because
                    // bind sets VISIBLE at its start.
                    rootView.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Fills the image container and also sets the container's own size, always with a 52 dp
         * left margin. One image is sized from numbers in its name; several are laid out as a grid
         * of 75 dp cells. The container is cleared first, so a rebound row does not stack old
         * images.
         */
        public void bindImages(final Context context, final String[] images) {
            FrameLayout imgContainer = (FrameLayout) rootView.findViewById(R.id.root_img_comment);
            imgContainer.removeAllViews();
            int dp = 0;
            int single_img_margin = 140;
            int muti_img_margin = 75;
            // Any count other than exactly one, including more than nine, goes to the grid branch.
            if (images != null && images.length > 0 && images.length == 1) {
                imgContainer.removeAllViews();
                RoundImageView iv = new RoundImageView(context);
                // A name with no dot adds nothing, so the container stays empty.
                if (images[0].contains(".")) {
                    // the 2nd and 3rd dot-separated parts of the name hold the image width and height
                    String[] strings = images[0].split("\\.");
                    // Fewer than four parts returns with the container empty. With four or more
                    // parts, such as "a.800.600.jpg", parts 1 and 2 are parsed, and a non-numeric
                    // part throws NumberFormatException from Integer.valueOf.
                    if (strings == null || strings.length <= 0 || strings.length <= 3) {
                        return;
                    }
                    int imgWidth = Integer.valueOf(strings[1]);
                    int imgHeight = Integer.valueOf(strings[2]);
                    double rate = (double) imgWidth / (double) imgHeight;
                    LinearLayout.LayoutParams llparams;
                    // Landscape and wider than 376: the image is fixed at 188 dp wide with height
                    // (int)(376 / rate) / 2. Example: 800 x 600 gives rate 1.333, 376 / 1.333 =
                    // 282, so the height is 141 dp.
                    if (imgWidth > imgHeight) {
                        single_img_margin = 376;
                        if (imgWidth > 376) {
                            dp = 188;
                            int width = (int) ((int) (dp) / 1);
                            int height = (int) (((int)  (single_img_margin / rate)) / 2);
                            int w = DensityUtils.dp2px(context, dp);
                            int h = DensityUtils.dp2px(context, height);
                            iv.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                            llparams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, width), DensityUtils.dp2px(context, height));
                            llparams.setMargins(DensityUtils.dp2px(context, 52.0f), 0, 0, 0);
                            imgContainer.setLayoutParams(llparams);
                        } else {
                            int width = (int) (imgWidth / 2);
                            int height = (int) (imgHeight / 2);
                            int w = DensityUtils.dp2px(context, width);
                            int h = DensityUtils.dp2px(context, height);
                            iv.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                            llparams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, width), DensityUtils.dp2px(context, height));
                            llparams.setMargins(DensityUtils.dp2px(context, 52.0f), 0, 0, 0);
                            imgContainer.setLayoutParams(llparams);
                        }
                    } else if (imgHeight > imgWidth) {
                        if (imgHeight > 376) {
                            if (imgWidth > 280){
                                imgWidth = 280;
                            }
                            int width = (int) (imgWidth / 2);
                            int width2 = (int) (imgWidth / 2);
                            int height = 188;
                            int w = DensityUtils.dp2px(context, width);
                            int h = DensityUtils.dp2px(context, height);
                            iv.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                            llparams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, width2), DensityUtils.dp2px(context, height));
                            llparams.setMargins(DensityUtils.dp2px(context, 52.0f), 0, 0, 0);
                            imgContainer.setLayoutParams(llparams);
                        } else if (imgWidth > 280) {
                            dp = 140;
                            int width = (int) (dp);
                            int height = (int) (imgHeight / 2);
                            int w = DensityUtils.dp2px(context, width);
                            int h = DensityUtils.dp2px(context, height);
                            iv.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                            llparams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, width), DensityUtils.dp2px(context, height));
                            llparams.setMargins(DensityUtils.dp2px(context, 52.0f), 0, 0, 0);
                            imgContainer.setLayoutParams(llparams);
                        } else {
                            int width = (int) (imgWidth / 2);
                            int height = (int) (imgHeight / 2);
                            int w = DensityUtils.dp2px(context, width);
                            int h = DensityUtils.dp2px(context, height);
                            iv.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                            llparams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, width), DensityUtils.dp2px(context, height));
                            llparams.setMargins(DensityUtils.dp2px(context, 52.0f), 0, 0, 0);
                            imgContainer.setLayoutParams(llparams);
                        }
                    } else {
                        if (imgWidth > 280) {
                            dp = 140;
                            int width = (int) (dp);
                            int height = (int) (dp);
                            int w = DensityUtils.dp2px(context, width);
                            int h = DensityUtils.dp2px(context, height);
                            iv.setLayoutParams(new FrameLayout.LayoutParams(w,h));
                            llparams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,width), DensityUtils.dp2px(context,height));
                            llparams.setMargins(DensityUtils.dp2px(context, 52.0f), 0, 0, 0);
                            imgContainer.setLayoutParams(llparams);
                        } else {
                            int width = (int) (imgWidth / 2);
                            int height = (int) (imgHeight / 2);
                            int w = DensityUtils.dp2px(context, width);
                            int h = DensityUtils.dp2px(context, height);
                            iv.setLayoutParams(new FrameLayout.LayoutParams(w,h));
                            llparams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,width), DensityUtils.dp2px(context,height));
                            llparams.setMargins(DensityUtils.dp2px(context, 52.0f), 0, 0, 0);
                            imgContainer.setLayoutParams(llparams);
                        }
                    }
                    // Styling and loading are shared by all the size cases, and the image and its
                    // container always end up the same size.
                    iv.setType(1);
                    iv.setBorderRadius(0);
                    iv.setBackgroundResource(R.color.bg_gray2);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(images[0]), iv);
                    imgContainer.addView(iv);
                    // Tapping opens the viewer at index 0 with a single URL resized to the screen
                    // width.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> urls = new ArrayList<String>();
                            urls.add(ApiUrls.resolveResizedImageUrl(images[0], ZhiyueApplication.getInstance().getDeviceInfo().getDisplayMetrics().widthPixels, 0));
                            ImgViewerActivityFactory.start(context, urls, 0, null, null, null, false);

                        }
                    });
                }
                return;
            } else {
                imgContainer.removeAllViews();
                // Side of each square grid cell in pixels; cells are spaced one extra dp apart.
                final int w = DensityUtils.dp2px(context, muti_img_margin);
                int i = 0;
                final List<String> urls = new ArrayList<String>();
                for (String k : images) {
                    // Images beyond the ninth get no thumbnail but still go into urls, so the
                    // viewer can page through all of them. The viewer opens at the tapped image.
                    if (i >= 9) {
                        urls.add(ApiUrls.resolveResizedImageUrl(k, screenWidth, 0));
                    } else {
                        urls.add(ApiUrls.resolveResizedImageUrl(k, screenWidth, 0));
                        RoundImageView iv = new RoundImageView(context);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, w);

                        // Exactly four images form a 2 x 2 grid. Indexes 2 and 3 use two columns,
                        // and for indexes 0 and 1 the three-column formula gives the same offsets.
                        // Example: index 3 sits one cell right and one cell down.
                        if (images.length == 4 && i == 2) {
                            layoutParams.setMargins((w + DensityUtils.dp2px(context, 1)) * (i % 2),
                                    (w + DensityUtils.dp2px(context, 1)) * (i / 2), 0, 0);
                        } else if (images.length == 4 && i == 3) {
                            layoutParams.setMargins((w + DensityUtils.dp2px(context, 1)) * (i % 2),
                                    (w + DensityUtils.dp2px(context, 1)) * (i / 2), 0, 0);
                        } else {
                            // Other counts use three columns, so index 5 sits in column 2, row 1.
                            layoutParams.setMargins((w + DensityUtils.dp2px(context, 1)) * (i % 3),
                                    (w + DensityUtils.dp2px(context, 1)) * (i / 3), 0, 0);
                        }
                        iv.setLayoutParams(layoutParams);
                        iv.setType(1);
                        iv.setBorderRadius(0);
                        iv.setBackgroundResource(R.color.bg_gray2);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader2.getInstance().displayImageListener(iv, k, w, w, null);
                        imgContainer.addView(iv);
                        // The index tag equals this image's position in urls, because both advance
                        // together for the first nine images.
                        iv.setTag(R.id.image_delete, i);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImgViewerActivityFactory
                                        .start(activity, urls, (Integer) v.getTag(R.id.image_delete), null, null, null, false);

                            }
                        });
                        i++;
                    }
                }
                // i counts the thumbnails shown, at most nine. Four thumbnails give a container
                // two cells wide and two rows high.
                if (i == 4) {
                    int content_w = w * 2;
                    int last = 0;
                    if (i % 3 == 0) {
                        last = i / 3;
                    } else {
                        last = i / 3 + 1;
                    }
                    LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(content_w,
                            (w + DensityUtils.dp2px(context, 1)) * last);
                    llparams.setMargins(DensityUtils.dp2px(context, 52), 0, 0, 0);
                    imgContainer.setLayoutParams(llparams);

                } else {
                    // Other counts use the wrapped content width and ceil(i / 3) rows. For
                    // example, 7 images give 3 rows, and 12 images, capped at 9 thumbnails, also
                    // give 3.
                    int last = 0;
                    if (i % 3 == 0) {
                        last = i / 3;
                    } else {
                        last = i / 3 + 1;
                    }
                    LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, (w + DensityUtils.dp2px(context, 1)) * last);
                    llparams.setMargins(DensityUtils.dp2px(context, 52), 0, 0, 0);
                    imgContainer.setLayoutParams(llparams);
                }
            }
        }
    }

    /**
     * Applies the result of a like or cancel request for one comment. It updates both the model
     * and the row whose like layout it was given, then re-enables that layout.
     */
    public class LikeResultHandler implements QueryTask.QueryCallback<LikeCommentMeta> {

        public int action;
        public LinearLayout layout;
        public ImageView iv;
        public TextView tv;
        public ArticleComment comment;

        public LikeResultHandler(ArticleComment comment, LinearLayout layout, int action) {
            super();
            this.comment = comment;
            this.layout = layout;
            this.action = action;
            // The icon and count text are looked up inside the given like layout, so they must be
            // its descendants in the row layout.
            iv = (ImageView) layout.findViewById(R.id.iv_fp_like);
            tv = (TextView) layout.findViewById(R.id.tv_fp_like);

        }

        @Override
        public void handle(Exception ex, LikeCommentMeta meta, int count) {
            // A finishing activity drops the result without re-enabling the button.
            if (activity.isFinishing()) {
                return;
            }
            // A failure or a missing result shows a failure toast and re-enables the button,
            // leaving the comment unchanged.
            if (ex != null || meta == null) {
                ToastUtils2.showCenteredText(activity, "操作失败");
                layout.setEnabled(true);
                layout.setClickable(true);
                return;
            }
            // Code 0 is success and applies the action chosen when the request was sent; any other
            // code only shows the result's message.
            switch (meta.getCode()) {
                case 0:
                    if (action == 0) {
                        applyLike(comment);
                        // The comment was already changed in place, so replaceComment only matters
                        // when the list holds another object with the same id. The listener then
                        // hears of the change.
                        replaceComment(comment);
                        if (listener != null) {
                            listener.onCommentChanged(comment);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (action == 1) {
                        applyUnlike(comment);
                        replaceComment(comment);
                        if (listener != null) {
                            listener.onCommentChanged(comment);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case -1:
                    ToastUtils2.showCenteredText(activity, meta.getMessage());
                    break;
                default:
                    ToastUtils2.showCenteredText(activity, meta.getMessage());
            }
            // Runs after every code, so the button comes back both on success and on a refused
            // request.
            layout.setEnabled(true);
            layout.setClickable(true);
        }

        @Override
        public void onBegin() {
        }

        /**
         * Adds one to the model's current count and marks the comment liked, so 4 likes become 5.
         * The row updates at once, and notifyDataSetChanged then rebinds it from the model.
         */
        public final void applyLike(ArticleComment comment) {
            int likes = comment.getLikes();
            comment.setLiked(1);
            comment.setLikes(likes + 1);
            iv.setBackgroundResource(R.drawable.icon_article_detail_zan);
            tv.setTextColor(Color.parseColor("#333333"));
            iv.setSelected(true);
            tv.setText(StringUtils.formatCount(likes + 1));
            ToastUtils2.showCenteredText(activity, "点赞成功");

            adapter.notifyDataSetChanged();
        }

        /**
         * Takes one off the model's count and marks the comment not liked. A result below 1 shows
         * the placeholder text, so 1 like becomes 0 and shows the placeholder.
         */
        public final void applyUnlike(ArticleComment comment) {
            int likes = comment.getLikes();
            comment.setLiked(0);
            comment.setLikes(likes - 1);
            iv.setSelected(false);
            iv.setBackgroundResource(R.drawable.icon_article_detail_cancle_zan);
            tv.setTextColor(Color.parseColor("#999999"));
            if (likes - 1 < 1) {
                tv.setText(activity.getString(R.string.like_with_num));
            } else {
                tv.setText(StringUtils.formatCount(likes - 1));
            }
            ToastUtils2.showCenteredText(activity, "已取消点赞");
            adapter.notifyDataSetChanged();
        }
    }

    public interface CommentActionListener {

        /**
         * parentComment is null when the reply comes from the write bar. It is the thread parent
         * when the reply comes from a row button or the menu.
         */
        void onReply(ArticleComment parentComment, ArticleComment comment);

        void onCommentChanged(ArticleComment comment);

        /**
         * CommentDeleteResultHandler calls this with the thread parent. It passes (false, true)
         * after a reply is deleted, and (false, false) after the parent is deleted while it still
         * has stored replies. It passes (true, false) after the parent is deleted with no stored
         * replies.
         */
        void delete(ArticleComment comment, boolean isDelLast, boolean isDelChild);

        void hide();

    }
}
