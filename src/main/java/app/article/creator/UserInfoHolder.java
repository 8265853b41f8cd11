/*
 * Looks up an article's author-header views once and fills them from a UserInfo on each bind. bind
 * sets the author flag, avatar, optional deity-comment icon, name, comment count and post time,
 * then passes the area and skill line to bindLocation. It hides every badge and then re-shows a
 * VIP icon, else talent icons, else a numeric level when there is no role title. A role title,
 * when present, goes into the level text alongside a VIP icon or talent icons. setTalentIcons and
 * its three helpers make a talent icon wide when it is the only one shown and square otherwise.
 */
package app.article.creator;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.ActivityUtil;
import app.util.DensityUtils;
import app.util.StringUtils;

public class UserInfoHolder {

    /**
     * Each view is found once in the constructor and reused across binds, so bind has to reset
     * anything an earlier bind may have shown.
     */
    public final ImageView avatarView, deityCommentIcon, reporterTalentIcon, shareTalentIcon, interactTalentIcon;
    public final TextView nameText, levelText, flagText, addressTimeText, locationText, postTimeText, commentNoText;
    public final View talentLayout,divider;
    public RelativeLayout userInfoLayout;
    public LinearLayout userInfoContainer,avatarCommentLayout,locationLayout;
    /**
     * Resolved from the article view's context; the talent helpers use it for dp conversions.
     */
    public Activity activity;
    public VImageView vipIcon;

    public UserInfoHolder(View articleView) {
        this.activity = ActivityUtil.findActivity(articleView.getContext());
        userInfoLayout = articleView.findViewById(R.id.lay_user_info);
        avatarCommentLayout = articleView.findViewById(R.id.layout_avatar_and_comment_no);
        avatarView = (ImageView) articleView.findViewById(R.id.creatorAvatar);
        deityCommentIcon = articleView.findViewById(R.id.img_deity_comment);
        commentNoText = (TextView) articleView.findViewById(R.id.text_comment_no);
        userInfoContainer = articleView.findViewById(R.id.user_info_layout);
        nameText = (TextView) articleView.findViewById(R.id.creatorName);
        levelText = (TextView) articleView.findViewById(R.id.owner_user_level);
        talentLayout = articleView.findViewById(R.id.ll_fh_talent);
        reporterTalentIcon = articleView.findViewById(R.id.reporter_talent);
        shareTalentIcon = articleView.findViewById(R.id.share_talent);
        interactTalentIcon = articleView.findViewById(R.id.interact_talent);
        flagText = (TextView) articleView.findViewById(R.id.creatorFlag);
        addressTimeText = (TextView) articleView.findViewById(R.id.tv_address_and_post_time);
        locationText = (TextView) articleView.findViewById(R.id.tv_location);
        locationLayout = articleView.findViewById(R.id.lin_location);
        postTimeText = (TextView) articleView.findViewById(R.id.tv_post_time);
        divider = articleView.findViewById(R.id.view_4);
        vipIcon = articleView.findViewById(R.id.iv_acoi_vip_v);
    }

