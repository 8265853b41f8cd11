/*
 * Binds an article author's header card onto views looked up once from a root view: avatar, name,
 * publish date, comment count, location, a role/VIP/talent/level badge and a gender icon. It also
 * wires the chat, contact and follow buttons. Callers create the holder with the root view and a
 * card meta, then call either bindUserInfo or bindCreatorInfo. bindUserInfo also sets gender and
 * installs click handlers through bindContactActions; bindCreatorInfo shows the comment count and
 * an author flag but installs no handlers. Both bind paths use bindLocation for the location text.
 * The creator id, contact fields and optional feed item are instance state that the click handlers
 * read when a click happens, not when they are bound.
 */
package app.article.creator;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCreatorInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.widget.FollowButton;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.chatting.tasklist.ChattingLauncher;
import app.grab.ui.ArticleCreatorDialog;
import app.task.FollowTasks;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * Holds references to one card's views; each bind call overwrites what is visible, and
 * bindContactActions replaces the three click listeners rather than adding to them.
 */
public class CreatorCardHolder {


    /**
     * Card data that supplies the article, its creator, clip and romeo flag. It may be null; the
     * chat handlers check it before use and the follow handler checks it before marking the
     * creator.
     */
    public final CardMetaAtom cardMeta;

    /**
     * App-wide model taken from the application singleton in the constructor. It answers who is
     * logged in, whether the user is anonymous and whether city mode is on.
     */
    private ZhiyueModel model;
    /**
     * Stays "0" until bindContactActions reads the creator's id from cardMeta. While it is "0",
     * both contact areas are hidden. It is also the id passed to the login, chat and follow calls.
     */
    private String creatorUserId = "0";
    private final View rootView;
    private final TextView nameView, flagView, dateView, commentCountView, locationView, levelView;
    private final ImageView avatarView, sexView;

    /**
     * Two alternative contact areas: the code shows callCreatorLayout for a followed creator and
     * contactLayout for an unfollowed one, and never both at once.
     */
    private View callCreatorLayout;
    private LinearLayout contactLayout;
    private TextView callButton;
    private FollowButton followButton;

    /**
     * Optional item supplied through setFeedItem and read only at click time. The contact dialog's
     * logged-in flag is true only when this item's type is "ad".
     */
    private MixFeedItemBvo feedItem;
    
    private final View talentView;
    private VImageView vipIconView;

    /**
     * Overwritten from the ArticleCreatorInfo on each contact click. They are then passed to the
     * dialog when both name and phone have text.
     */
    private String contactName;
    private String contactPhone;
    private String contactAddress;
    private String contactTip;

    /**
     * Looks up every child view once, so the layout must contain all these ids and the casts
     * assume the matching widget types. The application must already hold its model, because the
     * model is read here.
     */
    public CreatorCardHolder(View rootView, CardMetaAtom cardMeta) {
        this.rootView = rootView;
        this.cardMeta = cardMeta;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        nameView = (TextView) rootView.findViewById(R.id.creatorName);
        avatarView = (ImageView) rootView.findViewById(R.id.creatorAvatar);
        flagView = (TextView) rootView.findViewById(R.id.creatorFlag);
        dateView = (TextView) rootView.findViewById(R.id.publish_date);
        commentCountView = (TextView) rootView.findViewById(R.id.text_comment_no);
        locationView = (TextView) rootView.findViewById(R.id.creatorLoc);
        sexView = (ImageView) rootView.findViewById(R.id.img_user_sex);
        levelView = (TextView) rootView.findViewById(R.id.owner_user_level);
        talentView = rootView.findViewById(R.id.ll_fh_talent);
        callCreatorLayout = rootView.findViewById(R.id.lay_call_creator);
        contactLayout = rootView.findViewById(R.id.layout_contact_creator);
        callButton = rootView.findViewById(R.id.btn_call_creator);
        followButton = rootView.findViewById(R.id.btn_follow_creator);
        vipIconView = (VImageView) rootView.findViewById(R.id.iv_acoi_vip_v); //VIP
    }

