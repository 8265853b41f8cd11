/*
 * Holds the views of a comment's author row and fills them from a UserInfo. The constructor looks
 * up each child view once from the inflated row. bind then sets the poster flag, avatar, a special
 * comment icon, the shortened name and the post time, and finally the badges. In bind, the level
 * label, medal and talent icons are all hidden first. Then at most one of medal, talent icons or
 * numeric level is shown, in that priority, alongside any role title. layoutType 1 hides the flag,
 * time and reply-image area, and shows none of those three badges.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.image.ImageLoader;
import app.danmaku.ActivityUtils;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.widget.VImageView;

//评论中的用户信息：头像、昵称、等级、身份、达人与勋章
public class CommentUserInfoHolder {
    private LinearLayout userInfoContainer;
    private final ImageView creatorAvatar;
    private final ImageView deityCommentIcon;
    private final TextView tvName;
    //给用户增加等级、身份的标识信息
    private final TextView levelView;
    private final View talentLayout;
    private final ImageView reporterTalentIcon;
    private final ImageView shareTalentIcon;
    private final ImageView interactTalentIcon;

    private final TextView timeView;
    /**
     * Resolved from the row view's context in the constructor; bind takes its own activity
     * parameter, which shadows this field for the forum check and the level string.
     */
    Activity activity;
    private RelativeLayout userInfoLayout;
    private RelativeLayout avatarAndCommentNoLayout;
    private final TextView flagView;
    private RelativeLayout imageReplyLayout;

    //勋章
    private VImageView vipIcon;


    public CommentUserInfoHolder(View userInfoView) {
        this.activity = ActivityUtils.scanForActivity(userInfoView.getContext()); //通过上下文联系起来
        this.userInfoLayout = (RelativeLayout) userInfoView.findViewById(R.id.lay_user_info);
        this.avatarAndCommentNoLayout = (RelativeLayout) userInfoView.findViewById(R.id.layout_avatar_and_comment_no);
        this.creatorAvatar = (ImageView) userInfoView.findViewById(R.id.creatorAvatar);
        this.deityCommentIcon = (ImageView) userInfoView.findViewById(R.id.img_deity_comment);

        this.userInfoContainer = (LinearLayout) userInfoView.findViewById(R.id.user_info_layout);//用户信息
        this.tvName = (TextView) userInfoView.findViewById(R.id.creatorName);//昵称
        this.levelView = (TextView) userInfoView.findViewById(R.id.owner_user_level);//用户等级
        this.talentLayout = userInfoView.findViewById(R.id.ll_fh_talent);//身份标示
        this.reporterTalentIcon = (ImageView) userInfoView.findViewById(R.id.reporter_talent);//爆料达人
        this.shareTalentIcon = (ImageView) userInfoView.findViewById(R.id.share_talent);//分享达人
        this.interactTalentIcon = (ImageView) userInfoView.findViewById(R.id.interact_talent);//互动达人

        this.flagView = (TextView) userInfoView.findViewById(R.id.creatorFlag);//楼主标识
        this.timeView = (TextView) userInfoView.findViewById(R.id.tv_post_time);//评论发表时间
        this.imageReplyLayout = (RelativeLayout) userInfoView.findViewById(R.id.image_reply);
        this.vipIcon = (VImageView) userInfoView.findViewById(R.id.iv_acoi_vip_v);
    }

    /**
     * userInfo is dereferenced at once, so it must not be null; a null or empty
     * deityCommentIconUrl hides that icon, and layoutType 1 selects the compact form.
     */
    public void bind(Activity activity, String currentUserId, String userId, String postTime, UserInfo userInfo, int activityType, String deityCommentIconUrl, int layoutType) {
        String publisher = userInfo.getName();
        String avatar = userInfo.getAvatar();

        int userLevel = userInfo.getLevel();//获取userinfo等级
        final boolean isTalent = userInfo.isTalent();//获取交互达人
        final boolean isReporterTalent = userInfo.isBooleanBreakNewsTalent();//获取爆料达人
        final boolean isShareTalent = userInfo.isBooleanShareTalent();//获取分享达人
        String roleTitle = userInfo.getRoleTitle();//获取用户头衔
        int role = userInfo.getRole();

        // The flag shows only when currentUserId is non-blank, equals userId, and layoutType is
        // not 1; e.g. ids "a" and "a" with layoutType 0 show it, the same ids with layoutType 1
        // hide it.
        if (StringUtils.isBlank(currentUserId) || !StringUtils.equals(currentUserId, userId) || layoutType == 1)
            flagView.setVisibility(View.GONE);//不是楼主
        else //评论的是楼主的评论
            flagView.setVisibility(View.VISIBLE);

        //设置头像
        if (StringUtils.isNotBlank(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, creatorAvatar, ImageLoader.getAvatarOptions());
        } else {
            // An empty avatar still loads a bundled drawable through the same loader and options,
            // so the view does not keep the image from a previous bind.
            ImageLoader.getInstance().displayImage("drawable://2131231527", creatorAvatar, ImageLoader.getAvatarOptions());
        }

        //设置deity评论图标
        if (!TextUtils.isEmpty(deityCommentIconUrl)) {
            // Both branches set visibility so a repeated bind does not inherit the earlier state
            // of this icon.
            deityCommentIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(deityCommentIconUrl, deityCommentIcon);
        } else {
            deityCommentIcon.setVisibility(View.GONE);
        }

        //用户名
        if (StringUtils.isNotBlank(publisher)) {
            // Names longer than 8 characters keep the first 7 plus "..."; e.g. a 10-character name
            // shows 7 characters and the ellipsis, an 8-character name shows in full, and a blank
            // name shows a single space.
            if (publisher.length() > 8) {
                String publisher1 = publisher.substring(0, 7);
                tvName.setText(publisher1 + "...");
            } else tvName.setText(publisher);
        } else tvName.setText(" ");

        //评论时间
        if (layoutType == 1) {
            // The compact layout hides both time and reply-image area; otherwise a null or empty
            // postTime is shown as empty text.
            imageReplyLayout.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        } else {
            imageReplyLayout.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TextUtils.isEmpty(postTime) ? "" : postTime);
        }

        //等级、身份标识
        TextView level = levelView;
        // Every badge is reset to hidden first, so only the branches below decide what shows,
        // whatever an earlier bind left visible.
        level.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
        showInteractTalent(false, false);
        showReporterTalent(false, false);
        showShareTalent(false, false);
        // In the forum activity with activityType 3 all badges stay hidden, since they were
        // already cleared above.
        if (activity instanceof ArticleForumNewActivity && activityType == 3) {
            level.setVisibility(View.GONE);//论坛中活动类型为3时不显示
        } else {
            // A non-blank role title always shows the label: roles 1 and 2 use their own
            // backgrounds with no text, any other role shows the title text. This runs before the
            // medal and talent checks, so a role label can appear next to a medal or talent icons.
            if (StringUtils.isNotBlank(roleTitle)) {
                if (role == 1) {
                    level.setVisibility(View.VISIBLE);
                    level.setBackgroundResource(R.drawable.bg_ux_level_or_role_admin);
                    level.setText("");
                } else if (role == 2) {
                    level.setVisibility(View.VISIBLE);
                    level.setBackgroundResource(R.drawable.bg_ux_level_or_role_moderator);
                    level.setText("");
                } else {
                    level.setVisibility(View.VISIBLE);
                    level.setBackgroundResource(R.drawable.bg_ux_level_or_role);
                    level.setText(roleTitle);
                }
            }

            // Medal, talent and plain level are tried in that order and only the first that
            // applies runs; with layoutType 1 the medal and talent branches show nothing yet still
            // keep the level branch from running.
            if (!TextUtils.isEmpty(userInfo.getvIcon())) {//存在勋章时显示勋章，不显示等级
                if (layoutType != 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setData(userInfo.getvIcon(), userInfo.getvLink());
                }
            } else if (isTalent || isReporterTalent || isShareTalent) {//存在达人时显示达人图标，不显示等级
                if (layoutType != 1) showTalentIcons(isTalent, isReporterTalent, isShareTalent);
            } else if (StringUtils.isBlank(roleTitle) && userLevel != 0 && layoutType != 1) {
                level.setVisibility(View.VISIBLE);
                level.setBackgroundResource(R.drawable.bg_ux_level_or_role);
                level.setText(String.format(activity.getString(R.string.level_text), String.valueOf(userLevel)));
            }
        }
    }

    /**
     * Exactly one true flag takes the single path; two or three true flags take the combination
     * path. bind calls this only when at least one flag is true.
     */
    private void showTalentIcons(boolean isTalent, boolean isReporterTalent, boolean isShareTalent) {
        if ((isTalent && !isReporterTalent && !isShareTalent) ||
                (!isTalent && isReporterTalent && !isShareTalent) ||
                (!isTalent && !isReporterTalent && isShareTalent))
            showSingleTalentIcons(isTalent, isReporterTalent, isShareTalent);
        else showCombinationTalentIcons(isTalent, isReporterTalent, isShareTalent);
    }

    /**
     * Shows each icon whose flag is true with isStand false and hides the others.
     */
    private void showCombinationTalentIcons(boolean isTalent, boolean isReporterTalent, boolean isShareTalent) {
        if (isTalent) showInteractTalent(true, false);
        else showInteractTalent(false, false);

        if (isReporterTalent) showReporterTalent(true, false);
        else showReporterTalent(false, false);

        if (isShareTalent) showShareTalent(true, false);
        else showShareTalent(false, false);
    }

    /**
     * Like the combination path, but the one visible icon is shown with isStand true.
     */
    private void showSingleTalentIcons(boolean isTalent, boolean isReporterTalent, boolean isShareTalent) {
        if (isTalent) showInteractTalent(true, true);
        else showInteractTalent(false, false);

        if (isReporterTalent) showReporterTalent(true, true);
        else showReporterTalent(false, false);

        if (isShareTalent) showShareTalent(true, true);
        else showShareTalent(false, false);
    }

    /**
     * Hides the icon when isVisible is false; otherwise makes it visible and sets its drawable.
     */
    private void showShareTalent(boolean isVisible, boolean isStand) {
        if (isVisible) {
            shareTalentIcon.setVisibility(View.VISIBLE);
            if (isStand) shareTalentIcon.setImageResource(R.drawable.ico_share_talent2);
            else shareTalentIcon.setImageResource(R.drawable.ico_share_talent2);
        } else shareTalentIcon.setVisibility(View.GONE);
    }

    private void showReporterTalent(boolean isVisible, boolean isStand) {
        if (isVisible) {
            reporterTalentIcon.setVisibility(View.VISIBLE);
            if (isStand) reporterTalentIcon.setImageResource(R.drawable.ico_reporter_talent2);
            else reporterTalentIcon.setImageResource(R.drawable.ico_reporter_talent2);
        } else reporterTalentIcon.setVisibility(View.GONE);
    }

    private void showInteractTalent(boolean isVisible, boolean isStand) {
        if (isVisible) {
            interactTalentIcon.setVisibility(View.VISIBLE);
            if (isStand) interactTalentIcon.setImageResource(R.drawable.ico_interact_talent2);
            else interactTalentIcon.setImageResource(R.drawable.ico_interact_talent2);
        } else interactTalentIcon.setVisibility(View.GONE);
    }
}
