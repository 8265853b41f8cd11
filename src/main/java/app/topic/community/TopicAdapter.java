/*
 * Renders recommended topics as cards in a RecyclerView, each with a title, an update count, a
 * background image and a pile of member avatars. Positions 0 and 1 get a special layout: an
 * optional head icon, a seven-slot avatar pile, and a FlowLikeView overlay fed with the avatars
 * past the sixth. Two self-reposting Runnables on the shared Handler animate those overlays every
 * 1200 ms. All other positions show up to nine avatars in a ten-slot pile. A click opens the topic
 * list, replaces the sticky ClipEvent on the EventBus and sends two analytics records.
 */
package app.topic.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.view.FlowLikeView;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.widget.AvatarPileUpViewTopic;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.api.request.ApiUrls;
import app.event.ClipEvent;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.DensityUtils;

import io.rong.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

// 推荐Topic的Adapter
@NBSInstrumented
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicHolder> {

	public Context context;
	/**
	 * Read by getItemCount and onBindViewHolder; getItemCount dereferences it, so it must not be
	 * null.
	 */
	public List<TopicListBean> topics;//topic的数据：

	public TopicAdapter(Context context, List<TopicListBean> topics) {
		this.context = context;
		this.topics = topics;
	}

	// 视图
	public class TopicHolder extends RecyclerView.ViewHolder {

		public LinearLayout cardLayout;
		public RelativeLayout cardContainer;
		public AvatarPileUpViewTopic avatarPileView;
		public ImageView leftIcon;
		public TextView titleView,postedNumView;
		public View rootView; //item_gridview_topic 点击
		/**
		 * Background image id of the topic this holder was last bound to, so a Glide callback
		 * arriving after the holder is recycled can detect that it is stale.
		 */
		public String bgImageId;
		/**
		 * FlowLikeView currently added to this holder's cardContainer; the next bind removes it
		 * before adding a new one.
		 */
		public FlowLikeView likeView;

		public TopicHolder(View view) {
			super(view);
			this.rootView = view;
			cardLayout = view.findViewById(R.id.lin_card);
			titleView = view.findViewById(R.id.text_topic_title_name);
			postedNumView = view.findViewById(R.id.text_topic_posted_num);
			leftIcon = view.findViewById(R.id.img_topic_left_icon);
			cardContainer = view.findViewById(R.id.rela_card_all);
			avatarPileView = view.findViewById(R.id.topic_item_images);
		}
	}
	/**
	 * Last overlays created for position 1 (right) and position 0 (left), shared by all holders
	 * and replaced on each bind of those positions; the refreshers animate whichever view these
	 * point to.
	 */
	public FlowLikeView rightLikeView;
	public FlowLikeView leftLikeView;

	/**
	 * Bound to the looper of the thread that constructs the adapter; it runs both refreshers.
	 */
	public Handler handler = new Handler();
	public String logTag = "MyRecyclerTopicAdapter";

	@Override
	public int getItemCount() {
		return topics.size();
	}

	/**
	 * Builds eiInfo as clipId_positionType_subjectId_position, e.g. clipId c1, subjectId s9,
	 * position 3 gives c1_<positionType>_s9_3.
	 */
	public final void logTopicItem(String clipId, String subjectId, int position, String positionType) {
		UserActionLogger logger = new UserActionLogger();
		String eiInfo = clipId+"_"+positionType+"_"+subjectId+"_"+position;
		logger.commitView(UserActionLogger.ElementType2.SUBJECT, positionType, eiInfo, UserActionLogger.ViewType.SUBJECT, UserActionLogger.ClickType.CLICK, "", "");
	}

	/**
	 * Counts above 10000 are shown in units of 10^4 with one decimal, rounded half up: 12345
	 * becomes 1.2345, then 1.2, giving "1.2万"; 15500 gives "1.6万"; 20000 gives "2.0万" because
	 * doubleValue keeps the ".0". Exactly 10000 stays "10000".
	 */
	public final String formatCount(int dynamicCount) {

		String count = "";
		if (dynamicCount > 10000) {
			BigDecimal bg = BigDecimal.valueOf(dynamicCount, 4).setScale(1, BigDecimal.ROUND_HALF_UP);

			count = bg.doubleValue() + "万";
		} else {
			count = dynamicCount + "";
		}
		return count;
	}

	public Runnable rightRefresher = new Runnable() {
		public void run() {
			// Reposting first keeps the loop going every 1200 ms until removeCallbacks stops it.
			// Each tick adds one image to the current rightLikeView, and the null check skips
			// ticks before one exists.
			handler.postDelayed(this, 1200);
			//让图像自己动一动
			if (rightLikeView != null)
				rightLikeView.addImageView();
		}
	};
	/**
	 * Same loop as rightRefresher, driving leftLikeView.
	 */
	public Runnable leftRefresher = new Runnable() {
		public void run() {
			handler.postDelayed(this, 1200);
			//让图像自己动一动
			if (leftLikeView != null)
				leftLikeView.addImageView();
		}
	};

	@Override
	public void onBindViewHolder(final TopicHolder topicHolder, final int position) {

		// Any exception during binding is logged, and the item's title, count and click are
		// cleared so it shows nothing of the holder's earlier topic.
		try {
			// Position 0 splits its avatars into the first six (leftAvatars) and the rest
			// (leftAvatars2), and position 1 does the same into the right lists. Every other
			// position puts its first nine into imageList.
			List<String> leftAvatars = new ArrayList<>();
			List<String> rightAvatars = new ArrayList<>();
			List<String> imageList = new ArrayList<>();
			List<String> leftAvatars2 = new ArrayList<>();
			List<String> rightAvatars2 = new ArrayList<>();
			if(topics!=null && topics.size() > 0) {
				final TopicListBean topic = topics.get(position);
				topicHolder.bgImageId = topic.getBgImageId();
				// Removes the overlay from an earlier bind; without this, recycled holders would
				// stack overlays in cardContainer.
				if (topicHolder.likeView != null) {
					topicHolder.cardContainer.removeView(topicHolder.likeView);
					topicHolder.likeView = null;
				}
				// The background loads asynchronously; a topic without an image id gets a
				// transparent background, so the recycled card shows no old image.
				if (!TextUtils.isEmpty(topic.getBgImageId())) {
					Glide.with(context).asBitmap().load(ApiUrls.resolveImageUrl(topic.getBgImageId())).into(new CustomTarget<Bitmap>() {

						@Override
						public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

							// By the time the bitmap arrives, the holder may have been rebound to
							// another topic; the differing id drops the bitmap instead of painting
							// it on the wrong card.
							if (!TextUtils.equals(topic.getBgImageId(), topicHolder.bgImageId)) {
								return;
							}
							BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
							// setBackground exists from API 16, so older devices keep no
							// background.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
								topicHolder.cardLayout.setBackground(bitmapDrawable);
							}
						}

						@Override
						public void onLoadCleared(Drawable placeholder) {

						}
					});
				}else{

					topicHolder.cardLayout.setBackgroundColor(Color.parseColor("#00000000"));
				}
				// Two cards per row: card width is (display width − 30dp − 5dp) / 2 and height is
				// 90dp. If dp2px maps 1dp to 3px on a 1080px display, that gives (990 − 15) / 2 =
				// 487px after integer division.
				int screenWidth = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
						.getWidth() - DensityUtils.dp2px(context,30);
				RelativeLayout.LayoutParams params1 =
						new RelativeLayout.LayoutParams((screenWidth-DensityUtils.dp2px(context,5))/2, DensityUtils.dp2px(context,90));

				// The first two cards get a 13dp top margin and the rest 5dp; both parity branches
				// set identical margins.
				if(position == 0 || position == 1){
					if(!TextUtils.isEmpty(topic.getHeadImag())) {
						topicHolder.leftIcon.setVisibility(View.VISIBLE);
						Glide.with(context).asBitmap().load(ApiUrls.resolveImageUrl(topic.getHeadImag())).into(new CustomTarget<Bitmap>() {

							@Override
							public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

								BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
									topicHolder.leftIcon.setBackground(bitmapDrawable);
								}
							}

							@Override
							public void onLoadCleared(Drawable placeholder) {

							}
						});
					}
					else{
						topicHolder.leftIcon.setVisibility(View.GONE);
					}

					if((position+1)%2==0){
						params1.setMargins(DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 13), 0, 0);
					}else {
						params1.setMargins(DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 13), 0, 0);
					}
				}else{
					if((position+1)%2==0){
						params1.setMargins(DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 5), 0, 0);
					}else {
						params1.setMargins(DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 5), 0, 0);
					}
				}
				topicHolder.cardLayout.setLayoutParams(params1);

				//处理头像
				if (topic != null  && topic.getActionUserImages() != null && topic.getActionUserImages().size() > 0) {
					List<String> imgUrls = topic.getActionUserImages();
					for (int i = 0; i < imgUrls.size(); i++) {
						if (position == 0) {
							if (i < 6) {
								leftAvatars.add(topics.get(0).getActionUserImages().get(i));
							} else {
								leftAvatars2.add(topics.get(0).getActionUserImages().get(i));
							}
						} else if (position == 1) {
							if (i < 6) {
								rightAvatars.add(topics.get(1).getActionUserImages().get(i));
							} else {
								rightAvatars2.add(topics.get(1).getActionUserImages().get(i));
							}
						} else {
							if (i < 9)
								imageList.add(imgUrls.get(i));
						}
					}
				}

				// With more than six avatars, an empty string becomes the seventh pile entry,
				// matching the 7 passed to setAvatars. Example: ten images at position 0 give six
				// URLs plus "" in leftAvatars and four in leftAvatars2.
				if (topic.getActionUserImages() != null && topic.getActionUserImages().size() > 6) {
					// 超过6张头像：首个 topic 和 第二个 topic 追加一个空项
					if (position == 0) {
						leftAvatars.add("");
					} else if (position == 1) {
						rightAvatars.add("");
					}
				}

				// Other positions with more than nine avatars get "" as a tenth entry, matching
				// the 10 passed to setAvatars.
				if (topic.getActionUserImages() != null && topic.getActionUserImages().size() > 9 && position != 0 && position != 1) {
					imageList.add("");
				}

				// Within positions 0 and 1, (position+1)%2==0 is true only for position 1, the
				// right card.
				if(position == 0 || position == 1){
					if((position+1)%2==0){
						topicHolder.avatarPileView.setAvatars(rightAvatars,7);

						// 小心形 。
						rightLikeView = new FlowLikeView(context);
						final RelativeLayout.LayoutParams paramsLikeView =
								new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 38), DensityUtils.dp2px(context, 56));
						paramsLikeView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						paramsLikeView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						rightLikeView.setLayoutParams(paramsLikeView);

						topicHolder.cardContainer.addView(rightLikeView);
						topicHolder.likeView = rightLikeView;

						rightLikeView.setImageUrls(rightAvatars2);
						// Removing before posting keeps a single chain of rightRefresher;
						// otherwise each rebind would add another 1200 ms loop and speed up the
						// animation.
						handler.removeCallbacks(rightRefresher);
						handler.post(rightRefresher);
					}
					else {
						topicHolder.avatarPileView.setAvatars(leftAvatars,7);
						//分支：1）解析 leftAvatars + leftAvatars2 2）leftLikeView 小心心飞过
						leftLikeView = new FlowLikeView(context);
						final RelativeLayout.LayoutParams paramsLikeView =
								new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 38), DensityUtils.dp2px(context, 56));
						paramsLikeView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						paramsLikeView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						leftLikeView.setLayoutParams(paramsLikeView);  // 38dp,56dp

						topicHolder.cardContainer.addView(leftLikeView);
						topicHolder.likeView = leftLikeView;

						leftLikeView.setImageUrls(leftAvatars2);


						handler.removeCallbacks(leftRefresher);
						handler.post(leftRefresher);
					}
				}else {
					// Only positions 0 and 1 may show the head icon.
					topicHolder.leftIcon.setVisibility(View.GONE);
					topicHolder.avatarPileView.setAvatars(imageList,10);
				}
				// A title is wrapped as #title#; a missing title leaves the view empty.
				topicHolder.titleView.setText(!TextUtils.isEmpty(topic.getTitle()) ? "#" + topic.getTitle() + "#" : "");
				// A zero count hides the text instead of showing "0".
				topicHolder.postedNumView.setText(topic.getDynamicCount() != 0 ? "已更新"+formatCount(topic.getDynamicCount())+"条动态":"");
				topicHolder.rootView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// 点击Topic进入Topic页
						TopicListActivity.startTopicList(context, topic.getSubjectId(), topic.getClipId(), "recommend",position);
						// Removing the old sticky ClipEvent before posting keeps only this click's
						// event for later subscribers.
						EventBus.getDefault().removeStickyEvent(ClipEvent.class);
						EventBus.getDefault().postSticky(new ClipEvent(2, 1, position, topic.getClipId(), topic.getSubjectId()));

						// The view log uses a 1-based position, while sendTopicEvent gets the
						// 0-based one as a string.
						logTopicItem(topic.getClipId(), topic.getSubjectId(), position+1, UserActionLogger.PositionType.HOT);
						sendTopicEvent(""+position, topic.getSubjectId(), topic.getTitle());
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		} catch (Exception e) {
			AppLogger.logInfo(logTag, "e=" + e);
			topicHolder.titleView.setText("");
			topicHolder.postedNumView.setText("");
			topicHolder.rootView.setOnClickListener(null);
		}
	}

	/**
	 * Wraps the click position, topic id and title in an EiSourceBean inside an EventInfoBean,
	 * serializes it with Gson through the NBS wrapper, and commits the JSON as a raw log.
	 */
	public final void sendTopicEvent(String position, String topicId, String topTitle) {
		Gson gson = new Gson();
		EiSourceBean eiSource = new EiSourceBean();
		EventInfoBean eiSourceBean = new EventInfoBean();

		eiSourceBean.setT("900038");
		eiSource.setCe("topic");
		eiSource.setPos(position);
		eiSource.setTopicid(topicId);
		eiSource.setTopic(topTitle);
		eiSourceBean.setS(eiSource);

		String json = NBSGsonInstrumentation.toJson(gson,eiSourceBean);

		UserActionLogger userActionLogger = new UserActionLogger();
		userActionLogger.commitOriginLogWithType("1", "10023", json);
	}

	@Override
	public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null parent, the layout's root LayoutParams are not applied; onBindViewHolder
		// sets cardLayout's params explicitly instead.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_gridview_topic, null);
		TopicHolder holder = new TopicHolder(view);
		return holder;
	}

	/**
	 * Only replaces the list reference; the RecyclerView shows the new data after the caller's
	 * next notify call.
	 */
	public void setData(List<TopicListBean> data) {
		this.topics = data;
	}

}
