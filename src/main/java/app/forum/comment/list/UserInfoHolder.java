/*
 * Holds the user-info views of one comment row, looked up once in the constructor, and fills them
 * from a UserInfo on each bindUser call. bindUser first hides the level text, level image, VIP
 * mark and talent icons. It then shows at most one of VIP mark, talent icons or level beside the
 * role title, so a reused row does not keep the previous user's badges. Talent icons go through
 * showTalentIcons, which picks large or small icons from how many talent flags are set and
 * delegates to the three per-talent methods.
 */
package app.forum.comment.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.filter.ImageLoader2;
import app.util.ActivityUtil;
import app.util.StringUtils;

public class UserInfoHolder {
	/** 用户信息的layout */
	public RelativeLayout userInfoLayout;
	/** 头像和评论数目的layout */
	public RelativeLayout avatarAndCommentLayout;
	/** 头像 */
	public final ImageView creatorAvatar;
	/** 神评论标志 */
	public final ImageView deityCommentImage;
	/** 用户名 */
	public final TextView creatorName;
	
	/** 等级、专业记者 */
	public final TextView ownerUserLevel;
	/**
	 * Looked up by id in the constructor and null-checked before each use in bindUser.
	 */
	public ImageView ownerUserLevelImage;

	/** 评论发表时间 */
	public final TextView postTime;
	/** 作者回复 */
	public final TextView creatorFlag;
	/**
	 * Set from the row view's context; bindUser works with its own activity argument instead.
	 */
	public Activity activity;
	
	/** 用户文字标签 */
	public TextView creatorDesc;
	public RelativeLayout imageReplyLayout; //跟发表时间同级别
	public VImageView vipImage; 

	/** 综合达人标志 */
	public final View talentLayout;
	public final ImageView reporterTalent;
	public final ImageView shareTalent;
	public final ImageView interactTalent;

    public LinearLayout userInfoContainer;

	
	///////////////////////// 达人头衔一起加

	/**
	 * 报道达人
	 * 
	 * @param setVisible
	 * @param larger
	 */
	public final void showReporterTalent(boolean setVisible, boolean larger) {
		// A hidden icon is set to GONE, so it takes no space in the row's layout.
		if (setVisible) {
			reporterTalent.setVisibility(View.VISIBLE);
			if (larger)
				reporterTalent.setImageResource(R.drawable.ico_reporter_talent2);
			else
				reporterTalent.setImageResource(R.drawable.ico_reporter_talent2);
		} else {
			reporterTalent.setVisibility(View.GONE);
		}
	}
	/**
	 * 互动达人
	 * 
	 * @param setVisible
	 * @param larger
	 */
	public final void showInteractTalent(boolean setVisible, boolean larger) {
		if (setVisible) {
			interactTalent.setVisibility(View.VISIBLE);
			if (larger)
				interactTalent.setImageResource(R.drawable.ico_interact_talent2);
			else
				interactTalent.setImageResource(R.drawable.ico_interact_talent2);
		} else {
			interactTalent.setVisibility(View.GONE);
		}
	}
	/**
	 * 传播达人
	 * 
	 * @param setVisible
	 * @param larger
	 */
	public final void showShareTalent(boolean setVisible, boolean larger) {
		if (setVisible) {
			shareTalent.setVisibility(View.VISIBLE);
			if (larger)
				shareTalent.setImageResource(R.drawable.ico_share_talent2);
			else
				shareTalent.setImageResource(R.drawable.ico_share_talent2);
		} else {
			shareTalent.setVisibility(View.GONE);
		}
	}
	/**
	 * 只要任一个标志为true，就显示
	 * 只有一个为true，用大图标
	 * 其余情况，用小图标
	 * @param IntearTalent
	 * @param ReporterTalent
	 * @param ShareTalent
	 */
	public final void showTalentIcons(boolean IntearTalent,boolean ReporterTalent,boolean ShareTalent){
		// Large icons appear only when exactly one flag is true. Example: (true, false, false)
		// shows the interact icon large; (true, false, true) shows two small icons; all false
		// takes the else branch and hides all three.
		if ((IntearTalent && !ReporterTalent && !ShareTalent) || 
				(!IntearTalent && ReporterTalent && !ShareTalent) || 
				(!IntearTalent && !ReporterTalent && ShareTalent)
				){
			//大图标 显示出来
			if(IntearTalent){
				showInteractTalent(true, true);
			} else {
				showInteractTalent(false, false);
			}
			if(ReporterTalent){
				showReporterTalent(true, true);
			} else {
				showReporterTalent(false, false);
			}
			if(ShareTalent){
				showShareTalent(true, true);
			} else {
				showShareTalent(false, false);
			}
		} else {
			//小图标 显示出来
			if(IntearTalent){
				showInteractTalent(true, false);
			} else {
				showInteractTalent(false, false);
			}
			if(ReporterTalent){
				showReporterTalent(true, false);
			} else {
				showReporterTalent(false, false);
			}
			if(ShareTalent){
				showShareTalent(true, false);
			} else {
				showShareTalent(false, false);
			}
		}
	}
	
