/*
 * Lists users returned by ZhiyueModel.userAgreeusers, 20 per page, for the userId and agree_me
 * arguments. initAdapter builds a PagedListController whose listener turns a refresh into
 * loadUsers(userId, true) and a load-more into loadUsers(userId, false). Each load runs an
 * ImageUploadTask2 whose callback fills the list, stores the next cursor and keeps load-more
 * enabled until the server returns "-1". The lifecycle overrides at the end only wrap the
 * superclass calls in instrumentation session hooks.
 */
package app.grab.ui;

import app.task.QueryTask;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.UserFollowMeta;
import com.dormevio.zhiyue.android.model.meta.userfollow.UserFollowMetaList;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.StringUtils;
import app.util.ToastUtils2;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.PagedListController;
import app.chatting.tasklist.DiscoverViewHolder;
import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;

import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * 文章点赞的人
 */
@NBSInstrumented
public class UserAgreeFragment extends Fragment {
	/**
	 * Passed unchanged to userAgreeusers. A value of "0" also selects the first empty-state text
	 * and icon; any other value, including null, selects the second.
	 */
	private String agree_me;
	private PagedListController adapter;
	private String userId;
	private LoadMoreListView listView;
	/**
	 * Paging cursor shared by the task and its callback. A refresh resets it to "0", and each
	 * successful response replaces it with its next value.
	 */
	private String nextCursor;
	private ZhiyueModel model;
	private LinearLayout emptyLayout;
	private TextView emptyText;

