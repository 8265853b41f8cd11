/*
 * Keeps a LinearLayout of image thumbnails in step with a PostDraft's image list for a post
 * editor. The constructor builds an ImagePicker2 with the two request codes and makes startAdd
 * open a PhotoPickerDialog. The activity passes its results to handleResult and then inserts views
 * with addImageView. The container's last child is kept by removeAllImageViews, and getLastIndex
 * reports its position.
 */
package app.post.images;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.PostDraft;

import app.device.DeviceInfo;
import app.image.upload.ImagePicker2;
import app.image.upload.PhotoPickerDialog;
import app.util.ToastUtils2;

import java.util.Iterator;
import java.util.List;

public class ImageDraftGallery {

	private final PostDraft draft;
	private final ImagePicker2 imagePicker;
	private final LinearLayout container;

	public ImageDraftGallery(Activity activity, ImageView startAdd,
			DeviceInfo deviceInfo, int codeFromCamera, int codeFromThumbnail,
			LinearLayout container, PostDraft draft) {
		this.container = container;
		this.draft = draft;
		this.imagePicker = new ImagePicker2(activity, deviceInfo,
				codeFromThumbnail, codeFromCamera);

		startAdd.setOnClickListener(createClickListener(activity,
				new PhotoPickerDialog(activity, imagePicker)));
	}

	public void addImageView(ImageView v, boolean isFromAdd, int index) {
		// Views not coming from the add path carry their ImageDraftImpl in the tag, and it is
		// appended to the draft before the view is inserted.
		if (!isFromAdd) {
			ImageDraftImpl t = (ImageDraftImpl) v.getTag();
			draft.addImages(t);
		}

		// 如果当前的索引大于Bitmap的集合的大小 那么就把图片放到最后
		index = index >= draft.getImages().size() ? draft.getImages().size()-1 : index;
		container.addView(v, index);
	}

	public int getLastIndex() {
		return container.getChildCount() - 1;
	}

	private View.OnClickListener createClickListener(final Activity activity,
			final PhotoPickerDialog photoPicker) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null image list counts as zero, and the dialog receives a limit of 9 plus the
				// current images.
				int size = draft.getImages() == null ? 0 : draft.getImages()
						.size();
				if (size > 9) {
					// 如果大于9张的话 就弹出提示窗口
					ToastUtils2.showCenteredText(activity, "图片不能大于9张");
					return;
				}
				photoPicker.showSimpleDialog(true, 9, draft.getImages());
			}

		};
	}

	public List<ImageDraftImpl> handleResult(int requestCode, int resultCode,
			Intent data) {
		return imagePicker.onActivityResult(requestCode, resultCode, data);
	}

	// 移除除最后一个之外的所有子视图
	public void removeAllImageViews() {
		// Removes getLastIndex() children starting at 0; with 4 children, the first 3 go and the
		// last stays.
		container.removeViews(0, getLastIndex());
	}

	public void removeImageView(int index) {
		container.removeViewAt(index);
	}

	/**
	 * Changes only the draft's list, not the container, and removes just the first image whose
	 * path matches.
	 */
	public void removeImageByPath(String path) {
		if (draft.getImages() == null || draft.getImages().size() == 0) {
			return;
		}

		List<ImageDraftImpl> list = draft.getImages();
		Iterator<ImageDraftImpl> iterator = list.iterator();
		while (iterator.hasNext()) {
			ImageDraftImpl image = iterator.next();
			if (path.equals(image.getPath())) {
				iterator.remove();
				break;
			}
		}
	}
}
