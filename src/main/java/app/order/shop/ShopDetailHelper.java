/*
 * Drives a host Activity's shop detail screen from an OrderShopInfo. bindShopInfo fills the text,
 * location, message and call controls, the icon and up to four picture slots, and keeps the shop
 * as shopInfo for later calls. loadLikeState stores the progress bar and login request codes,
 * settles the liked flag from the argument, the login state or a server query, then wires the two
 * like layouts through setupLikeButtons. likeShop and unlikeShop send the change, swap the layouts
 * and record the result in the order status manager. When a login prompt returns result 1,
 * onActivityResult resumes the pending chat, like or unlike.
 */
package app.order.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.manager.OrderStatusManager;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.order.OrderShopInfo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.order.ShopMapLocationActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.guanquan.R;

import app.device.DeviceInfo;
import app.image.cache.BitmapUtils;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.image.upload.CallDialogHelper;
import app.chatting.tasklist.ChattingLauncher;
import app.task.OrderTasks;
import app.task.QueryTask;
import app.ui.widget.DialogHelper;
import app.ui.widget.ImageDraftDialogs;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;

public class ShopDetailHelper {

	public Activity activity;
	public ImageRequestManager imageLoader;
	/**
	 * Only read by bindShopInfo: when false, the message button gets no click handler and is made
	 * non-clickable.
	 */
	public boolean allowMessage;
	/**
	 * When false, a shop with a phone still shows the call button but it is not clickable and no
	 * call count is shown.
	 */
	public boolean allowCall;
	public boolean liked;
	public OrderShopInfo shopInfo;
	public ProgressBar progressBar;
	/**
	 * Request codes passed to VipLoginActivity so onActivityResult can tell which action to repeat
	 * after login. The two like codes stay 0 until loadLikeState sets them.
	 */
	public int likeRequestCode;
	public int unlikeRequestCode;
	public int messageRequestCode;
	/**
	 * Set only by loadLikeState. onActivityResult replays like or unlike only after this, because
	 * progressBar and the like request codes are unset before then.
	 */
	public Boolean loaded = false;

	public ShopDetailHelper(Activity activity, ImageRequestManager imageLoader, boolean allowMessage, boolean allowCall,
							int messageRequestCode) {
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.allowMessage = allowMessage;
		this.allowCall = allowCall;
		this.messageRequestCode = messageRequestCode;
	}

	/**
	 * A user id equal to the signed-in user's id (null-safe compare) shows an error toast instead
	 * of a chat. Otherwise the private chat opens only when both id and nickname are non-blank,
	 * and nothing happens if either is blank.
	 */
	public final void checkAndStartChat(String userId, String nickName) {
		if (StringUtils.nullSafeEquals(((ZhiyueApplication) activity.getApplication()).getZhiyueModel().getUserId(), userId)) {
			ToastUtils2.showResource(activity, R.string.error_dont_send_to_self);
		} else {
			if (!StringUtils.isBlank(userId) && !StringUtils.isBlank(nickName))
				ChattingLauncher.openPrivateMp(activity, "", nickName, userId);
		}
	}

