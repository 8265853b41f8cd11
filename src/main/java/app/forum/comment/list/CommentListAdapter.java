/*
 * Binds article comments to list rows, each row filled in by a CommentHolder. An optional header
 * takes the first row, and with a header an empty list shows a loading or empty hint row. Each
 * holder shows a comment's author, text, images, video, like and reply controls and up to two
 * reply previews. Row taps open CommentClickListener's menu. Likes, from the row or the menu, log
 * an event through shared beans and send a request through OrderTasks; LikeCallback then updates
 * the comment and redraws. A comment id held in startTime is highlighted or opened once when its
 * row binds, and dropped with a toast when new data lacks it.
 */
package app.forum.comment.list;

import app.task.QueryTask;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentQuoteBvo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextView;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.MentionTextView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.google.gson.Gson;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.article.creator.CreatorCardHolder;
import app.event.CommentEvent;
import app.filter.ImageLoader2;
import app.forum.comment.RefreshCallback;
import app.forum.comment.ReplyCallback;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.task.UserActionLogger;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.voice.VoicePlayerManager;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * comments, headerVisible, footerVisible, startTime, endTime, authorId, displayMode, commentFilter
 * and the loadMore, action and like listeners are inherited from CommentListAdapter2 rather than
 * declared here.
 */
public class CommentListAdapter extends CommentListAdapter2 {

    /**
     * Used for inflating rows, resources, toasts and starting other screens; LikeCallback also
     * checks it is not finishing before touching views.
     */
    public final Activity activity;
    public View headerView;
    public ReplyCallback actionListener2;
    /**
     * Supplies the signed-in user id that turns report into delete, and the model handed to
     * CommentDeleter.
     */
    public ZhiyueModel model;
    public float density;
    public int gridColumns = 2;
    public int imageSize = 0;
    public int contentWidth;
    public RefreshCallback refreshListener;
    public UserInfo userInfo;
    public boolean likeEnabled;
    public String articleId;
    /**
     * Overwritten by every bind with the bound comment's author name, so it holds the name from
     * the most recently bound row only.
     */
    public String userName;
    /**
     * 0 hides the picture and padding of the empty hint; the shorter constructor passes 1.
     */
    public int emptyMode;
    /**
     * Pixel width used to request resized copies of grid images for the full-screen viewer.
     */
    public int screenWidth = ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels;
    /**
     * These three logging beans are shared by all rows; initBeans must run before they are filled
     * for each like event.
     */
    public EiDataBean eiData;
    public EventInfoBean eventInfo;
    public EiSTBean eiSt;

    /**
     * Swaps in new bean instances so a like or unlike event never carries fields set by an earlier
     * one. The row like handler and CommentMenuListener both call it right before filling the
     * beans.
     */
    public final void initBeans() {
        eiData = null;
        eiData = new EiDataBean();
        EiSourceBean eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
        eiSt = null;
        eiSt = new EiSTBean();
    }

    /**
     * Delegates with emptyMode 1, which keeps the picture in the empty hint.
     */
    public CommentListAdapter(final Activity activity, final View headerView, UserInfo userInfo, VoicePlayerManager mgr, final List<ArticleComment> listPost, final ReplyCallback replyCallback,
                              RefreshCallback refreshCallback, final boolean likeEnabled, String articleId, final boolean editable) {
        this(activity, headerView, userInfo, mgr, listPost, replyCallback, refreshCallback, likeEnabled, articleId, editable, 1);
    }

    public CommentListAdapter(final Activity activity, final View headerView, UserInfo userInfo, VoicePlayerManager mgr, final List<ArticleComment> listPost, final ReplyCallback replyCallback,
                              RefreshCallback refreshCallback, final boolean likeEnabled, String articleId, final boolean editable,
                              final int emptyMode) {
        this.activity = activity;
        this.headerView = headerView;
        this.loadMoreListener = loadMoreListener;
        // The caller's list object itself is kept, so bindComments and DeleteCommentCallback
        // change the caller's list in place.
        comments = listPost;
        this.actionListener2 = replyCallback;
        this.refreshListener = refreshCallback;
        this.userInfo = userInfo;
        this.likeEnabled = likeEnabled;
        this.articleId = articleId;
        this.emptyMode = emptyMode;
        // The model comes from the application object, so the activity's application must be a
        // ZhiyueApplication or this cast throws.
        this.model = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
        density = activity.getResources().getDisplayMetrics().density;
        float widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        // Width left after 56dp and 153dp of other content; on a 1080px screen at density 3 this
        // is 1080 − 168 − 459 = 453px.
        contentWidth = (int) (widthPixels - density * 56 - density * 153);
        int imgViewWidth = contentWidth * 124 / 166;
        float padding = DensityUtils.dp2px(activity, 8);
        float margin = DensityUtils.dp2px(activity, 12);
        // Side of each square cell in ImageGridAdapter: screen width less 56dp, 69dp and 8dp per
        // grid column, divided by 3. With 2 columns on a 1080px, density-3 screen: (1080 − 168 −
        // 207 − 48) / 3 = 219px.
        imageSize = (int) ((widthPixels - 56 * density - 69 * density - gridColumns * 8 * density) / 3);

    }

