/*
 * Ensures the application model holds the current user and the app's clip list before screens rely
 * on them. loadEssentialData checks both and, if either is missing, fills the gaps on a
 * BaseAsyncTask with no UI. loadWithCallback shows a full-screen loading dialog and calls the
 * loaders directly on the calling thread. It may start a remote VendorQueryTask when still no user
 * exists. It then reports through LoadingCallback and dismisses the dialog, which
 * createLoadingDialog builds.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;

import app.image.cache.BaseAsyncTask;
import app.task.LocalClipLoader;
import app.task.VendorQueryTask;
import app.util.ActivityUtil;
import app.util.AppLogger;

/**
 * Loading Dialog Helper
 */
public class LoadingDialogHelper {

	/**
	 * @param activity activity
	 */
	public static void loadEssentialData(Activity activity) {
		ZhiyueApplication application = (ZhiyueApplication) activity.getApplication();
		final ZhiyueModel model = application.getZhiyueModel();
		// Without a model there is nothing to fill, so this path loads nothing and reports
		// nothing.
		if (model == null) {
			return;
		}
		boolean userNull = false, appNull = false;
		final User user = model.getUser();
		// A user object whose id is null counts as missing, the same as no user at all.
		if (user == null || user.getId() == null) {
			AppLogger.logVerbose("LoadingEssentialDialog", "no user");
			userNull = true;
		}
		if (model.getAppClips() == null || model.getAppClips().size() == 0) {
			AppLogger.logVerbose("LoadingEssentialDialog", "no appclip");
			appNull = true;
		}
		// These final copies let the anonymous task read the flags, because the originals are
		// reassigned above and so cannot be captured.
		final boolean  finalAppNull = appNull;
		final boolean finalUserNull = userNull;
		if (finalUserNull || finalAppNull) {
			new BaseAsyncTask<Void, Void, Void>() {
				@Override
				public Void doInBackground(Void... params) {
					try {
						if (finalAppNull) {
							LocalClipLoader loader = new LocalClipLoader((ZhiyueApplication) activity.getApplication());
							loader.loadClips();

							AppLogger.logVerbose("LoadingEssentialDialog", "load app");
						}

						// The user is queried LOCAL_FIRST, and only when the application allows
						// user queries; otherwise only the clips are loaded.
						if (finalUserNull && ZhiyueApplication.getInstance().canQueryUser()) {
							model.queryUser(ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, application.isNeedRefresh(), application.isAllowLocal());

							AppLogger.logVerbose("LoadingEssentialDialog", "load user");
						}
					} catch (Exception e) {

					}
					return null;
				}
			}.execute();
		}
	}

	/**
	 * load data with callback
	 * @param activity
	 * @param callback
	 */
	public static void loadWithCallback(final Activity activity,
			final LoadingCallback callback) {
		ZhiyueApplication application = (ZhiyueApplication) activity.getApplication();
		final ZhiyueModel model = application.getZhiyueModel();
		// Both flags start true, so a null model counts as missing everything. The later model
		// calls then throw inside the try, and the catch reports false.
		boolean userNull = true, appNull = true;
		if (model != null) {
			if (model.getUser() != null && model.getUserId() != null) {
				userNull = false;
			} else {
				AppLogger.logVerbose("LoadingEssentialDialog", "no user");
			}
			if (model.getAppClips() != null && model.getAppClips().size() != 0) {
				appNull = false;
			} else {
				AppLogger.logVerbose("LoadingEssentialDialog", "no appclip");
			}
		}

		// When both pieces are already present, the callback gets true at once and no dialog is
		// created.
		if (!userNull && !appNull) {
			// has data
			if (callback != null) {
				callback.onResult(true);
			}
		} else {
			// not all data
			Dialog dialog = createLoadingDialog(activity, activity.getLayoutInflater());
			dialog.show();
			try {
				if (appNull) {
					LocalClipLoader loader = new LocalClipLoader((ZhiyueApplication) activity.getApplication());
					loader.loadClips();

					AppLogger.logVerbose("LoadingEssentialDialog", "load app");
				}

				if (userNull) {
					// This path queries with LOCAL, unlike LOCAL_FIRST in loadEssentialData.
					model.queryUser(ContentProviderTemplateMethod.ExcuteType.LOCAL, application.isNeedRefresh(), application.isAllowLocal());

					AppLogger.logVerbose("LoadingEssentialDialog", "load user");
				}

				// The model is read again after the local query. If there is still no user, a
				// remote VendorQueryTask starts, but its outcome is not awaited and does not
				// affect the callback below.
				if (model.getUser() == null) {
					AppLogger.logVerbose("LoadingEssentialDialog", "load user remote");
					VendorQueryTask task = new VendorQueryTask(activity);
					task.setCallback(new VendorQueryTask.QueryCallback() {
						@Override
						public void success() {
							AppLogger.logVerbose("LoadingEssentialDialog", "load user remote success");
						}
					});
					task.execute();
				} else {
					if (model.getUser().isAnonymous()) {
						AppLogger.logVerbose("LoadingEssentialDialog", "anonymous");
					} else {
						AppLogger.logVerbose("LoadingEssentialDialog", "not anonymous");
					}
				}

				// Success depends only on the clip list being non-null, so an empty list still
				// reports true.
				if (model.getAppClips() == null) {
					if (callback != null) {
						callback.onResult(false);
					}
				} else {
					if (callback != null) {
						callback.onResult(true);
					}
				}

			} catch (Exception e) {
				if (callback != null) {
					callback.onResult(false);
				}
			}
			// The dismissal runs after both the normal and the exception paths, so the dialog
			// never outlives this call.
			dialog.dismiss();
		}
	}

	/**
	 * Builds, but does not show, a full-screen loading dialog. The display is taken from the
	 * Activity that ActivityUtil resolves from the context. The layout root is stretched to the
	 * display size, and the window width is set to the display width in pixels.
	 */
	public static Dialog createLoadingDialog(Context context, LayoutInflater inflater) {
		Dialog dialog = new Dialog(context, R.style.order_good_dialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		View view = inflater.inflate(R.layout.layout_dialog_loading_full_screen, null);
		Window window = dialog.getWindow();
		Activity activity = ActivityUtil.getActivity(context);
		Display display = activity.getWindowManager().getDefaultDisplay();
		((RelativeLayout) view.findViewById(R.id.lay_root)).setMinimumHeight(display.getHeight());
		((RelativeLayout) view.findViewById(R.id.lay_root)).setMinimumWidth(display.getWidth());
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = display.getWidth();
		window.setAttributes(params);

		return dialog;
	}

	/**
	 * Callback for LoadingDialogHelper
	 */
	public interface LoadingCallback {
		/**
		 * on result called
		 * @param success
		 */
		void onResult(boolean success);
	}
}