    /**
     * The activity parameter shadows the field, so the forum-page check and the level string below
     * use the parameter while the talent helpers use the field. userInfo must not be null, since
     * its getters are called straight away.
     */
    public void bind(Activity activity,String userId, String browserUserId, String rawTime, String commentCount,
                     UserInfo userInfo,int adapterType,String deityCommentIconUrl) {
        String userName = userInfo.getName();
        String userAvatar = userInfo.getAvatar();

        PortalRegion userRegion = userInfo.getRegion();
        String addr = userInfo.getAddr();
        int level = userInfo.getLevel();
        String roleTitle = userInfo.getRoleTitle();

        boolean talent = userInfo.isTalent();
        boolean breakNewsTalent = userInfo.isBooleanBreakNewsTalent();
        boolean shareTalent = userInfo.isBooleanShareTalent();

        commentNoText.setVisibility(View.VISIBLE);

        // The author flag needs a non-empty userId equal to browserUserId; two empty ids leave it
        // hidden.
        if (!StringUtils.isEmpty(userId) && StringUtils.isEqual(userId, browserUserId)) {
            flagText.setVisibility(View.VISIBLE);
        } else {
            flagText.setVisibility(View.GONE);
        }
        // With no avatar URL, a fixed drawable resource URI is loaded in place of the avatar.
        if (StringUtils.isNotEmpty(userAvatar ))
            ImageLoader2.getInstance().displayImage(userAvatar,avatarView,ImageLoader2.getAvatarOptions());
        else
            ImageLoader2.getInstance().displayImage("drawable://2131231560",avatarView,ImageLoader2.getAvatarOptions());

        // A null or empty URL hides the icon, so an icon set by an earlier bind does not stay
        // visible.
        if (!TextUtils.isEmpty(deityCommentIconUrl) ){
            deityCommentIcon.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(deityCommentIconUrl,deityCommentIcon);
        }else{
            deityCommentIcon.setVisibility(View.GONE);
        }


        // Names over 8 characters are cut to 7 plus "...", e.g. a 10-character name shows 7
        // characters and the ellipsis, while an 8-character name shows whole. An empty name leaves
        // the earlier text in place.
        if (StringUtils.isNotEmpty(userName)) {
            if (userName.length() > 8) {
                nameText.setText(userName.substring(0, 7) + "...");
            } else {
                nameText.setText(userName);
            }
        }

        commentNoText.setText(commentCount);
        // A null or empty time is shown as blank text.
        postTimeText.setText(TextUtils.isEmpty(rawTime) ? "" : rawTime);

        bindLocation(userRegion, addr, userInfo,addressTimeText, locationText, locationLayout);
        // The level text, VIP icon and talent icons are hidden first. The branches below only
        // switch them back on.
        levelText.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
        setTalentIcons(false, false, false);
        // On ArticleForumNewActivity with adapter type 3, every badge stays hidden from the reset
        // above.
        if(activity instanceof ArticleForumNewActivity && adapterType == 3){
            levelText.setVisibility(View.GONE);
        }else{
            // A role title is shown whichever badge follows, and it also keeps the numeric level
            // from appearing.
            if (StringUtils.isNotEmpty(roleTitle)) {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText(roleTitle);
            }
            // Badge priority: a VIP icon wins, then any talent flag, then the numeric level.
            if(!TextUtils.isEmpty(userInfo.getvIcon())){
                vipIcon.setData(userInfo.getvIcon(),userInfo.getvLink());
            }else if (talent || breakNewsTalent || shareTalent) {
                // isTalent maps to the interact icon, the break-news flag to the reporter icon and
                // the share flag to the share icon.
                setTalentIcons(talent, breakNewsTalent, shareTalent);
            } else if (StringUtils.isEmpty(roleTitle)) {
                // A level of 0 shows nothing; level 5, for example, is formatted into the
                // level_text string resource as "5".
                if (level !=0) {
                    levelText.setVisibility(View.VISIBLE);
                    levelText.setText(String.format(activity.getString(R.string.level_text), String.valueOf(level)));
                }
            }
        }
    }


    /**
     * Shortens the big-city area name, then picks one of four layouts from whether the area name
     * and skill description are empty. Both present shows the location row and the divider; area
     * only blanks the skill text; skill only hides the location row; neither hides both and blanks
     * the texts.
     */
    public void bindLocation(PortalRegion portalRegion, String addr, UserInfo userInfo,TextView addressTimeText,
                             TextView locationText ,LinearLayout locationLayout) {
        String skillDesc = userInfo.getSkillDesc();
        String areaName = userInfo.getBigcityAreaName();
        // Areas over 5 characters are cut to 4 plus "...", e.g. a 6-character name shows 4
        // characters and the ellipsis, while a 5-character name stays whole.
        if(StringUtils.isNotEmpty(areaName) && areaName.length()>5){
            areaName = areaName.substring(0,4)+"...";
        }
        if(StringUtils.isNotEmpty(areaName) && StringUtils.isNotEmpty(skillDesc)){
            locationLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            locationText.setText(areaName);
            addressTimeText.setText(skillDesc);
        }
        if(StringUtils.isNotEmpty(areaName) && StringUtils.isEmpty(skillDesc) ){
            locationLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            locationText.setText(areaName);
            addressTimeText.setText("");
        } if(StringUtils.isEmpty(areaName) && StringUtils.isNotEmpty(skillDesc) ){
            locationLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            locationText.setText("");
            addressTimeText.setText(skillDesc);
        }
        if(StringUtils.isEmpty(areaName) && StringUtils.isEmpty(skillDesc)){
            locationLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            locationText.setText("");
            addressTimeText.setText("");
        }

    }