    @Override
    public int getCount() {
        // With a header, an empty list still yields two rows, the header and a hint row, so
        // loading or an empty message can show. Without a header an empty list yields no rows and
        // no hint. A header with 5 comments gives 6 rows.
        if (headerView != null) {
            if (comments.size() == 0) {
                return 2 + comments.size(); // 有header和小加载/空
            } else {
                return 1 + comments.size(); // 有header的内容
            }
        } else {
            return comments.size(); // 无header的内容
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object; data is read straight from comments.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Wrapper holding headerView; a new one is built every time row 0 is bound.
     */
    public LinearLayout headerContainer = null;

    public LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
            android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // header
        if (position == 0 && headerView != null) {
            // headerView must first leave the previous wrapper, since an Android view can have
            // only one parent and adding it again would throw.
            if (headerContainer != null)
                headerContainer.removeAllViews();
            headerContainer = null;
            headerContainer = new LinearLayout(activity);
            headerContainer.addView(headerView, headerParams);
            return headerContainer;
        }

        // list item
        if (headerView != null)
            position = position - 1;

        // hint item
        if (comments.size() == 0) {
            // bindComments clears headerVisible, so the hint row shows the loading layout only
            // until data has been bound once, then the empty layout.
            if (headerVisible) {
                return activity.getLayoutInflater().inflate(R.layout.forum_post_loading, null);
            } else {
                View view = activity.getLayoutInflater().inflate(R.layout.forum_post_none, null);
                // emptyMode 0 hides the picture and strips the hint's padding for a compact empty
                // row.
                if (emptyMode == 0) {
                    view.findViewById(R.id.fpn_iv_none)
                            .setVisibility(View.GONE);
                    LinearLayout _ll = (LinearLayout) view
                            .findViewById(R.id.fpn_ll_forum_post_none);
                    _ll.setPadding(0, 0, 0, 0);
                }
                return view;
            }
        }

        // common item
        View view = convertView;
        // Only views tagged with a CommentHolder are reused; anything else, such as the tagless
        // header wrapper built above, is replaced by a freshly inflated comment view.
        if ((view == null || view.getTag() == null
                || !(view.getTag() instanceof CommentHolder))) {
            view = createCommentView(comments.get(position));
        }
        final ArticleComment comment = comments.get(position);
        final CommentHolder holder = (CommentHolder) view.getTag();
        // bind must reset every part of the row, listeners included, because a recycled view may
        // have shown a different comment before.
        holder.bind(comment, position);

        // Only reports a touch-down to loadMoreListener; returning false lets the row's click
        // handling still run.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (loadMoreListener != null) {
                            loadMoreListener.onTouchDown();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Runs on every bind so a recycled row's highlight is cleared when it is not the target.
        highlightComment(view, comment);

        return view;
    }

    /**
     * 检查即将跳转的定位评论是否被删除
     */
    public final void checkCommentDeleted() {
        // startTime holds the id of a comment to locate, compared as a string, and 0 when none. If
        // the freshly bound list lacks that id, the user is told it was deleted and the target is
        // dropped, so highlightComment will not look for it.
        if (startTime > 0) {
            boolean isDeleted = true;
            for (int i = 0; i < comments.size(); i++) {
                if (TextUtils.equals(comments.get(i).getId(), String.valueOf(startTime))) {
                    isDeleted = false;
                    break;
                }
            }
            if (isDeleted) {
                ToastUtils2.showCenteredText(activity, "该评论已删除");
                startTime = 0l;
            }
        }
    }


    /**
     * 刷新列表
     *
     * @param list
     */
    @Override
    public void bindComments(List<ArticleComment> list) {
        // Clearing headerVisible switches the empty-list hint from loading to empty from now on.
        headerVisible = false;
        // The list is refilled in place; when comments is null nothing happens, not even a redraw.
        if (comments != null) {
            comments.clear();
            if (list != null) {
                comments.addAll(list);
            } else {
                comments.addAll(new ArrayList<ArticleComment>());
            }
            // The check runs after the refill so it sees the new comments, and before
            // notifyDataSetChanged so a dropped target is not highlighted.
            checkCommentDeleted();
            notifyDataSetChanged();
        }
    }

    /**
     * Grid adapter used when a row puts its images into imagesGrid instead of the frame laid out
     * by bindImages.
     */
    public class ImageGridAdapter extends BaseAdapter {

        public String[] imageUrls;
        public List<String> previewList;

        public ImageGridAdapter(String[] imageUrls,
                                List<String> previewList) {
            this.imageUrls = imageUrls;
            this.previewList = previewList;
        }

        @Override
        public int getCount() {
            // Shows at most 9 cells: 12 URLs give 9, while null or an empty array give 0.
            return imageUrls != null && imageUrls.length > 0 ? (imageUrls.length <= 9 ? imageUrls.length
                    : 9)
                    : 0;
        }

        @Override
        public Object getItem(int position) {
            return imageUrls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new ImageView is built on every call; convertView is not reused.
            String imageUrl = imageUrls[position];
            ImageView imageView = createImageView(imageUrl);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer on the whole previewList at this cell's index, so
                    // previewList must hold the same images in the same order as imageUrls.
                    ImgViewerActivityFactory.start(activity,
                            previewList, position, null, null, null, false);
                }
            });
            return imageView;
        }

    }

    /**
     * Builds a center-cropped square cell of imageSize pixels. It is made non-focusable so it does
     * not take focus inside the list row. The image is loaded with a fixed 300×300 request size.
     */
    public final ImageView createImageView(String image) {

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                imageSize, imageSize);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setFocusable(false);
        ImageLoader2.getInstance().displayImageFixedSize(imageView, image, 300, 300);
        return imageView;
    }

    /**
     * Per-row view cache stored as the row view's tag by createCommentView; getView reuses it for
     * recycled rows and calls bind with the current comment.
     */
    public class CommentHolder {

        public View itemView;
        public EmoticonTextView contentText;
        public UserInfoHolder userHeader;
        public CreatorCardHolder userProfileHelper;
        public GridViewForEmbed imagesGrid;
        public View replyView;
        public ImageView replyIcon;
        public LinearLayout replyLayout;
        public TextView likeText;
        public ImageView likeIcon;
        public LinearLayout likeLayout;
        public View divider;
        public ArticleComment comment;
        public LinearLayout commentListLayout;
        public LinearLayout commentContainer;
        public TextView commentMoreText;
        public ImageView commentMoreIcon;

        /**
         * Looks up the fixed child views once so bind can update them directly; root_img_comment
         * and the video views are looked up again at bind time and null-checked there, since the
         * layout may lack them.
         */
        public CommentHolder(View itemView, ArticleComment comment) {
            super();
            this.itemView = itemView;
            this.comment = comment;
            this.contentText = (EmoticonTextView) itemView
                    .findViewById(R.id.comment_post_text);
            this.imagesGrid = (GridViewForEmbed) itemView
                    .findViewById(R.id.post_images_grid);
            replyView = itemView.findViewById(R.id.tv_fp_reply);
            replyIcon = (ImageView) itemView.findViewById(R.id.iv_fp_reply);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.ll_fp_reply);
            likeText = (TextView) itemView.findViewById(R.id.tv_fp_like);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_fp_like);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_fp_like);
            new ArrayList<>();
            this.divider = (View) itemView.findViewById(R.id.line_article_item);

            this.commentListLayout = (LinearLayout) itemView.findViewById(R.id.lin_comment_list);
            this.commentContainer = (LinearLayout) itemView.findViewById(R.id.lin_comment_container);
            this.commentMoreText = (TextView) itemView.findViewById(R.id.text_comment_more);
            this.commentMoreIcon = (ImageView) itemView.findViewById(R.id.img_icon3);
            userHeader = new UserInfoHolder(itemView);
        }

        /**
         * Each branch below sets visibility and listeners in both directions, because the row may
         * be recycled from a comment in a different state.
         */
        public void bind(final ArticleComment comment, int position) {
            // A null comment collapses the row and skips all other binding.
            if (comment == null) {
                itemView.setVisibility(View.GONE);
                return;
            }

            final UserInfo user = comment.getUser();

            if (user != null) {
                if (userHeader != null) {
                    AppLogger.logVerbose("ForumPostAdapter-->deliberateImage11:", comment.getDeliberateImage());
                    // A create time of 0 or less shows the text 0 instead of a relative time.
                    userHeader.bindUser(activity, comment.getCreater(), articleId
                            , comment.getCreateTime() > 0 ? DateUtils.formatRelativeTime(comment.getCreateTime()) : "0"
                            , user, displayMode, comment.getDeliberateImage(), comment.getDeleted());
                    // Updates the adapter-wide userName, so it always reflects the last bound row.
                    userName = user.getName();
                }

                // Both the name area and the avatar area open the author's home page, with
                // authorId set on the profile params.
                itemView.findViewById(R.id.user_info_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileParams params = new UserProfileParams(comment.getCreater());
                        params.setAuthorId(authorId);
                        PersonalHomeIntents.openUserHome(activity, comment.getCreater(), comment.getUserImageId(), comment.getUserName(), false, params);
                    }
                });

                itemView.findViewById(R.id.layout_avatar_and_comment_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileParams params = new UserProfileParams(comment.getCreater());
                        params.setAuthorId(authorId);
                        PersonalHomeIntents.openUserHome(activity, comment.getCreater(), comment.getUserImageId(), comment.getUserName(), false, params);
                    }
                });
            } else {
                // Without a user object the listeners are cleared, so a recycled row cannot open
                // the previous author's page.
                itemView.findViewById(R.id.user_info_layout).setOnClickListener(null);
                itemView.findViewById(R.id.layout_avatar_and_comment_no).setOnClickListener(null);
                // Builds a UserInfo from the name and avatar id stored on the comment itself so
                // the header can still be filled.
                UserInfo author = new UserInfo();
                author.setName(comment.getUserName());
                author.setAvatar(comment.getUserImageId());
                userName = author.getName();
                if (userHeader != null) {
                    AppLogger.logVerbose("ForumPostAdapter-->deliberateImage22:", comment.getDeliberateImage());
                    // Unlike the branch above, the create time here is formatted even when it is 0
                    // or less.
                    userHeader.bindUser(activity, comment.getCreater(), articleId, DateUtils.formatRelativeTime(comment.getCreateTime()), author, displayMode, comment.getDeliberateImage(), comment.getDeleted());
                }
            }

            // footerVisible gates both action buttons; deleted comments hide them even when it is
            // set.
            if (footerVisible) {
                if (comment.getDeleted() != 1) {
                    replyLayout.setVisibility(View.VISIBLE);
                    likeLayout.setVisibility(View.VISIBLE);
                } else {
                    // 该评论被删除，屏蔽点击
                    replyLayout.setVisibility(View.GONE);
                    likeLayout.setVisibility(View.GONE);
                }
            } else {
                replyLayout.setVisibility(View.GONE);
                likeLayout.setVisibility(View.GONE);
            }
            // The listener is set even while the layout is hidden, and acts only when a
            // ReplyCallback was supplied.
            replyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (actionListener2 != null) {
                        // The previous sticky CommentEvent is removed before a new one is posted,
                        // so a subscriber registering later receives only this one.
                        EventBus.getDefault().removeStickyEvent(CommentEvent.class);
                        EventBus.getDefault().postSticky(new CommentEvent(66, "", "", "", ""));
                        actionListener2.onReply(comment.getId(), comment.getUserName());
                    }
                }
            });
            if (comment != null) {
                // likeIcon's selected state mirrors comment.getLiked() here, and it is what the
                // click handler reads to choose like or unlike.
                if (likeEnabled) {
                    if (comment.getLiked() == 0) {
                        likeIcon.setSelected(false);
                        likeIcon.setBackgroundResource(R.drawable.icon_article_detail_cancle_zan);
                        likeText.setTextColor(Color.parseColor("#999999"));
                    } else {
                        likeIcon.setSelected(true);
                        likeIcon.setBackgroundResource(R.drawable.icon_article_detail_zan);
                        likeText.setTextColor(Color.parseColor("#333333"));
                    }
                    // A positive count is shown formatted; 0 or less shows the like_with_num text
                    // instead.
                    if (comment.getLikes() > 0) {
                        likeText.setText(StringUtils.formatCount(comment
                                .getLikes()));
                    } else {
                        likeText.setText(R.string.like_with_num);
                    }

                    likeLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            int type = 0;
                            // The layout stays disabled until LikeCallback re-enables it, so a
                            // second tap cannot start an overlapping request.
                            likeLayout.setEnabled(false);
                            likeLayout.setClickable(false);
                            if (likeIcon.isSelected()) {
                                // type 1 asks the server to unlike and 0 to like; the same value
                                // tells LikeCallback which local update to apply.
                                type = 1;
                                // Logs action 2 for unlike, or 1 for like below, with the comment
                                // id, serialized to JSON with Gson and sent through
                                // UserActionLogger.
                                initBeans();
                                eiData.setAction("2"); //取消点赞
                                eiData.setComId(comment.getId());
                                eventInfo.setD(eiData);
                                eiSt.setAgree("7");
                                eventInfo.setSt(eiSt);
                                Gson gson = new Gson();
                                new UserActionLogger().commitOriginLog("10010", gson.toJson(eventInfo));
                            } else {
                                initBeans();
                                eiData.setAction("1"); //点赞动作
                                eiData.setComId(comment.getId());
                                eventInfo.setD(eiData);
                                eiSt.setAgree("7");
                                eventInfo.setSt(eiSt);
                                Gson gson = new Gson();
                                new UserActionLogger().commitOriginLog("10010", gson.toJson(eventInfo));
                            }
                            // The request carries the inherited commentFilter, and its result
                            // arrives in a LikeCallback bound to this comment and layout.
                            new OrderTasks(ZhiyueApplication.getInstance().getZhiyueModel())
                                    .likeCommentWithType(comment.getId(), type, commentFilter, new LikeCallback(comment, likeLayout, type));
                        }
                    });
                } else {
                    // Runs after the footer branch, so with likes disabled the layout is hidden
                    // regardless of footerVisible.
                    likeLayout.setVisibility(View.GONE);
                }
            }

            //评论item点击事件
            itemView.setOnClickListener(new CommentClickListener(CommentHolder.this, comment));

            //用户标签处理
            if (user != null && !TextUtils.isEmpty(user.getTextTag())) {
                // A user text tag adds 12dp of top padding above the text; otherwise padding is
                // reset to 0 for recycled rows.
                contentText.setPadding(0, DensityUtils.dp2px(activity, 12), 0, 0);
            } else {
                contentText.setPadding(0, 0, 0, 0);
            }

            // 评论的内容&图片显示
            if (comment.getType() != 0) {
                // 只显示类型0的评论
                itemView.setVisibility(View.GONE);
            } else {
                // Only type-0 comments are shown; other types were set GONE above yet still take a
                // list position.
                itemView.setVisibility(View.VISIBLE);
                // 文字
                if (StringUtils.hasText(comment.getText())) {
                    // Text is rendered together with the comment's mentioned users.
                    contentText.setText(comment.getText(), comment.getAtUsers(), false);
                    contentText.setVisibility(View.VISIBLE);
                } else {
                    contentText.setVisibility(View.GONE);
                }
                // 图片
                if (((ZhiyueApplication) activity.getApplication())
                        .isImageEnabled()) {
                    // Images show only when the application has images enabled; otherwise both
                    // image containers are hidden.
                    String[] images = comment.getImages();
                    if (images != null && images.length > 0) {
                        // previewList holds device-width resized URLs for the viewer, in the same
                        // order as images.
                        List<String> previewList = new ArrayList<String>(
                                images.length);
                        ZhiyueApplication app = (ZhiyueApplication) activity
                                .getApplication();
                        for (String img : images) {
                            previewList.add(ApiUrls.resolveResizedImageUrl(img,
                                    app.getDeviceInfo().getDisplayMetrics().widthPixels, 0));
                        }
                        // bindImages lays the images out itself when userHeader exists and
                        // userProfileHelper is unset; otherwise they go to imagesGrid and the
                        // bindImages frame is hidden.
                        if (userHeader != null && userProfileHelper == null) {
                            bindImages(activity, images);
                        } else {
                            imagesGrid.setAdapter(new ImageGridAdapter(
                                    images, previewList));
                            imagesGrid.setVisibility(View.VISIBLE);
                            if (itemView.findViewById(R.id.root_img_comment) != null) {
                                itemView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                            }
                        }
                    } else {
                        imagesGrid.setVisibility(View.GONE);
                        if (itemView.findViewById(R.id.root_img_comment) != null) {
                            itemView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                        }
                    }
                } else {
                    imagesGrid.setVisibility(View.GONE);
                    if (itemView.findViewById(R.id.root_img_comment) != null) {
                        itemView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                    }
                }
            }
            // Both video views are looked up per bind and may be absent from the layout, so each
            // use checks rela_video for null.
            ImageView img_video = (ImageView) itemView.findViewById(R.id.img_video);
            RelativeLayout rela_video = (RelativeLayout) itemView.findViewById(R.id.rela_video);

            // A video shows only when both its cover image and its mp4 are non-empty; tapping the
            // cover plays the mp4 in a looping preview.
            if (comment != null && comment.getVideo() != null
                    && !TextUtils.isEmpty(comment.getVideo().getImage())
                    && !TextUtils.isEmpty(comment.getVideo().getMp4())) {
                if (rela_video != null) {
                    rela_video.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(comment.getVideo().getImage()), img_video);
                    rela_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoPreviewActivity.startPreviewLooping(activity, comment.getVideo()
                                    .getMp4(), true);
                        }
                    });
                }
            } else {
                if (rela_video != null) {
                    rela_video.setVisibility(View.GONE);
                }
            }
            //评论下的评论
            if (comment.getChildList() != null && comment.getChildList().size() > 0) {
                // Child replies show as up to two preview lines plus a total-count link; with no
                // children all three reply views are hidden.
                commentListLayout.setVisibility(View.VISIBLE);
                commentContainer.setVisibility(View.VISIBLE);
                commentMoreIcon.setVisibility(View.VISIBLE);
                bindReplyList(comment, comment.getChildList(), activity, commentContainer, commentMoreIcon, commentMoreText, comment);
            } else {
                commentListLayout.setVisibility(View.GONE);
                commentContainer.setVisibility(View.GONE);
                commentMoreIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the root_img_comment frame. One image gets a size derived from its file name. Two
         * or more become a grid of 75dp squares, three per row or 2×2 for four. The frame is sized
         * to fit and indented 52dp.
         */
        public void bindImages(Context context, final String imgs[]) {
            if (itemView.findViewById(R.id.root_img_comment) != null) {
                itemView.findViewById(R.id.root_img_comment).setVisibility(View.VISIBLE);
            }

            final FrameLayout fl_content = (FrameLayout) itemView.findViewById(R.id.root_img_comment);

            // Old image views are removed because the frame may come from a recycled row.
            fl_content.removeAllViews();

            // The length checks leave exactly one image for this branch; bind only calls
            // bindImages with a non-empty array.
            if (imgs != null && imgs.length > 0 && imgs.length == 1) {

                fl_content.removeAllViews();
                RoundImageView imageView = new RoundImageView(context);
                // The size is read from the URL: split on dots, segments 1 and 2 are width and
                // height, and more than three segments are needed. For a.752.500.jpg that is 752
                // by 500; a URL without enough segments adds no view and leaves the frame empty.
                if (imgs[0].contains(".")) {
                    String imgArray[] = imgs[0].split("\\.");

                    if (imgArray != null && imgArray.length > 0 && imgArray.length > 3) {
                        //默认宽度
                        String sma_w = imgArray[1];
                        String sma_h = imgArray[2];
                        // Integer.valueOf throws NumberFormatException if those segments are not
                        // whole numbers.
                        int smallW = Integer.valueOf(sma_w).intValue();
                        int smallH = Integer.valueOf(sma_h).intValue();
                        double scale = (double) smallW / (double) smallH;
                        // Landscape: a width over 376 is clamped to 376 and the height scaled to
                        // keep the ratio. 752×500 gives scale 1.504 and height (int)(376 / 1.504)
                        // = 250, shown as 188dp by 125dp.
                        if (smallW > smallH) {
                            if (smallW > 376) {
                                //等比缩放
                                smallW = 376;
                                smallH = (int) (smallW / scale);
                                int px_w = DensityUtils.dp2px(context, 188);
                                int px_h = DensityUtils.dp2px(context, smallH / 2);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(px_w, px_h);
                                imageView.setLayoutParams(params);

                                int W = DensityUtils.dp2px(context, 188);
                                int H = DensityUtils.dp2px(context, smallH / 2);
                                LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(W, H);
                                // The frame gets the same size as the image and a 52dp left margin
                                // through LinearLayout params; each branch below repeats this.
                                _params.setMargins(DensityUtils.dp2px(context, 52), 0, 0, 0);

                                fl_content.setLayoutParams(_params);
                            } else {
                                // A width of 376 or less is shown at half its pixel size in dp, so
                                // 300×200 becomes 150dp by 100dp.
                                int px_w = DensityUtils.dp2px(context, smallW / 2);
                                int px_h = DensityUtils.dp2px(context, smallH / 2);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(px_w, px_h);
                                imageView.setLayoutParams(params);

                                int W = DensityUtils.dp2px(context, smallW / 2);
                                int H = DensityUtils.dp2px(context, smallH / 2);
                                LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(W, H);
                                _params.setMargins(DensityUtils.dp2px(context, 52), 0, 0, 0);

                                fl_content.setLayoutParams(_params);
                            }

                        } else {
                            // Portrait taller than 376: the view is fixed at 188dp tall and the
                            // width is half of the smaller of width and 280, so 300×800 becomes
                            // 140dp by 188dp.
                            if (smallH > smallW) {
                                if (smallH > 376) {
                                    int imgW = 0;
                                    if (smallW > 280) {
                                        imgW = 280;
                                    } else {
                                        //等比缩放
                                        imgW = smallW;
                                    }
                                    int px_w = DensityUtils.dp2px(context, imgW / 2);
                                    int px_h = DensityUtils.dp2px(context, 188);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(px_w, px_h);
                                    imageView.setLayoutParams(params);

                                    int W = DensityUtils.dp2px(context, imgW / 2);
                                    int H = DensityUtils.dp2px(context, 188);
                                    LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(W, H);
                                    _params.setMargins(DensityUtils.dp2px(context, 52), 0, 0, 0);

                                    fl_content.setLayoutParams(_params);
                                } else {
                                    // Portrait up to 376 tall: the width is capped at 280 before
                                    // halving and the height is halved, so 320×360 becomes 140dp
                                    // by 180dp.
                                    if (smallW > 280) {
                                        int px_w = DensityUtils.dp2px(context, 280 / 2);
                                        int px_h = DensityUtils.dp2px(context, smallH / 2);
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(px_w, px_h);
                                        imageView.setLayoutParams(params);

                                        int W = DensityUtils.dp2px(context, 280 / 2);
                                        int H = DensityUtils.dp2px(context, smallH / 2);
                                        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(W, H);
                                        _params.setMargins(DensityUtils.dp2px(context, 52), 0, 0, 0);

                                        fl_content.setLayoutParams(_params);
                                    } else {
                                        int px_w = DensityUtils.dp2px(context, smallW / 2);
                                        int px_h = DensityUtils.dp2px(context, smallH / 2);
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(px_w, px_h);
                                        imageView.setLayoutParams(params);

                                        int W = DensityUtils.dp2px(context, smallW / 2);
                                        int H = DensityUtils.dp2px(context, smallH / 2);
                                        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(W, H);
                                        _params.setMargins(DensityUtils.dp2px(context, 52), 0, 0, 0);

                                        fl_content.setLayoutParams(_params);
                                    }
                                }
                            } else if (smallH == smallW) {
                                // Square: the side is capped at 280 before halving, so 400×400
                                // becomes 140dp and 200×200 becomes 100dp.
                                if (smallW > 280) {
                                    int px_w = DensityUtils.dp2px(context, 280 / 2);
                                    int px_h = DensityUtils.dp2px(context, 280 / 2);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(px_w, px_h);
                                    imageView.setLayoutParams(params);

                                    int W = DensityUtils.dp2px(context, 280 / 2);
                                    int H = DensityUtils.dp2px(context, 280 / 2);
                                    LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(W, H);
                                    _params.setMargins(DensityUtils.dp2px(context, 52), 0, 0, 0);

                                    fl_content.setLayoutParams(_params);
                                } else {
                                    int px_w = DensityUtils.dp2px(context, smallW / 2);
                                    int px_h = DensityUtils.dp2px(context, smallH / 2);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(px_w, px_h);
                                    imageView.setLayoutParams(params);

                                    int W = DensityUtils.dp2px(context, smallW / 2);
                                    int H = DensityUtils.dp2px(context, smallH / 2);
                                    LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(W, H);
                                    _params.setMargins(DensityUtils.dp2px(context, 52), 0, 0, 0);

                                    fl_content.setLayoutParams(_params);
                                }
                            }

                        }

                        imageView.setType(1);
                        imageView.setBorderRadius(0);
                        // The grey background fills the view until the image is displayed.
                        imageView.setBackgroundResource(R.color.bg_gray2);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(imgs[0]), imageView);
                        fl_content.addView(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping opens the viewer on a single device-width resized copy
                                // of the image.
                                List<String> previewList = new ArrayList<String>();
                                String pic_url = ApiUrls.resolveResizedImageUrl(imgs[0],
                                        ZhiyueApplication.getInstance().getDeviceInfo()
                                                .getDisplayMetrics().widthPixels, 0);
                                previewList.add(pic_url);
                                ImgViewerActivityFactory.start(
                                        context, previewList, 0,
                                        null, null, null, false);
                            }
                        });
                    }
                }

            } else {
                fl_content.removeAllViews();
                // Each cell is 75dp square with a 1dp gap. Cell i sits at column i % 3 and row i /
                // 3, so the fifth image (count 4) lands at column 1, row 1.
                int imgWH = DensityUtils.dp2px(context, 75);
                int count = 0;
                final List<String> imageUrls = new ArrayList<>();
                for (String imgUrl : imgs) {
                    // Images past the ninth get no cell but are still added to imageUrls, so the
                    // viewer can page through all of them while count stays at 9.
                    if (count >= 9) {
                        imageUrls.add(ApiUrls.resolveResizedImageUrl(imgUrl, screenWidth, 0));
                        continue;
                    }
                    // The cell loads the original URL at cell size while imageUrls gets the
                    // screen-width resized URL; indexes stay aligned because each cell's URL is
                    // added in order.
                    String imgUrlBack = imgUrl;
                    int screeWidth = screenWidth;
                    imgUrl = ApiUrls.resolveResizedImageUrl(imgUrl, screeWidth, 0);
                    imageUrls.add(imgUrl);
                    RoundImageView imageView = new RoundImageView(context);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgWH, imgWH);
                    // With exactly four images the third and fourth use two columns, making a 2×2
                    // block: count 2 goes to column 0 row 1 and count 3 to column 1 row 1.
                    if (imgs.length == 4 && count == 2) {
                        params.setMargins((imgWH + DensityUtils.dp2px(context, 1)) * (count % 2), (imgWH + DensityUtils.dp2px(context, 1)) * (count / 2), 0, 0);
                    } else if (imgs.length == 4 && count == 3) {
                        params.setMargins((imgWH + DensityUtils.dp2px(context, 1)) * (count % 2), (imgWH + DensityUtils.dp2px(context, 1)) * (count / 2), 0, 0);
                    } else {
                        params.setMargins((imgWH + DensityUtils.dp2px(context, 1)) * (count % 3), (imgWH + DensityUtils.dp2px(context, 1)) * (count / 3), 0, 0);
                    }
                    imageView.setLayoutParams(params);
                    imageView.setType(1);
                    imageView.setBorderRadius(0);
                    imageView.setBackgroundResource(R.color.bg_gray2);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader2.getInstance().displayImageListener(imageView, imgUrlBack, imgWH, imgWH, null);
                    fl_content.addView(imageView);
                    // The index is stored on the view and read back on click, so the viewer opens
                    // at the tapped image.
                    imageView.setTag(R.id.image_delete, count);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImgViewerActivityFactory.start(
                                    activity, imageUrls, (Integer) v.getTag(R.id.image_delete),
                                    null, null, null, false);
                        }
                    });
                    count++;
                }
                // For four images the frame is two cells wide and two rows of 75dp plus 1dp tall.
                // Otherwise the width wraps and rows are count / 3 rounded up, so 7 images give 3
                // rows and 9 also give 3.
                if (count == 4) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWH * 2, (imgWH + DensityUtils.dp2px(context, 1)) * (count % 3 == 0 ? (count / 3) : (count / 3 + 1)));
                    params.setMargins(DensityUtils.dp2px(context, 52), 0, 0, 0);
                    fl_content.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (imgWH + DensityUtils.dp2px(context, 1)) * (count % 3 != 0 ? count / 3 + 1 : count / 3));
                    params.setMargins(DensityUtils.dp2px(context, 52), 0, 0, 0);
                    fl_content.setLayoutParams(params);
                }
            }

        }

        /**
         * Gives the outer adapter to CommentClickListener, CommentMenuListener and
         * DeleteCommentCallback, which hold only this holder.
         */
        final CommentListAdapter getAdapter() {
            return CommentListAdapter.this;
        }
    }


    /**
     * Inflates a comment row and stores a new CommentHolder as its tag; getView relies on that tag
     * to recognise reusable views.
     */
    public final View createCommentView(ArticleComment comment) {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_new_article_detail_comment, null);
        final CommentHolder holder = new CommentHolder(view, comment);
        view.setTag(holder);
        return view;
    }

    /**
     * Acts once for the row whose id equals startTime. With a positive endTime the comment gets
     * endTime as anchor and goes to onCommentClick. Otherwise its background fades in and out over
     * 1.5s. Both targets then reset to 0, so later binds do nothing; other rows get alpha 0 to
     * clear any leftover highlight.
     */
    public final void highlightComment(View view, ArticleComment comment) {
        View bg = view.findViewById(R.id.comment_anim_bg);
        if (startTime > 0 && TextUtils.equals(comment.getId(), String.valueOf(startTime))) {
            if (endTime > 0) {
                comment.setAnchorId(endTime);
                actionListener2.onCommentClick(comment);
            } else {
                bg.setBackgroundColor(Color.parseColor("#F2FFC2B0"));
                ObjectAnimator anim = ObjectAnimator.ofFloat(bg, "alpha", 0f, 1f, 0f);
                anim.setDuration(1500);
                anim.start();
            }
            startTime = 0;
            endTime = 0;
        } else {
            bg.setAlpha(0f);
        }
    }

    /**
     * Writes one reply preview into tvList at position; only two views exist, so later positions
     * are skipped with 0. bindReplyList ignores the returned value.
     */
    public final int bindReplyText(ArticleComment parent, CommentBvo commentBvo, int position, List<MentionTextView> tvList, int maxWidth) {
        if (position >= tvList.size())
            return 0;

        int count = 0;
        StringBuilder sb = new StringBuilder();
        String sourceName = commentBvo.getName() == null ? "" : commentBvo.getName();
        CommentQuoteBvo sourceQuoteBodyBean = commentBvo.getQuote();
        int type = commentBvo.getType();
        String text = commentBvo.getText();
        int ss, se, ts, te;
        ss = ts = se = te = 0;

        // Without a quote, or when the quote's parent is the row's own comment, the line is
        // name：text and only the name is grey; the second span stays empty at 0..0.
        if (sourceQuoteBodyBean == null) {
            sb.append(sourceName).append("：").append(text);
            ss = 0;
            se = sourceName.length();
            ts = 0;
            te = 0;
            count = sourceName.length();
        } else {
            if (parent != null && parent.getId() != null && !TextUtils.isEmpty(parent.getId()) && parent.getId().equals(commentBvo.getParentCommentId())) {
                sb.append(sourceName).append("：").append(text);
                ss = 0;
                se = sourceName.length();
                ts = 0;
                te = 0;
                count = sourceName.length();
            } else {
                // Reply to another reply. For name Amy and quoted name Bob the text is Amy 回复
                // Bob：… and se = 3. The second span covers 3..7, the four-character separator, and
                // count = 3 + 4 + 3 = 10, so Amy 回复 Bob is grey.
                sb.append(sourceName).append(" 回复 ").append(sourceQuoteBodyBean.getName()).append("：").append(text);
                ss = 0;
                se = sourceName.length();
                ts = sourceName.length();
                te = sourceName.length() + 4;
                count = sourceName.length() + 4 + sourceQuoteBodyBean.getName().length();
            }
        }

        // 语音处理
        if (type == 1) {
            sb.append("[语音]");
            count = sourceName.length();
        }
        // 图片处理
        if (StringUtils.hasText(commentBvo.getImages())) {
            // One marker is appended per ';'-separated image, so two images append it twice.
            String[] imgs = StringUtils.split(commentBvo.getImages(), ";");
            for (int i = 0; i < imgs.length; i++) {
                sb.append("[图片]");
            }
            count = sourceName.length();
        }
        // 视频处理
        if (commentBvo != null && commentBvo.getVideo() != null && !TextUtils.isEmpty(commentBvo.getVideo().getMp4())
                && !TextUtils.isEmpty(commentBvo.getVideo().getImage())) {
            sb.append("[视频]");
            count = sourceName.length();
        }

        String format = sb.toString();
        if (TextUtils.isEmpty(format))
            return 0;
        SpannableString ss2 = new SpannableString(format);
        // Colours 0..count grey, then ts..te in the district sub-text colour.
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_sub__district)), ts, te, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The view is made visible here because bindReplyList hides both views before binding.
        MentionTextView nickView = tvList.get(position);
        nickView.setVisibility(View.VISIBLE);
        nickView.setText(ss2, commentBvo.getAtUsers(), false);
        nickView.setLineSpacing(7 * density, 0.9f);
        return position;
    }

    /**
     * The two preview views are created once per container and kept in its tag, then reused on
     * later binds. Every reply is passed on, but bindReplyText ignores positions 2 and up.
     */
    public final void bindReplyList(ArticleComment parent, List<CommentBvo> replyList, Context context, LinearLayout container, ImageView imageMoreIcon, TextView tvMoreIcon, final ArticleComment colceComment) {
        if (replyList != null && replyList.size() != 0) {
            container.setVisibility(View.VISIBLE);
            imageMoreIcon.setVisibility(View.VISIBLE);
            List<MentionTextView> tvList;
            if (container.getTag() != null && container.getTag() instanceof List) {
                tvList = (List<MentionTextView>) container.getTag();
                // Reuse path: both views are hidden first, so a row that had two previews and now
                // has one shows only one.
                tvList.get(0).setVisibility(View.GONE);
                tvList.get(1).setVisibility(View.GONE);
            } else {
                // First bind for this container: builds and styles both views and caches them in
                // the tag.
                tvList = new ArrayList<>(2);
                MentionTextView textView1 = new MentionTextView(context);
                textView1.setTextColor(context.getResources().getColor(R.color.text_sub__district));
                tvList.add(textView1);
                MentionTextView textView2 = new MentionTextView(context);
                textView2.setTextColor(context.getResources().getColor(R.color.text_sub__district));
                tvList.add(textView2);
                container.setTag(tvList);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView1.setMaxLines(2);
                textView1.setLineSpacing(7 * density, 0.9f);
                // Each preview is limited to 2 lines and ends in an ellipsis when longer.
                textView1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                params.setMargins(0, DensityUtils.dp2px(context, 2), 0, 0);
                // Inserted at indexes 0 and 1 so they sit above whatever the container's layout
                // already holds.
                container.addView(textView1, 0, params);
                textView2.setMaxLines(2);
                textView2.setLineSpacing(7 * density, 0.9f);
                textView2.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                params.setMargins(0, DensityUtils.dp2px(context, 2), 0, 0);
                container.addView(textView2, 1, params);
            }
            container.requestLayout();
            int position = 0;
            for (CommentBvo replyBody : replyList) {
                bindReplyText(parent, replyBody, position, tvList, 0);
                position++;
            }

            // On the first bind the new second view is visible by default, so with a single reply
            // it is hidden here.
            if (position == 1) {
                tvList.get(1).setVisibility(View.GONE);
            }
            // The count comes from the comment's replyCount, not replyList's size; above 2 the
            // link reads 共N条回复>, e.g. 共5条回复> for 5.
            int replyCount = colceComment.getReplyCount();
            if (replyCount > 2) {
                tvMoreIcon.setVisibility(View.VISIBLE);
                tvMoreIcon.setText("共" + replyCount + "条回复>");
            } else {
                if (tvMoreIcon != null) {
                    tvMoreIcon.setVisibility(View.GONE);
                }
            }

            // Tapping the previews opens the whole comment through onCommentClick.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener2.onCommentClick(colceComment);
                }
            });
        }
    }

    /**
     * Takes the like or unlike result for one comment and the layout that was tapped; the icon and
     * text are looked up inside that layout, so it must contain iv_fp_like and tv_fp_like.
     */
    public class LikeCallback implements QueryTask.QueryCallback<LikeCommentMeta> {
        public ArticleComment comment;
        public LinearLayout likeLayout;
        public ImageView likeIcon;
        public TextView likeTextView;
        public int actionType;

        public LikeCallback(ArticleComment comment, LinearLayout likeLayout, int actionType) {
            this.comment = comment;
            this.likeLayout = likeLayout;
            this.actionType = actionType;
            likeIcon = (ImageView) likeLayout.findViewById(R.id.iv_fp_like);
            likeTextView = (TextView) likeLayout.findViewById(R.id.tv_fp_like);
        }

        @Override
        public void handle(Exception ex, LikeCommentMeta dat, int percent) {
            // Once the activity is finishing, no view or toast work is done.
            if (activity.isFinishing()) {
                // activity已经回收
                return;
            }
            // A failure or null response re-enables the layout without changing the comment.
            if (ex != null || dat == null) {
                ToastUtils2.showCenteredText(activity, "操作失败");
                likeLayout.setEnabled(true);
                likeLayout.setClickable(true);
            } else {
                // Code 0 applies the local change for the type that was sent; any other code only
                // shows the server's message. In both cases the layout is re-enabled below.
                if (dat.getCode() == 0) {
                    if (actionType == 0) {
                        markLiked(comment);
                        // The inherited actionListener is told only after the comment has been
                        // updated.
                        if (actionListener != null)
                            actionListener.onLiked(comment);
                    } else if (actionType == 1) {
                        markUnliked(comment);
                        if (actionListener != null)
                            actionListener.onUnliked(comment);
                    }
                } else if (dat.getCode() == -1) {
                    ToastUtils2.showCenteredText(activity, dat.getMessage());
                } else {
                    ToastUtils2.showCenteredText(activity, dat.getMessage());
                }
                likeLayout.setEnabled(true);
                likeLayout.setClickable(true);
            }
        }

        @Override
        public void onBegin() {
        }

        /**
         * Updates the comment first, then the tapped views, and calls notifyDataSetChanged so
         * visible rows rebind from it; 4 likes become 5 with liked = 1.
         */
        public final void markLiked(ArticleComment comment) {
            int likes = comment.getLikes() + 1;
            comment.setLiked(1);
            comment.setLikes(likes);
            likeIcon.setBackgroundResource(R.drawable.icon_article_detail_zan);
            likeTextView.setTextColor(Color.parseColor("#333333"));
            likeIcon.setSelected(true);
            likeTextView.setText(StringUtils.formatCount(likes));
            ToastUtils2.showCenteredText(activity, "点赞成功");
            notifyDataSetChanged();
        }

        /**
         * Reverse of markLiked; a count that drops below 1 shows the like_with_num text instead of
         * a number, so 1 like becomes 0 and shows that text.
         */
        public final void markUnliked(ArticleComment comment) {
            int likes = comment.getLikes() - 1;
            comment.setLiked(0);
            comment.setLikes(likes);
            likeIcon.setSelected(false);
            likeIcon.setBackgroundResource(R.drawable.icon_article_detail_cancle_zan);
            likeTextView.setTextColor(Color.parseColor("#999999"));
            if (likes < 1) {
                likeTextView.setText(activity.getString(R.string.like_with_num));
            } else {
                likeTextView.setText(StringUtils.formatCount(likes));
            }
            ToastUtils2.showCenteredText(activity, "已取消点赞");
            notifyDataSetChanged();
        }

    }
}
