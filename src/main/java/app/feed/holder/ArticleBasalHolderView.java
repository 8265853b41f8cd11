/*
 * Binds one feed article into a list row: bindArticleData finds the row's child views, then fills
 * in the title with optional flags, the summary, a thumbnail or video cover, promotion tags, the
 * creator's avatar and name, the comment count and time, an optional keyword guide strip and up to
 * two search hot words, and sets click handlers. The view fields are shared state: findViews must
 * run, through a non-null layout, before any binding step touches them, and the hot-word handlers
 * and reporters read them again at click time. A row click opens the article through ArticleJumper
 * and logs the view. A hot-word click opens a search list page through an applet command and sends
 * analytics, and a guide-strip click follows its link and notifies the server in a background
 * task. Any exception during binding is caught and logged, so the row keeps whatever was set
 * before the failure.
 */
package app.feed.holder;

import app.task.QueryTask;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.ClickDiversionsBean;
import com.dormevio.zhiyue.android.api.model.meta.DiversTagsBean;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.job.KeyTypeObj;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.applet.PageUrlBuilder;
import app.clip.list.ForumListViewAdapter;
import app.comment.GenericListController;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.filter.ImageLoader2;
import app.menu.action.MenuAction;
import app.router.zap.AppletCommand;
import app.analytics.AnalyticsHub;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.Glide;

/**
 * The fields model and screenWidth and the helpers such as setTitleAndFlag, addTagViews and
 * bindCreatorTag are not declared here, so they come from FeedItemBaseHolderView.
 */