    /**
     * Picks the visible contact area and installs handlers on the call layout, call button and
     * follow button. The creator id is refreshed from cardMeta first, so visibility and handlers
     * use the current article's creator. Both areas are hidden in the two article activities
     * checked below, for the viewer's own post, or when the id is "0". Otherwise isFollowed 0
     * shows contactLayout and any other value shows callCreatorLayout. For example, isFollowed 1
     * on another user's post in a different activity shows callCreatorLayout.
     */
    public void bindContactActions(final Activity activity, final ArticleCreatorInfo creatorInfo, int isFollowed){
        if(cardMeta!=null && cardMeta.getArticle()!=null && cardMeta.getArticle().getCreator()!=null){
            creatorUserId = cardMeta.getArticle().getCreator().getUserId();
        }
        if (activity instanceof ArticleForumNewActivity
                || activity instanceof ArticleSecondHandActivity
                || StringUtils.nullSafeEquals(creatorUserId,model.getUserId())
                || StringUtils.nullSafeEquals(creatorUserId,"0")){
            callCreatorLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
        }else {
            if(isFollowed==0){
                contactLayout.setVisibility(View.VISIBLE);
                callCreatorLayout.setVisibility(View.GONE);
            }else{
                callCreatorLayout.setVisibility(View.VISIBLE);
                contactLayout.setVisibility(View.GONE);
            }

        }
        // Without creatorInfo, or when its name or phone is blank, a click runs the chat path. On
        // that path anonymous users go to login with the creator id, the viewer's own post gets a
        // toast, and any other post opens a private chat. With both name and phone present, a
        // dialog shows the contact details instead.
        callCreatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null==creatorInfo){
                    if(null!= model){
                        if (model.isUserAnonymous()) {
                            VipLoginActivity.launchWithEvent(activity,
                                    TraceActionCommiterBuilder.RegEntryType.MESSAGE,
                                    creatorUserId);

                        } else {
                            // getUser is only reached after the anonymous check, so a logged-in
                            // user is assumed here.
                            String  loginUserId= model.getUser().getId();
                            if (StringUtils.nullSafeEquals(creatorUserId,loginUserId)) {
                                ToastUtils2.showResource(activity, R.string.error_dont_send_to_self);
                            }else{
                                // Opening a chat needs the article and its creator; without them
                                // the click does nothing.
                                if(cardMeta==null || cardMeta.getArticle()==null
                                        ||cardMeta.getArticle().getCreator()==null){
                                    return;
                                }

                                // meta starts as "0", takes the clip's meta when present, and
                                // becomes "19" when the article's romeo flag is 1. For example,
                                // clip meta 5 with romeo flag 1 sends "19".
                                String meta = "0";
                                if(cardMeta.getClip()!=null && cardMeta.getClip().getMeta()!=null){
                                    meta = String.valueOf(cardMeta.getClip().getMeta());
                                }
                                if (cardMeta.getArticle().getRomeo() != null && cardMeta.getArticle().getRomeo().getRomeoFlag() == 1) {//罗密欧帖
                                    meta = String.valueOf(19);//罗密欧帖
                                }
                                // The statistic is recorded before the chat opens, keyed by
                                // creator id, the "article" source and the article item id.
                                StatisticalUtil.recordPrivateChat(creatorUserId, "article", cardMeta.getArticle().getItemId());
                                ChattingLauncher.openPrivateMpWithExtra(activity,
                                        cardMeta.getArticle().getClipId(),
                                        creatorUserId,
                                        cardMeta.getArticle().getCreator().getName(),
                                        cardMeta.getArticle().getItemId(),
                                        meta);

                                // After the chat opens, the click is also committed for the
                                // creator object returned by getCreater.
                                UserClickCommiter commiter = new UserClickCommiter(
                                        ZhiyueApplication.getInstance());

                                commiter.commitChatClick(cardMeta.getArticle().getCreater(), null);
                            }

                        }
                    }
                }else{
                    // Copied from the creatorInfo captured at bind time, so the dialog shows
                    // exactly what was bound.
                    contactName = creatorInfo.getName();
                    contactPhone = creatorInfo.getPhone();
                    contactAddress = creatorInfo.getAddress();
                    contactTip = creatorInfo.getTip();
                    // If either name or phone is blank, the same chat flow runs as when there is
                    // no info; the dialog is used only when both have text.
                    if(StringUtils.isBlank(contactName)  ||  StringUtils.isBlank(contactPhone) ){
                        if(null!= model){
                            if (model.isUserAnonymous()) {
                                VipLoginActivity.launchWithEvent(activity,
                                        TraceActionCommiterBuilder.RegEntryType.MESSAGE,
                                        creatorUserId);

                            } else {
                                String  loginUserId= model.getUser().getId();
                                if (StringUtils.nullSafeEquals(creatorUserId,loginUserId)) {
                                    ToastUtils2.showResource(activity, R.string.error_dont_send_to_self);
                                }else{

                                    if(cardMeta==null || cardMeta.getArticle()==null
                                            ||cardMeta.getArticle().getCreator()==null){
                                        return;
                                    }

                                    String meta = "0";
                                    if(cardMeta.getClip()!=null && cardMeta.getClip().getMeta()!=null){
                                        meta = String.valueOf(cardMeta.getClip().getMeta());
                                    }
                                    if (cardMeta.getArticle().getRomeo() != null && cardMeta.getArticle().getRomeo().getRomeoFlag() == 1) {//罗密欧帖
                                        meta = String.valueOf(19);//罗密欧帖
                                    }
                                    StatisticalUtil.recordPrivateChat(creatorUserId, "article", cardMeta.getArticle().getItemId());
                                    ChattingLauncher.openPrivateMpWithExtra(activity,
                                            cardMeta.getArticle().getClipId(),
                                            creatorUserId,
                                            cardMeta.getArticle().getCreator().getName(),
                                            cardMeta.getArticle().getItemId(),
                                            meta);
                                    UserClickCommiter commiter = new UserClickCommiter(
                                            ZhiyueApplication.getInstance());

                                    commiter.commitChatClick(cardMeta.getArticle().getCreater(), null);
                                }

                            }
                        }
                    }else{
                        ArticleCreatorDialog creatorDialog=new ArticleCreatorDialog(activity);
                        // The dialog's logged-in flag is false when no feed item was set.
                        creatorDialog.setLoggedIn(feedItem == null ? false : "ad".equals(feedItem.getType()));
                        creatorDialog.showCreatorInfo(cardMeta,contactName,contactPhone,contactAddress,contactTip);
                    }
                }
            }
        });

        // Runs the same sequence as the call layout handler: chat or login when info lacks a name
        // or phone, the contact dialog when both are present.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null==creatorInfo){
                    if(null!= model){
                        if (model.isUserAnonymous()) {
                            VipLoginActivity.launchWithEvent(activity,
                                    TraceActionCommiterBuilder.RegEntryType.MESSAGE,
                                    creatorUserId);

                        } else {
                            String  loginUserId= model.getUser().getId();
                            if (StringUtils.nullSafeEquals(creatorUserId,loginUserId)) {
                                ToastUtils2.showResource(activity, R.string.error_dont_send_to_self);
                            }else{
                                if(cardMeta==null || cardMeta.getArticle()==null
                                        ||cardMeta.getArticle().getCreator()==null){
                                    return;
                                }

                                String meta = "0";
                                if(cardMeta.getClip()!=null && cardMeta.getClip().getMeta()!=null){
                                    meta = String.valueOf(cardMeta.getClip().getMeta());
                                }
                                if (cardMeta.getArticle().getRomeo() != null && cardMeta.getArticle().getRomeo().getRomeoFlag() == 1) {//罗密欧帖
                                    meta = String.valueOf(19);//罗密欧帖
                                }
                                StatisticalUtil.recordPrivateChat(creatorUserId, "article", cardMeta.getArticle().getItemId());
                                ChattingLauncher.openPrivateMpWithExtra(activity,
                                        cardMeta.getArticle().getClipId(),
                                        creatorUserId,
                                        cardMeta.getArticle().getCreator().getName(),
                                        cardMeta.getArticle().getItemId(),
                                        meta);

                                UserClickCommiter commiter = new UserClickCommiter(
                                        ZhiyueApplication.getInstance());

                                commiter.commitChatClick(cardMeta.getArticle().getCreater(), null);
                            }

                        }
                    }
                }else{
                    contactName = creatorInfo.getName();
                    contactPhone = creatorInfo.getPhone();
                    contactAddress = creatorInfo.getAddress();
                    contactTip = creatorInfo.getTip();
                    if(StringUtils.isBlank(contactName)  ||  StringUtils.isBlank(contactPhone) ){
                        if(null!= model){
                            if (model.isUserAnonymous()) {
                                VipLoginActivity.launchWithEvent(activity,
                                        TraceActionCommiterBuilder.RegEntryType.MESSAGE,
                                        creatorUserId);

                            } else {
                                String  loginUserId= model.getUser().getId();
                                if (StringUtils.nullSafeEquals(creatorUserId,loginUserId)) {
                                    ToastUtils2.showResource(activity, R.string.error_dont_send_to_self);
                                }else{
                                    if(cardMeta==null || cardMeta.getArticle()==null
                                            ||cardMeta.getArticle().getCreator()==null){
                                        return;
                                    }

                                    String meta = "0";
                                    if(cardMeta.getClip()!=null && cardMeta.getClip().getMeta()!=null){
                                        meta = String.valueOf(cardMeta.getClip().getMeta());
                                    }
                                    if (cardMeta.getArticle().getRomeo() != null && cardMeta.getArticle().getRomeo().getRomeoFlag() == 1) {//罗密欧帖
                                        meta = String.valueOf(19);//罗密欧帖
                                    }
                                    StatisticalUtil.recordPrivateChat(creatorUserId, "article", cardMeta.getArticle().getItemId());
                                    ChattingLauncher.openPrivateMpWithExtra(activity,
                                            cardMeta.getArticle().getClipId(),
                                            creatorUserId,
                                            cardMeta.getArticle().getCreator().getName(),
                                            cardMeta.getArticle().getItemId(),
                                            meta);
                                    UserClickCommiter commiter = new UserClickCommiter(
                                            ZhiyueApplication.getInstance());

                                    commiter.commitChatClick(cardMeta.getArticle().getCreater(), null);
                                }

                            }
                        }
                    }else{
                        ArticleCreatorDialog creatorDialog=new ArticleCreatorDialog(activity);
                        creatorDialog.setLoggedIn(feedItem == null ? false : "ad".equals(feedItem.getType()));
                        creatorDialog.showCreatorInfo(cardMeta,contactName,contactPhone,contactAddress,contactTip);
                    }
                }

            }
        });

        // Follows whatever creatorUserId holds at click time. The button shows loading from
        // onBegin until handle runs.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowTasks followTasks = new FollowTasks(model);
                followTasks.follow2(creatorUserId, new FollowTasks.FollowCallbackAdapter() {
                    @Override
                    public void onBegin() {
                        followButton.setLoading(true);
                    }

                    @Override
                    public void handle(Exception ex, ActionMessage msg) {
                        // Every failure (an exception, no message, or a non-zero code) shows a
                        // toast, shows contactLayout, hides callCreatorLayout and ends the loading
                        // state.
                        if (ex != null) {
                            ToastUtils2.showCenteredText(activity, "关注失败，请重新关注");
                            contactLayout.setVisibility(View.VISIBLE);
                            callCreatorLayout.setVisibility(View.GONE);
                            followButton.setLoading(false);
                        } else if (msg == null) {
                            ToastUtils2.showCenteredText(activity, "关注失败，请重新关注");
                            contactLayout.setVisibility(View.VISIBLE);
                            callCreatorLayout.setVisibility(View.GONE);
                            followButton.setLoading(false);
                        } else if (msg.getCode() != 0) {
                            // A non-zero code shows the server's message when it has text;
                            // otherwise the default failure text is shown.
                            String defMsg="关注失败，请重新关注";
                            ToastUtils2.showCenteredText(activity, StringUtils.hasText(msg.getMessage())?msg.getMessage():defMsg);
                            contactLayout.setVisibility(View.VISIBLE);
                            callCreatorLayout.setVisibility(View.GONE);
                            followButton.setLoading(false);
                        } else {
                            // Code 0 is success: the card swaps to the call layout and stops
                            // loading.
                            ToastUtils2.showCenteredText(activity, "关注成功");
                            callCreatorLayout.setVisibility(View.VISIBLE);
                            contactLayout.setVisibility(View.GONE);
                            followButton.setLoading(false);

                            // The creator in cardMeta is marked as followed (1), so anything that
                            // reads the card data later sees the follow.
                            if (cardMeta != null && cardMeta.getArticle() != null && cardMeta.getArticle().getCreator() != null) {
                                cardMeta.getArticle().getCreator().setFollowing(1); // 帖子关注了用户了
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills the card from UserInfo: avatar, shortened name, date, location and at most one extra
     * badge beside the role title. It then binds contact actions using the info's follow state and
     * sets the gender icon. For a non-empty avatar, isRApi chooses displayImageWithFallback over
     * displayAvatar. The comment count is hidden on this path. info and its name are read
     * directly, so both must be non-null.
     */
    public void bindUserInfo(final Activity activity,boolean isRApi, final String date, final UserInfo info, final ArticleCreatorInfo creatorInfo) {
        String creatorName = info.getName();
        String creatorAvatar = info.getAvatar();
        PortalRegion creatorLoc = info.getRegion();
        String creatorAddr = info.getAddr();
        int creatorLevel = info.getLevel();
        boolean  isCreatorTalent = info.isTalent();
        String  roleTitle = info.getRoleTitle();
        final String gender = info.getGender();
        final int isFollowed = info.getFollowing();

        // This path has no comment count to show, unlike bindCreatorInfo.
        commentCountView.setVisibility(View.GONE);

       //设置头像
        if (StringUtils.hasText(creatorAvatar)) {
            if (isRApi) {
                ImageLoader2.getInstance().displayImageWithFallback(creatorAvatar, avatarView,
                        ImageLoader2.getIosAvatarPlaceholder());
            } else {
                ImageLoader2.getInstance().displayAvatar(creatorAvatar, avatarView,
                        ImageLoader2.getIosAvatarPlaceholder());
            }
        } else {
            // An avatar without text loads a fixed drawable URI through displayAvatar, with the
            // same placeholder.
            ImageLoader2.getInstance().displayAvatar("drawable://2131231560", avatarView,
                    ImageLoader2.getIosAvatarPlaceholder());
        }

        //设置昵称
        if (creatorName.length() > 6) {
            // Names over six characters are cut to their first five plus "...". A seven-character
            // name shows five characters and the ellipsis; a six-character name shows in full.
            String deNickLastName = creatorName.substring(0, 5);
            nameView.setText(deNickLastName + "...");
        } else {
            nameView.setText(creatorName);
        }
        
        //设置发布时间
        dateView.setText(date);

        //设置地址
        bindLocation(creatorLoc,creatorAddr,info);

        // All three badge views are hidden first, so a rebind never leaves a badge from an earlier
        // user visible.
        levelView.setVisibility(View.GONE);
        vipIconView.setVisibility(View.GONE);
        talentView.setVisibility(View.GONE);
        //设置标签 roletitle角色称谓,VIP,达人,用户等级
        if(StringUtils.hasText(roleTitle)){
            // The role title shows on its own and may appear beside a VIP or talent badge.
            levelView.setVisibility(View.VISIBLE);
            levelView.setText(roleTitle);
        }

        // Badge priority: a non-empty VIP icon comes first, then talent, then the numeric level.
        // The level shows only with no role title and a level other than 0. For example, no icon,
        // not a talent, a blank role title and level 3 show level_text formatted with "3".
        if (!TextUtils.isEmpty(info.getvIcon())) { // VIP
            vipIconView.setData(info.getvIcon(),info.getvLink());
        }else if(isCreatorTalent){ //达人
                talentView.setVisibility(View.VISIBLE);
        }else if(StringUtils.isBlank(roleTitle)  && 0!=creatorLevel){ //用户等级
                levelView.setVisibility(View.VISIBLE);
                levelView.setText(String.format(rootView.getContext().getString(R.string.level_text), String.valueOf(creatorLevel)));
        }



        // Contact actions use the follow state from info, and gender is applied last.
        bindContactActions(activity,creatorInfo, isFollowed);
        bindGender(gender);
    }

    /**
     * Alternative binding that shows the comment count and an author flag, hides the sex icon and
     * the call layout, and attaches no click handlers. In ArticleForumNewActivity with extendtype
     * 3, the time and address rows and all badges stay hidden.
     */
    public void bindCreatorInfo(Activity activity, String createrId, String currentUserId
            ,String date,String comentCount, UserInfo creatorInfo, int extendtype) {
        String creatorName = creatorInfo.getName();
        String creatorAvatar = creatorInfo.getAvatar();
        PortalRegion creatorLoc = creatorInfo.getRegion();
        String creatorAddr = creatorInfo.getAddr();
        int creatorLevel = creatorInfo.getLevel();
        boolean  isCreatorTalent = creatorInfo.isTalent();
        String roleTitle = creatorInfo.getRoleTitle();


        commentCountView.setVisibility(View.VISIBLE);

        // The flag shows only when createrId is non-blank and equals currentUserId, so two blank
        // ids never count as a match.
        if (!StringUtils.isBlank(createrId) && StringUtils.nullSafeEquals(createrId, currentUserId)) {
            flagView.setVisibility(View.VISIBLE);
        }else{
            flagView.setVisibility(View.GONE);
        }

        // Only the call layout is hidden; contactLayout keeps whatever visibility an earlier bind
        // gave it.
        callCreatorLayout.setVisibility(View.GONE);

        //展示头像
        if (StringUtils.hasText(creatorAvatar)) {
            ImageLoader2.getInstance().displayAvatar(creatorAvatar, avatarView,
                    ImageLoader2.getIosAvatarPlaceholder());
        } else {
            ImageLoader2.getInstance().displayAvatar("drawable://2131231560", avatarView,
                    ImageLoader2.getIosAvatarPlaceholder());
        }

        //展示昵称
        if (StringUtils.hasText(creatorName) && creatorName.length() > 6) {
            // Same truncation as bindUserInfo, but a name without text skips the length check.
            String deNickLastName = creatorName.substring(0, 5);
            nameView.setText(deNickLastName + "...");
        } else {
            nameView.setText(creatorName);
        }
        //论坛详情(extendtype为3)时不展示时间
        if((activity instanceof ArticleForumNewActivity) &&
                (extendtype == 3 )){
            // In forum detail the date text is not updated; only its row and the address divider
            // are hidden.
            rootView.findViewById(R.id.lay_time).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_addr).setVisibility(View.GONE);
        }else{
            //展示发帖时间
            dateView.setText(date);
            // Rows hidden by an earlier forum-detail bind are shown again here.
            rootView.findViewById(R.id.lay_time).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.line_addr).setVisibility(View.VISIBLE);
        }

        //展示评论数
        commentCountView.setText(comentCount);

        //不展示性别
        sexView.setVisibility(View.GONE);

        //展示地址
        bindLocation(creatorLoc, creatorAddr, creatorInfo);

       //展示用户角色
        levelView.setVisibility(View.GONE);
        // Badges are reset before the forum-detail check, so in that case they all stay hidden.
        vipIconView.setVisibility(View.GONE);
        talentView.setVisibility(View.GONE);

        // This is the exact negation of the earlier forum-detail test, so badges appear whenever
        // the time row is shown.
        if(!(activity instanceof ArticleForumNewActivity) ||
                (extendtype != 3 )){
            if(StringUtils.hasText(roleTitle)){
                levelView.setVisibility(View.VISIBLE);
                levelView.setText(roleTitle);
            }


            if (!TextUtils.isEmpty(creatorInfo.getvIcon())) { // VIP
                vipIconView.setData(creatorInfo.getvIcon(),creatorInfo.getvLink());
            }else if(isCreatorTalent){ //达人
                talentView.setVisibility(View.VISIBLE);
            }else if(StringUtils.isBlank(roleTitle) && 0!=creatorLevel){ //用户等级
                levelView.setVisibility(View.VISIBLE);
                levelView.setText(String.format(rootView.getContext().getString(R.string.level_text), String.valueOf(creatorLevel)));
            }
        }
    }

    /**
     * Stored only for the contact dialog's logged-in flag. It may be null and may be set at any
     * time before a click.
     */
    public void setFeedItem(MixFeedItemBvo feedItem) {
        this.feedItem = feedItem;
    }

    /**
     * In city mode the text is the creator's big-city area name, and region and addr are ignored.
     * Otherwise the text is built from the region name and addr. Text longer than five characters
     * is cut to its first four plus "..."; a six-character value shows four characters and the
     * ellipsis. The location row is hidden when there is no area name or no region name. In city
     * mode creatorInfo must be non-null.
     */
    public void bindLocation(PortalRegion region, String addr, UserInfo creatorInfo) {
        if (model.isCity()) {
            String bigCityAddr = creatorInfo.getBigcityAreaName();
            if (TextUtils.isEmpty(bigCityAddr)) {
                rootView.findViewById(R.id.createor_loc).setVisibility(View.GONE);
            } else {
                if (bigCityAddr.length() > 5) {
                    String deLoc = bigCityAddr.substring(0, 4);
                    locationView.setText(deLoc + "...");
                } else {
                    locationView.setText(bigCityAddr);
                }
                rootView.findViewById(R.id.createor_loc).setVisibility(View.VISIBLE);
            }
        } else {
            if (region != null && StringUtils.hasText(region.getName())) {
                String loc = "";
                loc = loc + region.getName();
                // The two placeholder region names are cleared, but the dash is still added before
                // addr. A placeholder region with addr "A" therefore becomes "-A".
                if("未选地区".equals(loc) || "未选小区".equals(loc)){
                    loc="";
                }
                if (StringUtils.hasText(addr)) {
                    loc = loc + "-" + addr;
                }
                if(TextUtils.isEmpty(loc)){
                    loc="";
                }

                if (loc.length() > 5) {
                    String deLoc = loc.substring(0, 4);
                    locationView.setText(deLoc + "...");
                } else {
                    locationView.setText(loc);
                }

                // The row is shown whenever the region has a name, even if loc ends up empty after
                // clearing a placeholder with no addr.
                rootView.findViewById(R.id.createor_loc).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.createor_loc).setVisibility(View.GONE);
            }
        }
    }

    /**
     * "1" selects the man icon and "2" the woman icon. Any other non-empty value makes the view
     * visible but keeps its current image, and an empty value hides it. The method is final, so
     * subclasses cannot change it.
     */
    public final void bindGender(String gender) {
        if (StringUtils.hasText(gender)) {
            sexView.setVisibility(View.VISIBLE);
            if (StringUtils.nullSafeEquals(gender, "1")) {
                sexView.setImageResource(R.drawable.ico_article_user_man);
            } else if (StringUtils.nullSafeEquals(gender, "2")) {
                sexView.setImageResource(R.drawable.ico_article_user_woman);
            }
        } else {
            sexView.setVisibility(View.GONE);
        }
    }
}
