/*
 * Shows a list of category entries fetched through SpAsyncLoader and lets the user open a feed
 * from the header's right button. setup2 assigns the model, adds a list footer, starts the first
 * load and reads any saved scroll position. onResume then asks for a refresh through the same
 * callback. That callback rebuilds the list adapter from the result's child categories and scrolls
 * back to the saved position. onCreate writes the adapter's current position into the given bundle
 * under OLD_POSITION_KEY, and setup2 reads it back from there.
 */
package app.velvalin.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpCatList;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.sp.SpCatsActivity;
import com.dormevio.zhiyue.android.view.activity.sp.SpCatsAdapter;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.article.creator.SlidingMenuHelper;
import app.article.creator.SubscribePopupController;
import app.task.SpAsyncLoader;
import app.userhome.MainPageLauncher;

/**
 * Screen controller built on SubscribePopupController; the activity passed in is the host that
 * owns the list and header views.
 */
public class SpLikedCatsFragment extends SubscribePopupController {

	public ZhiyueModel model;
	/**
	 * Shared by loadCats and refreshCats, so every successful result replaces the adapter on the
	 * list.
	 */
	public SpAsyncLoader.CatListCallback catsCallback = new SpAsyncLoader.CatListCallback() {

		@Override
		public void onBegin() {

		}

		@Override
		public void onCatsResult(Exception e, SpCatList cats) {
			// A failed load or a null list only shows a toast and leaves the current adapter in
			// place.
			if (e == null && cats != null) {
				ListView listView = (ListView) rootActivity(SpLikedCatsFragment.this).findViewById(R.id.sp_cat_list);
				listView.setAdapter(new SpCatsAdapter(cats.getSons(), false, SpLikedCatsFragment.inflaterActivity(SpLikedCatsFragment.this).getLayoutInflater(),
						contextActivity(SpLikedCatsFragment.this)));

				// Zero is treated as "no saved position", so only a positive saved index scrolls
				// the list.
				if (getOldPosition(SpLikedCatsFragment.this) > 0) {
					listView.setSelection(getOldPosition(SpLikedCatsFragment.this));
				}

				// Each successful result is followed by another refreshCatList request, made with
				// a false flag and no callback.
				SpAsyncLoader loader = new SpAsyncLoader(model);
				loader.refreshCatList(false, null);

			} else {
				showErrorToast(SpLikedCatsFragment.this,R.string.error_query_data_failed);
			}

		}
	};
	/**
	 * Bundle key shared by the write in onCreate and the read in setup2.
	 */
	public static String OLD_POSITION_KEY = "SP_OLD_POSITION";
	/**
	 * Set only at the very end of setup2; hasData reports it.
	 */
	public boolean ready = false;

	public SpLikedCatsFragment(Activity activity) {
		super(activity, null);
	}




	/**
	 * Order matters: the model must be set before loadCats, and the footer must be added before
	 * any adapter is set.
	 */
	@Override
	public boolean setup2(Bundle savedInstanceState, Object args) {
		super.setup2(savedInstanceState,args);

		if(isVisible2()){
			new SlidingMenuHelper(getActivity()).createMenu(0);
		}

		if(args instanceof SpCatsActivity.CatsArgument){
			SpCatsActivity.CatsArgument spCatsFragmentArgument = (SpCatsActivity.CatsArgument)args;
			((TextView)findView(R.id.header_title)).setText(spCatsFragmentArgument.title);
		}

		model = ((ZhiyueApplication) getApp()).getZhiyueModel();

		ListView listView = (ListView) activity.findViewById(R.id.sp_cat_list);
		// On Android, adding a footer before setAdapter makes the list wrap later adapters in a
		// HeaderViewListAdapter; onCreate relies on that wrapper when it casts.
		listView.addFooterView(activity.getLayoutInflater().inflate(R.layout.list_footer_item_for_refresh, null));

		loadCats();

		this.findView(R.id.btn_header_right_0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openLikedFeed(SpLikedCatsFragment.this);
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// The restored value only takes effect when the callback runs after this assignment,
		// because the callback reads oldPosition when it runs.
		if(savedInstanceState !=null ){
			oldPosition = savedInstanceState.getInt(OLD_POSITION_KEY);
		}

		// The back button is shown only when isEnabled(); pressing it finishes the host activity.
		if(isEnabled()){
			findView(R.id.btn_back).setVisibility(View.VISIBLE);
			findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					hostActivity(SpLikedCatsFragment.this).finish();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}else{
			findView(R.id.btn_back).setVisibility(View.GONE);
		}

		ready = true;
		return true;
	}

	@Override
	public void initContent() {}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume requests a fresh list through the shared callback, so the adapter is
		// rebuilt again.
		refreshCats();
	}