public class ArticleBasalHolderView extends FeedItemBaseHolderView
		implements ForumListViewAdapter.AtomBinder {
	/**
	 * Only the activity is stored; v is not read here, so every view field stays null until
	 * bindArticleData runs with a non-null layout.
	 */
	public ArticleBasalHolderView(View v, Activity appContext) {
		activity = appContext;
	}

	public Activity activity;

	public View itemView;

	public LinearLayout rootLayout;

	public ImageView articleImage;

	public RelativeLayout textContentLayout;

	public FrameLayout imagesLayout;

	public ImageView videoIcon;

	public TextView titleView;
	public TextView titleFlagLeftView;
	public ImageView titleFlagView;

	public TextView contentView;

	public LinearLayout cpcTagLayout;

	public ViewGroup avatarLayout;
	public ImageView avatarView;
	public VImageView vipIcon;

	public RelativeLayout baseLineLayout;
	public TextView userNameView;
	public TextView clipNameView;
	public TextView commentsCountView;
	public TextView createTimeView;

	public TextView keyView;

	public ImageView guideBarView;

	public ImageView keyArrowView;

	public LinearLayout hotWordLayout;

	public TextView hotWordOneView;

	public TextView hotWordTwoView;

	//上方的分割线
	public View nameIntervalView;
	//key的分割线
	public View keyLineView;
	//key的root
	public LinearLayout keyRootLayout;

	/**
	 * These two markers are compared by equals against the tag type computed in the row click
	 * setup; only topTag changes the logged position.
	 */
	public String topTag = "top";
	public String shareTag = "share";

	/**
	 * ItemPosition is compared with MenuAction.DEFAULT_REQUEST_CODE to choose how the article is
	 * opened, and item must be non-null because its flags are read without a check.
	 */
	public void bindArticleData(View layout,
			GenericListController.ItemPosition position, VoArticleDetail articleDetail, ClipMeta clipMeta, FeedInfoBvo feedInfo,
			int ItemPosition,
			boolean showCreaterTime, MixFeedItemBvo item, MixFeedItemViewFactory.FeedConfig feedConfig,
			MixFeedItemViewFactory.DetailCallback detailCallback, MixFeedItemBvo.ITypeSwitchHandle typeSwitchHandle,
			MixFeedItemViewFactory.ItemActionListener itemActionListener) {
		try {
			// If layout is null, the views found by an earlier call are reused.
			if(null!=layout) {
				findViews(layout);
			}
			if(null!=articleDetail) {
				// The model is fetched once and then reused by the keyword lookup and by
				// queryClickDiversions.
				if (model == null) {
					model = ZhiyueApplication.getInstance().getZhiyueModel();
				}
				// The screen width is measured only while it is still 0, and is used later as the
				// fallback width for the promotion tags.
				if(screenWidth ==0){
					screenWidth = DensityUtils.getScreenWidth(activity, false);
				}
				if(item.isCardViewBottomRound()){
					setBottomBackground(rootLayout);
				} else {
					setTopRoundBackground(rootLayout, position.getPosition(), item);
				}

				if (StringUtils.hasText(articleDetail.getTitle())){
					titleView.setVisibility(View.VISIBLE);
					List<TitleTag> tags = articleDetail.getTitleTags();
					// Only the first tag decides: if it is missing or its getAt() is 2, the title
					// is shown as plain text with both flag views hidden.
					if(tags!= null && tags.size() > 0 && tags.get(0) != null && tags.get(0).getAt() != 2){

						setTitleAndFlag(activity,titleView,titleFlagLeftView,  titleFlagView,articleDetail.getTitle(),tags);
					} else {
						titleFlagView.setVisibility(View.GONE);
						titleFlagLeftView.setVisibility(View.GONE);
						titleView.setText(articleDetail.getTitle());
					}

				}else{
					titleFlagView.setVisibility(View.GONE);
					titleFlagLeftView.setVisibility(View.GONE);
					titleView.setVisibility(View.GONE);
				}


				// Read articles get the grey colour only when the item asks for it; otherwise the
				// colour is reset, because a reused row may still hold the grey.
				if (item.needShowReadGray
						&& articleDetail.getRead() == 1) {
					titleView.setTextColor(activity.getResources()
							.getColor(R.color.iOS7_b__district));
				} else {
					titleView.setTextColor(activity.getResources().getColor(
							R.color.iOS7_a__district));
				}
				if (StringUtils.hasText(articleDetail.getSummary())) {
					contentView.setText(articleDetail.getSummary());
					contentView.setVisibility(View.VISIBLE);
				} else {
					contentView.setVisibility(View.GONE);
				}
				// This is posted because getLineCount is only valid after the title has been laid
				// out. For example, if the title wraps to 2 lines the summary is limited to 1
				// line, and if it fits in 1 line the summary may use 2.
				titleView.post(new Runnable() {
					@Override
					public void run() {
						if(contentView.getVisibility()==View.VISIBLE){
							if(titleView.getLineCount()>1){
								contentView.setMaxLines(1);
							}else {
								contentView.setMaxLines(2);
							}
							contentView.requestLayout();
						}
						titleView.requestLayout();

					}
				});
				// A cover image from the first video takes precedence over every article image,
				// and it also shows the play icon.
				String videoirl = null;
				List<VideoBvo> videoList = articleDetail.getVideos();
				if (videoList != null && videoList.size() > 0
						&& videoList.get(0) != null) {
					videoirl = videoList.get(0).getImage();
				}
				if(StringUtils.hasText(videoirl)){
					imagesLayout.setVisibility(View.VISIBLE);
					videoIcon.setVisibility(View.VISIBLE);
					ImageLoader2.getInstance()
							.displayImageFull(articleImage, videoirl,
									DensityUtils.dp2px(activity, 85),
									DensityUtils.dp2px(activity, 85),
									null,
									ImageLoader2.getFailedImagePlaceholder());
				}else {
					videoIcon.setVisibility(View.GONE);

					// Image priority is the single imageId first, then the first entry of
					// imageIds, then the link preview image; the first two load as circle images.
					if (StringUtils.hasText(articleDetail.getImageId())
							|| (articleDetail.getImageIds() != null && articleDetail
							.getImageIds().size() > 0)
							|| (articleDetail.getItemLink() != null && StringUtils
							.hasText(articleDetail.getItemLink().getLinkImg()))) {
						imagesLayout.setVisibility(View.VISIBLE);
						if (StringUtils.hasText(articleDetail.getImageId())) {
							ImageLoader2.getInstance()
									.displayCircleImageWithPlaceholder(
											articleDetail.getImageId(),
											articleImage,
											ImageLoader2
													.getFailedImagePlaceholder());

						} else if (articleDetail.getImageIds() != null
								&& articleDetail.getImageIds().size() > 0) {
							ImageLoader2
									.getInstance()
									.displayCircleImageWithPlaceholder(
											articleDetail.getImageIds().get(0),
											articleImage,
											ImageLoader2
													.getFailedImagePlaceholder());

						} else {
							ImageLoader2
									.getInstance()
									.displayImageWithFallback(
											articleDetail.getItemLink()
													.getLinkImg(),
											articleImage,
											ImageLoader2
													.getFailedImagePlaceholder());
						}
					} else {
						imagesLayout.setVisibility(View.GONE);
						// The minimum height is reset to 0 so the text block can shrink when the
						// row has no picture.
						textContentLayout.setMinimumHeight(0);
					}
				}

				// Sizing depends on the visibility of the image view itself, not of imagesLayout.
				if (articleImage.getVisibility() == View.VISIBLE) {
					applyImageSize(activity, articleImage);
				}

				// The width is 0 before the first layout pass. In that case the fallback is the
				// screen width minus 174dp; for example, 1080px at density 3 gives 1080 - 522 =
				// 558px.
				int maxCpcTagsWidth = cpcTagLayout.getWidth();

				if (maxCpcTagsWidth <= 0) {

					maxCpcTagsWidth = screenWidth
							- DensityUtils.dp2px(activity, 174);
				}
				addTagViews(activity,cpcTagLayout,
						articleDetail.getCpcTag(), maxCpcTagsWidth);
				// Without a creator, the row still shows an avatar and a name, using the admin
				// name string and a local drawable URI.
				if (articleDetail.getCreator() != null) {
					avatarLayout.setVisibility(View.VISIBLE);
					userNameView.setVisibility(View.VISIBLE);
					avatarView.setVisibility(View.VISIBLE);
					userNameView.setText(articleDetail.getCreator().getName());
					// The default avatar is set before the load starts, so a reused row does not
					// show the previous user's face while the new image loads.
					avatarView
							.setImageResource(R.drawable.default_avatar_ios7);
					ImageLoader2.getInstance().displayYSized(avatarView,
							articleDetail.getCreator().getAvatar(),
							ImageLoader2.getIosAvatarPlaceholder());
				} else {
					userNameView.setVisibility(View.VISIBLE);
					avatarView.setVisibility(View.VISIBLE);
					avatarLayout.setVisibility(View.VISIBLE);
					userNameView.setText(R.string.admin_name);
					ImageLoader2.getInstance()
							.displayImageWithFallback(
									"drawable://2131231682",
									avatarView,
									ImageLoader2.getIosAvatarPlaceholder());
				}
				// A null stat or 0 comments hides the count. Above 9999 only the formatted number
				// is shown; for example, 350 is shown with the 评论 suffix and 12000 without it.
				if ((articleDetail.getStat() == null || articleDetail.getStat()
						.getComments() == 0)) {
					commentsCountView.setVisibility(View.GONE);
				} else {
					commentsCountView.setVisibility(View.VISIBLE);
					if (articleDetail.getStat()
							.getComments() > 9999) {
						commentsCountView.setText(StringUtils
								.formatCount(articleDetail.getStat()
										.getComments()));
					} else {
						commentsCountView.setText(StringUtils
								.formatCount(articleDetail.getStat()
										.getComments()) + "评论");
					}
				}
				if (showCreaterTime) {
					createTimeView.setVisibility(View.VISIBLE);
					// Items with isFromDing show the update time and all others show the article
					// time. Both are in seconds and are multiplied by 1000L, so the product is
					// computed in long arithmetic.
					if (item.isFromDing) {
						createTimeView.setText(DateUtils
								.formatRelativeTime(articleDetail.getUpdateTime() * 1000L));
					} else {
						createTimeView.setText(DateUtils
								.formatRelativeTime(articleDetail.getArticleTime() * 1000L));
					}
				} else {
					createTimeView.setVisibility(View.GONE);
				}
				//设置创建者标签
				bindCreatorTag(activity,articleDetail, clipNameView, nameIntervalView);
				// The four base-line views share width limits only when bindCreatorTag left a
				// visible, non-blank clip name; otherwise only the user name is capped at a 0.8
				// ratio.
				if (clipNameView != null && clipNameView.getVisibility()==View.VISIBLE && !StringUtils.isBlank(clipNameView.getText().toString())) {
					setTagMaxWidths(activity,userNameView, clipNameView, createTimeView, commentsCountView);
				}else{
					setMaxWidthRatio(activity,userNameView,0.8f);
				}
				//重新测量标签
				baseLineLayout.requestLayout();

				// The V icon is filled only for a known creator, and is hidden otherwise so a
				// reused row does not keep it.
				UserInfo createUser = articleDetail.getCreator();
				if(createUser!=null){
					vipIcon.setData(createUser.getvIcon(),"");
				}else{
					vipIcon.setVisibility(View.GONE);
				}

				//重置视图
				keyLineView.setVisibility(View.GONE);
				// Both parts of the guide strip are hidden first, so every early exit below leaves
				// the strip hidden.
				keyRootLayout.setVisibility(View.GONE);

				// The strip appears only when the item enables it and the model holds a key object
				// with non-null tag data for this article id.
				if (item.showFeedKeyWord) {
					String knowId = articleDetail.getId();
					KeyTypeObj keyTypeObj = model.getArtKey(knowId);
					if (keyTypeObj != null) {
						//获取关键词里面的特殊词汇集合
						DiversTagsBean.DataBean diversTagsBean = keyTypeObj.getDiversTagsBean();
						//diversTagsBean 为null 不显示任何东西
						if(diversTagsBean != null){
							AppLogger.logVerbose("请求的新接口", "diversTagsBean.getIcon=" + diversTagsBean.getIcon());
							String keyWord = diversTagsBean.getText();

							String highWord = diversTagsBean.getHighLightText();
							//有可能这些东西为空 那么我们当它没有
							keyView.setText("");
							if(StringUtils.hasText(keyWord) && StringUtils.hasText(highWord)){
								SpannableString keyS = new SpannableString(keyWord);
								// Only the first occurrence is coloured. For example, keyword "abc
								// hot" with highlight "hot" gives start 4 and a span over 4 to 7,
								// while a highlight not found gives -1 and no span.
								int highStart = keyWord.indexOf(highWord);
								if(highStart >= 0 && StringUtils.hasText(diversTagsBean.getHighLightColor())){
									// Color.parseColor throws IllegalArgumentException for a
									// colour string it cannot parse; catching it keeps the keyword
									// shown without colour.
									try {
										ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(diversTagsBean.getHighLightColor()));
										keyS.setSpan(foregroundColorSpan, highStart, highStart + highWord.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									} catch (IllegalArgumentException e) {
										AppLogger.logWarning(holderTag, "highlight colour parse error ", e);
									}
								}
								//这里显示导流词
								keyView.setText(keyS);
							}
							// The icon address is resolved through ApiUrls before Glide loads it,
							// and the icon view is hidden when the result is empty.
							final String iconUrl = ApiUrls.resolveImageUrl(diversTagsBean.getIcon());
							AppLogger.logVerbose(holderTag, "导流栏icon地址是：" + iconUrl);
							if(StringUtils.hasText(iconUrl)){
								guideBarView.setVisibility(View.VISIBLE);

								Glide.with(activity).load(iconUrl).into(guideBarView);
								// The layout size is overridden only when both dimensions are
								// positive; otherwise the image keeps the size from its layout
								// params.
								if(diversTagsBean.getIconWidth() > 0 && diversTagsBean.getIconHeight() > 0){
									//gif标签默认为原图大小
									LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) guideBarView.getLayoutParams();
									params.width = DensityUtils.dp2px(activity,diversTagsBean.getIconWidth());
									params.height = DensityUtils.dp2px(activity,diversTagsBean.getIconHeight());
									guideBarView.requestLayout();
								}

							}else {
								guideBarView.setVisibility(View.GONE);
							}
							//这里显示箭头的地址
							if(diversTagsBean.getArrowhead() != null && StringUtils.hasText(diversTagsBean.getArrowhead().getIcon())){
								String iconArrowIconUrl = ApiUrls.resolveImageUrl(diversTagsBean.getArrowhead().getIcon());
								keyArrowView.setVisibility(View.VISIBLE);
								Glide.with(activity).load(iconArrowIconUrl).into(keyArrowView);
							}else{
								keyArrowView.setVisibility(View.GONE);
							}
							keyLineView.setVisibility(View.VISIBLE);
							keyRootLayout.setVisibility(View.VISIBLE);
							// A click follows the URL only when it is non-null, but it always
							// reports the click through queryClickDiversions.
							keyRootLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									//判断跳转路径是否为空
									if(diversTagsBean.getUrl() != null){
										LinkBvo link = new LinkBvo("url",diversTagsBean.getUrl());
										LinkJumper.jump(activity,link);
									}
									//上报点击曝光事件
									queryClickDiversions(diversTagsBean);

								}
							});

						}
					}

				}


				// A share score of 1 takes precedence over pinning: score 1 gives shareTag,
				// otherwise a pin above 0 gives topTag, and otherwise the value is empty.
				final String finalTagType = articleDetail.getShareExtScore() == 1 ? shareTag: articleDetail.getPin()>0?topTag:"";
				itemView.requestLayout();
				// The listener captures the article, item and callbacks from this bind, so the row
				// must be bound again before it shows a different article.
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (StringUtils.hasText(item.entry)) {
							// CLIP entries log a TOP or GENERAL position taken from the tag type,
							// while other entries pass their own subEntry.
							if (item.entry.equals(UserActionLogger.ElementType2.CLIP)) {
								new UserActionLogger().commitView(
										UserActionLogger.ElementType2.CLIP,
										topTag.equals(finalTagType)?UserActionLogger.PositionType.TOP:UserActionLogger.PositionType.GENERAL,
										item.entryId,
										UserActionLogger.ViewType.ARTICLE,
										"0", articleDetail.getId(), "");
							} else {
								new UserActionLogger().commitView(item.entry,
										item.subEntry, item.entryId,
										UserActionLogger.ViewType.ARTICLE, "0",
										articleDetail.getId(), "");
							}

						}
						// DEFAULT_REQUEST_CODE means the caller gave no list position, so the
						// quick open is used instead of opening at a position.
						if (ItemPosition != MenuAction.DEFAULT_REQUEST_CODE) {
							new ArticleJumper(activity,item, feedConfig)
									.openArticleAt(articleDetail,
											ItemPosition);
						} else {
							new ArticleJumper(activity, item, feedConfig)
									.openArticleQuick(articleDetail);
						}

						// The typeSwitchHandle runs only when feedInfo is null, so a feed click
						// never triggers both.
						if (feedInfo != null) {
							StatisticalUtil.commitFeedClick(feedInfo.getFeedId(),  feedInfo.getPosition(), item.getType(),
									articleDetail.getId(), "2");
						} else if (typeSwitchHandle != null) {
							typeSwitchHandle.articleHandle(articleDetail,clipMeta,
									feedInfo);
						}
						if (detailCallback != null) {
							detailCallback.onDetailLoaded(articleDetail);
						}
						if (itemActionListener != null) {
							itemActionListener.onItemAction(item);
						}
					}

				});
				// Exposure is reported for every displayed hot word on each bind, so binding the
				// same row again reports again.
				bindSearchHotWords(item);
				// At most two exposures are sent, one for each hot-word view that
				// bindSearchHotWords can show.
				if(item.getSearchHotWord().size() > 0 ) {
					for (int i = 0; i < Math.min(item.getSearchHotWord().size(), 2); i++) {
						reportHotWordExposure(item,i);
					}
				}
			}
		}  catch (Exception e) {
			// Any failure anywhere in binding ends up here, so a single bad field stops the rest
			// of the row from being bound.
			AppLogger.logWarning(holderTag,
					"UxFeedItmeArticleBasalHolderView setArticleData error ", e);
		}
	}

	/**
	 * One word hides the second view, and two or more words show only the first two; an empty list
	 * hides the whole layout.
	 */
	private void bindSearchHotWords(MixFeedItemBvo item) {
		if(item.getSearchHotWord().size() > 0){
			hotWordLayout.setVisibility(View.VISIBLE);
			if(item.getSearchHotWord().size() == 1){
				hotWordTwoView.setVisibility(View.GONE);
				hotWordOneView.setText(item.getSearchHotWord().get(0));
				bindHotWordClick(hotWordOneView,item);

			}else{
				hotWordTwoView.setVisibility(View.VISIBLE);
				hotWordOneView.setText(item.getSearchHotWord().get(0));
				hotWordTwoView.setText(item.getSearchHotWord().get(1));
				bindHotWordClick(hotWordOneView,item);
				bindHotWordClick(hotWordTwoView,item);
			}
		}else{
			hotWordLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * A single listener sorts clicks by view id and reads the word from the field views when
	 * clicked. Index 0 or 1 selects the matching trans info entry.
	 */
	private void bindHotWordClick(View textView,MixFeedItemBvo item){
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int id = view.getId();
				if (id == R.id.tv_recommon_one_base) {
					AppLogger.logWarn("HotWordClick", "tv_recommon_one_base" + item.getClipId());
					openClipList((String) hotWordOneView.getText(), item.getClipId());
					reportSearchClick(hotWordOneView, item, 0);
				} else if (id == R.id.tv_recommon_two_base) {
					AppLogger.logWarn("HotWordClick", "tv_recommon_two_base");
					openClipList((String) hotWordTwoView.getText(), item.getClipId());
					reportSearchClick(hotWordTwoView, item, 1);
				}

			}
		});
	}

	/**
	 * Builds a SEARCH event: the page map holds the search keyword and a fixed channel, and the
	 * data map holds the impression id and the trans info JSON for the same index. If a lookup or
	 * JSON parse fails, the exception is printed and nothing is tracked.
	 */
	private void reportSearchClick(TextView textView,MixFeedItemBvo item,int index){
		try{
			Map<String, Object> page_id = new HashMap<>();
			page_id.put("page", "HOME_PAGE");
			Map<String, Object> search_info = new HashMap<>();
			search_info.put("keyword", textView.getText());
			search_info.put("search_from", "recommend_search");
			page_id.put("search_info", search_info);

			Map<String, Object> channelInfo = new HashMap<>();
			channelInfo.put("channel_id", "-999");
			channelInfo.put("channel_name", "广场首页");
			page_id.put("channel_info", channelInfo);

			Map<String, Object> dataMap = new HashMap<>();
			dataMap.put("impid", MixFeedItemBvo.getReportImpId(item.getDsExt(item.getItemId())));

			JSONObject param = new JSONObject();
			param.putOpt("trans_info", new JSONObject(item.getArticleHotWord().getResult().getDatas().get(index).getTransInfo()));
			dataMap.put("algo_meta", param);

			Map<String, Object> eventParam = new HashMap<>();
			eventParam.put("event_id", "SHQNG_R_1632711997557");
			eventParam.put("device_user_id", ZhiyueModel.deviceUserId);

			AnalyticsHub.EventTracker.track("SEARCH", page_id, dataMap, eventParam);

		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * The keyword is URI-encoded into both clipHint and kw, with clipName left empty. A null
	 * clipId is replaced by the fixed value shown, and a JSONException from put means no command
	 * is sent.
	 */
	private void openClipList(String clipHin,String clipId){
		try {
			AppletCommand appletCommand = new AppletCommand("SHQAppletService");
			appletCommand.setAction("open");
			appletCommand.setParams(new JSONObject()
					.put("url",
							PageUrlBuilder.getSearchPageUrl()+
									"#/list"+
									"?clipId="+ (clipId == null?"103":clipId)+
									"&clipHint="+Uri.encode(clipHin)+
									"&clipName="+
									"&kw="+Uri.encode(clipHin)+
									"&kws=7"

					));
			appletCommand.send();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a VIEW_CARD event with the same page and impression data as a search click, plus the
	 * current app id as the city. It also adds a popup block naming the item id and the word at
	 * this index.
	 */
	private void reportHotWordExposure(MixFeedItemBvo item,int index){
		try{
			Map<String, Object> page_id = new HashMap<>();
			page_id.put("page", "HOME_PAGE");
			Map<String, Object> channelInfo = new HashMap<>();
			channelInfo.put("channel_id", "-999");
			channelInfo.put("channel_name", "广场首页");
			page_id.put("channel_info", channelInfo);

			Map<String, Object> cityInfo = new HashMap<>();
			cityInfo.put("city_id", ZhiyueApplication.getInstance().getCurrentAppId());
			page_id.put("life_circle", cityInfo);

			Map<String, Object> shareInfo = new HashMap<>();
			 Map<String, Object> postionInfo = new HashMap<>();

			 // pos_x is 1-based, so index 0 is reported as position 1.
			 if(item.getSearchHotWord().size() > 0){
				 postionInfo.put("pos_x", index+1);
				 shareInfo.put("position", postionInfo);
				 page_id.put("share_info", shareInfo);
			 }
			
			Map<String, Object> dataMap = new HashMap<>();
			dataMap.put("impid", MixFeedItemBvo.getReportImpId(item.getDsExt(item.getItemId())));

			JSONObject param = new JSONObject();
			param.putOpt("trans_info", new JSONObject(item.getArticleHotWord().getResult().getDatas().get(index).getTransInfo()));
			dataMap.put("algo_meta", param);

			//popup_info 弹窗信息
			Map<String, Object> popupInfo = new HashMap<>();
			// Any exception, such as an index beyond the hot-word data, is printed and the event
			// for that index is dropped.
			popupInfo.put("popup_id", item.getItemId());
//			popupInfo -》 popup_name	"recommend_search"			
			popupInfo.put("popup_name", "recommend_search");
//			popup_info -》  option	具体热词的内容
			popupInfo.put("popup_option", item.getSearchHotWord().get(index));
			dataMap.put("popup_info", popupInfo);
			
			Map<String, Object> eventParam = new HashMap<>();
			eventParam.put("event_id", "SHQNG_R_1631774823860");
			eventParam.put("device_user_id", ZhiyueModel.deviceUserId);

			AnalyticsHub.EventTracker.track("VIEW_CARD", page_id, dataMap, eventParam);

		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the root as itemView and looks up every child that binding writes to, so a layout
	 * missing one of these ids leaves that field null.
	 */
	private void findViews(View view) {
		this.itemView = view;
		rootLayout = view.findViewById(R.id.ufiau_rl_root);
		imagesLayout = view.findViewById(R.id.ufiau_fl_images);
		articleImage = view.findViewById(R.id.ufiau_riv_img);
		videoIcon = view.findViewById(R.id.iv_ufiau_video);
		titleView = view.findViewById(R.id.ufiau_tv_title);
		titleFlagLeftView = view.findViewById(R.id.ufiau_tv_title_flag_left);
		contentView = view.findViewById(R.id.ufiau_tv_content);
		textContentLayout = view.findViewById(R.id.ufiau_rl_text_content);
		titleFlagView = view.findViewById(R.id.ufiau_iv_title_flag);
		cpcTagLayout = view.findViewById(R.id.ufiau_ll_pcptag);
		avatarView = view.findViewById(R.id.ufiau_riv_user_avatar);
		vipIcon = view.findViewById(R.id.ufiau_iv_vip_v);
		avatarLayout = view.findViewById(R.id.ufiau_fl_user_avatar);
		baseLineLayout = view.findViewById(R.id.ufiau_rl_base_line);
		userNameView = view.findViewById(R.id.ufiau_tv_user_name);
		clipNameView = view.findViewById(R.id.ufiau_tv_clip_name);
		commentsCountView = view.findViewById(R.id.ufiau_tv_comments_count);

		nameIntervalView = view.findViewById(R.id.ufiau_v_name_interval);
		keyLineView = view.findViewById(R.id.ufiau_v_key_lin);
		keyRootLayout = view.findViewById(R.id.ufiau_ll_key_root);
		guideBarView = view.findViewById(R.id.ufiau_iv_guide_bar);
		keyArrowView = view.findViewById(R.id.ufiau_iv_key_arrows);
		keyView = view.findViewById(R.id.ufiau_tv_key);
		createTimeView = view.findViewById(R.id.ufiau_tv_create_time);

		hotWordLayout = view.findViewById(R.id.ll_search_hot_word_base);
		hotWordOneView = view.findViewById(R.id.tv_recommon_one_base);
		hotWordTwoView = view.findViewById(R.id.tv_recommon_two_base);

	}

	@Override
	public void bind(CardMetaAtom cardMetaAtom) {

	}

	/**
	 * Used as the log tag for warnings and verbose output from this holder.
	 */
	public final String holderTag = "UxFeedItmeArticleBasalHolderView";

	/**
	 * 转换热点给服务端，更改点击状态
	 */
	private void queryClickDiversions(final DiversTagsBean.DataBean diversTagsBean) {
		// The task's query asks the model for the click record of the tag's type and stores it as
		// the result data; execute starts the task.
		new ImageUploadTask2<ClickDiversionsBean>() {

			@Override
			public void query(ImageUploadResult result) throws Exception {
				ClickDiversionsBean clickDiversionsBean = model.getClickDiversions(diversTagsBean.getType());
				result.data = clickDiversionsBean;
			}

		}.setCallback(new QueryTask.QueryCallback<ClickDiversionsBean>() {
			@Override
			public void handle(Exception error, ClickDiversionsBean result, int code) {

			}

			@Override
			public void onBegin() {

			}
		}).execute();

	}
}
