/*
 * Renders recommended topics as simpler cards than TopicAdapter: no background image, head icon or
 * like animation. Each card shows up to seven avatar URLs passed to a pile with 5 as its second
 * argument, a title prefixed with #, and an update count. Positions 0 and 1 get their own title
 * colours. A click opens the topic list, replaces the sticky ClipEvent, sends the same two
 * analytics records and then calls the optional TopicClickListener.
 */
package app.topic.community;

import android.content.Context;
import android.graphics.Color;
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

import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.widget.AvatarPileUpViewTopicUx;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.event.ClipEvent;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.DensityUtils;

import io.rong.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

// 推荐Topic的Adapter（UX样式）
@NBSInstrumented
public class UxTopicAdapter extends RecyclerView.Adapter<UxTopicAdapter.UxTopicHolder> {

	public String logTag = "MyUXRecyclerTopicAdapter";

	public Context context;
	/**
	 * getItemCount dereferences this list, so it must not be null.
	 */
	public List<TopicListBean> topics;//topic的数据：

	public UxTopicAdapter(Context context, List<TopicListBean> topics) {
		this.context = context;
		this.topics = topics;
	}

	// 视图
	public class UxTopicHolder extends RecyclerView.ViewHolder {

		public LinearLayout cardLayout;
		public AvatarPileUpViewTopicUx avatarPileView;
		public ImageView leftIcon;
		public TextView titleView,postedNumView;
		public View rootView;

		public UxTopicHolder(View view) {
			super(view);
			this.rootView = view;
			cardLayout = view.findViewById(R.id.lin_card);
			titleView = view.findViewById(R.id.text_topic_title_name);
			postedNumView = view.findViewById(R.id.text_topic_posted_num);
			leftIcon = view.findViewById(R.id.img_topic_left_icon);
			avatarPileView = view.findViewById(R.id.topic_item_images);
		}
	}

	@Override
	public int getItemCount() {
		return topics.size();
	}

	/**
	 * Same eiInfo format as in TopicAdapter: clipId_positionType_subjectId_position.
	 */
	public final void logTopicItem(String clipId, String subjectId, int position, String positionType) {
		UserActionLogger logger = new UserActionLogger();
		String eiInfo = clipId+"_"+positionType+"_"+subjectId+"_"+position;
		logger.commitView(UserActionLogger.ElementType2.SUBJECT, positionType, eiInfo, UserActionLogger.ViewType.SUBJECT, UserActionLogger.ClickType.CLICK, "", "");
	}

	/**
	 * Above 10000 the count is shown in units of 10^4 with one decimal, rounded half up: 12345
	 * gives "1.2万"; 10000 itself stays "10000".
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

	@Override
	public void onBindViewHolder(final UxTopicHolder topicHolder, final int position) {

		try {

			List<String> imageList = new ArrayList<>(); // 只含前7个头像

			if(topics!=null && topics.size() > 0) {

				final TopicListBean topic = topics.get(position);

				// 处理头像
				if (topic != null && topic.getActionUserImages() != null && topic.getActionUserImages().size() > 0) {
					List<String> imgUrls = topic.getActionUserImages();
					// Keeps indices 0 to 6; with ten images, only the first seven reach the pile.
					for (int i = 0; i < imgUrls.size(); i++) {
						if (i < 7) {
							imageList.add(imgUrls.get(i));
						}
					}
				}

				// Rank colours apply to the first two positions, and all others are reset to the
				// default so recycled holders lose the colour.
				if (position == 0) {
					topicHolder.titleView.setTextColor(Color.parseColor("#D85033"));
				} else if (position == 1) {
					topicHolder.titleView.setTextColor(Color.parseColor("#EAAF35"));
				} else {
					topicHolder.titleView.setTextColor(Color.parseColor("#333333"));
				}

				// 左右格子的间距
				int screenWidth = ((WindowManager) this.context
						.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
						.getWidth();
				RelativeLayout.LayoutParams params1 =
						new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

				if((position+1)%2==0){
					params1.setMargins(DensityUtils.dp2px(this.context, 4.5f), DensityUtils.dp2px(this.context, 9), 0, 0);
				} else {
					params1.setMargins(DensityUtils.dp2px(this.context, 0), DensityUtils.dp2px(this.context, 9), DensityUtils.dp2px(this.context, 4.5f), 0);
				}

				topicHolder.cardLayout.setLayoutParams(params1);
				// imageList may hold up to seven URLs while 5 is passed as the second argument.
				topicHolder.avatarPileView.setAvatars(imageList,5);
				// Unlike TopicAdapter, the title gets only a leading #.
				topicHolder.titleView.setText(!TextUtils.isEmpty(topic.getTitle()) ? "#" + topic.getTitle() : "");
				topicHolder.postedNumView.setText(topic.getDynamicCount() != 0 ? "已更新"+formatCount(topic.getDynamicCount())+"条动态":"");

				topicHolder.rootView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// 点击Topic进入Topic页
						TopicListActivity.startTopicList(context, topic.getSubjectId(), topic.getClipId(), "recommend", position);
						EventBus.getDefault().removeStickyEvent(ClipEvent.class);
						EventBus.getDefault().postSticky(new ClipEvent(2, 1, position, topic.getClipId(), topic.getSubjectId()));

						logTopicItem(topic.getClipId(), topic.getSubjectId(), position+1, UserActionLogger.PositionType.HOT);
						sendTopicEvent(""+position, topic.getSubjectId(), topic.getTitle());

						// The listener is optional and runs after navigation and both logs.
						if (clickListener!=null) {
							clickListener.onItemClick(position, topic);
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		} catch (Exception e) {
			// Binding failures are only logged; the holder keeps whatever it showed for its
			// previous topic.
			AppLogger.logInfo(logTag, "e=" + e);
		}
	}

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
	public UxTopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_gridview_topic_ux, null);
		UxTopicHolder holder = new UxTopicHolder(view);
		return holder;
	}

	public void setData(List<TopicListBean> data) {
		// Only swaps the list; a notify call is needed for the RecyclerView to redraw.
		this.topics = data;
	}

	// 点击回调 逻辑
	public interface TopicClickListener{
		void onItemClick(int position, TopicListBean topic);
	}

	/**
	 * Null until setClickListener is called; clicks then skip the callback.
	 */
	public TopicClickListener clickListener;
	public void setClickListener(TopicClickListener clickListener) {
		this.clickListener = clickListener;
	}


}
