/*
 * Static helpers show a list of draft images in a full-screen pager dialog. showImageDraftDialog
 * builds the dialog, sizes it to the display, and calls setupDraftView to add an ImagePager to the
 * lay_root container. A tap on the container or on an image dismisses the dialog, and dismissal
 * passes the view tree to ImageWorker. The optional DraftCallback supplies the pager's text and
 * handles its contact click. Both methods cast the context to Activity.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.image.cache.ImageWorker;

import java.util.List;

public class ImageDraftDialogs {

	/**
	 * getText is read once, when the pager is built. onClick runs on each contact click.
	 */
	public static interface DraftCallback {

		String getText();

		void onClick();
	}

	public static void showImageDraftDialog(final Context context, LayoutInflater inflater,
			List<ImageDraftImpl> images, int selection, DraftCallback callback) {
		final Dialog dialog = new Dialog(context, R.style.order_good_dialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		final View view = inflater.inflate(R.layout.layout_none, null);

		setupDraftView(context, dialog, view, images, selection, callback);

		view.findViewById(R.id.lay_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// This runs however the dialog is dismissed, so the inflated tree reaches
		// ImageWorker.recycleViewTree on every close path.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ImageWorker.recycleViewTree(view);
			}
		});

		Window window = dialog.getWindow();

		// The root's minimum size is set to the display size so the tappable container, which
		// dismisses on click, fills the whole screen.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		((LinearLayout) view.findViewById(R.id.lay_root)).setMinimumHeight(display.getHeight());
		((LinearLayout) view.findViewById(R.id.lay_root)).setMinimumWidth(display.getWidth());
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);

		// 设置宽度为屏幕的宽度
		WindowManager.LayoutParams lp = window.getAttributes();
		// Only the width is forced to the display width; the height keeps the MATCH_PARENT set
		// when the dialog was created.
		lp.width = display.getWidth();
		window.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Sizes the pager from the application's display metrics and adds its view to lay_root. A null
	 * callback yields no pager text and makes contact clicks do nothing. selection picks the
	 * starting page.
	 */
	public static void setupDraftView(final Context context, final Dialog dialog, final View view,
			List<ImageDraftImpl> images, int selection, DraftCallback callback) {

		final int width = ((ZhiyueApplication) ((Activity) context).getApplication()).getDisplayMetrics().widthPixels;
		final int height = ((ZhiyueApplication) ((Activity) context).getApplication()).getDisplayMetrics().heightPixels;

		LinearLayout parent = (LinearLayout) view.findViewById(R.id.lay_root);
		ImagePager imagePager = new ImagePager(context, width, height,
				((ZhiyueApplication) ((Activity) context).getApplication()).getImageRequestManager(),
				callback == null ? null : callback.getText(), new ImagePager.ImagePagerListener() {

			@Override
			public void onContactClick() {
				if (callback != null) {
					callback.onClick();
				}
			}

			@Override
			public void onImageClick(int position) {
				dialog.dismiss();
			}

			@Override
			public void onPageStateChanged(int state, int position) {
			}
		});
		// The navigation height is 25 dp converted to pixels; for example, density 3.0 gives 75
		// px.
		imagePager.setNavHeight((int) (25f * ((ZhiyueApplication) ((Activity) context).getApplication()).getDisplayMetrics().density));
		imagePager.setImages(images);
		imagePager.setCurrentPage(selection);
		parent.addView(imagePager.getView());
	}
}
