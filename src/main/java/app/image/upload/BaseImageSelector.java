/*
 * Keeps an ordered list of image and video drafts in step with a row of thumbnail views inside a
 * LinearLayout container, and tells a SelectionListener the limit and current count as the list
 * changes. Picker results arrive through onActivityResult and addImages, which use selectMode to
 * choose between a card from createThumbnailView (mode 2) and a plain square view from
 * newImageView. Local drafts are decoded on the calling thread, and other drafts are loaded
 * through the ImageRequestManager. Each view is tagged with its draft, so click, delete and menu
 * handlers find its list position with indexOf, which matches by path. Subclasses supply refresh,
 * which runs after the list changes.
 */
package app.image.upload;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.device.DeviceInfo;
import app.image.cache.BitmapUtils;
import app.image.cache.BitmapUtils.DecodeOptionsListener;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.image.cache.ImageWorker.ImageRequest;
import app.image.cache.ImageWorker.ImageRequest.RequestCallback;
import app.ui.widget.ImageDraftDialogs;
import app.ui.widget.ListDialogs;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract because refresh is left to subclasses, which redraw whatever surrounds the container
 * after each add or removal.
 */
public abstract class BaseImageSelector {

	/**
	 * Drafts in display order. Delete handlers remove the same index from this list and from
	 * container, so both must stay in the same order.
	 */
	public List<ImageDraftImpl> images;
	public ZhiyueActivity activity;
	/**
	 * Turns picker results into drafts; it is built with the constructor's mode and limit.
	 */
	public ImagePicker2 pickResultParser;
	/**
	 * Edge in pixels of the square views from newImageView. It also sets the resized URL in
	 * addImagePath and the width and height written into drafts by addImages.
	 */
	public int itemSize;
	/**
	 * Unboxed at each check, so it must be non-null by the time a bitmap is handled.
	 */
	public Boolean convertEnabled;

	/**
	 * Only reported to the listener as the limit.
	 */
	public int maxCount;

	public static interface SelectionListener {
		void onCountChanged(int limit, int count);
	}

	public SelectionListener listener;
	public LinearLayout container;
	/**
	 * The value 2 makes addImages build video-capable cards with addDraftItem; any other value
	 * uses addImageItem.
	 */
	public int selectMode;
	public ImageRequestManager imageLoader;
	/**
	 * Working bitmap for the synchronous branch of addDraftItem. It is replaced as the image is
	 * rotated and converted.
	 */
	public Bitmap currentBitmap;
	public View itemView;
	public ImageView thumbView;
	/**
	 * File of the last frame written by saveFrameToFile; addDraftItem reads its path as the source
	 * to decode.
	 */
	public File tempFile;

	/**
	 * The limit goes to ImagePicker2, while maxCount is only what the listener sees.
	 */
	public BaseImageSelector(ZhiyueActivity activity, DeviceInfo deviceInfo, ImageRequestManager imageLoader, LinearLayout container,
								int mode, int limit, Boolean convertEnabled, int itemSize, int maxCount, SelectionListener listener, int selectMode) {
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.container = container;
		this.convertEnabled = convertEnabled;
		this.selectMode = selectMode;

		pickResultParser = new ImagePicker2(activity, deviceInfo, mode, limit);
		images = new ArrayList<ImageDraftImpl>(0);
		this.itemSize = itemSize;
		this.maxCount = maxCount;
		this.listener = listener;


		// Reports a count of zero at once, so a listener starts from the empty state.
		if (listener != null)
			listener.onCountChanged(maxCount, images.size());

	}

	public abstract void refresh();