	/**
	 * Each view is found once under parentView. The final fields cannot be rebound, so one holder
	 * serves one row view for its lifetime.
	 */
	public UserInfoHolder(View parentView) {
		activity = ActivityUtil.getActivity(parentView.getContext());
		userInfoLayout = (RelativeLayout) parentView
				.findViewById(R.id.lay_user_info);
		avatarAndCommentLayout = (RelativeLayout) parentView
				.findViewById(R.id.layout_avatar_and_comment_no);
		creatorAvatar = (ImageView) parentView
				.findViewById(R.id.creatorAvatar);
		deityCommentImage = (ImageView) parentView
				.findViewById(R.id.img_deity_comment);
		userInfoContainer = (LinearLayout) parentView.findViewById(R.id.user_info_layout);
		creatorName = (TextView) parentView.findViewById(R.id.creatorName);
		
		ownerUserLevel = (TextView) parentView
				.findViewById(R.id.owner_user_level);
		
		//综合达人
		talentLayout = parentView.findViewById(R.id.ll_fh_talent);
		reporterTalent = (ImageView) parentView.findViewById(R.id.reporter_talent);
		shareTalent = (ImageView) parentView.findViewById(R.id.share_talent);
		interactTalent = (ImageView) parentView.findViewById(R.id.interact_talent);
	
		creatorFlag = (TextView) parentView.findViewById(R.id.creatorFlag);
		postTime = (TextView) parentView.findViewById(R.id.tv_post_time);
		imageReplyLayout = (RelativeLayout) parentView .findViewById(R.id.image_reply);
		
		vipImage= (VImageView) parentView.findViewById(R.id.iv_acoi_vip_v);
		ownerUserLevelImage =(ImageView) parentView.findViewById(R.id.owner_user_level_img);
		creatorDesc = (TextView) parentView.findViewById(R.id.creatorDes);
		
	}
	