    /**
     * Counts the requested icons; exactly one gets the wide 38×14 dp layout, while two or three
     * use 14×14 dp. E.g. (true, false, true) counts 2, so both shown icons are square, and all
     * false hides all three.
     */
    public final void setTalentIcons(boolean showInteract, boolean showReport, boolean showShare) {
        int operEnabledNum = 0;
        operEnabledNum += showInteract ? 1 : 0;
        operEnabledNum += showReport ? 1 : 0;
        operEnabledNum += showShare ? 1 : 0;
        if (operEnabledNum == 1) {// 只显示1个的时候
            if (showInteract) {
                setInteractTalent(true, true);
            } else {
                setInteractTalent(false, false);
            }

            if (showReport) {
                setReporterTalent(true, true);
            } else {
                setReporterTalent(false, false);
            }

            if (showShare) {
                setShareTalent(true, true);
            } else {
                setShareTalent(false, false);
            }
        } else {
            if (showInteract) {
                setInteractTalent(true, false);
            } else {
                setInteractTalent(false, false);
            }

            if (showReport) {
                setReporterTalent(true, false);
            } else {
                setReporterTalent(false, false);
            }

            if (showShare) {
                setShareTalent(true, false);
            } else {
                setShareTalent(false, false);
            }
        }
    }

    /**
     * Both branches set the same drawable; isLonely changes only the width, 38 dp alone against 14
     * dp, with a 14 dp height and a 4 dp left margin either way.
     */
    public final void setInteractTalent(boolean visible, boolean isLonely) {
        if (visible) {
            interactTalentIcon.setVisibility(View.VISIBLE);
            if (isLonely) {
                interactTalentIcon.setImageResource(R.drawable.ico_interact_talent2);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(activity, 38), DensityUtils.dp2px(activity, 14));
                lp.setMargins(DensityUtils.dp2px(activity, 4), 0, 0, 0);
                interactTalentIcon.setLayoutParams(lp);
            } else {
                interactTalentIcon.setImageResource(R.drawable.ico_interact_talent2);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(activity, 14), DensityUtils.dp2px(activity, 14));
                lp.setMargins(DensityUtils.dp2px(activity, 4), 0, 0, 0);
                interactTalentIcon.setLayoutParams(lp);
            }
        } else {
            interactTalentIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as setInteractTalent for the share icon: 38 dp wide when it is the only talent
     * icon and 14 dp otherwise.
     */
    public final void setShareTalent(boolean visible, boolean onlyShare) {
        if (visible) {
            shareTalentIcon.setVisibility(View.VISIBLE);
            if (onlyShare) {
                shareTalentIcon.setImageResource(R.drawable.ico_share_talent2);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(activity, 38), DensityUtils.dp2px(activity, 14));
                lp.setMargins(DensityUtils.dp2px(activity, 4), 0, 0, 0);
                shareTalentIcon.setLayoutParams(lp);
            } else {
                shareTalentIcon.setImageResource(R.drawable.ico_share_talent2);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(activity, 14), DensityUtils.dp2px(activity, 14));
                lp.setMargins(DensityUtils.dp2px(activity, 4), 0, 0, 0);
                shareTalentIcon.setLayoutParams(lp);
            }
        } else {
            shareTalentIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the reporter icon, which bind shows for the break-news talent flag.
     */
    public final void setReporterTalent(boolean visible, boolean onlyRepoter) {
        if (visible) {
            reporterTalentIcon.setVisibility(View.VISIBLE);
            if (onlyRepoter) {
                reporterTalentIcon.setImageResource(R.drawable.ico_reporter_talent2);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(activity, 38), DensityUtils.dp2px(activity, 14));
                lp.setMargins(DensityUtils.dp2px(activity, 4), 0, 0, 0);
                reporterTalentIcon.setLayoutParams(lp);
            } else {
                reporterTalentIcon.setImageResource(R.drawable.ico_reporter_talent2);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(activity, 14), DensityUtils.dp2px(activity, 14));
                lp.setMargins(DensityUtils.dp2px(activity, 4), 0, 0, 0);
                reporterTalentIcon.setLayoutParams(lp);
            }
        } else {
            reporterTalentIcon.setVisibility(View.GONE);
        }
    }


}
