/*
 * Binds a feed row that shows a comment quoting an article. The comment body is built as one
 * string from an optional reply header, the comment text and bracketed labels for video, images
 * and voice. The reply target's name is coloured by character offsets into that header. The quoted
 * article area shows either the article image or a coloured clip label, and a topic-prefixed
 * title. Deleted articles get grey "deleted" text and a placeholder instead of a click-through.
 * Tapping the quote opens the article and commits a view statistic.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.community.message.CommentBvoType;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.NumberParser;
import app.util.StringUtils;
import app.util.voice.DurationFormatter;

public class CommentQuoteHolder extends AppRuntime {

	public TextView contentText;
	public TextView titleText;
	public ImageView picView;
	public TextView quoteText;
	public LinearLayout quoteLayout;
	public FrameLayout picContainer;

	public CommentQuoteHolder(View view) {
		super(view);
		contentText = (TextView) view.findViewById(R.id.tv_lilc_comment_content);
		titleText = (TextView) view.findViewById(R.id.tv_lilpq_title);
		picView = (ImageView) view.findViewById(R.id.iv_lilpq_pic);
		quoteText = (TextView) view.findViewById(R.id.text_lilpq);
		quoteLayout = (LinearLayout) view.findViewById(R.id.ll_lilpq);
		picContainer = (FrameLayout) view.findViewById(R.id.fl_lilpq_pic);
	}
	
	@Override
	public void bindData(final Context context, MixFeedItemBvo data, final User user) {
		// Called first because timeView and the other shared views come from the base class.
		super.bindData(context, data, user);
		CommentBvo comment = data.getComment();
		if(comment != null){
			// The comment time is in seconds and is scaled to milliseconds before formatting.
			timeView.setText(DateUtils.formatRelativeTime(comment.getCreateTime() * 1000L));
			String content = quoteHeader(comment) + comment.getText() + videoLabel(comment) + imageLabel(comment) + voiceLabel(comment);
			if(StringUtils.hasText(quoteHeader(comment))){
				SpannableStringBuilder sp = new SpannableStringBuilder(content);
				// The span starts at 4, past the leading space, the reply word and its following
				// space, and ends at length-1, before the full-width colon. For example, the
				// header for name "Ann" has length 8, so the span 4..7 colours just "Ann".
				sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.iOS7_f__district))
						, 4, quoteHeader(comment).length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentText.setText(sp);
			}else {
				contentText.setText(content);
			}
		}
		
		MixFeedItemBvo.RefArticle refArticle = data.getRefArticle();
		if(refArticle != null){
			// Views added by a previous bind are removed first, because this holder's container is
			// rebuilt on every bind.
			picContainer.removeAllViews();
			if(StringUtils.hasText(refArticle.getImageId())){
				ImageLoader2.getInstance().displayAvatar(refArticle.getImageId(), picView,
						ImageLoader2.getFailedImagePlaceholder());
				picContainer.addView(picView);
			}else{
				// Returns quoteText restyled as a clip label, or null when the item has no clip,
				// in which case nothing is added.
				View clipView = buildClipView(context, data, quoteText);
				if(clipView != null){
					picContainer.addView(clipView);
				}
			}
			
			// The placeholder is added on top of whatever image or clip view was already placed
			// above.
			if(refArticle.isDeleted()){
				titleText.setText("原贴已删除");
				titleText.setTextColor(context.getResources().getColor(R.color.iOS7_c__district));
				quoteLayout.setClickable(false);
				picContainer.addView(placeholderView(context));
			}else{
				final TopicListBean topic = data.getSubject();
				bindTopic(context,  refArticle.getTitle(), topic == null? null : topic.getTitle());
				quoteLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// viewComment is false, so the article opens at its body. The item's
						// position is passed on for the statistic.
						openArticle(context, refArticle.getItemId(),data.getPostion(), false, user);
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		}
		
	}
	
	public final void clearTitle(Context context){
		titleText.setTextColor(context.getResources().getColor(R.color.iOS7_a__district));
		titleText.setText("");
	}
	
	public String voiceLabel(CommentBvo comment) {
        // The label is empty unless the comment's type code maps to VOICE.
        if(CommentBvoType.VOICE == CommentBvoType.fromCode(comment.getType())){
        	return String.format("[语音] %1$s秒", String.valueOf(DurationFormatter.format(comment.getSeconds())));
        }else{
        	return "";
        }
    }

	
	/**
	 * Appends one image label for each part of the semicolon-split image string, e.g. "a;b" gives
	 * two labels.
	 */
	public String imageLabel(CommentBvo comment) {
		StringBuilder sb = new StringBuilder();
		if (StringUtils.hasText(comment.getImages())) {
			String[] array = StringUtils.split(comment.getImages(), ";");
			for (int i = 0; i < array.length; i++) {
				sb.append("[图片]");
			}

			return sb.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * Unlike the other label builders, this one accepts a null comment. It returns an empty string
	 * when there is no video or the mp4 value has no text.
	 */
	public String videoLabel(CommentBvo comment) {
		StringBuilder sb = new StringBuilder();
		if(comment == null || comment.getVideo() == null || !StringUtils.hasText(comment.getVideo().getMp4())){
			
		}else{
			sb.append("[视频]");
		}
		return sb.toString();
	}
	
	/**
	 * Restyles the given TextView rather than creating a new view. A clip name of 4 characters or
	 * fewer gets 10px side padding. The background is chosen by the last character of clipId
	 * modulo 3, e.g. an id ending in "7" gives 7 % 3 = 1, the second background.
	 */
	public final View buildClipView(Context context, MixFeedItemBvo item , TextView text) {
		if(item.getClip() == null){
			return null;
		}
		String placeholder = item.getClip().getName();
		if(StringUtils.hasText(placeholder) && placeholder.length() <= 4){
			text.setPadding(10, 0, 10, 0);
		}
		text.setMaxLines(2);
		text.setIncludeFontPadding(false);
		text.setGravity(Gravity.CENTER);

		String clipId = item.getClip().getClipId();
		String lastNumString = StringUtils.hasText(clipId) ? String.valueOf(clipId.charAt(clipId.length() - 1 )) : "";
		int lastNum = NumberParser.parseInt(lastNumString) % 3;
		if (lastNum == 0) {
			text.setBackgroundResource(R.drawable.bg_quote_img_01);
		} else if (lastNum == 1) {
			text.setBackgroundResource(R.drawable.bg_quote_img_02);
		} else if (lastNum == 2) {
			text.setBackgroundResource(R.drawable.bg_quote_img_03);
		}

		text.setText(placeholder);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		return text;
	}
	
	/**
	 * Builds a 45dp square, 70% opaque image view used to cover the quote area of a deleted
	 * article.
	 */
	public final View placeholderView(Context context){
		ImageView imageView = new ImageView(context);		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 45), DensityUtils.dp2px(context, 45));
		imageView.setLayoutParams(params);
		imageView.setBackgroundResource(R.drawable.bg_quote_img_fff);
		imageView.setAlpha(0.7f);
		return imageView;
	}
	
	
	/**
	 * The leading space and the full-width colon in this format are what the span offsets in
	 * bindData rely on.
	 */
	public String quoteHeader(CommentBvo comment) {
		if(comment.getQuote() != null){
			return String.format(" 回复 %1$s：", comment.getQuote().getName());
		}else{
			return "";
		}
	}


	/**
	 * clearTitle runs first so colour left by an earlier bind is reset. The span covers "# topic
	 * #": 2 characters, the topic, then 2 more, e.g. topic "Cats" gives the range 0..8.
	 */
	public final void bindTopic(Context context, String articleTitle, String topicTitle) {
		clearTitle(context);
		if (StringUtils.hasText(articleTitle) && StringUtils.hasText(topicTitle)) {
			String strTitle = String.format("# %1$s # %2$s", topicTitle, articleTitle);
			SpannableStringBuilder sp = new SpannableStringBuilder(strTitle);
			sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.iOS7_f__district))
					, 0, topicTitle.length() + 4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleText.setText(sp);
		} else if (StringUtils.hasText(articleTitle)) {
			titleText.setText(articleTitle);
		} else if (StringUtils.hasText(topicTitle)) {
			titleText.setText(String.format("# %1$s #", topicTitle));
			titleText.setTextColor(context.getResources().getColor(R.color.iOS7_f__district));
		} else {
			titleText.setText("");
		}
	}

	/**
	 * The context must be an Activity because of the cast. The statistic entry is VIPCENTER_OTHER
	 * when the owner's id equals the logged-in user's id, and USER_ACTIVITYS otherwise. A null
	 * owner is compared as "".
	 */
	public void openArticle(Context context, String articleId, int pos, boolean viewComment, User owner){
		new ArticleJumper((Activity) context).openArticleByIdFlags(articleId, true, 0, 0, viewComment);
		StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(StringUtils.nullSafeEquals(
            		owner != null ? owner.getId() : "", ZhiyueApplication.getInstance().getZhiyueModel().getUserId() ) 
            		? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER
            		: ViewArticleCommiter.OtherEntry.USER_ACTIVITYS, articleId, pos, ViewArticleCommiter.CatType.UNKNOW));
	}


}
