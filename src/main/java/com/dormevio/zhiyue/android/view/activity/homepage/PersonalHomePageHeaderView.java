/*
 * Builds the header of a personal home page and fills it from a User. The constructor inflates the
 * layout, binds views through ButterKnife and then bindViews, reads the user id and entry item
 * from the launching activity's intent, and records whether an expert clip exists. bindUser stores
 * the user and fills the avatar, badges, level image, join time and counters. Unless the early
 * blacklisted branch returns first, bindUser then calls updateExpertSection, updateShopSection and
 * updateTitleIcons in that order. Those methods share the user, isSelf and the has/show flags, and
 * tab choices reach the owner through HeaderTabListener.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.api.model.meta.ShowCase;
import com.dormevio.zhiyue.android.api.model.meta.ShowCaseData;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.UserAd;
import com.dormevio.zhiyue.android.api.model.meta.UserInfoExpert;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.homepage.showcase.EditShowCaseInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.ProfileADEditActivity;
import com.dormevio.zhiyue.android.view.activity.vip.ProfileFollowActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.ExpertActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import app.api.request.ApiUrls;
import app.filter.ImageLoader2;
import app.home.adapter.PersonalHomePageLoadController;
import app.comment.PlaybackCallback;
import app.task.QueryTask;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.ui.widget.ListDialogs;
import app.userhome.PersonalHomeIntents;
import app.userhome.WebPageLauncher;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.NumberParser;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the fans, attention, like and add-shop views registered in the
 * constructor; every other view gets its own anonymous listener.
 */
public class PersonalHomePageHeaderView  implements OnClickListener {

	/**
	 * Log tag for AppLogger calls; bindTitleTag declares a local variable with the same name,
	 * which hides this field inside that method.
	 */
	public String tag = PersonalHomePageHeaderView.class.getSimpleName();
	/**
	 * Index of the selected tab, 0 to 3 matching the four tags built in initTagView. It is written
	 * by selectTab, by the tag strip callback and by the look-all click.
	 */
	public int selectedIndex;
	public LinearLayout rootLayout;
	public LinearLayout shopLayout;
	public RelativeLayout bothShowLayout;
	public TextView userNameText;
	public HgImageView hgImage;
	public RoundImageView avatarImage;
	public ImageView levelImage;
	public View levelDivider;
	public VImageView vipImage;
	public TextView joinTimeText;
	public TextView fansCountText;
	public TextView attentionCountText;
	public TextView likeCountText;
	public TextView exposureCountText;
	public LinearLayout titleIconsLayout;
	public TextView fansText;
	public TextView attentionText;
	public TextView likeText;
	public LinearLayout jobDescLayout;
	public LinearLayout exposureLayout;
	public LinearLayout emptyLayout;
	/**
	 * Stub for the empty-state layout; emptyLayout stays null until setEmptyVisibility inflates
	 * it.
	 */
	public ViewStub emptyStub;

	/**
	 * ButterKnife fills these annotated fields in the constructor before bindViews runs. Slots 1
	 * to 4 hold the first four wares in list order.
	 */
	@BindView(R.id.linGoodsPrice) public LinearLayout linGoodsPrice;
	@BindView(R.id.textGoodsOriginalPrice) public TextView textGoodsOriginalPrice;
	@BindView(R.id.textGoodsPresentPrice) public TextView textGoodsPresentPrice;
	@BindView(R.id.textGoodsTitle) public TextView textGoodsTitle;
	@BindView(R.id.imgGoods) public RoundImageView imgGoods;
	@BindView(R.id.relaShop) public RelativeLayout relaShop;
	@BindView(R.id.goods_iv_title_flag) public ImageView goodsIvTitleFlag;
	@BindView(R.id.goods_title_flag_left) public TextView goodsTitleFlagLeft;
	@BindView(R.id.textShopAddress) public TextView textShopAddress;
	@BindView(R.id.textShopName) public TextView textShopName;
	@BindView(R.id.imgHomeShop) public RoundImageView imgHomeShop;
	@BindView(R.id.imgHomeShop_v) public VImageView imgHomeShopV;
	@BindView(R.id.relaGoods1) public RelativeLayout relaGoods1;
	@BindView(R.id.relaGoods2) public RelativeLayout relaGoods2;
	@BindView(R.id.relaGoods3) public RelativeLayout relaGoods3;
	@BindView(R.id.relaGoods4) public RelativeLayout relaGoods4;
	@BindView(R.id.linGoodsPrice2) public LinearLayout linGoodsPrice2;
	@BindView(R.id.textGoodsOriginalPrice2) public TextView textGoodsOriginalPrice2;
	@BindView(R.id.textGoodsPresentPrice2) public TextView textGoodsPresentPrice2;
	@BindView(R.id.textGoodsTitle2) public TextView textGoodsTitle2;
	@BindView(R.id.imgGoods2) public RoundImageView imgGoods2;
	@BindView(R.id.goods_iv_title_flag2) public ImageView goodsIvTitleFlag2;
	@BindView(R.id.goods_title_flag_left2) public TextView goodsTitleFlagLeft2;
	@BindView(R.id.linGoodsPrice3) public LinearLayout linGoodsPrice3;
	@BindView(R.id.textGoodsOriginalPrice3) public TextView textGoodsOriginalPrice3;
	@BindView(R.id.textGoodsPresentPrice3) public TextView textGoodsPresentPrice3;
	@BindView(R.id.textGoodsTitle3) public TextView textGoodsTitle3;
	@BindView(R.id.imgGoods3) public RoundImageView imgGoods3;
	@BindView(R.id.goods_iv_title_flag3) public ImageView goodsIvTitleFlag3;
	@BindView(R.id.goods_title_flag_left3) public TextView goodsTitleFlagLeft3;
	@BindView(R.id.linGoodsPrice4) public LinearLayout linGoodsPrice4;
	@BindView(R.id.textGoodsOriginalPrice4) public TextView textGoodsOriginalPrice4;
	@BindView(R.id.textGoodsPresentPrice4) public TextView textGoodsPresentPrice4;
	@BindView(R.id.textGoodsTitle4) public TextView textGoodsTitle4;
	@BindView(R.id.imgGoods4) public RoundImageView imgGoods4;
	@BindView(R.id.goods_iv_title_flag4) public ImageView goodsIvTitleFlag4;
	@BindView(R.id.goods_title_flag_left4) public TextView goodsTitleFlagLeft4;

	/**
	 * Placeholders fill the second half of a row that holds only one ware: slot 2's half when
	 * there is one ware, slot 4's half when there are three.
	 */
	@BindView(R.id.viewGoods2Placeholder) public View viewGoods2Placeholder;
	@BindView(R.id.viewGoods4Placeholder) public View viewGoods4Placeholder;
	@BindView(R.id.linFirstLine) public LinearLayout linFirstLine;
	@BindView(R.id.linSecondLine) public LinearLayout linSecondLine;
	/**
	 * Assigned in bindViews, not by ButterKnife, like every field here without a BindView
	 * annotation.
	 */
	public RelativeLayout addShopLayout;

