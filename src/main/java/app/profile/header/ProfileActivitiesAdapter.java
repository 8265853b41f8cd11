/*
 * Feeds a profile list. Row 0 is a header view taken from the callback, and each later row shows
 * the item one index lower, with a view type chosen from the item's type string. getView reuses or
 * inflates a matching holder, binds it, and then queues an impression ("RVIEW") record through
 * commitData. A Timer, started through a Handler post, sends all queued records as one JSON array
 * every 8 seconds and stops after idle ticks. Holders send clicks back through onItemAction, which
 * reports a "CLICK" event at once. The UI thread and the Timer thread share pendingData and
 * reportedKeys, so each subFromId-plus-entity key is queued at most once.
 */
package app.profile.header;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;

import app.feed.ui.FeedItemBinder;
import app.feed.ui.AgreeCommentHolder;
import app.feed.ui.LikedFeedHolder;
import app.feed.ui.UxCommentViewHolder;
import app.feed.ui.FeedItemAdminView;
import app.feed.ui.FeedItemJobView;
import app.feed.ui.ArticleFeedItemHolder;
import app.feed.ui.MyServiceViewHolder;
import app.feed.ui.SubjectArticleViewHolder2;
import app.util.AppLogger;
import app.util.StringUtils;
import i.h0.d.a.b.util.NetworkUtils;
import app.home.adapter.ProfileFeedAdapter;
import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.tracking.EventReporter;
import app.task.UserActionLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivitiesAdapter extends BaseAdapter implements MixFeedItemViewFactory.ItemActionListener {

	public static String TAG = "UxPersonalHomePageActivitiesAdapter";
	public PersonalHomePageHeaderView2 callback;
	public User user;
	public final LayoutInflater inflater;
	public List<MixFeedItemBvo> items;
	public Context context;
	public boolean isPersonalPage;
	public ReportTask reportTask;
	public Timer timer;
	/**
	 * Scratch value that each getItemViewType call overwrites with the item index (row minus one).
	 * It holds only the last row asked about.
	 */
	public int position;
	public Handler handler;
	public Runnable timerStarter;
	/**
	 * Used both as sub_from_id in event contexts and as the prefix of dedup keys. When never set
	 * it stays "", so keys look like "_42".
	 */
	public String subFromId = "";
	/**
	 * Keys already gathered for sending. The list also serves as the lock around the check-and-put
	 * in commitData and the removal in ReportTask.
	 */
	public List<String> reportedKeys;
	/**
	 * Records that wait for the next timer tick, keyed like reportedKeys.
	 */
	public Map<String, JSONObject> pendingData;
	/**
	 * Starts at -1 and is set to 0 by the first commitData that starts a timer.
	 */
	public int retryCount;

	public ProfileActivitiesAdapter(Context context, List<MixFeedItemBvo> items,
			PersonalHomePageHeaderView2 callback, User user, boolean isPersonalPage) {
		reportedKeys = Collections.synchronizedList(new ArrayList<String>());
		pendingData =  new ConcurrentHashMap<String,JSONObject>();
		retryCount=-1;
		// Runs on the handler's thread. It schedules a new Timer whose first tick is immediate and
		// which then ticks every 8000 ms.
		timerStarter = new Runnable() {
			@Override
			public void run() {
				try {
					reportTask = new ReportTask();
					timer = new Timer();
					//发送报文给服务器
					timer.schedule(reportTask, 0, 8000);
				} catch (Exception e) {
					AppLogger.logVerbose(TAG, "Runnable taske run error " + e);
				}
			}
		};
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.user = user;
		this.isPersonalPage = isPersonalPage;
		this.callback = callback;
	}

	/**
	 * 点击 上报数据
	 */
	@Override
	public void onItemAction(MixFeedItemBvo model) {
		// A null model is ignored, so no event is sent.
		if (model==null){
			return;
		}
		try {
			JSONObject context=new JSONObject();
			context.putOpt("page",isPersonalPage?"PERSONAL_PAGE":"AUTHOR_PAGE");
			context.putOpt("from_id","-999");
			context.putOpt("sub_from_id",subFromId);
			context.putOpt("action_src","ACTIONSRC_UNKNOWN");
			JSONObject entities=new JSONObject();
			JSONObject onlineEntityId=new JSONObject();
			// Coupons and local services both report as COUPON with the sku id. Every other type
			// reports as DOC with the item id.
			if ("profileTickets".equals(model.getType())) {//优惠券
				onlineEntityId.putOpt("type","COUPON");
				onlineEntityId.putOpt("id",model.getCouponFromB().getSkuId());
			}else if ("profileLocalServices".equals(model.getType())){//同城服务
				onlineEntityId.putOpt("type","COUPON");
				onlineEntityId.putOpt("id",model.getCouponFromB().getSkuId());
			}else {
				onlineEntityId.putOpt("type","DOC");
				onlineEntityId.putOpt("id", model.getItemId());
			}
			entities.putOpt("OnlineEntityId",onlineEntityId);
			JSONObject position=new JSONObject();
			// pos and pos_y are fixed at "-1". pos_x is the item index stored by getView, so the
			// third item gives pos_x 2.
			position.putOpt("pos","-1");
			position.putOpt("pos_x",model.getPostion());
			position.putOpt("pos_y","-1");
			entities.putOpt("OnlinePosition",position);
			// Clicks are sent at once and are not deduplicated, unlike impressions. Any exception
			// while building or sending is logged, and the click is dropped.
			EventReporter.reportWithEntities("CLICK",context,entities);
		} catch (Exception e) {
			AppLogger.logWarning(TAG,"click ReportUtils.report error ",e);
		}
	}


	@Override
	public int getCount() {
		//+1是头条
		return items != null ? items.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must stay above the largest type getItemViewType returns, which is 8.
	 */
	@Override
	public int getViewTypeCount() {
		return 11;
	}

	@Override
	public int getItemViewType(int position) {

		if (position == 0) {
			return 0;
		}


		// The header offset is removed here. Row 3, for example, reads items[2].
		this.position = position - 1;

		// A null item yields a null type, which matches nothing and ends as IGNORE_ITEM_VIEW_TYPE.
		String type = items.get(this.position)==null?null:items.get(this.position).getType();

		// "article" and "articleNew" share type 1. Any string not listed below, "profileTickets"
		// among them, falls through to IGNORE_ITEM_VIEW_TYPE.
		if (StringUtils.nullSafeEquals(type, "article")) {
			return 1;
		}
		if (StringUtils.nullSafeEquals(type, "articleNew")) {
			return 1;
		}
		if (StringUtils.nullSafeEquals(type, "comment")) {
			return 2;
		}
		if (StringUtils.nullSafeEquals(type, "agree")) {
			return 4;
		}
		if (StringUtils.nullSafeEquals(type, "subjectArticle")) {
			return 3;
		}

		if (StringUtils.nullSafeEquals(type, "agreeComment")) {
			return 5;
		}

		if (StringUtils.nullSafeEquals(type, "profileLocalServices")){
			return 6;
		}

		if (StringUtils.nullSafeEquals(type, "job")) {
			return 7;
		}
		if (StringUtils.nullSafeEquals(type, "ITEM_TYPE_PROFILE_ADMIN_MY_JOB")){
			return 8;
		}
		// For this type, createViewHolder's default case returns an empty View with a null tag, so
		// getView binds nothing and queues no impression.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (viewType == 0) {
			// The header view comes from the callback on every call, and convertView is ignored
			// for row 0.
			return callback.getHeaderView();
		}
		// Recreate the view when there is none, it has no holder, or it carries a holder of
		// another type. Otherwise a recycled row would be bound with the wrong class.
		if (convertView == null || convertView.getTag() == null || !isMatchingHolder(convertView.getTag(), viewType)) {
			convertView = createViewHolder(viewType);
		}
		// Every holder class made by createViewHolder must implement FeedItemBinder, or this cast
		// fails.
		FeedItemBinder holder = (FeedItemBinder) convertView.getTag();
		if (holder != null) {
			MixFeedItemBvo item = items.get(position - 1);
			// The index without the header offset becomes pos_x in both click and impression
			// reports.
			item.setPostion(position - 1);//上报数据使用(点击位置上报)
			item.setFrom("profile");
			item.isFromProfile=true;
			holder.bindUser(context, user);
			holder.bind(context, item, user);
			// This runs every time a row is bound, so scrolling back queues again. commitData's
			// key check drops the repeat.
			commitData(item);
		}
		return convertView;
	}

	/**
	 * Runs on the Timer's background thread every 8 seconds. A tick that finds nothing pending
	 * raises retryCount. Once it reaches 2, the timer is cancelled and this adapter's handler is
	 * cleared, so the next commitData starts a new timer with the count back at 0. Ticks that send
	 * data do not reset the count.
	 */
	public class ReportTask extends TimerTask {
		@Override
		public void run() {
			try {
				if (retryCount < 2){
					if (pendingData == null||pendingData.size()<=0) {
						retryCount += 1;
					} else {
						JSONArray array = new JSONArray();
						List<String> sentKeys = new ArrayList<String>();
						// Keys go into reportedKeys while they are gathered, so commitData on the
						// UI thread stops queuing them even before they leave pendingData.
						for (Map.Entry<String, JSONObject> entry : pendingData.entrySet()) {
							reportedKeys.add(entry.getKey());
							sentKeys.add(entry.getKey());
							array.put(entry.getValue());
						}
						// If commitNewLog throws, the entries stay in pendingData and are sent on
						// a later tick.
						new UserActionLogger().commitNewLog(array.toString());
						// Only the keys sent in this tick are removed, under the same lock
						// commitData uses. Records queued during the send wait for the next tick.
						synchronized (reportedKeys) {
							for (String sentKey : sentKeys) {
								pendingData.remove(sentKey);
							}
						}
						AppLogger.logVerbose(TAG,"MyTimerTask 成功上报");
					}
				}else {
					if (timer!=null){
						// Cancelling from inside its own task lets this run finish and stops all
						// later ticks.
						timer.cancel();
					}
					if (reportTask!=null){
						reportTask=null;
					}
					handler.removeCallbacksAndMessages(null);
					handler=null;
				}
			}catch (Exception e){
				AppLogger.logVerbose(TAG,"ee="+e);
			}
		}
	}

	/**
	 * 对数据进行缓存,待上报
	 */
	public final void commitData(MixFeedItemBvo mode){
		try {
			// handler belongs to this instance. Only the first call after a stop
			// creates it on the calling thread and starts the timer.
			if (handler==null){
				// Created without an explicit Looper, so the calling thread must have one. Calls
				// from getView meet this on the UI thread. retryCount is reset before the posted
				// runnable runs.
				handler = new Handler();
				handler.post(timerStarter);
				retryCount=0;
			}
			// When items is null, nothing is queued, but the timer has still been started above.
			if (items!=null){
				long ct = System.currentTimeMillis();//时间
				int netType = NetworkUtils.getNetworkType(context);//网络连接状态
				//1,----------------上下文
				JSONObject context=new JSONObject();
				context.putOpt("page",isPersonalPage?"PERSONAL_PAGE":"AUTHOR_PAGE");
				context.putOpt("from_id","-999");
				context.putOpt("sub_from_id",subFromId);
				context.putOpt("action_src","ACTIONSRC_UNKNOWN");
				//2,----------------参数----------
				JSONObject entities=new JSONObject();
				JSONObject onlineEntityId=new JSONObject();
				String id;
				if ("profileTickets".equals(mode.getType())) {//优惠券
					onlineEntityId.putOpt("type","COUPON");
					id = mode.getCouponFromB().getSkuId();
					onlineEntityId.putOpt("id",id);
				}else if ("profileLocalServices".equals(mode.getType())){//同城服务
					onlineEntityId.putOpt("type","COUPON");
					id = mode.getCouponFromB().getSkuId();
					onlineEntityId.putOpt("id",id);
				}else {
					onlineEntityId.putOpt("type","DOC");
					id = mode.getItemId();
					onlineEntityId.putOpt("id",id);
				}
				entities.putOpt("OnlineEntityId",onlineEntityId);
				JSONObject position=new JSONObject();
				position.putOpt("pos","-1");
				position.putOpt("pos_x",mode.getPostion());
				position.putOpt("pos_y","-1");
				entities.putOpt("OnlinePosition",position);

				//3, --------------具体的上报的事件的全部内容--------------
				JSONObject event = new JSONObject();
				event.putOpt("action","RVIEW");
				event.putOpt("context",context);
				event.putOpt("entities",entities);
				//4, --------------日志内容--------------
				JSONObject jo = new JSONObject();
				// All values are stored as strings. eid and et are fixed for this page's
				// impression log.
				jo.putOpt("ct", String.valueOf(ct));
				jo.putOpt("net", String.valueOf(netType));
				jo.putOpt("rs", "ori");
				jo.putOpt("eid", "10024");
				jo.putOpt("et","0");
				jo.putOpt("ei",event);
				// With subFromId "abc" and id "42", the key is "abc_42". The same entity in
				// another row produces the same key.
				String key = subFromId+"_"+id;
				synchronized (reportedKeys) {
					// A key already sent or already waiting is dropped. The first record is kept,
					// and later ones with a newer ct are discarded.
					if (!reportedKeys.contains(key)){
						if (!pendingData.containsKey(key)){
							pendingData.put(key, jo);
						}
					}
				}
			}

		} catch (Exception e) {
			AppLogger.logVerbose(TAG,"commitData  error "+e);
		}
	}

	/**
	 * Each case inflates its layout with no parent and makes this adapter the holder's listener,
	 * so clicks reach onItemAction. Types 1, 3, 6, 7 and 8 cast context to Activity and need an
	 * Activity context.
	 */
	public final View createViewHolder(int viewType) {
		View convertView = null;
		GenericListController.ListItemHolder holder = null;
		switch (viewType) {
		case 1:
			convertView = inflater.inflate(R.layout.layout_ux_item_list_my_posts,
					null);
			ArticleFeedItemHolder mHolder = new ArticleFeedItemHolder(convertView, (Activity) context);
			mHolder.setOnItemActionListener(this);
			holder = mHolder;
			break;
		case 4:
			convertView = inflater.inflate(R.layout.layout_ux_item_list_comment,
					null);
			LikedFeedHolder holder3 = new LikedFeedHolder(convertView);
			holder3.setListener(this);
			holder = holder3;
			break;
		case 2:
			convertView = inflater.inflate(R.layout.layout_ux_item_list_comment,
					null);
			UxCommentViewHolder mHolder2 = new UxCommentViewHolder(convertView);
			holder = mHolder2;
			mHolder2.setListener(this);
			break;
		case 3:
			convertView = inflater.inflate(R.layout.layout_ux_my_item_list_subject,
					null);
			SubjectArticleViewHolder2 mHolder3 = new SubjectArticleViewHolder2(convertView, (Activity) context);
			holder = mHolder3;
			mHolder3.setListener(this);
			break;
		case 5:
			convertView = inflater.inflate(R.layout.layout_ux_item_list_comment,
					null);
			AgreeCommentHolder mHolder4 = new AgreeCommentHolder(convertView);
			holder = mHolder4;
			mHolder4.setListener(this);
			break;
		case 6:
			//同城服务
			convertView = inflater.inflate(
					R.layout.layout_ux_my_item_list_service, null);
			MyServiceViewHolder holder6 = new MyServiceViewHolder(convertView, (Activity) context);
			holder = holder6;
			holder6.setListener(this);
			break;
		case 7:
			convertView = inflater.inflate(
					R.layout.layout_ux_my_job_list_item, null);
			FeedItemJobView holderJob = new FeedItemJobView(convertView, (Activity) context);
			holder = holderJob;
			holderJob.setListener(this);
			break;
		case 8:
			convertView = inflater.inflate(
					R.layout.layout_ux_my_admin_item, null);
			FeedItemAdminView holderAdmin = new FeedItemAdminView(convertView, (Activity) context);
			holder = holderAdmin;
			holderAdmin.setListener(this);
			break;
		default:
			convertView = new View(context);
			break;
		}
		// In the default case the tag is null, which makes getView skip binding and recreate the
		// view on the next call.
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Mirrors the cases of createViewHolder. Both must change together, or recycled rows will be
	 * rebuilt every time or bound with the wrong holder.
	 */
	public final boolean isMatchingHolder(Object holder, int viewType) {
		if ((viewType == 1 && holder instanceof ArticleFeedItemHolder)
				|| (viewType == 4 && holder instanceof LikedFeedHolder)
				|| (viewType == 2 && holder instanceof UxCommentViewHolder)
				|| (viewType == 3 && holder instanceof SubjectArticleViewHolder2)
				|| (viewType == 5 && holder instanceof AgreeCommentHolder)
				|| (viewType == 6 && holder instanceof MyServiceViewHolder)
				|| (viewType == 7 && holder instanceof FeedItemJobView)
				|| (viewType == 8 && holder instanceof FeedItemAdminView)
				) {
			return true;
		}
		return false;
	}

	public void updateItems(List<MixFeedItemBvo> items) {
		if (items != null) {
			// The new contents are copied into the list given at construction, so that
			// caller-owned list changes too.
			this.items.clear();
			this.items.addAll(items);

			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Every Jzvd video player is released before rows are rebound.
		Jzvd.releaseAllVideos();
		super.notifyDataSetChanged();
	}

	public void setSubFromId(String subFromId){
		// Only impressions queued after this call use the new prefix. Records already pending keep
		// their old keys.
		this.subFromId=subFromId;
	}

	public void setProfileCallback(ProfileFeedAdapter.ActionListener listener) {

	}

	public void setUser(User user) {
		// Only rows bound after this call use the new user, because nothing is refreshed here.
		this.user = user;
	}
}
