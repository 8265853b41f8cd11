/*
 * Feeds a list of article comments: an optional header view sits in row 0, then one row per
 * ArticleComment, or a single loading or empty placeholder when the list is empty. getView
 * inflates rows through createItemView and lets the inner CommentViewHolder fill them in bind,
 * which sets up the author header, text, images, voice, quote, video and the reply and like footer
 * from one comment. Like requests go through OrderTasks with a LikeHandler callback that updates
 * the comment object and its row views. Each like or unlike also writes a JSON action log built
 * from three shared event beans, which resetEiData must refresh first. Row taps open a menu
 * handled by CommentMenuClickListener.
 */
package app.forum.comment;

import android.app.Activity;
import app.forum.comment.list.CommentListAdapter2.OnLoadMoreListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextView;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.widget.CommentAgreeAvatarLayout;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.google.gson.Gson;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.article.creator.CreatorCardHolder;
import app.article.creator.UserInfoHolder;
import app.device.DeviceInfo;
import app.event.CommentEvent;
import app.filter.ImageLoader2;
import app.forum.comment.list.CommentListAdapter2;
import app.task.AudioCheckTask;
import app.task.AudioLoader;
import app.task.OrderTasks;
import app.task.QueryTask;
import app.task.UserActionLogger;
import app.ui.widget.VoicePlayView;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.voice.AudioDecoder;
import app.util.voice.DurationFormatter;
import app.util.voice.VoicePlayerManager;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits comments, loadMoreListener, headerVisible, footerVisible, actionListener, commentFilter
 * and authorId from CommentListAdapter2; this class fills comments and loadMoreListener in its
 * constructor and clears headerVisible in bindComments.
 */
public class CommentAdapter extends CommentListAdapter2 {

    /**
     * Host activity, used to inflate rows, read resources, show toasts and start other screens;
     * LikeHandler checks isFinishing on it before touching any view.
     */
    public final Activity activity;
    /**
     * Shared player registry; the voice tap handler asks it how many clips are playing and fetches
     * the decoder for a local file path to pause or resume.
     */
    public final VoicePlayerManager voicePlayerManager;
    /**
     * LikeHandler reads the signed-in user from it, and the menu classes reach it through
     * getAdapter for the user id, role title and delete task.
     */
    public ZhiyueModel zhiyueModel;
    /**
     * When non-null it occupies position 0 and shifts every comment row down by one; see getCount
     * and getView.
     */
    public View headerView;
    /**
     * Called with onRefresh2 by DeleteCallback after a comment is removed; may be null.
     */
    public RefreshCallback actionListener3;
    /**
     * Receives the comment id and user name from both the reply button and the menu's reply item;
     * when null, both do nothing.
     */
    public ReplyCallback replyListener;
    public float density;
    public UserInfo currentUser;
    /**
     * Chooses the row layout and which author holder CommentViewHolder creates; the image branch
     * in bind then tells the two modes apart by which holder is set.
     */
    public boolean isInDetail;
    public String authorName;
    public int displayMode2; //为0时空列表隐藏占位图标
    /**
     * Pixel sizes computed once from the screen width in the constructor; bindImages uses
     * maxTextWidth by maxImageWidth for a lone image and quoteWidth squares for a pair.
     */
    public int maxImageWidth, maxTextWidth, quoteWidth;
    /**
     * Side of each square grid cell made by createImageView.
     */
    public int imageWidth = 0;
    public int spacing12,spacing8;
    /**
     * When false, bind hides the like footer even if footerVisible is set.
     */
    public boolean likeEnabled;
    public int columnCount=2;
    /**
     * Wrapper currently holding headerView; it is rebuilt every time row 0 is requested.
     */
    public LinearLayout headerLayout = null;
    public LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Event beans shared by every row and by MenuItemClickListener; resetEiData replaces them
     * before each like log is built.
     */
    public EiDataBean eiDataBean;
    public EventInfoBean eventInfoBean;
    public EiSTBean eiSTBean;

    public CommentAdapter(Activity activity, View headerView, OnLoadMoreListener loadMoreListener,
                          UserInfo currentUser, VoicePlayerManager voicePlayerManager, List<ArticleComment> list, ReplyCallback replyListener, RefreshCallback actionListener3, boolean likeEnabled, String authorName, boolean isInDetail) {
        // Delegates with displayMode2 = 1, so the empty-list placeholder keeps its icon.
        this(activity, headerView, loadMoreListener, currentUser, voicePlayerManager, list, replyListener, actionListener3, likeEnabled, authorName, isInDetail, 1);
    }

