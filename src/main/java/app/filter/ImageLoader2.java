/*
 * Wraps Glide so screens can load network, Uri and drawable images into ImageViews, or receive
 * bitmaps through listeners, with fixed pixel sizes and placeholders. init fills the static
 * placeholders and display metrics, and ImageSizes turns dp values into pixels from those metrics
 * when that nested class is first used, so init must run before anything reads ImageSizes. Most
 * display methods are thin wrappers that pick a size pair and hand on to displayImageFull,
 * displayImageWithDefaults, displayBitmap, displayImageChecked or displayInfoImageResized. Those
 * resolve a resized URL through ApiUrls and start the Glide request. Nearly every loader skips the
 * request when its context is a finishing or destroyed Activity, and a null placeholder falls back
 * to defaultPlaceholder.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.api.request.ApiUrls;
import app.image.BitmapTarget;
import app.image.cache.ImageLayoutUtils;
import app.util.AppLogger;
import app.util.StringUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.guanquan.R;

import image.display.options.Placeholder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.transition.Transition;

/**
 * 
 * 安卓加载图片类库的封装类
 * 
 * 增加了一些级别的封装，方便代码调用，减少一些可以避免的失误，加入了tag
 *
 */
public class ImageLoader2 {
	/**
	 * Log tag passed to AppLogger by every catch block in this class.
	 */
	private final static String TAG = "ImageLoaderZhiyue";
	
	/**
	 * Stays 1.0 until init copies the real screen density; ImageSizes reads it only once, when
	 * that nested class is first initialised.
	 */
	public static float density = 1.0f;	
	
	/**
	 * 默认的占位图
	 */
	public static Placeholder defaultPlaceholder;
	
	/**
	 * 用户头像的占位图，默认的
	 */
	public static Placeholder defaultAvatarPlaceholder;
	
	/**
	 * 头条图片的占位图
	 */
	public static Placeholder headlinePlaceholder;
	
	/**
	 * 系列菜单的占位图
	 */
	public static Placeholder splitMenuPlaceholder;
	
	/**
	 * 服务类型的占位图
	 */
	public static Placeholder serviceTypePlaceholder;
	
	/**
	 * IOS样式的用户头像的占位图
	 */
	public static Placeholder iosAvatarPlaceholder;
	
	/**
	 * 版本1样式的用户头像的占位图
	 */
	public static Placeholder avatarV1Placeholder;
	
	/**
	 * 缩略图的占位图
	 */
	public static Placeholder thumbnailPlaceholder;
	
	/**
	 * 失败时的占位图
	 */
	public static Placeholder failedImagePlaceholder;
	
	/**
	 * clip板块图片占位图
	 */
	public static Placeholder clipPlaceholder;

	//单例  获得appLoader实例
	public static final ImageLoader2 instance = new ImageLoader2();
	
	/**
	 * Read by ImageSizes for the two corner-radius fields, so it must already hold the real
	 * density when ImageSizes loads.
	 */
	public static float getDensity() {
		return density;
	}

	/**
	 * Returns null until init has run; ImageSizes dereferences it for widthPixels during its
	 * static initialisation, so touching ImageSizes before init throws there.
	 */
	public static DisplayMetrics getDisplayMetrics2() {
		return displayMetrics;
	}

	public static Placeholder getDefaultAvatarPlaceholder() {
		return defaultAvatarPlaceholder;
	}

	public static Placeholder getHeadlinePlaceholder() {
		return headlinePlaceholder;
	}

	/**
	 * Returns the one eagerly built instance; the instance holds no fields of its own, and all
	 * shared state lives in the static fields.
	 */
	public static ImageLoader2 getInstance() {
		return instance;
	}

	public static Placeholder getClipPlaceholder() {
		return clipPlaceholder;
	}

	public static Placeholder getFailedImagePlaceholder() {
		return failedImagePlaceholder;
	}

	public static Placeholder getThumbnailPlaceholder() {
		return thumbnailPlaceholder;
	}

	public static Placeholder getIosAvatarPlaceholder() {
		return iosAvatarPlaceholder;
	}

	public static Placeholder getAvatarV1Placeholder() {
		return avatarV1Placeholder;
	}

	public static Placeholder getSplitMenuPlaceholder() {
		return splitMenuPlaceholder;
	}

	public static Placeholder getServiceTypePlaceholder() {
		return serviceTypePlaceholder;
	}

	/**
	 * 按屏幕密度换算出的图片尺寸（像素）
	 */
	public static class ImageSizes {
		// 固定像素值，不按密度换算
		public static int smallThumbWidth = 25;

		/**
		 * The 25 by 25 pair is used by displayDefaultSized, displaySmallThumbImage and
		 * displayImageNoPlaceholder, so those requests ask for the same pixel size on every
		 * screen.
		 */
		public static int smallThumbHeight = 25;

		/**
		 * Each dp field is truncated, not rounded: at density 2.75, 20dp gives (int) 55.0 = 55 and
		 * 37dp gives (int) 101.75 = 101. Values are fixed at class initialisation, so a later
		 * change to density does not update them.
		 */
		public static int imageSize20dp = (int) (20 * density);
		
		/**
		 * Each Alt field holds the same number as its partner and serves as the height in the
		 * width-height pairs the display methods pass, so every such request is square.
		 */
		public static int imageSize20dpAlt = (int) (20 * density);		
		
		public static int imageSize21dp = (int) (21 * density);
		
		public static int imageSize21dpAlt = (int) (21 * density);		

		/**
		 * Static fields initialise in textual order, so imageSize21dp is already computed when
		 * this alias copies it; moving the alias above its source would copy 0.
		 */
		public static int avatarSize21dp = imageSize21dp;

		public static int avatarSize21dpAlt = imageSize21dpAlt;
		
		public static int imageSize25dp = (int) (25 * density);
		
		public static int imageSize25dpAlt = (int) (25 * density);		

		public static int imageSize30dp = (int) (30 * density);

		public static int imageSize30dpAlt = (int) (30 * density);

		public static int imageSize32dp = (int) (32 * density);

