/*
 * Binds one article creator's profile onto an already inflated header view and wires its contact,
 * follow, chat and expose buttons. A constructor keeps the root view and calls initView, which
 * looks up every child view once, so the view must be constructed before any other call. bindUser
 * (for a UserInfo) or bindHelperUser (for a User) then fills the avatar, name, role or level
 * badge, talent icons, gender icon, help or skill line and the address or join-time line. bindUser
 * also calls setupActions, which sets creatorUserId from cardMetaAtom and decides which contact
 * layout shows. The click listener classes call back into sendMessage, fetchFollowStatus,
 * refreshExposeItem, resetCallState and showInterestedSent. sendMessage reads creatorUserId, so
 * setupActions must run before the user taps a button; a successful chat start ends in
 * postCpcState.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;

import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import app.event.CpcStickyEvent;
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCreatorInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DateFormatUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.ToastUtils2;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingHelper;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginDialog;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.widget.FollowButton;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;

import io.rong.eventbus.EventBus;
import com.okhttplib.callback.BaseCallback;

/**
 * 文章创建者信息视图
 */
public class ArticleCreatorInfoView {
    /**
     * Taken from rootView in both constructors; showHelpCount uses it to resolve colour and string
     * resources.
     */
    Context context;
    private final View rootView;
    /**
     * Application-wide model, read for isMe, isUxAbtest, isCity, isUserAnonymous and the viewer's
     * user id.
     */
    ZhiyueModel zhiyueModel;

    private ImageView creatorAvatar;
    private ImageView reporterTalentIcon;
    private ImageView shareTalentIcon;
    private ImageView interactTalentIcon;
    private TextView levelOrRoleText;
    private TextView creatorNameText;
    private ImageView aciCountIcon;
    private TextView addressTimeText;
    private TextView helpCountText;
    /**
     * contactPhone, contactAddress and userName are filled from ArticleCreatorInfo in sendMessage
     * just before they are handed to the login dialog.
     */
    private String contactPhone;
    private String contactAddress;
    /**
     * Saved by bindUser so that showInterestedSent can fetch the follow status for the same user
     * later; it stays null after bindHelperUser.
     */
    private UserInfo user;
    RedPacketData redPacketData;
    FollowButton followButton;
    View callCreatorLayout;
    private LinearLayout creatorLabelLayout;// 创建者标签
    private LinearLayout helpLayout;// 帮助信息
    private VImageView vipIcon;
    private HgImageView hgIcon;
    private TextView callCreatorButton;
    private RelativeLayout userInfoLayout;
    private FrameLayout creatorAvatarFrame;

    private TextView ticketLabel;

    /**
     * Read only to decide whether the login dialog is marked as an ad, which is when its type
     * equals "ad".
     */
    private MixFeedItemBvo mixFeedItemBvo;

    /**
     * Set by bindUser and read by trackJobClick; it can differ from cardMetaAtom.getArticle(),
     * which every other method reads.
     */
    Article article;

    /**
     * Assigned only by the three-argument constructor and stays null with the package-private one.
     */
    ActionListener actionListener;

    /**
     * 获取clip id
     *
     * @return
     */
    public String getClipId() {
        // Falls back to "0" at each missing step. With no card, no article, or a clip id of "" the
        // result is "0"; otherwise it is the article's clip id as-is.
        if (cardMetaAtom == null) {
            return "0";
        }
        Article article = cardMetaAtom.getArticle();
        if (article == null) {
            return "0";
        }

        String clipId = article.getClipId();
        return TextUtils.isEmpty(clipId) ? "0" : clipId;
    }

    /**
     * Source of the creator id, enroll URL, item id and clip meta; the single-argument constructor
     * leaves it null.
     */
    CardMetaAtom cardMetaAtom;
    private View whiteForHg;

