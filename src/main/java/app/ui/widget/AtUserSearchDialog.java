/*
 * A full-screen dialog searches users by text and lets the user pick one. The keyboard's search
 * action restarts the search at offset 0. Pulling up at the end of the list loads the next page
 * through the refresh layout's delegate. Every response feeds the shared users list, which the
 * adapter shows and also reads to decide where section headers appear. The offset returned by the
 * server drives the next page, and -1 stops paging. Picking a row dismisses the dialog and passes
 * the item to the listener set with setListener.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.AtUserBean;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.api.request.ApiUrls;
import app.filter.ImageLoader2;
import app.ui.gifrefresh.GifRefreshHeader;
import app.util.DensityUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;
import app.recycler.ItemHolder;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialog is its own refresh delegate. Pull-down refresh is disabled in initViews, so only
 * load-more gestures reach searchUsers through this interface.
 */
public class AtUserSearchDialog extends Dialog implements BGARefreshLayout.BGARefreshLayoutDelegate {
	private Context context;
	private View contentView;
	private EditText searchInput;
	private ImageView clearButton;
	private TextView cancelButton;
	private BGARefreshLayout refreshLayout;
	private RelativeLayout emptyView;
	private RecyclerView recyclerView;
	private AtUserAdapter adapter;

	/**
	 * Results built up across pages and cleared only when a search restarts. The adapter is given
	 * this same list, and fillData reads it directly to compare a row's sort key with the row
	 * before it.
	 */
	private List<NewFriendsMeta.ItemsBean> users = new ArrayList<>();
	private ZhiyueApplication app;
	private ZhiyueModel model;
	/**
	 * Offset sent with the next request. It is reset to 0 on a restart and then taken from each
	 * successful response; -1 means there are no further pages.
	 */
	private int nextOffset;
	/** Query text taken when the search last restarted; later pages use it too. */
	private String query = "";
	private FriendSelectListener listener;

	/**
	 * Everything is built at once. The context is later cast to Activity in show and when hiding
	 * the keyboard, so it must be an Activity.
	 */
	public AtUserSearchDialog(Context context) {
		super(context, R.style.common_dialog);
		this.context = context;

		initViews();
	}

	/**
	 * bindViews must run first, because the listeners, the refresh setup and the adapter all use
	 * the views it looks up. The recycler gets the adapter's header-and-footer wrapper rather than
	 * the adapter itself.
	 */
	public void initViews() {
		contentView = View.inflate(getContext(), R.layout.dialog_at_user_search, null);
		app = ZhiyueApplication.getInstance();
		model = app.getZhiyueModel();
		bindViews();
		setupListeners();
		// With pull-down disabled, the keyboard's search action is the only way to restart a
		// search.
		refreshLayout.setPullDownRefreshEnable(false);
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new GifRefreshHeader(context, true));