	/**
	 * The arguments travel in a Bundle so they survive fragment re-creation; onCreate reads them
	 * back.
	 */
	public static UserAgreeFragment newInstance(String userId, String agree_me) {
		UserAgreeFragment fragment = new UserAgreeFragment();
		Bundle args = new Bundle();
		args.putString("agree_me", agree_me);
		args.putString("userId", userId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(UserAgreeFragment.class.getName());
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			agree_me = getArguments().getString("agree_me");
			userId = getArguments().getString("userId");
		}
		ZhiyueApplication app = (ZhiyueApplication) getActivity()
				.getApplication();

		// The model is fetched here, before any view exists, because both loadUsers and
		// UserViewHolder.bind read it.
		model = ((ZhiyueApplication) getActivity().getApplication()).getZhiyueModel();

		NBSFragmentSession.fragmentOnCreateEnd(UserAgreeFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(UserAgreeFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.ProfileUserAgreeFragment", container);
		View v = inflater.inflate(R.layout.fragment_my_follow, container, false);
		listView = (LoadMoreListView) v.findViewById(R.id.list);
		emptyLayout = (LinearLayout) v.findViewById(R.id.ll_fmf_empty);
		emptyText = (TextView) v.findViewById(R.id.tv_fmf_empty);
        // The empty-state wording is fixed when the view is created; emptyLayout itself is shown
        // or hidden only after each load.
        if (StringUtils.nullSafeEquals(agree_me, "0")){
            emptyText.setText("还没有人点过赞");
            Drawable drawable= ContextCompat.getDrawable(ZhiyueApplication.getInstance(), R.drawable.iv_service_empty_collection);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }else{
            emptyText.setText("还没有点过赞");
            Drawable drawable= ContextCompat.getDrawable(ZhiyueApplication.getInstance(), R.drawable.service_product_post_success);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
		initAdapter();
		NBSFragmentSession.fragmentOnCreateViewEnd(UserAgreeFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.ProfileUserAgreeFragment");
		return v;
	}

	private void initAdapter() {
		// Guarded so the controller is built only once per fragment instance.
		if (adapter == null) {
			(adapter = new PagedListController<UserFollowMeta>(
					getActivity(), R.layout.discovery_item, listView, null,
					new ItemClickAdapter<UserFollowMeta>() {

						@Override
						public void bindItem(View v, UserFollowMeta item) {
							UserViewHolder holder = (UserViewHolder) v.getTag();
							holder.bind(item);
						}

					}, new PagedListController.PagedDataListener() {

						// Any load-state change is handled as a full refresh from cursor "0" that
						// replaces the current rows.
						@Override
						public void onLoadStateChanged(boolean isOver) {
							loadUsers(userId, true);
						}

						// Load-more continues from the stored nextCursor.
						@Override
						public void onLoadMore2(List<Object> currentDatas) {
							loadUsers(userId, false);
						}

					}) {
				@Override
				public GenericListController.ListItemHolder createHolder(View v) {
					return new UserViewHolder(v);
				}
			}).setLoadMoreEnabled(false);
		}
		adapter.notifyListener(true);
	}

	private void loadUsers(final String userId, final boolean over) {
		ImageUploadTask2<UserFollowMetaList> uploadTask = new ImageUploadTask2<UserFollowMetaList>() {
			@Override
			public void query(ImageUploadTask2<UserFollowMetaList>.ImageUploadResult m) throws Exception {
				// a refresh starts again from the first page
				if (over)
					nextCursor = "0";
				// Requests up to 20 users after nextCursor. A refresh always asks for the first
				// page because the cursor was just reset.
				m.data = model.userAgreeusers(userId, agree_me, nextCursor, 20);
			}
		};
		uploadTask.setCallback(new QueryTask.QueryCallback<UserFollowMetaList>() {

			@Override
			public void onBegin() {
				listView.setLoadingMore();
			}

			@Override
			public void handle(Exception ex, UserFollowMetaList msg, int what) {
				// The response can arrive after the fragment has left its activity, so it returns
				// before touching views or calling getString.
				if (getActivity() == null)
					return;
				if (UserAgreeFragment.this == null
						|| !UserAgreeFragment.this.isAdded()) {
					return;
				}
				// Runs before the error check, so it happens on failed loads too.
				adapter.loadMoreIfNeeded();
				// On an exception or a null response, only the toast appears; rows, cursor and
				// load-more state stay as they were.
				if (ex != null || msg == null) {
					ToastUtils2.showCenteredText(getActivity(),
							getString(R.string.error_get_fail));
					return;
				}
				// A refresh hands the page to replaceData; a load-more hands it to setData.
				if (over)
					adapter.replaceData(msg.getItems());
				else
					adapter.setData(msg.getItems());
				nextCursor = msg.getNext();
				// The server marks the last page with next "-1". For example, next "40" keeps
				// load-more on, and "-1" turns it off.
				boolean hasMore = !StringUtils.nullSafeEquals(msg.getNext(),
						String.valueOf(-1));
				adapter.setLoadMoreEnabled(hasMore);
				// The empty layout follows the controller's total row count, so it appears only
				// when no rows are held after this load.
				if (adapter.getDataCount() <= 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
			}
		});
		uploadTask.execute();
	}

	class UserViewHolder extends DiscoverViewHolder {

		public UserViewHolder(View itemView) {
			super(itemView);
		}

		public void bind(Object item) {
			if (item != null && item instanceof UserFollowMeta) {
				final UserFollowMeta meta = (UserFollowMeta) item;
				nameView.setText(meta.getName());
				// A city model shows the big-city area name. Otherwise the address is shown,
				// blanked when it is one of the two placeholder values meaning no region or
				// community was chosen.
				if (model.isCity()) {
					regionView.setText(meta.getBigcityAreaName());
				} else if("未选地区".equals(meta.getAddr()) || "未选小区".equals(meta.getAddr())) {
					regionView.setText("");
				} else {
					regionView.setText(meta.getAddr());
				}
				// Empty title and description rows are set to GONE, so they take no space in the
				// item.
				if (StringUtils.hasText(meta.getTitle())) {
					titleView.setText(meta.getTitle());
					titleView.setVisibility(View.VISIBLE);
				} else {
					titleView.setVisibility(View.GONE);
				}
				if (StringUtils.hasText(meta.getContent())) {
					descView.setText(meta.getContent());
					descView.setVisibility(View.VISIBLE);
				} else {
					descView.setVisibility(View.GONE);
				}
				// An avatar with a URL is loaded with the default placeholder. Without one, a
				// bundled default image is set directly, replacing any image left on a reused row
				// view.
				if (StringUtils.hasText(meta.getAvatar())) {
					ImageLoader2.getInstance().displayImageWithPlaceholder(
							meta.getAvatar(), avatarView,
							ImageLoader2.getDefaultAvatarPlaceholder());
				} else {
					avatarView.setImageDrawable(ContextCompat.getDrawable(ZhiyueApplication.getInstance(),
							R.drawable.default_avatar_ios7));
				}
				// The click opens the home page of this row's user, passing the id, avatar and
				// name from the captured final meta.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						PersonalHomeIntents.openUserHome(UserAgreeFragment.this.getActivity(),
								meta.getUserId(), meta.getAvatar(),
								meta.getName(), false,
								new UserProfileParams(meta.getUserId()));
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		}

	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(UserAgreeFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.ProfileUserAgreeFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(UserAgreeFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.ProfileUserAgreeFragment");
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(UserAgreeFragment.class.getName(), this.isVisible());
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, UserAgreeFragment.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(UserAgreeFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.ProfileUserAgreeFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(UserAgreeFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.ProfileUserAgreeFragment");
	}

}