	/**
	 * Blank paths are ignored. The view is inserted at images.size() before the draft is appended,
	 * which places it right after the existing thumbnails.
	 */
	public void addImagePath(String path) {
		if (StringUtils.isBlank(path))
			return;

		final ImageDraftImpl draft = new ImageDraftImpl(path, false);
		final ImageView imageView = newImageView();
		imageView.setTag(draft);
		container.addView(imageView, images.size());
		images.add(draft);
		refresh();

		if (listener != null)
			listener.onCountChanged(maxCount, images.size());

		// Requests a copy resized to itemSize by itemSize instead of the full image.
		String imageUrl = ApiUrls.resolveResizedImageUrl(path, itemSize, itemSize);
		ImageRequestManager imageLoader = this.imageLoader;
		imageLoader.loadWithListener(imageUrl, imageView, new RequestCallback() {
			@Override
			public void onImageLoaded(ImageRequest request, Bitmap bitmap) {
				imageView.setTag(draft);
				// A bitmap is set here only when conversion is on. A null conversion falls back to
				// the original with a toast, and a different converted bitmap replaces the
				// original, which is then recycled.
				if (convertEnabled) {
					Bitmap newBitmap = BitmapUtils.convertToJpeg(bitmap);
					if (newBitmap != null) {
						if (newBitmap != bitmap)
							bitmap.recycle();
					} else {
						ToastUtils2.showCenteredText(activity, "图片转换失败,使用未转换图片");
					}
					imageView.setImageBitmap(newBitmap != null ? newBitmap : bitmap);
				}
			}
		});
	}

	/**
	 * With localOnly true only local drafts go; with false everything goes. Both loops run
	 * backwards so removing an entry never shifts an index still to be visited. Null list entries
	 * are always dropped.
	 */
	public void clearImages(boolean localOnly) {
		for (int i = images.size() - 1; i >= 0; i--) {
			View view = container.getChildAt(i);
			if (view != null && view.getTag() != null && view.getTag() instanceof ImageDraftImpl && (((ImageDraftImpl) view.getTag()).isLocal() || !localOnly)) {
				ImageWorker.recycleViewTree(view);
				container.removeViewAt(i);
			}
		}
		for (int i = images.size() - 1; i >= 0; i--) {
			if (images.get(i) == null || images.get(i).isLocal() || !localOnly)
				images.remove(i);
		}
		refresh();

		if (listener != null)
			listener.onCountChanged(maxCount, images.size());
	}

