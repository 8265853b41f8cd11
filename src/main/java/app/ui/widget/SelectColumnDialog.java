/*
 * Bottom-anchored dialog that lists columns fetched from the server; picking one opens the
 * matching publish screen and posts a sticky ClipEvent. show() is overridden to start the request
 * instead of showing. The response reaches showClips, which sizes the list, binds the adapter and
 * calls showWindow, the only place super.show() runs. A failed response leaves the dialog hidden,
 * and an empty one closes it. Lists of more than six show a "more" row, and the list scrolls only
 * after that row is tapped.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.ClipMetaResult;
import com.dormevio.zhiyue.android.api.model.meta.ClipMetaResultData;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.event.ClipEvent;

import app.filter.ImageLoader2;
import app.util.DensityUtils;
import app.util.StringUtils;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

public class SelectColumnDialog extends Dialog {

	public Activity activity;
	public View rootView;
	public RecyclerView recyclerView;
	public LinearLayout moreLayout;
	public ClipAdapter adapter;
	/**
	 * Holds the size of the list last passed to showClips; the adapter reports this value as its
	 * item count.
	 */
	public int count = 0;
	/**
	 * Static, so one source name is shared by all instances and goes into every draft built in
	 * handleClip.
	 */
	public static String sourceName = "popup";
	/**
	 * Each launch path in handleClip passes its own code, so a result coming back can be matched
	 * to the screen that was opened.
	 */
	public int subjectRequestCode = 300;
	public int publishRequestCode = 301;
	public int tougaoRequestCode = 302;
	public int secondHandRequestCode = 303;
	/**
	 * Set to true by the "more" row and never reset in this class, so later reloads keep the list
	 * scrollable.
	 */
	public boolean expanded;

	public SelectColumnDialog(Activity activity) {
		super(activity, R.style.normal_dialog);
		this.activity = activity;
		initView();
	}

	public void initView() {
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		rootView = View.inflate(getContext(), R.layout.dialog_select_column,
				null);
		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.rv_dsc_list);
		// the list only scrolls once the "more" row has been expanded
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
			@Override
			public boolean canScrollVertically() {
				if (expanded) {
					return super.canScrollVertically();
				}
				return false;
			}
		});

		rootView.findViewById(R.id.iv_dsc_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						dismiss();
						NBSActionInstrumentation.onClickEventExit();
					}
				});

		moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_column);

		setContentView(rootView);
		setCanceledOnTouchOutside(true);
	}

	public void loadClips() {
		ZhiyueApplication.getInstance().getZhiyueModel()
				.articleClip(this, new ResponseCallback() {

					@Override
					public void onResponse(HttpResponse hr)
							throws IOException {
						// The base callback runs first; the list is shown only when the response
						// reports success and carries non-null data.
						super.onResponse(hr);
						if (hr.isSuccess()) {
							ClipMetaResult clipMetaResult = (ClipMetaResult) hr.getData();
							if (clipMetaResult != null) {
								List<ClipMetaResultData> clipMetaResultData = clipMetaResult
										.getData();
								showClips(clipMetaResultData);
							}
						}
					}

					@Override
					public Class parserResultBean() {
						return ClipMetaResult.class;
					}
				});
	}

	@Override
	public void show() {
		loadClips();
	}

	public void showClips(List<ClipMetaResultData> clips) {
		// A null or empty list dismisses the dialog if it is showing, so a reload that finds
		// nothing closes it.
		if (clips == null || clips.size() == 0) {
			if (this.isShowing()) {
				this.dismiss();
			}
			return;
		}
		count = clips.size();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, the height used for up to five rows.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				-1, -2);
		// Heights by count: 1 to 5 rows wrap their content, exactly 6 use 371dp, and 7 or more use
		// 422dp and show the "more" row.
		if (count <= 6) {
			moreLayout.setVisibility(View.GONE);
			if (count == 6) {
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						DensityUtils.dp2px(getContext(), 371.0f));
			}
		} else {
			moreLayout.setVisibility(View.VISIBLE);
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					DensityUtils.dp2px(getContext(), 422.0f));
		}
		recyclerView.setLayoutParams(layoutParams);
		adapter = new ClipAdapter(getContext(), clips);
		recyclerView.setAdapter(adapter);
		// The listener is set again on every showClips, so it always refers to the current
		// adapter's list.
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				v.setVisibility(View.GONE);
				expanded = true;
				LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
				// Index 6 is the seventh clip, the first one beyond six; it is placed at the top
				// with no offset, and the list then stacks from its end.
				layoutManager.scrollToPositionWithOffset(6,0);
				layoutManager.setStackFromEnd(true);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		showWindow();
	}

	/**
	 * Calls super.show() so the overridden show(), which would fetch again, is bypassed. The
	 * window attributes are set after showing: bottom gravity, full width, wrapped height, and
	 * zero decor padding so the sheet reaches the screen edges.
	 */
	public void showWindow() {
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = -1;
		lp.height = -2;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(lp);
	}

	/**
	 * Fetches the list again; a non-empty result rebuilds the adapter and calls showWindow again.
	 */
	public void reload() {
		loadClips();
	}

	public class ClipAdapter extends RecyclerView.Adapter {

		public Context context;
		public List<ClipMetaResultData> clips;

		public ClipAdapter(Context context, List<ClipMetaResultData> clips) {
			this.context = context;
			this.clips = clips;
		}

		@Override
		public int getItemCount() {
			// Returns the dialog's count, not clips.size(); both come from the same list in
			// showClips.
			return count;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ClipViewHolder viewHolder = (ClipViewHolder) holder;
			viewHolder.bind(position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View itemView = View.inflate(context,
					R.layout.item_select_column, null);
			ClipViewHolder holder = new ClipViewHolder(itemView);
			return holder;
		}

		public class ClipViewHolder extends RecyclerView.ViewHolder {
			public View itemRoot;
			public ImageView icon;
			public TextView descText;
			public TextView titleText;

			public ClipViewHolder(View view) {
				super(view);
				itemRoot = view;
				icon = (ImageView) view.findViewById(R.id.iv_isc_icon);
				descText = (TextView)view.findViewById(R.id.tv_isc_desc);
				titleText = (TextView)view.findViewById(R.id.tv_isc_title);
			}

			public void bind(int index) {

				// A null entry is skipped, so its row is left without new content or a click
				// listener.
				final ClipMetaResultData clip = clips.get(index);
				if (clip == null) {
					return;
				}
				String icon_url = clip.getIcon();
				String name = clip.getName();
				String desc = clip.getDesc();
				// A blank icon URL is replaced with the literal "default" before it reaches
				// displayCoverImage.
				icon_url = StringUtils.isBlank(icon_url) ? "default"
						: icon_url;
				ImageLoader2.getInstance().displayCoverImage(icon_url,icon,null);
				titleText.setText(TextUtils.isEmpty(name) ? "" : name);
				descText.setText(TextUtils.isEmpty(desc) ? "" : desc);

				itemRoot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// The screen is launched before the dialog is dismissed.
						handleClip(clip);
						dismiss();
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		}
	}

	/**
	 * Logs the click through UserClickCommiter, then picks a screen by clip type. Type 38 opens
	 * the publish page, and types 37 and 50 open SubjectPostActivity. Any other type uses its card
	 * template: 9 opens the second-hand page, anything else opens the clip publish page.
	 * Afterwards any earlier sticky ClipEvent is removed and a new one is posted with the clip id.
	 */
	public final void handleClip(ClipMetaResultData clip) {
		if (clip == null) {
			return;
		}

		UserClickCommiter click = new UserClickCommiter(ZhiyueApplication.getInstance());
		click.commit("postbt", "2", "20004", clip.getClipId(), null);

		switch (clip.getType()) {
			case 38:
				try {
					PublishActivityFactory.startPublish(activity,
							new TougaoDraft(System.currentTimeMillis(), "", 0,
									"", "20004", sourceName, null), clip.getClipId(),
							publishRequestCode);
				} catch (Exception e) {
				}
				break;
			case 37:
			case 50:
				SubjectPostActivity.launchWithPlaceholderAndType(activity, null,null,
						clip.getClipId(), true, subjectRequestCode, false,
						null, false, "20004", sourceName,null);
				break;
			default:
				// remaining clip types pick the publish page by their card template
				int v = CardLink.getType(clip.getTemplate(), 0);
				if (v == 9) {
					try {
						PublishActivityFactory.startSecondHand(activity,
								new SecondHandTougaoDraft(System.currentTimeMillis(),
										"", 0, clip.getClipId(), -1, "20004", sourceName),
								secondHandRequestCode);
					} catch (JsonFormaterException e) {
						e.printStackTrace();
					}
				} else {
					try {
						PublishActivityFactory.startClipPublish(activity,
								new TougaoDraft(System.currentTimeMillis(), "",
										0, "", "20004", sourceName, null),
								clip.getClipId(), "", tougaoRequestCode);
					} catch (Exception e) {
					}
				}
				break;
		}

		// This runs even when a launch threw and the error was caught, so the event is posted
		// whether or not a screen opened.
		EventBus.getDefault().removeStickyEvent(ClipEvent.class);
		EventBus.getDefault().postSticky(
				new ClipEvent(4,
						5, -1, clip.getClipId(), ""));
	}


}
