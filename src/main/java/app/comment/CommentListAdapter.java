/*
 * Binds one ArticleComment to a reusable comment list row. createView first passes the row to
 * ImageWorker.recycleViewTree, finds or builds a ViewHolder cached in the row tag, then fills the
 * author card, like state, text-with-images or voice body, quoted reply, name, level, source icon,
 * date, avatar and pin flag, and finally passes the row to ImageWorker.hasRecycledImage. The
 * nested ImageGridAdapter shows up to nine thumbnails whose taps open the image viewer on resized
 * URLs.
 */
package app.comment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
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
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextView;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.article.creator.CreatorCardHolder;
import app.device.DeviceInfo;
import app.filter.ImageLoader2;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.task.UserActionLogger;
import app.ui.widget.VoicePlayView;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.ActivityUtil;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.voice.DurationFormatter;
import app.util.voice.VoicePlayerManager;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends CommentBinder {


    public final ImageRequestManager imageLoader;
    /**
     * Set on each createView call to the holder of the row being bound, so it refers to the last
     * row bound, not to any particular row.
     */
    public ViewHolder viewHolder;
    public Activity activity;

    public CommentListAdapter(Context context,
                              ZhiyueModel zhiyueModel,
                              ImageRequestManager imageLoader,
                              VoicePlayerManager voicePlayerManager,
                              LayoutInflater inflater,
                              final String userId, String forumId) {
        super(context, zhiyueModel, voicePlayerManager);
        this.imageLoader = imageLoader;
        // Resolved once through ActivityUtil and used for string lookups, the application object,
        // the voice binding and opening other screens.
        this.activity = ActivityUtil.getActivity(context);
        this.userId = userId;
        this.forumId = forumId;
    }

    /**
     * Passed to every creator card binding.
     */
    public String userId;

    /**
     * Added to the profile parameters when a user's info area is tapped.
     */
    public String forumId;

    @Override
    public View createView(View itemView, final ArticleComment comment, int position) {

        ImageWorker.recycleViewTree(itemView);

        Object itemObj = itemView.getTag();
        viewHolder = null;
        // First use of this row: every child view is looked up once and the holder is stored in
        // the row tag; later calls cast the tag back and skip the lookups.
        if (itemObj == null) {
            viewHolder = new ViewHolder();

            // rootView2 and the voice fields below are inherited from VoicePlayView, whose
            // bindVoice and setDuration drive the voice body.
            viewHolder.rootView2 = itemView;

            // comment honor.
            viewHolder.avatar = (ImageView) itemView.findViewById(R.id.creatorAvatar);
            viewHolder.creatorName = (TextView) itemView.findViewById(R.id.creatorName);
            viewHolder.level = (TextView) itemView.findViewById(R.id.owner_user_level);
            viewHolder.creatorFlag = (TextView) itemView.findViewById(R.id.creatorFlag);
            viewHolder.locationLayout = (LinearLayout) itemView.findViewById(R.id.createor_loc);
            viewHolder.location = (TextView) itemView.findViewById(R.id.creatorLoc);
            viewHolder.date = (TextView) itemView.findViewById(R.id.publish_date);
            viewHolder.callCreator = (TextView) itemView.findViewById(R.id.lay_call_creator);

            viewHolder.postText = (EmoticonTextView) itemView.findViewById(R.id.post_text);

            viewHolder.voiceLayout = (LinearLayout) itemView.findViewById(R.id.post_voice);
            viewHolder.animationView = (ImageView) itemView.findViewById(R.id.btn_pause);
            viewHolder.playIcon = (ImageView) itemView.findViewById(R.id.btn_play);
            viewHolder.stopIcon = (ImageView) itemView.findViewById(R.id.btn_continue);
            viewHolder.durationText = (TextView) itemView.findViewById(R.id.comment_length);
            viewHolder.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

            viewHolder.imagesGrid = (GridViewForEmbed) itemView.findViewById(R.id.post_images_grid);
            // comment honor end

            // comment reply
            viewHolder.quoteLayout = (LinearLayout) itemView.findViewById(R.id.lay_comment_quote);
            viewHolder.quoteName = (TextView) itemView.findViewById(R.id.text_quote_name);
            viewHolder.quoteFloor = (TextView) itemView.findViewById(R.id.text_quote_floor);
            viewHolder.quoteMessage = (EmoticonTextView) itemView.findViewById(R.id.text_quote_message);
            viewHolder.imageReply = (RelativeLayout) itemView.findViewById(R.id.image_reply);
            // comment reply end

            // comment footer
            viewHolder.likeLabel = (TextView) itemView.findViewById(R.id.tv_fp_like);
            viewHolder.likeIcon = (ImageView) itemView.findViewById(R.id.iv_fp_like);
            viewHolder.likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_fp_like);
            viewHolder.likeCount = (TextView) itemView.findViewById(R.id.tv_comment_like_count);
            viewHolder.replyLabel = (TextView) itemView.findViewById(R.id.tv_fp_reply);
            viewHolder.replyIcon = (ImageView) itemView.findViewById(R.id.iv_fp_reply);
            viewHolder.replyLayout = (LinearLayout) itemView.findViewById(R.id.ll_fp_reply);

            viewHolder.divider = itemView.findViewById(R.id.line_article_item);

            // The creator card takes over the author, date and floor display for this row.
            viewHolder.footerPresenter = new CreatorCardHolder(itemView, null);
            // comment footer end
            viewHolder.setDefaultFrames(activity);

            // userIcon and topFlag are checked for null later, so layouts without these views
            // still bind.
            viewHolder.userIcon = (ImageView) itemView.findViewById(R.id.user_icon);

            viewHolder.commentField = itemView.findViewById(R.id.comment_field);

            viewHolder.topFlag = itemView.findViewById(R.id.flag_top);

            itemView.setTag(viewHolder);

        } else
            viewHolder = (ViewHolder) itemObj;

        //绑定数据
        UserInfo user = comment.getUser();
        // A comment with a full user object gets a tappable info area that logs the profile view
        // and opens the author's home with forumId; otherwise a minimal UserInfo is built from the
        // comment's name and avatar.
        if (user != null) {
            // The floor label fills forum_replayer_no with the comment's floor; the quote block
            // uses the same format for the quoted floor.
            viewHolder.footerPresenter.bindCreatorInfo(
                    activity,
                    comment.getCreater(),
                    userId,
                    DateUtils.formatRelativeTime(comment.getCreateTime()),
                    String.format(
                            activity.getString(R.string.forum_replayer_no),
                            comment.getFloor()),
                    user,
                    0);
            itemView.findViewById(R.id.lay_user_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.COMMENT, UserActionLogger.PositionType.EMPTY, comment.getId(), UserActionLogger.ViewType.PROFILE, UserActionLogger.ClickType.EMPTY, comment.getCreater(), "");
                    UserProfileParams userHomeParams = new UserProfileParams(comment.getCreater());
                    userHomeParams.setForumId(forumId);
                    PersonalHomeIntents.openUserHome(activity, comment.getCreater(), comment.getUserImageId(), comment.getUserName(), false, userHomeParams);
                }
            });


        } else {
            // Clearing the listener stops a reused row from opening the previous comment's author.
            itemView.findViewById(R.id.lay_user_info).setOnClickListener(null);
            UserInfo u = new UserInfo();
            u.setName(comment.getUserName());
            u.setAvatar(comment.getUserImageId());
            viewHolder.footerPresenter.bindCreatorInfo(
                    activity,
                    comment.getCreater(),
                    userId,
                    DateUtils.formatRelativeTime(comment.getCreateTime()),
                    String.format(
                            activity.getString(R.string.forum_replayer_no),
                            comment.getFloor()),
                    u,
                    0);
        }

        // comment footer
        if (comment != null) {
            // Any nonzero liked value marks the like icon selected.
            if (comment.getLiked() == 0) {
                viewHolder.likeIcon.setSelected(false);
            } else {
                viewHolder.likeIcon.setSelected(true);
            }
            // Zero or fewer likes set empty text, so a reused row does not keep an old count.
            if (comment.getLikes() > 0) {
                viewHolder.likeCount.setText(
                        StringUtils.formatCount(
                                comment.getLikes()));
            } else {
                viewHolder.likeCount.setText("");
            }

        } else {
            viewHolder.likeLayout.setVisibility(View.GONE);

        }

        // comment honor
        itemView.setVisibility(View.VISIBLE);
        // Type 0 is text with optional images and type 1 is voice; any other type hides the whole
        // row, which was made visible just before so a reused row is not left hidden.
        switch (comment.getType()) {
            // 文本
            case 0:
                viewHolder.postText.setText(comment.getText());
                viewHolder.postText.setVisibility(View.VISIBLE);
                viewHolder.voiceLayout.setVisibility(View.GONE);
                // Images are shown only when the app has images enabled and the comment has at
                // least one; each preview URL is resized to the screen width with 0 passed as
                // height, while the grid keeps the original URLs for its thumbnails.
                if (((ZhiyueApplication) activity.getApplication()).isImageEnabled()) {
                    String[] images = comment.getImages();
                    if (images != null && images.length > 0) {
                        List<String> previewUrls = new ArrayList<String>(images.length);
                        ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
                        for (String src : images)
                            previewUrls.add(ApiUrls.resolveResizedImageUrl(src, app.getDeviceInfo().getDisplayMetrics().widthPixels, 0));

                        // A fresh adapter is set on every bind, so the grid always reflects this
                        // comment's images.
                        viewHolder.imagesGrid.setAdapter(new ImageGridAdapter(images, previewUrls));
                        viewHolder.imagesGrid.setVisibility(View.VISIBLE);
                    } else
                        viewHolder.imagesGrid.setVisibility(View.GONE);
                } else
                    viewHolder.imagesGrid.setVisibility(View.GONE);
                break;
            // 语音
            case 1:
                viewHolder.imagesGrid.setVisibility(View.GONE);
                // Voice playback needs SDK level 12 or higher; older systems show a text notice in
                // the post text view instead.
                if (DeviceInfo.getSdkVersion() >= 12) {
                    // Binds the voice controls to this comment's id through the adapter's
                    // inherited actions.
                    viewHolder.bindVoice(activity, this.actions, null, comment.getId(), false);
                    viewHolder.postText.setVisibility(View.GONE);
                    viewHolder.voiceLayout.setVisibility(View.VISIBLE);
                    viewHolder.setDuration(DurationFormatter.format(comment.getSecond()));
                } else {
                    viewHolder.postText.setVisibility(View.VISIBLE);
                    viewHolder.voiceLayout.setVisibility(View.GONE);
                    viewHolder.postText.setText(R.string.voice_view_system_version_too_low);
                }
                break;
            default:
                itemView.setVisibility(View.GONE);
                break;
        }
        // comment honor end

        // comment reply
        if (comment.getQuote() != null) {
            viewHolder.quoteLayout.setVisibility(View.VISIBLE);

            viewHolder.quoteName.setText(comment.getQuote().getName());
            viewHolder.quoteMessage.setText(comment.getQuote().getMessage());
            viewHolder.quoteFloor.setText(
                    String.format(
                            activity.getString(R.string.forum_replayer_no),
                            comment.getQuote().getFloor()));

        } else
            viewHolder.quoteLayout.setVisibility(View.GONE);

        String creatorName = comment.getUserName();
        // Names over 8 characters are cut to 7 plus "...": a 10-character name shows its first 7
        // characters and then the dots, while an 8-character name shows in full.
        if (creatorName.length() > 8) {
            String showCreator = creatorName.substring(0, 7);
            viewHolder.creatorName.setText(showCreator + "...");
        } else {
            viewHolder.creatorName.setText(creatorName);
        }
        // The level label prefers the user's role title when it has text; otherwise it fills
        // level_text with the numeric level, so level 3 gives that string with "3".
        viewHolder.level.setText(comment.getUser() != null && StringUtils.hasText(comment.getUser().getRoleTitle())
                ? comment.getUser().getRoleTitle() : String.format(context.getString(R.string.level_text), String.valueOf(comment.getUserLevel())));
        // Concatenating with an empty string keeps vender non-null, so a missing source becomes
        // "null" and matches neither weibo tag.
        String vender = "" + comment.getSource();
        if (viewHolder.userIcon != null) {

            // Sina and Tencent weibo sources get a small network icon; any other source hides it.
            if (vender.equalsIgnoreCase(Vender.SINA_WEIBO_TAG)) {
                viewHolder.userIcon.setImageResource(R.drawable.sns_small_sinaweibo);
                viewHolder.userIcon.setVisibility(View.VISIBLE);
            } else if (vender.equalsIgnoreCase(Vender.TENGXUN_WEIBO_TAG)) {
                viewHolder.userIcon.setImageResource(R.drawable.sns_small_qqweibo);
                viewHolder.userIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.userIcon.setVisibility(View.GONE);
            }

        }
        // comment create time
        viewHolder.date.setText(DateUtils.formatRelativeTime(comment.getCreateTime()));

        String imageId = comment.getUserImageId();


        // comment create time end
        if (StringUtils.hasText(imageId)) {
            imageLoader.load(
                    imageId,
                    0,
                    0,
                    viewHolder.avatar);
        } else
            viewHolder.avatar.setImageResource(R.drawable.default_avatar_v1);

        // Avatar taps are handled through the superclass only for sources that match neither weibo
        // tag; weibo rows get the listener cleared.
        if (!StringUtils.nullSafeEquals(vender, Vender.SINA_WEIBO_TAG)
                && !StringUtils.nullSafeEquals(vender, Vender.TENGXUN_WEIBO_TAG))
            super.setImageClick(
                    viewHolder.avatar,
                    comment.getCreater(),
                    imageId,
                    creatorName);
        else
            viewHolder.avatar.setOnClickListener(null);

        if (viewHolder.topFlag != null) {
            // A pin value of 0 hides the top flag; any other value shows it.
            viewHolder.topFlag.setVisibility(comment.getPin() == 0 ? View.GONE : View.VISIBLE);
        }
        ImageWorker.hasRecycledImage(itemView);

        return itemView;
    }

    @Override
    public void release(View itemView, ArticleComment comment) {
        ViewHolder holder = (ViewHolder) itemView.getTag();
        if (holder == null)
            return;
    }

    /**
     * Holds the looked-up child views of one comment row; the voice playback fields and methods
     * come from VoicePlayView.
     */
    public class ViewHolder extends VoicePlayView {

        // comment honor
        public ImageView avatar;
        public TextView creatorName;
        public TextView level;
        public TextView creatorFlag;
        public LinearLayout locationLayout;
        public TextView location;
        public TextView date;
        public TextView callCreator;
        public EmoticonTextView postText;
        public LinearLayout voiceLayout;
        public GridViewForEmbed imagesGrid;
        // comment honor end

        // comment reply
        public LinearLayout quoteLayout;
        public TextView quoteName;
        public TextView quoteFloor;
        public EmoticonTextView quoteMessage;
        public RelativeLayout imageReply;
        // comment reply end

        // comment footer
        public TextView likeLabel;
        public ImageView likeIcon;
        public LinearLayout likeLayout;
        public TextView replyLabel;
        public ImageView replyIcon;
        public LinearLayout replyLayout;
        public TextView likeCount;
        public View divider;

        /**
         * Binds the author card; built once per row from the row view.
         */
        public CreatorCardHolder footerPresenter;

        public ImageView userIcon;

        public View topFlag;

        // comment footer end
        public View commentField;
    }

    /**
     * Grid adapter for one comment's images: urls supply the thumbnails, and previewUrls, in the
     * same order, are what the viewer opens.
     */
    public class ImageGridAdapter extends BaseAdapter {

        public String[] urls;
        public List<String> previewUrls;


        public ImageGridAdapter(String[] urls, List<String> previewUrls) {
            this.urls = urls;
            this.previewUrls = previewUrls;
        }

        @Override
        public int getCount() {
            // At most nine cells: 12 images give 9, 4 give 4, and a null or empty array gives 0.
            return urls != null && urls.length > 0 ? urls.length > 9 ? 9 : urls.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return urls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new preview view is created on each call; convertView is not reused.
            String url = urls[position];

            ImageView previewImage = newPreviewImage(url);
            previewImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the viewer at the tapped position within the resized preview list.
                    ImgViewerActivityFactory.start(activity, 
                    		previewUrls, position, null, null, null, false);
                }

            });

            return previewImage;
        }

    }

    public final ImageView newPreviewImage(String src) {
        // Cells are 66 density-independent pixels square; at density 2.0 that is 132 pixels.
        int size = (int) (((ZhiyueApplication) activity.getApplication()).getDisplayMetrics().density * 66.0f);


        AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, size);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(params);
        // The image is loaded at a fixed 300 by 300 size and center-cropped into the square cell.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setFocusable(false);
        ImageLoader2.getInstance().displayImageFixedSize(imageView, src, 300, 300);


        return imageView;
    }
}