		public static int imageSize32dpAlt = (int) (32 * density);
		
		public static int imageSize36dp = (int) (36 * density);

		public static int imageSize36dpAlt = (int) (36 * density);

		public static int imageSize37dp = (int) (37 * density);

		public static int imageSize37dpAlt = (int) (37 * density);
		
		public static int imageSize40dp = (int) (40 * density);
		
		public static int imageSize40dpAlt = (int) (40 * density);
		
		public static int imageSize45dp = (int) (45 * density);
		
		public static int imageSize45dpAlt = (int) (45 * density);
		
		public static int imageSize50dp = (int) (50 * density);
		
		public static int imageSize50dpAlt = (int) (50 * density);

		public static int imageSize60dp = (int) (60 * density);
		
		public static int imageSize60dpAlt = (int) (60 * density);

		public static int imageSize66dp = (int) (66 * density);
		
		public static int imageSize66dpAlt = (int) (66 * density);
		
		public static int imageSize90dp = (int) (90 * density);
		
		public static int imageSize90dpAlt = (int) (90 * density);
		
		public static int imageSize90dpWide = (int) (90 * density);
		
		public static int imageSize90dpWideAlt = (int) (90 * density);

		public static int imageSize94dp = (int) (94 * density);
		
		public static int imageSize94dpAlt = (int) (94 * density);
		
		public static int imageSize96dp = (int) (96 * density);
		
		public static int imageSize96dpAlt = (int) (96 * density);		
		
		public static int imageSize100dp = (int) (100 * density);
		
		public static int imageSize100dpAlt = (int) (100 * density);
		
		public static int imageSize158dp = (int) (158 * density);
		
		public static int imageSize158dpAlt = (int) (158 * density);		
		
		/**
		 * 屏幕宽度
		 */
		public static int screenWidth = getDisplayMetrics2().widthPixels;

		/**
		 * Used both as a 16dp square by displayImageLarge and as the height by
		 * displayImageFixedHeight; at density 3 that is 48 pixels.
		 */
		public static int roundCornerRadius = (int) (16 * getDensity());
		
		public static int roundCornerRadiusAlt = (int) (16 * getDensity());
		
		public static int imageSize200dp = (int) (200 * density);
		
		public static int imageSize127dp = (int) (127 * density);
		
		/**
		 * The 200, 127 and 117 dp heights pair with screen-wide widths. The screenWidthMinus30dp
		 * field below subtracts the truncated 30dp from the raw width: 1080 pixels at density 3
		 * gives 1080 - 90 = 990.
		 */
		public static int imageSize117dp = (int) (117 * density);
		
		/**
		 * 屏幕宽度减去30dp
		 */
		public static int screenWidthMinus30dp = getDisplayMetrics2().widthPixels - (int) (30 * density);
	}