	@Override
	public void trackPageView(Object args, boolean setup) {

	}

	@Override
	public void onRefresh3() {

	}

	/**
	 * Opens the main page in MYLIKE_FEED mode with the SP subtype ordinal and no clip id; back is
	 * shown, menu and post are hidden.
	 */
	public final void launchLikedFeed() {
		MainMeta meta = new MainMeta();
		meta.setTitle(activity.getString(R.string.spcat_liked_title));
		meta.setDataType(IReLoadableMainActivity.DataType.MYLIKE_FEED);
		meta.setAppId(((ZhiyueApplication) activity.getApplication()).getAppId());
		meta.setClipId(null);
		meta.setSubType(ClipMeta.SubType.SP.ordinal());
		meta.setShowMenu(false);
		meta.setShowBack(true);
		meta.setShowPost(false);
		MainPageLauncher.start(activity, meta);
	}

	public int oldPosition;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	/**
	 * Reads the position from the wrapped SpCatsAdapter. Any cast or lookup failure is swallowed,
	 * so nothing is stored in that case.
	 */
	@Override
	public void onCreate(Bundle outState) {
		if (!activity.isFinishing() && activity != null) {
			ListView listView = (ListView) activity.findViewById(R.id.sp_cat_list);
			if (listView != null && listView.getAdapter() != null) {
				try {
					HeaderViewListAdapter adapter = (HeaderViewListAdapter) (listView.getAdapter());
					SpCatsAdapter catAdapter = (SpCatsAdapter) adapter.getWrappedAdapter();
					if (catAdapter != null) {
						int position = catAdapter.getCurrentPosition();
						outState.putInt(OLD_POSITION_KEY, position);
					}
				} catch (Exception e) {
				}
			}
		}
	}



	/**
	 * Static forwarders let the anonymous callback and listeners reach instance members through an
	 * explicit fragment argument.
	 */
	public static void openLikedFeed(SpLikedCatsFragment spLikedCatsFragment) {
		spLikedCatsFragment.launchLikedFeed();
	}

	public static Activity hostActivity(SpLikedCatsFragment spLikedCatsFragment) {
		return spLikedCatsFragment.getActivity();
	}

	public static void showErrorToast(SpLikedCatsFragment spLikedCatsFragment, int p) {
		spLikedCatsFragment.showToast(p);
	}

	public static Activity rootActivity(SpLikedCatsFragment spLikedCatsFragment) {
		return spLikedCatsFragment.activity;
	}

	public static Activity inflaterActivity(SpLikedCatsFragment spLikedCatsFragment) {
		return spLikedCatsFragment.activity;
	}

	public static Activity contextActivity(SpLikedCatsFragment spLikedCatsFragment) {
		return spLikedCatsFragment.getActivity();
	}

	public static int getOldPosition(SpLikedCatsFragment spLikedCatsFragment) {
		return spLikedCatsFragment.oldPosition;
	}

	/**
	 * First load: reads the category list through a new loader and reports to catsCallback.
	 */
	public final void loadCats() {
		SpAsyncLoader loader = new SpAsyncLoader(model);
		loader.loadCatList(catsCallback);
	}

	/**
	 * Same as loadCats but through refreshCatList with a true flag; it also reports to
	 * catsCallback.
	 */
	public final void refreshCats() {
		SpAsyncLoader loader = new SpAsyncLoader(model);
		loader.refreshCatList(true, catsCallback);
	}

	@Override
	public boolean hasData() {
		return ready;
	}

	/**
	 * Passes the given view to the superclass, whereas the one-argument constructor passes null.
	 */
	public SpLikedCatsFragment(Activity activity, View view, int mode) {
		super(activity, view);
	}


}
