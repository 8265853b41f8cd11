/*
 * Manages the image and video grid of a post editor: drafts picked through ImagePicker come back
 * in onActivityResult, become ImageDraftImpl entries, and addImages pairs each with an
 * ImagePostShow that holds a prebuilt thumbnail view. images is the draft list that counts and the
 * maxCount limit read, while showList holds the views that ImageGridAdapter renders, followed by
 * an add tile. Thumbnails load through Glide with EXIF rotation, and videos also get a centered
 * play icon. filterImages and setImages replace showList, and those lists reach the grid only
 * through notifyAdapter.
 */
package app.image.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.imagepicker.ImagePicker;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import app.api.request.ApiUrls;
import app.ui.widget.ImageDraftDialogs;
import app.util.AppLogger;
import app.util.BitmapComposer;
import app.util.DensityUtils;
import app.util.RotateTransformation;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.image.cache.ImageWorker;
import com.imagepicker.utils.FileTypeUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageUploadController {

	private static final String This_Tag = "UxPostArticleImagesUploadController";

	// 最大能添加图片数量
	public int maxCount;
	/**
	 * Fires with maxCount and the current draft count after each add, removal, filter, setImages
	 * or addPaths.
	 */
	public OnCountChangedListener countListener;
	// 媒体类型 1.image 2.video 其他.all
	public int mediaType = 0;
	public ImagePicker picker;
	/**
	 * Drafts in display order; counts, the maxCount limit and the picker's preselection all read
	 * this list.
	 */
	public List<ImageDraftImpl> images;
	/**
	 * One show per draft, each carrying its prebuilt item view; after notifyAdapter the adapter
	 * holds this same list object, so removals made there shrink this list too.
	 */
	public List<ImagePostShow> showList;
	public ImageGridAdapter adapter;
	public GridView gridView;
	public LayoutInflater inflater;
	public Activity activity;

	public int itemHeight;
	public int itemWidth;

	public ImageListCallback listCallback;

	public int requestCode;
	/**
	 * Passed to the picker on every launch; set through setSavePath.
	 */
	public String savePath;

	/**
	 * Scratch slot that bindImageView fills with the item view, so callers must assign a fresh
	 * ImagePostShow before each bind.
	 */
	public ImagePostShow currentShow;

	public OnImageRemovedListener removeListener;

	public OnBatchChangedListener batchListener;

	/**
	 * Side length written into each added draft's width and height, and the size of the resized
	 * URL in addPaths.
	 */
	public int imageSize;

	/**
	 * Starts as 31 dp and is converted to pixels once in the constructor; used as both corner
	 * radii of the video thumbnail.
	 */
	public int cornerRadius = 31;

	/**
	 * 上传图片的监听
	 */
	public interface ImageListCallback {
		/**
		 * Called on every getView call while the adapter has at least one show.
		 */
		void onBeforeRender();

		/**
		 * Called on every getView call while the adapter has no shows.
		 */
		void onEmptyRender();
	}

	/**
	 * 图片改变监听器
	 */
	public interface OnCountChangedListener {
		public void onCountChanged(int maxCount, int count);
	}

	/**
	 * 添加一批图片后回调
	 */
	public interface OnBatchChangedListener {
		public void onBatchChanged(int maxCount, int count);
	}

	/**
	 * Notified after the clear button has removed a draft and the grid has been refreshed.
	 */
	public interface OnImageRemovedListener {
		public void onRemoved();
	}

	/**
	 * The picker is built here while mediaType is still 0, so the photo-and-video setup applies
	 * until setMediaType changes it. The adapter starts with no shows, so the grid shows only the
	 * add tile until notifyAdapter runs.
	 */
	public ImageUploadController(Activity activity, GridView gridView,
			int maxCount, int width, int height, int imageSize, int reqCode) {
		this.gridView = gridView;
		this.maxCount = maxCount;
		this.activity = activity;
		this.itemHeight = height;
		this.itemWidth = width;
		this.imageSize = imageSize;
		inflater = LayoutInflater.from(activity);
		images = new ArrayList<>();
		new ArrayList<>();
		showList = new ArrayList<>();
		initImagePicker();
		adapter = new ImageGridAdapter(activity);
		gridView.setAdapter(adapter);
		this.requestCode = reqCode;
		cornerRadius = DensityUtils.dp2px(activity, cornerRadius);
	}

	/**
	 * Launches the picker with the current drafts preselected; the selection returns through
	 * onActivityResult under requestCode. At maxCount it only shows a toast.
	 */
	public void openPicker() {
		if (images.size() >= maxCount) {
			ToastUtils2.showCenteredText(activity, "图片不能大于" + maxCount + "张");
		} else {
			picker.setSelectedImages(images).startPickerForClip(activity, requestCode, savePath);
		}
	}

	public void filterImages(boolean keepRemote) {
		// The show list is rebuilt so it only holds the shows whose drafts are kept.
		// Walks backwards so removing an entry does not shift entries not yet visited. Null and
		// local drafts are always dropped. Remote ones are dropped too unless keepRemote is set.
		for (int i = images.size() - 1; i >= 0; i--) {
			if (images.get(i) == null || images.get(i).isLocal() || !keepRemote) {
				images.remove(i);
			}
		}
		List<ImagePostShow> keptShows = new ArrayList<>();
		for (ImagePostShow show : showList) {
			if (show.getImageDraft() != null && images.contains(show.getImageDraft())) {
				keptShows.add(show);
			}
		}
		// This replaces the list object, so the adapter keeps the old list until notifyAdapter
		// below.
		showList = keptShows;
		if (countListener != null) {
			countListener.onCountChanged(maxCount, images.size());
		}
		notifyAdapter();
	}

	/**
	 * 判断要加载的图片是否已经在集合中的索引值
	 */
	public int indexOfImage(ImageDraftImpl data) {
		if (data == null || images == null)
			return -1;

		for (int i = 0; i < images.size(); i++) {
			if (data.getPath().equals(images.get(i).getPath())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 格式化视频时长 单位：毫秒
	 */
	public final String formatDuration(long millis) {
		long tmp = 0;
		int ss = (int) (millis / 1000);
		int mm = ss / 60 % 60;
		int hh = (tmp = ss / 3600) > 0 ? (int) tmp : 0;
		ss = ss % 60;
		if (hh > 0)
			return String.format(Locale.US, "%02d:%02d:%02d", hh, mm, ss)
					.toString();
		return String.format(Locale.US, "%02d:%02d", mm, ss).toString();
	}

	public List<ImageDraftImpl> getImages() {
		return images;
	}

	/**
	 * Builds the add tile at the item size; its label follows mediaType, with 1 for photos, 2 for
	 * videos and anything else for both.
	 */
	public View createAddItemView() {

		View view = inflater.inflate(
				R.layout.ux_post_article_add_img_upload_default_item, null);

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.paaiudi_root);
		FrameLayout.LayoutParams addImgUploadDefaultItemLayoutParams = new FrameLayout.LayoutParams(
				itemWidth, itemHeight);

		TextView textTitle = (TextView) view.findViewById(R.id.paaiudi_tv_title);
		if(mediaType==1){
			textTitle.setText("照片");
		}
		else if(mediaType==2){
			textTitle.setText("视频");
		}
		else{
			textTitle.setText("照片/视频");
		}

		layout.setLayoutParams(addImgUploadDefaultItemLayoutParams);
		return view;
	}

	/**
	 * Sets the inner root to the item size by changing its layout params object in place.
	 */
	public View createItemView() {
		View view = inflater.inflate(
				R.layout.ux_post_article_images_upload_item, null);

		RelativeLayout rlRoot = (RelativeLayout) view
				.findViewById(R.id.paiui_rl_root);

		ViewGroup.LayoutParams imageUploadItemLayoutParams = rlRoot
				.getLayoutParams();
		imageUploadItemLayoutParams.width = itemWidth;
		imageUploadItemLayoutParams.height = itemHeight;
		return view;
	}

	/**
	 * Runs only once, because later calls return early; changes to mediaType after construction go
	 * through setMediaType.
	 */
	public final void initImagePicker() {
		if (picker != null) {
			return;
		}
		AppLogger.logInfo(This_Tag, "initImagePicker  mediaType: " + mediaType);
		picker = ImagePicker.getInstance()
				.setTitle("全部").setShowCamera(true).setSingleType(true)
				.setMaxCount(maxCount);
		if (mediaType == 1) {
			picker.setSingleType(true);
			picker.setShowVideo(false);
		} else if (mediaType == 2) {
			picker.setSingleType(false);
			picker.setShowVideo(true);
		} else {
			picker.setSingleType(true);
			picker.setShowVideo(true);
		}
	}

	public boolean isEmpty() {
		if (images == null || images.size() == 0 | images.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Only results for requestCode with RESULT_OK are handled, and each returned path becomes a
	 * local draft. Videos read their width, height and duration from the file and release it at
	 * once, while images store their EXIF rotation. addImages later overwrites width and height
	 * with imageSize.
	 */
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		if (reqCode == requestCode && resCode == Activity.RESULT_OK) {
			List<ImageDraftImpl> result = new ArrayList<>();
			ArrayList<String> pathList = data
					.getStringArrayListExtra("selectItems");
			for (String path : pathList) {
				ImageDraftImpl imageDraft = new ImageDraftImpl();
				if (FileTypeUtils.isVideoFileType(path)) {
					imageDraft.setVideoPath(path);
					imageDraft.setPath(path);
					PLMediaFile plMediaFile = new PLMediaFile(path);
					int widht = plMediaFile.getVideoWidth();
					int height = plMediaFile.getVideoHeight();
					long duration = plMediaFile.getDurationMs();
					plMediaFile.release();
					imageDraft.setWidth(widht);
					imageDraft.setHeight(height);
					imageDraft.setType(ImageDraftImpl.TYPE.VIDEO);
					imageDraft.setDuration(duration);
				} else {
					imageDraft.setPath(path);
					imageDraft.setType(ImageDraftImpl.TYPE.IMAGE);
					imageDraft.setRotate(getImageRotation(path));
				}
				imageDraft.setLocal(true);
				result.add(imageDraft);
			}
			addImages(result);
		}
	}

	/**
	 * Maps the three pure-rotation EXIF orientations to 90, 180 and 270 degrees; any other
	 * orientation, a blank path or a read error gives 0.
	 */
	public final int getImageRotation(String path) {
		int degree = 0;
		try {
			if (StringUtils.isBlank(path)) {
				return 0;
			}
			ExifInterface exifInterface = new ExifInterface(path);
			int rotation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (rotation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Throwable t) {
			AppLogger.logWarning(This_Tag, "getImageRotation error ", t);
		}
		return degree;
	}

	// 为图片生成列表项视图并加载缩略图
	public boolean bindImageView(ImageDraftImpl data, boolean full,
			boolean isLocal) {
		View view = createItemView();

		ImageView riv_img = (ImageView) view
				.findViewById(R.id.paiui_riv_img);
		final TextView tv_duration = (TextView) view
				.findViewById(R.id.paiui_tv_duration);

		riv_img.setTag(R.id.imageDraftInfo, data);

		String imageUrl = data.getPath();

		if (!isLocal) {
			imageUrl = ApiUrls.resolveResizedImageUrl(data.getPath(), 400, 400);
		}

		// Videos get the rotation plus a second step that draws the play icon centered with
		// rounded corners; images only rotate.
		Transformation[] transformations;
		if (data.getType() == ImageDraftImpl.TYPE.VIDEO) {
			tv_duration.setVisibility(View.VISIBLE);
			tv_duration.setText(formatDuration(data.getDuration()));
			transformations = new Transformation[] {
					new RotateTransformation(activity, data.getRotate()),
					new BitmapTransformation() {
						@Override
						public void updateDiskCacheKey(MessageDigest messageDigest) {
							messageDigest
									.update("UxPostArticleImagesUploadController2131232403".getBytes());
						}

						@Override
						public Bitmap transform(BitmapPool pool,
								Bitmap toTransform, int outWidth,
								int outHeight) {
							return BitmapComposer.overlayCentered(activity,
									toTransform, R.drawable.icon_video_open,
									400, 400, cornerRadius, cornerRadius);
						}

						@Override
						public boolean equals(Object o) {
							return super.equals(o);
						}

						@Override
						public int hashCode() {
							return 1290733323;
						}
					} };
		} else {
			transformations = new Transformation[] { new RotateTransformation(activity, data.getRotate()) };
		}
		if (activity != null && !activity.isFinishing()) {
			// The signature taken from the current time gives each load a new cache key, so
			// earlier cached thumbnails are not reused.
			Glide.with(activity)
					.asBitmap()
					.load(imageUrl)
					.signature(new ObjectKey(System.currentTimeMillis()))
					.override(400, 400)
					.transform(transformations)
					.into(new CustomTarget<Bitmap>() {
						@Override
						public void onLoadCleared(Drawable placeholder) {
						}

						@Override
						public void onResourceReady(
								Bitmap resource,
								Transition<? super Bitmap> transition) {
							riv_img.setImageBitmap(resource);
						}

						@Override
						public void onLoadFailed(Drawable errorDrawable) {
							super.onLoadFailed(errorDrawable);
							// A failed load shows the loading thumbnail drawable instead.
							riv_img.setImageResource(R.drawable.image_loading_thumbnail);
						}
					});
		}

		currentShow.setImageView(riv_img);
		currentShow.setRootView(view);
		return true;
	}

	/**
	 * Before adding, filterImages drops drafts already held: if the first is a video, all of them
	 * go; otherwise only null and local drafts go and remote ones stay. Each non-null draft then
	 * gets a bound show and is added once, judged by the draft's equals. A null entry only shows a
	 * toast. The count listener fires per non-null draft and the batch listener fires once at the
	 * end.
	 */
	public final void addImages(List<ImageDraftImpl> list) {
		if (list != null) {
			if (images != null && images.size() != 0) {
				if (images.get(0).getType() == ImageDraftImpl.TYPE.VIDEO) {
					filterImages(false);
				} else {
					filterImages(true);
				}
			}

			for (ImageDraftImpl data : list) {

				if (data != null) {
					currentShow = new ImagePostShow();
					if (bindImageView(data, false, data.isLocal())) {
						// Replaces the video dimensions read in onActivityResult with imageSize.
						data.setWidth(imageSize);
						data.setHeight(imageSize);
						if (!images.contains(data)) {
							images.add(data);
							currentShow.setImageDraft(data);
							showList.add(currentShow);
						}
						if (countListener != null) {
							countListener.onCountChanged(maxCount,
									images.size());
						}
					}
				} else {
					ToastUtils2.showCenteredText(activity, "选择图片失败");
				}
			}

			// Nothing here notifies the adapter of the added shows; notifyAdapter makes them
			// visible.
			if (batchListener != null) {
				batchListener.onBatchChanged(maxCount, images.size());
			}

		}
	}

	/**
	 * Appends a show for every draft with a non-blank path and skips the rest, which leaves those
	 * drafts in images without a view. It does not clear showList first; setImages resets it
	 * before calling.
	 */
	public void loadShows() {
		if (images != null) {
			for (int i = 0; i < images.size(); i++) {
				ImageDraftImpl data = images.get(i);

				if (data == null) {
					continue;
				}

				if (!StringUtils.hasText(data.getPath())) {
					continue;
				}

				currentShow = new ImagePostShow();
				currentShow.setImageDraft(data);
				if (bindImage(data, data.isLocal())) {
					showList.add(currentShow);
				}
			}
		}
	}

	/**
	 * A null draft only shows a toast and returns false, so no show is added for it.
	 */
	public final boolean bindImage(ImageDraftImpl data, boolean isLocal) {
		if (data != null) {
			return bindImageView(data, true, isLocal);
		}
		ToastUtils2.showCenteredText(activity, "选择图片失败");
		return false;
	}

	public void setSavePath(String path) {
		this.savePath = path;
	}

	/**
	 * Each show owns its view, so getView returns stored views and never reuses convertView; the
	 * add tile follows the last show.
	 */
	public class ImageGridAdapter extends BaseAdapter {
		public List<ImagePostShow> shows;
		public Activity activity;

		public ImageGridAdapter(Activity activity) {
			this.activity = activity;
		}

		public void setShows(List<ImagePostShow> data) {
			if (data == null)
				return;
			shows = data;

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (shows == null) {
				return 1;
			}
			// 只有一个视频时不显示添加按钮
			if (shows == null || (shows.size() == 1)
					&& (shows.get(0).getImageDraft().getType() == ImageDraftImpl.TYPE.VIDEO)) {
				return 1;
			}
			return shows.size() < maxCount ? shows.size() + 1 : maxCount;
		}

		@Override
		public Object getItem(int position) {
			return shows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (shows == null || shows.size() == 0) {
				// 无图片时，第一个item为添加图片
				View view = null;
				if (position == 0) {
					view = createAddItemView();
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (images.size() >= maxCount) {
								ToastUtils2.showCenteredText(activity, "图片不能大于"
										+ maxCount + "张");
							} else {
								picker.setSelectedImages(images)
										.startPickerForClip(activity,
												requestCode, savePath);
							}

						}
					});
				}

				if (listCallback != null) {
					listCallback.onEmptyRender();
				}

				// Positions other than 0 get null, but getCount allows at most 1 item in this
				// case, so only position 0 is requested.
				return view;
			}
			if (listCallback != null) {
				listCallback.onBeforeRender();
			}

			if (position != shows.size()) {
				// 如果是最后一个不为添加图片
				View view = shows.get(position).getRootView();
				View iv_clear = view.findViewById(R.id.paiui_iv_clear);
				final ImageView riv_img = (ImageView) view
						.findViewById(R.id.paiui_riv_img);

				// Removes the tapped draft from images by path, and removes from shows the entry
				// at the position this view was bound with. After notifyAdapter that list is
				// showList itself. The grid is then redrawn.
				iv_clear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageDraftImpl editedImage = (ImageDraftImpl) riv_img
								.getTag(R.id.imageDraftInfo);

						int index = indexOfImage(editedImage);
						if (index == -1) {
							return;
						}
						images.remove(index);
						if (countListener != null) {
							countListener
									.onCountChanged(maxCount, images.size());
						}
						ImageWorker.recycleViewTree(v);
						shows.remove(position);
						adapter.notifyDataSetChanged();

						if (removeListener != null) {
							removeListener.onRemoved();
						}
					}
				});

				// Videos open a looping preview of their video path; images open the draft dialog
				// over all drafts in showList, starting at the index found in images.
				riv_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageDraftImpl editedImage = (ImageDraftImpl) riv_img
								.getTag(R.id.imageDraftInfo);
						int index = indexOfImage(editedImage);
						List<ImageDraftImpl> imageDrafts = new ArrayList<>();
						if (showList != null || showList.size() != 0) {
							for (ImagePostShow imagePostShow : showList) {
								if (imagePostShow.getImageDraft() != null) {
									imageDrafts.add(imagePostShow
											.getImageDraft());
								}
							}

						}
						if (editedImage != null) {
							if (editedImage.getType() == ImageDraftImpl.TYPE.VIDEO) {
								VideoPreviewActivity
										.startPreviewLooping(
												activity, editedImage.getVideoPath(), true);
							} else {
								ImageDraftDialogs.showImageDraftDialog(activity,
										activity.getLayoutInflater(),
										imageDrafts, index, null);
							}
						}
					}
				});

				return view;
			} else {
				// 直接返回添加按钮
				View view = createAddItemView();
				// Same as openPicker: a toast at maxCount, otherwise the picker launches with the
				// current drafts preselected.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (images.size() >= maxCount) {
							ToastUtils2.showCenteredText(activity, "图片不能大于"
									+ maxCount + "张");
						} else {
							picker.setSelectedImages(images).startPickerForClip(
									activity, requestCode, savePath);
						}
					}
				});

				return view;
			}

		}

	}

	/**
	 * Needed after filterImages and setImages, because both replace showList with a new list
	 * object.
	 */
	public void notifyAdapter() {
		adapter.setShows(showList);
	}

	/**
	 * Adopts the caller's list object, so later adds and removals change that list too, and a null
	 * list becomes empty. The new shows reach the grid only through notifyAdapter.
	 */
	public void setImages(List<ImageDraftImpl> images) {
		this.images = images;
		if (this.images == null)
			this.images = new ArrayList<>(0);
		showList = new ArrayList<>();
		this.loadShows();
		if (countListener != null) {
			countListener.onCountChanged(maxCount, this.images.size());
		}
	}

	/**
	 * 按路径添加图片
	 */
	public void addPaths(List<String> list) {
		// A blank path ends the whole method, so paths after it are not added. Every other path
		// becomes a draft loaded by a resized URL at imageSize, with no rotation and no batch
		// callback.
		for (String string : list) {
			if (StringUtils.isBlank(string)) {
				return;
			}

			ImageDraftImpl image = new ImageDraftImpl(string, false);
			View view = createItemView();

			RoundImageView iv = (RoundImageView) view
					.findViewById(R.id.hsiup_riv_img);
			iv.setTag(R.id.imageDraftInfo, image);

			images.add(image);
			if (countListener != null) {
				countListener.onCountChanged(maxCount, images.size());
			}
			currentShow = new ImagePostShow();
			currentShow.setImageDraft(image);
			String url = ApiUrls
					.resolveResizedImageUrl(string, imageSize, imageSize);
			if (activity != null && !activity.isFinishing()) {
				Glide.with(activity).load(url)
						.into(iv);
			}
			currentShow.setImageView(iv);
			currentShow.setRootView(view);
			showList.add(currentShow);
		}
	}

	/**
	 * getCount reads maxCount on every call, so the grid's add tile follows the new limit on its
	 * next redraw, and the picker gets the same limit.
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		if (picker != null) {
			picker.setMaxCount(maxCount);
		}
	}

	/**
	 * Uses the same mapping as initImagePicker; this is needed because the constructor builds the
	 * picker while mediaType is still 0.
	 */
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
		if (picker != null) {
			if (mediaType == 1) {
				picker.setSingleType(true);
				picker.setShowVideo(false);
			} else if (mediaType == 2) {
				picker.setSingleType(false);
				picker.setShowVideo(true);
			} else {
				picker.setSingleType(true);
				picker.setShowVideo(true);
			}
		}
	}

	public void setRemoveListener(OnImageRemovedListener listener) {
		this.removeListener = listener;
	}

	public void setAllowCamera(boolean allowCamera) {
		if (picker != null)
			picker.setShowCamera(allowCamera);
	}
}