	/**
	 * New listeners are attached to both layouts on every call, replacing any earlier ones. Then
	 * exactly one layout is shown, chosen by liked. A missing or anonymous user gets a login
	 * dialog instead, and its button starts login with the matching request code so the action can
	 * be retried.
	 */
	public final void setupLikeButtons() {

		((LinearLayout) activity.findViewById(R.id.lay_like)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel().getUser();
				if (user == null || user.isAnonymous()) {
					DialogHelper.showOneButtonDialog(activity, activity.getLayoutInflater(),
							activity.getString(R.string.ask_login), activity.getString(R.string.action_ask_login),
							activity.getString(R.string.btn_login), true, new DialogHelper.ClickListener() {

								@Override
								public void onClick(View v) {
									VipLoginActivity.startForResult(activity, likeRequestCode);
								}
							});
				} else {
					likeShop();
				}
			}
		});

		((LinearLayout) activity.findViewById(R.id.lay_liked)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel().getUser();
				if (user == null || user.isAnonymous()) {
					DialogHelper.showOneButtonDialog(activity, activity.getLayoutInflater(),
							activity.getString(R.string.ask_login), activity.getString(R.string.action_ask_login),
							activity.getString(R.string.btn_login), true, new DialogHelper.ClickListener() {

								@Override
								public void onClick(View v) {
									VipLoginActivity.startForResult(activity, unlikeRequestCode);
								}
							});
				} else {
					unlikeShop();
				}
			}
		});

		// lay_like offers the like action and lay_liked offers unlike, so liked=true shows
		// lay_liked.
		if (liked) {
			((LinearLayout) activity.findViewById(R.id.lay_like)).setVisibility(View.GONE);
			((LinearLayout) activity.findViewById(R.id.lay_liked)).setVisibility(View.VISIBLE);
		} else {
			((LinearLayout) activity.findViewById(R.id.lay_liked)).setVisibility(View.GONE);
			((LinearLayout) activity.findViewById(R.id.lay_like)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns without doing anything if there is no shop or its order id is blank. The callbacks
	 * use progressBar, which is set only by loadLikeState.
	 */
	public final void likeShop() {
		if (shopInfo == null || StringUtils.isBlank(shopInfo.getOrderId())) {
			return;
		}

		OrderTasks tasks = new OrderTasks(
				((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel());
		tasks.orderLike(shopInfo.getOrderId(), new QueryTask.QueryCallback<ActionMessage>() {

			@Override
			public void onBegin() {
				((LinearLayout) activity.findViewById(R.id.lay_like)).setClickable(false);
				// The like layout is disabled in the line above while the request runs, which
				// blocks repeated taps. Each branch of handle makes it clickable again.
				progressBar.setVisibility(View.VISIBLE);
				ToastUtils2.showResource(activity, R.string.shop_like_doing);
			}

			@Override
			public void handle(Exception ex, ActionMessage action) {
				progressBar.setVisibility(View.GONE);
				// Success needs all three: no exception, a non-null action and code 0. A non-zero
				// code is treated as a failure even without an exception.
				if (ex == null && action != null && action.getCode() == 0) {
					// The new state is stored under the order id in the application's
					// OrderStatusManager, as well as in this helper.
					liked = true;
					((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel().getOrderManagers()
							.getOrderStatusManager().set(shopInfo.getOrderId(), liked);
					((LinearLayout) activity.findViewById(R.id.lay_like)).setVisibility(View.GONE);
					((LinearLayout) activity.findViewById(R.id.lay_like)).setClickable(true);
					((LinearLayout) activity.findViewById(R.id.lay_liked)).setVisibility(View.VISIBLE);
					((LinearLayout) activity.findViewById(R.id.lay_liked)).setClickable(true);
				} else {
					((LinearLayout) activity.findViewById(R.id.lay_like)).setClickable(true);
					// The exception here may be null when the server answered with a non-zero
					// code.
					ToastUtils2.showError(activity, ex);
				}
			}
		});
	}

	/**
	 * Only local drafts are loaded here; a draft whose isLocal is false returns without effect.
	 * The target size is the avatar dimension converted to pixels and used for both width and
	 * height.
	 */
	public void loadLocalIcon(ImageDraftImpl icon) {
		if (icon == null || StringUtils.isBlank(icon.getPath())) {
			return;
		}

		int size = ((ZhiyueApplication) activity.getApplication()).getDeviceInfo()
				.getPixelSize(R.dimen.article_user_avatar_size);
		if (icon.isLocal()) {
			final ImageView imageView = (ImageView) activity.findViewById(R.id.image_shop_icon);
			imageLoader.loadRounded(icon.getPath(), size, size, imageView, new ImageWorker.ImageRequest.RequestCallback() {

				@Override
				public void onImageLoaded(ImageWorker.ImageRequest imageRequest, Bitmap bitmap) {
					if (bitmap != null) {
						// If BitmapUtils.transform returns a bitmap, the original is recycled
						// after the result is shown. If it returns null, the original is shown
						// instead.
						Bitmap rounded = BitmapUtils.transform(bitmap);
						if (rounded != null) {
							imageView
									.setImageBitmap(rounded);
							bitmap.recycle();
						} else {
							imageView.setImageBitmap(bitmap);
						}

						// The spinner is hidden only when a bitmap arrived, so a failed load
						// leaves it spinning.
						activity.findViewById(R.id.shop_icon_progress_bar).setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Same as loadLocalIcon but fetches through loadWithCallback, and a blank URL returns early.
	 */
	public void loadRemoteIcon(final String imageUrl) {
		if (StringUtils.isBlank(imageUrl)) {
			return;
		}

		int size = ((ZhiyueApplication) activity.getApplication()).getDeviceInfo()
				.getPixelSize(R.dimen.article_user_avatar_size);

		final ImageView imageView = (ImageView) activity.findViewById(R.id.image_shop_icon);
		imageLoader.loadWithCallback(imageUrl, size, size, imageView, new ImageWorker.ImageRequest.RequestCallback() {

			@Override
			public void onImageLoaded(ImageWorker.ImageRequest imageRequest, Bitmap bitmap) {
				if (bitmap != null) {
					Bitmap rounded = BitmapUtils.transform(bitmap);
					if (rounded != null) {
						imageView.setImageBitmap(rounded);
						bitmap.recycle();
					} else {
						imageView.setImageBitmap(bitmap);
					}

					activity.findViewById(R.id.shop_icon_progress_bar).setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * The progress bar and request codes must be stored before any branch runs, because later
	 * like, unlike and login retries read them. The liked argument is unboxed, so it must not be
	 * null.
	 */
	public void loadLikeState(Boolean liked, final ProgressBar progressBar, int likeRequestCode, int unlikeRequestCode) {
		this.progressBar = progressBar;
		this.likeRequestCode = likeRequestCode;
		this.unlikeRequestCode = unlikeRequestCode;
		this.loaded = true;

		User user = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel().getUser();
		// A true argument is taken as final with no server call. A missing or anonymous user is
		// treated as not liked. Only a signed-in user with liked=false triggers loadOrderStatus,
		// which reads shopInfo, so bindShopInfo must have run first.
		if (liked) {
			this.liked = true;
			setupLikeButtons();
		} else if (user == null || user.isAnonymous()) {
			this.liked = false;
			setupLikeButtons();
		} else {
			OrderTasks tasks = new OrderTasks(
					((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel());
			tasks.loadOrderStatus(shopInfo.getOrderId(), new OrderTasks.StatusCallback() {

				@Override
				public void onBegin() {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onResult(Exception ex, OrderStatusManager.Status status) {
					progressBar.setVisibility(View.GONE);
					// On failure setupLikeButtons is not called, so the like layouts keep their
					// earlier visibility and listeners.
					if (ex == null && status != null) {
						ShopDetailHelper.this.liked = status.isLiked();
						setupLikeButtons();
					} else {
						ToastUtils2.showError(activity, ex);
					}
				}
			});
		}
	}

	public boolean isLiked() {
		return liked;
	}

	/**
	 * Sizes one picture slot as a square and opens the full picture dialog at this position on
	 * tap. The slot side is screenWidth*2/9 minus the nav padding. For example, a 1080 px width
	 * with 8 px padding gives 2160/9 = 240, so 232.
	 */
	public final void bindPicItem(View view, final int position, ImageDraftImpl pic, final List<ImageDraftImpl> pics,
			final String phones) {
		int screenWidth = ((ZhiyueApplication) activity.getApplication()).getDisplayMetrics().widthPixels;
		DeviceInfo deviceInfo = ((ZhiyueApplication) activity.getApplication()).getDeviceInfo();
		final int height = screenWidth * 2 / 9 - deviceInfo.getPixelSize(R.dimen.nav_split_padding_y);

		view.getLayoutParams().height = height;
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null phones string means the dialog gets no call item.
				ImageDraftDialogs.showImageDraftDialog(activity, activity.getLayoutInflater(), pics, position,
						(phones == null ? null : new PhoneCallItem(phones)));
			}
		});

		final View zoomView = view;
		ImageView imageView = (ImageView) view.findViewById(R.id.shop_pics1);
		// Local drafts go through loadRounded and remote paths through loadWithCallback. In both
		// cases the slot spinner is hidden only when a bitmap arrives.
		if (pic.isLocal()) {
			imageLoader.loadRounded(pic.getPath(), height, height, imageView, new ImageWorker.ImageRequest.RequestCallback() {

				@Override
				public void onImageLoaded(ImageWorker.ImageRequest imageRequest, Bitmap bitmap) {
					if (bitmap != null) {
						zoomView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
					}
				}
			});
		} else {
			imageLoader.loadWithCallback(pic.getPath(), height, height, imageView, new ImageWorker.ImageRequest.RequestCallback() {

				@Override
				public void onImageLoaded(ImageWorker.ImageRequest imageRequest, Bitmap bitmap) {
					if (bitmap != null) {
						zoomView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * A null or empty list returns early, so the picture section's visibility is not changed.
	 */
	public final void bindShopPics(List<ImageDraftImpl> imageDrafts, final String phones) {
		if (imageDrafts == null || imageDrafts.size() == 0) {
			return;
		}

		activity.findViewById(R.id.lay_hop_pics).setVisibility(View.VISIBLE);
		((TextView) activity.findViewById(R.id.lay_hop_pics).findViewById(R.id.pic_count))
				.setText(String.format(activity.getString(R.string.shop_pics_with_num), imageDrafts.size() + ""));
		final List<ImageDraftImpl> pics = imageDrafts;

		// More than four pictures adds a "more" button, which opens the dialog at the first
		// picture with the full list.
		if (imageDrafts.size() > 4) {
			activity.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageDraftDialogs.showImageDraftDialog(activity, activity.getLayoutInflater(), pics, 0,
							(phones == null ? null : new PhoneCallItem(phones)));
				}
			});
		}

		// Binds at most four fixed slots. With 6 pictures count is 4 and pictures 5 and 6 are
		// reached only through the dialog. With 2 pictures only slots 1 and 2 are bound and slots
		// 3 and 4 keep their layout state.
		int count = Math.min(pics.size(), 4);
		// Slot 1 is bound unconditionally because the empty check above guarantees pics.get(0)
		// exists.
		bindPicItem(activity.findViewById(R.id.shop_pics_inc1), 0, pics.get(0), pics, phones);
		if (count > 1) {
			bindPicItem(activity.findViewById(R.id.shop_pics_inc2), 1, pics.get(1), pics, phones);
		}
		if (count > 2) {
			bindPicItem(activity.findViewById(R.id.shop_pics_inc3), 2, pics.get(2), pics, phones);
		}
		if (count > 3) {
			bindPicItem(activity.findViewById(R.id.shop_pics_inc4), 3, pics.get(3), pics, phones);
		}
	}

	/**
	 * Stores the shop first, because the like, unlike, chat-retry and gallery call code read
	 * shopInfo rather than this parameter.
	 */
	public void bindShopInfo(final OrderShopInfo shop) {
		this.shopInfo = shop;

		((TextView) activity.findViewById(R.id.text_shop_name)).setText(shop.getOrderTitle());
		((TextView) activity.findViewById(R.id.text_shop_hours_begin)).setText(shop.getShopHoursBegin());
		((TextView) activity.findViewById(R.id.text_shop_hours_end)).setText(shop.getShopHoursEnd());
		((TextView) activity.findViewById(R.id.text_shop_desc)).setText(shop.getOrderMemo());
		((TextView) activity.findViewById(R.id.text_shop_address)).setText(shop.getOwnerAddress());

		// Both coordinates zero means no usable location, so the map button is hidden. Otherwise a
		// tap opens the map with the owner name, and lng is passed before lat.
		final String lat = shop.getLat(), lng = shop.getLng();
		if (StringUtils.isBothZero(lat, lng)) {
			activity.findViewById(R.id.btn_loc).setVisibility(View.GONE);
		} else {
			activity.findViewById(R.id.btn_loc).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.btn_loc).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ShopMapLocationActivity.start(activity, shop.getOwnerName(), lng, lat, true);
				}
			});
		}

		((TextView) activity.findViewById(R.id.text_shop_linkman)).setText(shop.getOwnerName());
		((TextView) activity.findViewById(R.id.text_shop_phone)).setText("立即拨打");

		// INVISIBLE keeps the message button's space in the layout, while GONE removes the
		// nickname line.
		if (!shop.isCanMessage()) {
			((TextView) activity.findViewById(R.id.text_shop_linkman_nick_name)).setVisibility(View.GONE);
			((ImageButton) activity.findViewById(R.id.btn_send_message)).setVisibility(View.INVISIBLE);
		} else {
			// 超过10个字，则换行显示
			if (!StringUtils.isBlank(shop.getOwnerName()) && shop.getOwnerName().length() >= 10) {
				((TextView) activity.findViewById(R.id.text_shop_linkman_nick_name2))
						.setText(String.format(activity.getString(R.string.shop_linkman_nick_name_format),
								shop.getOwnerNickName()));
				((TextView) activity.findViewById(R.id.text_shop_linkman_nick_name2))
						.setVisibility(View.VISIBLE);
				((TextView) activity.findViewById(R.id.text_shop_linkman_nick_name)).setVisibility(View.GONE);
			} else {
				((TextView) activity.findViewById(R.id.text_shop_linkman_nick_name))
						.setText(String.format(activity.getString(R.string.shop_linkman_nick_name_format),
								shop.getOwnerNickName()));
				((TextView) activity.findViewById(R.id.text_shop_linkman_nick_name2)).setVisibility(View.GONE);
				((TextView) activity.findViewById(R.id.text_shop_linkman_nick_name)).setVisibility(View.VISIBLE);
			}

			((ImageButton) activity.findViewById(R.id.btn_send_message)).setVisibility(View.VISIBLE);
		}

		// With no handler set, the button can still be visible (from the branch above) but is not
		// clickable.
		if (allowMessage && StringUtils.hasText(shop.getOwnerId())) {
			((ImageButton) activity.findViewById(R.id.btn_send_message)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					User user = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel().getUser();
					if (user == null || user.isAnonymous()) {
						DialogHelper.showOneButtonDialog(activity, activity.getLayoutInflater(),
								activity.getString(R.string.ask_login), activity.getString(R.string.action_ask_login),
								activity.getString(R.string.btn_login), true, new DialogHelper.ClickListener() {

									@Override
									public void onClick(View v) {
										VipLoginActivity.startForResult(activity, messageRequestCode);
									}
								});
					} else {
						checkAndStartChat(shop.getOwnerId(), shop.getOwnerNickName());
					}
				}
			});
		} else {
			((ImageButton) activity.findViewById(R.id.btn_send_message)).setClickable(false);
		}

		// The call count is shown only when meta exists and times is above zero. A zero count
		// leaves the label's earlier text.
		if (allowCall && StringUtils.hasText(shop.getOwnerPhone())) {
			if (shop.getMeta() != null && shop.getMeta().getTimes() > 0) {
				((TextView) activity.findViewById(R.id.text_shop_phone_call_count)).setText(String.format(
						activity.getString(R.string.called_count_plus), shop.getMeta().getTimes() + ""));
			}

			((ImageButton) activity.findViewById(R.id.btn_call)).setVisibility(View.VISIBLE);
			((ImageButton) activity.findViewById(R.id.btn_call)).setClickable(true);
			((ImageButton) activity.findViewById(R.id.btn_call)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The call dialog always opens. The count is reported only when meta exists
					// and the order id is non-blank. On success the local times is raised by one
					// and the label is refreshed, so the count grows once per successful report.
					CallDialogHelper.showDialog(((ZhiyueApplication) activity.getApplication()).getZhiyueModel(), activity,
							shop.getOwnerPhone());

					if (shop.getMeta() == null) {
						return;
					}

					if (StringUtils.isBlank(shop.getOrderId()))
						return;

					UserClickCommiter commiter = new UserClickCommiter(
							(ZhiyueApplication) activity.getApplication());
					commiter.commit(shop.getOwnerPhone(), shop.getOrderId(),
							new UserClickCommiter.ClickCallback() {

								@Override
								public void handle(Exception ex, ActionMessage action) {
									if (ex == null && action != null) {
										shop.getMeta().setTimes(shop.getMeta().getTimes() + 1);
										((TextView) activity.findViewById(R.id.text_shop_phone_call_count))
												.setText(String.format(
														activity.getString(R.string.called_count_plus),
														shop.getMeta().getTimes() + ""));
									}
								}
							});
				}
			});
		} else if (StringUtils.hasText(shop.getOwnerPhone())) {
			((ImageButton) activity.findViewById(R.id.btn_call)).setVisibility(View.VISIBLE);
			((ImageButton) activity.findViewById(R.id.btn_call)).setClickable(false);
		} else {
			((ImageButton) activity.findViewById(R.id.btn_call)).setVisibility(View.INVISIBLE);
		}

		// A local icon is loaded from its file path. Any other icon path is fetched remotely.
		if (shop.getIcon() != null) {
			if (shop.getIcon().isLocal()) {
				loadLocalIcon(shop.getIcon());
			} else {
				loadRemoteIcon(shop.getIcon().getPath());
			}
		}

		// The owner phone is passed so the gallery dialog can offer a call action. A null phone
		// means no call item.
		bindShopPics(shop.getPics(), shop.getOwnerPhone());
	}

	/**
	 * The message retry does not depend on loaded and uses shopInfo, so bindShopInfo must have run
	 * before. Like and unlike retries run only after loadLikeState. Any result code other than 1
	 * is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == messageRequestCode && resultCode == 1) {
			checkAndStartChat(shopInfo.getOwnerId(), shopInfo.getOwnerNickName());
		} else if (loaded) {
			if (requestCode == likeRequestCode && resultCode == 1) {
				likeShop();
			} else if (requestCode == unlikeRequestCode && resultCode == 1) {
				unlikeShop();
			}
		}
	}

	/**
	 * Mirrors likeShop: it disables lay_liked instead of lay_like, stores false, and swaps the
	 * layouts back.
	 */
	public final void unlikeShop() {
		if (shopInfo == null || StringUtils.isBlank(shopInfo.getOrderId())) {
			return;
		}

		OrderTasks tasks = new OrderTasks(
				((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel());
		tasks.unlikeOrder(shopInfo.getOrderId(), new QueryTask.QueryCallback<ActionMessage>() {

			@Override
			public void onBegin() {
				((LinearLayout) activity.findViewById(R.id.lay_liked)).setClickable(false);
				progressBar.setVisibility(View.VISIBLE);
				ToastUtils2.showResource(activity, R.string.shop_unlike_doing);
			}

			@Override
			public void handle(Exception ex, ActionMessage action) {
				progressBar.setVisibility(View.GONE);
				if (ex == null && action != null && action.getCode() == 0) {
					liked = false;
					((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel().getOrderManagers()
							.getOrderStatusManager().set(shopInfo.getOrderId(), liked);
					((LinearLayout) activity.findViewById(R.id.lay_liked)).setVisibility(View.GONE);
					((LinearLayout) activity.findViewById(R.id.lay_liked)).setClickable(true);
					((LinearLayout) activity.findViewById(R.id.lay_like)).setVisibility(View.VISIBLE);
					((LinearLayout) activity.findViewById(R.id.lay_like)).setClickable(true);

					// After a successful unlike the activity's result is set to 13. likeShop sets
					// no activity result.
					activity.setResult(13);
				} else {
					((LinearLayout) activity.findViewById(R.id.lay_liked)).setClickable(true);
					ToastUtils2.showError(activity, ex);
				}
			}
		});
	}

	/**
	 * Passes the icon view and the picture section to ImageWorker.recycleViewTree.
	 */
	public void recycleImageViews() {
		ImageWorker.recycleViewTree(activity.findViewById(R.id.image_shop_icon));
		ImageWorker.recycleViewTree(activity.findViewById(R.id.lay_hop_pics));
	}

	/**
	 * Call action shown in the picture dialog. Its label comes from shop_phone_call and its tap
	 * follows the call button's behaviour.
	 */
	public class PhoneCallItem implements ImageDraftDialogs.DraftCallback {

		public String phoneNumber;

		public PhoneCallItem(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		@Override
		public String getText() {
			return activity.getString(R.string.shop_phone_call);
		}

		@Override
		public void onClick() {
			// The model comes from ZhiyueApplication.getInstance here, while the call button gets
			// it from the activity's application.
			CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(), activity, phoneNumber);

			// Reads the shopInfo field at tap time rather than a captured shop. The count is
			// reported only when meta exists and the order id is non-blank, and on success the
			// shared call-count label is updated.
			if (shopInfo.getMeta() == null) {
				return;
			}

			if (StringUtils.isBlank(shopInfo.getOrderId()))
				return;

			UserClickCommiter commiter = new UserClickCommiter(
					(ZhiyueApplication) activity.getApplication());
			commiter.commit(phoneNumber, shopInfo.getOrderId(), new UserClickCommiter.ClickCallback() {

						@Override
						public void handle(Exception ex, ActionMessage action) {
							if (ex == null && action != null) {
								shopInfo.getMeta().setTimes(shopInfo.getMeta().getTimes() + 1);
								((TextView) activity.findViewById(R.id.text_shop_phone_call_count))
										.setText(String.format(activity.getString(R.string.called_count_plus),
												shopInfo.getMeta().getTimes() + ""));
							}
						}
					});
		}
	}
}