    /**
     * Package-private variant that leaves cardMetaAtom and actionListener null, so getClipId
     * returns "0" and setupActions keeps creatorUserId at its current value.
     */
    ArticleCreatorInfoView(View rootView) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        initView();
    }

    public ArticleCreatorInfoView(View rootView, CardMetaAtom cardMetaAtom, ActionListener listener) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        this.cardMetaAtom = cardMetaAtom;
        this.actionListener = listener;
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        initView();
    }

    public void setMixFeedItemBvo(MixFeedItemBvo mixFeedItemBvo) {
        this.mixFeedItemBvo = mixFeedItemBvo;
    }

    /**
     * Every child is looked up once here. Most fields are used later without null checks, so the
     * inflated layout must contain these ids; only helpLayout, helpCountText and ticketLabel are
     * guarded.
     */
    private void initView() {
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.lay_user_info);
        creatorAvatarFrame = (FrameLayout) rootView.findViewById(R.id.lay_creatorAvatar);
        creatorAvatar = (ImageView) rootView.findViewById(R.id.creatorAvatar);
        aciCountIcon = (ImageView) rootView.findViewById(R.id.iv_aci_count);
        reporterTalentIcon = (ImageView) rootView.findViewById(R.id.reporter_talent);
        shareTalentIcon = (ImageView) rootView.findViewById(R.id.share_talent);
        interactTalentIcon = (ImageView) rootView.findViewById(R.id.interact_talent);
        creatorLabelLayout = (LinearLayout) rootView.findViewById(R.id.layout_label_of_creator);
        creatorNameText = (TextView) rootView.findViewById(R.id.creatorName_and_gender);
        levelOrRoleText = (TextView) rootView.findViewById(R.id.tv_user_level_or_role);
        addressTimeText = (TextView) rootView.findViewById(R.id.address_creator_and_post_time);
        contactCreatorLayout = (LinearLayout) rootView.findViewById(R.id.layout_contact_creator);
        callCreatorLayout = rootView.findViewById(R.id.lay_call_creator);
        callCreatorButton = (TextView) rootView.findViewById(R.id.btn_call_creator);
        followButton = (FollowButton) rootView.findViewById(R.id.btn_follow_creator);
        // When isUxAbtest() returns 1 the follow button gets type 3; setRedPacketData later sets
        // the type again, to 3 or 1.
        if (zhiyueModel.isUxAbtest() == 1) {
            followButton.setType(3);
        }
        helpCountText = (TextView) rootView.findViewById(R.id.tv_aci_help_count);
        helpLayout = (LinearLayout) rootView.findViewById(R.id.ll_aci_help);

        ticketLabel = (TextView) rootView.findViewById(R.id.tv_ticket_label);
        exposeButton = (TextView) rootView.findViewById(R.id.aci_tv_expose);

        buttonContainer = (LinearLayout) rootView.findViewById(R.id.aci_ll_btn_container);
        interestedLayout = (RelativeLayout) rootView.findViewById(R.id.rela_interested);
        interestedButton = (TextView) rootView.findViewById(R.id.tv_interested);
        sendMessageButton = (TextView) rootView.findViewById(R.id.tv_send_message);
        vipIcon = (VImageView) rootView.findViewById(R.id.iv_aci_vip_v);
        hgIcon = (HgImageView) rootView.findViewById(R.id.iv_aci_hg);
        whiteForHg = rootView.findViewById(R.id.white_for_hg);
    }

    TextView exposeButton;

    /**
     * "0" marks an unknown creator, and setupActions hides both contact layouts while it holds
     * that value; it changes only when cardMetaAtom has an article with a creator.
     */
    String creatorUserId = "0";

    /**
     * Stored by setViewVisibility; no method shown reads it back.
     */
    int viewVisibility = View.VISIBLE;
    LinearLayout contactCreatorLayout;
    TextView interestedButton;
    TextView sendMessageButton;
    LinearLayout buttonContainer;
    RelativeLayout interestedLayout;

    /**
     * u is dereferenced at once, so it must be non-null. The steps run in this order: button
     * containers, avatar, name, badge, setupActions, gender icon, ticket label, help line, address
     * line and finally the icon plus the white spacer view.
     */
    public void bindUser(final Activity activity, final boolean contactExpGroupA, final String contactExpA_Phone,
                         final UserInfo u, ArticleCreatorInfo info, Article article) {

        this.article = article;
        this.user = u;
        String creatorName = u.getName();
        String creatorAvatarUrl = u.getAvatar();
        PortalRegion region = u.getRegion();
        String address = u.getAddr();
        int level = u.getLevel();
        boolean isTalent = u.isTalent();
        boolean isBreakNewsTalent = u.isBooleanBreakNewsTalent();
        boolean isShareTalent = u.isBooleanShareTalent();
        String role_title = u.getRoleTitle();
        int role = u.getRole();
        String gender = u.getGender();

        // Passed to setupActions as callMode: 0 shows the contact/follow layout and any other
        // value shows the call layout.
        int callMode = u.getFollowing();

        // When the viewer is the creator, both the normal button container and the interested
        // layout are hidden.
        if (this.zhiyueModel != null && u != null && !TextUtils.isEmpty(u.getUserId())
                && this.zhiyueModel.isMe(u.getUserId())) {
            // 本人之间不显示
            buttonContainer.setVisibility(View.GONE);
            interestedLayout.setVisibility(View.GONE);
        } else if (article == null || article.getRomeo() == null || article.getRomeo().getRomeoFlag() != 1) {
            buttonContainer.setVisibility(View.VISIBLE);
            interestedLayout.setVisibility(View.GONE);
        } else {
            // Romeo interested state: a value of 1 or less shows only the interested button, 2 or
            // 3 shows only send-message, and 4 or more falls back to the normal buttons. For
            // example, 2 leads to the send-message button.
            if (article.getRomeo().getRomeoInterested() <= 1) {
                buttonContainer.setVisibility(View.GONE);
                interestedLayout.setVisibility(View.VISIBLE);
                interestedButton.setVisibility(View.VISIBLE);
                sendMessageButton.setVisibility(View.GONE);
            } else if (article.getRomeo().getRomeoInterested() >= 2 && article.getRomeo().getRomeoInterested() <= 3) {
                buttonContainer.setVisibility(View.GONE);
                interestedLayout.setVisibility(View.VISIBLE);
                interestedButton.setVisibility(View.GONE);
                sendMessageButton.setVisibility(View.VISIBLE);
            } else {
                buttonContainer.setVisibility(View.VISIBLE);
                interestedLayout.setVisibility(View.GONE);
            }

            // These listeners are attached only in the Romeo branch, whichever of the two buttons
            // ended up visible.
            interestedButton.setOnClickListener(new InterestedClickListener(this, activity, u));
            sendMessageButton.setOnClickListener(new SendMessageClickListener(this, activity));
        }

        if (StringUtils.isNotBlank(creatorAvatarUrl)) {
            // With contactExpGroupA the avatar is passed to loadImage rather than displayImage;
            // both use the avatar options.
            if (contactExpGroupA)
                ImageLoader.getInstance().loadImage(creatorAvatarUrl, this.creatorAvatar, ImageLoader.getAvatarOptions());
            else
                ImageLoader.getInstance().displayImage(creatorAvatarUrl, this.creatorAvatar, ImageLoader.getAvatarOptions());
        } else
            ImageLoader.getInstance().displayImage("drawable://2131231527", this.creatorAvatar, ImageLoader.getAvatarOptions());

        // A blank name leaves whatever text the view already held.
        if (StringUtils.isNotBlank(creatorName))
            this.creatorNameText.setText(creatorName);

        // The level text and VIP icon are both hidden first, so only the branch chosen below makes
        // one of them visible. The order of precedence is role title, then vIcon, then talent
        // icons, then level.
        this.levelOrRoleText.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(role_title)) {
            vipIcon.setData(u.getvIcon(), u.getvLink());
            // Role 1 and role 2 are shown only as a background drawable with empty text; every
            // other role shows the title text.
            if (role == 1) {
                this.levelOrRoleText.setVisibility(View.VISIBLE);
                this.levelOrRoleText.setBackgroundResource(R.drawable.bg_ux_level_or_role_admin);
                this.levelOrRoleText.setText("");
            } else if (role == 2) {
                this.levelOrRoleText.setVisibility(View.VISIBLE);
                this.levelOrRoleText.setBackgroundResource(R.drawable.bg_ux_level_or_role_moderator);
                this.levelOrRoleText.setText("");
            } else {
                this.levelOrRoleText.setVisibility(View.VISIBLE);
                this.levelOrRoleText.setText(role_title);
            }

        } else if (!TextUtils.isEmpty(u.getvIcon())) {
            vipIcon.setData(u.getvIcon(), u.getvLink());
        } else {
            if (isTalent || isBreakNewsTalent || isShareTalent) {
                showTalentIcons(isTalent, isBreakNewsTalent, isShareTalent);

            } else if (StringUtils.isBlank(role_title) && !(level == 0)) {
                // 达人角色不显示，等级
                this.levelOrRoleText.setVisibility(View.VISIBLE);
                this.levelOrRoleText.setText(StringUtils.isNotBlank(role_title) ? role_title : String.format(rootView
                        .getContext().getString(R.string.level_text), String
                        .valueOf(level)));
            } else {
                this.levelOrRoleText.setVisibility(View.GONE);
            }

        }
        // Called here so creatorUserId and the contact layouts are updated before any click can
        // reach sendMessage.
        setupActions(activity, info, callMode);

        setSex(gender);
        if (ticketLabel != null) {
            // Only a ticket status of 1 shows the label; any other value hides it.
            if (u.getTicketStatus() == 1) {
                ticketLabel.setVisibility(View.VISIBLE);
            } else {
                ticketLabel.setVisibility(View.GONE);
            }

        }


        // 显示技能描述或帮助次数，都没有时显示地址
        showHelpCount(u, u.getSkillDesc());
        if (TextUtils.isEmpty(u.getSkillDesc()) && (u.getHelpUser() == null || u.getHelpUser().getHelpCnt() == 0)) {
            long createTime = u.getCreateTime();
            String bigcityAreaName = u.getBigcityAreaName();
            this.showAddress(region, address, createTime, bigcityAreaName);
        }
        hgIcon.setImage(u.getHgIcon());
        // The spacer is shown only when the icon string is non-empty.
        whiteForHg.setVisibility(TextUtils.isEmpty(u.getHgIcon())?View.GONE:View.VISIBLE);
    }

    /**
     * Runs a FollowStatusTask for the given user id and mode, with a FollowStatusCallback bound to
     * this view, and passes no execute parameters.
     */
    final void fetchFollowStatus(final String userId, final int mode) {
        new FollowStatusTask(this, userId, mode).setCallback(new FollowStatusCallback(this)).execute(new Void[0]);
    }

    /**
     * 显示付费帖子相关
     */

    public void showExposeState(int visible, String itemId) {

        // The contact layout is always hidden on this path, whatever value visible has.
        contactCreatorLayout.setVisibility(View.GONE);
        applyExposeButton(exposeButton, visible, itemId);

    }

    /**
     * 1 gives a blue, clickable "expose" button; 2 gives a gray "exposed" state; any other value
     * (0, for example) hides the button.
     */
    private void applyExposeButton(TextView exposeButton, int visible, String itemId) {
        if (visible == 1) {
            exposeButton.setVisibility(View.VISIBLE);

            exposeButton.setText("点我曝光");
            exposeButton.setTextColor(Color.parseColor("#1283FF"));
            exposeButton.setBackgroundResource(R.drawable.shape_ticket_btn_expose_blue);

            exposeButton.setOnClickListener(new ExposeClickListener(this, itemId, exposeButton));
        } else if (visible == 2) {
            exposeButton.setVisibility(View.VISIBLE);
            exposeButton.setText("已曝光");
            exposeButton.setTextColor(Color.parseColor("#999999"));
            exposeButton.setBackgroundResource(R.drawable.shape_ticket_btn_expose_gray);
            // Clearing the listener stops an already exposed item from being submitted again.
            exposeButton.setOnClickListener(null);
        } else {
            exposeButton.setVisibility(View.GONE);
        }
    }

    protected void refreshExposeItem(final String articleId, final TextView exposeButton) {
        LogUtils2.d("ArticleCreatorInfoView", " bizRefresh  itemId : " + articleId);
        // The callback receives the button it should update once the refresh finishes.
        new ExposeRefreshTask(this, articleId).setCallback(new ExposeRefreshCallback(this, exposeButton)).execute(new Void[0]);
    }

    /**
     * 显示达人征集icon
     *
     * @param isTalent          是否达人
     * @param isBreakNewsTalent 是否爆料达人
     * @param isShareTalent     是否分享达人
     */
    private void showTalentIcons(boolean isTalent, boolean isBreakNewsTalent, boolean isShareTalent) {
        // 如果有2个以上达人标签 则使用大icon
        if ((isTalent && !isBreakNewsTalent && !isShareTalent)
                || (!isTalent && isBreakNewsTalent && !isShareTalent)
                || (!isTalent && !isBreakNewsTalent && isShareTalent)) {

            // 设置小图标标
            if (isTalent) {
                // This branch runs when exactly one flag is true and passes isSmall true; two or
                // three true flags go to the else branch with isSmall false. For example, isTalent
                // with isShareTalent uses the large path. In both branches, flags that are false
                // hide their icons.
                showInteractTalentIcon(true, true);
            } else {
                showInteractTalentIcon(false, false);
            }

            if (isBreakNewsTalent) {
                showReporterTalentIcon(true, true);
            } else {
                showReporterTalentIcon(false, false);
            }

            if (isShareTalent) {
                showShareTalentIcon(true, true);
            } else {
                showShareTalentIcon(false, false);
            }
        } else {
            // 设置大图标标
            if (isTalent) {
                showInteractTalentIcon(true, false);
            } else {
                showInteractTalentIcon(false, false);
            }

            if (isBreakNewsTalent) {
                showReporterTalentIcon(true, false);
            } else {
                showReporterTalentIcon(false, false);
            }

            if (isShareTalent) {
                showShareTalentIcon(true, false);
            } else {
                showShareTalentIcon(false, false);
            }
        }

    }

    private void showShareTalentIcon(boolean isVisible, boolean isSmall) {
        // A false isVisible hides the icon with GONE so it takes no space; when visible, the icon
        // is set to the ico_share_talent2 drawable whether isSmall is true or false.
        if (isVisible) {
            shareTalentIcon.setVisibility(View.VISIBLE);
            if (isSmall) {
                shareTalentIcon.setImageResource(R.drawable.ico_share_talent2);
            } else {
                shareTalentIcon.setImageResource(R.drawable.ico_share_talent2);
            }
        } else {
            shareTalentIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 显示爆料达人图标
     *
     * @param isVisible 是否应该显示
     * @param isSmall   是否是较小极标
     */
    private void showReporterTalentIcon(boolean isVisible, boolean isSmall) {
        if (isVisible) {
            reporterTalentIcon.setVisibility(View.VISIBLE);
            if (isSmall) {
                reporterTalentIcon.setImageResource(R.drawable.ico_reporter_talent2);
            } else {
                reporterTalentIcon.setImageResource(R.drawable.ico_reporter_talent2);
            }
        } else {
            reporterTalentIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 显示互动达人图标
     *
     * @param isVisible 是否应该显示
     * @param isSmall   是否是较小极标
     */
    private void showInteractTalentIcon(boolean isVisible, boolean isSmall) {
        if (isVisible) {
            interactTalentIcon.setVisibility(View.VISIBLE);
            if (isSmall) {
                interactTalentIcon.setImageResource(R.drawable.ico_interact_talent2);
            } else {
                interactTalentIcon.setImageResource(R.drawable.ico_interact_talent2);
            }
        } else {
            interactTalentIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 显示创建人性别标
     *
     * @param gender
     */
    private void setSex(final String gender) {
        // "1" and "2" put a right-side drawable on the name, chosen by isUxAbtest(). Any other
        // non-blank value leaves the current drawable unchanged, and a blank gender clears all
        // drawables.
        if (StringUtils.isNotBlank(gender)) {
            if (zhiyueModel.isUxAbtest() == 1) {
                if (StringUtils.equals(gender, "1")) {//男
                    creatorNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_male_ux, 0);
                } else if (StringUtils.equals(gender, "2")) {
                    creatorNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_female_ux, 0);
                }

            } else {
                if (StringUtils.equals(gender, "1")) {
                    creatorNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_male, 0);
                } else if (StringUtils.equals(gender, "2")) {
                    creatorNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_female, 0);
                }
            }

        } else {
            creatorNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * 填充地址和加入生活圈时间
     *
     * @param region
     * @param address
     * @param createTime
     */
    public void showAddress(PortalRegion region, String address, long createTime, String bigcityAreaName) {
        // Stays empty if formatting throws, so the join-time text is then just the prefix.
        String joinCircleText = "";
        try {
            joinCircleText = DateFormatUtils.formatDate(createTime);
        } catch (Exception e) {
        }
        // City mode shows only the big-city area name; otherwise the region and address are
        // combined.
        if (zhiyueModel.isCity()) {
            if (!TextUtils.isEmpty(bigcityAreaName)) {// 大城市地区
                // Text longer than 5 characters is cut to its first 4 plus "... ". For example, a
                // 7-character name shows 4 characters and the ellipsis, while 5 characters show in
                // full.
                if (bigcityAreaName.length() > 5) {
                    addressTimeText.setText(bigcityAreaName.substring(0, 4) + "... ");
                    addressTimeText.setVisibility(View.VISIBLE);
                } else {
                    addressTimeText.setText(bigcityAreaName);
                    addressTimeText.setVisibility(View.VISIBLE);
                }

            } else {
                // 没有地址信息时使用加入时间代替， 如果没有加入时间则两者均不显示
                if (createTime == 0) {
                    addressTimeText.setVisibility(View.GONE);
                } else {
                    addressTimeText.setText("已加入生活圈" + joinCircleText);
                    addressTimeText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 设置社区地址和加入社区时间
            if (region != null && StringUtils.isNotBlank(region.getName())) {
                String displayAddr = "" + region.getName();// 获取地址用于显示到界面
                // A real region name is prefixed to the address as "name-address"; a null address
                // gives "name-". The two placeholder names leave address as it was.
                if (!"未选地区".equals(displayAddr) && !"未选小区".equals(displayAddr))
                    address = displayAddr + "-" + (address == null ? "" : address);
                // Keeps the length check below from meeting a null address when the region name
                // was a placeholder.
                if (TextUtils.isEmpty(address))
                    address = "";

                // Same cut as the city branch: "Region-Street" is longer than 5 characters, so it
                // shows its first 4 characters followed by "... ".
                if (address.length() > 5) {
                    String val = address.substring(0, 4);
                    addressTimeText.setText(val + "... ");
                    addressTimeText.setVisibility(View.VISIBLE);
                } else {
                    addressTimeText.setText(address);
                    addressTimeText.setVisibility(View.VISIBLE);
                }
            } else {
                // 没有地址信息时使用加入时间代替， 如果没有加入时间则两者均不显示
                if (createTime == 0) {
                    addressTimeText.setVisibility(View.GONE);
                } else {
                    addressTimeText.setText("已加入生活圈" + joinCircleText);
                    addressTimeText.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * 保存视图可见性
     */
    public void setViewVisibility(int viewVisibility) {
        this.viewVisibility = viewVisibility;
    }

    private String userName;

    private String tip;


    /**
     * 设置拨打、关注及联系相关大按钮
     */
    public void setupActions(final Activity activity, final ArticleCreatorInfo info, int callMode) {
        // With no card, article or creator, creatorUserId keeps its earlier value, which starts as
        // "0".
        if (cardMetaAtom != null && cardMetaAtom.getArticle() != null && cardMetaAtom.getArticle().getCreator() != null && cardMetaAtom != null) {
            creatorUserId = cardMetaAtom.getArticle().getCreator().getUserId();
        }
        // 发布页、自己的文章或创建人未知时不显示联系按钮
        if (activity instanceof ArticleForumNewActivity
                || activity instanceof ArticleSecondHandActivity
                || StringUtils.equals(creatorUserId, zhiyueModel.getUserId())
                || StringUtils.equals(creatorUserId, "0")) {
            callCreatorLayout.setVisibility(View.GONE);
            contactCreatorLayout.setVisibility(View.GONE);
        } else {
            // This decision is reached only for another user's article seen outside the two
            // publish activities.
            if (callMode == 0) {
                //关注
                contactCreatorLayout.setVisibility(View.VISIBLE);
                callCreatorLayout.setVisibility(View.GONE);
            } else {
                //电话
                callCreatorLayout.setVisibility(View.VISIBLE);
                contactCreatorLayout.setVisibility(View.GONE);
            }
        }
        // All three listeners are set whether or not their layouts are visible.
        callCreatorLayout.setOnClickListener(new CallLayoutClickListener(this, activity, info));

        //拨打电话
        callCreatorButton.setOnClickListener(new CallButtonClickListener(this));

        // 关注按钮
        followButton.setOnClickListener(new FollowClickListener(this, activity));

    }


    /**
     * 发送私信
     */
    public void sendMessage(final Activity activity, final ArticleCreatorInfo info) {

        // Read before any check, so cardMetaAtom and its article must be present. When zhiyueModel
        // is null, nothing happens.
        String enrollUrl = cardMetaAtom.getArticle().getEnrollUrl();

        if (this.zhiyueModel != null) {
            // Anonymous viewers are sent to login with the MESSAGE entry type and the creator id,
            // and no chat starts.
            if (zhiyueModel.isUserAnonymous()) {
                VipLoginActivity
                        .launchWithEvent(activity, TraceActionCommiterBuilder.RegEntryType.MESSAGE, creatorUserId);
                return;
            }

            // Compared against getUser().getId(), whereas setupActions compares against
            // getUserId().
            if (StringUtils.equals(creatorUserId, this.zhiyueModel.getUser().getId())) {
                ToastUtils2.showToast(activity, R.string.error_dont_send_to_self);
                return;
            }

            // Only when there is no enroll URL and the creator info has a phone does the contact
            // dialog appear; every other case opens a private chat directly.
            if (StringUtils.isBlank(enrollUrl) && info != null && StringUtils.isNotBlank(info.getPhone())) {
                userName = info.getName();
                contactPhone = info.getPhone();
                contactAddress = info.getAddress();
                VipLoginDialog dialog = new VipLoginDialog(activity);
                // Marks the dialog as an ad only when a feed item is set and its type is "ad".
                dialog.setIsAd(mixFeedItemBvo == null ? false : "ad".equals(
                        mixFeedItemBvo.getType()));
                dialog.show(cardMetaAtom, userName, contactPhone, contactAddress, tip);
            } else {
                startPrivateChat(activity);
            }
        }
    }

    /**
     * Logs a CHAT/SEND_MESSAGE event from the article creator, using getClipId, which falls back
     * to "0".
     */
    final void trackMessageClick(String articleId) {
        new ActionTracker().track(ActionTracker.TypeValues.CHAT, "", ActionTracker.SourceValues.ARTICLE_CREATOR, "", getClipId(), ActionTracker.ClickValues.SEND_MESSAGE, "", articleId);
    }

    // 职位统计点击
    private void trackJobClick(String creatorUserId) {


        // Only job articles are tracked. The job id gets a "_top" suffix, so job id 88 is sent as
        // "88_top".
        if (article == null || article.getJobInfo() == null) {
            return;
        }

        String source = "";
        // An occupation of 2 picks OCCUPATION_TYPE_2; every other value picks OCCUPATION_OTHER.
        if (ZhiyueApplication.getInstance().getZhiyueModel().getUser().getOccupation() == 2) {
            source = ActionTracker.SourceValues.OCCUPATION_TYPE_2;
        } else {
            source = ActionTracker.SourceValues.OCCUPATION_OTHER;
        }
        new ActionTracker().track(ActionTracker.TypeValues.JOB, "",
                source, ActionTracker.ParamValues.JOB_ID, article.getJobInfo().getJobId() + "_top", ActionTracker.ClickValues.JOB_CHAT, ActionTracker.PageValues.ARTICLE_DETAIL, creatorUserId);
    }

    /**
     * 启动私信
     */
    private void startPrivateChat(Activity activity) {

        // Returns without tracking anything when the card has no article or creator.
        if (cardMetaAtom == null || cardMetaAtom.getArticle() == null
                || cardMetaAtom.getArticle().getCreator() == null) {
            return;
        }
        String clipId = "0";
        if (cardMetaAtom.getClip() != null && cardMetaAtom.getClip().getMeta() != null) {
            // The clip meta is turned into a string; without a clip or meta the id stays "0".
            clipId = cardMetaAtom.getClip().getMeta() + "";
        }
        if (cardMetaAtom.getArticle().getRomeo() != null
                && cardMetaAtom.getArticle().getRomeo().getRomeoFlag() == 1) {
            // A Romeo flag of 1 overrides any clip meta with "19".
            clipId = "19";
        }

        // The steps run in order: job tracking, chat statistics, opening the chat, committing the
        // chat click, then the CPC report.
        trackJobClick(creatorUserId);
        StatisticalUtil.recordPrivateChat(creatorUserId, "article", cardMetaAtom.getArticle().getItemId());
        ChattingHelper.startPrivateChatting(activity, creatorUserId, cardMetaAtom.getArticle().getCreator().getName(), cardMetaAtom.getArticle().getItemId() , clipId);
        new UserClickCommiter(ZhiyueApplication.getInstance()).commitChatClick(cardMetaAtom.getArticle().getCreater(), null);
        postCpcState(activity);

    }


    /**
     * Reads the sticky CpcStickyEvent and reports only when its item id matches this card's
     * article. Any exception is logged and never reaches the caller.
     */
    public void postCpcState(Activity activity) {
        try {

            CpcStickyEvent cpcParameters = EventBus.getDefault().getStickyEvent(CpcStickyEvent.class);
            if (cpcParameters != null) {
                LogUtils2.d("ArticleCreatorInfoView", "postCpcState cpcParameters"
                        + "  AdId : " + cpcParameters.getAdId()
                        + "   ArticleId: " + cpcParameters.getArticleId()
                        + "    ItemId: " + cpcParameters.getItemId()
                );
            } else {
                LogUtils2.d("ArticleCreatorInfoView", "postCpcState cpcParameters is null");
            }


            // No sticky event or no article means there is nothing to report.
            if (cpcParameters == null || cardMetaAtom.getArticle() == null) {
                LogUtils2.d("ArticleCreatorInfoView", "postCpcState cpcParameters or replyMeta is null ");
                return;
            }
            LogUtils2.d("ArticleCreatorInfoView", "postCpcState curAtom"
                    + "  ArticleId: " + cardMetaAtom.getArticle().getId()
                    + "    ItemId: " + cardMetaAtom.getArticle().getItemId()
            );

            // 只有同一篇文章才上报
            if (cardMetaAtom.getArticle().getItemId().equals(cpcParameters.getItemId())) {
                // The result goes to an empty BaseCallback, so the outcome of the report is not
                // handled here.
                zhiyueModel.dataCpcState(activity, cpcParameters.getAdId(), cpcParameters.getClipId(), "2", "article", new BaseCallback<>());
            }

        } catch (Exception e) {
            LogUtils2.e("ArticleCreatorInfoView", "postCpcState error ", e);
        }
    }

    /**
     * Shows the call layout, hides the contact layout and stops the follow button's loading state.
     */
    public void resetCallState() {
        callCreatorLayout.setVisibility(View.VISIBLE);
        contactCreatorLayout.setVisibility(View.GONE);
        followButton.setLoading(false);
    }

    /**
     * Swaps the interested button for send-message, then fetches follow status with mode 0; an
     * empty id is used when bindUser has not stored a user.
     */
    public void showInterestedSent() {
        interestedButton.setVisibility(View.GONE);
        sendMessageButton.setVisibility(View.VISIBLE);
        fetchFollowStatus(user != null ? user.getUserId() : "", 0);
    }


    /**
     * Callback held in actionListener; the shown code never calls it.
     */
    public interface ActionListener {
        void onAction();
    }

    /**
     * 绑定用户信息
     *
     * @param u
     */
    void bindHelperUser(final Activity activity, User u, final String articleId) {
        // Does nothing for a null user. Unlike bindUser, it shows any role title as plain text,
        // checks vIcon even when a role title is shown, and does not touch the action buttons,
        // ticket label or spacer.
        if (u == null) {
            return;
        }

        String creatorName = u.getName();
        String creatorAvatarUrl = u.getAvatar();
        PortalRegion region = u.getRegion();
        String address = u.getAddr();
        int level = u.getLevel();
        boolean isTalent = u.isTalent();
        boolean isBreakNewsTalent = u.isBooleanBreakNewsTalent();
        boolean isShareTalent = u.isBooleanShareTalent();
        String role_title = u.getRoleTitle();
        String gender = u.getGender();

        if (StringUtils.isNotBlank(creatorAvatarUrl))
            ImageLoader.getInstance().displayImage(creatorAvatarUrl, this.creatorAvatar,
                    ImageLoader.getAvatarOptions());
        else
            ImageLoader
                    .getInstance()
                    .displayImage("drawable://2131231527",
                            this.creatorAvatar, ImageLoader.getAvatarOptions());

        this.creatorNameText.setText(creatorName);
        this.levelOrRoleText.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
        // Role text and the VIP or talent icons below can show together here, because the vIcon
        // check is a separate if.
        if (StringUtils.isNotBlank(role_title)) {
            this.levelOrRoleText.setVisibility(View.VISIBLE);
            this.levelOrRoleText.setText(role_title);
        }

        if (!TextUtils.isEmpty(u.getvIcon())) {
            vipIcon.setData(u.getvIcon(), u.getvLink());
        } else {
            if (isTalent || isBreakNewsTalent || isShareTalent) {
                showTalentIcons(isTalent, isBreakNewsTalent, isShareTalent);

            } else if (StringUtils.isBlank(role_title) && !(level == 0)) {
                // 达人角色不显示，等级
                this.levelOrRoleText.setVisibility(View.VISIBLE);
                this.levelOrRoleText.setText(StringUtils.isNotBlank(role_title) ? role_title : String.format(
                        rootView.getContext().getString(R.string.level_text),
                        String.valueOf(level)));
            }
        }


        setSex(gender);

        // The User is wrapped in a UserInfo because showHelpCount reads its fields from a
        // UserInfo.
        showHelpCount(new UserInfo(u), u.getSkillDesc());
        if (TextUtils.isEmpty(u.getSkillDesc()) && (u.getHelpUser() == null || u.getHelpUser().getHelpCnt() == 0)) {
            this.showAddress(region, address, u.getCreateTime(),u.getBigcityAreaName());
        }
    }

    /**
     * 设置红包数据
     *
     * @param redPacketData
     */
    public void setRedPacketData(RedPacketData redPacketData) {
        // The follow button type is set to 3 when isUxAbtest() returns 1 and to 1 otherwise.
        this.redPacketData = redPacketData;
        if (zhiyueModel.isUxAbtest() == 1) {
            followButton.setType(3);
        } else {
            followButton.setType(1);
        }
    }

    /**
     * Fills one line in priority order: authentication text, then skill description, then help
     * count. The line is hidden when none of them applies.
     */
    private void showHelpCount(final UserInfo u, final String jobDesc) {
        //认证信息
        final String authText = u.getvContent();
        if (!TextUtils.isEmpty(authText)) {
            helpCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (zhiyueModel.isUxAbtest() == 1) {
                helpCountText.setTextColor(Color.parseColor("#999999"));
            } else {
                helpCountText.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
            }
            String authInfo = "认证身份：" + authText;
            helpCountText.setText(authInfo);
            helpCountText.setVisibility(View.VISIBLE);
            aciCountIcon.setVisibility(View.GONE);
            helpLayout.setVisibility(View.VISIBLE);
        } else {
            // 没有技能描述时显示帮助次数
            final HelpUser helpUser = u.getHelpUser();
            // Reaching the else branch with a blank jobDesc means helpUser is non-null with a
            // count above 0, so the format call below can read getHelpCnt.
            if (!StringUtils.isNotBlank(jobDesc) && (helpUser == null || helpUser.getHelpCnt() <= 0)) {
                if (null != helpLayout) {
                    helpLayout.setVisibility(View.GONE);
                }
            } else {
                if (null != helpLayout) {
                    helpLayout.setVisibility(View.VISIBLE);
                }
                if (null != helpCountText) {
                    if (StringUtils.isNotBlank(jobDesc)) {
                        helpCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        if (zhiyueModel.isUxAbtest() == 1) {
                            helpCountText.setTextColor(Color.parseColor("#999999"));
                        } else {
                            helpCountText.setTextColor(context.getResources().getColor(R.color.iOS7_a));
                        }
                        // Descriptions longer than 12 characters show their first 9 plus "...".
                        // For example, 15 characters become 9 and the ellipsis, while 12 show in
                        // full.
                        if (jobDesc.length() > 12) {
                            helpCountText.setText(jobDesc.substring(0, 9) + "...");
                        } else {
                            helpCountText.setText(jobDesc);
                        }
                        aciCountIcon.setVisibility(View.GONE);
                    } else {
                        if (zhiyueModel.isUxAbtest() == 1) {
                            helpCountText.setTextColor(Color.parseColor("#999999"));
                            aciCountIcon.setVisibility(View.GONE);
                        } else {
                            helpCountText.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
                            // The help icon shows only when isUxAbtest() does not return 1.
                            aciCountIcon.setVisibility(View.VISIBLE);
                        }
                        // The help count is inserted into the article_owner_help_count string; for
                        // example, a count of 5 is passed as "5".
                        helpCountText.setText(String.format(context.getString(R.string.article_owner_help_count), helpUser.getHelpCnt() + ""));
                    }
                }
            }
        }

    }

    /**
     * 是否显示用户信息
     *
     * @param visibility
     */
    public void setUserInfoVisibility(int visibility) {
        // Looks the layout up again by id instead of using userInfoLayout, and does nothing when
        // that id is missing.
        if (rootView != null && rootView.findViewById(R.id.lay_user_info) != null) {
            rootView.findViewById(R.id.lay_user_info).setVisibility(visibility);
        }

    }

    /**
     * Returns the same root view passed to the constructor.
     */
    public View getView() {
        return rootView;
    }

}