	/**
	 *
	 *              loginUserId 为空，说明当前没有登录
	 * @param activity
	 * @param userId
	 *            作者的ID
	 * @param loginUserId
	 *            当前登录用户的ID，若此值为空，说明当前未登录
	 * @param postTimeText
	 * @param userInfo
	 * @param type
	 * @param imgUrl
	 * @param feedbackType
	 */
	public void bindUser(Activity activity, String userId, String loginUserId, String postTimeText, UserInfo userInfo, 
			int type, final String imgUrl, int feedbackType) {
		
		// userInfo must be non-null. Every value is read up front, and none is stored on the
		// holder.
		String nickName = userInfo.getName();
		String avatar = userInfo.getAvatar();
		int userLevel = userInfo.getLevel();
		boolean talent = userInfo.isTalent();
		boolean booleanBreakNewsTalent = userInfo.isBooleanBreakNewsTalent();
		boolean booleanShareTalent = userInfo.isBooleanShareTalent();
		String userLevelImage = userInfo.getLevelShortImage();
		String showText = userInfo.getRoleTitle();
		int role = userInfo.getRole();
		/** 作者评论标志 */
		if (!StringUtils.isBlank(userId) && StringUtils.nullSafeEquals(userId, loginUserId) && feedbackType != 1) {
			// 作者回复他人的评论时，加作者标志
			creatorFlag.setVisibility(View.VISIBLE);
		}else {
			creatorFlag.setVisibility(View.GONE);
		}
		
		// 用户头像
		if (StringUtils.hasText(avatar)) {
			ImageLoader2.getInstance().displayWideImagePlaceholder(avatar,
							creatorAvatar, ImageLoader2.getIosAvatarPlaceholder());
		} else {
			// Without an avatar URL, a fixed drawable URI is loaded with the same placeholder, so
			// the view still replaces the previous row's image.
			ImageLoader2.getInstance().displayWideImagePlaceholder("drawable://2131231560",
							creatorAvatar, ImageLoader2.getIosAvatarPlaceholder());
		}
		//神评论入口
		if (!TextUtils.isEmpty(imgUrl)) {
			deityCommentImage.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().displayImageFallbackDefault(imgUrl, deityCommentImage);
		} else {
			deityCommentImage.setVisibility(View.GONE);
		}

		if (StringUtils.hasText(nickName)) {
			// Names longer than eight characters keep their first seven plus an ellipsis. A
			// nine-character name shows 7 characters and "...", while an eight-character name
			// shows in full.
			if (nickName.length() > 8) {
				StringBuffer sb = new StringBuffer(nickName);
				nickName = sb.substring(0, 7);
				creatorName.setText(nickName + "...");
			} else {
				creatorName.setText(nickName);
			}
		} else {
			// A single space overwrites the previous bind's name when none is given.
			creatorName.setText(" ");
		}
		// feedbackType 1 hides the post time together with its reply layout. Any other value shows
		// both, with a null time shown as empty text.
		if(feedbackType == 1){
			imageReplyLayout.setVisibility(View.GONE);
			postTime.setVisibility(View.GONE);
		}else{
			imageReplyLayout.setVisibility(View.VISIBLE);
			postTime.setVisibility(View.VISIBLE);
			postTime.setText(TextUtils.isEmpty(postTimeText) ? "" : postTimeText);
		}

		// 显示用户等级
		ownerUserLevel.setVisibility(View.GONE);
		vipImage.setVisibility(View.GONE);
		showTalentIcons(false, false, false);
		if (ownerUserLevelImage != null) {
			ownerUserLevelImage.setVisibility(View.GONE);
		}
		
		// The tag line is visible only when the text tag is non-empty, and hidden otherwise.
		if (!TextUtils.isEmpty(userInfo.getTextTag())) {
			creatorDesc.setText(userInfo.getTextTag());
			creatorDesc.setVisibility(TextUtils.isEmpty(userInfo.getTextTag())?View.GONE:View.VISIBLE);
		} else {
			creatorDesc.setVisibility(View.GONE);
		}
		
		// In ArticleForumNewActivity with type 3, no role title, VIP mark, talent icon or level is
		// shown, since the reset above already hid them all.
		if (activity instanceof ArticleForumNewActivity && type == 3) {
			// 不显示
			ownerUserLevel.setVisibility(View.GONE);
		} else {
			if (StringUtils.hasText(showText)) {
				// Roles 1 and 2 show only a role-specific background with empty text. Any other
				// role shows the role title text on the general background.
				if(role == 1){//圈子管理员
					ownerUserLevel.setVisibility(View.VISIBLE);
					ownerUserLevel.setBackgroundResource(R.drawable.bg_ux_level_or_role_admin);
					ownerUserLevel.setText("");
				}else if(role == 2){//圈子主持
					ownerUserLevel.setVisibility(View.VISIBLE);
					ownerUserLevel.setBackgroundResource(R.drawable.bg_ux_level_or_role_moderator);
					ownerUserLevel.setText("");
				}else{
					ownerUserLevel.setVisibility(View.VISIBLE);
					ownerUserLevel.setBackgroundResource(R.drawable.bg_ux_level_or_role);
					ownerUserLevel.setText(showText);
				}
			}
			// Precedence is VIP mark, then talent icons, then level. With feedbackType 1, a user
			// with a VIP icon or talent flag shows nothing here: the branch is taken but its inner
			// check fails, so the level is not reached either.
			if (!TextUtils.isEmpty(userInfo.getvIcon())) {
				if(feedbackType != 1){
					vipImage.setVisibility(View.VISIBLE);
					vipImage.setData(userInfo.getvIcon(),userInfo.getvLink());
				}
			} else if (talent||booleanBreakNewsTalent||booleanShareTalent) {
				if(feedbackType != 1){
					showTalentIcons(talent, booleanBreakNewsTalent, booleanShareTalent);
				}
			} else if (StringUtils.isBlank(showText)
					&& userLevel != 0 && feedbackType != 1) {// 有头衔时优先展示头衔，否则展示等级
				// The level shows only without a role title and with a non-zero level. The image
				// form needs both a level image name and the image view, and
				// ApiUrls.resolveImageUrl turns the name into a full URL.
				if (StringUtils.hasText(userLevelImage)&&ownerUserLevelImage!=null) {
					ownerUserLevelImage.setVisibility(View.VISIBLE);
					ownerUserLevel.setVisibility(View.GONE);
					ImageLoader2.getInstance().displayImageWithFallback(
							ApiUrls.resolveImageUrl(userLevelImage), ownerUserLevelImage, ImageLoader2.getIosAvatarPlaceholder());
				} else {
					ownerUserLevel.setVisibility(View.VISIBLE);
					ownerUserLevel.setBackgroundResource(R.drawable.bg_ux_level_or_role);
					// Formats the level_text string from the activity argument with
					// String.valueOf(userLevel), so level 5 is passed as "5".
					ownerUserLevel.setText(String.format(activity.getString(R.string.level_text), String.valueOf(userLevel)));// API获取等级
				}
			}
		}
	}
}