	public RelativeLayout personalDescLayout;
	public TextView expertText;
	public TextView expertText2;
	public TextView acceptNumText;
	public RelativeLayout personalLayout;
	public ImageView personalShowImage;
	public ImageView personalShowImage2;
	public TextView personalDescTitle;
	public TextView personalDescContent;
	public View placeholderView;
	public RelativeLayout expertDescLayout; 
	public ImageView acceptBgImage;
	public ImageView acceptBgImage2;
	public TextView clickAcceptText;
	public TextView acceptNumText2;
	public TextView clickAcceptText2;
	public TextView personalDescTitle2;
	public TextView personalDescContent2;
	
	public LinearLayout redactStoreLayout;
	public RelativeLayout storeListLayout;
	public LinearLayout lookAllLayout;
	public TextView myShopText;
	public NormalListTagView tagView;
	/**
	 * Filled by initTagView with four tags; bindViews calls initTagView once per header, so the
	 * list never grows beyond those four.
	 */
	public ArrayList<NormalListTagView.NormalTag> tagItems = new ArrayList<NormalListTagView.NormalTag>();
	public ImageButton shareButton;
	public ImageButton settingButton;
	public ImageButton moreButton;
	public View rootView;
	public ZhiyueApplication application;
	public ZhiyueModel model;
	public String userId;
	public String entryFrom;
	/**
	 * True when the page shows the current user's own profile. It controls the exposure row, shop
	 * edit controls, the accept button and whether tapping the ad opens a menu or the ad itself.
	 */
	public boolean isSelf;
	/**
	 * Replaced by bindUser. The update methods and several click handlers read this field when
	 * they run, so they always see the most recently bound user.
	 */
	public User user;
	/**
	 * Result of updateExpertSection; true only when the expert block should be shown.
	 */
	public boolean showExpert;
	/**
	 * Set once in the constructor from the model's app clips and never cleared, so refresh() does
	 * not pick up later clip changes.
	 */
	public boolean hasExpertClip;
	public boolean hasUserAd;
	/**
	 * Written by bindExpertView and read by editAdDraft to choose between editing the ad and
	 * opening the skill-description screen first.
	 */
	public boolean hasSkillDesc;
	public Activity activity;
	/**
	 * Null until updateShopSection meets show option 1. It is then cleared and refilled as the
	 * shop followed by the bound wares, and handed to the edit screen.
	 */
	public List<ShowCase> showCases;
	public HeaderTabListener tabListener;
	/**
	 * Created on the first showExposureDialog call and reused afterwards; only its content view is
	 * replaced.
	 */
	public Dialog dialog;
	/**
	 * Set to false when a blacklisted user's data is withheld.
	 */
	public boolean userVisible;

	/**
	 * Receives the tab index and text, both from the tag strip and from the look-all click, which
	 * always reports index 3.
	 */
	public static interface HeaderTabListener {
		public void onTabSelected(int index, String text);
	}