    public CommentAdapter(Activity activity, View headerView, OnLoadMoreListener loadMoreListener,
                          UserInfo currentUser, VoicePlayerManager voicePlayerManager, List<ArticleComment> list, ReplyCallback replyListener, RefreshCallback actionListener3, boolean likeEnabled, String authorName, boolean isInDetail, int displayMode2) {
        this.activity = activity;
        this.headerView = headerView;
        this.loadMoreListener = loadMoreListener;
        this.voicePlayerManager = voicePlayerManager;
        this.comments = list;
        this.replyListener = replyListener;
        this.actionListener3 = actionListener3;
        this.currentUser = currentUser;
        this.isInDetail = isInDetail;
        this.likeEnabled = likeEnabled;
        this.authorName = authorName;
        this.displayMode2 = displayMode2;
        // The activity's Application must be the app's own application class, since it is cast to
        // reach the model.
        zhiyueModel = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
        density = activity.getResources().getDisplayMetrics().density;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Example on a 1080 px wide screen at density 3: 1080 - 168 - 459 gives maxTextWidth 453,
        // and 453 * 124 / 166 gives maxImageWidth 338 after integer division.
        maxTextWidth = (int) (screenWidth - 56 * density - 153 * density);
        maxImageWidth = maxTextWidth * 124/166;
        // Same screen: (1080 - 168 - 393 - 36) / 2 = 241.5, truncated to 241 px per image in the
        // two-image row.
        quoteWidth = (int) ((screenWidth - 56 * density - 131 * density - 12 * density) / 2.0f);
        spacing8= DensityUtils.dp2px(activity,8);
        spacing12= DensityUtils.dp2px(activity,12);
        // Uses columnCount, which its field initializer has already set to 2 before this body
        // runs; same screen: (1080 - 168 - 207 - 48) / 3 = 219 px per grid cell.
        imageWidth = (int) ((screenWidth - 56 * density - 69 * density-columnCount*8*density) / 3.0f);
    }


    /**
     * Replaces the three shared event beans with empty ones so no field from an earlier like or
     * unlike log carries into the next. Callers then fill eiDataBean and eiSTBean and attach both
     * to eventInfoBean before serialising it.
     */
    public final void resetEiData(){
        eiDataBean = null;
        eiDataBean = new EiDataBean();

        new EiSourceBean();

        eventInfoBean = null;
        eventInfoBean = new EventInfoBean();

        eiSTBean = null;
        eiSTBean = new EiSTBean();
    }

