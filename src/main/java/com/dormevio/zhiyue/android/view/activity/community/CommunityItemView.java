/*
 * Builds and binds one row of the community lists. A wrapper inflates the row layout, ViewHolder
 * builds its views in code, and bindItem fills them from a CommunityItem with tags and click
 * handlers; bind first turns a clip card into such an item. Rows share an ItemHost for context,
 * model and image sizes. Comment taps go through openComments, which routes by sign-in state to
 * the gate or callback the list set, and share and more use their own callbacks. These callbacks
 * must be set again on a wrapper made from a recycled one.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.contrib.CommunityCardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.contrib.CommunityItem;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribItem;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.comment.CommentPreviewHolder;
import app.comment.CommentViewBinder;
import app.device.DeviceInfo;
import app.image.cache.ImageRequestManager;
import app.task.VendorLoader;
import app.util.voice.VoicePlayerManager;

import java.util.List;

/**
 * One post of the community lists: author, title, up to three pictures, the comment and share
 * actions, a "more" menu and the first comments. The row view keeps this wrapper as its tag, and
 * a recycled row is wrapped again with the copy constructor. The content view carries the item
 * (for the item click), each picture an ItemTag (for the picture click).
 */
public class CommunityItemView {
    /**
     * Pictures beyond this count are not shown, though the share still carries every picture.
     */
    private static final int MAX_IMAGES = 3;

    /** What the list learns from the row's comment actions. */
    public interface CommentCallback {
        /**
         * Every method has an empty default, so a list overrides only what it needs.
         */
        default void onCommentsChanged() {
        }

        /**
         * By default this forwards to onCommentLoginRequired, so overriding either one is enough.
         */
        default void onLoginRequired(CommunityItem item) {
            onCommentLoginRequired(item);
        }

        default void onCommentLoginRequired(CommunityItem item) {
        }

        default void onEmptyAction() {
        }

        default void onCommentDismissed() {
        }
    }

    /** Told when the row's post has been deleted. */
    public interface ItemDeleteCallback {
        void onDelete(CommunityItem item);
    }

    /** The tag of a picture: its post and its place among the post's pictures. */
    public static class ImageTag {
        public final CommunityItem item;
        public final int position;

        public ImageTag(CommunityItem item, int position) {
            this.item = item;
            this.position = position;
        }
    }

    /**
     * index and position hold the same number, the picture's place among the shown ones, 0 to 2.
     */
    public static class ItemTag extends ImageTag {
        public final int index;

        public ItemTag(CommunityItem item, int index) {
            super(item, index);
            this.index = index;
        }
    }

    /** What the rows of one list share: the screen, the model, the voice player, the sizes. */
    public static class ItemHost {
        /**
         * Either refer or user is null, as each public constructor passes only one of them.
         */
        public final String refer;
        public final UserInfo user;
        public final VoicePlayerManager voicePlayer;
        public final Context context;
        public final Activity activity;
        public final ZhiyueModel model;
        public final Context appContext;
        public final ZhiyueApplication application;
        public final DisplayMetrics displayMetrics;
        public final int multiImageSize;
        public final int singleImageSize;

        /**
         * Builds a host for a page refer with no user; the metrics are used as given.
         */
        public ItemHost(String refer, VoicePlayerManager voicePlayer, Activity activity, ZhiyueModel model,
                        ImageRequestManager imageRequestManager, DisplayMetrics metrics, Context appContext,
                        Object settings, int multiImageSize, int singleImageSize) {
            this(refer, null, voicePlayer, activity, model, metrics, appContext, multiImageSize, singleImageSize);
        }

        /**
         * Builds a host for a user with no refer; the metrics come from the context's resources,
         * and getUserKey falls back to the model's user id.
         */
        public ItemHost(UserInfo user, VoicePlayerManager voicePlayer, Context context, ZhiyueModel model,
                        ZhiyueModel account, String fontSize, Context appContext, DeviceInfo deviceInfo,
                        int multiImageSize, int singleImageSize) {
            this(null, user, voicePlayer, context, model, context.getResources().getDisplayMetrics(), appContext,
                    multiImageSize, singleImageSize);
        }

        private ItemHost(String refer, UserInfo user, VoicePlayerManager voicePlayer, Context context,
                         ZhiyueModel model, DisplayMetrics metrics, Context appContext, int multiImageSize,
                         int singleImageSize) {
            this.refer = refer;
            this.user = user;
            this.voicePlayer = voicePlayer;
            this.context = context;
            // Null when the context is not an Activity, e.g. an application context.
            this.activity = context instanceof Activity ? (Activity) context : null;
            this.model = model;
            this.appContext = appContext;
            this.application = ZhiyueApplication.getInstance();
            this.displayMetrics = metrics;
            this.multiImageSize = multiImageSize;
            this.singleImageSize = singleImageSize;
        }

        public Context getContext() {
            return context;
        }

