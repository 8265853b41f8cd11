/*
 * Shows a full-screen search dialog that queries portal regions by keyword and lists the matches
 * in a RegionListAdapter. The constructor inflates the dialog layout once. Each show() builds a
 * new Dialog, task helper and adapter around that same view, and for sub-apps of app type 3 it
 * uses the parent app's model when a parent context exists. Pressing search, Enter or the call key
 * runs search(), which replaces the adapter's regions on success.
 */
package app.region.list;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;

import app.config.AppContext;
import app.task.PortalRegionTasks;

import java.util.ArrayList;

public class RegionSearchDialog {
	public LayoutInflater inflater;
	public ZhiyueApplication app;
	public ZhiyueModel model;
	public PortalRegionTasks tasks;
	public String regionId;
	public Activity activity;
	public View dialogView;
	public RegionListAdapter adapter;
	public LoadMoreListView listView;

	public RegionSearchDialog(LayoutInflater inflater, ZhiyueApplication app,
			Activity activity) {
		this.inflater = inflater;
		dialogView = inflater.inflate(R.layout.dialog_search, null);
		this.app = app;
		this.activity = activity;
	}

	public void show(MainMeta mainMeta, String regionId) {
		this.regionId = regionId;
		Dialog dialog = new Dialog(activity, R.style.region_search_dialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		model = app.getZhiyueModel();
		if ((app.getAppParams().getAppType() == 3) && (app.isSubApp())) {
			AppContext parentAppContext = app.getAppContext().getParent();
			if (parentAppContext == null) {
				model = app.getZhiyueModel();
			} else {
				model = parentAppContext.getModel();
			}
		}
		// Built after the model is chosen, so searches run against whichever model show()
		// selected.
		tasks = new PortalRegionTasks(model, app);
		// Starts empty on each show(); rows appear only after a search succeeds.
		adapter = new RegionListAdapter(new ArrayList<>(),
				inflater, app, activity, mainMeta, false, regionId, dialog);
		listView = (LoadMoreListView) dialogView
				.findViewById(R.id.region_item_list);

		final EditText text = (EditText) dialogView
				.findViewById(R.id.edit_key_word);
		listView.setAdapter(adapter);
		dialogView.findViewById(R.id.text_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialogView.findViewById(R.id.text_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Searches with the region id given to show(), always as tenant.
						search(text, RegionSearchDialog.this.regionId, adapter,
								true);
					}
				});

		text.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter counts only on ACTION_DOWN, so one press triggers one search; returning
				// true consumes the key so the EditText does not also handle it.
				if ((KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN)
						|| KeyEvent.KEYCODE_CALL == keyCode) {
					search(text, RegionSearchDialog.this.regionId, adapter,
							true);
					return true;
				}

				return false;
			}
		});

		Window window = dialog.getWindow();
		Display display = activity.getWindowManager().getDefaultDisplay();

		((RelativeLayout) dialogView.findViewById(R.id.lay_search))
				.setMinimumHeight(display.getHeight());
		((RelativeLayout) dialogView.findViewById(R.id.lay_search))
				.setMinimumWidth(display.getWidth());

		// The same dialogView is reused across show() calls, so it must be detached from the
		// previous dialog's window before setContentView, which throws if the view still has a
		// parent.
		if (dialogView.getParent() != null) {
			((ViewGroup) dialogView.getParent()).removeView(dialogView);
		}
		dialog.setContentView(dialogView);

		dialog.setCanceledOnTouchOutside(true);
		// Sizes the window to the display's full width and height, matching the minimum size given
		// to the search layout above.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.height = display.getHeight();
		wl.width = display.getWidth();
		window.setAttributes(wl);
		dialog.show();

	}

	public final void search(EditText text, String regionId,
			final RegionListAdapter adapter, final boolean tenant) {
		tasks.searchRegions(text.getText().toString(), app.getUid(), app.getAppId(),
				regionId, new PortalRegionTasks.SearchListener() {

					@Override
					public void onBegin() {

					}

					@Override
					public void onResult(Exception ex, PortalRegions result,
							int direction, boolean hasMore) {
						// Errors and null results are dropped without notice, leaving the previous
						// matches on screen.
						if (ex != null || result == null) {
							return;
						}
						adapter.setRegions(result.getItems(), tenant);
						adapter.notifyDataSetChanged();
					}
				});

	}

}
