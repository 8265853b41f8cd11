/*
 * Shows a list of ArticleComment rows, with an optional header view at position 0. Each comment
 * becomes a recycled row whose CommentHolder fills in author info, like and reply controls, text,
 * images, video and up to two nested replies. When a header exists, every later adapter position
 * is shifted down by one before it indexes comments. With no comments, a single loading row or
 * "none" row fills the slot. Comment images are placed either by hand into a FrameLayout or in a
 * grid through ImageGridAdapter. LikeCallback takes a like or unlike result, updates the model and
 * the row, then calls notifyDataSetChanged so every row rebinds.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentQuoteBvo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.utils.content.ContentsHolder;
import com.dormevio.zhiyue.android.utils.DateFormatUtils;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextView;
import app.task.QueryTask;
import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentCallbacks;
import com.dormevio.zhiyue.android.view.activity.articleinfo.AttachHelper;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.MentionTextView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends CommentListAdapter {

    /**
     * Used for inflating layouts, reading resources, reaching the application object and showing
     * toasts; LikeCallback checks isFinishing on it before touching any view.
     */
    final Activity activity;

    final ContentsHolder mediaHelper;

    CommentCallbacks.ReplyListener clickListener;

    CommentCallbacks.OnCommentsChangedListener actionListener2;

    /**
     * Passed to CommentUserInfoHolder.bind for every row, together with the comment's own creator
     * id.
     */
    String ownerId;

    UserInfo author;

    EiDataBean eiDataBean;

    private EiSourceBean eiSourceBean;

    EventInfoBean eventInfoBean;

    EiSTBean eiSTData;

    /**
     * When non-null it takes position 0 and shifts every comment index by one; getCount and
     * getView must agree on this offset.
     */
    View headerView;

    boolean enableReply;

    /**
     * When false, bind hides the like layout even if the footer is otherwise shown.
     */
    private boolean likeEnabled;

    /**
     * Side of each square grid cell in px, used only by createImageView; it stays 0 until the
     * constructor computes it.
     */
    private int imageSize = 0;
    private int gridSpacing = 2;
    /**
     * Screen width in px, read once when the adapter is created; bindImages passes it as the
     * requested width for every multi-image URL.
     */
    private int width = ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels;

    /**
     * Holds the wrapper that currently parents headerView, so getView can detach the header from
     * it before building a new wrapper.
     */
    LinearLayout headerContainer = null;
    /**
     * Shared params that make the header fill the wrapper's width and wrap its height.
     */
    LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    float density;
    private int contentWidth;
    private int contentHeight;
    private int replyWidth;
    private int spacing8, spacing12;
    /**
     * Overwritten on every bind with the bound comment's author name, so it holds the name from
     * the row bound most recently.
     */
    private String creater;
    ZhiyueModel zhiyueModel;

    /**
     * Copy of commentLimit; a value of 0 makes the empty-state row hide its image and drop its
     * padding.
     */
    int cmtAble;

    /**
     * Derives pixel sizes from the screen width W and density d. Example with W=1080 and d=3:
     * contentWidth=1080-168-459=453, contentHeight=453*124/166=338 after integer division,
     * replyWidth=(1080-168-393-36)/2=241, and imageSize=(1080-168-207-48)/3=219.
     */
    public CommentAdapter(Activity activity, View headerView,
                          UserInfo author, ContentsHolder mediaHelper,
                          List<ArticleComment> comments,
                          CommentCallbacks.ReplyListener clickListener,
                          CommentCallbacks.OnCommentsChangedListener actionListener, boolean likeEnabled, String ownerId, boolean enableReply, int commentLimit) {
        super();
        this.activity = activity;
        this.headerView = headerView;
        this.touchListener = touchListener;
        this.mediaHelper = mediaHelper;
        // The list is kept by reference, not copied. setData later clears and refills this same
        // instance, so the caller's list changes along with it.
        this.comments = comments;
        this.clickListener = clickListener;
        this.actionListener2 = actionListener;
        this.author = author;
        this.enableReply = enableReply;
        this.likeEnabled = likeEnabled;
        this.ownerId = ownerId;
        this.cmtAble = commentLimit;

        zhiyueModel = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
        density = activity.getResources().getDisplayMetrics().density;
        float screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        contentWidth = (int) (screenWidth - 56 * density - 153 * density);
        contentHeight = contentWidth * 124 / 166;
        replyWidth = (int) ((screenWidth - 56 * density - 131 * density
                - 12 * density) / 2);
        spacing8 = DisplayUtils.dp2px(activity, 8);
        spacing12 = DisplayUtils.dp2px(activity, 12);
        // Three cells per row fit in the width left after fixed margins and gridSpacing*8 dp of
        // gaps; the int cast floors the result.
        imageSize = (int) ((
                screenWidth -
                        56 * density -
                        69 * density -
                        gridSpacing * 8 * density)
                / 3);
    }


    /**
     * Same as the full constructor with commentLimit defaulting to 1, so the empty-state row keeps
     * its image and padding.
     */
    public CommentAdapter(Activity activity, View headerView,
                          UserInfo author, ContentsHolder mediaHelper,
                          List<ArticleComment> comments,
                          CommentCallbacks.ReplyListener clickListener,
                          CommentCallbacks.OnCommentsChangedListener actionListener, boolean likeEnabled, String ownerId, boolean enableReply) {
        this(activity, headerView, author, mediaHelper, comments, clickListener,
                actionListener, likeEnabled, ownerId, enableReply, 1);


    }

    /**
     * Replaces the contents in place and clears isLoading, so an empty result shows the "none" row
     * instead of the loading row. When comments is null the call does nothing, and no refresh is
     * triggered.
     */
    @Override
    public void setData(List<ArticleComment> data) {
        this.isLoading = false;
        if (comments != null) {
            comments.clear();
            if (data != null) {
                comments.addAll(data);
            } else {
                comments.addAll(new ArrayList<ArticleComment>());
            }
            notifyDataSetChanged();
        }

    }

    /**
     * 添加页头后应根据是否存在页头处理数据的位置
     */
    @Override
    public int getCount() {
        // With a header, an empty list still reports 2 rows: the header plus the loading or empty
        // row. Otherwise it is the header plus one row per comment, e.g. 3 comments give 4.
        // Without a header, 0 comments give 0 rows, so the placeholder appears only when a header
        // is present.
        if (headerView != null) {
            if (comments.size() == 0) {
                return comments.size() + 2;
            }
            return comments.size() + 1;
        } else {
            return comments.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound straight from comments by position, so callers get no item object here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view can have only one parent. The previous wrapper is therefore emptied to release
        // headerView before it is added to a fresh LinearLayout; otherwise addView would fail
        // because the child already has a parent.
        if (position == 0 && headerView != null) {
            if (headerContainer != null) {
                headerContainer.removeAllViews();
            }
            headerContainer = null;
            headerContainer = new LinearLayout(activity);
            headerContainer.addView(headerView, fullWidthParams);
            return headerContainer;
        }

        if (headerView != null){
            // From here on, position indexes comments instead of adapter rows.
            position--;
        }

        // The single placeholder row is inflated fresh on every call rather than taken from
        // convertView.
        if (comments.size() == 0) {
            if (isLoading) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.forum_post_loading, null);
                return convertView;
            } else {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.forum_post_none, null);
                // Only a commentLimit of 0 reaches this branch; the default of 1 keeps the
                // placeholder image and its padding.
                if (cmtAble == 0) {
                    convertView.findViewById(R.id.fpn_iv_none)
                            .setVisibility(View.GONE);
                    LinearLayout ll_forum_post_none = (LinearLayout) convertView.findViewById(R.id.fpn_ll_forum_post_none);
                    ll_forum_post_none.setPadding(0, 0, 0, 0);

                }
                return convertView;
            }
        } else {
            // Header and placeholder views carry no CommentHolder tag, so only a view made by
            // createCommentView is reused. Any other convertView is replaced with a new row.
            if (convertView == null || convertView.getTag() == null
                    || !(convertView.getTag() instanceof CommentHolder)) {
                convertView = createCommentView(comments.get(position));
            }
            final ArticleComment comment = comments.get(position);
            // The holder's constructor only stored its first comment; bind below sets what the row
            // actually shows for this position.
            final CommentHolder commentHolder = (CommentHolder) convertView.getTag();
            commentHolder.bind(comment, position);

            // A fresh touch listener is attached on every bind, replacing the one from the view's
            // previous use.
            convertView.setOnTouchListener(new CommentTouchListener(this));

            return convertView;
        }

    }

    /**
     * Inflates a comment row and attaches its holder as the view tag, which getView checks to
     * recognise a view it can reuse.
     */
    private View createCommentView(ArticleComment comment) {
        View headerView = activity.getLayoutInflater().inflate(
                R.layout.layout_new_article_detail_comment, null);

        headerView.setTag(new CommentHolder(headerView, comment));
        return headerView;
    }

    /**
     * Looks up the row's child views once, when the row is created, so each rebind only updates
     * them. There is one holder per row view, and it lives as long as that view is recycled.
     */
    class CommentHolder {
        View view;
        ArticleComment comment;

        EmoticonTextView contentText;
        GridViewForEmbed imageGrid;

        View replyView;
        ImageView replyIcon;
        TextView likeText;
        ImageView likeIcon;
        LinearLayout replyLayout, likeLayout;
        List<ImageView> imageViews;
        View divider;
        LinearLayout childListLayout, childContainer;
        TextView moreText;
        ImageView moreIcon;

        CommentUserInfoHolder userInfoHelper;
        AttachHelper attachHelper;


        CommentHolder(View view,
                ArticleComment comment) {
            super();
            this.view = view;
            this.comment = comment;

            contentText = (EmoticonTextView) view
                    .findViewById(R.id.comment_post_text);
            imageGrid = (GridViewForEmbed) view
                    .findViewById(R.id.post_images_grid);

            replyView = view.findViewById(R.id.tv_fp_reply);
            replyIcon = (ImageView) view.findViewById(R.id.iv_fp_reply);
            replyLayout = (LinearLayout) view.findViewById(R.id.ll_fp_reply);

            likeText = (TextView) view.findViewById(R.id.tv_fp_like);
            likeIcon = (ImageView) view.findViewById(R.id.iv_fp_like);
            likeLayout = (LinearLayout) view.findViewById(R.id.ll_fp_like);
            imageViews = new ArrayList<ImageView>();

            divider = view.findViewById(R.id.line_article_item);

            childListLayout = (LinearLayout) view.findViewById(R.id.lin_comment_list);
            childContainer = (LinearLayout) view.findViewById(R.id.lin_comment_container);
            moreText = (TextView) view.findViewById(R.id.text_comment_more);
            moreIcon = (ImageView) view.findViewById(R.id.img_icon3);

            userInfoHelper = new CommentUserInfoHolder(view);

        }

        /**
         * Sets every part of the row for a new comment. Each section sets its visibility in both
         * branches, so state left over from an earlier comment in a recycled view is overwritten.
         * position here is already a comment index, with the header offset removed.
         */
        void bind(final ArticleComment comment, int position) {
            if (comment == null) {
                // A null comment hides the whole row and skips the rest of the binding.
                this.view.setVisibility(View.GONE);
                return;
            }

            // The divider above the row is hidden only for the first comment, so the list does not
            // start with a line.
            if (position == 0) {
                view.findViewById(R.id.frist_line_item).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.frist_line_item).setVisibility(View.VISIBLE);
            }

            final UserInfo commentAuthor = comment.getUser();

            if (commentAuthor != null) {
                if (userInfoHelper != null) {
                    LogUtils2.d("ForumPostAdapter-->deliberateImage11:", comment.getDeliberateImage());
                    // A creation time of zero or below is shown as the string "0" rather than
                    // formatted. The author name is kept in creater.
                    userInfoHelper.bind(activity, comment.getCreater(), ownerId, comment.getCreateTime() > 0 ? DateFormatUtils.formatTime(comment.getCreateTime()) : "0", commentAuthor, commentLimit, comment.getDeliberateImage(), comment.getDeleted());
                    creater = commentAuthor.getName();
                }
                // The profile and avatar click listeners are attached only when the comment
                // carries a user object.
                view.findViewById(R.id.user_info_layout).setOnClickListener(new AuthorProfileClickListener(this, comment));
                view.findViewById(R.id.layout_avatar_and_comment_no).setOnClickListener(new AvatarClickListener(this, comment));
            } else {
                // Without a user object, a temporary UserInfo is built from the comment's flat
                // name and avatar fields so the same helper can draw the header. The time is
                // formatted here without the positive check.
                UserInfo newUser = new UserInfo();
                newUser.setName(comment.getUserName());
                newUser.setAvatar(comment.getUserImageId());

                creater = newUser.getName();
                if (userInfoHelper != null) {
                    LogUtils2.d("ForumPostAdapter-->deliberateImage22:", comment.getDeliberateImage());
                    userInfoHelper.bind(activity, comment.getCreater(), ownerId, DateFormatUtils.formatTime(comment.getCreateTime()), newUser, commentLimit, comment.getDeliberateImage(), comment.getDeleted());
                }
            }

            // showFooter is inherited. When it is false, reply and like are hidden whatever the
            // comment's state; when it is true, a deleted flag of exactly 1 still hides both.
            if (showFooter) {
                // 显示 点赞 回复
                // 显示 被删除 不显示点赞 回复
                if (comment.getDeleted() != 1) {
                    replyLayout.setVisibility(View.VISIBLE);
                    likeLayout.setVisibility(View.VISIBLE);
                } else {
                    replyLayout.setVisibility(View.GONE);
                    likeLayout.setVisibility(View.GONE);
                }
            } else {
                // 不显示 点赞 回复
                replyLayout.setVisibility(View.GONE);
                likeLayout.setVisibility(View.GONE);
            }
            // The reply listener is attached even when the reply layout is hidden.
            replyLayout
                    .setOnClickListener(new ReplyClickListener(this, comment));

            if (comment != null) {
                if (likeEnabled) {
                    // 需要点赞
                    if (comment.getLiked() == 0) {
                        likeIcon.setSelected(false);
                        likeIcon.setBackgroundResource(R.drawable.icon_article_detail_cancle_zan);
                        likeText.setTextColor(Color.parseColor("#999999"));
                    } else {
                        likeIcon.setSelected(true);
                        likeIcon.setBackgroundResource(R.drawable.icon_article_detail_zan);
                        likeText.setTextColor(Color.parseColor("#333333"));
                    }

                    // A count of zero or below shows the like_with_num string instead of a number.
                    if (comment.getLikes() > 0) {
                        likeText.setText(StringUtils.formatCount(comment.getLikes()));
                    } else {
                        likeText.setText(R.string.like_with_num);
                    }

                    // Each bind creates a new LikeClickListener tied to this holder and comment.
                    likeLayout
                            .setOnClickListener(new LikeClickListener(this, comment));
                } else {
                    // 隐藏点赞
                    likeLayout.setVisibility(View.GONE);
                }
            }

            // A tap anywhere else on the row goes to MoreMenuClickListener.
            view.setOnClickListener(new MoreMenuClickListener(this, comment));

            // 不是文本类型 隐藏
            if (comment.getType() != 0) {
                // Only type 0 is shown. Any other type hides the whole row, but the video and
                // reply sections below are still bound.
                this.view.setVisibility(ViewGroup.GONE);
            } else {
                this.view.setVisibility(View.VISIBLE);

                if (StringUtils.isNotBlank(comment.getText())) {
                    // The at-user list is passed with the text so EmoticonTextView can handle
                    // mentions.
                    this.contentText.setText(comment.getText(),
                            comment.getAtUsers(), false);
                    this.contentText.setVisibility(View.VISIBLE);
                } else {
                    this.contentText.setVisibility(View.GONE);
                }


                // When images are turned off for the whole app, both the grid and the hand-laid
                // image container are hidden.
                if (((ZhiyueApplication) activity.getApplication()).isImageEnabled()) {
                    String[] imgs = comment.getImages();
                    if (imgs != null && imgs.length > 0) {
                        // Sized URLs, each requested at the screen width; only the
                        // ImageGridAdapter branch uses them.
                        List<String> imgsLarge = new ArrayList<String>(imgs.length);

                        ZhiyueApplication application = (ZhiyueApplication) activity.getApplication();

                        for (String s : imgs) {
                            imgsLarge.add(ImageUrlHelper.getImageUrlWithSize(
                                    s,
                                    application.getDeviceInfo().getDisplayMetrics().widthPixels,
                                    0));
                        }

                        // The layout depends on attachHelper being unset: the hand-laid container
                        // is used, and otherwise the grid is shown. Each branch hides the view the
                        // other one uses.
                        if (userInfoHelper != null && attachHelper == null) {

                            // 动态绑定图片
                            bindImages(activity, imgs);

                        } else {
                            this.imageGrid.setAdapter(new ImageGridAdapter(imgs,
                                    imgsLarge));
                            this.imageGrid.setVisibility(View.VISIBLE);
                            if (view.findViewById(R.id.root_img_comment) != null) {
                                view.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                            }

                        }

                    } else {
                        this.imageGrid.setVisibility(View.GONE);
                        if (view.findViewById(R.id.root_img_comment) != null) {
                            view.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                        }

                    }
                } else {
                    this.imageGrid.setVisibility(View.GONE);
                    if (view.findViewById(R.id.root_img_comment) != null) {
                        view.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                    }
                }

            }

            // 视频图片
            ImageView mImgVideo = (ImageView) this.view.findViewById(R.id.img_video);
            RelativeLayout videoRela = (RelativeLayout) this.view.findViewById(R.id.rela_video);

            // A video is shown only when both its cover image and its mp4 are non-empty. The cover
            // goes into img_video, and a tap on the area goes to VideoPlayClickListener.
            if (comment != null && comment.getVideo() != null && !TextUtils.isEmpty(comment.getVideo().getImage()) && !TextUtils.isEmpty(comment.getVideo().getMp4())) {

                if (videoRela != null) {
                    videoRela.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(ImageUrlHelper.getImageUrl(comment.getVideo().getImage()), mImgVideo);
                    videoRela.setOnClickListener(new VideoPlayClickListener(this, comment));
                }

            } else {
                if (videoRela != null) {
                    videoRela.setVisibility(View.GONE);
                }
            }
            // Nested replies are shown only when childList is non-empty; bindChildComments then
            // draws at most two of them.
            if (comment.getChildList() != null && comment.getChildList().size() > 0) {
                childListLayout.setVisibility(View.VISIBLE);
                childContainer.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.VISIBLE);
                bindChildComments(comment, comment.getChildList(), activity, childContainer, moreIcon, moreText,comment);
            } else {
                childListLayout.setVisibility(View.GONE);
                childContainer.setVisibility(View.GONE);
                moreIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Fills root_img_comment by hand. A single image is sized from dimensions read from its
         * name, while two or more are tiled as 75dp squares. mRootImg is used without a null
         * check, so the row layout must contain root_img_comment.
         */
        protected void bindImages(Context activity, String[] images) {

            if (view.findViewById(R.id.root_img_comment) != null) {
                view.findViewById(R.id.root_img_comment).setVisibility(View.VISIBLE);
            }

            FrameLayout mRootImg = (FrameLayout) view.findViewById(R.id.root_img_comment);
            mRootImg.removeAllViews();

            // The extra null and length checks are redundant with images.length == 1, but an empty
            // or null array falls through to the tiling branch.
            if (images != null && images.length > 0 && images.length == 1) {

                // 移除所有View
                mRootImg.removeAllViews();
                final RoundImageView subView = new RoundImageView(activity);
                // For a single image, the name is split on "." and must have more than three
                // parts. Parts 1 and 2 are the width and height and must parse as integers, or
                // Integer.valueOf throws NumberFormatException. A name that fails the dot or
                // length check leaves the container empty.
                if (images[0].contains(".")) {
                    String[] tmps = images[0].split("\\.");
                    if (tmps != null && tmps.length > 0) {
                        if (tmps.length > 3) {
                            int imgWidth = Integer.valueOf(tmps[1]);
                            int imgHeight = Integer.valueOf(tmps[2]);
                            double imgWidthDouble = imgWidth;
                            double imgHeightDouble = imgHeight;
                            // p is the width divided by the height, used to scale the capped side
                            // of a wide image.
                            double p = imgWidthDouble / imgHeightDouble;
                            if (imgWidth > imgHeight) {
                                // Example for a name with width 600 and height 400: the image is
                                // wide and over 376, so p=1.5 and the view becomes 188dp by
                                // (int)(376/1.5)/2=125dp.
                                if (imgWidth > 376) {
                                    int w = DisplayUtils.dp2px(activity,
                                            94 * 2);
                                    int h = DisplayUtils.dp2px(activity,
                                            ((int) (376 / p)) / 2);
                                    subView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                                    // 底部layout 父局为线性布局时需用此条命令
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                                    // Each branch offsets the container 52dp from the left and
                                    // gives it the same size as the image, so the FrameLayout
                                    // wraps the picture exactly inside its linear parent.
                                    params.setMargins(DisplayUtils.dp2px(activity, 12 + 40), 0, 0, 0);
                                    mRootImg.setLayoutParams(params);
                                } else {// 显示原图
                                    // A smaller wide image is drawn at half its stated size in dp,
                                    // e.g. 300x200 becomes 150dp by 100dp.
                                    int w = DisplayUtils.dp2px(activity, imgWidth / 2);
                                    int h = DisplayUtils.dp2px(activity, imgHeight / 2);
                                    subView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                                    // 底部layout 父局为线性布局时需用此条命令
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                                    params.setMargins(DisplayUtils.dp2px(activity, 12 + 40), 0, 0, 0);
                                    mRootImg.setLayoutParams(params);
                                }
                            } else if (imgHeight > imgWidth) {
                                // A tall image over 376 is fixed at 188dp high, with width
                                // min(width, 280)/2 dp and no ratio kept. For example, 300x900
                                // gives 140dp by 188dp.
                                if (imgHeight > 376) {// 如果高大于376，
                                    int w = DisplayUtils.dp2px(activity, ((int) (imgWidth > 280 ? 280.0 : imgWidthDouble)) / 2);
                                    int h = DisplayUtils.dp2px(activity, 94 * 2);
                                    subView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                                    // 底部layout 父局为线性布局时需用此条命令
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                                    params.setMargins(DisplayUtils.dp2px(activity, 12 + 40), 0, 0, 0);
                                    mRootImg.setLayoutParams(params);
                                } else {
                                    // A tall image at most 376 high but over 280 wide gets a 140dp
                                    // width with half its height, e.g. 300x350 gives 140dp by
                                    // 175dp.
                                    if (imgWidth > 280) {
                                        int w = DisplayUtils.dp2px(activity, 140);
                                        int h = DisplayUtils.dp2px(activity, ((int) imgHeightDouble) / 2);
                                        subView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                                        // 底部layout 父局为线性布局时需用此条命令
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                                        params.setMargins(DisplayUtils.dp2px(activity, 12 + 40), 0, 0, 0);
                                        mRootImg.setLayoutParams(params);
                                    } else {// 显示原图
                                        int w = DisplayUtils.dp2px(activity, imgWidth / 2);
                                        int h = DisplayUtils.dp2px(activity, imgHeight / 2);
                                        subView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                                        // 底部layout 父局为线性布局时需用此条命令
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                                        params.setMargins(DisplayUtils.dp2px(activity, 12 + 40), 0, 0, 0);
                                        mRootImg.setLayoutParams(params);
                                    }


                                }


                            } else {// 正方形
                                // A square image wider than 280 becomes 140dp square; smaller ones
                                // are drawn at half size.
                                if (imgWidth > 280) {
                                    int w = DisplayUtils.dp2px(activity, 140);
                                    int h = DisplayUtils.dp2px(activity, 140);
                                    subView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                                    // 底部layout 父局为线性布局时需用此条命令
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                                    params.setMargins(DisplayUtils.dp2px(activity, 12 + 40), 0, 0, 0);
                                    mRootImg.setLayoutParams(params);

                                } else {// 显示原图
                                    int w = DisplayUtils.dp2px(activity, imgWidth / 2);
                                    int h = DisplayUtils.dp2px(activity, imgHeight / 2);
                                    subView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                                    // 底部layout 父局为线性布局时需用此条命令
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                                    params.setMargins(DisplayUtils.dp2px(activity, 12 + 40), 0, 0, 0);
                                    mRootImg.setLayoutParams(params);
                                }
                            }

                            subView.setType(1);
                            subView.setBorderRadius(0);
                            subView.setBackgroundResource(R.color.bg_gray2);
                            subView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Loaded only on the success path, after the size check has passed.
                            ImageLoader.getInstance().displayImage(ImageUrlHelper.getImageUrl(images[0]), subView);
                            mRootImg.addView(subView);

                            // The preview listener gets the raw image array and the holder.
                            subView.setOnClickListener(new ImagePreviewClickListener2(this, images, activity));
                        }
                    }
                }

            } else {
                // 移除所有View
                mRootImg.removeAllViews();
                // Collects a sized URL for every image, including those past the ninth, while at
                // most nine views are created. Each view's image_delete tag holds its index into
                // this list.
                List<String> imgeUrlList = new ArrayList<String>();

                int count = 0;

                // Cell side is 75dp converted to px; neighbouring cells are 1dp apart, so each
                // step is 76dp.
                int itemWH = DisplayUtils.dp2px(activity, 75);

                for (String id : images) {
                    if (count >= 9) {
                        imgeUrlList.add(ImageUrlHelper.getImageUrlWithSize(id, width, 0));
                    } else {
                        imgeUrlList.add(ImageUrlHelper.getImageUrlWithSize(id, width, 0));

                        final RoundImageView subView = new RoundImageView(
                                activity);

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                itemWH, itemWH);

                        // Four images are laid out two per row. Index 2 goes to column 0 of row 1,
                        // and index 3 to column 1 of row 1. Indices 0 and 1 take the generic
                        // branch, which puts them in the same first-row spots.
                        if (images.length == 4 && count == 2) {// 4张图，第3图下移
                            params.setMargins(
                                    (DisplayUtils.dp2px(activity, 1) + itemWH) * (count % 2),
                                    (DisplayUtils.dp2px(activity, 1) + itemWH) * (count / 2), 0, 0);
                        } else if (images.length == 4 && count == 3) {// 4张图，第4图下移
                            params.setMargins(
                                    (DisplayUtils.dp2px(activity, 1) + itemWH) * (count % 2),
                                    (DisplayUtils.dp2px(activity, 1) + itemWH) * (count / 2), 0, 0);
                        } else {
                            // Any other count uses three columns, with index i at column i%3 and
                            // row i/3. For example, index 4 sits 76dp right and 76dp down.
                            params.setMargins(
                                    (DisplayUtils.dp2px(activity, 1) + itemWH) * (count % 3),
                                    (DisplayUtils.dp2px(activity, 1) + itemWH)
                                            * (count / 3), 0, 0);
                        }

                        subView.setLayoutParams(params);

                        subView.setType(1);
                        subView.setBorderRadius(0);
                        subView.setBackgroundResource(R.color.bg_gray2);
                        subView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().loadImageWithListener(subView, id, itemWH, itemWH, null);
                        mRootImg.addView(subView);


                        subView.setTag(R.id.image_delete, count);

                        // Every view shares the one list object, which is still growing during the
                        // loop, so by click time it holds all the URLs.
                        subView.setOnClickListener(new ImageListClickListener(this, imgeUrlList));

                        count++;
                    }
                }

                // Four images: the container is 150dp wide and two rows of 76dp high, 152dp, since
                // l = 4/3+1 = 2.
                if (count == 4) {// 4张图
                    int w = itemWH * 2;
                    int h = itemWH + DisplayUtils.dp2px(activity, 1);
                    int l = (count % 3) == 0 ? count / 3 : count / 3 + 1;
                    h *= l;

                    // 底部layout 父局为线性布局时需用此条命令
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                    params.setMargins(DisplayUtils.dp2px(activity, 12 + 40), 0, 0, 0);
                    mRootImg.setLayoutParams(params);

                } else {
                    // Other counts: row height is 75dp plus 1dp for each full row of three, times
                    // the row count, and the width wraps the children. Examples: 2 images give
                    // 75dp, 5 give (75+1)*2=152dp, and 9 give (75+3)*3=234dp.
                    int h = itemWH + DisplayUtils.dp2px(activity, 1) * (count / 3);
                    int l = (count % 3) != 0 ? count / 3 + 1 : count / 3;
                    h *= l;

                    // 底部layout 父局为线性布局时需用此条命令
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                    params.setMargins(DisplayUtils.dp2px(activity, 12 + 40), 0, 0, 0);
                    mRootImg.setLayoutParams(params);
                }

            }

        }

    }


    /**
     * Feeds the grid path of bind with at most nine images taken from the raw array. The sized
     * URLs are held alongside it in imageUrls.
     */
    public class ImageGridAdapter extends BaseAdapter {

        String[] imageUrlArray;

        List<String> imageUrls;

        public ImageGridAdapter(String[] imageIdArray,
                                List<String> imageUrlArrayLarge) {
            super();
            this.imageUrlArray = imageIdArray;
            this.imageUrls = imageUrlArrayLarge;
        }

        @Override
        public int getCount() {
            // A null or empty array gives 0 cells, and more than nine is capped at 9, e.g. 12
            // images show 9 cells.
            if (imageUrlArray == null || imageUrlArray.length <= 0) {
                return 0;
            } else if (imageUrlArray.length <= 9) {
                return imageUrlArray.length;
            } else {
                return 9;
            }
        }

        @Override
        public Object getItem(int position) {
            return imageUrlArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so a new ImageView is built for each call. The position goes
            // to the preview listener.
            final String image = imageUrlArray[position];
            ImageView subView = createImageView(image);
            subView.setOnClickListener(new ImagePreviewClickListener(this, position));
            return subView;
        }
    }

    /**
     * Builds a square cell of imageSize px that crops to fill, requests the image at 300x300, and
     * is not focusable.
     */
    private ImageView createImageView(final String image) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(imageSize,
                imageSize);
        final ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setFocusable(false);
        ImageLoader.getInstance().loadImage(imageView, image, 300, 300);
        return imageView;
    }

    /**
     * 最多显示两条子评论，回复数超过两条时显示“共N条回复>”
     */
    private void bindChildComments(ArticleComment parentComment, List<CommentBvo> cmts, final Context mContext, LinearLayout mLinearLayout, ImageView moreIcon, TextView moreText, ArticleComment mArticleComment) {
        // Nothing is changed for an empty list; bind already hides the reply section in that case.
        if (cmts == null || cmts.size() == 0) {
            return;
        }
        mLinearLayout.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        int index = 0;
        List<MentionTextView> childViews;
        //取出Container中存储的MentionTextView
        Object objTag = mLinearLayout.getTag();
        // On the first bind for this container, two MentionTextViews limited to two lines with an
        // end ellipsis are created and cached in its tag. Later binds reuse them and first hide
        // both, so only the ones rebound below reappear.
        if (objTag == null || !(objTag instanceof List<?>)) {
            childViews = new ArrayList<MentionTextView>(2);
            //初始化
            MentionTextView child1 = new MentionTextView(mContext);
            child1.setTextColor(mContext.getResources().getColor(R.color.text_sub__district));
            childViews.add(child1);
            MentionTextView child2 = new MentionTextView(mContext);
            child2.setTextColor(mContext.getResources().getColor(R.color.text_sub__district));
            childViews.add(child2);
            //将MentionTextView列表存储到Container的Tag中，避免每次都要new TextView
            mLinearLayout.setTag(childViews);
            // Both children are inserted at indices 0 and 1, ahead of any views already in the
            // container. They share one params object with a 2dp top margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            child1.setMaxLines(2);
            //设置回复字体间隔
            child1.setLineSpacing(7 * density, 0.9f);
            child1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            params.setMargins(0, DisplayUtils.dp2px(mContext, 2), 0, 0);
            mLinearLayout.addView(child1, 0, params);
            child2.setMaxLines(2);
            //设置回复字体间隔
            child2.setLineSpacing(7 * density, 0.9f);
            child2.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            params.setMargins(0, DisplayUtils.dp2px(mContext, 2), 0, 0);
            mLinearLayout.addView(child2, 1, params);
        } else {
            childViews = (List<MentionTextView>) objTag;
            childViews.get(0).setVisibility(View.GONE);
            childViews.get(1).setVisibility(View.GONE);
        }
        mLinearLayout.requestLayout();
        // Each reply goes through bindChildComment, which ignores indices past the two cached
        // views, so replies beyond the second are skipped.
        for (CommentBvo cmt : cmts) {
            bindChildComment(parentComment, cmt, index, childViews, 0);
            index++;

        }
        // Newly created views start visible, so with a single reply the unused second view must be
        // hidden here.
        if (index == 1) {
            MentionTextView secondView = childViews.get(1);
            secondView.setVisibility(View.GONE);
        }

        // The summary uses the parent's replyCount, not the size of cmts. For example, 5 replies
        // with 2 loaded children shows "共5条回复>"; 2 or fewer hides the text.
        int replyCount = mArticleComment.getReplyCount();
        if (replyCount > 2) {
            moreText.setVisibility(View.VISIBLE);
            moreText.setText("共" + replyCount + "条回复>");
        } else {
            if (moreText != null) {
                moreText.setVisibility(View.GONE);
            }
        }
        mLinearLayout.setOnClickListener(new CommentItemClickListener(this, mArticleComment));
    }

    /**
     * Builds "name：text" or "name 回复 quoted：text", appends markers for voice, each image and a
     * video, colours it and puts it into child view i. Returns i, or 0 when i is out of range or
     * the text is empty. normalTextColor is not read.
     */
    private int bindChildComment(ArticleComment comment, CommentBvo cmt, int i, List<MentionTextView> childViews, int normalTextColor) {
        if (i >= childViews.size()) return 0;
        // 创建文本
        StringBuilder textBuilder = new StringBuilder();
        String creatName = cmt.getName() == null ? "" : cmt.getName();
        // 如果Quote为空，则是回复评论
        CommentQuoteBvo quote = cmt.getQuote();
        // 类型，1是语音
        int type = cmt.getType();
        String text = cmt.getText();
        int positionOfreplyStart = 0;
        int positionOfreplyEnd = 0;
        int positionOfnameEnd = 0;
        // With no quote, or with a quote whose parent id equals this comment's id, the text reads
        // "name：text" and only the name is coloured. For example, name "A" and text "hi" give
        // "A：hi" with nameEnd 1.
        if (quote == null) {
            textBuilder.append(creatName);
            textBuilder.append("：").append(text);
            positionOfnameEnd = creatName.length();
        } else {
            if (comment != null && comment.getId() != null && !TextUtils.isEmpty(comment.getId()) && comment.getId().equals(cmt.getParentCommentId())) {
                textBuilder.append(creatName);
                textBuilder.append("：").append(text);
                positionOfnameEnd = creatName.length();
            } else {
                // Example: A replying to B with text "hi" gives "A 回复 B：hi", with replyStart 1,
                // replyEnd 5 (the marker is 4 characters with its spaces) and nameEnd 6. The first
                // span covers "A 回复 B" and the second covers " 回复 ".
                String reply = " 回复 ";
                positionOfreplyStart = creatName.length();
                positionOfreplyEnd = creatName.length() + reply.length();
                textBuilder.append(creatName);
                textBuilder.append(reply).append(quote.getName()).append("：").append(text);
                positionOfnameEnd = creatName.length() + reply.length() + quote.getName().length();
            }
        }
        // A voice, image or video marker resets nameEnd to the author's name length, so in those
        // cases the quoted name loses the first colour.
        if (type == 1) {
            textBuilder.append("[语音]");
            positionOfnameEnd = creatName.length();
        }
        if (StringUtils.isNotBlank(cmt.getImages())) {
            // One "[图片]" is added per ";"-separated entry, so "a;b" adds two.
            String[] images = StringUtils.split(cmt.getImages(), ";");
            for (int j = 0; j < images.length; j++) {
                textBuilder.append("[图片]");
            }
            positionOfnameEnd = creatName.length();
        }
        if (cmt != null && cmt.getVideo() != null && !TextUtils.isEmpty(cmt.getVideo().getMp4()) && !TextUtils.isEmpty(cmt.getVideo().getImage())) {
            textBuilder.append("[视频]");
            positionOfnameEnd = creatName.length();
        }
        String commentText = textBuilder.toString();
        if (TextUtils.isEmpty(commentText)) {
            return 0;
        }
        // 涉及变色的，用富文本
        SpannableString spannableString = new SpannableString(commentText);
        // Author span from 0 to nameEnd. With no quote, the second span runs from 0 to 0 and
        // covers nothing.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6A85A9")),
                0, positionOfnameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().
                        getColor(R.color.text_sub__district)),
                positionOfreplyStart, positionOfreplyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Only the view at index i is made visible; the other cached view keeps the state
        // bindChildComments gave it.
        MentionTextView mentionTextView = childViews.get(i);
        mentionTextView.setVisibility(View.VISIBLE);
        mentionTextView.setText(spannableString, cmt.getAtUsers(), false);
        //设置回复字体间隔
        mentionTextView.setLineSpacing(7 * density, 0.9f);
        return i;
    }

    /**
     * Completes a like (action 0) or unlike (action 1) for one comment. References to the row's
     * like icon and text are taken from likeLayout at construction. likeLayout is re-enabled and
     * made clickable on every path except when the activity is finishing.
     */
    public class LikeCallback implements QueryTask.QueryCallback {

        private ArticleComment comment;

        private LinearLayout likeLayout;

        private int action;

        private ImageView likeIcon;

        private TextView likeText;

        public LikeCallback(ArticleComment comment,
                            LinearLayout likeLayout,
                            int action) {
            this.comment = comment;
            this.likeLayout = likeLayout;
            this.action = action;
            this.likeIcon = (ImageView) likeLayout.findViewById(R.id.iv_fp_like);
            this.likeText = (TextView) likeLayout.findViewById(R.id.tv_fp_like);
        }

        @Override
        public void onBegin() {

        }


        /**
         * The third parameter is not read; the action given to the constructor decides between
         * like and unlike.
         */
        public void onLikeResult(Exception error, LikeCommentMeta result, int anInt) {
            if (activity.isFinishing()) {
                return;
            }
            // An error or a null result gives a failure toast. Otherwise code 0 applies the
            // change, while -1 and any other code only show the server's message.
            if (error != null || result == null) {
                ToastUtils2.showToast(activity, "操作失败");
                likeLayout.setEnabled(true);
                likeLayout.setClickable(true);
            } else {
                switch (result.getCode()) {
                    case -1:
                        ToastUtils2.showToast(activity, result.getMessage());
                        break;
                    default:
                        ToastUtils2.showToast(activity, result.getMessage());
                        break;
                    case 0:

                        // 改变分论点的点赞数
                        if (action == 0) {
                            markLiked(comment);
                            if (commentActionListener != null) {
                                commentActionListener.onCommentLiked(comment);
                            }
                        } else if (action == 1) {
                            markUnliked(comment);
                            if (commentActionListener != null) {
                                commentActionListener.onCommentUnliked(comment);
                            }
                        }

                        break;
                }

                likeLayout.setEnabled(true);
                likeLayout.setClickable(true);
            }

        }

        /**
         * The model is updated first, with liked set and count plus 1, then this row's views.
         * notifyDataSetChanged then rebinds all rows from the updated model. For example, 4 likes
         * become 5, shown through formatCount(5).
         */
        private void markLiked(ArticleComment comment) {
            int likes = comment.getLikes() + 1;

            comment.setLiked(1);
            comment.setLikes(likes);
            likeIcon.setBackgroundResource(R.drawable.icon_article_detail_zan);
            likeText.setTextColor(Color.parseColor("#333333"));
            likeIcon.setSelected(true);
            likeText.setText(StringUtils.formatCount(likes));
            ToastUtils2.showToast(activity, "点赞成功");
            CommentAdapter.this.notifyDataSetChanged();
        }

        /**
         * Decrements without a floor. When the result is below 1, the label falls back to
         * like_with_num; for example, 1 becomes 0 and shows that string.
         */
        private void markUnliked(ArticleComment comment) {
            int likes = comment.getLikes() - 1;

            comment.setLiked(0);
            comment.setLikes(likes);
            likeIcon.setSelected(false);
            likeIcon.setBackgroundResource(R.drawable.icon_article_detail_cancle_zan);
            likeText.setTextColor(Color.parseColor("#999999"));
            if (likes < 1) {
                likeText.setText(activity.getString(R.string.like_with_num));
            } else {
                likeText.setText(StringUtils.formatCount(likes));
            }

            ToastUtils2.showToast(activity, "已取消点赞");
            CommentAdapter.this.notifyDataSetChanged();
        }

        /**
         * QueryTask entry point. The result is cast to LikeCommentMeta, so any other non-null type
         * throws ClassCastException.
         */
        @Override
        public void handle(Exception e, Object result, int action) {
            onLikeResult(e, (LikeCommentMeta) result, action);

        }

    }

    /**
     * Swaps the four event beans for fresh empty instances; objects they held before are left as
     * they were.
     */
    final void cleanData() {
        eiDataBean = null;
        eiDataBean = new EiDataBean();

        eiSourceBean = null;
        eiSourceBean = new EiSourceBean();

        eventInfoBean = null;
        eventInfoBean = new EventInfoBean();

        eiSTData = null;
        eiSTData = new EiSTBean();

    }

}