        public Context getAppContext() {
            return appContext;
        }

        public ZhiyueApplication getApplication() {
            return application;
        }

        public ZhiyueModel getModel() {
            return model;
        }

        /**
         * Returns the same model as getModel.
         */
        public ZhiyueModel getApp() {
            return model;
        }

        public VoicePlayerManager getVoicePlayer() {
            return voicePlayer;
        }

        public DisplayMetrics getDisplayMetrics() {
            return displayMetrics;
        }

        /** Whose contributions the list shows: the refer of the page, else the signed-in user. */
        public String getUserKey() {
            // E.g. a host with refer "r" gives "r", and one with a null refer gives
            // model.getUserId().
            return refer != null ? refer : model.getUserId();
        }
    }

    /** The views of one row. */
    public static class ViewHolder {
        public final View root;
        public final LinearLayout content;
        public final TextView author;
        public final TextView title;
        public final LinearLayout images;
        public final TextView comment;
        public final TextView share;
        public final TextView more;
        public final LinearLayout comments;

        /**
         * All row views are made in code; the inflated root is only a container, and content joins
         * it only when root is a ViewGroup.
         */
        ViewHolder(View root, Context context) {
            this.root = root;
            // 12 dp pads the content on every side; each action gets half of that above and below
            // and the full 12 dp on the right.
            int pad = dp(context, 12);
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(pad, pad, pad, pad);
            author = new TextView(context);
            author.setTextColor(Color.GRAY);
            content.addView(author);
            title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            content.addView(title);
            images = new LinearLayout(context);
            content.addView(images);
            LinearLayout actions = new LinearLayout(context);
            comment = new TextView(context);
            share = new TextView(context);
            more = new TextView(context);
            for (TextView action : new TextView[]{comment, share, more}) {
                action.setPadding(0, pad / 2, pad, pad / 2);
                actions.addView(action);
            }
            share.setText("分享");
            more.setText("更多");
            content.addView(actions);
            // Inflated against content for its layout params but not attached, then added as the
            // last child.
            comments = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.comment_preview, content, false);
            content.addView(comments);
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).addView(content);
            }
        }

        public View getContentView() {
            return content;
        }
    }

    /**
     * The host, renderer, holder and preview are fixed per row and reused by every wrapper of it.
     */
    public final ItemHost host;
    public final CommentViewBinder renderer;
    public final ViewHolder holder;
    public final CommentPreviewHolder commentPreview;
    /**
     * Set by each bindItem; the copy constructor leaves it and all callbacks null.
     */
    public CommunityItem item;
    public CommentCallback commentCallback;
    public ItemDeleteCallback deleteCallback;
    public MoreDialog.ContribRemoveCallback removeCallback;
    /**
     * Shared by setLoginCallback and setClipCallback; whichever runs last wins.
     */
    public VendorLoader.LoginGateCallback commentGate;
    public ShareAction.ShareCallback shareCallback;

    public CommunityItemView(ItemHost host, int layoutRes, ViewGroup parent, CommentViewBinder renderer) {
        this.host = host;
        this.renderer = renderer;
        // parent supplies layout params only; the root is not attached to it.
        View root = LayoutInflater.from(host.getContext()).inflate(layoutRes, parent, false);
        this.holder = new ViewHolder(root, host.getContext());
        this.commentPreview = new CommentPreviewHolder(renderer, holder.comments);
    }

    /** A new wrapper around the views of a recycled row. */
    public CommunityItemView(CommunityItemView recycled) {
        // Only the host, renderer, holder and preview are shared; the item and callbacks start
        // null and must be set again before binding.
        this.host = recycled.host;
        this.renderer = recycled.renderer;
        this.holder = recycled.holder;
        this.commentPreview = recycled.commentPreview;
    }

    public View getView() {
        // Tags the root with this wrapper on each call, so a recycled row maps to its newest
        // wrapper.
        holder.root.setTag(this);
        return holder.root;
    }

    public ViewHolder getViewHolder() {
        return holder;
    }

    public ViewHolder getHolder() {
        return holder;
    }

    /** A card of a clip list, shown as its post. */
    public void bind(CommunityCardMetaAtom card, MainMeta meta, View.OnClickListener clickListener,
                     View.OnClickListener imageClickListener) {
        // A plain CommunityItem rather than a ContribItem, so bindItem sets an empty author and
        // the creator's name is written afterwards. The creator's user id goes into creater so
        // that ownerOf finds the owner.
        CommunityItem post = new CommunityItem();
        Article article = card.getArticle();
        post.id = card.getId();
        post.stat = card.getStat();
        post.comments = card.getComments();
        if (article != null) {
            post.itemId = article.getItemId();
            post.title = article.getTitle();
            post.shareUrl = article.getShareUrl();
            post.content = article.getContent();
            post.userStat = article.getUserStat();
            post.creater = article.getCreator() == null ? null : article.getCreator().getUserId();
        }
        bindItem(post, meta, clickListener, imageClickListener);
        // Runs after bindItem, which would otherwise overwrite the name.
        if (article != null && article.getCreator() != null) {
            holder.author.setText(article.getCreator().getName());
        }
    }

    public void bindItem(CommunityItem item, MainMeta meta, View.OnClickListener clickListener,
                         View.OnClickListener imageClickListener) {
        this.item = item;
        Context context = host.getContext();
        holder.author.setText(authorName(item));
        holder.title.setText(item.getTitle());
        // The item click listener reads the post from this tag.
        holder.content.setTag(item);
        holder.content.setOnClickListener(clickListener);

        // Clearing first matters for recycled rows, whose old pictures would otherwise stay and
        // pile up.
        holder.images.removeAllViews();
        List<ImageInfo> images = item.getContent() == null ? null : item.getContent().getImageInfos();
        if (images != null) {
            // One picture uses singleImageSize and more use multiImageSize; a size of 0 or less
            // falls back to 100 dp. E.g. 5 pictures with multiImageSize 200 give three 200 px
            // views tagged 0, 1 and 2.
            int size = images.size() == 1 ? host.singleImageSize : host.multiImageSize;
            if (size <= 0) {
                size = dp(context, 100);
            }
            for (int i = 0; i < images.size() && i < MAX_IMAGES; i++) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = dp(context, 4);
                holder.images.addView(image, params);
                // The image URL is resolved at the same width and height as the view.
                Glide.with(context).load(ApiUrls.resolveResizedImageUrl(images.get(i).getImageId(), size, size))
                        .into(image);
                image.setTag(new ItemTag(item, i));
                image.setOnClickListener(imageClickListener);
            }
        }

        // No stat counts as 0; e.g. 3 comments read 评论 3, and none reads 评论.
        int count = item.getStat() == null ? 0 : item.getStat().getCommentCount();
        holder.comment.setText(count > 0 ? "评论 " + count : "评论");
        holder.comment.setOnClickListener(v -> openComments());
        holder.share.setOnClickListener(v -> {
            if (shareCallback != null) {
                // The title is also passed as the summary, the image index is 0, and the share
                // carries all pictures, not only the shown ones. Nothing happens without a share
                // callback.
                shareCallback.onShare(new CommunityShareInfo("", item.getTitle(), item.getId(), item.getItemId(),
                        item.getTitle(), 0, item.getShareUrl(), images, null, ""), "");
            }
        });
        // A new dialog is built on each tap with the current callbacks and the owner from ownerOf.
        holder.more.setOnClickListener(v -> new MoreDialog(context, host.getModel(), item, deleteCallback,
                removeCallback, ownerOf(item)).show());

        // The preview gets the same count as the comment action, and its more link also leads to
        // openComments.
        commentPreview.bindWithTotal(count, item.getComments());
        commentPreview.setMoreClickListener(v -> openComments());
    }

    /** A signed-in user goes to the comments; anyone else is asked to sign in first. */
    final void openComments() {
        // Anonymous users go to the gate's onLoginRequired, else to the comment callback;
        // signed-in users go to the gate's onLoggedIn, and without a gate their tap does nothing.
        if (host.getModel().isUserAnonymous()) {
            if (commentGate != null) {
                commentGate.onLoginRequired(item);
            } else if (commentCallback != null) {
                commentCallback.onLoginRequired(item);
            }
        } else if (commentGate != null) {
            commentGate.onLoggedIn(item);
        }
    }

    /**
     * Only a ContribItem with a creator has a name; any other item gives an empty name.
     */
    static String authorName(CommunityItem item) {
        return item instanceof ContribItem && ((ContribItem) item).creator != null
                ? ((ContribItem) item).creator.getName() : "";
    }

    /**
     * A ContribItem's creator id wins; otherwise the item's own creater field is used.
     */
    static String ownerOf(CommunityItem item) {
        return item instanceof ContribItem && ((ContribItem) item).creator != null
                ? ((ContribItem) item).creator.getUserId() : item.getCreater();
    }

    public void setCommentCallback(CommentCallback commentCallback) {
        this.commentCallback = commentCallback;
    }

    public void setRemoveCallbacks(ItemDeleteCallback deleteCallback, MoreDialog.ContribRemoveCallback removeCallback) {
        this.deleteCallback = deleteCallback;
        this.removeCallback = removeCallback;
    }

    public void setLoginCallback(VendorLoader.LoginGateCallback loginCallback) {
        this.commentGate = loginCallback;
    }

    public void setClipCallback(VendorLoader.LoginGateCallback clipCallback) {
        this.commentGate = clipCallback;
    }

    public void setShareCallback(ShareAction.ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    static int dp(Context context, int value) {
        // Converts dp to pixels and truncates; e.g. 12 dp at density 1.5 is 18 px, and 4 dp at
        // 1.75 is 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
