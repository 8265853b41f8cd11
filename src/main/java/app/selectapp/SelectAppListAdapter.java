/*
 * Adapts a list of selectable apps for a ListView, shown by city name with optional first-letter
 * headers, and can pin a located-city entry above them. Tapping a row calls portalSelectApp. It
 * asks the server to set the portal app and, on result code 0, stores the new app id, launches
 * that app and tears down the current sub-app context. The located entry uses its own layout and
 * view type, so item positions shift by one whenever lbsItem is set.
 */
package app.selectapp;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppItemMeta;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.guanquan.R;

import app.config.AppContext;
import app.task.UserActionLogger;
import app.userhome.AppLauncher;
import app.util.StringUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectAppListAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	public ZhiyueApplication app;
	public List<SelectAppItemMeta> items;
	public String currentAppId;
	//定位到的城市
	public SelectAppItemMeta lbsItem;

	public Activity activity;
	public MainMeta mainMeta;
	//来源区分
	public int sourceType;
	/**
	 * A null items list is replaced by an empty one. Only sourceType 1 makes row clicks also log a
	 * select action.
	 */
	public SelectAppListAdapter(List<SelectAppItemMeta> items,
								LayoutInflater inflater, ZhiyueApplication app,
								Activity activity, MainMeta mainMeta, String currentAppId,int sourceType) {
		this.items = items;
		if (items == null) {
			this.items = new ArrayList<SelectAppItemMeta>();
		}
		this.inflater = inflater;
		this.app = app;
		this.activity = activity;
		this.mainMeta = mainMeta;
		this.currentAppId = currentAppId;
		this.sourceType = sourceType;
	}

	public final View createItemView() {
		View view = inflater.inflate(R.layout.select_app_list_item, null);
		ItemHolder holder = new ItemHolder(view);
		view.setTag(holder);
		return view;
	}
	/**
	 * Clears and refills the held list in place, so a list passed to the constructor changes too,
	 * and sets lbsItem in the same step before redrawing.
	 */
	public void setList(List<SelectAppItemMeta> list,SelectAppItemMeta lbsItem){
		try {
			if (items != null) {
				items.clear();
				items.addAll(list);
				this.lbsItem = lbsItem;
			} else {
				items = new ArrayList<SelectAppItemMeta>();
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("SelectAppListAdapter","setList error ",e);
		}
	}
	@Override
	public int getCount() {
		// Adds one row for the located entry; for example, 5 apps plus a located city give 6 rows.
		int listSize = items != null ? items.size() : 0;
		int result = lbsItem != null ? (listSize + 1) : listSize;
		return result;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is the located entry at position 0 and every other row is type 0, which matches
		// getViewTypeCount of 2.
		if( (position == 0) && (lbsItem !=null)){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type =  getItemViewType(position);
		SelectAppItemMeta item = null;
		if( position == 0 && lbsItem != null ){
			 item = lbsItem;
		}else{
			// With a located entry, position 3 maps to items index 2.
			int p  = lbsItem !=null ? (position-1) : position;
			item = items.get(p);
		}
		if (item == null) {
			return null;
		}
		switch(type) {
			case 0: {
				// A recycled view is reused only if it carries an ItemHolder; otherwise a fresh
				// item layout is made.
				if (convertView == null || !(convertView.getTag() instanceof ItemHolder)) {
					convertView = createItemView();
				}
				ItemHolder holder = (ItemHolder) convertView.getTag();
				holder.bind(item);
				break;
			}
			case 1:{
				// The located row is inflated anew on each call, so it never keeps a click
				// listener from an earlier bind. It gets a listener only when its app is not the
				// current app.
				convertView = inflater.inflate(R.layout.select_app_list_item_lbs, null);
				TextView hotNameText = ((TextView)convertView.findViewById(R.id.tv_salil_app_name));
				hotNameText.setText(item.getName());
				if( ! StringUtils.nullSafeEquals(currentAppId,item.getAppId())) {
					final SelectAppItemMeta it = item;
					convertView.findViewById(R.id.ll_salil_hot).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							portalSelectApp(it.getAppId());
						}
					});
				}
				break;
			}
		}
		return convertView;
	}
	public class  ItemHolder{
		public View itemView;

		public TextView nameView;

		public View  hotView;

		public TextView letterView;

		public ItemHolder(View convertView) {
			itemView = convertView;
			nameView = (TextView) convertView.findViewById(R.id.tv_sali_app_name);

			hotView = convertView.findViewById(R.id.ll_sali_hot);

			letterView = (TextView)convertView.findViewById(R.id.tv_first_letter);
		}

		public void bind(final SelectAppItemMeta item) {
			nameView.setText(item.getCityName());
			String letter = item.getFirstLetter();
			if(TextUtils.isEmpty(letter)){
				letterView.setVisibility(View.GONE);
			}else{
				letterView.setText(letter);
				letterView.setVisibility(View.VISIBLE);
			}
			// The current app is shown in bold blue and the others in the district color; both
			// branches reset the style because holders are recycled.
			if(StringUtils.nullSafeEquals(currentAppId, item.getAppId())){
				nameView.setTextColor(Color.parseColor("#FF1F6EFF"));
				nameView.getPaint().setFakeBoldText(true);
			}else{
				nameView.setTextColor(activity.getResources().getColor(R.color.iOS7_a__district));
				nameView.getPaint().setFakeBoldText(false);
			}
			hotView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					portalSelectApp(item.getAppId());
					if(sourceType == 1){
						new UserActionLogger().commitView(UserActionLogger.ElementType2.SELECT, UserActionLogger.PositionType.REGION,
								currentAppId, UserActionLogger.ViewType.SELECT, UserActionLogger.ClickType.SHQ,item.getAppId(),"");
					}
				}
			});
		}

	}

	public final void portalSelectApp(final String appId) {
		// Blank ids are ignored, and no request is made.
		if (StringUtils.isBlank(appId)) {
			return;
		}

		ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		zhiyueModel.portalSetApp(activity, appId,
				new BaseCallback<VoActionResult>() {

					@Override
					public void onResponse(HttpInfo response)
							throws IOException {
						super.onResponse(response);
						if (null != response && null != response.d()) {
							VoActionResult result = (VoActionResult) response.d();
							if (null != result) {
								// Any code other than 0 leaves settings and the screen unchanged.
								if (StringUtils.nullSafeEquals(result.getCode(), "0")) {
									app.getUserPrefs().setSelectAppId(appId);
									app.getAppSettings().setPortalAppId(appId);

									String message = result.getMessage();
									if (StringUtils.isBlank(message)) {
										// A non-blank server message is passed along to the
										// launched app; otherwise the app is launched without one.
										AppLauncher.launch(activity, appId);
									}else {
										AppLauncher.launchWithMessage(activity, appId, message);
									}

									activity.setResult(Activity.RESULT_OK);
									// For a sub-app, its context is destroyed and its logger
									// released after the new app is launched.
									if (app.isSubApp()) {
										AppContext context = app.getAppContext();
										context.onDestroyApp();
										context.releaseLogger();
									}
									// Clears the stored current region so the new app starts
									// without the previous app's region.
									app.getAppSettings().setCurrentRegion("");
								}
							}
						}
					}

					@Override
					public Class<VoActionResult> parserResultBean() {
						return VoActionResult.class;
					}

				});
	}

}