    @Override
    public int getCount() {
        // Example: five comments with a header give 6 rows, and none with a header give 2 (header
        // plus loading or empty placeholder). Without a header an empty list gives 0 rows, so no
        // placeholder appears.
        if (headerView != null) {
            // 头部之外，空列表时还有一个占位项
            if (comments.size() == 0) {
                return comments.size() + 2;
            } else {
                return comments.size() + 1;
            }
        } else {
            return comments.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows are read by position straight from comments, so no item object is exposed and
        // getItem always returns null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public List<ArticleComment> getComments() {
        return comments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row 0 is the header whenever one is set; it never goes through the view holder path.
        if (position == 0 && headerView != null) {
            // A view can have only one parent, so headerView is detached from the previous wrapper
            // before it is added to a new one; otherwise addView would throw.
            if (headerLayout != null) {
                headerLayout.removeAllViews();
            }
            headerLayout = null;
            headerLayout = new LinearLayout(activity);
            headerLayout.addView(headerView, headerParams);
            return headerLayout;
        }
        if (headerView != null) {
            // From here on, position indexes comments directly.
            position = position - 1;
        }
        // headerVisible stays set until bindComments runs, so an empty list shows the loading
        // layout until then and the "none" layout after.
        if (comments.size() == 0) {
            if (headerVisible) {
                return activity.getLayoutInflater().inflate(R.layout.forum_post_loading, null);
            } else {
                View v = activity.getLayoutInflater().inflate(R.layout.forum_post_none, null);
                // Mode 0 hides the placeholder icon and zeroes the container's padding.
                if(displayMode2 == 0){
                    v.findViewById(R.id.fpn_iv_none).setVisibility(View.GONE);
                    ((LinearLayout) v.findViewById(R.id.fpn_ll_forum_post_none)).setPadding(0, 0, 0, 0);
                }
                return v;
            }
        }
        // Recycled views are reused only if they carry a CommentViewHolder tag; header wrappers
        // and placeholders have no tag and so force a fresh row. The comment passed here only
        // seeds the holder, because bind below receives the current one.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof CommentViewHolder)) {
            convertView = createItemView(comments.get(position));
        }
        ArticleComment comment = comments.get(position);
        ((CommentViewHolder) convertView.getTag()).bind(comment, position);
        // Returning false leaves the touch unconsumed, so clicks on the row still fire;
        // ACTION_DOWN only notifies loadMoreListener.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onTouchDown();
                    }
                }
                return false;
            }
        });
        return convertView;
    }

    /**
     * Inflates the detail or list layout according to isInDetail and tags it with a new holder
     * that caches its child views.
     */
    public final View createItemView(ArticleComment comment) {
        View convertView;
        if (isInDetail) {
            convertView = activity.getLayoutInflater().inflate(R.layout.article_detail_comment_item, null);
        } else {
            convertView = activity.getLayoutInflater().inflate(R.layout.forum_post, null);
        }
        convertView.setTag(new CommentViewHolder(convertView, comment));
        return convertView;
    }

    /**
     * Builds a square, center-cropped cell of imageWidth pixels for ImageGridAdapter, using
     * AbsListView.LayoutParams because the cell is a child of the grid. The bitmap is requested at
     * a fixed 300 by 300 size whatever imageWidth is.
     */
    public final ImageView createImageView(String imageUrl) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                imageWidth,imageWidth);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Kept unfocusable so it does not take focus away from the surrounding row.
        imageView.setFocusable(false);
        ImageLoader2.getInstance().displayImageFixedSize(imageView, imageUrl,300,300);
        return imageView;
    }

    /**
     * Marks loading as finished, then refills the existing list object in place, so the instance
     * given to the constructor stays the one the adapter reads. A null argument leaves the list
     * empty, which getView then shows as the empty placeholder. If the adapter holds no list,
     * nothing is copied and no refresh is sent.
     */
    @Override
    public void bindComments(List<ArticleComment> comments) {
        headerVisible = false;
        if (this.comments != null) {
            this.comments.clear();
            if (comments != null) {
                this.comments.addAll(comments);
            } else {
                this.comments.addAll(new ArrayList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Callback for one like or unlike request. It keeps the comment and the row views that were
     * current when the request was sent, plus mode, which decides the direction of the update.
     */
    public class LikeHandler implements QueryTask.QueryCallback<LikeCommentMeta> {
        public ArticleComment comment;
        public LinearLayout likeContainer;
        public TextView likeCountText;
        public CommentAgreeAvatarLayout avatarLayout;
        public ImageView likeIcon;
        public TextView likeText;
        public int mode;//0点赞 1取消点赞

        public LikeHandler(ArticleComment comment, LinearLayout likeContainer,
                    TextView likeCountText, CommentAgreeAvatarLayout avatarLayout, int mode) {
            this.comment = comment;
            this.likeContainer = likeContainer;
            this.likeCountText = likeCountText;
            this.avatarLayout = avatarLayout;
            this.mode = mode;
            // The icon and count text are looked up inside likeContainer, so the container must
            // hold iv_fp_like and tv_fp_like.
            likeIcon = (ImageView) likeContainer.findViewById(R.id.iv_fp_like);
            likeText = (TextView) likeContainer.findViewById(R.id.tv_fp_like);
        }

        @Override
        public void handle(Exception e, LikeCommentMeta likeCommentMeta, int windowWidth) {
            // Nothing is updated once the activity is finishing; the like container then also
            // stays disabled.
            if (activity.isFinishing()) {
                return;
            }

            // A failed call or an empty response leaves the comment unchanged and only re-enables
            // the like container that the click disabled.
            if (e != null || likeCommentMeta == null) {
                ToastUtils2.showCenteredText(activity, "操作失败");
                likeContainer.setEnabled(true);
                likeContainer.setClickable(true);
                return;
            }

            // Code 0 means the change was accepted, so the local comment and views are updated;
            // any other code, -1 included, only shows the response's message.
            switch (likeCommentMeta.getCode()) {
                case 0: {
                    if (mode == 0) {//点赞
                        applyLike(comment);
                        // actionListener comes from the base adapter and may be null.
                        if (actionListener != null) {
                            actionListener.onLiked(comment);
                        }
                    } else if (mode == 1) {//取消点赞
                        applyUnlike(comment);
                        if (actionListener != null) {
                            actionListener.onUnliked(comment);
                        }
                    }
                    break;
                }
                case -1:
                    ToastUtils2.showCenteredText(activity, likeCommentMeta.getMessage());
                    break;
                default: {
                    ToastUtils2.showCenteredText(activity, likeCommentMeta.getMessage());
                    break;
                }
            }
            // Re-enabled on every handled response, so the button works again whether or not the
            // change went through.
            likeContainer.setEnabled(true);
            likeContainer.setClickable(true);
        }

        /**
         * Keeps the comment's agree-user list and the avatar strip in step with a local like or
         * unlike. With filter true the current user is put at the front of both lists, so [A, B]
         * becomes [me, A, B]. With filter false every entry whose user id matches the current user
         * is dropped, so [A, me, B] becomes [A, B]. likes is the already adjusted count.
         */
        public final void updateAgreeUsers(ArticleComment comment, boolean filter, int likes) {
            User user = zhiyueModel.getUser();
            List<AgreeUser> agreeUsers = comment.getAgreeUsers();
            List<AgreeUser> delUsers = new ArrayList<AgreeUser>();
            List<String> avatarList = new ArrayList<String>();
            if (!filter) {
                // Matches are collected first and removed after the loop, because removing from a
                // list while iterating it with for-each throws ConcurrentModificationException.
                if (agreeUsers != null && agreeUsers.size() > 0) {
                    for (AgreeUser agreeUser : agreeUsers) {
                        if (StringUtils.nullSafeEquals(user.getId(), agreeUser.getUserId())) {
                            delUsers.add(agreeUser);
                        } else {
                            avatarList.add(agreeUser.getAvatar());
                        }
                    }
                    agreeUsers.removeAll(delUsers);
                }
                comment.setAgreeUsers(agreeUsers);
            } else {
                AgreeUser agreeUser = new AgreeUser();
                agreeUser.setUserId(user.getId());
                agreeUser.setAvatar(user.getAvatar());
                if (agreeUsers != null) {
                    for (AgreeUser agreeUsers2 : agreeUsers) {
                        avatarList.add(((AgreeUser) agreeUsers2).getAvatar());
                    }
                } else {
                    // A comment with no agree users gets a new list holding only the current user.
                    agreeUsers = new ArrayList<>();
                }
                avatarList.add(0, user.getAvatar());
                agreeUsers.add(0, agreeUser);
                comment.setAgreeUsers(agreeUsers);
            }
            avatarLayout.setAvatars(avatarList, likes, 5);
        }

        /**
         * Local update after a successful like: the count goes up by one, the liked flag is set,
         * the icon is selected and both count texts are rewritten (4 becomes "5人" and "5").
         * notifyDataSetChanged then lets bind redraw the visible rows from the changed comment.
         */
        public final void applyLike(ArticleComment comment) {
            int likes = comment.getLikes() + 1;
            comment.setLiked(1);
            comment.setLikes(likes);
            likeIcon.setSelected(true);
            likeCountText.setText("" + StringUtils.formatCount(likes) + "人");
            likeText.setText("" + StringUtils.formatCount(likes));
            ToastUtils2.showCenteredText(activity, "点赞成功");
            updateAgreeUsers(comment, true, likes);
            notifyDataSetChanged();
        }

        /**
         * Counterpart of applyLike for a successful unlike.
         */
        public final void applyUnlike(ArticleComment comment) {
            int likes = comment.getLikes() - 1;
            comment.setLiked(0);
            comment.setLikes(likes);
            likeIcon.setSelected(false);
            // At zero likes the count line is blanked and the button falls back to the
            // like_with_num string, matching how bind draws a comment with no likes.
            if (likes < 1) {
                likeCountText.setText("");
                likeText.setText(activity.getString(R.string.like_with_num));
            } else {
                likeCountText.setText("" + StringUtils.formatCount(likes) + "人");
                likeText.setText("" + StringUtils.formatCount(likes));
            }
            ToastUtils2.showCenteredText(activity, "已取消点赞");
            updateAgreeUsers(comment, false, likes);
            notifyDataSetChanged();
        }

        @Override
        public void onBegin() {
        }
    }

    /**
     * Grid adapter for three or more images in detail mode, and for any image list in list mode.
     * images holds the raw values passed to the loader, and imageUrls holds the resized URLs, in
     * the same order, that the full-screen viewer receives.
     */
    public class ImageGridAdapter extends BaseAdapter {

        public String[] images;
        public List<String> imageUrls;

        public ImageGridAdapter(String[] images, List<String> imageUrls) {
            this.images = images;
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            if (images == null || images.length <= 0) {
                return 0;
            }
            // Caps the grid at nine cells: 12 images show 9, yet tapping any of them opens the
            // viewer with all 12 URLs.
            return images.length > 9 ? 9 : images.length;

        }

        @Override
        public Object getItem(int position) {
            return images[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every cell is a new ImageView with its own click
            // listener.
            String image = images[position];
            ImageView imageView = createImageView(image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position indexes imageUrls, so the viewer opens on the tapped image.
                    ImgViewerActivityFactory.start(activity, imageUrls, position, null, null, null, false);
                }
            });
            return imageView;
        }
    }


    /**
     * Caches one row's views and binds a comment into them. As a VoicePlayView it assigns the
     * inherited playIcon, animationView, stopIcon, durationText, progressBar and rootView2 from
     * this row, which updateState and the voice click handler then toggle.
     */
    public class CommentViewHolder extends VoicePlayView {
        public ArticleComment comment;
        public EmoticonTextView textView;
        public GridViewForEmbed imageGrid;
        public RelativeLayout voicePlayLayout;
        public View voiceContainer;
        public View quoteLayout;//引用
        public TextView quoteFloor, quoteName;
        public EmoticonTextView quoteMessage;
        public View replyContainer,dividerView;
        public ImageView likeIcon, replyIcon;
        public LinearLayout replyLayout, likeLayout;
        public TextView likeCountView, likeCountText;
        public CommentAgreeAvatarLayout avatarLayout;
        public CreatorCardHolder holder;
        public UserInfoHolder headerHolder;
        public View itemView;

        public CommentViewHolder(View itemView, ArticleComment comment) {
            this.itemView = itemView;
            this.comment = comment;
            this.rootView2 = itemView;
            textView = itemView.findViewById(R.id.post_text);
            voiceContainer = itemView.findViewById(R.id.post_voice);
            playIcon = (ImageView) voiceContainer.findViewById(R.id.btn_play);
            animationView = (ImageView) voiceContainer.findViewById(R.id.btn_pause);
            stopIcon = (ImageView) voiceContainer.findViewById(R.id.btn_continue);
            durationText = (EmoticonTextView) voiceContainer.findViewById(R.id.comment_length);
            progressBar = (ProgressBar) voiceContainer.findViewById(R.id.progressBar);
            imageGrid = (GridViewForEmbed) itemView.findViewById(R.id.post_images_grid);
            // Exactly one of headerHolder and holder is created; bind checks which one is non-null
            // to pick the author header and the image layout.
            if (isInDetail) {
                headerHolder = new UserInfoHolder(itemView);
            } else {
                holder = new CreatorCardHolder(itemView, null);
            }
            replyContainer = itemView.findViewById(R.id.tv_fp_reply);
            replyIcon = (ImageView) itemView.findViewById(R.id.iv_fp_reply);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.ll_fp_reply);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_fp_like);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_fp_like);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_fp_like);
            likeCountText = (TextView) itemView.findViewById(R.id.tv_comment_like_count);
            avatarLayout = (CommentAgreeAvatarLayout) itemView.findViewById(R.id.agree_images_layout);
            quoteLayout = itemView.findViewById(R.id.lay_comment_quote);
            voicePlayLayout = (RelativeLayout) itemView.findViewById(R.id.lay_voice_play);
            quoteName = (TextView) itemView.findViewById(R.id.text_quote_name);
            quoteFloor = (TextView) itemView.findViewById(R.id.text_quote_floor);
            quoteMessage = (EmoticonTextView) itemView.findViewById(R.id.text_quote_message);
            new ArrayList<>();
            dividerView = (View) itemView.findViewById(R.id.line_article_item);
            setDefaultFrames(activity);
        }

        // 0 normal 1 download 2 playerRunning 3 playerStop
        @Override
        public void updateState(int state) {
            // Each case sets all four voice views, so a switch between states never leaves a stale
            // icon. The voice click handler reads these visibilities back to decide whether a tap
            // plays, resumes or pauses. Only state 2 runs the animation.
            switch (state) {
                case 0://初始化
                    playIcon.setVisibility(View.VISIBLE);
                    stopIcon.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    animationView.setVisibility(View.INVISIBLE);
                    animation.stop();
                    break;
                case 1://下载
                    playIcon.setVisibility(View.VISIBLE);
                    stopIcon.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    animationView.setVisibility(View.INVISIBLE);
                    animation.stop();
                    break;
                case 2://播放
                    playIcon.setVisibility(View.GONE);
                    stopIcon.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    animationView.setVisibility(View.VISIBLE);
                    animation.start();
                    break;
                case 3://停止
                    playIcon.setVisibility(View.GONE);
                    stopIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    animationView.setVisibility(View.VISIBLE);
                    animation.stop();
                    break;
            }
        }

        /**
         * Called on every getView, recycled rows included, so each branch below sets visibility
         * and listeners explicitly instead of relying on what the row showed before. A null
         * comment hides the whole row.
         */
        public void bind(ArticleComment comment, int position) {
            if (comment == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);

            // position is already header-adjusted here; the top divider of the first comment shows
            // only in detail mode, and every later row always shows it.
            if (position == 0) {
                if(isInDetail)
                    itemView.findViewById(R.id.frist_line_item).setVisibility(View.VISIBLE);
                else
                    itemView.findViewById(R.id.frist_line_item).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.frist_line_item).setVisibility(View.VISIBLE);
            }


            UserInfo userInfo = comment.getUser();

            // With a user object, the time is formatted relatively only when createTime is
            // positive, otherwise the literal "0" is shown; the floor label comes from the
            // forum_replayer_no format.
            if (userInfo != null) {
                //UI绘制 人信息
                if (headerHolder != null) {
                    AppLogger.logVerbose("ForumPostAdapter-->deliberateImage11:", comment.getDeliberateImage());
                    headerHolder.bind(activity, comment.getCreater(), authorName, comment.getCreateTime() > 0 ? DateUtils.formatRelativeTime(comment.getCreateTime()) : "0", String.format(activity.getString(R.string.forum_replayer_no), comment.getFloor()), userInfo, displayMode2, comment.getDeliberateImage());
                }
                if (holder != null) {
                    holder.bindCreatorInfo(activity, comment.getCreater(), authorName, comment.getCreateTime() > 0 ? DateUtils.formatRelativeTime(comment.getCreateTime()) : "0", String.format(activity.getString(R.string.forum_replayer_no), comment.getFloor()), userInfo, displayMode2);
                }

                itemView.findViewById(R.id.lay_user_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileParams userProfileParams = new UserProfileParams(comment.getCreater());
                        // authorId comes from the base adapter and is passed to the profile screen
                        // along with the commenter.
                        userProfileParams.setAuthorId(authorId);
                        PersonalHomeIntents.openUserHome(activity, comment.getCreater(), comment.getUserImageId(), comment.getUserName(), false, userProfileParams);
                    }
                });
            } else {
                // Without a user object, a temporary UserInfo is built from the comment's own name
                // and avatar fields so the header still renders. The profile click of an earlier
                // comment bound to this row is cleared.
                itemView.findViewById(R.id.lay_user_info).setOnClickListener(null);
                UserInfo tmpUserInfo = new UserInfo();
                tmpUserInfo.setName(comment.getUserName());
                tmpUserInfo.setAvatar(comment.getUserImageId());
                if (headerHolder != null) {
                    AppLogger.logVerbose("ForumPostAdapter-->deliberateImage22:", comment.getDeliberateImage());
                    headerHolder.bind(activity, comment.getCreater(), authorName, DateUtils.formatRelativeTime(comment.getCreateTime()), String.format(activity.getString(R.string.forum_replayer_no), comment.getFloor()), tmpUserInfo, displayMode2, comment.getDeliberateImage());
                }
                if (holder != null) {
                    holder.bindCreatorInfo(activity, comment.getCreater(), authorName, DateUtils.formatRelativeTime(comment.getCreateTime()), String.format(activity.getString(R.string.forum_replayer_no), comment.getFloor()), tmpUserInfo, displayMode2);
                }
            }

            // footerVisible from the base adapter shows or hides reply and like together;
            // likeEnabled can still hide the like part below.
            boolean footerVisible = CommentAdapter.this.footerVisible;
            if (footerVisible) {
                replyLayout.setVisibility(View.VISIBLE);
                likeLayout.setVisibility(View.VISIBLE);
            } else {
                replyLayout.setVisibility(View.GONE);
                likeLayout.setVisibility(View.GONE);
            }

            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyListener != null) {
                        // Any earlier sticky CommentEvent is removed before a new one is posted,
                        // so a subscriber that registers later receives only this reply event; the
                        // listener is then told which comment and user are being answered.
                        EventBus.getDefault().removeStickyEvent(CommentEvent.class);
                        EventBus.getDefault().postSticky(new CommentEvent(66, "", "", "", ""));
                        replyListener.onReply(comment.getId(), comment.getUserName());
                    }

                }
            });

            if (comment != null) {
                if (likeEnabled) {
                    // Any non-zero liked value counts as liked.
                    if (comment.getLiked() == 0) {
                        likeIcon.setSelected(false);
                    } else {
                        likeIcon.setSelected(true);
                    }
                    if (comment.getLikes() > 0) {
                        likeCountText.setText("" + StringUtils.formatCount(comment.getLikes()) + "人");
                        likeCountView.setText("" + StringUtils.formatCount(comment.getLikes()));
                    } else {
                        likeCountText.setText("");
                        likeCountView.setText(R.string.like_with_num);
                    }

                    // Null entries and entries without an avatar are skipped, while the count
                    // passed is the comment's like total, not the size of the avatar list.
                    if (comment.getAgreeUsers() != null && comment.getAgreeUsers().size() > 0) {
                        List<String> avatarList = new ArrayList<String>();
                        for (AgreeUser agreeUser : comment.getAgreeUsers()) {
                            if (agreeUser == null || agreeUser.getAvatar() == null)
                                continue;
                            avatarList.add(agreeUser.getAvatar());
                        }
                        avatarLayout.setAvatars(avatarList, comment.getLikes(), 5);
                        avatarLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArticleAgreeUsersActivity.start(activity, comment.getId(), 0);
                            }
                        });
                    } else {
                        // Clears avatars left over from a recycled row.
                        avatarLayout.setAvatars(null, 0, 5);
                    }
                    likeLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Disabled until LikeHandler gets an answer, so repeated taps cannot
                            // send a second request for the same comment.
                            likeLayout.setEnabled(false);
                            likeLayout.setClickable(false);
                            //0点赞 1取消点赞
                            int mode = 0;
                            // The direction comes from the icon's selected state, which bind and
                            // LikeHandler keep in step with the comment's liked flag.
                            if(likeIcon.isSelected()){
                                mode = 1;
                                // Builds the action log: action "2" for unlike and "1" for like,
                                // with the comment id and the same fixed agree code in both cases.
                                // resetEiData runs first because the beans are shared by all rows.
                                resetEiData();
                                eiDataBean.setAction("2");
                                eiDataBean.setComId(comment.getId());
                                eventInfoBean.setD(eiDataBean);
                                eiSTBean.setAgree("7");
                                eventInfoBean.setSt(eiSTBean);
                                Gson gson = new Gson();
                                new UserActionLogger().commitOriginLog("10010",gson.toJson(eventInfoBean));
                            }else{
                                resetEiData();
                                eiDataBean.setAction("1");
                                eiDataBean.setComId(comment.getId());
                                eventInfoBean.setD(eiDataBean);
                                eiSTBean.setAgree("7");
                                eventInfoBean.setSt(eiSTBean);
                                Gson gson = new Gson();
                                new UserActionLogger().commitOriginLog("10010",gson.toJson(eventInfoBean));
                            }
                            // The request carries the adapter's commentFilter, and its result goes
                            // to a LikeHandler that holds this row's views and the chosen mode.
                            new OrderTasks(ZhiyueApplication.getInstance().getZhiyueModel()).likeCommentWithType(comment.getId(), mode, commentFilter, new LikeHandler(comment, likeLayout, likeCountText, avatarLayout, mode));
                        }
                    });
                } else {
                    likeLayout.setVisibility(View.GONE);
                }
            }

            // Tapping anywhere on the row opens the option menu for this comment.
            itemView.setOnClickListener(new CommentMenuClickListener(this,comment));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the comment text and on the quoted message are forwarded to the row,
                    // so they open the same menu.
                    if(itemView != null)
                        itemView.performClick();
                }
            });
            quoteMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemView != null)
                        itemView.performClick();
                }
            });
            voicePlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The visible icon gives the current voice state: the play icon means idle or
                    // downloading, the stop icon means paused, and the animation means playing.
                    if (playIcon.getVisibility() == View.VISIBLE) {
                        // Refuses to start when the manager reports four or more clips playing;
                        // with three it proceeds.
                        if (voicePlayerManager.getPlayingCount() > 3) {
                            ToastUtils2.showCenteredText(activity, "你打开太多语音播放了");
                            return;
                        }

                        // A cached file is reused: localPath is set for later pause and resume,
                        // the row shows state 2 at once, and an AudioCheckTask on that file
                        // reports to the play callback.
                        if (handlers.filePath != null && new File(handlers.filePath).exists()) { // Exists,check it
                            handlers.localPath = handlers.filePath;
                            updateState(2);
                            AudioCheckTask audioCheckTask = new AudioCheckTask(new File(handlers.filePath), voicePlayerManager);
                            audioCheckTask.setCallback(handlers.getPlayCallback());
                            audioCheckTask.execute();
                        } else if (handlers.voiceUrl != null && !handlers.voiceUrl.equals("-1") && !handlers.isLocal) { // Online voice, download it.
                            // Otherwise a remote clip is downloaded while state 1 is shown, and
                            // the download callback takes it from there.
                            updateState(1);
                            ZhiyueApplication app = (ZhiyueApplication) activity.getApplicationContext();
                            AudioLoader audioLoader = new AudioLoader(app.getZhiyueModel(), handlers.voiceUrl);
                            audioLoader.setCallback(handlers.getDownloadCallback());
                            audioLoader.execute();
                        } else {
                            // Neither a file nor a usable remote URL exists, so only a toast is
                            // shown.
                            ToastUtils2.showCenteredText(activity, "本地数据已被删除");
                        }
                    } else if (stopIcon.getVisibility() == View.VISIBLE) {
                        // Resuming needs a local path and a decoder that reports canPlay;
                        // otherwise the tap is ignored.
                        if (StringUtils.isBlank(handlers.localPath)) {
                            return;
                        }
                        AudioDecoder decoder = getAdapter().voicePlayerManager.getDecoder(handlers.localPath);
                        if (decoder == null || !decoder.canPlay()) {
                            return;
                        }
                        decoder.play();
                        updateState(2);
                    } else if (animationView.getVisibility() == View.VISIBLE) {
                        // Pausing likewise needs a path and a decoder that reports canPause; state
                        // 3 then shows the stop icon, so the next tap resumes.
                        if (StringUtils.isBlank(handlers.localPath)) {
                            return;
                        }
                        AudioDecoder decoder = getAdapter().voicePlayerManager.getDecoder(handlers.localPath);
                        if (decoder == null || !decoder.canPause()) {
                            return;
                        }
                        decoder.pause();
                        updateState(3);
                    }
                }
            });

            // Type 0 is text with optional images and type 1 is voice; any other type hides the
            // row.
            int commentType = comment.getType();
            switch (commentType) {
                case 0:
                    if (StringUtils.hasText(comment.getText())) {
                        textView.setText(comment.getText(), comment.getAtUsers());
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                    voiceContainer.setVisibility(View.GONE);
                    // Images appear only when the application's image setting is on; otherwise
                    // every image container is hidden.
                    if (((ZhiyueApplication) activity.getApplication()).isImageEnabled()) {
                        String[] images = comment.getImages();
                        if (images == null || images.length <= 0) {
                            imageGrid.setVisibility(View.GONE);
                            if (itemView.findViewById(R.id.root_img_comment) != null)
                                itemView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                        } else {
                            List<String> imageUrls = new ArrayList<String>(images.length);
                            ZhiyueApplication app = (ZhiyueApplication) activity
                                    .getApplication();
                            for (String image : images) {
                                // Each image is resolved to a URL sized to the screen width, with
                                // 0 passed as the height argument.
                                imageUrls.add(ApiUrls
                                        .resolveResizedImageUrl(
                                                image, app.getDeviceInfo().getDisplayMetrics().widthPixels, 0));
                            }
                            // Detail rows (only headerHolder set) get the one, two or grid layouts
                            // of bindImages, while list rows always use the grid and keep
                            // root_img_comment hidden. The null checks allow a layout without that
                            // container.
                            if (headerHolder != null && holder == null) {
                                bindImages(images, imageUrls);
                            } else {
                                imageGrid.setAdapter(new ImageGridAdapter(images, imageUrls));
                                imageGrid.setVisibility(View.VISIBLE);
                                if (itemView.findViewById(R.id.root_img_comment) != null)
                                    itemView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                            }
                        }
                    } else {
                        imageGrid.setVisibility(View.GONE);
                        if (itemView.findViewById(R.id.root_img_comment) != null)
                            itemView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    imageGrid.setVisibility(View.GONE);
                    if (itemView.findViewById(R.id.root_img_comment) != null)
                        itemView.findViewById(R.id.root_img_comment).setVisibility(View.GONE);
                    // Voice needs SDK level 12 or above; older systems show the
                    // voice_view_system_version_too_low text instead.
                    if (DeviceInfo.getSdkVersion() >= 12) {
                        // The voice section is tied to this comment's id and the shared player
                        // manager, and its duration label comes from the comment's seconds.
                        bindVoice(activity, voicePlayerManager, null, comment.getId(), false);
                        textView.setVisibility(View.GONE);
                        voiceContainer.setVisibility(View.VISIBLE);
                        setDuration(DurationFormatter.format(comment.getSecond()));
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        voiceContainer.setVisibility(View.GONE);
                        textView.setText(R.string.voice_view_system_version_too_low);
                    }
                    break;
                default:
                    // Unknown types hide the row, although the quote and video sections below are
                    // still bound.
                    itemView.setVisibility(View.GONE);
                    break;
            }

            // The quote block shows the quoted comment's name, message and floor, with the floor
            // formatted like the row's own floor label.
            if (comment.getQuote() != null) {
                quoteLayout.setVisibility(View.VISIBLE);
                quoteName.setText(comment.getQuote().getName());
                quoteMessage.setText(comment.getQuote().getMessage());
                quoteFloor.setText(String.format(activity.getString(R.string.forum_replayer_no), comment.getQuote().getFloor()));
            } else {
                quoteLayout.setVisibility(View.GONE);
            }

            ImageView videoImage = (ImageView) itemView.findViewById(R.id.img_video);
            ImageView videoPlay = (ImageView) itemView.findViewById(R.id.img_play_video);
            RelativeLayout relaVideo = (RelativeLayout) itemView.findViewById(R.id.rela_video);
            // The video block appears only when the comment has both a cover image and an mp4
            // address, and relaVideo is null-checked because a layout may not contain it. Tapping
            // it opens a looping preview of the mp4.
            if (comment != null && comment.getVideo() != null && !TextUtils.isEmpty(comment.getVideo().getImage()) && !TextUtils.isEmpty(comment.getVideo().getMp4())) {
                if (relaVideo != null) {
                    relaVideo.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(comment.getVideo().getImage()), videoImage);
                    relaVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoPreviewActivity.startPreviewLooping(activity, comment.getVideo().getMp4(), true);
                        }
                    });
                }
            } else {
                if (relaVideo != null)
                    relaVideo.setVisibility(View.GONE);
            }

        }

        /**
         * Detail-mode image layout chosen by count. One image fills a maxTextWidth by
         * maxImageWidth view, two sit side by side as quoteWidth squares, and three or more use
         * the grid with 8 dp spacing. Each branch hides the other two, so a recycled row never
         * shows two layouts.
         */
        public final void bindImages(String[] images, List<String> imageUrls) {
            if (itemView.findViewById(R.id.root_img_comment) != null)
                itemView.findViewById(R.id.root_img_comment).setVisibility(View.VISIBLE);
            // images and imageUrls have the same length, so either one can be counted.
            if (imageUrls.size() == 1) {
                ImageLoader2.getInstance().displayImageFixedSize(((ImageView) itemView.findViewById(R.id.alone_image_comment)), images[0], maxTextWidth, maxImageWidth);
                itemView.findViewById(R.id.alone_image_comment).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.alone_image_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImgViewerActivityFactory.start(activity, imageUrls, 0, null, null, null, false);
                    }
                });
                ((LinearLayout) itemView.findViewById(R.id.two_images_root_view)).setVisibility(View.GONE);
                imageGrid.setVisibility(View.GONE);
            } else if (imageUrls.size() == 2) {
                ((LinearLayout) itemView.findViewById(R.id.two_images_root_view)).removeAllViews();
                // The pair container is cleared first; without that, a recycled row would keep the
                // previous comment's images and gain two more on each bind. i becomes each image's
                // viewer index and is copied into imageIndex for the click listener.
                int i = 0;
                for (String image : images) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(quoteWidth, quoteWidth);
                    // Each image gets a 12 dp right margin as the gap.
                    params.setMargins(0, 0, spacing12, 0);
                    ImageView imageView = new ImageView(activity);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setFocusable(false);
                    ImageLoader2.getInstance().displayImageFixedSize(imageView, image, quoteWidth, quoteWidth);
                    ((LinearLayout) itemView.findViewById(R.id.two_images_root_view)).addView(imageView);
                    final int imageIndex = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImgViewerActivityFactory.start(activity, imageUrls, imageIndex, null, null, null, false);
                        }
                    });
                    i++;
                }
                itemView.findViewById(R.id.alone_image_comment).setVisibility(View.GONE);
                ((LinearLayout) itemView.findViewById(R.id.two_images_root_view)).setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
            } else {
                imageGrid.setAdapter(new ImageGridAdapter(images, imageUrls));
                imageGrid.setVerticalSpacing(spacing8);
                imageGrid.setHorizontalSpacing(spacing8);
                itemView.findViewById(R.id.alone_image_comment).setVisibility(View.GONE);
                ((LinearLayout) itemView.findViewById(R.id.two_images_root_view)).setVisibility(View.GONE);
                imageGrid.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Gives CommentMenuClickListener, MenuItemClickListener and DeleteCallback access to the
         * adapter that owns this row.
         */
        final CommentAdapter getAdapter() {
            return CommentAdapter.this;
        }
    }
}
