/*
 * Form for posting a second-hand sale item: title, description with mentions, price, up to 9
 * images or videos, and, in city mode, a reverse-geocoded location. onCreateView builds the views
 * and a draft, restored from saved state or from the launching intent. It forces the sale trade
 * type and type id, then starts the locator and the image picker. The price row opens a dialog
 * that writes into the draft. Save validates the form and goes through LoginBindGuard, whose
 * success callback calls submit. submit fills the draft and queues it with an extras Intent on
 * VideoDraftUploadService.
 */
package app.secondhand.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.vip.FirstOperationScoreDialog;
import com.dormevio.zhiyue.android.view.widget.ChoiceLocationView;
import com.dormevio.zhiyue.android.view.widget.MentionEditText;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.json.JsonParser;
import app.json.JsonWriter;
import app.meta.parser.MetaParser;
import app.image.upload.GridImageUploadController;
import app.task.VendorLoader;
import app.ui.widget.PriceEditDialog2;
import app.util.AmapLocator;
import app.util.AreaBinder;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

import java.util.ArrayList;

@NBSInstrumented
public class SecondHandSaleTougaoFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Picker cell size: 60 dp converted to px once, when the class loads.
	 */
	public static final int imageWidth = DensityUtils.dp2px(ZhiyueApplication.getInstance(), 60);
	public static final int imageHeight = DensityUtils.dp2px(ZhiyueApplication.getInstance(), 60);

	public ZhiyueApplication app;
	public ZhiyueModel model;
	public MetaParser repository;
	/**
	 * Working draft shared by every handler; onCreateView creates an empty one when none exists
	 * yet.
	 */
	public SecondHandTougaoDraft draft;
	public ChoiceLocationView locationView;
	public AmapLocator locationHelper;
	public GridImageUploadController imagePicker;
	public Activity activity;
	public LoginBindGuard loginGuard;
	public ViewGroup rootView;
	// view
	public VerticalScrollView scrollView;
	public EditText titleEdit;
	public com.dormevio.zhiyue.android.view.widget.MentionEditText descEdit;
	public LinearLayout priceLayout;
	public TextView priceText;
	public TextView imageNoticeText;
	public Button saveButton;
	public GridView imageGrid;

	public static SecondHandSaleTougaoFragment newInstance(){
		SecondHandSaleTougaoFragment fragment = new SecondHandSaleTougaoFragment();
		return fragment;
	}

	/**
	 * Parses the draft string from the launching intent; a missing string or a parse failure
	 * leaves the current draft as it is.
	 */
	public final void loadDraftFromIntent() {
		String draftStr = PublishActivityFactory.getDraft(getActivity().getIntent());
		if (draftStr != null) {
			try {
				draft = repository.parseSecondHandTougaoDraft(draftStr);
			} catch (DataParserException e) {
			}
		}
	}

	/**
	 * Reads back the JSON that onSaveInstanceState stored under article_draft; text that
	 * StringUtils.hasText rejects is skipped.
	 */
	public final void loadDraftFromBundle(Bundle savedInstanceState) {
		String text = savedInstanceState.getString("article_draft");
		if (StringUtils.hasText(text)) {
			try {
				draft = repository.parseSecondHandTougaoDraft(text);
			} catch (DataParserException e) {
			}
		}
	}

	/**
	 * City mode only. Each location fix becomes a "lat,lng" string and is reverse-geocoded
	 * asynchronously, and the place name goes into locationView.
	 */
	public final void startLocating() {
		if (locationHelper == null) {
			locationHelper = AmapLocator.getInstance();
		}
		if (ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {
			locationHelper.setCallback(new AmapLocator.LocationCallback() {
				@Override
				public void onLocationChanged(final AMapLocation aMapLocation) {
					// Drops fixes that arrive after the host activity has gone or is finishing.
					if (activity != null && !activity.isFinishing()) {
						// For example, latitude 31.2 and longitude 121.5 give "31.2,121.5", the
						// coordinate string handed to locationView.
						final String location = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
						//获取地址
						GeocodeSearch geocoderSearch;
						try {
							geocoderSearch = new GeocodeSearch(activity);
						} catch (AMapException e) {
							// The search SDK refuses to start; the place name stays unresolved.
							return;
						}
						geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
							@Override
							public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
							}

							@Override
							public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
								// The result is used only with the success code, a non-null
								// address and a live activity; any other result leaves the
								// location unset.
								if (activity != null && !activity.isFinishing() && i == AMapException.CODE_AMAP_SUCCESS
										&& regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
									RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
									// Name fallback order: building, then neighbourhood, then the
									// full formatted address.
									String building = "";
									if (TextUtils.isEmpty(address.getBuilding())) {
										building = address.getNeighborhood();
										if (TextUtils.isEmpty(building)) {
											building = address.getFormatAddress();
										}
									} else {
										building = regeocodeResult.getRegeocodeAddress().getBuilding();
									}
									if (locationView != null)
										locationView.setLocation(building, 0, location);
								}
							}
						});
						// Reverse-geocodes within a 100 m radius, with coordinates in AMap's own
						// type.
						RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 100, "autonavi");
						geocoderSearch.getFromLocationAsyn(query);

					}
				}
			});
			locationHelper.startLocationWithGeo(getActivity(), true);
		}
	}

	/**
	 * Prefills the form from the draft. A draft with trade type 1 is ignored, and empty values
	 * leave their widgets untouched. The price shows as the stored string plus the currency unit.
	 */
	public final void fillForm() {
		String descText = null;
		String titleText = null;
		String priceTextStr = null;
		if (draft != null && draft.getTradeType() != 1) {
			descText = draft.getPostText();
			titleText = draft.getTitle();
			priceTextStr = draft.getSalePrice();
		}
		if (StringUtils.hasText(descText)) {
			descEdit.setText(descText);
		}
		if (StringUtils.hasText(titleText)) {
			titleEdit.setText(titleText);
		}
		if (StringUtils.hasText(priceTextStr)) {
			priceText.setText(priceTextStr + getString(R.string.pay_account_unit));
		}
	}

	/**
	 * Defaults to images. If the draft's item id matches an app clip whose getIsVideoClip is 1,
	 * the picker runs in video mode.
	 */
	public final void initImagePicker(GridImageUploadController.ChangeListener changeListener) {
		ImageDraftImpl.TYPE itemType = ImageDraftImpl.TYPE.IMAGE;
		ClipMetaList clipMetaList = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips();
		if (clipMetaList != null) {
			ClipMeta clip = clipMetaList.getClip(draft.getItemId());
			if (clip != null) {
				itemType = clip.getIsVideoClip() == 1 ? ImageDraftImpl.TYPE.VIDEO : ImageDraftImpl.TYPE.IMAGE;
			}
		}
		// The 9 here is the same number initView puts into the image notice text.
		imagePicker = new GridImageUploadController(getActivity(), imageGrid, 9, imageWidth, imageHeight, false, 1, 2, itemType);
		// The notice text is hidden while the picker is active and shown again when it finishes.
		imagePicker.setStateListener(new GridImageUploadController.PickerStateListener() {
			@Override
			public void onStart() {
				imageNoticeText.setVisibility(View.GONE);
			}

			@Override
			public void onFinish() {
				imageNoticeText.setVisibility(View.VISIBLE);
			}
		});
		imagePicker.setChangeListener(changeListener);
	}

	/**
	 * Writes the untrimmed title and description into the draft and returns it;
	 * onSaveInstanceState calls it before serialising.
	 */
	public final SecondHandTougaoDraft collectDraft() {
		final String title = titleEdit.getText().toString();
		final String description = descEdit.getText().toString();
		if (draft != null) {
			draft.setPostText(description);
			draft.setTitle(title);
		}
		return draft;
	}

	public final void initView() {
		scrollView = (VerticalScrollView) rootView.findViewById(R.id.vsv_fshts_body);
		titleEdit = (EditText) rootView.findViewById(R.id.et_fshts_title);
		descEdit = (MentionEditText) rootView.findViewById(R.id.et_fshts_desc);
		imageGrid = (GridView) rootView.findViewById(R.id.gv_fshts_add_img);
		priceLayout = (LinearLayout) rootView.findViewById(R.id.ll_fshts_price);
		priceText = (TextView) rootView.findViewById(R.id.tv_fshts_price);
		imageNoticeText = (TextView) rootView.findViewById(R.id.tv_fshts_notice_add_img);
		saveButton = (Button) rootView.findViewById(R.id.btn_fshts_save);
		// The format string gets 9 substituted as the count.
		imageNoticeText.setText(String.format(getString(R.string.text_notice_add_img), String.valueOf(9)));
		saveButton.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
	}

	/**
	 * Restores focus to the description and hides the soft keyboard, then routes the result. Codes
	 * 1 and 2 go to the image picker, and 3 resubmits on RESULT_OK. Codes of 100 and up go to the
	 * login guard, which was created with 100. locationView sees every result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (descEdit != null) {
			descEdit.setFocusable(true);
			descEdit.setFocusableInTouchMode(true);
			descEdit.requestFocus();
		}
		ViewUtils.setSoftInputHidden(scrollView, activity, true);
		if (requestCode == 1 || requestCode == 2) {
			imagePicker.onPickResult(requestCode, resultCode, data);
			imagePicker.refreshAdapter();
		} else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				submit();
			}
		} else if (requestCode >= 100) {
			getLoginGuard().onActivityResult(requestCode, resultCode, data);
		}
		if (locationView != null) {
			locationView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.ll_fshts_price:
				// A null or unparsable sale price falls back to 0 for the dialog's starting value.
				float _price = 0.0f;
				try {
					_price = Float.parseFloat(draft.getSalePrice());
				} catch (Exception e) {
				}
				new PriceEditDialog2(getActivity(), getActivity().getLayoutInflater(), new PriceEditDialog2.PriceSelectListener() {
					@Override
					public void onPriceSelected(double price, boolean isFree) {
						// Free stores "0.00". A non-free 0 shows the negotiable text and keeps the
						// stored price. A price in (0, 99999999.99] is stored with two decimals,
						// so 99999999.99 is accepted and 100000000 gets the range toast. In every
						// non-free case setFree(false) has already run.
						if (isFree) {
							draft.setFree(isFree);
							draft.setSalePrice("0.00");
							priceText.setText(R.string.free);
						} else {
							draft.setFree(isFree);
							if (price == 0) {
								priceText.setText(R.string.negotiable);
							} else if (price > 0 && price <= 99999999.99) {
								priceText.setText(StringUtils.formatTwoDecimals(price) + getString(R.string.pay_account_unit));
								draft.setSalePrice(StringUtils.formatTwoDecimals(price));
							} else {
								ToastUtils2.showCenteredText(activity, "输入价格应在0~99999999.99之间");
							}
						}
					}
				}).showPriceDialog(_price, draft.isFree());
				break;
			case R.id.btn_fshts_save:
				// Validation runs here, and the guard's onSuccess then calls submit, which
				// validates again.
				if (validateInput()) {
					getLoginGuard().checkAndProceed();
				}
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(SecondHandSaleTougaoFragment.class.getName());
		super.onCreate(savedInstanceState);
		app = ZhiyueApplication.getInstance();
		model = app.getZhiyueModel();
		NBSFragmentSession.fragmentOnCreateEnd(SecondHandSaleTougaoFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(SecondHandSaleTougaoFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.admin.SecondHandSaleTougaoFragment", container);
		super.onCreate(savedInstanceState);
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_second_hand_tougao_sale, container, false);
		// repository must exist before the draft loaders below run.
		repository = new MetaParser(new JsonParser());
		initView();
		if (draft == null)
			draft = new SecondHandTougaoDraft();

		// A saved or passed draft replaces the empty one.
		if (savedInstanceState != null) {
			loadDraftFromBundle(savedInstanceState);
			fillForm();
		} else {
			loadDraftFromIntent();
			fillForm();
		}
		// These run after loading, so a restored draft is forced to trade type 0 and type id
		// "999999" whatever it held.
		draft.setTradeType(0);
		draft.setTypeId("999999");
		// Outside city mode locationView stays null; the null checks in onActivityResult and
		// submit then skip it.
		if (ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {
			locationView = (ChoiceLocationView) this.rootView.findViewById(R.id.clv_fshts);
			locationView.setVisibility(View.VISIBLE);
			startLocating();
		}
		// Must follow draft creation, because initImagePicker reads draft.getItemId().
		initImagePicker(null);
		// Warns up front while an upload is running; submit refuses to queue in the same state.
		showBusyToast();
		NBSFragmentSession.fragmentOnCreateViewEnd(SecondHandSaleTougaoFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.admin.SecondHandSaleTougaoFragment");
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Stops the locator through onPause and drops the reference; startLocating fetches the
		// singleton again when needed.
		if (locationHelper != null) {
			locationHelper.onPause();
			locationHelper = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Copies the current form text into the draft first. A JSON formatting failure just leaves
		// article_draft unsaved.
		super.onSaveInstanceState(outState);
		collectDraft();
		try {
			outState.putString("article_draft", JsonWriter.toJson(draft));
		} catch (JsonFormaterException e) {
		}
	}

	public final void showBusyToast() {
		if (VideoDraftUploadService.isUploadActive()) {
			ToastUtils2.showToast(activity, "你的动作太快了，稍微等一下吧", Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Requires a trimmed, non-blank title and description and at least one picked image. It toasts
	 * the first missing item and returns false.
	 */
	public boolean validateInput() {
		String title = titleEdit.getText().toString().trim();
		if (StringUtils.isBlank(title)) {
			ToastUtils2.showCenteredText(activity, "请填写商品标题");
			return false;
		}

		String content = descEdit.getText().toString().trim();
		if (StringUtils.isBlank(content)) {
			ToastUtils2.showCenteredText(activity, "请填写商品描述");
			return false;
		}

		if (imagePicker.isEmpty()) {
			ToastUtils2.showCenteredText(activity, "请选择图片");
			return false;
		}
		return true;
	}

	/**
	 * Revalidates, then fills the draft from the trimmed form and the picker's images. saveButton
	 * stays disabled from here on. The network and busy checks enable it again, but a blacklist
	 * hit returns with it still disabled.
	 */
	public void submit() {
		if (validateInput()) {
			saveButton.setClickable(false);
			draft.setTitle(titleEdit.getText().toString().trim());
			draft.setPostText(descEdit.getText().toString().trim());
			draft.setImages(imagePicker.getImages());
			if (VendorLoader.checkBlacklist(app.getZhiyueModel().getUser(), activity)) {
				return;
			}
			if (!app.getDeviceInfo().isNetworkAvailable()) {
				ToastUtils2.showResource(activity, R.string.error_network_disable);
				saveButton.setClickable(true);
				return;
			}
			if (VideoDraftUploadService.isUploadActive()) {
				ToastUtils2.showToast(activity, "你的动作太快了，稍微等一下吧", Gravity.CENTER, 0, 0);
				saveButton.setClickable(true);
				return;
			}

			// Mentions come from the description widget; an AreaBinder is set on the model before
			// queuing.
			draft.setAtUserIds(descEdit.getAtUserIds());
			model.setDraftAreaManager(new AreaBinder());
			VideoDraftUploadService.stopService(activity);
			Intent data = new Intent();
			data.putExtra("postStr", "");
			data.putExtra("targetId", "");
			data.putExtra("pics", new ArrayList<>());
			data.putExtra("targetId", "");
			data.putExtra("clipId", "");
			data.putExtra("type", "SecondHand");
			// Location extras are added only when locationView exists, that is in city mode.
			if (locationView != null) {
				data.putExtra("lbs", locationView.getCoordinates());
				data.putExtra("locationType", locationView.getState());
				data.putExtra("address", locationView.getAddress());
			}
			VideoDraftUploadService.enqueue(activity, draft, data, true);
			// After queuing, a user with getCodeBlackList finishes with RESULT_CANCELED and city
			// mode finishes with RESULT_OK. Otherwise a score dialog appears, and cancelling or
			// dismissing it finishes with RESULT_OK. If that dialog has no underlying Dialog, the
			// activity stays open.
			if (ZhiyueApplication.getInstance().getZhiyueModel().getUser().getCodeBlackList()) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			} else if (ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {
				activity.setResult(Activity.RESULT_OK, new Intent());
				activity.finish();
			} else {
				final FirstOperationScoreDialog dialog = new FirstOperationScoreDialog(activity, FirstOperationScoreDialog.OperationType.POST, null);
				dialog.show(null, null);
				final Dialog dialog1 = dialog.getDialog();
				if (dialog1 != null) {
					dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							activity.setResult(Activity.RESULT_OK, new Intent());
							activity.finish();
						}
					});
					dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							activity.setResult(Activity.RESULT_OK, new Intent());
							activity.finish();
						}
					});
				}
			}
		}
	}

	/**
	 * Builds the guard lazily, once per fragment, with request code 100. onSuccess calls submit,
	 * and failure does nothing.
	 */
	public final LoginBindGuard getLoginGuard() {
		if (loginGuard == null) {
			loginGuard = new LoginBindGuard(getActivity(), 100, new LoginBindGuard.Callback() {
				@Override
				public void onSuccess() {
					submit();
				}

				@Override
				public void onFailed() {
				}
			});
		}
		return loginGuard;
	}

	/**
	 * These lifecycle overrides only wrap their super calls with instrumentation session hooks.
	 */
	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(SecondHandSaleTougaoFragment.class.getName(), this.isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(SecondHandSaleTougaoFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.admin.SecondHandSaleTougaoFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(SecondHandSaleTougaoFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.admin.SecondHandSaleTougaoFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(SecondHandSaleTougaoFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.admin.SecondHandSaleTougaoFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(SecondHandSaleTougaoFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.admin.SecondHandSaleTougaoFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SecondHandSaleTougaoFragment.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
