/*
 * Binds a list of notification messages to row views for a load-more list, picking a row layout
 * and a holder class from each message's numeric type. getView asks isHolderForType whether a
 * recycled row's tag holder fits the type; if not, createViewForType inflates a layout and stores
 * a new holder in the tag. The matching holder's bind method then fills text, avatars and tap
 * handlers. Most tap handlers report a page event, follow the message URL when one is set, and
 * only otherwise open an article, profile, order, coupon, red packet or topic screen. Reply rows
 * send taps through showMessageDialog, which drives the shared comment input and the reply
 * listener.
 */
package app.grab.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.ContribBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MsgLstArticle;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribItem;
import com.dormevio.zhiyue.android.model.meta.message.Message;
import com.dormevio.zhiyue.android.model.meta.order.OrderMessageMeta;
import com.dormevio.zhiyue.android.model.meta.personal.CommentMessage;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.MsgListActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticlePostsListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.community.message.CommentBvoType;
import com.dormevio.zhiyue.android.view.activity.coupon.CouponCustomerListActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacedDetailActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.promotion.RedPacketReceiveDetailActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.TextViewFixTouchConsume;
import com.guanquan.R;

import app.comment.ImageGridHolder;
import app.comment.LinkJumper;
import app.comment.VoiceReplyHolder;
import app.comment.input.CommentInputView;
import app.filter.ImageLoader2;
import app.image.cache.BitmapUtils;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.interaction.ui.EventReporter;
import app.task.UserActionLogger;
import app.ui.widget.ListDialogs;
import app.ui.widget.VoicePlayView;
import app.update2.UpdateController;
import app.userhome.ArticleOpener;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.voice.DurationFormatter;
import app.util.voice.VoicePlayerManager;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import cn.bingoogolapple.androidcommon.adapter.BGADivider;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * 消息列表适配器.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * The hosting load-more list. showMessageDialog reaches its inner ListView to scroll back to
     * the row being replied to, so the reply stays in view.
     */
    private LoadMoreListView listView;
    /**
     * Untyped backing list read by getCount, getItem and every bind. getView casts each element to
     * Message, so the list must hold only Message instances. setMessages replaces this reference
     * and redraws.
     */
    private List            messages;
    private Activity          activity;
    private LayoutInflater    inflater;
    private ZhiyueApplication app;
    private ImageRequestManager imageLoader;
    /**
     * Action dialog last opened by showMessageDialog. The dialog's own click handler dismisses it
     * through this field, so each new dialog overwrites the reference held by the previous one.
     */
    private Dialog            dialog;
    /**
     * Launcher built once from the activity in the constructor and shared by the holders. They
     * open articles by id through it, either directly or inside a tabloid item when the message
     * names one.
     */
    private ArticleJumper articleLauncher;

    /**
     * Voice player manager given to the constructor. ReplyMessageHolder hands it to bindVoice when
     * a reply carries audio; no other holder uses it.
     */
    private VoicePlayerManager statsTracker;

    /**
     * Told about a reply after the dialog's reply option has prepared the comment input. It may be
     * null, and it is null-checked before the call.
     */
    ReplyListener replyListener;
    /**
     * Reset hook that ReplyMessageHolder taps call before anything else, ahead of clearing the
     * input and reporting the event. It may be null.
     */
    ActionCallback actionCallback;

    /**
     * Created lazily by saveImageFile on the first update check and reused for every later check
     * from the same adapter.
     */
    private UpdateController updateController;

    /**
     * Receives the article id and comment id as the comment input holds them after replyTo, plus
     * the message's item id and the replied user's display name.
     */
    public interface ReplyListener {
        void onReply(String articleId, String id, String actualItemId, String name);
    }

    /**
     * Single-step callback that reply rows call at the start of a tap, before the comment input is
     * cleared.
     */
    public interface ActionCallback {
        void onReset();
    }

    /**
     * Only stores collaborators; no views are built here. The inflater comes from the activity's
     * layout inflater system service, and one ArticleJumper is created for the whole adapter and
     * shared by every row.
     */
    public MessageAdapter(LoadMoreListView listView, List messages, Activity activity,
                   ImageRequestManager imageLoader, ZhiyueApplication app,
                   CommentInputView commentController,
                   VoicePlayerManager statsTracker,
                   ReplyListener replyListener,
                   ActionCallback actionCallback) {
        this.listView = listView;
        this.commentController = commentController;
        this.messages = messages;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.app = app;
        this.articleLauncher = new ArticleJumper(activity);
        this.statsTracker = statsTracker;
        this.replyListener = replyListener;
        this.actionCallback = actionCallback;
    }

    /**
     * Comment input shared by all rows. Comment, like and reply taps clear it, and the dialog's
     * reply option calls replyTo and then reads back its article and comment ids. Holders
     * null-check it before clearing.
     */
    private CommentInputView commentController;

    @Override
    public int getCount() {
        // Count follows the current backing list, so it changes as soon as setMessages swaps the
        // list.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element; getView casts it to Message.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id names a slot, not a message, and the same message
        // can get a different id after the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast assumes every element is a Message; any other element throws ClassCastException
        // here.
        final Message msg = (Message) getItem(position);
        // Passes the previous row tree to ImageWorker.recycleViewTree before the row is rebound or
        // replaced by a new inflation.
        ImageWorker.recycleViewTree(convertView);
        // The enum type chooses the layout, the holder class and the bind call. The same value is
        // checked in all three switches.
        final int type = msg.getEnumType();
        SystemMessageHolder holder;
        // A recycled row is reused only when its tag is the holder class this type needs. A row
        // built for type 7 holds a CommentReplyHolder, so a type 8 message gets a new row even
        // though both inflate the same layout. Types that isHolderForType does not list, such as
        // 18, get a fresh row on every call.
        if (convertView == null || convertView.getTag() == null
                || !isHolderForType(convertView.getTag(), type)) {
            convertView = createViewForType(type);
        }
        // This switch must agree with isHolderForType and createViewForType. If a type is added
        // here but not in createViewForType, it gets a SystemMessageHolder there and the cast in
        // its case throws ClassCastException.
        switch (type) {
            // Type 0 shows the system layout with the update row hidden, because it binds with
            // false.
            case 0:
                holder = (SystemMessageHolder) convertView.getTag();
                holder.bind(msg, false);
                break;
            // Type 1 shows the sender header and the plain message text.
            case 1:
                SimpleMessageHolder simpleMessageHolder = (SimpleMessageHolder) convertView
                        .getTag();
                simpleMessageHolder.bind(msg, activity);
                break;
            // Type 2 is a like on a contribution and uses its own layout.
            case 2:
                ContribLikeMessageHolder contribLikeMessageHolder = (ContribLikeMessageHolder) convertView
                        .getTag();
                contribLikeMessageHolder.bind(msg, activity);
                break;
            // Types 3, 12 and 14 share ReplyMessageHolder. The holder checks for 12 itself to
            // prefix the topic title, and pos is passed on so the reply dialog can scroll back to
            // this row.
            case 3:
            case 12:
            case 14:
                ReplyMessageHolder replyHolder = (ReplyMessageHolder) convertView.getTag();
                replyHolder.bind(convertView, msg, position);
                break;
            // Order types. The holder gets the type so it can decide whether to show the status
            // and which order screen opens.
            case 4:
            case 5:
                OrderMessageHolder orderMessageHolder = (OrderMessageHolder) convertView
                        .getTag();
                orderMessageHolder.bind(msg, type);
                break;
            // Type 6 is a product message; its row opens the product detail only when an item id
            // exists.
            case 6:
                GroupProductHolder groupProductHolder = (GroupProductHolder) convertView
                        .getTag();
                groupProductHolder.bind(msg);
                break;
            // Types 7 and 13 are likes on the user's comment. They share the comment-like layout
            // with types 8 and 11 but use their own holder class.
            case 7:
            case 13:
                CommentReplyHolder commentReplyHolder = (CommentReplyHolder) convertView
                        .getTag();
                commentReplyHolder.bind(convertView, msg, position);
                break;
            // Types 8 and 11 share LikeMessageHolder, which checks for 8 to choose between the
            // article wording and the topic post wording.
            case 8:
            case 11:
                LikeMessageHolder likeMessageHolder = (LikeMessageHolder) convertView
                        .getTag();
                likeMessageHolder.bind(convertView, msg, position);
                break;
            // Type 9 binds like type 0, then replaces the row tap with one that sets the activity
            // result to 1 and finishes the activity.
            case 9:
                holder = (SystemMessageHolder) convertView.getTag();
                holder.bindAndReturn(msg, activity);
                break;
            // Types 10 and 20 are article pushes. Their sender name is always the app name.
            case 10:
            case 20:
                ArticleMessageHolder articleMessageHolder = (ArticleMessageHolder) convertView
                        .getTag();
                articleMessageHolder.bind(msg);
                break;
            // Types 15, 16 and 17 all inflate the simple layout and build their text from the
            // message's topic, friend and recommendation data.
            case 15:
                SubjectUpdateHolder subjectHolder = (SubjectUpdateHolder) convertView.getTag();
                subjectHolder.bind(msg, activity);
                break;
            case 16:
                FriendUpdateHolder friendHolder = (FriendUpdateHolder) convertView.getTag();
                friendHolder.bind(msg, activity);
                break;
            case 17:
                HotRecommendHolder hotHolder = (HotRecommendHolder) convertView.getTag();
                hotHolder.bind(msg, activity);
                break;
            // Type 19 uses the system layout through LinkMessageHolder, which adds red packet
            // taps.
            case 19:
                LinkMessageHolder linkMessageHolder = (LinkMessageHolder) convertView
                        .getTag();
                linkMessageHolder.bind(msg);
                break;
            // Type 21 holds a nested list of article titles.
            case 21:
                ((ArticleListHolder) convertView.getTag()).bind(msg);
                break;
            // Type 22 binds with the update row hidden. SystemMessageHolder.bind checks for type
            // 22 itself, so the row tap opens the current user's own home.
            case 22:
                holder = (SystemMessageHolder) convertView.getTag();
                holder.bindSimple(msg, activity);
                break;
            // Any other type, such as 18 or values above 22, shows the system layout with the
            // update row visible. That row's text button starts an update check.
            default:
                SystemMessageHolder systemMessageHolder = (SystemMessageHolder) convertView
                        .getTag();
                systemMessageHolder.bind(msg, true);
                break;
        }

        // Returns the row, which is either the reused view or the one just inflated. Its tag now
        // holds a holder bound to this message.
        return convertView;
    }

    /**
     * Runs an update check. It reads the device's update directory and does nothing when that is
     * null; otherwise it builds the UpdateController with that path on the first call and calls
     * checkUpdate with the user prefs and the activity. synchronized makes concurrent callers take
     * turns, so the lazy creation runs once per adapter. Only the system rows' update text calls
     * it, with fromUser true.
     */
    private synchronized void saveImageFile(boolean fromUser) {
        File imageFile = ZhiyueApplication.getInstance().getDeviceInfo().getUpdateDir();
        if (imageFile != null) {
            if (updateController == null) {
                updateController = new UpdateController(ZhiyueApplication.getInstance(),
                                                        imageFile.toString());
            }
            updateController.checkUpdate(ZhiyueApplication.getInstance().getUserPrefs(), fromUser, activity);
        }

    }

    /**
     * Reports whether a recycled row's tag is the holder class createViewForType would build for
     * this type. The grouped cases must stay identical to that method. Unlisted types fall through
     * to false, so rows for them are never reused.
     */
    private boolean isHolderForType(Object holderObj, int type) {
        switch (type) {
            case 0:
            case 9:
            case 22:
                return holderObj instanceof SystemMessageHolder;
            case 1:
                return holderObj instanceof SimpleMessageHolder;
            case 2:
                return holderObj instanceof ContribLikeMessageHolder;
            case 3:
            case 12:
            case 14:
                return holderObj instanceof ReplyMessageHolder;
            case 4:
            case 5:
                return holderObj instanceof OrderMessageHolder;
            case 6:
                return holderObj instanceof GroupProductHolder;
            case 7:
            case 13:
                return holderObj instanceof CommentReplyHolder;
            case 8:
            case 11:
                return holderObj instanceof LikeMessageHolder;
            case 10:
            case 20:
                return holderObj instanceof ArticleMessageHolder;
            case 15:
                return holderObj instanceof SubjectUpdateHolder;
            case 16:
                return holderObj instanceof FriendUpdateHolder;
            case 17:
                return holderObj instanceof HotRecommendHolder;
            case 19:
                return holderObj instanceof LinkMessageHolder;
            case 21:
                return holderObj instanceof ArticleListHolder;
        }
        // Reached for every type not listed above. getView then inflates a new row, even though
        // that row's holder is a SystemMessageHolder just like the tags it refused.
        return false;
    }

    /**
     * Inflates the layout for a type and attaches a freshly built holder as the view tag, which
     * getView casts back and isHolderForType inspects on reuse. Several types share a layout but
     * not a holder. The comment-like layout serves CommentReplyHolder and LikeMessageHolder, and
     * the simple layout serves four different BaseMessageHolder subclasses.
     */
    private View createViewForType(int type) {
        View convertView;
        Object holder;
        switch (type) {
            case 0:
            case 9:
            case 22:
                // Inflating with a null parent means layout params declared on the XML root are
                // not applied to the returned view; the list supplies its own.
                convertView = inflater
                        .inflate(R.layout.vip_message_center_system_item,
                                 null);
                holder = new SystemMessageHolder(convertView);
                break;
            case 1:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_simple_item,
                                 null);
                holder = new SimpleMessageHolder(convertView);
                break;
            case 2:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_like_item,
                                 null);
                holder = new ContribLikeMessageHolder(convertView);
                break;
            case 3:
            case 12:
            case 14:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_comment_item,
                                 null);
                holder = new ReplyMessageHolder(convertView);
                break;
            case 4:
            case 5:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_order_item,
                                 null);
                holder = new OrderMessageHolder(convertView);
                break;
            case 6:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_group_product_item,
                                 null);
                holder = new GroupProductHolder(convertView);
                break;
            // Same layout as types 8 and 11 below; only the holder class tells the two groups
            // apart on reuse.
            case 7:
            case 13:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_comment_like_item,
                                 null);
                holder = new CommentReplyHolder(convertView);
                break;
            case 8:
            case 11:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_comment_like_item,
                                 null);
                holder = new LikeMessageHolder(convertView);
                break;
            case 10:
            case 20:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_push_item,
                                 null);
                holder = new ArticleMessageHolder(convertView);
                break;
            case 15:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_simple_item,
                                 null);
                holder = new SubjectUpdateHolder(convertView);
                break;
            case 16:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_simple_item,
                                 null);
                holder = new FriendUpdateHolder(convertView);
                break;
            case 17:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_simple_item,
                                 null);
                holder = new HotRecommendHolder(convertView);
                break;
            // Type 19 reuses the system layout, so LinkMessageHolder finds the same update row and
            // link row ids as SystemMessageHolder.
            case 19:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_system_item,
                                 null);
                holder = new LinkMessageHolder(convertView);
                break;
            // Type 21 gets its own layout, which contains the nested RecyclerView that
            // ArticleListHolder sets up once per row.
            case 21:
                convertView = inflater
                        .inflate(R.layout.item_msg_list, null);
                holder = new ArticleListHolder(convertView);
                break;
            // Unlisted types get the system layout and a SystemMessageHolder, matching the default
            // case in getView.
            default:
                convertView = inflater
                        .inflate(R.layout.vip_message_center_system_item,
                                 null);
                holder = new SystemMessageHolder(convertView);
                break;
        }
        // The tag holder is what every later getView casts back to for this row.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it appear only after the
     * adapter is told the data changed.
     */
    public List getMessages() {
        return messages;
    }

    /**
     * Converts a contribution into an Article and opens it in the article viewer. Author fields
     * default to empty strings and zeros when the contribution has no user. Name and avatar are
     * copied only when they have text, while level, role and role title are copied as they are.
     * blackListVal is 1 or 0, from the caller's check of the current user's blacklist flag.
     */
    private void openContribArticle(final Activity activity,
                                    ContribBvo commentBvo, int blackListVal) {
        String user_name = "";
        String user_avater = "";
        int user_level = 0;
        int user_role = 0;
        String roleTitle = "";
        if (commentBvo.getUser() != null) {
            if (StringUtils.hasText(commentBvo.getUser().getName())) {
                user_name = commentBvo.getUser().getName();
            }
            if (StringUtils.hasText(commentBvo.getUser().getAvatar())) {
                user_avater = commentBvo.getUser().getAvatar();
            }
            user_level = commentBvo.getUser().getLevel();
            user_role = commentBvo.getUser().getRole();
            roleTitle = commentBvo.getUser().getRoleTitle();
        }

        // toArticle can yield null. In that case nothing opens, but the view statistic below is
        // still committed.
        final Article contribArticle = ContribItem.build(commentBvo,
                app.getAppName(), user_name,
                user_level, user_role, roleTitle, user_avater, blackListVal, 0).toArticle();

        if (contribArticle != null) {
            // Wraps the article in card metadata keyed by the article's item id, so ArticleOpener
            // can open it without another lookup by id.
            CardMetaAtom meta = new CardMetaAtom(contribArticle.getItemId(),
                    contribArticle, null, 3);
            int action = contribArticle.getAction();
            // Like and share are enabled only when the article's values equal 1. The article's
            // action code is passed on unchanged.
            ArticleOpener.openArticle(activity,
                    contribArticle.getTitle(), meta,
                    contribArticle.getLikeAble() == 1,
                    contribArticle.getShare() == 1, false, true, false, 0, action);
        }
        // Records a view from the message-notice entry with category NORMAL, keyed by the
        // contribution id. It runs whether or not an article was opened.
        StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                                         commentBvo.getId(), 0, ViewArticleCommiter.CatType.NORMAL));

    }

    /**
     * Replaces the backing list and redraws. The adapter keeps the caller's list reference rather
     * than copying it.
     */
    public void setMessages(List messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    /**
     * Row holder for types 7 and 13, where someone liked the user's comment. It extends
     * VoicePlayView and sets that class's inherited voice fields, though bind never calls
     * bindVoice for these rows.
     */
    private class CommentReplyHolder extends VoicePlayView {
        private TextView                authorText;
        private TextView                levelText;
        private TextView                timeText;
        private ImageView               msgImage;
        private TextView                sourceText;
        private TextView                contentText ;
        private ImageGridHolder audioBinder;

        /**
         * Looks up the row's views once per inflated row. The inherited voice fields (duration,
         * audio root, play, pause, continue, progress) are assigned before setDefaultFrames runs
         * with the activity.
         */
        public CommentReplyHolder(View convertView) {
            authorText = (TextView) convertView.findViewById(R.id.text_author);
            levelText = (TextView) convertView.findViewById(R.id.user_level);
            timeText = (TextView) convertView.findViewById(R.id.header_time);
            msgImage = (ImageView) convertView.findViewById(R.id.msg_item_img);
            durationText =(TextView) convertView.findViewById(R.id.comment_length);
            rootView2 = convertView.findViewById(R.id.audio_root);
            playIcon = (ImageView) convertView.findViewById(R.id.btn_play);
            animationView = (ImageView) convertView.findViewById(R.id.btn_pause);
            stopIcon = (ImageView) convertView.findViewById(R.id.btn_continue);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            sourceText = (TextView) convertView.findViewById(R.id.msg_from);
            contentText =(TextView) convertView.findViewById(R.id.msg_);
            new VoiceReplyHolder(convertView);
            // Image grid for the message's images. bind always calls bindImages, passing null when
            // there are none, so a recycled row is rebound each time.
            audioBinder = new ImageGridHolder(convertView, activity, imageLoader, app);
            setDefaultFrames(activity);
        }

        /**
         * Fills the row from the liker's data. When the message or its user is null, bind returns
         * at once, before any view or listener is touched.
         */
        public void bind(View wrapper, final Message msg, final int pos) {
            if (msg == null || msg.getUser() == null) {
                return;
            }
            authorText.setText(msg.getUser().getName());
            // Shows the role title when it has text; otherwise it formats the level into the
            // level_text resource. A user at level 5 with no title gets that template filled with
            // "5".
            levelText.setText(StringUtils.hasText(msg.getUser().getRoleTitle()) ? msg.getUser().getRoleTitle() : String.format(
                    activity.getResources().getString(R.string.level_text), String.valueOf(msg.getUser().getLevel())));
            timeText.setText(DateUtils.formatRelativeTime(msg.getTime()));
            if (StringUtils.hasText(msg.getUser().getAvatar())) {
                // The avatar loads only when the user has an avatar URL, using the shared default
                // avatar as the placeholder.
                ImageLoader2.getInstance().displayAvatar(msg.getUser().getAvatar(), msgImage, ImageLoader2.getDefaultAvatarPlaceholder());
            }
            // Tapping the avatar opens the liker's home. It does nothing for anonymous users,
            // whose flag is 1. Item and article ids are added to the profile params only when the
            // message has an article.
            msgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg.getUser().getAnonymous() == 1) {
                        return;
                    }
                    UserProfileParams params = new UserProfileParams(msg.getUser().getUserId());
                    if (msg.getArticle() != null) {
                        params.setItemId(msg.getItemId());
                        params.setArticleId(msg.getArticle().getId());
                    }
                    PersonalHomeIntents.openUserHomeSimple(activity, msg.getUser().getUserId(), false, params);
                }
            });
            // The action line is a fixed string for these types; the source line below says what
            // was liked.
            contentText.setText("喜欢了你的评论");
            // The source line names the article, or for contributions either their text or, when
            // that text is blank, their creation time and image count.
            if (msg.getArticle() != null) {

                sourceText.setText(String.format(activity.getResources().getString(R.string.msg_comment_article), msg.getArticle().getName()));
                wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }
                        if (commentController != null) {
                            commentController.clearInput();
                        }
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        if (msg.getContrib() != null) {
                            int blackListVal = app.getZhiyueModel().getUser().getCodeBlackList() ? 1 : 0;
                            openContribArticle(activity, msg.getContrib(), blackListVal);
                        } else if (msg.getArticle() != null) {
                            String articleId = msg.getArticle().getId();
                            StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                    ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                    articleId, 0, ViewArticleCommiter.CatType.UNKNOW));

                            if (StringUtils.hasText(msg.getTabloidItemId())) {
                                articleLauncher.openTabloidArticle(msg.getTabloidItemId(), articleId);
                            } else {
                                articleLauncher.openArticleByIdAt(articleId, false, 1);
                            }
                        }
                    }
                });
            } else if (msg.getContrib() != null) {

                // A blank contribution text switches to the image template, which takes the
                // formatted creation time and the image count.
                if (StringUtils.isBlank(msg.getContrib().getText())) {
                    List<String> imageIds = msg.getContrib().getImageIds();
                    // A null image id list counts as 0 images.
                    int count = imageIds == null ? 0 : imageIds.size();
                    sourceText.setText(String.format(activity.getResources().getString(R.string.msg_comment_contrib_image), DateUtils.formatTimeWithOffset(msg.getContrib().getCreateTime()), String
                            .valueOf(count)));
                } else {
                    sourceText.setText(String.format(activity.getResources().getString(R.string.msg_comment_contrib), msg.getContrib().getText()));
                }
                wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }
                        if (commentController != null) {
                            commentController.clearInput();
                        }
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        if (msg.getContrib() != null) {
                            int blackListVal = app.getZhiyueModel().getUser().getCodeBlackList() ? 1 : 0;
                            openContribArticle(activity, msg.getContrib(), blackListVal);
                        } else if (msg.getArticle() != null) {
                            String articleId = msg.getArticle().getId();
                            StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                    ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                    articleId, 0, ViewArticleCommiter.CatType.UNKNOW));

                            if (StringUtils.hasText(msg.getTabloidItemId())) {
                                articleLauncher.openTabloidArticle(msg.getTabloidItemId(), articleId);
                            } else {
                                articleLauncher.openArticleByIdAt(articleId, false, 1);
                            }
                        }
                    }
                });
            }
            // A comment on the message overrides the source text set above. Voice comments show
            // the voice label; other comments show their text, or "[图片]" when the text is empty
            // and the comment has images.
            if (msg.getComment() != null) {
                if (CommentBvoType.VOICE.equals(CommentBvoType.fromValue(msg.getComment().getType()))) {
                    sourceText.setText(String.format(activity.getResources().getString(R.string.msg_comment_mycomment),
                            activity.getResources().getString(R.string.msg_comment_comment_voice)));
                } else {
                    String content = msg.getComment().getText();
                    if(TextUtils.isEmpty(content) && msg.getComment().getImages() != null){
                        content = "[图片]";
                    }
                    sourceText.setText(String.format(activity.getResources().getString(R.string.msg_comment_mycomment), content));
                }
            }

            // This listener is set last, so it is the one attached to the row. A tap reports the
            // event with extension data when present, clears the comment input, and follows the
            // message URL if one is set. Otherwise it opens the contribution through
            // openContribArticle, or the article inside its tabloid item, or by plain id.
            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg != null && msg.getDsExt() != null) {
                        EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                    } else {
                        EventReporter.reportPageEvent("liketag", "liketagclick");
                    }
                    if (commentController != null) {
                        commentController.clearInput();
                    }
                    if (msg != null && StringUtils.hasText(msg.getUrl())) {
                        LinkJumper.jump(activity,
                                new LinkBvo("url", msg.getUrl()));
                        return;
                    }
                    if (msg.getContrib() != null) {
                        // blackListVal is 1 when the current user's blacklist flag is set,
                        // otherwise 0. openContribArticle passes it into the contribution item it
                        // builds.
                        int blackListVal = app.getZhiyueModel().getUser().getCodeBlackList() ? 1 : 0;
                        openContribArticle(activity, msg.getContrib(), blackListVal);
                    } else if (msg.getArticle() != null) {
                        // Before the article opens, a view from the message-notice entry is
                        // recorded with category UNKNOW.
                        String articleId = msg.getArticle().getId();
                        StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                articleId, 0, ViewArticleCommiter.CatType.UNKNOW));
                        if (StringUtils.hasText(msg.getTabloidItemId())) {
                            articleLauncher.openTabloidArticle(msg.getTabloidItemId(), articleId);
                        } else {
                            articleLauncher.openArticleByIdAt(articleId, false, 1);
                        }
                    }
                }
            });
            // Images arrive as one string separated by semicolons; "a.jpg;b.jpg" becomes two grid
            // entries. With no images the grid is bound with null instead.
            if (StringUtils.hasText(msg.getImages())) {
                String[] images = StringUtils.split(msg.getImages(), ";");
                audioBinder.bindImages(images);
            } else {
                audioBinder.bindImages(null);
            }
        }
    }

    /**
     * Row holder for types 8 and 11: likes on the user's article (8) or on a topic post (11). It
     * shares the comment-like layout with CommentReplyHolder but keeps the text color of its own
     * source line.
     */
    private class LikeMessageHolder extends VoicePlayView {
        private TextView                authorText;
        private TextView                levelText;
        private TextView                timeText;
        private ImageView               msgImage;
        private TextView                sourceText;
        private TextView                contentText ;
        private ImageGridHolder audioBinder;

        /**
         * Original text colors of the source line, captured in the constructor before any bind. A
         * type 11 bind uses them to undo the tint a type 8 bind put on a recycled row.
         */
        private ColorStateList defaultSourceColors;

        public LikeMessageHolder(View convertView) {
            defaultSourceColors = ((TextView) convertView.findViewById(R.id.msg_from)).getTextColors();
            authorText = (TextView) convertView.findViewById(R.id.text_author);
            levelText = (TextView) convertView.findViewById(R.id.user_level);
            timeText = (TextView) convertView.findViewById(R.id.header_time);
            msgImage = (ImageView) convertView.findViewById(R.id.msg_item_img);
            durationText =(TextView) convertView.findViewById(R.id.comment_length);
            rootView2 = convertView.findViewById(R.id.audio_root);
            playIcon = (ImageView) convertView.findViewById(R.id.btn_play);
            animationView = (ImageView) convertView.findViewById(R.id.btn_pause);
            stopIcon = (ImageView) convertView.findViewById(R.id.btn_continue);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            sourceText = (TextView) convertView.findViewById(R.id.msg_from);
            contentText =(TextView) convertView.findViewById(R.id.msg_);
            new VoiceReplyHolder(convertView);
            audioBinder = new ImageGridHolder(convertView, activity, imageLoader, app);
            setDefaultFrames(activity);
        }

        /**
         * Binds the header the same way as CommentReplyHolder, including the early return when the
         * message or its user is null.
         */
        public void bind(View wrapper, final Message msg, final int pos) {
            if (msg == null || msg.getUser() == null) {
                return;
            }
            authorText.setText(msg.getUser().getName());
            levelText.setText(StringUtils.hasText(msg.getUser().getRoleTitle()) ? msg.getUser().getRoleTitle() : String.format(
                    activity.getResources().getString(R.string.level_text), String.valueOf(msg.getUser().getLevel())));
            timeText.setText(DateUtils.formatRelativeTime(msg.getTime()));
            if (StringUtils.hasText(msg.getUser().getAvatar())) {
                ImageLoader2.getInstance().displayAvatar(msg.getUser().getAvatar(), msgImage, ImageLoader2.getDefaultAvatarPlaceholder());
            }
            msgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg.getUser().getAnonymous() == 1) {
                        return;
                    }
                    UserProfileParams params = new UserProfileParams(msg.getUser().getUserId());
                    if (msg.getArticle() != null) {
                        params.setItemId(msg.getItemId());
                        params.setArticleId(msg.getArticle().getId());
                    }
                    PersonalHomeIntents.openUserHomeSimple(activity, msg.getUser().getUserId(), false, params);
                }
            });
            // The action text, source line, images and tap handler below are bound only when the
            // message has an article.
            if (msg.getArticle() != null) {

                // Type 8 uses the article wording and tints the source line; type 11 restores the
                // saved colors and shows the topic and post name.
                if (msg.getEnumType() == 8) {
                    contentText.setText("赞了你的文章");
                    sourceText.setTextColor(activity.getResources().getColor(R.color.iOS7_c__district));
                    sourceText.setText(String.format(activity.getResources().getString(R.string.msg_comment_myArtcle), msg.getArticle().getName()));
                } else {
                    contentText.setText("赞了你的话题动态");
                    sourceText.setTextColor(defaultSourceColors);
                    String article = msg.getArticle().getName();
                    // The topic prefix is used only when topic info exists and has a title;
                    // otherwise the plain article name is shown.
                    if (msg.getSubjectInfo() != null && StringUtils.hasText(msg.getSubjectInfo().getTitle())) {
                        String subject = msg.getSubjectInfo().getTitle();
                        // Builds "#subject#article" and colors it with two spans. With subject
                        // "AB" and article "XY" the text "#AB#XY" gets the first color on 0 to 4,
                        // covering both hash marks, and the second on 4 to 6. The first span's end
                        // is the subject length plus 2 for those two marks.
                        String subjectArticle = String.format("#%1$s#%2$s", subject, article);
                        SpannableStringBuilder スpan = new SpannableStringBuilder(subjectArticle);
                        スpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.iOS7_f__district)),
                                0, subject.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        スpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.iOS7_a__district)),
                                subject.length() + 2, subjectArticle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sourceText.setText(スpan);
                        スpan.clearSpans();
                    } else {
                        sourceText.setText(article);
                    }

                }
                // The semicolon-separated image string feeds the grid; null is bound when there
                // are no images.
                if (StringUtils.hasText(msg.getImages())) {
                    String[] images = StringUtils.split(msg.getImages(), ";");
                    audioBinder.bindImages(images);
                } else {
                    audioBinder.bindImages(null);
                }
                // The tap order matches the comment-like rows: report, clear the input, follow the
                // URL if any, then open the contribution or the article.
                wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }
                        if (commentController != null) {
                            commentController.clearInput();
                        }
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        if (msg.getContrib() != null) {
                            int blackListVal = app.getZhiyueModel().getUser().getCodeBlackList() ? 1 : 0;
                            openContribArticle(activity, msg.getContrib(), blackListVal);
                        } else if (msg.getArticle() != null) {
                            String articleId = msg.getArticle().getId();
                            StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                    ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                    articleId, 0, ViewArticleCommiter.CatType.UNKNOW));

                            if (StringUtils.hasText(msg.getTabloidItemId())) {
                                articleLauncher.openTabloidArticle(msg.getTabloidItemId(), articleId);
                            } else {
                                articleLauncher.openArticleByIdAt(articleId, false, 1);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Row holder for types 3, 12 and 14: replies to the user. A tap opens the reply and
     * view-original dialog instead of navigating straight away. A reply can carry voice, text and
     * images.
     */
    private class ReplyMessageHolder extends VoicePlayView {
        private TextView                authorText;
        private TextView                levelText;
        private TextView                timeText;
        private ImageView               msgImage;
        private TextView                replyText;
        private LinearLayout            voiceLayout;
        private TextView                sourceText;
        /**
         * Voice text helper for this row; bind passes it the audio's text whenever audio is
         * present.
         */
        private VoiceReplyHolder        voiceBinder;
        private ImageGridHolder imageGrid;
        private ImageView signManView;
        private ImageView signWomanView;

        /**
         * Looks up the header, reply and voice views plus the inherited voice fields, then builds
         * the voice and image helpers. setDefaultFrames runs last.
         */
        public ReplyMessageHolder(View convertView) {
            signManView = (ImageView) convertView.findViewById(R.id.sign_man);
            signWomanView= (ImageView) convertView.findViewById(R.id.sign_woman);
            authorText = (TextView) convertView.findViewById(R.id.text_author);
            levelText = (TextView) convertView.findViewById(R.id.user_level);
            timeText = (TextView) convertView.findViewById(R.id.header_time);
            msgImage = (ImageView) convertView.findViewById(R.id.msg_item_img);
            replyText = (TextView) convertView.findViewById(R.id.replay_text);
            voiceLayout = (LinearLayout) convertView.findViewById(R.id.voice_field);

            durationText =(TextView) convertView.findViewById(R.id.comment_length);
            rootView2 = convertView.findViewById(R.id.audio_root);
            playIcon = (ImageView) convertView.findViewById(R.id.btn_play);
            animationView = (ImageView) convertView.findViewById(R.id.btn_pause);
            stopIcon = (ImageView) convertView.findViewById(R.id.btn_continue);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            sourceText =(TextView) convertView.findViewById(R.id.msg_from);
            voiceBinder = new VoiceReplyHolder(convertView);
            imageGrid = new ImageGridHolder(convertView, activity, imageLoader, app);
            setDefaultFrames(activity);
        }

        /**
         * Returns early without touching any view when the message or its user is null, the same
         * as the other comment holders.
         */
        public void bind(View wrapper, final Message msg, final int pos) {
            if (msg == null || msg.getUser() == null) {
                return;
            }
            authorText.setText(msg.getUser().getName());
            levelText.setText(StringUtils.hasText(msg.getUser().getRoleTitle()) ? msg.getUser().getRoleTitle() : String.format(
                    activity.getResources().getString(R.string.level_text), String.valueOf(msg.getUser().getLevel())));
            timeText.setText(DateUtils.formatRelativeTime(msg.getTime()));
            if (StringUtils.hasText(msg.getUser().getAvatar())) {
                ImageLoader2.getInstance().displayAvatar(msg.getUser().getAvatar(), msgImage, ImageLoader2.getDefaultAvatarPlaceholder());
            }
            msgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg.getUser().getAnonymous() == 1) {
                        return;
                    }
                    UserProfileParams params = new UserProfileParams(msg.getUser().getUserId());
                    if (msg.getArticle() != null) {
                        params.setItemId(msg.getItemId());
                        params.setArticleId(msg.getArticle().getId());
                    }
                    PersonalHomeIntents.openUserHomeSimple(activity, msg.getUser().getUserId(), false, params);
                }
            });
            if (msg.getArticle() != null) {

                // Type 12 with a topic title shows "来自：#title#name", with an empty name when the
                // article name is blank. Every other case uses the article template.
                if (msg.getEnumType() == 12 && msg.getSubjectInfo() != null && StringUtils.hasText(msg.getSubjectInfo().getTitle())) {
                    String articleName = StringUtils.hasText(msg.getArticle().getName()) ? msg.getArticle().getName(): "";
                    String subject = String.format("来自：#%1$s#%2$s",
                            msg.getSubjectInfo().getTitle(),
                            articleName);
                    sourceText.setText(subject);
                } else {
                    sourceText.setText(String.format(activity.getResources().getString(R.string.msg_comment_article), msg.getArticle().getName()));
                }
                // Tap order: reset callback, clear the input, report the event, follow the URL if
                // any, and otherwise open the action dialog for this message.
                wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionCallback != null) {
                            actionCallback.onReset();
                        }
                        if (commentController != null) {
                            commentController.clearInput();
                        }
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        // pos is passed so the dialog's reply option can scroll the list back to
                        // this row.
                        showMessageDialog(msg, pos);
                    }
                });
            } else if (msg.getContrib() != null) {
                // For contributions the source line uses the contribution's text, or the image
                // template with creation time and image count when the text is blank.
                if (StringUtils.isBlank(msg.getContrib().getText())) {
                    List<String> imageIds = msg.getContrib().getImageIds();
                    int count = null == imageIds ? 0 : imageIds.size();
                    sourceText.setText(String.format(activity.getResources().getString(R.string.msg_comment_contrib_image), DateUtils.formatTimeWithOffset(msg.getContrib().getCreateTime()), String.valueOf(count)));
                } else {
                    sourceText.setText(String.format(activity.getResources().getString(R.string.msg_comment_contrib), msg.getContrib().getText()));
                }
                wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionCallback != null) {
                            actionCallback.onReset();
                        }
                        if (commentController != null) {
                            commentController.clearInput();
                        }
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        showMessageDialog(msg, pos);
                    }
                });
            }
            // A comment on the message overrides the source text from above. It uses the same
            // voice and picture fallbacks as the comment-like rows, but with the
            // msg_comment_comment template.
            CommentBvo cbvo = msg.getComment();

            if(cbvo != null) {
                if (CommentBvoType.VOICE.equals(CommentBvoType.fromValue(cbvo.getType()))) {
                    sourceText.setText(String.format(activity.getResources().getString(R.string.msg_comment_comment),
                            activity.getResources().getString(R.string.msg_comment_comment_voice)));
                } else {
                    String content = cbvo.getText();
                    if(TextUtils.isEmpty(content) && cbvo.getImages() != null){
                        content = "[图片]";
                    }
                    sourceText.setText(String.format(activity.getResources().getString(R.string.msg_comment_comment), content));
                }
            }
            // Both reply areas are hidden first, so a recycled row never keeps an area from a
            // previous message. The branch below then shows either the voice area or the text.
            voiceLayout.setVisibility(View.GONE);
            replyText.setVisibility(View.GONE);

            if (msg.getAudio() != null) {
                voiceLayout.setVisibility(View.VISIBLE);

                // The duration comes from the audio's seconds. bindVoice then attaches the audio
                // id and the shared voice player manager to the inherited voice widgets.
                setDuration(DurationFormatter.format(msg.getAudio().getSeconds()));
                bindVoice(activity, statsTracker, null, msg.getAudio().getId(), false);
                if (StringUtils.isBlank(msg.getAudio().getText())) {
                    voiceBinder.showText(msg.getAudio().getText());
                } else {
                    voiceBinder.showText(msg.getAudio().getText());
                }
            } else {
                // Rows without audio show the message text in place of the voice area.
                replyText.setText(msg.getMsg());
                replyText.setVisibility(View.VISIBLE);
            }

            // When images exist and the message text is blank, the reply text is hidden so only
            // the image grid shows.
            if (StringUtils.hasText(msg.getImages())) {
                String[] images = StringUtils.split(msg.getImages(), ";");
                imageGrid.bindImages(images);
                if (StringUtils.isBlank(msg.getMsg())) {
                    replyText.setVisibility(View.GONE);
                }
            } else {
                imageGrid.bindImages(null);
            }
        }
    }

    /**
     * Row holder for type 2: a like on the user's contribution. It loads avatars through the
     * adapter's image request manager and shows the title as an underlined link, which is the only
     * tappable part besides the avatar.
     */
    private class ContribLikeMessageHolder {
        private View itemView;
        private ImageView avatarView;
        private TextView titleLink;
        private TextView contentText;
        private TextView timeText;
        private TextView userNameText;
        private TextView userLevelText;

        public ContribLikeMessageHolder(View itemView) {
            this.itemView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            titleLink = (TextView) itemView.findViewById(R.id.link);
            contentText = (TextView) itemView.findViewById(cn.jzvd.R.id.text);
            timeText = (TextView) itemView.findViewById(R.id.border_time);
            userNameText = (TextView) itemView.findViewById(R.id.user_name);
            userLevelText = (TextView) itemView.findViewById(R.id.user_level);
        }

        /**
         * The activity argument is used for URL jumps, while strings and profile launches use the
         * adapter's activity. When called from getView both are the same activity.
         */
        public void bind(final Message msg, final Activity activity) {
            contentText.setText(MessageAdapter.this.activity.getString(
                    R.string.msg_like_contrib));
            timeText.setText(DateUtils.formatRelativeTime(msg.getTime()));

            // Sender id "0" shows the name followed by a colon and hides the level. Any other
            // sender shows the plain name plus the role title or formatted level.
            if (StringUtils.nullSafeEquals(msg.getUser().getUserId(), "0")) {
                userNameText.setText(msg.getUser().getName() + ":");
                userLevelText.setVisibility(View.GONE);
            } else {
                userNameText.setText(msg.getUser().getName());
                userLevelText.setVisibility(View.VISIBLE);
                userLevelText.setText(StringUtils.hasText(msg.getUser().getRoleTitle()) ? msg.getUser().getRoleTitle() : String.format(MessageAdapter.this.activity.getString(
                        R.string.level_text), String.valueOf(msg.getUser().getLevel())));
            }

            // Title falls back to the image-title string when there is no contribution or its
            // title is blank; otherwise the msg_article template wraps the title.
            String titleText = (msg.getContrib() == null || StringUtils
                    .isBlank(msg.getContrib().getTitle()) ? MessageAdapter.this.activity
                    .getString(R.string.msg_like_contrib_image_title) : String
                    .format(MessageAdapter.this.activity.getString(R.string.msg_article),
                            msg.getContrib().getTitle()));
            SpannableString titleLinkSpaned = new SpannableString(
                    titleText);
            titleLinkSpaned.setSpan(new UnderlineSpan(), 0,
                    titleLinkSpaned.length(), 0);
            titleLink.setText(titleLinkSpaned);
            // Title tap: report, follow the URL if set, else open the contribution id with
            // category NORMAL or the message's article with UNKNOW. The tabloid item is used when
            // present. The article branch reads the article directly, so messages without a
            // contribution must carry an article.
            titleLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg != null && msg.getDsExt() != null) {
                        EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                    } else {
                        EventReporter.reportPageEvent("liketag", "liketagclick");
                    }
                    if (msg != null && StringUtils.hasText(msg.getUrl())) {
                        LinkJumper.jump(activity,
                                new LinkBvo("url", msg.getUrl()));
                        return;
                    }
                    if (msg.getContrib() != null) {
                        StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                msg.getContrib().getId(), 0, ViewArticleCommiter.CatType.NORMAL));
                        if (StringUtils.hasText(msg.getTabloidItemId())) {
                            articleLauncher.openTabloidArticle(msg.getTabloidItemId(), msg.getContrib().getId());
                        } else {
                            articleLauncher.openArticleByIdAt(msg.getContrib().getId(), false, 1);
                        }
                    } else {
                        StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                msg.getArticle().getId(), 0, ViewArticleCommiter.CatType.UNKNOW));
                        if (StringUtils.hasText(msg.getTabloidItemId())) {
                            articleLauncher.openTabloidArticle(msg.getTabloidItemId(), msg.getArticle().getId());
                        } else {
                            articleLauncher.openArticleByIdAt(msg.getArticle().getId(), false, 1);
                        }
                    }
                }
            });

            // The avatar loads at size 0 by 0 through the image request manager only when the user
            // has an avatar URL.
            if (StringUtils.hasText(msg.getUser().getAvatar())) {
                imageLoader.load(msg.getUser().getAvatar(), 0, 0, avatarView);
            }
            // Avatar tap opens the sender's home, adding item and article ids only when the
            // message has an article.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileParams params = new UserProfileParams(msg.getUser().getUserId());
                    if (msg.getArticle() != null) {
                        params.setItemId(msg.getItemId());
                        params.setArticleId(msg.getArticle().getId());
                    }
                    PersonalHomeIntents.openUserHomeSimple(MessageAdapter.this.activity, msg.getUser().getUserId(), false, params);
                }
            });

        }
    }

    /**
     * Row holder for type 6, a product message. It shows the sender and the message text, and when
     * an item id exists the row opens the product detail screen.
     */
    private class GroupProductHolder {

        private View itemView;
        private ImageView avatarView;
        private TextView userNameText;
        private TextView timeText;
        private TextView contentText;

        public GroupProductHolder(View itemView) {
            this.itemView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            userNameText = (TextView) itemView.findViewById(R.id.user_name);
            timeText = (TextView) itemView.findViewById(R.id.comment_time);
            contentText = (TextView) itemView.findViewById(cn.jzvd.R.id.text);
        }

        public void bind(final Message msg) {
            // Time is shown relative to now through DateUtils.formatRelativeTime.
            timeText.setText(DateUtils.formatRelativeTime(msg.getTime()));
            if (StringUtils.nullSafeEquals(msg.getUser().getUserId(), "0")) {
                userNameText.setText(msg.getUser().getName() + ":");
            } else {
                userNameText.setText(msg.getUser().getName());
            }

            contentText.setText(msg.getMsg());

            // Sender id "0" gets the launcher icon and its avatar tap listener is removed. Other
            // senders load their avatar URL and open their home on tap.
            if (StringUtils.nullSafeEquals(msg.getUser().getUserId(), "0")) {
                avatarView.setOnClickListener(null);
                Drawable drawable = ContextCompat.getDrawable(activity,
                                                           R.drawable.ic_launcher);
                // Only a BitmapDrawable icon is used. The bitmap goes through
                // BitmapUtils.processBitmap, and the unprocessed bitmap is shown when that returns
                // null.
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bm = ((BitmapDrawable) drawable).getBitmap();

                    if (bm != null) {
                        bm = BitmapUtils.processBitmap(bm);
                        if (bm != null) {
                            avatarView.setImageBitmap(bm);
                        } else {
                            avatarView.setImageBitmap(((BitmapDrawable) drawable)
                                                              .getBitmap());
                        }
                    }
                }
            } else {
                if (StringUtils.hasText(msg.getUser().getAvatar())) {
                    imageLoader.load(msg.getUser().getAvatar(), 0, 0, avatarView);
                }
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileParams params = new UserProfileParams(msg.getUser().getUserId());
                        if (msg.getArticle() != null) {
                            params.setItemId(msg.getItemId());
                            params.setArticleId(msg.getArticle().getId());
                        }
                        PersonalHomeIntents.openUserHomeSimple(activity, msg.getUser().getUserId(), false, params);
                    }
                });
            }

            // The row is given a tap handler only when the message has an item id.
            if(StringUtils.hasText(msg.getItemId())) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        // Marks the current statistics page as the user-center system page before
                        // the product detail opens, then records a PRODUCT view for the item id.
                        DataStatistic statistic = ZhiyueApplication.getInstance().getDataStatistic();
                        statistic.setCurrent("user_center_system", null);
                        OrderProductDetailInfoActivity.start(activity, msg.getItemId(), false, false);
                        StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                msg.getItemId(),
                                0, ViewArticleCommiter.CatType.PRODUCT));

                    }
                });
            }

        }
    }

    /**
     * Row holder for order types 4 and 5. Type 4 shows the order's confirmation status in green or
     * red. Both types show an underlined link to the order and open its detail screen when the
     * order has a name.
     */
    private class OrderMessageHolder {
        /**
         * Opaque green for confirmed and opaque red for unconfirmed status text; the leading ff of
         * each value is full alpha.
         */
        private final int confirmedColor = Color.parseColor("#ff2ECC71");
        private final int unconfirmedColor = Color.parseColor("#ffE74C3C");
        private View itemView;
        private ImageView avatarView;
        private TextView userNameText;
        private TextView userLevelText;
        private TextView timeText;
        private TextView contentText;
        private TextView statusText;
        private View linksLayout;
        private TextView linkText;

        public OrderMessageHolder(View itemView) {
            this.itemView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            userNameText = (TextView) itemView.findViewById(R.id.user_name);
            userLevelText = (TextView) itemView.findViewById(R.id.user_level);
            timeText = (TextView) itemView.findViewById(R.id.comment_time);
            contentText = (TextView) itemView.findViewById(cn.jzvd.R.id.text);
            statusText = (TextView) itemView.findViewById(R.id.text_status);
            linkText = (TextView) itemView.findViewById(R.id.link);
            linksLayout = itemView.findViewById(R.id.links);
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
        }

        public void bind(final Message msg, int type) {
            // Sender id "0" shows the name with a trailing colon and no level; others show the
            // name and the role title or formatted level.
            if (StringUtils.nullSafeEquals(msg.getUser().getUserId(), "0")) {
                userNameText.setText(msg.getUser().getName() + ":");
                userLevelText.setVisibility(View.GONE);
            } else {
                userNameText.setText(msg.getUser().getName());
                userLevelText.setVisibility(View.VISIBLE);
                userLevelText.setText(StringUtils.hasText(msg.getUser().getRoleTitle()) ? msg.getUser().getRoleTitle() : String.format(
                        activity.getString(R.string.level_text), String.valueOf(msg.getUser().getLevel())));
            }
            timeText.setText(DateUtils.formatRelativeTime(msg.getTime()));
            // The link text comes from the order name. With no order the name stays empty and the
            // link row is hidden.
            String article = "";
            if (msg.getOrder() != null) {
                article = msg.getOrder().getName();
            }
            contentText.setText(msg.getMsg());
            // Type 4 reads the order status directly, so a type 4 message must carry an order.
            // Statuses other than unconfirmed and confirmed hide the status text; type 5 always
            // hides it.
            if (type == 4) {
                statusText.setVisibility(View.VISIBLE);
                OrderMessageMeta.OrderStatus status = msg.getOrder().getEnumStatus();
                if (OrderMessageMeta.OrderStatus.un_confirm == status) {
                    statusText.setText(activity.getString(R.string.order_state_unconfirm_msg));
                    statusText.setTextColor(unconfirmedColor);
                } else if (OrderMessageMeta.OrderStatus.confirmed == status) {
                    statusText.setText(activity.getString(R.string.order_state_confirmed_msg));
                    statusText.setTextColor(confirmedColor);
                } else {
                    statusText.setVisibility(View.GONE);
                }
            } else {
                statusText.setVisibility(View.GONE);
            }

            // The link row and the row tap are both bound only when the order has a name.
            if (StringUtils.hasText(article)) {
                linksLayout.setVisibility(View.VISIBLE);
                String articleString = String.format(activity.getString(R.string.msg_article), article);
                SpannableString spannedString = new SpannableString(
                        articleString);
                spannedString.setSpan(new UnderlineSpan(), 0,
                        spannedString.length(), 0);
                linkText.setText(spannedString);
                // Type 4 opens the placed-order detail with mode 1; type 5 opens it without a
                // mode. Both report first and prefer the message URL.
                if (type == 4) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msg!= null && msg.getDsExt() != null) {
                                EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                            } else {
                                EventReporter.reportPageEvent("liketag", "liketagclick");
                            }

                            if (msg != null && StringUtils.hasText(msg.getUrl())) {
                                LinkJumper.jump(activity,
                                        new LinkBvo("url", msg.getUrl()));
                                return;
                            }

                            OrderPlacedDetailActivity.startWithMode(activity, msg.getOrder().getId(), 1);
                        }
                    });
                } else if (type == 5) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msg!= null && msg.getDsExt() != null) {
                                EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                            } else {
                                EventReporter.reportPageEvent("liketag", "liketagclick");
                            }

                            if (msg != null && StringUtils.hasText(msg.getUrl())) {
                                LinkJumper.jump(activity,
                                        new LinkBvo("url", msg.getUrl()));
                                return;
                            }

                            OrderPlacedDetailActivity.start(activity, msg.getOrder().getId());
                        }
                    });
                }

            } else {
                linksLayout.setVisibility(View.GONE);
            }
            // The avatar loads when the sender has a URL, and its tap opens the sender's home with
            // item and article ids when an article exists.
            if (StringUtils.hasText(msg.getUser().getAvatar())) {
                imageLoader.load(msg.getUser().getAvatar(), 0, 0, avatarView);
            }
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileParams params = new UserProfileParams(msg.getUser().getUserId());
                    if (msg.getArticle() != null) {
                        params.setItemId(msg.getItemId());
                        params.setArticleId(msg.getArticle().getId());
                    }
                    PersonalHomeIntents.openUserHomeSimple(activity, msg.getUser().getUserId(), false, params);
                }
            });
        }

    }

    /**
     * Row holder for types 10 and 20, pushes about an article. The sender name is always the app
     * name, and the row opens the article when the message has one with a name.
     */
    private class ArticleMessageHolder {
        private View itemView;
        private TextView timeText;
        private TextView contentText;
        private ImageView avatarView;
        private TextView userNameText;

        public ArticleMessageHolder(View itemView) {
            this.itemView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            userNameText = (TextView) itemView.findViewById(R.id.user_name);
            timeText = (TextView) itemView.findViewById(R.id.comment_time);
            contentText = (TextView) itemView.findViewById(cn.jzvd.R.id.text);
        }

        public void bind(final Message msg) {
            timeText.setText(DateUtils.formatRelativeTime(msg.getTime()));
            userNameText.setText(app.getAppName());
            // Message text is only set when it has text.
            if (StringUtils.hasText(msg.getMsg())) {
                contentText.setText(msg.getMsg());
            }
            // Rows without an article are made not clickable; rows whose article has no name get
            // no new handler.
            if (msg.getArticle() != null) {
                final String article = msg.getArticle().getName();
                if (StringUtils.hasText(article)) {

                    String articleString = String.format(activity.getString(R.string.msg_article), article);
                    SpannableString spannedString = new SpannableString(articleString);
                    spannedString.setSpan(new UnderlineSpan(), 0,
                            spannedString.length(), 0);

                    itemView.setClickable(true);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msg != null && msg.getDsExt() != null) {
                                EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                            } else {
                                EventReporter.reportPageEvent("liketag", "liketagclick");
                            }

                            // Marks the statistics page and records an UNKNOW view before the URL
                            // check, so a URL tap still counts as an article view. The article id
                            // is read directly because this branch only exists when the article is
                            // present.
                            DataStatistic statistic = ZhiyueApplication.getInstance().getDataStatistic();
                            statistic.setCurrent("user_center_system", null);
                            StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                    ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                    msg.getArticle().getId(), 0, ViewArticleCommiter.CatType.UNKNOW));
                            if (msg != null && StringUtils.hasText(msg.getUrl())) {
                                LinkJumper.jump(activity,
                                        new LinkBvo("url", msg.getUrl()));
                                return;
                            }
                            // A tabloid item id opens the article inside that item; otherwise the
                            // article opens by id.
                            if (StringUtils.hasText(msg.getTabloidItemId())) {
                                articleLauncher.openTabloidArticle(msg.getTabloidItemId(), msg.getArticle().getId());
                            } else {
                                articleLauncher.openArticleByIdAt(msg.getArticle().getId(), false, 1);
                            }
                        }
                    });
                }
            } else {
                itemView.setClickable(false);
            }
            // Sender id "0" shows the processed launcher icon, falling back to the raw bitmap, and
            // gets no avatar tap. Others load their URL and open their home.
            if (StringUtils.nullSafeEquals(msg.getUser().getUserId(), "0")) {
                Drawable drawable = ContextCompat.getDrawable(activity,
                                                           R.drawable.ic_launcher);
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bm = ((BitmapDrawable) drawable).getBitmap();

                    if (bm != null) {
                        bm = BitmapUtils.processBitmap(bm);
                        if (bm != null) {
                            avatarView.setImageBitmap(bm);
                        } else {
                            avatarView.setImageBitmap(((BitmapDrawable) drawable)
                                                              .getBitmap());
                        }
                    }
                }
            } else {
                if (StringUtils.hasText(msg.getUser().getAvatar())) {
                    imageLoader.load(msg.getUser().getAvatar(), 0, 0, avatarView);
                }
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileParams params = new UserProfileParams(msg.getUser().getUserId());
                        if (msg.getArticle() != null) {
                            params.setItemId(msg.getItemId());
                            params.setArticleId(msg.getArticle().getId());
                        }
                        PersonalHomeIntents.openUserHomeSimple(activity, msg.getUser().getUserId(), false, params);
                    }
                });
            }

        }
    }

    /**
     * Row holder for type 19. It shows a system-style message whose text may contain anchor tags,
     * turned into tappable article links, and it opens the red packet detail when the message
     * carries a red packet.
     */
    private class LinkMessageHolder {
        private View itemView;
        private ImageView avatarView;
        private TextView userNameText;
        private TextView userLevelText;
        private TextView timeText;
        private TextView contentText;
        private TextView linkText;
        private View linksLayout;
        private View updateLayout;
        private TextView updateText;

        public LinkMessageHolder(View itemView) {
            this.itemView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            userNameText = (TextView) itemView.findViewById(R.id.user_name);
            userLevelText = (TextView) itemView.findViewById(R.id.user_level);
            timeText = (TextView) itemView.findViewById(R.id.comment_time);
            contentText = (TextView) itemView.findViewById(cn.jzvd.R.id.text);
            linkText = (TextView) itemView.findViewById(R.id.link);
            linksLayout = itemView.findViewById(R.id.links);
            updateLayout = itemView.findViewById(R.id.ll_vmcsi_update);
            updateText = (TextView) itemView.findViewById(R.id.tv_vmcsi_update);
        }

        /**
         * Copies the input, swapping each anchor the pattern matches for the span appendLinkSpan
         * builds. Text between and after matches is copied as it is. For "Hi <a
         * href="/p/q/42">Go</a>!" the builder gets "Hi ", then the link "Go", then "!". Link text
         * containing '<' does not match and stays as plain markup.
         */
        private SpannableStringBuilder parseLinks(String input) {
            int nextStart = 0;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Matches an opening a tag, any text without '<', and a closing a tag. matcher.start
            // and matcher.end bound the whole anchor, which is passed on as one string.
            Pattern pattern = Pattern.compile("<a[^>]*>([^<]*)</a>");
            Matcher matcher = pattern.matcher(input);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                builder.append(input, nextStart, start);
                String linkText = input.substring(start, end);
                appendLinkSpan(builder, linkText);
                nextStart = end;
            }

            // Appends the tail after the last match, or the whole input when nothing matched.
            if(nextStart < input.length()) {
                builder.append(input, nextStart, input.length());
            }

            return builder;
        }

        /**
         * Turns one anchor into clickable text. The text is what lies between the first '>' and
         * the first "</". The href must start with "/", and its path up to the closing quote must
         * split on "/" into exactly three parts: "/p/q/42" leaves "p/q/42", giving action "q" and
         * id "42". If the text, action or id is missing, the raw anchor markup is appended
         * instead.
         */
        public void appendLinkSpan(SpannableStringBuilder builder, final String linkHtml) {
            String linkStr = linkHtml.toString();
            String linkText = null;
            String id = null;
            String action = null;

            // A missing '>' makes s1 0, not -1, because of the +1. The guard therefore rests on s2
            // and on s2 lying after s1.
            int s1 = linkHtml.indexOf(">") + 1, s2 = linkHtml.indexOf("</");
            if (s1 >= 0 && s2 >= 0) {
                if (s2 > s1 && s2 < linkHtml.length()) {
                    linkText = linkHtml.substring(s1, s2);
                }
            }
            if ((s1 = linkHtml.indexOf("href=\"/")) >= 0) {
                String href = linkHtml.substring(s1 + "href=\"/".length(), linkHtml.length());
                if ((s2 = href.indexOf("\"")) > 0) {
                    // String.split drops trailing empty parts, so "p/q/" yields only two parts and
                    // fails the three-part check. A leading empty part, as in "/q/42", still
                    // counts toward the three.
                    String[] result = href.substring(0, s2).split("/");
                    if (null != result && result.length == 3) {
                        action = result[1];
                        id = result[2];
                    }else{
                        action = null;
                        id = null;
                    }
                }
            }
            // The action part is only checked for text. Taps always open the id as an article,
            // whatever the action says.
            if (StringUtils.hasText(linkText) && StringUtils.hasText(action) && StringUtils.hasText(id)) {
                builder.append(linkText);
                final String linkId = id;
                // The span covers exactly the text just appended, from the builder length minus
                // the link length up to the builder length, and excludes text added later at
                // either edge.
                builder.setSpan(new ClickableSpan() {
                    long lastClickTime = 0;

                    @Override
                    public void onClick(View widget) {
                        // Throttle example: the first tap at time T passes because lastClickTime
                        // starts at 0. A tap at T+400 ms is dropped, and one at T+1000 ms opens
                        // again. A clock that moved backwards also passes through time <=
                        // lastClickTime. The timestamp is per span, so each link throttles
                        // separately.
                        long time = System.currentTimeMillis();
                        // ignore repeated clicks within one second
                        if (time <= lastClickTime || time - lastClickTime >= 1000) {
                            // A new ArticleJumper is created for each tap that passes the
                            // throttle.
                            ArticleJumper launcher = new ArticleJumper(activity);
                            launcher.openArticleByIdAt(linkId, false, 1);
                            lastClickTime = time;
                        }

                    }
                }, builder.length() - linkText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(linkStr);
            }
        }

        /**
         * Binds header, text, red packet tap and avatar. The update row of the shared system
         * layout is hidden at the end.
         */
        public void bind(final Message msg) {

            timeText.setText(DateUtils.formatRelativeTime(msg.getTime()));

            // Sender "0" and the secretary id, which comes from a string resource, show no level;
            // all other senders show the role title or formatted level.
            if (StringUtils.nullSafeEquals(msg.getUser().getUserId(), "0")
                    || StringUtils.nullSafeEquals(msg.getUser().getUserId(), activity.getString(R.string.secretary_user_id))) {
                userNameText.setText(msg.getUser().getName());
                userLevelText.setVisibility(View.GONE);
            } else {
                userNameText.setText(msg.getUser().getName());
                userLevelText.setVisibility(View.VISIBLE);
                userLevelText.setText(StringUtils.hasText(msg.getUser().getRoleTitle()) ? msg.getUser().getRoleTitle() : String.format(activity.getString(
                        R.string.level_text), String.valueOf(msg.getUser().getLevel())));
            }

            // ClickableSpans only receive taps when the TextView has a movement method. This one
            // comes from TextViewFixTouchConsume, and it is set before the spanned text.
            contentText.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());

            if (StringUtils.hasText(msg.getMsg())) {
                // The text is replaced only when the message has text; its anchors are turned into
                // spans by parseLinks.
                contentText.setText(parseLinks(msg.getMsg()), TextView.BufferType.SPANNABLE);
            }
            // Only red packet messages make the row tappable. The tap reports, marks the
            // statistics page, records a view for the item id, follows the URL if set, and
            // otherwise opens the red packet detail by id.
            if (msg.getRedPacket() != null) {
                linksLayout.setVisibility(View.GONE);
                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }

                        DataStatistic statistic = ZhiyueApplication.getInstance().getDataStatistic();
                        statistic.setCurrent("user_center_system", null);
                        StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                msg.getItemId(), 0, ViewArticleCommiter.CatType.UNKNOW));
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        RedPacketData redPacketData = msg.getRedPacket();
                        RedPacketReceiveDetailActivity.launch(activity, redPacketData.getRedPacketId());

                    }
                });
            } else {

                itemView.setClickable(false);
            }
            // Sender "0" gets the processed launcher icon with the raw bitmap as fallback; other
            // senders load their avatar URL when present.
            if (StringUtils.nullSafeEquals(msg.getUser().getUserId(), "0")) {
                Drawable drawable = ContextCompat.getDrawable(activity,
                        R.drawable.ic_launcher);
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bm = ((BitmapDrawable) drawable).getBitmap();

                    if (bm != null) {
                        bm = BitmapUtils.processBitmap(bm);
                        if (bm != null) {
                            avatarView.setImageBitmap(bm);
                        } else {
                            avatarView.setImageBitmap(((BitmapDrawable) drawable)
                                    .getBitmap());
                        }
                    }
                }
            } else {
                if (StringUtils.hasText(msg.getUser().getAvatar())) {
                    imageLoader.load(msg.getUser().getAvatar(), 0, 0, avatarView);
                }
                // The secretary account gets an avatar but no profile link.
                if (!StringUtils.nullSafeEquals(msg.getUser().getUserId(), activity.getString(R.string.secretary_user_id))) {
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserProfileParams params = new UserProfileParams(msg.getUser().getUserId());
                            if (msg.getArticle() != null) {
                                params.setItemId(msg.getItemId());
                                params.setArticleId(msg.getArticle().getId());
                            }
                            PersonalHomeIntents.openUserHomeSimple(activity, msg.getUser().getUserId(), false, params);
                        }
                    });
                }
            }
            // The update row is always hidden for link rows, since only SystemMessageHolder binds
            // the update check.
            updateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Row holder for the system layout, used by types 0, 9, 22 and every unlisted type. bind
     * chooses the row tap from the message content, and bindAndReturn and bindSimple both build on
     * it.
     */
    private class SystemMessageHolder {
        private View itemView;
        private ImageView avatarView;
        private TextView userNameText;
        private TextView userLevelText;
        private TextView timeText;
        private TextView contentText;
        private TextView linkText;
        private View linksLayout;
        private View updateLayout;
        private TextView updateText;

        public SystemMessageHolder(View itemView) {
            this.itemView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            userNameText = (TextView) itemView.findViewById(R.id.user_name);
            userLevelText = (TextView) itemView.findViewById(R.id.user_level);
            timeText = (TextView) itemView.findViewById(R.id.comment_time);
            contentText = (TextView) itemView.findViewById(cn.jzvd.R.id.text);
            linkText = (TextView) itemView.findViewById(R.id.link);
            linksLayout = itemView.findViewById(R.id.links);
            updateLayout = itemView.findViewById(R.id.ll_vmcsi_update);
            updateText = (TextView) itemView.findViewById(R.id.tv_vmcsi_update);
        }

        /**
         * Same splitting as LinkMessageHolder.parseLinks, except the message is passed along so
         * each link span can report the page event with its extension data.
         */
        private SpannableStringBuilder parseLinks(Message msg,String input) {
            int nextStart = 0;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            Pattern pattern = Pattern.compile("<a[^>]*>([^<]*)</a>");
            Matcher matcher = pattern.matcher(input);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                builder.append(input, nextStart, start);
                String linkText = input.substring(start, end);
                appendLinkSpan(msg,builder, linkText);
                nextStart = end;
            }

            if(nextStart < input.length()) {
                builder.append(input, nextStart, input.length());
            }

            return builder;
        }

        /**
         * Parses an anchor the same way as the link holder: the text between the first '>' and the
         * first "</", and a three-part href path whose last part is the article id. Its spans
         * differ only in reporting the event before the article opens.
         */
        public void appendLinkSpan(final Message msg, SpannableStringBuilder builder, final String linkHtml) {
            String linkStr = linkHtml.toString();
            String linkText = null;
            String id = null;
            String action = null;

            int s1 = linkHtml.indexOf(">") + 1, s2 = linkHtml.indexOf("</");
            if (s1 >= 0 && s2 >= 0) {
                if (s2 > s1 && s2 < linkHtml.length()) {
                    linkText = linkHtml.substring(s1, s2);
                }
            }
            if ((s1 = linkHtml.indexOf("href=\"/")) >= 0) {
                String href = linkHtml.substring(s1 + "href=\"/".length(), linkHtml.length());
                if ((s2 = href.indexOf("\"")) > 0) {
                    String[] result = href.substring(0, s2).split("/");
                    if (null != result && result.length == 3) {
                        action = result[1];
                        id = result[2];
                    }else{
                        action = null;
                        id = null;
                    }
                }
            }
            if (StringUtils.hasText(linkText) && StringUtils.hasText(action) && StringUtils.hasText(id)) {
                builder.append(linkText);
                final String linkId = id;
                builder.setSpan(new ClickableSpan() {
                    long lastClickTime = 0;

                    @Override
                    public void onClick(View widget) {
                        // Same one-second throttle as the link holder, tracked per span. The first
                        // tap passes because lastClickTime starts at 0.
                        long time = System.currentTimeMillis();
                        // ignore repeated clicks within one second
                        if (time <= lastClickTime || time - lastClickTime >= 1000) {
                            if (msg != null && msg.getDsExt() != null) {
                                EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                            } else {
                                EventReporter.reportPageEvent("liketag", "liketagclick");
                            }

                            ArticleJumper launcher = new ArticleJumper(activity);
                            launcher.openArticleByIdAt(linkId, false, 1);
                            lastClickTime = time;
                        }
                    }
                }, builder.length() - linkText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(linkStr);
            }
        }

        /**
         * Sets the header, then picks one tap target in this order. Type 22 opens the current
         * user's own home. An article with a name opens that article, at a comment when a comment
         * id exists. A valid item id opens that item. Otherwise the row is not clickable. A coupon
         * with a title then takes over the tap, and isForSystem shows the update row.
         */
        public void bind(final Message msg, boolean isForSystem) {

            timeText.setText(DateUtils.formatRelativeTime(msg.getTime()));

            if (StringUtils.nullSafeEquals(msg.getUser().getUserId(), "0")
                    || StringUtils.nullSafeEquals(msg.getUser().getUserId(), activity.getString(R.string.secretary_user_id))) {
                userNameText.setText(msg.getUser().getName());
                userLevelText.setVisibility(View.GONE);
            } else {
                userNameText.setText(msg.getUser().getName());
                userLevelText.setVisibility(View.VISIBLE);
                userLevelText.setText(StringUtils.hasText(msg.getUser().getRoleTitle()) ? msg.getUser().getRoleTitle() : String.format(activity.getString(
                        R.string.level_text), String.valueOf(msg.getUser().getLevel())));
            }

            // A movement method is needed for the ClickableSpans from parseLinks to respond to
            // taps.
            contentText.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());

            if (StringUtils.hasText(msg.getMsg())) {
                contentText.setText(parseLinks(msg,msg.getMsg()), TextView.BufferType.SPANNABLE);
            }
            // The link row starts hidden; only the article and coupon branches show it again.
            linksLayout.setVisibility(View.GONE);
            if (msg.getEnumType() == 22){
                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        // Opens the home of the app model's current user with empty profile
                        // params, not the home of the message sender.
                        PersonalHomeIntents.openUserHomeSimple(activity, app.getZhiyueModel().getUserId(), false, new UserProfileParams());
                    }
                });
            } else if (msg.getArticle() != null) {
                final String article = msg.getArticle().getName();
                if (StringUtils.hasText(article)) {
                    linksLayout.setVisibility(View.VISIBLE);
                    String articleString = String.format(activity.getString(R.string.msg_article), article);
                    SpannableString spannedString = new SpannableString(
                            articleString);
                    spannedString.setSpan(new UnderlineSpan(), 0,
                            spannedString.length(), 0);
                    linkText.setText(spannedString);

                    itemView.setClickable(true);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msg != null && msg.getDsExt() != null) {
                                EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                            } else {
                                EventReporter.reportPageEvent("liketag", "liketagclick");
                            }

                            DataStatistic statistic = ZhiyueApplication.getInstance().getDataStatistic();
                            statistic.setCurrent("user_center_system", null);
                            // The statistic is committed before the URL check, so URL taps also
                            // count as article views from the message-notice entry.
                            StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                    ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                    msg.getArticle().getId(), 0, ViewArticleCommiter.CatType.UNKNOW));
                            if (msg != null && StringUtils.hasText(msg.getUrl())) {
                                LinkJumper.jump(activity,
                                        new LinkBvo("url", msg.getUrl()));
                                return;
                            }
                            if (StringUtils.hasText(msg.getTabloidItemId())) {
                                articleLauncher.openTabloidArticle(msg.getTabloidItemId(), msg.getArticle().getId());
                            } else {
                                // A comment id opens the article at that comment. Long.parseLong
                                // throws NumberFormatException if the id text is not a decimal
                                // number.
                                if (StringUtils.hasText(msg.getCmtId())) {
                                    articleLauncher.openArticleByIdAtComment(msg.getArticle().getId(), false, 1, Long.parseLong(msg.getCmtId()));
                                } else {
                                    articleLauncher.openArticleByIdAt(msg.getArticle().getId(), false, 1);
                                }
                            }
                        }
                    });
                } else {
                    linksLayout.setVisibility(View.GONE);
                }
            } else if (StringUtils.hasText(msg.getItemId()) && msg.isItemIdValid()) {
                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }

                        DataStatistic statistic = ZhiyueApplication.getInstance().getDataStatistic();
                        statistic.setCurrent("user_center_system", null);
                        StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                msg.getItemId(), 0, ViewArticleCommiter.CatType.UNKNOW));
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        if (StringUtils.hasText(msg.getTabloidItemId())) {
                            articleLauncher.openTabloidArticle(msg.getTabloidItemId(), msg.getItemId());
                        } else {
                            articleLauncher.openArticleByIdAt(msg.getItemId(), false, 1);
                        }
                    }
                });
            } else {

                itemView.setClickable(false);
            }

            // The coupon step runs after the branches above, so a titled coupon takes over the
            // link text and the row tap even for article messages. A coupon without a title hides
            // the link row, including one the article branch had shown.
            if(msg.getCoupon()!=null){
                final String couponTitle =msg.getCoupon().getTitle();
                if(StringUtils.hasText(couponTitle)){
                    linksLayout.setVisibility(View.VISIBLE);
                    linkText.setText(couponTitle);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msg != null && msg.getDsExt() != null) {
                                EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                            } else {
                                EventReporter.reportPageEvent("liketag", "liketagclick");
                            }
                            if (msg != null && StringUtils.hasText(msg.getUrl())) {
                                LinkJumper.jump(activity,
                                        new LinkBvo("url", msg.getUrl()));
                                return;
                            }

                            CouponCustomerListActivity.start(activity, msg.getCoupon().getId());
                        }
                    });
                }else{
                    linksLayout.setVisibility(View.GONE);
                }
            }

            // An avatar value equal to "0" selects the launcher icon, processed by BitmapUtils
            // with the raw bitmap as fallback. Other values load as URLs when they have text.
            if (StringUtils.nullSafeEquals(msg.getUser().getAvatar(), "0")) {
                Drawable drawable = ContextCompat.getDrawable(activity,
                                                           R.drawable.ic_launcher);
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bm = ((BitmapDrawable) drawable).getBitmap();

                    if (bm != null) {
                        bm = BitmapUtils.processBitmap(bm);
                        if (bm != null) {
                            avatarView.setImageBitmap(bm);
                        } else {
                            avatarView.setImageBitmap(((BitmapDrawable) drawable)
                                                              .getBitmap());
                        }
                    }
                }
            } else {
                if (StringUtils.hasText(msg.getUser().getAvatar())) {
                    imageLoader.load(msg.getUser().getAvatar(), 0, 0, avatarView);
                }
                // Every sender except the secretary account gets a profile link on the avatar.
                if (!StringUtils.nullSafeEquals(msg.getUser().getUserId(), activity.getString(R.string.secretary_user_id))) {
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserProfileParams params = new UserProfileParams(msg.getUser().getUserId());
                            if (msg.getArticle() != null) {
                                params.setItemId(msg.getItemId());
                                params.setArticleId(msg.getArticle().getId());
                            }
                            PersonalHomeIntents.openUserHomeSimple(activity, msg.getUser().getUserId(), false, params);
                        }
                    });
                }
            }
            // Only the default type binds with isForSystem true, so only those rows show the
            // update row. Tapping its text runs saveImageFile(true).
            if (isForSystem) {
                updateLayout.setVisibility(View.VISIBLE);
                updateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImageFile(true);
                    }

                });
            } else {
                updateLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Binds as a type 0 row, then replaces the tap handler that bind set, including any
         * article or coupon handler. A URL jump comes first, before any reporting; otherwise the
         * event is reported, the activity result is set to 1 and the activity finishes.
         */
        public void bindAndReturn(final Message msg, final Activity activity) {
            bind(msg, false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg != null && StringUtils.hasText(msg.getUrl())) {
                        LinkJumper.jump(activity,
                                new LinkBvo("url", msg.getUrl()));
                        return;
                    }
                    if (msg != null && msg.getDsExt() != null) {
                        EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                    } else {
                        EventReporter.reportPageEvent("liketag", "liketagclick");
                    }

                    activity.setResult(1);
                    activity.finish();
                }
            });
        }

        /**
         * Same as bind(msg, false). Type 22 rows get their own-home tap from the type check inside
         * bind.
         */
        public void bindSimple(final Message msg, final Activity activity){
            this.bind(msg, false);
        }
    }

    /**
     * Type 1 row: the sender header from BaseMessageHolder plus the message text. When the message
     * has a user, a tap opens that user's home. The class is static, so it only uses the activity
     * it is passed.
     */
    private static class SimpleMessageHolder extends BaseMessageHolder {

        public SimpleMessageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final Message msg, final Activity activity) {
            super.bind(msg, activity);
            contentText.setText(msg.getMsg());
            // The tap handler is attached only when a user exists, because the handler reads the
            // user id directly.
            if (msg.getUser() != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        String userId = msg.getUser().getUserId();
                        UserProfileParams params = new UserProfileParams(userId);
                        if (msg.getArticle() != null) {
                            params.setItemId(msg.getItemId());
                            params.setArticleId(msg.getArticle().getId());
                        }
                        PersonalHomeIntents.openUserHomeSimple(activity, userId, false, params);
                    }
                });
            }
        }
    }

    /**
     * Type 15 row announcing new posts in a followed topic. Text and tap are bound only when both
     * topic info and update data exist; otherwise only the header is bound.
     */
    private static class SubjectUpdateHolder extends BaseMessageHolder {

        public SubjectUpdateHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final Message msg, final Activity activity) {
            super.bind(msg, activity);
            if(msg.getSubjectInfo() != null && msg.getSubjectUpdate() != null) {
                // A blank topic title becomes an empty string, so the text still formats with
                // "##".
                String subject = StringUtils.hasText(msg.getSubjectInfo().getTitle()) ? msg.getSubjectInfo().getTitle() : "";
                String content = String.format("你关注的话题#%1$s#更新了%2$s条动态", subject,
                                    msg.getSubjectUpdate().getUpdateArticleCnt());
                // The prefix "你关注的话题" is six characters, so index 6 is the first '#', and subject
                // length + 8 ends just after the second '#'. With subject "AB" the colored span
                // covers 6 to 10, which is "#AB#".
                SpannableStringBuilder スpan = new SpannableStringBuilder(content);
                スpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.iOS7_f__district)),
                        6, subject.length()+8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(スpan);
                スpan.clearSpans();
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        // Opens the topic list for this subject and clip with origin "other" when
                        // no URL is set.
                        String subjectId = msg.getSubjectInfo().getSubjectId();
                        String clipId = msg.getSubjectInfo().getClipId();
                        TopicListActivity.startTopicList(activity, subjectId, clipId, "other", 0);
                    }
                });
            }
        }
    }

    /**
     * Type 16 row summarising friends' new posts. Text and tap are bound only when the friend
     * update data exists.
     */
    private static class FriendUpdateHolder extends BaseMessageHolder {

        public FriendUpdateHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final Message msg, final Activity activity) {
            super.bind(msg, activity);
            if(msg.getFriendArticleUpdate() != null) {
                List<String> names = msg.getFriendArticleUpdate().getName();
                String name1 = "", name2 = "";
                // Reads up to two names from the list; missing ones stay empty strings.
                if(names != null && names.size() > 0) {
                    name1 = names.get(0);
                }
                if(names != null && names.size() > 1) {
                    name2 = names.get(1);
                }
                int updateFriendCnt = msg.getFriendArticleUpdate().getUpdateFriendCnt();
                int updateArticleCnt = msg.getFriendArticleUpdate().getUpdateArticleCnt();
                StringBuilder builder = new StringBuilder();
                // With a second name the text is "A,B等N人", N being the update friend count; with
                // one name it is just that name. For names A and B, 5 friends and 3 posts the row
                // reads "你的好友A,B等5人更新了3条动态".
                if(StringUtils.hasText(name2)) {
                    builder.append(name1);
                    builder.append(",");
                    builder.append(name2);
                    builder.append(String.format("等%1$s人", updateFriendCnt));
                } else {
                    builder.append(name1);
                }
                contentText.setText(String.format("你的好友%1$s更新了%2$s条动态", builder.toString(), updateArticleCnt));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The posts list opens for the current user's id starting at the update
                        // date, unless a URL is set; the last argument is a fixed string.
                        String userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
                        String createDate = msg.getFriendArticleUpdate().getUpdateDate();
                        if (msg != null && msg.getDsExt() != null) {
                            EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
                        } else {
                            EventReporter.reportPageEvent("liketag", "liketagclick");
                        }
                        if (msg != null && StringUtils.hasText(msg.getUrl())) {
                            LinkJumper.jump(activity,
                                    new LinkBvo("url", msg.getUrl()));
                            return;
                        }
                        ArticlePostsListActivity.launchWithCreateTime(activity, userId, createDate, "10000");
                    }
                });
            }
        }
    }

    /**
     * Type 17 row showing "《title》等N篇帖子推荐给你", with an empty title when none is given. Taps go
     * through MessageClickListener.
     */
    static class HotRecommendHolder extends BaseMessageHolder {

        public HotRecommendHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final Message msg, final Activity activity) {
            super.bind(msg, activity);
            if(msg.getHotRecommend() != null) {
                String title = StringUtils.hasText(msg.getHotRecommend().getTitle()) ? msg.getHotRecommend().getTitle() : "";
                int articleCnt = msg.getHotRecommend().getArticleCnt();
                String content = String.format("《%1$s》等%2$s篇帖子推荐给你", title, articleCnt);
                contentText.setText(content);
                itemView.setOnClickListener(new MessageClickListener(this, msg, activity));
            }
        }
    }

    /**
     * Header shared by the simple-layout rows: date, sender name and avatar. The sender fields are
     * only set when the message has a user. The class is static, so most subclasses cannot reach
     * adapter fields; ArticleListHolder is an inner class and can.
     */
    private static class BaseMessageHolder {
        public View itemView;
        public ImageView avatarView;
        public TextView titleText;
        public TextView dateText;
        public TextView contentText;

        public BaseMessageHolder(View itemView) {
            this.itemView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.iv_vmcsi_avatar);
            titleText = (TextView) itemView.findViewById(R.id.tv_vmcsi_title);
            dateText = (TextView) itemView.findViewById(R.id.tv_vmcsi_date);
            contentText = (TextView) itemView.findViewById(R.id.tv_vmsci_content);
        }

        public void bind(Message msg, final Activity activity) {
            dateText.setText(DateUtils.formatRelativeTime(msg.getTime()));
            if(msg.getUser() != null) {
                titleText.setText(msg.getUser().getName());
                ImageLoader2.getInstance().displayAvatar(msg.getUser().getAvatar(),
                        avatarView, ImageLoader2.getDefaultAvatarPlaceholder());
            }
        }
    }

    /**
     * Tap handler for hot recommendations: report, follow the URL if set, otherwise open the topic
     * list from the message's subject info, which must then be non-null.
     */
    private static class MessageClickListener implements View.OnClickListener {

        private final Message msg;
        private final Activity activity;

        public MessageClickListener(HotRecommendHolder holder, final Message msg, final Activity activity) {
            this.msg = msg;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (msg != null && msg.getDsExt() != null) {
                EventReporter.reportPageEventWithExt("liketag", "liketagclick", msg.getDsExt());
            } else {
                EventReporter.reportPageEvent("liketag", "liketagclick");
            }
            if (msg != null && StringUtils.hasText(msg.getUrl())) {
                LinkJumper.jump(activity,
                        new LinkBvo("url", msg.getUrl()));
                return;
            }
            String subjectId = msg.getSubjectInfo().getSubjectId();
            String clipId = msg.getSubjectInfo().getClipId();
            String origin = "other";
            TopicListActivity.startTopicList(activity, subjectId, clipId, origin, 0);
        }
    }

    /**
     * Type 21 row: a sender header plus a vertical RecyclerView of article titles. As an inner
     * class it reaches the adapter's activity. The item listener reads the msg and articles fields
     * that each bind overwrites, so a recycled row acts on its current message.
     */
    private class ArticleListHolder extends BaseMessageHolder {

        /**
         * Articles last handed to the nested adapter; item taps index into this list by position.
         */
        private List<MsgLstArticle> articles;

        private Message msg;
        RecyclerView articleList;
        ArticleListAdapter articleAdapter;

        private RoundImageView avatarView2;
        private TextView titleText2;
        private TextView timeText;

        public ArticleListHolder(View itemView) {
            super(itemView);
            avatarView2 = (RoundImageView) itemView.findViewById(R.id.riv_iml_portrait);
            titleText2 = (TextView) itemView.findViewById(R.id.tv_iml_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_iml_time);
            articleList = (RecyclerView) itemView.findViewById(R.id.rv_iml);
            // The nested list is set up once per inflated row with a divider, a vertical layout
            // manager and the adapter, so bind only swaps data.
            articleList.addItemDecoration(new BGADivider(activity, R.drawable.shape_line_main));
            articleList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            articleAdapter = new ArticleListAdapter(articleList, R.layout.item_tv_msg_list);
            articleList.setAdapter(articleAdapter);
            articleAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
                @Override
                public void onRVItemClick(ViewGroup parent, View view, int position) {

                    // Guards taps that arrive before any bind, or after a bind with a null
                    // message.
                    if (msg == null) {
                        return;
                    }

                    // Link type "0" opens the message list for the message id and report type
                    // instead of a single article. Any other link type needs an article on the
                    // message and then opens the tapped entry.
                    if ("0".equals(msg.getLinkType())) {
                        MsgListActivity.openMsgListWithType(activity, msg.getMsgId(), msg.getReportType());
                    } else {
                        if (msg.getArticle() == null) {
                            return;
                        }

                        // position indexes the list last passed to setData, which bind also stores
                        // in articles.
                        MsgLstArticle msgLstArticle = articles.get(position);
                        CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
                        linkParam.entry = UserActionLogger.ElementType2.NOTICE;
                        // Link params tag the open with the notice entry and the message's report
                        // type, so the launcher carries them into the article view.
                        linkParam.subEntry = msg.getReportType();

                        ArticleJumper articleJumper = new ArticleJumper(activity, linkParam);
                        articleJumper.openArticleById(msgLstArticle.getId());

                        new UserActionLogger()
                                .commitView(UserActionLogger.ElementType2.NOTICE,
                                        msg.getReportType(), "", UserActionLogger.ViewType.ARTICLE,
                                        "", msgLstArticle.getId(), "");

                        ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter
                                .otherEntryStamp(ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE, msgLstArticle.getId(), position, ViewArticleCommiter.CatType.NORMAL);
                        // The stamp source is "notice_" followed by the report type, so report
                        // type "x" gives "notice_x". The stamp also records the tapped position.
                        stamp.source = "notice_" + msg.getReportType();
                        StatisticalUtil.commit(stamp);

                    }
                }
            });
        }


        /**
         * A null message hides the whole row. Any other message makes it visible again, which
         * matters when a recycled row was hidden earlier.
         */
        public void bind(final Message msg) {
            this.msg = msg;
            if (msg == null) {
                this.itemView.setVisibility(View.GONE);
                return;
            } else {
                this.itemView.setVisibility(View.VISIBLE);
            }
            articles = msg.getArticles();
            // A missing or empty article list hides the nested list and skips setData, so the
            // nested adapter keeps its earlier entries while hidden.
            if (articles != null && articles.size() > 0) {
                articleAdapter.setData(articles);
                articleList.setVisibility(View.VISIBLE);
            } else {
                articleList.setVisibility(View.GONE);
            }

            VoUserMe user = msg.getUser();
            if (user != null) {
                final String userId = user.getUserId();
                // User id "0" shows the launcher icon. The secretary id shows an avatar without a
                // profile link, and every other user's avatar opens their home.
                if (StringUtils.nullSafeEquals("0", userId)) {
                    ImageLoader2.getInstance().displayResourceImage(R.drawable.ic_launcher,
                            avatarView2);
                } else {
                    ImageLoader2.getInstance().displayAvatarDefault(user.getAvatar(),
                            avatarView2);
                    if (!StringUtils.nullSafeEquals(userId,
                            activity.getString(R.string.secretary_user_id))) {
                        avatarView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserProfileParams params = new UserProfileParams(userId);
                                if (msg.getArticle() != null) {
                                    params.setItemId(msg.getItemId());
                                    params.setArticleId(msg.getArticle().getId());
                                }
                                PersonalHomeIntents.openUserHomeSimple(activity, userId, false, params);

                            }
                        });
                    }
                }
                // Name and time are set only when the message has a user.
                titleText2.setText(user.getName());
                timeText.setText(DateUtils.formatRelativeTime(msg.getTime()));
            }
        }

        /**
         * Adapter for the nested list. Each item shows only its name in the title view, and null
         * items are skipped.
         */
        private class ArticleListAdapter extends BGARecyclerViewAdapter<MsgLstArticle> {

            /**
             * 基本构造方法
             *
             * @param recyclerView RecyclerView
             * @param layoutId     int
             */
            public ArticleListAdapter(RecyclerView recyclerView, int layoutId) {
                super(recyclerView, layoutId);
            }

            @Override
            public void fillData(BGAViewHolderHelper helper, int position, MsgLstArticle item) {
                if (item != null) {
                    helper.getTextView(R.id.tv_itml_title).setText(item.getName());
                }
            }

            @Override
            public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }
        }
    }

    /**
     * Opens a dialog with three options in order: reply, view original and cancel. which is the
     * index of the tapped option, and each branch dismisses the dialog through the shared field.
     */
    private void showMessageDialog(final Message msg, final int pos) {
        CharSequence[] items = {"回复", "查看原文", "取消"};
        dialog = ListDialogs.showListDialog(activity, inflater, "操作", items,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    switch (which) {
                                                        case 0:
                                                            // The reply option fills a CommentMessage. The
                                                            // article id comes from the contribution first, then
                                                            // the article, and the comment id is the message id.
                                                            // new Long parses these strings and throws
                                                            // NumberFormatException on ids that are not numeric.
                                                            CommentMessage commentMessage = new CommentMessage();
                                                            if (msg.getContrib() != null) {
                                                                commentMessage.setArticleId(new Long(msg.getContrib()
                                                                                                             .getId()));
                                                            } else if (msg.getArticle() != null) {
                                                                commentMessage.setArticleId(new Long(msg
                                                                                                             .getArticle()
                                                                                                             .getId()));
                                                            }
                                                            commentMessage.setCommentId(new Long(msg.getId()));
                                                            commentMessage.setDisplayName(msg.getUser().getName());
                                                            // After replyTo, the listener gets the ids as the
                                                            // comment input now holds them, plus the message
                                                            // item id and the replied user's name.
                                                            commentController.replyTo(commentMessage, false);
                                                            if (replyListener != null) {
                                                                replyListener.onReply(
                                                                        commentController.getArticleId(),
                                                                        commentController.getCommentId(),
                                                                        msg.getItemId(), msg.getUser().getName());
                                                            }

                                                            ((ListView) listView.getListView()).setSelection(
                                                                    pos);
                                                            // Dismisses only after the list has been scrolled to
                                                            // pos, so the replied row stays in view behind the
                                                            // input.
                                                            dialog.dismiss();
                                                            break;
                                                        case 1:

                                                            // View original: contributions open through
                                                            // openContribArticle with the blacklist flag as 1 or
                                                            // 0. Articles record an UNKNOW view and open inside
                                                            // their tabloid item, or by plain id.
                                                            if (msg.getContrib() != null) {
                                                                int blackListVal = app.getZhiyueModel().getUser()
                                                                                      .getCodeBlackList() ? 1 : 0;
                                                                openContribArticle(activity, msg.getContrib(), blackListVal);
                                                            } else if (msg.getArticle() != null) {
                                                                String articleId = msg.getArticle().getId();
                                                                StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                                                                        ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE,
                                                                        articleId,
                                                                        0, ViewArticleCommiter.CatType.UNKNOW));

                                                                if (StringUtils.hasText(msg
                                                                                                .getTabloidItemId())) {
                                                                    articleLauncher.openTabloidArticle(
                                                                            msg.getTabloidItemId(), articleId);
                                                                } else {
                                                                    articleLauncher.openArticleByIdAt(articleId, false, 1);
                                                                }
                                                            }
                                                            dialog.dismiss();
                                                            break;
                                                        case 2:
                                                            dialog.dismiss();
                                                            break;
                                                    }
                                                }
                                            });

        // Shows the dialog that ListDialogs built; the click handler above dismisses it later.
        dialog.show();
    }
}