	/**
	 * Returns the first entry with an equal path, or -1. The argument and its path must be
	 * non-null.
	 */
	public final int indexOf(ImageDraftImpl imageDraftImpl) {
		for (int i = 0; i < images.size(); i++) {
			if (imageDraftImpl.getPath().equals(images.get(i).getPath()))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the backing list itself, so changes made by the caller are seen by this selector.
	 */
	public List<ImageDraftImpl> getImages() {
		return images;
	}


	public boolean isEmpty() {
		if (images == null || images.size() == 0 | images.isEmpty())
			return true;
		else
			return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Parsed drafts go straight to addImages, which ignores a null list.
		addImages(pickResultParser.onActivityResult(requestCode, resultCode, data));
	}

	/**
	 * Last first frame read from a video. It persists between calls and is checked in
	 * addDraftItem's failure branch.
	 */
	public Bitmap videoFrame;

	/*
	  * 添加草稿项
	  * @param draft 草稿
	  * @param firstLoad 为true时添加到最前面
	  * @param syncLoad 同步加载
	  **/
	public boolean addDraftItem(final ImageDraftImpl draft, boolean firstLoad, boolean syncLoad) {
		if (syncLoad) {
			String finalPath;
			// An .mp4 draft is shown through its first frame, saved to a file so the same decode
			// call can read it. If no frame was read, finalPath is set empty.
			if (draft.getPath().endsWith(".mp4")) {
				videoFrame = extractVideoFrame(draft.getPath());
				if (videoFrame != null)
					saveFrameToFile(videoFrame, "firstFrame");
				if (videoFrame != null && !TextUtils.isEmpty(tempFile.getAbsolutePath())) {
					finalPath = tempFile.getAbsolutePath();
				} else {
					finalPath = "";
				}
			} else {
				finalPath = draft.getPath();
			}
			// itemView and thumbView are set in the decode-options callback and are shared fields.
			// Each call replaces them, and the asynchronous branch keeps its own references.
			Bitmap bitmap = BitmapUtils.decodeWithOptions(finalPath, 200, 200, new DecodeOptionsListener() {
				@Override
				public void onDecodeOptions(Options options) {
					// 显示图片的大小
					itemView = createThumbnailView(options, draft.getPath().endsWith(".mp4"), draft.getPath());
					thumbView = (ImageView) itemView.findViewById(R.id.select_img);
					itemView.setTag(draft);
				}
			});
			// Decode, rotate by the draft's rotation, then optionally convert. A step that returns
			// null keeps the previous bitmap and shows a toast. The older bitmap is recycled only
			// when a distinct new one comes back, so a step that returns its input is never
			// recycled.
			currentBitmap = bitmap;
			if (bitmap != null) {
				Bitmap newBitmap = BitmapUtils.rotateBitmap(bitmap, draft.getRotate());
				if (newBitmap != null) {
					if (newBitmap != currentBitmap) {
						currentBitmap.recycle();
						currentBitmap = newBitmap;
					}
				} else {
					ToastUtils2.showCenteredText(activity, "图片旋转失败,使用未旋转图片");
				}
				if (convertEnabled) {
					newBitmap = BitmapUtils.convertToJpeg(currentBitmap);
					if (newBitmap != null) {
						if (newBitmap != currentBitmap) {
							currentBitmap.recycle();
							currentBitmap = newBitmap;
						}
					} else {
						ToastUtils2.showCenteredText(activity, "图片转换失败,使用未转换图片");
					}
				}
				thumbView.setImageBitmap(currentBitmap);
			} else if (videoFrame == null || !draft.getPath().endsWith(".mp4")) {
				// A video whose first frame was read is kept even when its saved frame does not
				// decode; videoFrame only speaks for this draft when it is a video.
				ToastUtils2.showCenteredText(activity, "图片原始数据失效");
				// Removes the draft if listed and returns false so addImages does not append it.
				// Returning here also skips attaching the view below.
				int index = indexOf(draft);
				if (index != -1) {
					images.remove(index);
				}
				refresh();

				if (listener != null)
					listener.onCountChanged(maxCount, images.size());
				return false;
			}
		} else {
			// Scales the width so the height is 220dp, multiplying before it divides so the aspect
			// ratio is kept.
			int size = (draft.getHeight() == 0 || draft.getWidth() == 0) ? DensityUtils.dp2px(activity, 220.0F) : (int) ((float) DensityUtils.dp2px(activity, 220.0F) * draft.getWidth() / draft.getHeight());
			// These Options are never decoded; they only carry the target size into
			// createThumbnailView. For example, a 400x300 draft with 220dp equal to 660 px gives
			// outWidth 880 and outHeight 660.
			Options options = new Options();
			options.outWidth = size;
			options.outHeight = DensityUtils.dp2px(activity, 220.0F);
			itemView = createThumbnailView(options, draft.getPath().endsWith(".mp4"), draft.getPath());
			thumbView = (ImageView) itemView.findViewById(R.id.select_img);
			itemView.setTag(draft);
			final View item = itemView;
			final ImageView thumb = thumbView;
			// 以中间裁剪方式缩放
			ImageRequestManager imageLoader = this.imageLoader;
			imageLoader.loadWithCallback(draft.getPath(), size, DensityUtils.dp2px(activity, 220.0F), thumb, new RequestCallback() {
				@Override
				public void onImageLoaded(ImageRequest request, Bitmap bitmap) {
					// This branch has already returned true, so addImages may have appended the
					// draft by now. A null bitmap undoes that and removes the card.
					if (bitmap == null) {
						int index = indexOf(draft);
						if (index != -1) {
							images.remove(draft);
						}
						ImageWorker.recycleViewTree(item);
						container.removeView(item);
						refresh();

						if (listener != null)
							listener.onCountChanged(maxCount, images.size());
					} else if (convertEnabled) {
						Bitmap newBitmap = BitmapUtils.convertToJpeg(bitmap);
						if (newBitmap != null) {
							if (newBitmap != bitmap) {
								bitmap.recycle();
								bitmap = newBitmap;
							}
						} else {
							ToastUtils2.showCenteredText(activity, "图片转换失败,使用未转换图片");
						}
						thumb.setImageBitmap(bitmap);
					}
					item.setTag(draft);
				}
			});
		}

		if (itemView != null) {
			// A view can have only one parent, so it is detached before being added again.
			// firstLoad puts it first; otherwise index images.size() puts it after the drafts
			// already listed, since the current draft is not appended yet.
			ViewGroup parent = (ViewGroup) itemView.getParent();
			if (parent != null) {
				parent.removeView(itemView);
			}
			if (!firstLoad) {
				container.addView(itemView, images.size());
			} else {
				container.addView(itemView, 0);
			}
		}
		return true;
	}

	/**
	 * Same flow as addDraftItem, but with a square view from newImageView whose tap opens
	 * showItemMenu. The view is attached at once, and an asynchronous load that yields null
	 * removes both the draft and the view later.
	 */
	public boolean addImageItem(final ImageDraftImpl draft, boolean firstLoad, boolean syncLoad) {

		final ImageView imageView = newImageView();
		imageView.setTag(draft);

		if (syncLoad) {
			// Decoded with 200 and 200 as the target size; a null result means the source is no
			// longer readable.
			Bitmap bitmap = BitmapUtils.decodeFile(draft.getPath(), 200, 200);

			if (bitmap == null) {
				ToastUtils2.showCenteredText(activity, "图片原始数据失效");
				int index = indexOf(draft);
				if (index != -1) {
					images.remove(index);
				}
				refresh();

				if (listener != null)
					listener.onCountChanged(maxCount, images.size());
				return false;
			}

			Bitmap newBitmap = BitmapUtils.rotateBitmap(bitmap, draft.getRotate());
			if (newBitmap != null) {
				if (newBitmap != bitmap) {
					bitmap.recycle();
					bitmap = newBitmap;
				}
			} else {
				ToastUtils2.showCenteredText(activity, "图片旋转失败,使用未旋转图片");
			}
			if (convertEnabled) {
				newBitmap = BitmapUtils.convertToJpeg(bitmap);
				if (newBitmap != null) {
					if (newBitmap != bitmap) {
						bitmap.recycle();
						bitmap = newBitmap;
					}
				} else {
					ToastUtils2.showCenteredText(activity, "图片转换失败,使用未转换图片");
				}
			}
			imageView.setImageBitmap(bitmap);
		} else {
			ImageRequestManager imageLoader = this.imageLoader;
			imageLoader.loadWithCallback(draft.getPath(), 200, 200, imageView, new RequestCallback() {
				@Override
				public void onImageLoaded(ImageRequest request, Bitmap bitmap) {
					if (bitmap != null) {

						if (convertEnabled) {
							Bitmap newBitmap = BitmapUtils.convertToJpeg(bitmap);
							if (newBitmap != null) {
								if (newBitmap != bitmap) {
									bitmap.recycle();
									bitmap = newBitmap;
								}
							} else {
								ToastUtils2.showCenteredText(activity, "图片转换失败,使用未转换图片");
							}
							imageView.setImageBitmap(bitmap);
						}

					} else {
						// Undoes the entry addImages may have appended once this method returned
						// true.
						int index = indexOf(draft);
						if (index != -1) {
							images.remove(draft);
						}
						ImageWorker.recycleViewTree(imageView);
						container.removeView(imageView);
						refresh();

						if (listener != null)
							listener.onCountChanged(maxCount, images.size());
					}

					imageView.setTag(draft);
				}
			});
		}

		// Before addImages appends the draft, images.size() points just past the existing items;
		// with firstLoad the view goes first.
		if (!firstLoad)
			container.addView(imageView, images.size());// 添加到容器中
		else
			container.addView(imageView, 0);// 添加到容器中

		return true;
	}

	/**
	 * Null drafts raise a toast and are skipped. Local drafts decode synchronously and others load
	 * asynchronously. Width and height are set to itemSize only after the item is built, so
	 * addDraftItem's asynchronous sizing still uses the draft's own dimensions. Only mode 2 skips
	 * drafts already in the list.
	 */
	public void addImages(List<ImageDraftImpl> imageDrafts2) {
		if (imageDrafts2 != null) {
			for (ImageDraftImpl draft : imageDrafts2) {
				if (draft != null) {
					if (selectMode == 2) {
						if (images.contains(draft)) continue;
						boolean success = addDraftItem(draft, false, draft.isLocal());
						if (!success) continue;
						draft.setWidth(itemSize);
						draft.setHeight(itemSize);
						if (!images.contains(draft)) {
							images.add(draft);
						}

						refresh();

						if (listener != null)
							listener.onCountChanged(maxCount, images.size());
					}
					else {
						boolean success = addImageItem(draft, false, draft.isLocal());
						if (!success) continue;
						draft.setWidth(itemSize);
						draft.setHeight(itemSize);
						images.add(draft);

						refresh();

						if (listener != null)
							listener.onCountChanged(maxCount, images.size());
					}


				} else {
					ToastUtils2.showCenteredText(activity, "选择图片失败");
				}
			}
		}
	}
	/**
	 * 提取视频的首帧图片
	 * @param videoPath
	 *            视频路径
	 * @return 提取失败时返回null
	 */
	public Bitmap extractVideoFrame(String videoPath) {
		Bitmap bitmap = null;
		// Requests the sync frame closest to 1 microsecond, which is the start of the video. An
		// exception is printed and leaves the result null, and the retriever is released in every
		// case.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException | java.io.IOException ex) {
				ex.printStackTrace();
			}
		}
		AppLogger.logDebug("bitmap","bitmap="+bitmap);
		return bitmap;
	}