	public PersonalHomePageHeaderView(Activity activity, PlaybackCallback playbackCallback, User user,
			boolean isSelf) {
		// activity must be assigned before bindViews, because initTagView converts dp to pixels
		// with it.
		this.activity = activity;
		application = (ZhiyueApplication) activity.getApplication();
		application.getAppSettings().refresh();
		model = application.getZhiyueModel();
		userId = PersonalHomeIntents.getUserId(activity.getIntent());
		this.user = user;
		ZhiyueApplication.getInstance().getDataStatistic();
		entryFrom = PersonalHomeIntents.getItemId(activity.getIntent());
		PersonalHomeIntents.isSendAsFinish(activity.getIntent());
		this.isSelf = isSelf;
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		// Inflated without a parent, so the root's layout_ attributes take effect only once the
		// owner adds rootView to a container.
		rootView = layoutInflater.inflate(R.layout.layout_personal_home_page_headerview, null);
		// ButterKnife binds the annotated fields first; bindViews then looks up the remaining ones
		// and builds the tag strip.
		ButterKnife.bind(this, rootView);
		bindViews(rootView);
		// Only the owner sees the exposure counter and can tap it to open the explanation dialog.
		if (isSelf) {
			exposureLayout.setVisibility(View.VISIBLE);
			exposureLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showExposureDialog();
				}
			});
		} else {
			exposureLayout.setVisibility(View.GONE);
		}

		// Clicks on these views go to onClick below. The two like views have no case there, so
		// their clicks reach default and do nothing.
		fansText.setOnClickListener(this);
		fansCountText.setOnClickListener(this);
		attentionText.setOnClickListener(this);
		attentionCountText.setOnClickListener(this);
		likeText.setOnClickListener(this);
		likeCountText.setOnClickListener(this);
		addShopLayout.setOnClickListener(this);

		// An expert clip in the app's clip list makes the expert section eligible;
		// updateExpertSection still decides whether it is shown.
		ClipMetaList appClips = model.getAppClips();
		if (appClips != null) {
			ClipMeta expertClipMeta = appClips.getExpertClipMeta();
			if (expertClipMeta != null) {
				hasExpertClip = true;
			}
		}
	}

	/**
	 * Moves the strip selection and stores the index without notifying tabListener; callers that
	 * need the listener call it themselves.
	 */
	public void selectTab(int index) {
		selectedIndex = index;
		tagView.setSelect(index);
	}

	/**
	 * Fills one goods slot from a ShowCase and appends it to showCases, so showCases must already
	 * be non-null. updateShopSection creates it before any call. The call order decides the list
	 * order after the shop entry.
	 */
	public final void bindShowCase(
			final ShowCase showCase,
			RelativeLayout relaGoods,
			RoundImageView imgGoods,
			TextView MgoodsTitleFlagLeft,
			ImageView goodsIvTitleFlag,
			TextView goodsTitleFlag,
			LinearLayout linGoodsPrice,
			TextView textGoodsPresentPrice,
			TextView textGoodsOriginalPrice){
		// With no image URL the image view is left untouched and keeps whatever it showed before.
		if (showCase.getImage() != null && !TextUtils.isEmpty(showCase.getImage())){
			ImageLoader2.getInstance().displayBannerImage(showCase.getImage(), imgGoods);
		}
		bindTitleTag(showCase, goodsTitleFlag, MgoodsTitleFlagLeft, goodsIvTitleFlag);
		if (showCase.getPrice() != null && !TextUtils.isEmpty(showCase.getPrice())){
			linGoodsPrice.setVisibility(View.VISIBLE);
			// The currency sign is prepended, and the span over index 0..1 shrinks only that sign
			// to 11dp. For price "29.9" the text becomes "￥29.9" with the first character small
			// and the digits at the view's own size.
			SpannableStringBuilder span = new SpannableStringBuilder("￥"+showCase.getPrice());
			span.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textGoodsPresentPrice.setText(span);

			// The title is limited to two lines when the price row shows and three when it is
			// hidden.
			goodsTitleFlag.setMaxLines(2);
		} else {

			linGoodsPrice.setVisibility(View.GONE);
			goodsTitleFlag.setMaxLines(3);
		}
		// The original price gets a strike-through on its paint. When there is none the text is
		// emptied, and the strike flag stays set on the paint.
		if (showCase.getRawPrice() != null && !TextUtils.isEmpty(showCase.getRawPrice())){
			textGoodsOriginalPrice.setText("￥"+showCase.getRawPrice());
			textGoodsOriginalPrice.getPaint().setStrikeThruText(true);
		} else {
			textGoodsOriginalPrice.setText("");
		}

		// Opens the ware URL in the in-app browser with an empty title; a missing or empty URL
		// makes the tap do nothing.
		relaGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showCase != null && showCase.getUrl() != null && !TextUtils.isEmpty(showCase.getUrl())) {
					AppLogger.logVerbose(tag, "Url : " + showCase.getUrl());
					SimpleBorwser.startBrowser(activity, "", showCase.getUrl());
				}
			}
		});
		showCases.add(showCase);
	}
	/**
	 * Showing inflates the stub on first use and sets the empty text each time. Hiding goes
	 * through emptyStub whenever it exists: after inflation ViewStub.setVisibility forwards to the
	 * inflated view, and before inflation GONE leaves the stub uninflated.
	 */
	public void setEmptyVisibility(int visibility) {

		if (visibility == View.VISIBLE) {
			if (null != emptyStub && null == emptyLayout) {
				emptyLayout = ((LinearLayout) emptyStub.inflate());
				emptyLayout.setVisibility(visibility);
			} else if (null != emptyLayout) {
				emptyLayout.setVisibility(visibility);
			}
			if (null != emptyLayout) {
				TextView v = (TextView) emptyLayout.findViewById(R.id.tv_le_empty);
                v.setText("这里什么也没有");
			}
		} else {
			if (null != emptyStub)
                emptyStub.setVisibility(visibility);
			else if (null != emptyLayout)
				emptyLayout.setVisibility(visibility);
		}

	}

	/**
	 * Needs user to be non-null whenever hasExpertClip is true, because user is read without a
	 * check below. hasUserAd is recomputed here from the current user on every call.
	 */
	public void updateExpertSection() {
		// For example, a user whose ad has a non-zero getUserAdOut30 value gets hasUserAd true
		// even when hasExpertClip is false, which is enough to enter the block below.
		hasUserAd = user != null && user.getUserAd() != null && user.getUserAd().getUserAdOut30()!=0;
		if(hasExpertClip || hasUserAd){
			UserInfoExpert expert = user.getExpert();
			String skillDesc = user.getSkillDesc();
			// Only a null expert or audit 0 or 1 can show the expert block; any other audit value
			// hides it. Audit 1 is hidden from visitors. Otherwise the clip, the expert and a
			// skill description are all required. Example: audit 0, clip present, skill text
			// "cooking" gives true; the same values without a clip give false.
			if ((expert == null || expert.getAudit() == 1
					|| expert.getAudit() == 0)) {
				if (expert != null && expert.getAudit() == 1 && !isSelf) {
						showExpert = false;
				} else if (hasExpertClip && expert != null && StringUtils.hasText(skillDesc)) {
					showExpert = true;
				} else {
					showExpert = false;
				}
			} else {
				showExpert = false;
			}

						// Exactly one of the four flag combinations applies. Expert only uses the
						// expert layout, ad only uses the personal layout, both uses the combined
						// layout with the second set of views, and neither hides the whole job
						// section.
						if (showExpert && !hasUserAd) {
							jobDescLayout.setVisibility(View.VISIBLE);
							expertDescLayout.setVisibility(View.VISIBLE);
							personalDescLayout.setVisibility(View.GONE);
							bothShowLayout.setVisibility(View.GONE);
							bindExpertView(expert, skillDesc, acceptNumText, expertText, acceptBgImage, clickAcceptText);
						} else if(hasUserAd && !showExpert){
							jobDescLayout.setVisibility(View.VISIBLE);
							expertDescLayout.setVisibility(View.GONE);
							personalDescLayout.setVisibility(View.VISIBLE);
							bothShowLayout.setVisibility(View.GONE);
							bindAdView(personalDescLayout, personalShowImage, personalDescTitle, personalDescContent);
						}else if (showExpert && hasUserAd) { //两者都显示
							jobDescLayout.setVisibility(View.VISIBLE);
							expertDescLayout.setVisibility(View.GONE);
							personalDescLayout.setVisibility(View.GONE);
							bothShowLayout.setVisibility(View.VISIBLE);
							bindExpertView(expert, skillDesc, acceptNumText2, expertText2, acceptBgImage2, clickAcceptText2);
							bindAdView(personalLayout, personalShowImage2, personalDescTitle2, personalDescContent2);
						} else if(showExpert==false && !hasUserAd){
							jobDescLayout.setVisibility(View.GONE);
						}

		} else {
			jobDescLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * For another user on the code blacklist, fixed placeholders are shown and the method returns
	 * early. The expert, shop and title-icon sections are then not updated and keep what an
	 * earlier bind drew.
	 */
	public void bindUser(final User user) {
		this.user = user;

		if (!model.isMe(user.getId()) && user.getCodeBlackList()) { //code在黑名单的情况，没有个人数据
			avatarImage.setImageResource(R.drawable.default_avatar_man);
			levelImage.setVisibility(View.GONE);
			levelDivider.setVisibility(View.GONE);
			joinTimeText.setVisibility(View.GONE);
			fansCountText.setText("0");
			attentionCountText.setText("0");
			likeCountText.setText("0");
			exposureCountText.setText("0");
			userVisible = false;
			return ;
		} else {
            if (user.isAdmin()) {
            }
        }

		// Captured as a final local so the click listener opens the avatar that was bound, even if
		// the field user changes later.
		final String avatar = user.getAvatar();

		// 头像
		ImageLoader2.getInstance().displayAvatar(avatar, avatarImage,
				ImageLoader2.getDefaultAvatarPlaceholder());
		userNameText.setText(user.getName());
		avatarImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.hasText(avatar)) {
					List<String> imgUrls = new ArrayList<String>();
					imgUrls.add(avatar);

					// Opens the image viewer with the single avatar at index 0, sized to the
					// screen width.
					ImgViewerActivityFactory.start(
							activity,
							imgUrls, 0, application.getDisplayMetrics().widthPixels);
				}
			}
		});

		// 荣誉
		if (user.getHgIcon()!=null && !TextUtils.isEmpty(user.getHgIcon())){
			// The honour and V badges are set only when present; otherwise they are left as they
			// were.
			hgImage.setImage(user.getHgIcon());
		}

		// 大V
		if (!TextUtils.isEmpty(user.getvIcon())) {
			vipImage.setData(user.getvIcon(), user.getvLink());
		}

		/**
		 * levelImage 相关
		 */
		if (user != null && user.getExtInfo() != null
				&& user.getExtInfo().getLevelImg() != null && !TextUtils.isEmpty(user.getExtInfo().getLevelImg())) {
			levelImage.setVisibility(View.VISIBLE);
			levelDivider.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().displayBitmapNoSize(user.getExtInfo().getLevelImg(), levelImage, null, new RequestListener<Bitmap>() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
					levelImage.setVisibility(View.GONE);
					levelDivider.setVisibility(View.GONE);
					return false;
				}

				@Override
				public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
					// The width is scaled so the icon keeps its aspect ratio at a height of 14dp.
					// Example: a bitmap of 84x28 gives scale 3.0; at density 2, 14dp is 28px and
					// the width becomes 84px. Returning false lets Glide still put the bitmap into
					// the view.
					if (resource != null && resource.getWidth() > 0 && resource.getHeight() > 0) {
						float scale = resource.getWidth() * 1.0f / resource.getHeight();
						int value = DensityUtils.dp2px(levelImage.getContext(), 14);
						int newWidth = (int) (scale * value);
						levelImage.getLayoutParams().width = newWidth;
					}
					return false;
				}
			});
		} else {
			levelImage.setVisibility(View.GONE);
			levelDivider.setVisibility(View.GONE);
		}
		// 加入时间
		String duration;
		try {
			// Any exception while formatting the creation time is caught and logged, and the value
			// falls back to the default just below.
			duration = DateUtils.formatElapsedDuration(user.getCreateTime());
		} catch (Exception e) {
			duration = "";
			AppLogger.logVerbose(tag, "常驻此地天数获取失败");
		}
		if (!StringUtils.hasText(duration))
			duration = "0天";
		joinTimeText.setText("");
		joinTimeText.setText(String.format("已加入生活圈:%1$s", duration));
		// Follower and follow counts are parsed with Integer.valueOf, so the text must be a plain
		// integer. Missing ext info or blank text gives 0.
		int fansCount = user.getExtInfo() != null && StringUtils.hasText(user.getExtInfo().getFollowed())?Integer.valueOf(user.getExtInfo().getFollowed()):0;
		int attentionCount = user.getExtInfo() != null && StringUtils.hasText(user.getExtInfo().getFollows())?Integer.valueOf(user.getExtInfo().getFollows()):0;

		fansCountText.setText(StringUtils.formatCount(fansCount));
		attentionCountText.setText(StringUtils.formatCount(attentionCount));

		// Like and exposure counts fall back to "0" when the user or ext info is missing. The
		// exposure value is joined to an empty string first, so any type returned by getExposes
		// becomes text before parsing.
		int likeCount = NumberParser.parseInt(user == null ? "0" : (user.getExtInfo() == null ? "0" : user.getExtInfo().getContentAgreed()));
		likeCountText.setText(StringUtils.formatCount(likeCount));
		int exposureCount = NumberParser.parseInt(((user == null || user.getExtInfo() == null) ? "0" : ("" + user.getExtInfo().getExposes())));
		exposureCountText.setText(StringUtils.formatCount(exposureCount));

		// Each section reads the field user that was just assigned, so bindUser must run before
		// refresh or a tab change relies on these sections.
		updateExpertSection();
		updateShopSection();
		updateTitleIcons();
	}

	/**
	 * Show option 0 hides the shop. Option 2 shows only the add-shop entry, and only to the owner.
	 * Option 1 shows the shop and wares. Any other value, or a missing user or show-case data,
	 * leaves the shop views unchanged, but the two click listeners below are still set.
	 */
	public final void updateShopSection() {
		if (isSelf) {
			redactStoreLayout.setVisibility(View.VISIBLE);
			myShopText.setText("我的店铺");
		} else {
			redactStoreLayout.setVisibility(View.GONE);
			myShopText.setText("TA的店铺");
		}
		if (user != null && user.getShowCase() != null) {
			ShowCaseData showCaseData = user.getShowCase();
			if (showCaseData.getShowOption() == 0) { //不展示店铺
				shopLayout.setVisibility(View.GONE);
			} else if (showCaseData.getShowOption() == 2) {// 展示，但无数据
				if (isSelf) {
					shopLayout.setVisibility(View.VISIBLE);
					addShopLayout.setVisibility(View.VISIBLE);
					storeListLayout.setVisibility(View.GONE);
					lookAllLayout.setVisibility(View.GONE);
				} else {
					shopLayout.setVisibility(View.GONE);
				}
			} else if (showCaseData.getShowOption() == 1) {//展示，有数据
				shopLayout.setVisibility(View.VISIBLE);

				storeListLayout.setVisibility(View.VISIBLE);
				addShopLayout.setVisibility(View.GONE);
				lookAllLayout.setVisibility(View.VISIBLE);

                // The list is reset on each option-1 bind so repeated binds do not pile up
                // entries.
                if (showCases == null) {
					showCases = new ArrayList<>();
				} else {
					showCases.clear();
				}
				// Only the first shop is shown; it becomes the first element of showCases.
				if (showCaseData.getShowCaseShops() != null && showCaseData.getShowCaseShops().size() > 0) { //店铺信息

					addShopLayout.setVisibility(View.GONE);

					relaShop.setVisibility(View.VISIBLE);
					ShowCase showCaseShop = showCaseData.getShowCaseShops().get(0);

					if (showCaseShop != null && showCaseShop.getImage() != null && !TextUtils.isEmpty(showCaseShop.getImage())) {
				    	ImageLoader2.getInstance().displayBannerImage(showCaseShop.getImage(), imgHomeShop);
					}
					// Corporate auth 1 shows the certified badge over the shop image; any other
					// value hides it.
					if (showCaseShop.getCorporateAuth() == 1) {//认证了
						imgHomeShopV.setVisibility(View.VISIBLE);
					} else {
						imgHomeShopV.setVisibility(View.GONE);
					}
					// An empty name or address leaves the previous text in place.
					if (showCaseShop.getTitle() != null && !TextUtils.isEmpty(showCaseShop.getTitle())) {
						textShopName.setText(showCaseShop.getTitle());
					}
					if (showCaseShop.getAddress() != null && !TextUtils.isEmpty(showCaseShop.getAddress())) {
						textShopAddress.setText("地址："+showCaseShop.getAddress());
					}
					showCases.add(showCaseShop);
				} else {
					// With no shop the add-shop entry is shown, but any wares hide it again in the
					// next block.
					relaShop.setVisibility(View.GONE);
					addShopLayout.setVisibility(View.VISIBLE);
				}
				// One ware fills slot 1 plus a placeholder and hides row two. Two fill row one.
				// Three fill slots 1 to 3 with a placeholder in slot 4. Four or more fill all
				// slots, and wares after the fourth are not shown. Example: six wares bind the
				// first four, so showCases holds five entries with the shop first.
				if (showCaseData.getShowCaseWares() != null && showCaseData.getShowCaseWares().size() > 0) { //商品信息
					addShopLayout.setVisibility(View.GONE);
					if (showCaseData.getShowCaseWares().size() == 1) {
						linFirstLine.setVisibility(View.VISIBLE);
						linSecondLine.setVisibility(View.GONE);
						relaGoods1.setVisibility(View.VISIBLE);
						viewGoods2Placeholder.setVisibility(View.VISIBLE);
						relaGoods2.setVisibility(View.GONE);
						bindShowCase(showCaseData.getShowCaseWares().get(0), relaGoods1, imgGoods,goodsTitleFlagLeft, goodsIvTitleFlag, textGoodsTitle , linGoodsPrice, textGoodsPresentPrice, textGoodsOriginalPrice);
					} else if (showCaseData.getShowCaseWares().size() == 2) {
						linFirstLine.setVisibility(View.VISIBLE);
						linSecondLine.setVisibility(View.GONE);
						relaGoods1.setVisibility(View.VISIBLE);
						viewGoods2Placeholder.setVisibility(View.GONE);
						relaGoods2.setVisibility(View.VISIBLE);
						bindShowCase(showCaseData.getShowCaseWares().get(0), relaGoods1, imgGoods,goodsTitleFlagLeft, goodsIvTitleFlag, textGoodsTitle , linGoodsPrice, textGoodsPresentPrice, textGoodsOriginalPrice);
						bindShowCase(showCaseData.getShowCaseWares().get(1), relaGoods2, imgGoods2,goodsTitleFlagLeft2, goodsIvTitleFlag2, textGoodsTitle2 , linGoodsPrice2, textGoodsPresentPrice2, textGoodsOriginalPrice2);
					} else if (showCaseData.getShowCaseWares().size() == 3) {
						linFirstLine.setVisibility(View.VISIBLE);
						linSecondLine.setVisibility(View.VISIBLE);
						relaGoods1.setVisibility(View.VISIBLE);
						relaGoods3.setVisibility(View.VISIBLE);
						relaGoods2.setVisibility(View.VISIBLE);
						relaGoods4.setVisibility(View.GONE);
						viewGoods2Placeholder.setVisibility(View.GONE);
						viewGoods4Placeholder.setVisibility(View.VISIBLE);
						bindShowCase(showCaseData.getShowCaseWares().get(0), relaGoods1, imgGoods,goodsTitleFlagLeft, goodsIvTitleFlag, textGoodsTitle , linGoodsPrice, textGoodsPresentPrice, textGoodsOriginalPrice);
						bindShowCase(showCaseData.getShowCaseWares().get(1), relaGoods2, imgGoods2,goodsTitleFlagLeft2, goodsIvTitleFlag2, textGoodsTitle2 , linGoodsPrice2, textGoodsPresentPrice2, textGoodsOriginalPrice2);
						bindShowCase(showCaseData.getShowCaseWares().get(2), relaGoods3, imgGoods3,goodsTitleFlagLeft3, goodsIvTitleFlag3, textGoodsTitle3 , linGoodsPrice3, textGoodsPresentPrice3, textGoodsOriginalPrice3);
					} else if (showCaseData.getShowCaseWares().size() == 4 || showCaseData.getShowCaseWares().size() > 4) {
						linFirstLine.setVisibility(View.VISIBLE);
						linSecondLine.setVisibility(View.VISIBLE);
						relaGoods1.setVisibility(View.VISIBLE);
						relaGoods2.setVisibility(View.VISIBLE);
						viewGoods2Placeholder.setVisibility(View.GONE);
						viewGoods4Placeholder.setVisibility(View.GONE);
						relaGoods3.setVisibility(View.VISIBLE);
						relaGoods4.setVisibility(View.VISIBLE);
						bindShowCase(showCaseData.getShowCaseWares().get(0), relaGoods1, imgGoods,goodsTitleFlagLeft, goodsIvTitleFlag, textGoodsTitle , linGoodsPrice, textGoodsPresentPrice, textGoodsOriginalPrice);
						bindShowCase(showCaseData.getShowCaseWares().get(1), relaGoods2, imgGoods2,goodsTitleFlagLeft2, goodsIvTitleFlag2, textGoodsTitle2 , linGoodsPrice2, textGoodsPresentPrice2, textGoodsOriginalPrice2);
						bindShowCase(showCaseData.getShowCaseWares().get(2), relaGoods3, imgGoods3,goodsTitleFlagLeft3, goodsIvTitleFlag3, textGoodsTitle3 , linGoodsPrice3, textGoodsPresentPrice3, textGoodsOriginalPrice3);
						bindShowCase(showCaseData.getShowCaseWares().get(3), relaGoods4, imgGoods4,goodsTitleFlagLeft4, goodsIvTitleFlag4, textGoodsTitle4 , linGoodsPrice4, textGoodsPresentPrice4, textGoodsOriginalPrice4);
					}

				} else {
					linFirstLine.setVisibility(View.GONE);
					linSecondLine.setVisibility(View.GONE);
				}
			}
		}
		// Opens the edit screen with showCases as it stands when the user taps. It may be null if
		// no option-1 bind has happened.
		redactStoreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,EditShowCaseInfoActivity.class);
				intent.putExtra("myShopList", (Serializable) showCases);
				activity.startActivity(intent);
			}
		});

		// Selects the fourth tag built in initTagView and reports it with the same text that tag
		// carries.
		lookAllLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedIndex = 3;
				selectTab(3);
				if (tabListener != null) {
					tabListener.onTabSelected(3,"店铺");
				}
			}
		});
	}

	public void setTabListener(HeaderTabListener tabListener) {
		this.tabListener = tabListener;
	}
	/**
	 * The content is inflated anew on each call and replaces the previous content of the shared
	 * dialog. Making its background drawable fully transparent lets the dialog theme's own
	 * background show.
	 */
	public void showExposureDialog() {
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.dialog);
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		View content = inflater.inflate(R.layout.dialog_exporse_meaning, null);
		Button btnKnew = (Button) content.findViewById(R.id.bt_knew);
		btnKnew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if(content.getBackground() != null){
			content.getBackground().setAlpha(0);
		}
		dialog.setContentView(content);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * 工作认证
	 * @param expert
	 * @param skillDesc
	 * @param acceptNumText1
	 * @param expertText1
	 * @param acceptBgImage1
	 * @param clickAcceptText1
	 */
	public final void bindExpertView(final UserInfoExpert expert, final String skillDesc, TextView acceptNumText1, TextView expertText1, ImageView acceptBgImage1, TextView clickAcceptText1) {
		if (expert != null) {
			if (StringUtils.hasText(skillDesc)) {
				hasSkillDesc = true;
				expertText1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isSelf) {
							WhatICanDoActivity.startWithFrom(activity, 4, skillDesc,true);
						}else {
							ClipMetaList appClips = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips();
							if (appClips != null) {
								ClipMeta expertClipMeta = appClips.getExpertClipMeta();
								if (expertClipMeta != null) {
									UserActionLogger userActionLogger = new UserActionLogger();
									userActionLogger.commitView(UserActionLogger.ElementType2.PROFILE,"",expertClipMeta.getId(), UserActionLogger.ViewType.CLIP, UserActionLogger.ClickType.CLIP, "", "");
								}
							}
							ExpertActivity.start(activity);
						}
					}
				});
				// For example, a like count of 5 shows "5" before the fixed phrase; 0 shows an
				// invite to visitors and an encouragement to the owner.
				if (expert.getLikeCount() > 0) {
					acceptNumText1.setText(expert.getLikeCount()+"位圈友认可我的标签");
				} else {
					if (!isSelf) {
						acceptNumText1.setText("来做第一个认可Ta的圈友吧～");
					} else {
						acceptNumText1.setText("帮助更多的圈友可以获得认可哦～");
					}
				}
				// The owner cannot accept their own tag, so the button is hidden and the count
				// text is centred. New RelativeLayout params are used, which requires the text's
				// parent to be a RelativeLayout.
				if (isSelf) {
					acceptBgImage1.setVisibility(View.GONE);
					clickAcceptText1.setVisibility(View.GONE);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					acceptNumText1.setLayoutParams(layoutParams);
				} else {
					acceptBgImage1.setVisibility(View.VISIBLE);
					clickAcceptText1.setVisibility(View.VISIBLE);
				}
				// Audit 0 shows the description with the accept control. Audit 1 shows the owner a
				// red pending prefix. Any other audit leaves the expert text as it was.
				if (expert.getAudit() == 0) {
					expertText1.setText(skillDesc);
					acceptNumText1.setVisibility(View.VISIBLE);

					if (expert.getLike()==1) {// 已经认可过
						acceptBgImage1.setBackgroundResource(R.drawable.click_accept_gray);
						clickAcceptText1.setText("已认可");
					} else {// 没有认可第一次
						clickAcceptText1.setText("点击认可");
						acceptBgImage1.setBackgroundResource(R.drawable.click_accept_red);
						clickAcceptText1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Anonymous users are sent to login instead of sending the
								// request.
								if (model.isUserAnonymous()) {
									VipLoginActivity.start(activity);
									return;
								}
								// The request goes out for userId, which was read from the
								// launching intent, not from the bound user. The UI changes only
								// when the HTTP call succeeds and the parsed ResultMessage has
								// result 0. Example: a count of 5 becomes "6".
								model.expertLike(activity, userId, new ResponseCallback(){
									@Override
									public void onResponse(HttpResponse result)
											throws IOException {
										super.onResponse(result);
										if (result.isSuccess()) {
											Object data = result.getData();
											if (data != null
													&& data instanceof ResultMessage &&
													((ResultMessage)data).getResult()==0) {
												acceptBgImage1.setBackgroundResource(R.drawable.click_accept_gray);
												clickAcceptText1.setText("已认可");
												// Updates this expert, the shown user's. The
												// count is increased locally by 1 without reloading.
												expert.setLike(1);
												acceptNumText1.setText(expert.getLikeCount()+1+ "位圈友认可我的标签");
												ToastUtils2.showCenteredText(activity, "认可成功");
											}
										}
									}

									@Override
									public Class parserResultBean() {
										return ResultMessage.class;
									}

								});
							}
						});
					}
				} else if (expert.getAudit() == 1 && isSelf) {
					String auditStr = "【审核中】"+skillDesc;
					SpannableStringBuilder ssb = new SpannableStringBuilder(auditStr);
					// The red colour span covers exactly the prefix, because its end index comes
					// from the same literal's length.
					ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3E3E")), 0, "【审核中】".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					expertText1.setText(ssb);
				}
			} else {
				hasSkillDesc = false;
			}
		} else {
			hasSkillDesc = false;
		}
	}
	/**
	 * 个人展板
	 * @param parentLayout
	 * @param showImage
	 * @param descTitle
	 * @param descContent
	 */
	public final void bindAdView(RelativeLayout parentLayout, ImageView showImage, TextView descTitle, TextView descContent) {
		if (user != null && user.getUserAd() != null) {
			ImageLoader2.getInstance().displayBannerImage(user.getUserAd().getImage(),
					showImage);
			descTitle.setText(user.getUserAd().getTitle());
			descContent.setText(user.getUserAd().getContent());
			parentLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isSelf){
						showAdMenu(user);
					} else {
						openAd(user.getUserAd());
					}
				}
			});
		}
	}


	/**
	 * With a link the menu has four items with Preview first. Without one the Preview item is
	 * absent and every index shifts down by one, which is why the two switch statements map the
	 * same action to different numbers. The dialog is dismissed after any choice.
	 */
	public final void showAdMenu(final User user) {
		if (user == null){
			return;
		}
		// A missing ad also counts as no link; edit and delete then receive a null ad.
		boolean hasLink = user.getUserAd() != null && user.getUserAd().getUrlType() != UserAd.URLType.NOURL.ordinal();
		if (hasLink) {
			CharSequence menuItems[] = {"预览", "编辑", "删除", "取消"};
				ListDialogs.showListDialog(activity,
						activity.getLayoutInflater(),
						activity.getString(R.string.btn_draft_next), menuItems,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								switch (which) {

									case 0://打开链接
										openAd(user.getUserAd());
										break;
									case 1://编辑
										editAdDraft(user.getUserAd());
										break;
									case 2://删除
										deleteAd(user.getUserAd());
										break;
									case 3://取消
										break;
								}
								dialog.dismiss();
							}
						}).show();
		} else {
			CharSequence menuItems[] = {"编辑", "删除", "取消"};
				ListDialogs.showListDialog(activity,
						activity.getLayoutInflater(),
						activity.getString(R.string.btn_draft_next), menuItems,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								switch (which) {
									case 0://编辑
										editAdDraft(user.getUserAd());
										break;
									case 1://删除
										deleteAd(user.getUserAd());
										break;
									case 2://取消
										break;
								}
								dialog.dismiss();
							}
						}).show();
		}
	}

	/**
	 * A blank URL does nothing. The article-id type opens the article and commits a profile-ad
	 * view statistic, the URL type opens a web page, and any other type does nothing.
	 */
	public final void openAd(UserAd ad) {
		if (ad != null) {
			int type = ad.getUrlType();
			String url = ad.getUrl();
			if (StringUtils.isBlank(url)){
				return ;
			}
			if (type == UserAd.URLType.ARTICLEID.ordinal()) {
				new ArticleJumper(activity).openArticleByIdFlags(url, true, 0, 0, false);
				StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.PROFILEAD, url, 0, ViewArticleCommiter.CatType.UNKNOW));
			} else if (type == UserAd.URLType.URL.ordinal()) {
				WebPageLauncher.openWebPage(activity, url, false, false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Fans open the follow list with "1" and attention with "0", both for the intent's userId.
		// isSelf is checked first, so the blacklist flag is read only for other users, and their
		// taps do nothing when blacklisted.
		switch (v.getId()) {
        case R.id.text_fans:
        case R.id.text_home_fans_count:
            if (isSelf || !user.getCodeBlackList()) {
                ProfileFollowActivity.start(activity, userId, "1");
            } else {
                return;
            }
            break;
        case R.id.text_attention:
        case R.id.text_home_attention_count:
            if (isSelf || !user.getCodeBlackList()) {
                ProfileFollowActivity.start(activity, userId, "0");
            } else {
                return;
            }
            break;
		// Opens the showcase editor with no extras, unlike the edit-store click, which passes
		// showCases.
		case R.id.rela_to_add_shop:
				Intent intent = new Intent(activity,EditShowCaseInfoActivity.class);
				activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Old icons are removed first so repeated binds do not duplicate them. Each icon is 18dp high
	 * with its width following the image, aligned to the bottom with a 2dp left margin, and its
	 * URL comes from ApiUrls.resolveImageUrl.
	 */
	public final void updateTitleIcons() {
		titleIconsLayout.removeAllViews();
		if (user != null && user.getTitleIcons() != null && user.getTitleIcons().size() > 0) {
			titleIconsLayout.setVisibility(View.VISIBLE);
	        for(int i=0;i<user.getTitleIcons().size();i++) {
	        	ImageView imageView = new ImageView(activity);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(activity, 18));
				layoutParams.gravity = Gravity.BOTTOM;
				layoutParams.setMargins(DensityUtils.dp2px(activity, 2), 0, 0, 0);
				imageView.setLayoutParams(layoutParams);
				String iconUrl = ApiUrls.resolveImageUrl(user.getTitleIcons().get(i));
				ImageLoader2.getInstance().displayImage(iconUrl, imageView);
				titleIconsLayout.addView(imageView);
	        }
		} else {
			titleIconsLayout.setVisibility(View.GONE);
		}
	}

    /**
     * After the user confirms, a QueryTask calls model.userAdDel(). Code 0 reloads the profile
     * through the host activity, which must be a PersonalHomePageActivity for the cast to work; an
     * exception, null result or non-zero code shows a failure toast.
     */
    public final void deleteAd(final UserAd ad) {
		DialogHelper.showOneButtonDialog(activity,
				activity.getLayoutInflater(), "是否确定删除个人展板？", null,
				activity.getString(R.string.btn_ok), true,
				new DialogHelper.ClickListener() {
					@Override
					public void onClick(View v) {
						new QueryTask<ActionMessage>() {

							@Override
							public void query(
									QueryTask<ActionMessage>.Result queryResultHolder)
									throws Exception {
								queryResultHolder.result = model
										.userAdDel();
							}
						}.setCallback(new QueryTask.QueryCallback<ActionMessage>() {

							@Override
							public void handle(Exception e,
													ActionMessage result,
													int what) {
								if (e == null && result != null
										&& result.getCode() == 0) {
									((PersonalHomePageActivity) activity).loadUserProfile();
								} else {
									ToastUtils2.showCenteredText(
											activity,"删除失败");
								}
							}

							@Override
							public void onBegin() {
							}
						}).execute();
					}
				});
	}
	/**
	 * Without a skill description the user is first sent to the skill screen with empty text.
	 * Otherwise the ad is copied into a draft with its single image, URL, URL type as text and
	 * phone. The editor opens in mode 1 for article-id ads and mode 2 for all others; a null ad
	 * does nothing.
	 */
	public final void editAdDraft(UserAd ad) {
		if (hasSkillDesc) {
			if (ad != null) {
				TougaoDraft draft = new TougaoDraft();
				draft.setTitle(ad.getTitle());
				draft.setPostText(ad.getContent());
				String image = ad.getImage();
				List<ImageDraftImpl> images = new ArrayList<>();
				ImageDraftImpl idi = new ImageDraftImpl(image, false);
				images.add(idi);
				draft.setImages(images);
				draft.setUrl(ad.getUrl());
				draft.setUrlType(String.valueOf(ad.getUrlType()));
				Contact contact = new Contact();
				contact.setPhone(ad.getPhone());
				draft.setContact(contact);
				if (ad.getUrlType() == UserAd.URLType.ARTICLEID.ordinal()) {
					ProfileADEditActivity.launch(activity, draft, 1);
				} else {
					ProfileADEditActivity.launch(activity, draft, 2);
				}
			}
		} else {
			WhatICanDoActivity.startWithFrom(activity, 4, "",true);
		}
	}

	/**
	 * Re-runs only the expert section; shop and title icons keep what the last bindUser drew.
	 */
	public void refresh() {
		updateExpertSection();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Looks up every view not bound by ButterKnife, then builds the tag strip, so tagView must be
	 * looked up before initTagView runs.
	 */
	public final void bindViews(View v) {
		rootLayout = ((LinearLayout) v.findViewById(R.id.lin_home_root));
		exposureLayout = (LinearLayout) v.findViewById(R.id.lin_exposure);
		userNameText = (TextView) v.findViewById(R.id.tv_home_user_name);
		hgImage = (HgImageView) v.findViewById(R.id.img_home_hg);
		avatarImage = (RoundImageView) v.findViewById(R.id.img_home_avatar);
		vipImage = (VImageView) v.findViewById(R.id.img_home_vip_v);
		levelImage = (ImageView) v.findViewById(R.id.img_home_level);
		levelDivider = v.findViewById(R.id.view_5);
		joinTimeText = (TextView) v.findViewById(R.id.text_home_join_time);
		fansCountText = (TextView) v
				.findViewById(R.id.text_home_fans_count);
		attentionCountText = (TextView) v
				.findViewById(R.id.text_home_attention_count);
		likeCountText = (TextView) v.findViewById(R.id.text_home_like_count);
		exposureCountText = (TextView) v
				.findViewById(R.id.text_home_exposure_count);
		titleIconsLayout = (LinearLayout) v.findViewById(R.id.lin_title_icons);
		fansText = (TextView) v.findViewById(R.id.text_fans);
		attentionText = (TextView) v.findViewById(R.id.text_attention);
		likeText = (TextView) v.findViewById(R.id.text_like);
		jobDescLayout = (LinearLayout) v.findViewById(R.id.lin_job_desc);
		shopLayout = (LinearLayout) v.findViewById(R.id.lin_shop);
		tagView = (NormalListTagView) v.findViewById(R.id.loph_nltv);
		emptyStub = (ViewStub) v
						.findViewById(R.id.vs_home_page_empty);
		expertText = (TextView) v.findViewById(R.id.text_expert);
		expertText2 = (TextView) v.findViewById(R.id.text_expert2);
		acceptNumText = (TextView) v.findViewById(R.id.text_accept_me_num);
		personalDescLayout = (RelativeLayout) v.findViewById(R.id.rela_only_personal_desc);
		personalLayout = (RelativeLayout) v.findViewById(R.id.rela_personal);
		bothShowLayout = (RelativeLayout) v.findViewById(R.id.rela_expert_both_show);
		personalShowImage = (ImageView) v.findViewById(R.id.img_personal_show);
		personalDescTitle = (TextView) v.findViewById(R.id.text_personal_desc_title);
		personalDescContent = (TextView) v.findViewById(R.id.text_personal_desc_content);
		acceptBgImage = (ImageView) v.findViewById(R.id.img_accept_bg);
		acceptBgImage2 = (ImageView) v.findViewById(R.id.img_accept_bg2);
		clickAcceptText2 = (TextView) v.findViewById(R.id.text_click_accept2);
		acceptNumText2 = (TextView) v.findViewById(R.id.text_accept_me_num2);
		placeholderView = v.findViewById(R.id.view_7);
		expertDescLayout = (RelativeLayout) v.findViewById(R.id.rela_only_expert_desc);
		clickAcceptText = (TextView) v.findViewById(R.id.text_click_accept);
		personalShowImage2 = (ImageView) v.findViewById(R.id.img_personal_show2);
		personalDescTitle2 = (TextView) v.findViewById(R.id.text_personal_desc_title2);
		personalDescContent2 = (TextView) v.findViewById(R.id.text_personal_desc_content2);
		addShopLayout = (RelativeLayout) v.findViewById(R.id.rela_to_add_shop);
		redactStoreLayout = (LinearLayout) v.findViewById(R.id.lin_redact_store);
		myShopText = (TextView) v.findViewById(R.id.text_my_shop);
		storeListLayout = (RelativeLayout) v.findViewById(R.id.rela_store_list);
		lookAllLayout = (LinearLayout) v.findViewById(R.id.lin_Look_all);
		shareButton = (ImageButton) v.findViewById(R.id.imgbtn_header_share);
		settingButton = (ImageButton) v.findViewById(R.id.imgbtn_setting);
		moreButton = (ImageButton) v.findViewById(R.id.imgbtn_more);
		
	initTagView();
		
		
	}

	/**
	 * Builds four tags with indices 0 to 3 and selects index 0. A selection on the strip updates
	 * selectedIndex before tabListener is notified, so getSelectedIndex already returns the new
	 * value inside the callback.
	 */
	public final void initTagView() {
		tagItems.add(new NormalListTagView.NormalTag(0, "发布"));
		tagItems.add(new NormalListTagView.NormalTag(1, "参与"));
		tagItems.add(new NormalListTagView.NormalTag(2, "推荐"));
		tagItems.add(new NormalListTagView.NormalTag(3, "店铺"));
		tagView.setVisibility(View.VISIBLE);
		tagView.setTextSize(15);
		tagView.setHeight(DensityUtils.dp2px(activity, 44));
		tagView.setTags(tagItems, 0);
		tagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {

			@Override
			public void onSelect(int position, String text) {
				selectedIndex = position;
				if (tabListener != null) {
					tabListener.onTabSelected(position,text);
				}
			}
		});
	}
	/**
	 * Only the first title tag is used. An image tag takes priority over a text tag, and with
	 * neither the title is shown plainly.
	 */
	public final void bindTitleTag(ShowCase bean, TextView tvTitle,TextView tvTag, ImageView imageView){
		if(bean.getTitleTags() != null && !bean.getTitleTags().isEmpty() && bean.getTitleTags().get(0) != null) {
			TitleTag titleTag = bean.getTitleTags().get(0);
			if (!TextUtils.isEmpty(titleTag.getImageId())) {
				tvTag.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().displayImageFixedSize(imageView, titleTag.getImageId(),
						DensityUtils.dp2px(activity, titleTag.getImageWidth()), DensityUtils.dp2px(activity, titleTag.getImageHeight()));
				// 左边缩进
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				// The tag image's width follows its declared aspect ratio at the current layout
				// height, and the title is indented by that width plus 2dp. Example: a tag
				// declared 32x16 with a layout height of 40px becomes 80px wide, so the indent is
				// 80px plus 2dp.
				lp.width = (int) (Float.valueOf(titleTag.getImageWidth()) / Float.valueOf(titleTag.getImageHeight()) * lp.height);
				ViewUtils.setTextIndent(tvTitle, bean.getTitle(), lp.width + DensityUtils.dp2px(activity, 2));

			} else if (StringUtils.hasText(titleTag.getName())) {
				String color = titleTag.getColor();
				String textBgColor = titleTag.getBgcolor();
				String tag = titleTag.getName();
				// A "0x" prefix is removed before the value is parsed as hex. A tag without a colour
				// keeps the tag view's own colour.
				color = StringUtils.hasText(color) ? color.replace("0x", "") : color;
				if (StringUtils.hasText(textBgColor)) {
					textBgColor = textBgColor.replace("0x", "");
				}

				// The tag is made invisible while its text, colours and background are set,
				// keeping its space, and is shown once it is ready.
				tvTag.setVisibility(View.INVISIBLE);
				tvTag.setText(tag);

				// The title is indented by the tag's length in characters, not by a pixel width.
				ViewUtils.setIndent(tvTitle, bean.getTitle(), tag.length());

				// OR-ing with 0xff000000 forces an opaque colour. Example: "0xFF6600" becomes
				// "FF6600" and then 0xFFFF6600.
				int colorInt = StringUtils.hasText(color) ? Integer.parseInt(color, 16) | 0xff000000 : tvTag.getCurrentTextColor();
				tvTag.setTextColor(colorInt);
				GradientDrawable gradientDrawable = new GradientDrawable();
				if (StringUtils.hasText(textBgColor)) {
					// The background uses the tag's background colour or white, with a 1dp corner
					// and a 1dp stroke in the text colour. Alpha 153 of 255 draws the whole
					// drawable at 60% opacity.
					gradientDrawable.setColor(Integer.parseInt(textBgColor, 16) | 0xff000000);
				} else {
					gradientDrawable.setColor(Color.WHITE);
				}
				gradientDrawable.setCornerRadius(DensityUtils.dp2px(activity, 1));
				gradientDrawable.setStroke(DensityUtils.dp2px(activity, 1), colorInt);
				gradientDrawable.setAlpha(153);

				tvTag.setBackground(gradientDrawable);

				tvTag.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.GONE);
				tvTag.setVisibility(View.GONE);
				tvTitle.setText(bean.getTitle());
			}
		} else {
			imageView.setVisibility(View.GONE);
			tvTag.setVisibility(View.GONE);
			tvTitle.setText(bean.getTitle());
		}


	}

	public void onExternalEvent(PersonalHomePageLoadController ctrl) {

	}

}
