/*
 * Lists portal regions with their distances and applies the region the user confirms. The selected
 * id is supplied by the caller. The row scheme is the same as in the guide list: a placeholder row
 * when the list is empty, an optional search row at position 0, and region rows shifted by one
 * after it. Tapping an unselected region row with a non-blank app id opens a confirmation dialog.
 * Its button calls PortalRegionTasks.setPortalRegion with a callback built in bind. That callback
 * either switches to the region's app or returns the region as JSON to the caller. Either way, it
 * then dismisses the loading dialog or finishes the activity.
 */
package app.region.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.config.AppContext;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.AppLogger;
import app.json.JsonWriter;
import app.grab.ui.GuideDialog;
import app.userhome.AppLauncher;
import app.task.AppClipsTask;
import app.task.PortalRegionTasks;
import app.ui.widget.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class RegionListAdapter extends BaseAdapter {

	private List<PortalRegion> regions;
	ZhiyueApplication app;
	private LayoutInflater inflater;
	Activity activity;
	/**
	 * May be null; comparisons go through nullSafeEquals, so a null id simply matches no region
	 * whose id is non-null.
	 */
	private String selectedId;
	MainMeta mainMeta;
	boolean showEmptyHint;
	/**
	 * Set only by the second constructor and dismissed in the callback when the host is a
	 * FixNavActivity.
	 */
	private Dialog loadingDialog;
	private final boolean showSearchGuide;

	public RegionListAdapter(List<PortalRegion> regions,
			LayoutInflater inflater, ZhiyueApplication app, Activity activity,
			MainMeta mainMeta,boolean showSearchGuide,String selectedId) {
		this.regions = regions;
		if (regions == null)
			this.regions = new ArrayList<PortalRegion>();
		this.inflater = inflater;
		this.app = app;
		this.activity = activity;
		this.mainMeta = mainMeta;
		this.showSearchGuide = showSearchGuide;
		this.selectedId=selectedId;
		this.showEmptyHint = false;
	}

	public RegionListAdapter(List<PortalRegion> regions,
			LayoutInflater inflater, ZhiyueApplication app, Activity activity,
			MainMeta mainMeta,boolean showSearchGuide,String selectedId,Dialog loadingDialog) {
		this(regions, inflater, app, activity, mainMeta, showSearchGuide, selectedId);
		this.loadingDialog = loadingDialog;
	}

	@Override
	public int getCount() {
		// Examples: an empty list gives 1 placeholder row; 5 regions give 6 rows with the search
		// row and 5 without it.
		if(regions.size()==0)
			return 1;
		else if(showSearchGuide)
			return 1+regions.size();
		else
			return regions.size();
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
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// The empty check wins over the search row, so an empty list never shows the search row.
		if ((position == 0) && (regions == null || regions.size() == 0))
			return 1;
		else if (position == 0 && showSearchGuide) 
			return 2;
		else
			return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem = null;
		int itemType = getItemViewType(position);
		switch (itemType) {
			case 0:
				// When the search row takes position 0, position 2 maps to regions.get(1).
				PortalRegion region = regions.get(showSearchGuide ? (position-1): position);
				// Reuses the view only when it carries the holder set by newItemView; other row
				// kinds are inflated fresh each time.
				if (convertView!=null
						&&convertView.getTag() instanceof RegionItemViewHolder) {
						listItem = convertView;
				} else {
						listItem = newItemView();
				}
				RegionItemViewHolder regionViewHolder = (RegionItemViewHolder) listItem.getTag();
				regionViewHolder.bind(region);
				break;
			case 1:
				listItem = inflater.inflate(R.layout.region_empty_item, null);
				if(showEmptyHint)
					listItem.findViewById(R.id.no_region_text).setVisibility(View.VISIBLE);
				else
					listItem.findViewById(R.id.no_region_text).setVisibility(View.INVISIBLE);
				break;
			case 2:
				listItem = inflater.inflate(R.layout.region_search_item,null);
				if(listItem!=null){
					listItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							// The search dialog receives mainMeta and the current selectedId.
							new RegionSearchDialog(inflater, app, activity).show(mainMeta, selectedId);
							NBSActionInstrumentation.onClickEventExit();
						}
					});
				}
				break;
		}
		return listItem;
	}

	/**
	 * Swaps in a new list, with null treated as empty, sets the hint flag and asks the list to
	 * redraw.
	 */
	public void setRegions(List<PortalRegion> regions, boolean showEmptyHint) {
		this.regions = regions;
		if (regions == null)
			this.regions = new ArrayList<PortalRegion>();
		this.showEmptyHint = showEmptyHint;
		notifyDataSetChanged();
	}

	private View newItemView() {
		View listItem = inflater.inflate(R.layout.region_list_item, null);
		listItem.setTag(new RegionItemViewHolder(listItem));
		return listItem;
	}

	public class RegionItemViewHolder {
		View itemView;
		TextView nameText;
		View moveArea;
		ImageView checkIcon;
		TextView distanceText;

		public RegionItemViewHolder(View itemView) {
			this.itemView = itemView;
			nameText = (TextView) itemView.findViewById(R.id.text_name);
			moveArea = itemView.findViewById(R.id.move_area);
			checkIcon = (ImageView) itemView
					.findViewById(R.id.image_checked);
			distanceText = (TextView) itemView.findViewById(R.id.text_distance);
		}

		public void bind(final PortalRegion region) {

			nameText.setText(region.getName());
			
			// The distance shows only when it is positive, for example 350 shows "350米"; zero or
			// less hides the label with GONE.
			if (region.getDistance() > 0){
				distanceText.setText(region.getDistance() + "米");
				distanceText.setVisibility(View.VISIBLE);
			} else {
				distanceText.setVisibility(View.GONE);
			}
			
			// Built once per bind and shared by all three confirmation paths below, so every path
			// ends in the same handling.
			final PortalRegionTasks.RegionCallback callback = new PortalRegionTasks.RegionCallback() {
				
				@Override
				public void onRegionLoaded(PortalRegion portalRegion) {
					try {

						// A null region means the change failed: only a toast is shown, and the
						// activity stays open.
						if (portalRegion == null) {
							ToastUtils2.showResource(activity, R.string.set_region_failed);
						} else {

							// The app is switched only for app type 3 when the region's app id
							// differs from the current one; every other case takes the result path
							// below.
							boolean needRestart = app.getAppParams().getType() == 3;
							
							if(needRestart && !StringUtils.nullSafeEquals(app.getCurrentAppId(), portalRegion.getAppId())){
								app.getAppSettings().setAppId(portalRegion.getAppId());
								
								AppContext ctx = app.getAppContext();
								// isMultiApp is read before switchApp, and the context is captured
								// before it too. That context is then cleared and reloaded
								// afterwards if the app was multi-app.
								boolean updated = app.isMultiApp();
								AppLauncher.switchApp(activity, portalRegion.getAppId());
								
								// Result code 10 tells the caller that the app was switched rather
								// than a region returned.
								activity.setResult(10);

								if (updated) {
									ctx.clearData();
									ctx.reload();
								}
								
							} else {

								Intent intent = new Intent();
								
								String json = "";
								try {
									// If serialization fails, the PORTAL_REGION extra is an empty
									// string.
									json = JsonWriter.toJson(portalRegion);
								} catch (JsonFormaterException e) {
									e.printStackTrace();
								}

							intent.putExtra("PORTAL_REGION", json);
							activity.setResult(Activity.RESULT_OK, intent);
							app.setRegionChanged(true);
							
							try {
								// Refreshes the clip list remote first after the region change;
								// its callback does nothing with the result.
								AppClipsTask clipTask=new AppClipsTask(app.getZhiyueModel(),  ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, app.isNeedRefresh(), app.isAllowLocal(),true);
								clipTask.setCallback(new AppClipsTask.Callback() {
									
									@Override
									public void handle(Exception ex, ClipMetaList clipMetaList) {
										
									}
								});
								clipTask.execute();
								}catch (Exception e) {}
							
							}
							
							// A FixNavActivity stays open: the loading dialog is dismissed, and
							// the region id is passed to the guide dialog only if that dialog is
							// added. Any other host is finished.
							if (activity instanceof FixNavActivity) {
								if (loadingDialog != null)
									loadingDialog.dismiss();
								
								GuideDialog dialog = ((FixNavActivity) activity)
										.getGuideDialog();
								if (dialog != null) {
									if (dialog.isAdded()) {
										dialog.setBirthday(portalRegion.getId());
									}
								}
							} else {
								activity.finish();
							}
						}
					} catch (Exception e) {
						AppLogger.logWarning("PortalRegionListAdapter", "actionCallBack  handle error ",e);
					}
				}
			};
			
			
			// The selected row has no click listener and shows the check icon in the iOS7_c0
			// color.
			if (StringUtils.nullSafeEquals(selectedId, region.getId())) {
				moveArea.setOnClickListener(null);

				nameText.setTextColor(activity.getResources().getColor(R.color.iOS7_c0));
				checkIcon.setVisibility(View.VISIBLE);
			} else {
				nameText.setTextColor(activity.getResources().getColor(R.color.font_black));
				checkIcon.setVisibility(View.GONE);
				
				moveArea.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						if (StringUtils.isBlank(region.getAppId())) {
							NBSActionInstrumentation.onClickEventExit();
							return;
						}
							// All three dialog paths end in setPortalRegion with the same
							// callback. Type 5 uses the app's own model.
							if (app.getAppParams().getType() == 5) {
							final PortalRegionTasks portalRegionTasks = new PortalRegionTasks(
									app.getZhiyueModel(), app);
							DialogHelper
									.showOneButtonDialog(
											activity,
											inflater,
											activity.getString(R.string.region_confirm_title),
											String.format(activity.getString(R.string.region_confirm), region.getName()),
											activity.getString(R.string.region_confirm_btn),
											true,
											new DialogHelper.ClickListener() {

												@Override
												public void onClick(View view) {
													NBSActionInstrumentation.onClickEventEnter(view, this);
													portalRegionTasks.setPortalRegion(region.getId(), callback);
													NBSActionInstrumentation.onClickEventExit();
												}
											});
							} else if (app.isMultiApp() &&
								(!(app.getAppParams().getType() == 4 &&
									app.getAppParams().isRegionFixed()))) {
							
							// 如果本地已经保存了该地址，不提示初始化。
							if(StringUtils.nullSafeEquals(app.getCurrentAppId(), region.getAppId())) {
								// Uses the parent context's model when there is a parent,
								// otherwise the app's model.
								AppContext parentApp = app.getAppContext().getParent();
								
								ZhiyueModel model = parentApp==null?app.getZhiyueModel():parentApp.getModel();
								final PortalRegionTasks portalRegionTasks = new PortalRegionTasks(
										model, app);
								DialogHelper
										.showOneButtonDialog(
												activity,
												inflater,
												activity.getString(R.string.region_confirm_title),
												String.format(activity.getString(R.string.region_confirm), region.getName()),
												activity.getString(R.string.region_confirm_btn),
												true,
												new DialogHelper.ClickListener() {

													@Override
													public void onClick(View view) {
														NBSActionInstrumentation.onClickEventEnter(view, this);
														portalRegionTasks.setPortalRegion(region.getId(), callback);
														NBSActionInstrumentation.onClickEventExit();
													}
												});
							}
							// 否则所有资源需要重新初始化
							else {
								AppContext parentApp = app.getAppContext().getParent();
								
								ZhiyueModel model = parentApp==null?app.getZhiyueModel():parentApp.getModel();
								final PortalRegionTasks portalRegionTasks = new PortalRegionTasks(
										model, app);
								DialogHelper
										.showOneButtonDialog(
												activity,
												inflater,
												activity.getString(R.string.region_confirm_title),
												activity.getString(R.string.region_app_change_confirm),
												activity.getString(R.string.region_confirm_btn),
												true,
												new DialogHelper.ClickListener() {

													@Override
													public void onClick(View view) {
														NBSActionInstrumentation.onClickEventEnter(view, this);
														portalRegionTasks.setPortalRegion(region.getId(), callback);
														NBSActionInstrumentation.onClickEventExit();
													}
												});
							}
						}else {
							// Other app types use the app's own model and the message that names
							// the region.
							final PortalRegionTasks portalRegionTasks = new PortalRegionTasks(
									app.getZhiyueModel(), app);
							DialogHelper
									.showOneButtonDialog(
											activity,
											inflater,
											activity.getString(R.string.region_confirm_title),
											String.format(activity.getString(R.string.region_confirm), region.getName()),
											activity.getString(R.string.region_confirm_btn),
											true,
											new DialogHelper.ClickListener() {
												
												@Override
												public void onClick(View view) {
													NBSActionInstrumentation.onClickEventEnter(view, this);
													portalRegionTasks.setPortalRegion(region.getId(), callback);
													NBSActionInstrumentation.onClickEventExit();
												}
											});
						}
						// Only the dialog is shown here; the region changes when its button is
						// pressed.
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		}
		
	}
}