	public final View createThumbnailView(Options options, final boolean isVideo, final String path) {
		// Height is fixed at 220dp and width keeps the Options aspect ratio in float arithmetic;
		// outWidth 880 and outHeight 660 with 660 px give a width of 880.
		float height = DensityUtils.dp2px(activity, 220.0F);
		float width = height / options.outHeight * options.outWidth;
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, (int) height);
		params.setMargins(0, 0, 10, 0);
		final View root = View.inflate(activity, R.layout.select_img_pre_item, null);
		ImageView imgPlay = (ImageView) root.findViewById(R.id.img_play);
		if (isVideo) {
			imgPlay.setVisibility(View.VISIBLE);
		} else {
			imgPlay.setVisibility(View.GONE);
		}
		ImageView imageView = (ImageView) root.findViewById(R.id.select_img);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setFocusable(false);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isVideo) {
					// The root's tag is read at click time, so it sees the draft that addDraftItem
					// sets after building the view.
					ImageDraftImpl imageDraft = (ImageDraftImpl) root.getTag();
					final int index = indexOf(imageDraft);
					ImageDraftDialogs.showImageDraftDialog(activity, activity.getLayoutInflater(), images, index, null);
				} else {
					VideoPreviewActivity.startPreviewLooping(activity, path, true);
				}

			}
		});
		ImageView imageView2 = (ImageView) root.findViewById(R.id.btn_del_img);
		imageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageDraftImpl imageDraft = (ImageDraftImpl) root.getTag();
				final int index = indexOf(imageDraft);
				if (index == -1)
					return;

				// The same index is used for the list and the container's children, which relies
				// on both being in the same order.
				images.remove(index);
				ImageWorker.recycleViewTree(container.getChildAt(index));
				container.removeViewAt(index);
				refresh();

				if (listener != null)
					listener.onCountChanged(maxCount, images.size());

			}
		});
		return root;
	}

	/**
	 * Square view of itemSize with 8px side margins and centre cropping; a tap opens showItemMenu
	 * for the draft in its tag.
	 */
	public final ImageView newImageView() {
		int size = itemSize;

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(8, 0, 8, 0);
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setFocusable(false);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showItemMenu(v);
			}
		});
		return imageView;
	}

	public void reloadLocalImages() {
		if (images == null)
			return;

		// Builds a view for every draft with a non-blank path, synchronously for local ones. Going
		// from last to first while each view is inserted at the front leaves the container in list
		// order, and a failed synchronous decode can remove the current entry without disturbing
		// those not yet visited.
		for (int i = images.size() - 1; i >= 0; i--) {
			final ImageDraftImpl draft = images.get(i);
			if (draft == null || !StringUtils.hasText(draft.getPath()))
				continue;

			appendImageItem(draft, draft.isLocal());
		}
	}

	/**
	 * Inserts at the front of the container; flag chooses synchronous decoding.
	 */
	public final void appendImageItem(ImageDraftImpl draft, boolean flag) {
		if (draft != null) {
			addImageItem(draft, true, flag);
		} else {
			ToastUtils2.showCenteredText(activity, "选择图片失败");
		}
	}

	/**
	 * Clears every view and empties the old list object first, so passing the list from getImages
	 * empties it before it is adopted. The new list is used as given, and null becomes an empty
	 * list.
	 */
	public void setImages(List<ImageDraftImpl> newImages) {
		clearImages(false);
		images = newImages;
		if (newImages == null)
			images = new ArrayList<ImageDraftImpl>(0);
		reloadLocalImages();
		refresh();
		if (listener != null) {
			listener.onCountChanged(maxCount, images.size());
		}
	}
	public void saveFrameToFile(Bitmap bitmap, String targetFileName) {
		// tempFile is assigned before writing, so addDraftItem gets this path even when writing
		// fails. Any earlier file is deleted first, and IO errors are only printed.
		tempFile = new File("/storage/emulated/0/", targetFileName);
		if (tempFile.exists()) {
			tempFile.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(tempFile);
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike setImages, nothing is cleared. Existing views stay, and reloadLocalImages adds a view
	 * at the front for each usable draft in the new list.
	 */
	public void replaceImages(List<ImageDraftImpl> newImages) {
		images = newImages;
		if (newImages == null)
			images = new ArrayList<ImageDraftImpl>(0);
		reloadLocalImages();
		refresh();
		if (listener != null) {
			listener.onCountChanged(maxCount, images.size());
		}
	}

	/**
	 * The item at index 0 deletes, the item at index 1 previews and the item at index 2 cancels.
	 * Preview opens the draft dialog for TYPE.IMAGE and otherwise loops the draft's video path.
	 */
	public final void showItemMenu(final View v) {
		CharSequence[] items = new CharSequence[] { activity.getString(R.string.btn_delete), activity.getString(R.string.btn_review), activity.getString(R.string.btn_cancel) };
		ListDialogs.showListDialog(activity, activity.getLayoutInflater(), "操作图片", items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0: {
						ImageDraftImpl imageDraft = (ImageDraftImpl) v.getTag();
						final int index = indexOf(imageDraft);
						if (index == -1)
							return;

						// Deletes the same index from both the list and the container, like the
						// card's delete button.
						images.remove(index);
						ImageWorker.recycleViewTree(container.getChildAt(index));
						container.removeViewAt(index);
						refresh();

						if (listener != null)
							listener.onCountChanged(maxCount, images.size());
						dialog.dismiss();
						break;
					}
					case 1: {
						ImageDraftImpl imageDraft = (ImageDraftImpl) v.getTag();
						final int index = indexOf(imageDraft);
						if (imageDraft.getType() == ImageDraftImpl.TYPE.IMAGE) {
							ImageDraftDialogs.showImageDraftDialog(activity, activity.getLayoutInflater(), images, index, null);
						} else {
							VideoPreviewActivity.startPreviewLooping(activity, imageDraft.getVideoPath(), true);
						}
						dialog.dismiss();
						break;
					}
					case 2:
						dialog.dismiss();
						break;
				}
			}
		}).show();
	}
}
