/*
 * Manages a single image slot: it holds at most one draft, shows it in an ImageView and lets the
 * user pick, replace or delete it. Picked images come back through onActivityResult and flow
 * through addDrafts, replaceDraft, reloadDraft, loadDraft and showDraft. Local files are decoded
 * here, and remote paths go through the application's image request manager. The draft field and
 * the view's tag both track the shown draft, and setBitmap(null) blanks the view.
 */
package app.image.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.device.DeviceInfo;
import app.image.cache.BitmapUtils;
import app.image.cache.ImageWorker;
import app.ui.widget.ListDialogs;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class ImageDraftView {

	public Activity activity;
	/**
	 * Used only by setImagePath, as both the width and the height of the resized image URL.
	 */
	public int maxSize;
	/**
	 * When true, every displayed bitmap is first passed through BitmapUtils.convert, keeping the
	 * unconverted bitmap if that returns null.
	 */
	public boolean convertToJpeg;
	private ImageView imageView;
	public ImagePicker2 albumSelector;
	private ImageDraftImpl draft;
	public PhotoPickerDialog imageSelector;

	public ImageDraftView(Activity activity, DeviceInfo deviceInfo,
			boolean convertToJpeg, int maxSize, int width, int height,
			ImageView imageView) {
		this.activity = activity;
		this.maxSize = maxSize;
		this.convertToJpeg = convertToJpeg;
		this.albumSelector = new ImagePicker2(activity, deviceInfo, width,
				height);
		this.imageView = imageView;
		this.imageSelector = new PhotoPickerDialog(activity, albumSelector);
	}

	public static interface ItemActionCallback {
		void onItemAction(int which);
	}

	public void clearDraft() {
		this.draft = null;
	}

	/**
	 * With no draft, opens the picker for one image; otherwise the delete action recycles the view
	 * tree and blanks the view.
	 */
	public void onItemClick(final View view) {

		if (this.draft == null) {
			imageSelector.showAlbumOptionalDialog(true, 1, new ArrayList<ImageDraftImpl>(),true);
		} else {
			showOperationDialog(view, new ItemActionCallback() {

				@Override
				public void onItemAction(int which) {

					app.image.cache.ImageWorker.recycleViewTree(view);
					clearDraft();
					setBitmap(null);
				}
			});
		}
	}

	public ImageDraftImpl getDraft() {
		return draft;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The picker's result may be null, which addDrafts ignores.
		addDrafts(albumSelector.onActivityResult(requestCode, resultCode, data));

	}

	/**
	 * Returns false only when a local decode fails; a failed remote load still returns true and
	 * clears the draft later in the callback.
	 */
	public boolean showDraft(final ImageDraftImpl draft, boolean scale,boolean isLocal) {
		
		imageView.setTag(draft);
		if(isLocal){
			Bitmap bm = BitmapUtils.decodeScaledBitmap(draft.getPath(), 200,200);
			if (bm == null) {
				ToastUtils2.showCenteredText(activity, "图片原始数据失效");
				
				this.draft = null;
				return false;
			}
			// The source is recycled only when rotate returns a different object, because
			// recycling the same bitmap would leave nothing valid to display.
			Bitmap rotate = BitmapUtils.rotate(bm, draft.getRotate());
			if (rotate != null){
				if (rotate != bm) {
					bm.recycle();
					bm = rotate;
				}
			}else{
				ToastUtils2.showCenteredText(activity, "图片旋转失败,使用未旋转图片");
			}

			if(convertToJpeg){
				Bitmap result = BitmapUtils
						.convert(bm);
				if (result != null) {
					if (result != bm) {
						bm.recycle();
						bm = result;
					}
				}else{
					ToastUtils2.showCenteredText(activity, "图片转换失败,使用未转换图片");
				}
			}
			
			// A local draft is decoded at 200 by 200 before it is rotated and optionally
			// converted.
			setBitmap(bm);
		}else {
			ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
			app.getImageRequestManager().loadResizedImage(draft.getPath(), 200,
					200, imageView, new ImageWorker.ImageRequest.RequestCallback() {

				@Override
				public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap srcBm) {
					Bitmap bm = srcBm;
					if (bm == null) {
						// A failed remote load forgets the draft, so getDraft returns null and the
						// next click opens the picker.
						ImageDraftView.this.draft = null;
					}else{
						// the worker already shows the loaded bitmap; only a converted one is set here
						if(convertToJpeg){
							Bitmap result = BitmapUtils
									.convert(bm);
							if (result != null) {
								if (result != bm) {
									bm.recycle();
									bm = result;
								}
							}else{
								ToastUtils2.showCenteredText(activity, "图片转换失败,使用未转换图片");
							}
							setBitmap(bm);
						}
					}
					// The tag is written again after loading completes, so the view keeps pointing
					// at this draft.
					imageView.setTag(draft);
				}
			});
		}
		return true;
	}


	/**
	 * Each entry replaces the current draft, so with three non-null entries only the last one
	 * stays. A null entry only shows a toast.
	 */
	public final void addDrafts(List<ImageDraftImpl> drafts) {
		if (drafts != null) {
			for (ImageDraftImpl draft : drafts) {
				if (draft != null) {
					replaceDraft(draft);
				}else{
					ToastUtils2.showCenteredText(activity, "选择图片失败");
				}
			}
		}
	}

	public void reloadDraft() {

		if (draft != null) {
			// A draft with a blank path stays in the field but is not displayed.
			if (draft != null && StringUtils.hasText(draft.getPath())) {
					loadDraft(draft,draft.isLocal());
			}
		}
	}

	/**
	 * The second argument is passed to showDraft as its isLocal flag.
	 */
	public final boolean loadDraft(ImageDraftImpl draft,boolean isAddImage) {
		if (draft != null) {
			return showDraft(draft, true,isAddImage);
		} else {
			ToastUtils2.showCenteredText(activity, "选择图片失败");
			return false;
		}
	}

	public void setBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			imageView.setImageResource(android.R.color.transparent);
			imageView.setBackgroundResource(android.R.color.transparent);
		} else {
			imageView.setImageBitmap(bitmap);
			imageView.setBackgroundResource(R.color.iOS7_h__district);
		}

	}

	public void setImagePath(String imgPath) {
		if (StringUtils.isBlank(imgPath)) {
			return;
		}
		
		final ImageDraftImpl newDraft = new ImageDraftImpl(imgPath,false);
		imageView.setTag(newDraft);
		draft = newDraft;

		ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
		
		// A maxSize of 600, for example, requests a 600 by 600 version of the image.
		String url = ApiUrls.resolveResizedImageUrl(imgPath, maxSize, maxSize);
		app.getImageRequestManager().loadImage(url, imageView, new ImageWorker.ImageRequest.RequestCallback() {

			@Override
			public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap srcBm) {
				Bitmap bm = srcBm;
				imageView.setTag(newDraft);
				if(convertToJpeg){
					Bitmap result = BitmapUtils
							.convert(bm);
					if (result != null) {
						if (result != bm) {
							bm.recycle();
							bm = result;
						}
					}else{
						ToastUtils2.showCenteredText(activity, "图片转换失败,使用未转换图片");
					}
					setBitmap(bm);
				}
			}
		});
	}

	public void replaceDraft(ImageDraftImpl newDraft) {
		draft = newDraft;
		reloadDraft();
	}

	public void showOperationDialog(final View view,
			final ItemActionCallback callback) {

		final CharSequence[] items = { "从相册中选",
				activity.getString(R.string.btn_delete),
				activity.getString(R.string.btn_cancel) };

		Dialog alertDialog = ListDialogs.showListDialog(activity,
				activity.getLayoutInflater(), "操作图片", items,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case 0:
							dialog.dismiss();
							// The gallery result returns through onActivityResult, which replaces
							// the current draft.
							albumSelector.openGallery(true, 1,new ArrayList<ImageDraftImpl>());
							break;
						case 1:
							ImageDraftImpl draft = (ImageDraftImpl) view.getTag();
							// The draft is cleared before the callback runs, so it is gone even
							// when the callback is null.
							ImageDraftView.this.draft = null;

							if (callback != null) {
								callback.onItemAction(which);
							}

							dialog.dismiss();
							break;
						case 2:
							dialog.dismiss();
							break;
						}

					}
				});
		alertDialog.show();
	}

}