		adapter = new AtUserAdapter(recyclerView, R.layout.item_atuser_layout);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());

		setContentView(contentView);
		setCanceledOnTouchOutside(false);
	}

	public final void setupListeners() {
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Clearing the box with the clear button sets the text to empty, which fires this
				// watcher again and hides the button.
				clearButton.setVisibility(s.length() != 0 ? View.VISIBLE : View.GONE);
			}
		});

		// 搜索键被点击
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A search starts only on the search action with non-empty text; with empty text
				// the previous results stay as they are. Returning false leaves the action to the
				// editor's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if(searchInput.getText().length()!=0){
						ViewUtils.hideKeyboard((Activity) context);
						searchUsers(true);
					}
				}
				return false;
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				searchInput.setText("");
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * Focus is requested here, but showing the keyboard is deferred by 500 ms because this runs
	 * from the constructor, before the dialog has been shown.
	 */
	public final void bindViews() {
		searchInput = contentView.findViewById(R.id.et_aus_search_in);
		searchInput.selectAll();
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();
		clearButton = contentView.findViewById(R.id.iv_aus_delete);
		refreshLayout = contentView.findViewById(R.id.bgarl_aus);
		recyclerView = contentView.findViewById(R.id.rv_aus);
		emptyView = contentView.findViewById(R.id.rl_empty);
		cancelButton = contentView.findViewById(R.id.tv_cancel);

		// 自动弹出键盘
		searchInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) searchInput.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchInput, 0);
			}
		}, 500);
	}

	@Override
	public void show() {
		super.show();
		// The size is set after super.show so it applies to the shown window. For example, a
		// screen 2000 px high with a 60 px status bar gives a window 1940 px high.
		getWindow().setLayout(DensityUtils.screenWidth, DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight((Activity) context));
	}

	/**
	 * When isRefresh is true, the search restarts from offset 0 with the current box text.
	 * Otherwise it requests the next page, unless nextOffset is -1; in that case it only shows a
	 * toast and sends nothing.
	 */
	public void searchUsers(boolean isRefresh) {
		if (isRefresh) {
			nextOffset = 0;
			query = searchInput.getText().toString();
		} else {
			if (nextOffset == -1) {
				ToastUtils2.showCenteredText(context, "没有了！");
				return;
			}
		}

		// Each request uses the query taken at the last restart, so editing the box between pages
		// does not change which query later pages belong to.
		model.searchAtUsers(this, query, String.valueOf(nextOffset),
				new ResponseCallback() {
					@Override
					public void onResponse(HttpResponse response) throws IOException {
						super.onResponse(response);

						// The load-more indicator is ended on every response, including failures
						// and empty pages, so a later gesture can load again.
						if (refreshLayout.isLoadingMore()) {
							refreshLayout.endLoadingMore();
						}

						if (response.isSuccess()) {
							AtUserBean atuser = (AtUserBean) response.getData();
							if (atuser != null) {
								// The offset is stored before the data is checked, so an empty
								// page can still record -1 and stop paging.
								nextOffset = atuser.getNext();
								List<NewFriendsMeta> datas = atuser.getData();
								// A null or empty page of more results changes nothing on screen;
								// a restarted search always replaces the previous results.
								if (isRefresh || (datas != null && datas.size() > 0)) {
									if (isRefresh) {
										users.clear();
									}
									// Groups are flattened into one list. Each group's sort key is
									// copied onto its items so the adapter can draw section
									// headers. Null groups and groups without items are skipped.
									for (int i = 0; datas != null && i < datas.size(); i++) {
										NewFriendsMeta data = datas.get(i);
										if (data != null) {
											List<NewFriendsMeta.ItemsBean> items = data.getItems();
											if (items != null && items.size() > 0) {
												for (int j = 0; j < items.size(); j++) {
													NewFriendsMeta.ItemsBean itemsBean = items.get(j);
													itemsBean.setSortKey(data.getSortkey());
													users.add(itemsBean);
												}
											}
										}
									}

									// When a restart returns nothing, the list is hidden and the
									// empty view is shown instead.
									if (users.size() == 0) {
										refreshLayout.setVisibility(View.GONE);
										emptyView.setVisibility(View.VISIBLE);
									} else {
										refreshLayout.setVisibility(View.VISIBLE);
										emptyView.setVisibility(View.GONE);
									}

									adapter.setData(users);
								}
							}
						}
					}

					@Override
					public Class parserResultBean() {
						return AtUserBean.class;
					}
				});
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		searchUsers(false);
		return false;
	}

	/**
	 * Binds one row per flattened item, showing its icon, its name and, where a new section
	 * begins, its sort key.
	 */
	public class AtUserAdapter extends HotKeyBaseAdapter<NewFriendsMeta.ItemsBean> {

		public AtUserAdapter(RecyclerView recyclerView, int itemLayoutId) {
			super(recyclerView, itemLayoutId);
		}

		@Override
		public BaseViewHolder2 newViewHolder(ViewGroup parent, int viewType) {
			return null;
		}

		@Override
		public void fillData(ItemHolder holder, int position, NewFriendsMeta.ItemsBean item) {
			String icon = item.getIcon();
			ImageView imageView = holder.getImageView(R.id.riv_icon);
			ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(icon), imageView);

			String head = item.getHead();
			TextView textView = holder.getTextView(R.id.riv_tv_name);
			textView.setText(TextUtils.isEmpty(head) ? "" : head);

			TextView sortKey_tv = holder.getTextView(R.id.tv_sortkey);
			String sortKey = item.getSortKey();
			sortKey_tv.setText(sortKey);
			// The first row always shows its key, even an empty one. Later rows show it only when
			// the key is non-empty and differs from the previous row's. Example: keys A, A, B give
			// shown, hidden, shown.
			if (position == 0) {
				sortKey_tv.setVisibility(View.VISIBLE);
			} else {
				String sortKey_before = users.get(position - 1).getSortKey();
				if (!TextUtils.isEmpty(sortKey) && !sortKey.equals(sortKey_before)) {
					sortKey_tv.setVisibility(View.VISIBLE);
				} else {
					sortKey_tv.setVisibility(View.GONE);
				}
			}

			// The listener is set again on each bind so it captures this row's item. The dialog is
			// dismissed first, and then the listener, if set, receives the item.
			holder.getView(R.id.ial_root).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					dismiss();

					if (listener != null)
						listener.onFriendSelected(item);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
	}

	/**
	 * A null listener is allowed; picking a row then only closes the dialog.
	 */
	public void setListener(FriendSelectListener listener) {
		this.listener = listener;
	}
}