	/**
	 * Must run before any display call and before ImageSizes is first used. Each placeholder gets
	 * the same drawable for all three arguments, so its in-progress and error drawables match.
	 * Calling it again rebuilds the placeholders and density, but ImageSizes keeps the values it
	 * computed first.
	 */
	public static void init(Context context) {
		/**
		 * 图片失败时显示的图标
		 */
		failedImagePlaceholder = createPlaceholder(R.drawable.icon_ux_list_item_image_failed, R.drawable.icon_ux_list_item_image_failed, 
				R.drawable.icon_ux_list_item_image_failed);
		
		/**
		 * 默认占位图
		 */
		defaultPlaceholder = createPlaceholder(0, 0, 0);
		
		/**
		 * 用户头像的占位图
		 */
		defaultAvatarPlaceholder = createPlaceholder(R.drawable.default_avatar_ios7, R.drawable.default_avatar_ios7, 
				R.drawable.default_avatar_ios7);
		
		// Same drawable for loading and error, like the other placeholders here.
		headlinePlaceholder = createPlaceholder(R.drawable.image_loading_headline, R.drawable.image_loading_headline, 
				R.drawable.image_loading_headline);
		
		/**
		 * 系列菜单的占位图
		 */
		splitMenuPlaceholder = createPlaceholder(R.drawable.image_loading_splite_menu, R.drawable.image_loading_splite_menu, 
				R.drawable.image_loading_splite_menu);
		
		/**
		 * 服务类型的占位图
		 */
		serviceTypePlaceholder = createPlaceholder(R.drawable.iv_service_type_default, R.drawable.iv_service_type_default, 
				R.drawable.iv_service_type_default);
		
		/**
		 * IOS样式的用户头像的占位图
		 */
		iosAvatarPlaceholder = createPlaceholder(R.drawable.default_avatar_ios7, R.drawable.default_avatar_ios7, 
				R.drawable.default_avatar_ios7);
		
		// Built like iosAvatarPlaceholder but with the v1 avatar drawable.
		avatarV1Placeholder = createPlaceholder(R.drawable.default_avatar_v1, R.drawable.default_avatar_v1, 
				R.drawable.default_avatar_v1);
		
		// Stored for callers that fetch it through getThumbnailPlaceholder.
		thumbnailPlaceholder = createPlaceholder(R.drawable.image_loading_thumbnail, R.drawable.image_loading_thumbnail, 
				R.drawable.image_loading_thumbnail);
		
		createPlaceholder(R.drawable.default_avatar, R.drawable.default_avatar, 
				R.drawable.default_avatar);
		
		/**
		 * clip板块图片占位图
		 */
		clipPlaceholder = createPlaceholder(R.drawable.clip_sub_ico, R.drawable.clip_sub_ico, 
				R.drawable.clip_sub_ico);
		
		// Metrics are stored after the placeholders; ImageSizes must not be initialised before
		// this assignment, since its screen-width fields read widthPixels through this reference.
		displayMetrics = context.getResources().getDisplayMetrics();

		// Density comes from the same metrics object, so the dp sizes and screenWidth agree on one
		// screen.
		density = context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * 
	 * @param failedImage 失败时显示的图标
	 * @param loadingImage 未使用
	 * @param empetyImage 图片不存在时显示的图标
	 * @return
	 */
	public static Placeholder createPlaceholder(final int failedImage, final int loadingImage, final int empetyImage) {
			// Only failedImage and empetyImage reach the Placeholder. The loaders show its
			// failedResId while a request is in progress and its emptyResId when the request
			// fails.
			return new Placeholder(failedImage, empetyImage);
		}

	/**
	 * Null until init; written once there and read by ImageSizes.
	 */
	public static DisplayMetrics displayMetrics;
	
	/**
	 * 按指定尺寸加载图片，只设置监听，不显示到控件
	 */
	public void loadBitmapNoCache(final Context context, final String url, final int width, final int height, RequestListener listener) {
		// Resolves a resized URL for the given size and also asks Glide to override to that size.
		// submit() returns a future that is not kept, so the result reaches the caller only
		// through the listener.
		try {
			String reurl = ApiUrls.resolveResizedImageUrl(url, width, height);
			// Glide refuses to start a load for a destroyed Activity, so finishing or destroyed
			// activities return early. Non-Activity contexts go straight to Glide.with(context).
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
					return;
				}

				Glide
						.with((Activity) context)
						.load(reurl)
						.dontAnimate().override(width, height)
						.diskCacheStrategy(DiskCacheStrategy.DATA)
						.listener(listener)
						.submit();
			} else {
				Glide
						.with(context)
						.load(reurl)
						.dontAnimate().override(width, height)
						.diskCacheStrategy(DiskCacheStrategy.DATA)
						.listener(listener)
						.submit();
			}
		} catch (Exception e) {
			// Any exception, including one from URL resolution, is logged and swallowed, and the
			// listener is not called in that case.
			AppLogger.logWarning(TAG, "loadImageAsBitmapNoCach error ", e);
		}
	}

	// **************** 封装的图片调用 **************** //

	/**
	 * 宽度为屏幕宽度减去30dp，高度117dp
	 */
	public void displayImageSmall(String url, ImageView imageView) {
		// Passes through displayImageFixedSize and displayImageListener to displayImageFull with
		// no listener and a null placeholder, so defaultPlaceholder applies.
		displayImageFixedSize(imageView, url,
				ImageSizes.screenWidthMinus30dp, ImageSizes.imageSize117dp);
	}

	/**
	 * 宽度为屏幕宽度，高度127dp
	 */
	public void displayImageSmallAlt(String url, ImageView imageView) {
		// Full screen width by 127dp, same path as displayImageSmall.
		displayImageFixedSize(imageView, url,
				ImageSizes.screenWidth, ImageSizes.imageSize127dp);
	}

	/**
	 * 宽度为屏幕宽度，高度200dp
	 */
	public void displayFullWidthImage(String url, ImageView imageView) {
		// Full screen width by 200dp, same path as displayImageSmall.
		displayImageFixedSize(imageView, url,
				ImageSizes.screenWidth, ImageSizes.imageSize200dp);
	}

	public void displayImageMedium(String url, ImageView imageView, final Placeholder placeholder) {
		// 158dp square with the caller's placeholder.
		displayImageFull(imageView, url, ImageSizes.imageSize158dp, ImageSizes.imageSize158dpAlt, null, placeholder);
	}

	public void displayImageSmallPlaceholder(String url, ImageView imageView, final Placeholder placeholder) {
		// 100dp square with the caller's placeholder.
		displayImageFull(imageView, url,
				ImageSizes.imageSize100dp, ImageSizes.imageSize100dpAlt, null, placeholder);
	}

	public void displayInfoImageMedium(ImageInfo imageInfo, ImageView imageView) {
		// Routes through displayInfoImageSized with a null placeholder, so the 158dp box is fitted
		// to the image's own proportions.
		displayInfoImageSized(imageInfo, imageView, ImageSizes.imageSize158dp, ImageSizes.imageSize158dpAlt);
	}

	public void displayImageLarge(String url, ImageView imageView, final Placeholder placeholder) {
		// Requests the 16dp square from the corner-radius pair, for example 48 by 48 pixels at
		// density 3.
		displayImageFull(imageView, url,
				ImageSizes.roundCornerRadius, ImageSizes.roundCornerRadiusAlt, null, placeholder);
	}

	/**
	 * 高度16dp，宽度不限
	 */
	public void displayImageFixedHeight(String url, ImageView imageView, final Placeholder placeholder) {
		// Width 0 with the 16dp height, through displayImageWithDefaults, so caching and animation
		// are left to Glide's defaults.
		displayImageWithDefaults(imageView, url, 0, ImageSizes.roundCornerRadiusAlt, null, placeholder);
	}

	public void displayImageFallbackDefault(final String url,
			final ImageView imageView) {
		// Null placeholder, so the 20dp square load shows defaultPlaceholder drawables.
		displayImageMiddle(url, imageView, null);
	}
	
	public void displayImageMiddle(String url, ImageView imageView, final Placeholder placeholder) {
		// 20dp square through displayImageFull.
		displayImageFull(imageView, url,
				ImageSizes.imageSize20dp, ImageSizes.imageSize20dpAlt, null, placeholder);
	}

	public void displayImageBitmap(String url, ImageView imageView) {
		// Bitmap variant of the 20dp load with a null placeholder.
		displayBitmapPlaceholder(url, imageView, null);
	}

	public void displayBitmapPlaceholder(String url, ImageView imageView, final Placeholder placeholder) {
		// Same 20dp size as displayImageMiddle, but decoded as a Bitmap through displayBitmap.
		displayBitmap(imageView, url,
				ImageSizes.imageSize20dp, ImageSizes.imageSize20dpAlt, null, placeholder);
	}

	public void displayImageSpecial(String url, ImageView imageView) {
		// 21dp square with no listener and a null placeholder.
		displayImageFull(imageView, url,
				ImageSizes.imageSize21dp, ImageSizes.imageSize21dpAlt, null, null);
	}

	/**
	 * 不指定尺寸
	 */
	public void displayImageNoSize(String url, ImageView imageView, final Placeholder placeholder) {
		// Zero width and height reach ApiUrls.resolveResizedImageUrl, which decides what URL a
		// zero size yields.
		displayImageFull(imageView, url, 0, 0, null, placeholder);
	}

	/**
	 * 不指定尺寸，以 Bitmap 方式加载
	 */
	public void displayBitmapNoSize(String url, ImageView imageView, final Placeholder placeholder,
			RequestListener listener) {
		// Zero size as in displayImageNoSize, but decoded as a Bitmap, with the listener attached.
		displayBitmap(imageView, url, 0, 0, listener, placeholder);
	}

	/**
	 * Loads a Uri with no resize and applies a circle crop; there is no listener. A null
	 * placeholder falls back to defaultPlaceholder, so init must have run.
	 */
	public void displayUri(ImageView imageView, Uri uri, final Placeholder placeholder) {
		if (imageView != null) {
			try {
				final Context context = imageView.getContext();
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
						return;
					}

					Glide
							.with((Activity) imageView.getContext())
							.load(uri)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error((placeholder == null ? defaultPlaceholder : placeholder).emptyResId)
							.apply(RequestOptions.bitmapTransform(new CircleCrop()))
							.into(imageView);
				} else {
					Glide
							.with(imageView.getContext())
							.load(uri)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error((placeholder == null ? defaultPlaceholder : placeholder).emptyResId)
							.apply(RequestOptions.bitmapTransform(new CircleCrop()))
							.into(imageView);
				}
			} catch (Exception e) {
				// Exceptions from the Uri load are logged and swallowed.
				AppLogger.logWarning(TAG, "displayImageSize error ", e);
			}
		}
	}

	public void displayImageNoSizeListener(String url, ImageView imageView, final Placeholder placeholder,
			RequestListener listener) {
		// Zero-size load through displayImageFull, with the listener attached.
		displayImageFull(imageView, url, 0, 0, listener,placeholder);
	}

	public void displayUriSmall(Uri uri, ImageView imageView, final Placeholder placeholder) {
		// The 66dp sizes are passed on, but displayUriSized does not use them, so the Uri loads at
		// Glide's own size with a circle crop.
		displayUriSized(imageView, uri,
				ImageSizes.imageSize66dp, ImageSizes.imageSize66dpAlt, null, placeholder);
	}

	/**
	 * 加载 Uri 图片并应用变换；maxWidth、maxHeight 不参与加载
	 */
	public void displayUriSized(ImageView imageView, Uri uri, int maxWidth, int maxHeight,
			RequestListener listener, final Placeholder placeholder) {
		// Same request as displayUri, plus the listener.
		if (imageView != null) {
			try {
				final Context context = imageView.getContext();

				if (context instanceof Activity) {
					if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
						return;
					}
					Glide
							.with((Activity) imageView.getContext())
							.load(uri)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error(placeholder == null ? defaultPlaceholder.emptyResId : placeholder.emptyResId)
							.apply(RequestOptions.bitmapTransform(new CircleCrop()))
							.listener(listener)
							.into(imageView);
				} else {
					Glide
							.with(imageView.getContext())
							.load(uri)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error(placeholder == null ? defaultPlaceholder.emptyResId : placeholder.emptyResId)
							.apply(RequestOptions.bitmapTransform(new CircleCrop()))
							.listener(listener)
							.into(imageView);
				}
			} catch (Exception e) {
				// The listener is not notified when an exception lands here.
				AppLogger.logWarning(TAG, "displayImageSize error ", e);
			}
		}
	}

	public void displayCardImage(String url, ImageView imageView) {
		// Null placeholder, so the 90dp load shows defaultPlaceholder drawables.
		displayCardImageWithPlaceholder(url, imageView, null);
	}

	public void displayCardImageWithPlaceholder(String url, ImageView imageView, final Placeholder placeholder) {
		// 90dp square through displayImageFull.
		displayImageFull(imageView, url,
				ImageSizes.imageSize90dp, ImageSizes.imageSize90dpAlt, null, placeholder);
	}

	public void displayInfoCardImage(ImageInfo imageInfo, ImageView imageView, final Placeholder placeholder) {
		// Fits the image into a 90dp box through displayInfoImageResized.
		displayInfoImageResized(imageInfo, imageView,
				ImageSizes.imageSize90dpWide, ImageSizes.imageSize90dpWideAlt, placeholder);
	}

	public void displayCircleImage(String url, ImageView imageView) {
		// Null placeholder variant of the 90dp load.
		displayCircleImageWithPlaceholder(url, imageView, null);
	}

	public void displayCircleImageWithPlaceholder(String url, ImageView imageView, final Placeholder placeholder) {
		// Plain 90dp square load; no circle transformation is applied on this path.
		displayImageFull(imageView, url,
				ImageSizes.imageSize90dpWide, ImageSizes.imageSize90dpWideAlt, null, placeholder);
	}

	public void displayRoundImage(String url, ImageView imageView) {
		// Null placeholder variant of the 94dp load.
		displayRoundImageWithPlaceholder(url, imageView, null);
	}

	public void displayRoundImageWithPlaceholder(String url, ImageView imageView, final Placeholder placeholder) {
		// 94dp square through displayImageFull.
		displayImageFull(imageView, url,
				ImageSizes.imageSize94dp, ImageSizes.imageSize94dpAlt, null, placeholder);
	}

	public void displayMiniImage(String url, ImageView imageView, final Placeholder placeholder) {
		// 96dp square through displayImageFull.
		displayImageFull(imageView, url,
				ImageSizes.imageSize96dp, ImageSizes.imageSize96dpAlt, null, placeholder);
	}

	public void displayLargeImage(String url, ImageView imageView, final Placeholder placeholder) {
		// 66dp square through displayImageFull.
		displayImageFull(imageView, url,
				ImageSizes.imageSize66dp, ImageSizes.imageSize66dpAlt, null, placeholder);
	}

	/**
	 * 直接加载原始地址，并限定尺寸
	 * @param maxWidth
	 *            宽度
	 * @param maxHeight
	 *            高度
	 */
	public void displayImageResized(String url, ImageView imageView, int maxWidth, int maxHeight) {
		// The URL is used as given, with no ApiUrls resize, and override makes Glide downsample to
		// the size on the device. No placeholder or error drawable is set.
		if (imageView != null) {
			try {
				final Context context = imageView.getContext();
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
						return;
					}
					Glide
							.with((Activity) imageView.getContext())
							.load(url)
							.dontAnimate().override(maxWidth, maxHeight)
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.into(imageView);
				} else {
					Glide
							.with(imageView.getContext())
							.load(url)
							.dontAnimate().override(maxWidth, maxHeight)
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.into(imageView);
				}
			} catch (Exception e) {
				// Failures are only logged; the view keeps whatever it showed before.
				AppLogger.logWarning(TAG, "displayImage error ", e);
			}
		}
	}
	
	/**
	 * 先以 Bitmap 方式加载，图片大于 1KB 时再正常显示，否则显示占位图
	 */
	public void displayImageChecked(final ImageView imageView, final String url, final int maxWidth, final int maxHeight,
			final Placeholder placeholder) {
		// Two-step load: it first fetches the resized image as a Bitmap to measure it, then starts
		// a normal displayImageFull request. This first request has no Activity check, and a null
		// imageView throws at getContext, which the catch below logs.
		try {
			String reurl = ApiUrls.resolveResizedImageUrl(url, maxWidth, maxHeight);
			Glide
					.with(imageView.getContext())
					.asBitmap()
					.load(reurl)
					.into(new BitmapTarget() {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							if (resource != null) {
								// Integer division in kilobytes: 2,047 bytes gives 1 and shows the
								// placeholder, while 2,048 gives 2 and loads. A 25 by 25 bitmap at
								// 4 bytes per pixel is 2,500 bytes, which gives 2 and is
								// displayed.
								int bitmapSize = resource.getAllocationByteCount() / 1024;
								if (bitmapSize > 1) {
									// Passes the original url, so displayImageFull resolves the
									// same resized URL again from the same sizes.
									displayImageFull(imageView, url, maxWidth, maxHeight, null, placeholder);
								} else {
									// With a null placeholder, a too-small image leaves the view
									// untouched; there is no fallback to defaultPlaceholder on
									// this branch.
									if (placeholder != null) {
										imageView.setImageResource(placeholder.failedResId);
									}
								}
							}
						}
					});
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "displayImageSize error ", e);
		}
	}

	public void displayDefaultSized(ImageView imageView,  String url, final Placeholder placeholder) {
        // Checked load at the fixed 25 by 25 pixels, not scaled by density.
        displayImageChecked(imageView, url,
                ImageSizes.smallThumbWidth, ImageSizes.smallThumbHeight, placeholder);
    }

	public void displayAvatarChecked(ImageView imageView, String url, final Placeholder placeholder) {
		// Checked load at the 60dp square.
		displayImageChecked(imageView, url,
				ImageSizes.imageSize60dp, ImageSizes.imageSize60dpAlt, placeholder);
	}

	public void displaySmallThumbImage(String url, ImageView imageView, final Placeholder placeholder) {
		// Fixed 25 by 25 pixel request through displayImageFull.
		displayImageFull(imageView, url,
				ImageSizes.smallThumbWidth, ImageSizes.smallThumbHeight, null, placeholder);
	}

	public void displayMediumThumbnail(String url, ImageView imageView, final Placeholder placeholder) {
		// 25dp square, which scales with density, unlike the 25-pixel pair.
		displayImageFull(imageView, url, 
				ImageSizes.imageSize25dp, ImageSizes.imageSize25dpAlt, null, placeholder);
	}

	public void displayLargeThumbnail(String url, ImageView imageView, final Placeholder placeholder) {
		// 30dp square through displayImageFull.
		displayImageFull(imageView, url, ImageSizes.imageSize30dp, ImageSizes.imageSize30dpAlt, null, placeholder);
	}

	public void displayWideImage(String url, ImageView imageView) {
		// 32dp square with a null placeholder.
		displayImageFull(imageView, url, ImageSizes.imageSize32dp, ImageSizes.imageSize32dpAlt, null, null);
	}

	public void displayWideImagePlaceholder(String url, ImageView imageView, final Placeholder placeholder) {
		// 32dp square with the caller's placeholder.
		displayImageFull(imageView, url, ImageSizes.imageSize32dp, ImageSizes.imageSize32dpAlt, null, placeholder);
	}

	public void displayTallImage(String url, ImageView imageView) {
		// 36dp square with a null placeholder.
		displayImageFull(imageView, url, ImageSizes.imageSize36dp, ImageSizes.imageSize36dpAlt, null, null);
	}

	public void displayImageDefault(String url, ImageView imageView) {
		// Null placeholder, so the 37dp load shows defaultPlaceholder drawables.
		displayImageWithPlaceholder(url, imageView, null);
	}

	public void displayImageWithPlaceholder(String url, ImageView imageView, final Placeholder placeholder) {
		// 37dp square through displayImageFull.
		displayImageFull(imageView, url, ImageSizes.imageSize37dp, ImageSizes.imageSize37dpAlt, null, placeholder);
	}

	public void displayImageWithListener(String url, ImageView imageView, final Placeholder placeholder,
			RequestListener listener) {
		// 37dp square decoded as a Bitmap, so the listener receives Bitmap results.
		displayBitmap(imageView, url, ImageSizes.imageSize37dp, ImageSizes.imageSize37dpAlt, listener, placeholder);
	}

	public void displayCoverImage(String url, ImageView imageView, final Placeholder placeholder) {
		// 40dp square through displayImageFull.
		displayImageFull(imageView, url,
				ImageSizes.imageSize40dp, ImageSizes.imageSize40dpAlt, null, placeholder);
	}

	public void displayBannerImage(String url, ImageView imageView) {
		// 45dp square with a null placeholder; the placeholder variant below uses 50dp instead.
		displayImageFull(imageView, url,
				ImageSizes.imageSize45dp, ImageSizes.imageSize45dpAlt, null, null);
	}

	public void displayBannerImagePlaceholder(String url, ImageView imageView, final Placeholder placeholder) {
		// 50dp square with the caller's placeholder.
		displayImageFull(imageView, url,
				ImageSizes.imageSize50dp, ImageSizes.imageSize50dpAlt, null, placeholder);
	}

	public void displayInfoImage(ImageInfo imageInfo, ImageView imageView) {
		// Null placeholder variant of the 60dp info image.
		displayInfoImageWithPlaceholder(imageInfo, imageView, null);
	}

	public void displayInfoImageWithPlaceholder(ImageInfo imageInfo, ImageView imageView, final Placeholder placeholder) {
		// Fits the image's own proportions into a 60dp box.
		displayInfoImageResized(imageInfo, imageView,
				ImageSizes.imageSize60dp, ImageSizes.imageSize60dpAlt, placeholder);
	}

	public void displayInfoImageSized(ImageInfo imageInfo, ImageView imageView, int maxWidth, int maxHeight) {
		// Caller-chosen box with a null placeholder.
		displayInfoImageResized(imageInfo, imageView, maxWidth, maxHeight, null);
	}

	public void displayAvatarDefault(String url, ImageView imageView) {
		// Null placeholder, so the default drawables show.
		displayAvatar(url, imageView, null);
	}

	public void displayAvatar(String url, ImageView imageView, final Placeholder placeholder) {
		// 60dp square through displayImageFull.
		displayImageFull(imageView, url,
				ImageSizes.imageSize60dp, ImageSizes.imageSize60dpAlt, null, placeholder);
	}

	public void displayAvatarFade(String url, ImageView imageView, final Placeholder placeholder) {
		// Same 60dp size, but through displayImageWithDefaults, which omits dontAnimate and the
		// disk cache setting.
		displayImageWithDefaults(imageView, url,
				ImageSizes.imageSize60dp, ImageSizes.imageSize60dpAlt, null, placeholder);
	}

	/**
	 * Loads a drawable resource id with no placeholder, error drawable or resize.
	 */
	public void displayResourceImage(int resId, ImageView imageView) {
		if (imageView != null) {
			try {
				final Context context = imageView.getContext();
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
						return;
					}
					Glide
							.with((Activity) imageView.getContext())
							.load(resId)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.into(imageView);
				} else {
					Glide
							.with(imageView.getContext())
							.load(resId)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.into(imageView);
				}
			} catch (Exception e) {
				AppLogger.logWarning(TAG, "displayImage error ", e);
			}
		}
	}

	/**
	 * 按指定尺寸加载图片
	 */
	public void displayImageFixedSize(ImageView imageView, String url,
			int width, int height) {
		// Fixed size with no listener.
		displayImageListener(imageView, url, width, height, null);
	}

	public void displayImageListener(ImageView imageView, String url,
			int width, int height, RequestListener listener) {
		// Fixed size with a null placeholder, so defaultPlaceholder applies.
		displayImageFull(imageView, url, width, height, listener, null);
	}

	public void displayImage(String url, ImageView imageView) {
		// No sizing: the raw url goes to displayImageWithFallback with a null placeholder.
		displayImageWithFallback(url, imageView, null);
	}

	/**
	 * 按指定尺寸加载图片，可设置监听和占位图
	 * 
	 * @param maxWidth
	 *            宽度
	 * @param maxHeight
	 *            高度
	 */
	public void displayImageFull(ImageView imageView, String url,
			int maxWidth, int maxHeight, RequestListener listener, final Placeholder placeholder) {
		// Central sized loader. It resolves a resized URL, then loads it with dontAnimate and the
		// DATA disk cache, which keeps the fetched source bytes. The placeholder's failedResId
		// shows while loading and its emptyResId shows on error.
		try {
			// Resolved before the null-view check, so a null view still goes through URL
			// resolution before nothing is loaded.
			String reurl = ApiUrls.resolveResizedImageUrl(url, maxWidth, maxHeight);
			if (imageView != null) {
				final Context context = imageView.getContext();

				// Early return for a finishing or destroyed Activity; Glide would otherwise reject
				// the load.
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
						return;
					}
					Glide
							.with((Activity) imageView.getContext())
							.load(reurl)
							.dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error(placeholder == null ? defaultPlaceholder.emptyResId : placeholder.emptyResId)
							.listener(listener)
							.into(imageView);
				} else {
					Glide
							.with(imageView.getContext())
							.load(reurl)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error(placeholder == null ? defaultPlaceholder.emptyResId : placeholder.emptyResId)
							.listener(listener)
							.into(imageView);
				}
			}
		} catch (Exception e) {
			// Exceptions are swallowed here, including the null dereference that arises when the
			// placeholder is null and init has not set defaultPlaceholder.
			AppLogger.logWarning(TAG, "displayImageSize error ", e);
		}

	}

	/**
	 * 按图片原始宽高计算合适的尺寸后加载
	 */
	public void displayInfoImageResized(final ImageInfo imageInfo, final ImageView imageView,
			int maxWidth, int maxHeight, final Placeholder placeholder) {
		// computeFitSize receives the image's stored width and height and the max box. Unlike the
		// other loaders there is no try block, so an exception here, such as from a null
		// imageInfo, reaches the caller.
		ImageLayoutUtils.ImageSize size = ImageLayoutUtils.computeFitSize(imageInfo.getWidth(), imageInfo.getHeight(),
				maxWidth, maxHeight);

		final String url;
		// Only when both dimensions are zero is the unresized image URL used; one zero dimension
		// still goes through the resized URL.
		if (size.width == 0 && size.height == 0) {
			url = ApiUrls.resolveImageUrl(imageInfo.getImageId());
		} else {
			url = ApiUrls.resolveResizedImageUrl(imageInfo.getImageId(), size.width, size.height);
		}

		// A null placeholder falls back to defaultPlaceholder in both requests below.
		if (imageView != null) {
			// A null view skips loading after the URL has already been built.
			final Context context = imageView.getContext();

			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				// Same lifecycle guard as the other loaders, using a cast local.
				if (activity.isFinishing() || activity.isDestroyed()) {
					return;
				}
				Glide
						.with((Activity) imageView.getContext())
						.load(url)
						.dontAnimate()
						.diskCacheStrategy(DiskCacheStrategy.DATA)
						.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
						.error(placeholder == null ? defaultPlaceholder.emptyResId : placeholder.emptyResId)
						.into(imageView);
			} else {
				Glide
						.with(imageView.getContext())
						.load(url)
						.dontAnimate()
						.diskCacheStrategy(DiskCacheStrategy.DATA)
						.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
						.error(placeholder == null ? defaultPlaceholder.emptyResId : placeholder.emptyResId)
						.into(imageView);
			}
		}
	}

	/**
	 * 按指定尺寸加载图片，使用默认的缓存设置
	 */
	public void displayImageWithDefaults(final ImageView imageView, String imageUrl,
			int maxWidth, int maxHeight, final RequestListener listener, final Placeholder placeholder) {
		try {
			// Same flow as displayImageFull, but without dontAnimate or a diskCacheStrategy, so
			// Glide's defaults decide animation and caching.
			String reurl = ApiUrls.resolveResizedImageUrl(imageUrl, maxWidth, maxHeight);
			if (imageView != null) {
				final Context context = imageView.getContext();
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
						return;
					}
					Glide
							.with((Activity) imageView.getContext())
							.load(reurl)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error(placeholder == null ? defaultPlaceholder.emptyResId : placeholder.emptyResId)
							.listener(listener)
							.into(imageView);
				} else {
					Glide
							.with(imageView.getContext())
							.load(reurl)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error(placeholder == null ? defaultPlaceholder.emptyResId : placeholder.emptyResId)
							.listener(listener)
							.into(imageView);
				}
			}
		} catch (Exception e) {
			// The listener is not called when an exception lands here.
			AppLogger.logWarning(TAG, "displayImageSize error ", e);
		}
	}

	/**
	 * 直接加载原始地址，不做尺寸处理
	 */
	public void displayImageWithFallback(String url, ImageView imageView, final Placeholder placeholder) {
		// Loads the url exactly as given, with no ApiUrls resolution, adding only the placeholder,
		// error drawable and DATA disk cache.
		if (imageView != null) {
			try {
				final Context context = imageView.getContext();
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
						return;
					}
					Glide
							.with((Activity) imageView.getContext())
							.load(url)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error((placeholder == null ? defaultPlaceholder : placeholder).emptyResId)
							.into(imageView);
				} else {
					Glide
							.with(imageView.getContext())
							.load(url)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error((placeholder == null ? defaultPlaceholder : placeholder).emptyResId)
							.into(imageView);
				}
			} catch (Exception e) {
				// Exceptions are logged; the view is left as it was.
				AppLogger.logWarning(TAG, "displayImage error ", e);
			}
		}
	}

	public void displayBitmapListener(ImageView imageView, String url, int maxWidth, int maxHeight,
			RequestListener listener) {
		// Bitmap load with a null placeholder, so defaultPlaceholder applies.
		displayBitmap(imageView, url, maxWidth, maxHeight, listener, null);
	}

	/**
	 * 以 Bitmap 方式按指定尺寸加载图片
	 */
	public void displayBitmap(ImageView imageView, String url, int maxWidth, int maxHeight,
			RequestListener listener, final Placeholder placeholder) {
		// Like displayImageFull, but asBitmap makes the listener receive a Bitmap rather than a
		// Drawable.
		try {
			String reurl = ApiUrls.resolveResizedImageUrl(url, maxWidth, maxHeight);
			if(imageView != null){
				final Context context = imageView.getContext();

				if (context instanceof Activity) {
					if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
						return;
					}
					Glide
							.with((Activity) imageView.getContext())
							.asBitmap()
							.load(reurl)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error(placeholder == null ? defaultPlaceholder.emptyResId : placeholder.emptyResId)
							.listener(listener)
							.into(imageView);
				} else {
					Glide
							.with(imageView.getContext())
							.asBitmap()
							.load(reurl)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.placeholder(placeholder == null ? defaultPlaceholder.failedResId : placeholder.failedResId)
							.error(placeholder == null ? defaultPlaceholder.emptyResId : placeholder.emptyResId)
							.listener(listener)
							.into(imageView);
				}
			}
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "displayImageSizeAsBitmap error ", e);
		}
	}

	/**
	 * 以 Bitmap 方式异步加载指定尺寸的图片，结果通过 listener 回调
	 */
	public void loadBitmapSized(final Context context, final String imageUrl, final int maxWidth, final int maxHeight,
			RequestListener listener) {
		// Uses imageUrl unchanged and sizes only through override. The decoded Bitmap goes into a
		// fresh BitmapTarget, so callers get it through the listener.
		try {
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
					return;
				}
				Glide
						.with((Activity) context)
						.asBitmap()
						.load(imageUrl)
						.dontAnimate()
						.override(maxWidth, maxHeight)
						.diskCacheStrategy(DiskCacheStrategy.DATA)
						.listener(listener)
						.into(new BitmapTarget());
			} else {
				Glide
						.with(context)
						.asBitmap()
						.load(imageUrl)
						.dontAnimate()
						.override(maxWidth, maxHeight)
						.diskCacheStrategy(DiskCacheStrategy.DATA)
						.listener(listener)
						.into(new BitmapTarget());
			}

		} catch (Exception e) {
			// The listener is not notified when an exception lands here.
			AppLogger.logWarning(TAG, "loadImageAsBitmap error ", e);
		}
	}

	/**
	 * 异步加载 Bitmap，结果通过 listener 回调，不做尺寸处理
	 */
    public void loadBitmapCallback(final Context context, final String url,
			RequestListener listener) {
		// No size and no diskCacheStrategy, so Glide's default caching applies.
		try {
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
					return;
				}
				Glide
						.with((Activity) context)
						.asBitmap()
						.load(url)
						.dontAnimate()
						.listener(listener)
						.into(new BitmapTarget());
			} else {
				Glide
						.with(context)
						.asBitmap()
						.load(url)
						.dontAnimate()
						.listener(listener)
						.into(new BitmapTarget());
			}
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "loadImageAsBitmap error ", e);
		}
	}

	/**
	 * Fixed 25 by 25 pixels with a null placeholder; despite the name, defaultPlaceholder
	 * drawables are still set.
	 */
	public void displayImageNoPlaceholder(String url, ImageView imageView) {
		displaySmallThumbImage(url, imageView, null);
	}

	/**
	 * 加载需要授权的图片：附带请求头，跳过内存缓存
	 */
	public void loadBitmapWithAuthHeaders(Context context, String imageUrl,
			RequestListener<Bitmap> listener) {
		// Looks up the auth handler on each call, so the header reflects the current state. If the
		// handler is not an SnsAuthHandler, the map is null and the request goes out without
		// headers.
		try {
			Object handler = ZhiyueApplication.getInstance().getZhiyueModel().getAuthHandler();
			HashMap<String, String> sign = handler instanceof com.dormevio.zhiyue.android.utils.http.SnsAuthHandler
					? ((com.dormevio.zhiyue.android.utils.http.SnsAuthHandler) handler).getMap() : null;
			// 只把 key 为 "app" 的项放入请求头
			LazyHeaders.Builder lazyHeaders = new LazyHeaders.Builder();
			// A null or empty map skips the loop, leaving the header set empty.
			if(sign != null && sign.size() > 0){
				for (Map.Entry<String, String> entry : sign.entrySet()) {
					// Only the entry keyed "app" becomes a header; every other entry in the map is
					// dropped.
					if (StringUtils.nullSafeEquals(entry.getKey(), "app")) {
						lazyHeaders.addHeader(entry.getKey(), entry.getValue());
					}
				}
			}
			
			// 把请求头和地址组合成请求模型
			GlideUrl glideUrl = new GlideUrl(imageUrl, lazyHeaders.build());
			// Same lifecycle guard as the other loaders, applied after the headers are built.
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
					return;
				}
				// skipMemoryCache makes each call decode again instead of reusing a memory copy,
				// while DiskCacheStrategy.ALL keeps both source and decoded data on disk.
				Glide
						.with((Activity) context)
						.asBitmap()
						.load(glideUrl)
						.dontAnimate()
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.listener(listener)
						.into(new BitmapTarget());
			} else {
				Glide
						.with(context)
						.asBitmap()
						.load(glideUrl)
						.dontAnimate()
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.listener(listener)
						.into(new BitmapTarget());
			}
		} catch (Exception e) {
			// Exceptions, including those from the auth lookup, are logged and swallowed.
			AppLogger.logWarning(TAG, "loadImageAsBitmapNoCach error ", e);
		}
	}

	// ---- the names other screens call (each hands on to the loader above) ----

	/** Avatars: the default avatar placeholder. */
	public static Placeholder getAvatarOptions() {
		// Same object as getDefaultAvatarPlaceholder, built in init from the iOS-style avatar
		// drawable.
		return getDefaultAvatarPlaceholder();
	}

	/** Pictures: the default picture placeholder. */
	public static Placeholder getDefaultOptions() {
		// Returns defaultPlaceholder, which init builds from zero resource ids; null before init.
		return defaultPlaceholder;
	}

	public static Placeholder getDisplayOptions() {
		// Same object as getDefaultOptions.
		return defaultPlaceholder;
	}

	public void displayImage(String url, ImageView imageView, final Placeholder placeholder) {
		// Raw url with the caller's placeholder, through displayImageWithFallback.
		displayImageWithFallback(url, imageView, placeholder);
	}

	public void displayAvatar(ImageView imageView, String url, final Placeholder placeholder) {
		// Argument-order alias of displayAvatar(url, imageView, placeholder): a 60dp square.
		displayAvatar(url, imageView, placeholder);
	}

	/** Sized by the view (its own size decides the request). */
	public void displayYSized(ImageView imageView, String url, final Placeholder placeholder) {
		// Goes through the checked load at the fixed 25 by 25 pixels.
		displayDefaultSized(imageView, url, placeholder);
	}

	public void displayUrl(String url, ImageView imageView) {
		// Routes through displayImage, so the raw url loads with defaultPlaceholder.
		displayImage(url, imageView);
	}

	public void loadImage(String url, ImageView imageView) {
		// Same route as displayUrl.
		displayImage(url, imageView);
	}

	public void displayImageDefaultSized(String url, ImageView imageView) {
		// Checked 25 by 25 pixel load with a null placeholder; a too-small image then leaves the
		// view unchanged.
		displayDefaultSized(imageView, url, null);
	}

	public void displayWithOptions(String url, ImageView imageView, final Placeholder placeholder) {
		// 37dp square through displayImageWithPlaceholder.
		displayImageWithPlaceholder(url, imageView, placeholder);
	}

	public void displayImageCropTop(String url, ImageView imageView, final Placeholder placeholder) {
		// Same 37dp square load as displayWithOptions; no crop is applied on this path.
		displayImageWithPlaceholder(url, imageView, placeholder);
	}

	public void displayThumbnailDefault(String url, ImageView imageView, final Placeholder placeholder) {
		// 25dp square through displayMediumThumbnail.
		displayMediumThumbnail(url, imageView, placeholder);
	}

	public void displayImageAsync(ImageView imageView, String url, int maxWidth, int maxHeight,
			RequestListener listener, final Placeholder placeholder) {
		// Passes all arguments unchanged to displayImageWithDefaults.
		displayImageWithDefaults(imageView, url, maxWidth, maxHeight, listener, placeholder);
	}

	public void displayImageWithDefault(ImageView imageView, String url, int maxWidth, int maxHeight,
			RequestListener listener, final Placeholder placeholder) {
		// Identical hand-off to displayImageAsync.
		displayImageWithDefaults(imageView, url, maxWidth, maxHeight, listener, placeholder);
	}

	/** The picture as a bitmap into the view; the listener hears of the load (a failure too). */
	public void loadBitmap(String url, ImageView imageView, final Placeholder placeholder, RequestListener listener) {
		// Goes through displayImageNoSizeListener to displayImageFull with zero sizes; that path
		// decodes a Drawable, so the listener receives Drawable results.
		displayImageNoSizeListener(url, imageView, placeholder, listener);
	}
}
