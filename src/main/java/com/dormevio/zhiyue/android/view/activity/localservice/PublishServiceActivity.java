/*
 * Screen for publishing a new local service or editing an existing one. It collects images, a
 * title, a description, priced service items, a phone switch value and selected shops, then
 * previews or submits them. The static starters choose the mode through intent extras.
 * initActivity builds the views, the image controller and one blank item row, then either loads
 * the service for editing or loads the user's shop list. Pickers report back through
 * onActivityResult into the shared fields shopIds, orderItemMetas and serviceArea. After
 * validateData passes, buildReleaseMeta turns the screen state into a ReleaseServiceMeta, which is
 * either saved locally for a preview page or sent to the server after the images are uploaded.
 */
package com.dormevio.zhiyue.android.view.activity.localservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ReleaseServiceMeta;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceInfoResultMeta;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceProjectsMeta;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ShopInfoBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.order.OrderAreaBvo;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.sqlite.model.DBLocalData;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.api.request.ApiUrls;
import app.db2.LocalDataDao;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.LogSwitch;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.json.JsonParser;
import app.image.upload.HorizontalScrollImagesUploadController;
import app.image.upload.ImageSelectController;
import app.task.ImageUploadTask2;
import app.task.QueryTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so every view registered in initView is handled by the
 * single onClick switch on view id.
 */
@NBSInstrumented
public class PublishServiceActivity extends ZhiyueSlideActivity implements
		View.OnClickListener{

	private static final String TAG = "PublishServiceActivity";

	/**
	 * Entry point for publishing a new service: the clip id and both tag ids travel as extras, and
	 * initActivity copies them into fields, with missing longs defaulting to 0. No service id is
	 * put, so the screen starts in publish mode.
	 */
	public static void startActivityForResult(Activity context, int requestCode,
			String clipId, long topTagId, long secTagId) {
		Intent intent = new Intent(context, PublishServiceActivity.class);
		intent.putExtra("param_clipid", clipId);
		intent.putExtra("param_topTagId", topTagId);
		intent.putExtra("param_secTagId", secTagId);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Entry point for editing: only the service id is passed, and initActivity treats any value
	 * above 0 as edit mode and loads that service.
	 */
	public static void startActivityForResult(Activity context, int requestCode,
			long serviceId) {
		Intent intent = new Intent(context, PublishServiceActivity.class);
		intent.putExtra("param_service_id", serviceId);
		context.startActivityForResult(intent, requestCode);
	}

	// 返回
	public FrameLayout backButton;
	// 预览
	public TextView previewButton;
	// 发布
	public TextView publishButton;

	// 标题
	public EditText titleEditText;
	// 服务描述
	public EditText desEditText;
	// 服务项目容器
	public LinearLayout projectContainer;
	// 电话开关
	public SwitchView telephoneSwitch;
	// 开关状态，1 为开启
	public int qaStatus = 1;
	// 选择店铺
	public LinearLayout shopLayout;
	// 已选店铺
	public TextView shopSelectedText;

	/**
	 * Serves every network call here and supplies the current user for buildReleaseMeta.
	 */
	public ZhiyueModel zhiyueModel;
	/**
	 * Starts as the application id and is replaced by the service's partner id in
	 * applyServiceInfo; buildReleaseMeta sends it only when it has text, parsed as a long.
	 */
	public String partnerId;// 入驻商家ID
	public String clipId;// 頻道ＩＤ
	/**
	 * Both tag ids are 0 when the publish starter wasn't used, and they are sent as they are.
	 */
	public long topTagId;
	public long secTagId;
	// 图片选择
	public GridViewForEmbed postImgGrid;
	/**
	 * Holds the selected images; whether the list is empty decides if the add button or the
	 * scrolling strip is shown, a rule applied in onActivityResult, onChanged and
	 * applyServiceInfo.
	 */
	public HorizontalScrollImagesUploadController imagePicker;
	// 服务id
	public long serviceId;
	// 添加图片
	public LinearLayout addImgLayout;
	public LinearLayout addProjectLayout;
	public HorizontalScrollView imageScrollView;

	/**
	 * Key under which previewService saves the serialized meta in local data.
	 */
	public final String PREVIEW_KEY = "localServicePreviewKey";

	/**
	 * Routes results by request code: 10 and 11 are the codes given to the image controller in
	 * initImagePicker, 10973 comes from the shop list screen and 10974 from the shop creation
	 * screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
		case 11: //选择图片
			try {
				if(imagePicker==null){
					return;
				}
				// filterImages(false) runs only for code 11 with RESULT_OK, and always before the
				// controller handles the result.
				if(requestCode==11&&resultCode==RESULT_OK){
					imagePicker.filterImages(false);
				}
				imagePicker.onPickResult(requestCode, resultCode, data);
				// After the controller has taken the result, the image count picks the visible
				// widget: zero images shows the add button and hides the strip, and any other
				// count does the reverse.
				if(imagePicker.getImages().size()==0){
					addImgLayout.setVisibility(View.VISIBLE);
					imageScrollView.setVisibility(View.GONE);
				}else{
					addImgLayout.setVisibility(View.GONE);
					imageScrollView.setVisibility(View.VISIBLE);
				}
				imagePicker.refreshAdapter();
			} catch (Exception e) {
				AppLogger.logWarning(TAG, "onActivityResult error : ", e);
			}
			break;
		case 10973://选择店铺
		case 10974:
			if (resultCode == RESULT_OK) {
				try {
					String selectedIds = data.getStringExtra("shopIds");
					if(StringUtils.hasText(selectedIds)){
						// The extra holds a JSON list of shop items; an empty or null list returns
						// early and keeps the previous selection untouched, and a parse failure
						// lands in the catch.
						List<OrderItemMeta> shopList = JsonParser.parseListDefault(selectedIds, OrderItemMeta.class);
						if(shopList==null||shopList.size()==0){
							return;
						}else{
							// The selection is rebuilt from scratch, so a new pick replaces the
							// old one rather than extending it.
							this.shopIds = "";
							serviceArea="";
							if (orderItemMetas == null){
								orderItemMetas = new ArrayList<ShopInfoBvo>();
							}else{
								orderItemMetas.clear();
							}
							// Each shop adds its id and each of its area names, each followed by a
							// comma, and removeTrailing then drops the last comma. Example: shop 5
							// with areas A and B plus shop 8 with area C give shopIds "5,8" and
							// serviceArea "A,B,C".
							for (OrderItemMeta orderItemMeta:shopList){
								this.shopIds += orderItemMeta.getItemId() +",";
								orderItemMetas.add(new ShopInfoBvo(orderItemMeta));
								if(orderItemMeta.getSellAreaBvoList()!=null){
									for (OrderAreaBvo areaBvo: orderItemMeta.getSellAreaBvoList()){
										this.serviceArea +=areaBvo.getAreaName()+",";
									}
								}
							}
							this.shopIds = StringUtils.removeTrailing(this.shopIds,",");
							this.serviceArea = StringUtils.removeTrailing(this.serviceArea,",");
							if(shopList.size()==1){
								shopSelectedText.setText(shopList.get(0).getTitle());
							}else{
								shopSelectedText.setText("已选"+shopList.size()+"个");
							}
							// A successful pick means the user has shops, so later taps on the
							// shop row open the selection list instead of shop creation.
							noShops = false;
						}
					}
				} catch (Exception e) {
					AppLogger.logWarning(TAG, "onActivityResult error : ", e);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);
		setContentView(R.layout.activity_publish_service);
		initSlidingMenu();
		zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		partnerId = ZhiyueApplication.getInstance().getAppId();
		clipId = getIntent().getStringExtra("param_clipid");
		topTagId = getIntent().getLongExtra("param_topTagId",0);
		secTagId = getIntent().getLongExtra("param_secTagId",0);

		initView();
		initImagePicker();
		ensureProjectRow();

		long _id =  getIntent().getLongExtra("param_service_id", 0);
		if (_id > 0){ // 编辑服务
			serviceId = _id;
			loadServiceInfo(_id);
		}else{ //如果是发布服务，直接拉取商品列表
			loadShopList();
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if(imagePicker!=null){
			imagePicker.filterImages(false);
		}
	}

	/**
	 * Adds one blank item row when none is tracked; the container is cleared first so no untracked
	 * view stays on screen.
	 */
	public final void ensureProjectRow() {
		if (projectViews.size() == 0) {
			projectContainer.removeAllViews();
			addEmptyProject();
		}
	}

	/**
	 * 初始化界面
	 */
	public final void initView() {
		// All bindings share one try block, so a failure is logged and the later fields in the
		// block stay null for the methods that use them.
		try {
			backButton = (FrameLayout) findViewById(R.id.btn_back);
			backButton.setOnClickListener(PublishServiceActivity.this);

			previewButton = (TextView) findViewById(R.id.aps_tv_preview);
			previewButton.setOnClickListener(PublishServiceActivity.this);

			publishButton = (TextView) findViewById(R.id.aps_tv_post);
			publishButton.setOnClickListener(PublishServiceActivity.this);

			addImgLayout = (LinearLayout) findViewById(R.id.aps_ll_imgs_add);
			addImgLayout.setOnClickListener(PublishServiceActivity.this);
			imageScrollView = (HorizontalScrollView) findViewById(R.id.aps_hsv_imgs);
			postImgGrid = (GridViewForEmbed) findViewById(R.id.aps_grid_post_img);

			titleEditText = (EditText) findViewById(R.id.aps_et_title);

			desEditText = (EditText) findViewById(R.id.aps_et_des);

			projectContainer = (LinearLayout) findViewById(R.id.aps_ll_service_project_container);
			addProjectLayout = (LinearLayout) findViewById(R.id.aps_ll_service_project_add);
			addProjectLayout.setOnClickListener(PublishServiceActivity.this);

			shopLayout = (LinearLayout) findViewById(R.id.aps_ll_shop);
			shopLayout.setOnClickListener(PublishServiceActivity.this);
			shopSelectedText = (TextView) findViewById(R.id.aps_tv_shop_selected);

			telephoneSwitch = (SwitchView)findViewById(R.id.aps_sv_telephone_switch);
			// The listener sets the switch itself. When the switch reports on, its state is set to
			// off and qaStatus becomes 0; when it reports off, its state is set to on and qaStatus
			// becomes 1. qaStatus is the value buildReleaseMeta sends.
			telephoneSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

				@Override
				public void onSwitchedOn() {
					telephoneSwitch.setState(false);
					qaStatus = 0;
				}

				@Override
				public void onSwitchedOff() {
					telephoneSwitch.setState(true);
					qaStatus = 1;
				}
			});
			telephoneSwitch.setEnabled(true);
			// The initial state follows qaStatus, which starts at 1, so a new service starts with
			// the switch on.
			telephoneSwitch.setState(qaStatus == 1);


		} catch (Exception e) {
			AppLogger.logWarning(TAG, "initView error : ", e);
		}
	}

	/**
	 * 图片选择
	 */
	public final void initImagePicker() {
		// Request codes 10 and 11 given here are the ones onActivityResult hands back to this
		// controller; the sizes are converted from dp to pixels for the current density.
		imagePicker = new HorizontalScrollImagesUploadController(getActivity(),
				postImgGrid, 9, DensityUtils.dp2px(getActivity(), 80),DensityUtils.dp2px(getActivity(), 80), false,10, 11, DensityUtils.dp2px(getActivity(), 4));
		imagePicker.setActionListener(new HorizontalScrollImagesUploadController.HorizontalActionListener() {
            @Override
            public void onChanged() {
                // Keeps the add button and the strip in step with the image list; a null list
                // counts as empty.
                if(imagePicker.getImages()!=null&&imagePicker.getImages().size()>0){
                    addImgLayout.setVisibility(View.GONE);
                    imageScrollView.setVisibility(View.VISIBLE);
                }else{
                    addImgLayout.setVisibility(View.VISIBLE);
                    imageScrollView.setVisibility(View.GONE);
                }
            }
        });

		imagePicker.setListChangeListener(new ImageSelectController.OnListChangedListener() {

			@Override
			public void onListChanged(int draftSize, int selectedSize) {
				try {
					// Each image's originalPath is set from its path, or from its video path when
					// the path is empty; an item with neither keeps its old value.
					for (ImageDraftImpl item : imagePicker.getImages()) {
						if (StringUtils.hasText(item.getPath())) {
							item.setOriginalPath(item.getPath());
						} else if (StringUtils.hasText(item.getVideoPath())) {
							item.setOriginalPath(item.getVideoPath());
						}
					}
					// The Handler binds to the calling thread's looper, and the runnable checks
					// both views for null before scrolling to the grid's measured width.
					Handler handler = new Handler();
					//延迟500ms，滑动到最后
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(imageScrollView!=null&&postImgGrid!=null){
								imageScrollView.scrollTo(postImgGrid.getMeasuredWidth(),0);
							}
						}
					}, 500);

				} catch (Exception e) {
					AppLogger.logWarning(TAG, "gridImageController onSelectComplete error ", e);
				}
			}
		});
	}

	/**
	 * The preview flag decides what goes in: images, full shop info and service area are included
	 * only for preview, because submitService sets the images after upload. Any exception, for
	 * example a price or user id that isn't a valid long, is logged and null is returned, and both
	 * callers then only log and return.
	 */
	public final ReleaseServiceMeta buildReleaseMeta(boolean preview) {
		// 从界面组装
		try {
			ReleaseServiceMeta releaseServiceMetanew = new ReleaseServiceMeta();

			String imgs = "";
			if (imagePicker != null&&preview) {
				List<ImageDraftImpl> drafts = imagePicker.getImages();
				if (drafts != null && drafts.size() > 0) {
					for (ImageDraftImpl image : drafts) {
						// Local images get a fixed prefix in front of their path, paths starting
						// with http are kept, and other paths are resolved by
						// ApiUrls.resolveImageUrl; the last comma is then removed.
						if (image.isLocal()) {
							imgs += "http://android_local_img_key"
									+ image.getPath() + ",";
						} else if (image.getPath().startsWith("http")) {
							imgs += image.getPath() + ",";
						} else {
							imgs += ApiUrls.resolveImageUrl(image.getPath()) + ",";
						}
					}
					imgs = StringUtils.removeTrailing(imgs, ",");
				}
			}

			String title = titleEditText.getText().toString();
			String des = desEditText.getText().toString();
			List<ServiceProjectsMeta> projectsMeta = new ArrayList<>();
			if (projectViews != null && projectViews.size() > 0) {
				for (Map.Entry<Integer, View> projectEntry : projectViews
						.entrySet()) {
					EditText nameEditText = (EditText) projectEntry.getValue()
							.findViewById(R.id.aps_et_sp_name);
					EditText priceEditText = (EditText) projectEntry.getValue()
							.findViewById(R.id.aps_et_sp_price);

					// Only rows with both a name and a price become items, so half-filled rows are
					// dropped without notice. The price is parsed with Long.valueOf, so text like
					// "12.5" throws and the whole build returns null.
					ServiceProjectsMeta projectMeta = new ServiceProjectsMeta();
					if (StringUtils.hasText(nameEditText.getText().toString())
							&& StringUtils.hasText(priceEditText.getText()
									.toString())) {
						projectMeta.setName(nameEditText.getText().toString());
						projectMeta
								.setPrice(Long.valueOf(priceEditText.getText()
										.toString()));
						projectsMeta.add(projectMeta);
					}
				}
			}

			releaseServiceMetanew.setQaStatus(qaStatus);

			// shopIds is sent in both preview and submit, split on commas.
			if (StringUtils.hasText(shopIds)) {
				releaseServiceMetanew.setShopIds(shopIds.split(","));
			}

			if (orderItemMetas != null && preview) {
				releaseServiceMetanew.setShopInfoList(orderItemMetas);
			}

			if (StringUtils.hasText(serviceArea)&&preview) {
				releaseServiceMetanew.setServiceArea(serviceArea);
			}

			ReleaseServiceMeta.ServiceInfoMeta infoMeta = new ReleaseServiceMeta.ServiceInfoMeta();
			// The model's user id is parsed as a long here, and clipId is parsed the same way
			// below; non-numeric text throws into the catch.
			infoMeta.setUserId(Long.valueOf(zhiyueModel.getUserId()));
			infoMeta.setTitle(title);
			if (StringUtils.hasText(imgs)) {
				infoMeta.setImages(imgs);
			}
			if (StringUtils.hasText(partnerId)) {
				infoMeta.setPartnerId(Long.valueOf(partnerId));
			}
			if (StringUtils.hasText(clipId)) {
				infoMeta.setClipId((Long.valueOf(clipId)));
			}
			infoMeta.setTopTagId(topTagId);
			infoMeta.setSecTagId(secTagId);
			int type;
			// The checks run in order: corporate auth gives 3 even when the user is also a
			// corporate, a corporate without auth gives 1, and anyone else gets 2.
			if(zhiyueModel.getUser().getCorporateAuth()){
				type = 3;
			}else if(zhiyueModel.getUser().getIsCorporate()){ //商家
				type  =1;
			}else{
				type = 2;
			}
			infoMeta.setType(type);
			releaseServiceMetanew.setServiceInfo(infoMeta);

			ReleaseServiceMeta.ServiceInfoExtMeta infoExtMeta = new ReleaseServiceMeta.ServiceInfoExtMeta();
			infoExtMeta.setMemo(des);
			releaseServiceMetanew.setServiceInfoExt(infoExtMeta);

			releaseServiceMetanew.setServiceProjects(projectsMeta);

			// A positive serviceId, set in edit mode, marks the request as an edit; submitService
			// reads this id back to choose the edit call.
			if (serviceId > 0) { // 编辑
				releaseServiceMetanew.getServiceInfo().setId(serviceId);
			}

			return releaseServiceMetanew;
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "buildData error ", e);
		}
		return null;
	}

	/**
	 * With preview true, only the service item check runs. With false, the images, title,
	 * description and shop are checked first in that order, and the method stops at the first
	 * failure with a toast. A caught exception also returns false.
	 */
	public final boolean validateData(boolean preview) {
		try {
            if(!preview){
                // When there is no controller, the image check is skipped rather than failed.
                if (imagePicker != null) { // 验证是否有图片
                    List<ImageDraftImpl> drafts = imagePicker.getImages();
                    if (drafts == null || drafts.size() == 0) {
                        ToastUtils2.showCenteredText(getActivity(), "请选择照片");
                        return false;
                    }
                }
                if (StringUtils.isBlank(titleEditText.getText().toString())) {
                    ToastUtils2.showCenteredText(getActivity(), "请输入标题");
                    return false;
                }

                // Uses Java string length, so a five-character title such as "abcde" fails and six
                // characters pass; the description below needs at least ten.
                if (titleEditText.getText().toString().length()<6) {
                    ToastUtils2.showCenteredText(getActivity(), "请输入标题，最少6个字");
                    return false;
                }

                if (StringUtils.isBlank(desEditText.getText().toString())) {
                    ToastUtils2.showCenteredText(getActivity(), "请输入服务介绍");
                    return false;
                }

                if (desEditText.getText().toString().length()<10) {
                    ToastUtils2.showCenteredText(getActivity(), "请输入服务介绍，最少10个字");
                    return false;
                }

				//check shop
                if (StringUtils.isBlank(shopSelectedText.getText().toString())) {
                    ToastUtils2.showCenteredText(getActivity(), "请选择店铺");
                    return false;
                }
            }

			//check project
			if(projectViews!=null&&projectViews.size()>0){
				boolean pass = false;
				for (Map.Entry<Integer, View> projectEntry : projectViews.entrySet()){
					EditText nameEditText = (EditText) projectEntry.getValue()
							.findViewById(R.id.aps_et_sp_name);
					EditText priceEditText = (EditText) projectEntry.getValue()
							.findViewById(R.id.aps_et_sp_price);
					if (StringUtils.hasText(nameEditText.getText().toString())
							&& StringUtils.hasText(priceEditText.getText()
							.toString())) {
						pass = true;
						break;
					}
				}
				if(!pass){
					ToastUtils2.showCenteredText(getActivity(), "请至少添加一个服务显目");
					return false;
				}
				return true;
			}else{
				ToastUtils2.showCenteredText(getActivity(), "请至少添加一个服务显目");
				return false;
			}
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "checkData error ", e);
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		try {
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.aps_tv_preview:
				if (validateData(true)) {
					previewService(buildReleaseMeta(true));
				}
				break;
			case R.id.aps_tv_post:
				if (validateData(false)) {
					submitService(buildReleaseMeta(false));
				}
				break;
			case R.id.aps_ll_service_project_add: // 添加服务项目
				addEmptyProject();
				break;
			case R.id.aps_ll_shop:// 选择店铺
				// Only a new service with no shops goes to shop creation with code 10974. Editing,
				// or a user with shops, opens the selection list with code 10973 and the current
				// comma-joined shopIds.
				if (serviceId <= 0 && noShops) {
					CreateShopActivity.startActivityForResult(getActivity(), 10974);
				}else{
					SelectShopListActivity.startActivityForResult(getActivity(), 10973,shopIds);
				}
				break;
			case R.id.aps_ll_imgs_add: //选择图片
				// Falls through into default, which only breaks.
				imagePicker.openPicker();
			default:
				break;
			}
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "onClick error : ", e);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Serializes the meta with Gson, escapes it with StringUtils.escapeJson, saves it under
	 * PREVIEW_KEY, and then opens a browser with file access on the detail page. The page's host
	 * is a fixed test host when LogSwitch.enabled is set and ApiUrls.siteBase() otherwise.
	 */
	public final void previewService(ReleaseServiceMeta releaseServiceMetanew) {
		try {
			if (releaseServiceMetanew == null) {
				AppLogger.logInfo(TAG, "toPreview releaseServiceMetanew is null");
				return;
			}
			String jsonStr = NBSGsonInstrumentation.toJson(
					new Gson(), releaseServiceMetanew);
			jsonStr = StringUtils.escapeJson(jsonStr);
			AppLogger.logVerbose(TAG, "toPreview  json: " + jsonStr);

			LocalDataDao localDataDao = new LocalDataDao(getActivity());
			localDataDao.save(new DBLocalData(PREVIEW_KEY, jsonStr));

			String url;
			if (LogSwitch.enabled) {
				url = "http://test.example/localService/detail.html?flag=2&view=1P";
			} else {
				url = ApiUrls.siteBase() + "localService/detail.html?flag=2&view=1P";
			}
			AppLogger.logVerbose(TAG, "toPreview  url: " + url);
			SimpleBorwser.startBrowserWithFileAccess(getActivity(), "", url, true);
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "toPreview error ", e);
		}
	}

	/**
	 * The publish button is disabled before the task starts and re-enabled only on failure, so it
	 * stays unavailable while a request runs; success finishes the screen.
	 */
	public final void submitService(ReleaseServiceMeta releaseServiceMetanew) {
		AppLogger.logVerbose(TAG, "doPost");
		if (releaseServiceMetanew == null) {
			AppLogger.logInfo(TAG, "doPost releaseServiceMetanew is null");
			return;
		}
		publishButton.setEnabled(false);
		new ImageUploadTask2<CommonResponseWrapper<String>>() {

			@Override
			public void query(ImageUploadTask2<CommonResponseWrapper<String>>.ImageUploadResult result) {
				try {
					// 上传图片
					releaseServiceMetanew.getServiceInfo().setImages(uploadImages(imagePicker.getImages(),","));
					String dataJson = NBSGsonInstrumentation.toJson(new Gson(), releaseServiceMetanew);
					// An id above 0, copied in buildReleaseMeta for edit mode, sends EditService;
					// otherwise ReleaseService is used.
					if(releaseServiceMetanew.getServiceInfo().getId()>0){ //编辑服务
						result.data = zhiyueModel.EditService(dataJson);
					}else{
						result.data = zhiyueModel.ReleaseService(dataJson);
					}
				} catch (Exception e) {
					result.error = e;
					AppLogger.logWarning(TAG, "doPost query error ", e);
				}
			}

		}.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<String>>() {
			@Override
			public void handle(Exception zhiyueException,
					CommonResponseWrapper<String> response, int what) {
				// Success needs no exception, a response and code 0. Any other case logs, shows
				// the server message when it has text, and re-enables the button.
				if (zhiyueException == null && response != null && response.getCode() == 0) {
					AppLogger.logVerbose(TAG, "doPost handle callback.onSuccess");
					ToastUtils2.showCenteredText(getActivity(), "发布成功！");
					finish();
				} else {
					AppLogger.logWarning(TAG, "doPost handle error ",
							zhiyueException);
					if(response!=null&& StringUtils.hasText(response.getMessage())){
						ToastUtils2.showCenteredText(getActivity(), response.getMessage());
					}
					publishButton.setEnabled(true);
				}

			}

			@Override
			public void onBegin() {
				ToastUtils2.showCenteredText(getActivity(), "发布中");
			}
		}).execute();
	}

	public final void addEmptyProject() {
		addProject("", "");
	}

	/**
	 * Maps each row's index to its inflated view; validateData and buildReleaseMeta read the
	 * inputs through these views, and a row's clear button removes its entry.
	 */
	public HashMap<Integer, View> projectViews = new HashMap<Integer, View>();
	/**
	 * Next row index; it only grows, so no index is reused. Example: rows 0 and 1 exist, row 0 is
	 * removed, and the next row added gets index 2.
	 */
	public int projectIndex = 0;

	// 添加服务项目
	public final void addProject(String title, String price) {
		// Inflated without a parent, and attached by addView below. Texts are set only when they
		// have content, so addEmptyProject yields blank inputs.
		final View itemView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_publish_service_project_item, null);
		final EditText nameEdit = (EditText) itemView
				.findViewById(R.id.aps_et_sp_name);
		final EditText priceEdit = (EditText) itemView
				.findViewById(R.id.aps_et_sp_price);
		ImageView clear = (ImageView) itemView
				.findViewById(R.id.aps_iv_sp_clear);
		if (StringUtils.hasText(title))
			nameEdit.setText(title);
		if (StringUtils.hasText(price))
			priceEdit.setText(price);
		// The index is captured for the clear listener so that it removes exactly this row's map
		// entry.
		final int index = projectIndex;
		clear.setTag(index);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// With more than one row, this row is removed from both the container and the map;
				// the last row is only blanked, so at least one row stays on screen.
				if (projectContainer.getChildCount() > 1) {
					projectContainer.removeView(itemView);
					projectViews.remove(index);
				} else {
					nameEdit.setText("");
					priceEdit.setText("");
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		projectViews.put(index, itemView);
		projectContainer.addView(itemView);
		projectIndex++;
	}

	// **=====================选择店铺=============================**//
	public String shopIds = "";
	/**
	 * Shop info sent with previews; it is replaced by a shop pick, by loadShopList's single-shop
	 * case or by applyServiceInfo.
	 */
	public List<ShopInfoBvo> orderItemMetas;
	/**
	 * Set to true only by loadShopList when the list comes back empty, and cleared by a shop pick;
	 * onClick uses it to send a new publisher to shop creation.
	 */
	public boolean noShops = false;
	/**
	 * Comma-joined area names of the selected shops, sent only with previews.
	 */
	public  String serviceArea = "";
	/**
	 * Fetches shop items with the arguments "0" and "10" in a QueryTask. On an error or a missing
	 * list it logs and leaves noShops unchanged.
	 */
	public final void loadShopList() {
		AppLogger.logVerbose(TAG, "loadShopList");
		new QueryTask<OrderItemMetas>() {
			@Override
			public void query(QueryTask<OrderItemMetas>.Result result) {
				try {
					result.result = zhiyueModel.getOrderItems("0", "10");
				} catch (Exception e) {
					result.error = e;
					AppLogger.logWarning(TAG, "loadShopList query error ", e);
				}
			}
		}.setCallback(new QueryTask.QueryCallback<OrderItemMetas>() {
			@Override
			public void handle(Exception zhiyueException,
							   OrderItemMetas response, int what) {
				if (zhiyueException != null || response == null || response.getItems() == null) {
					AppLogger.logFailure(TAG, "loadShopList handle error ", zhiyueException);
					return;
				}
				AppLogger.logVerbose(TAG, "loadData handle callback.onSuccess");
				if (response.getItems() != null
						&& response.getItems().size() > 0) {
					if(response.getItems().size()==1){ //如果只有一个门店，默认选中
						// The single shop fills the shared fields the same way a manual pick
						// would: its id, its title on the label, its info and its comma-joined
						// area names. Two or more shops leave the selection empty.
						OrderItemMeta shop = response.getItems().get(0);
						shopIds = shop.getItemId();
						shopSelectedText.setText(shop.getTitle());
						if(orderItemMetas==null){
							orderItemMetas = new ArrayList<ShopInfoBvo>();
						}else{
							orderItemMetas.clear();
						}
						serviceArea = "";
						orderItemMetas.add(new ShopInfoBvo(shop));
						if(shop.getSellAreaBvoList()!=null){
							for (OrderAreaBvo areaBvo: shop.getSellAreaBvoList()){
								serviceArea +=areaBvo.getAreaName()+",";
							}
							serviceArea = StringUtils.removeTrailing(serviceArea,",");
						}
					}
					noShops = false;
				}else{
					noShops = true;
				}
			}

			@Override
			public void onBegin() {
			}
		}).execute();
	}


	/**
	 * Returns at once for id 0. The callback accepts only code 0 with non-null service info and
	 * passes that to applyServiceInfo; on failure it logs, and the form stays as initActivity left
	 * it.
	 */
	public final void loadServiceInfo(long serviceId) {
		AppLogger.logVerbose(TAG, "loadServiceInfo");
		if (serviceId == 0) {
			AppLogger.logAlert(TAG, "loadServiceInfo serviceId is 0");
			return;
		}
		new QueryTask<CommonResponseWrapper<ServiceInfoResultMeta>>() {
			@Override
			public void query(QueryTask<CommonResponseWrapper<ServiceInfoResultMeta>>.Result result) {
				try {
					result.result = zhiyueModel.getServiceInfo(serviceId,0);
				} catch (Exception e) {
					result.error = e;
					AppLogger.logWarning(TAG, "loadServiceInfo query error ", e);
				}
			}
		}.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<ServiceInfoResultMeta>>() {
			@Override
			public void handle(Exception zhiyueException,
							   CommonResponseWrapper<ServiceInfoResultMeta> response, int what) {
				if (zhiyueException != null || response == null || response.getCode() != 0||
						response.getData().getServiceInfoBvo()==null) {
					AppLogger.logWarning(TAG, "loadServiceInfo handle error ", zhiyueException);
					return;
				}
				AppLogger.logVerbose(TAG, "loadServiceInfo handle callback.onSuccess");
				applyServiceInfo(response.getData().getServiceInfoBvo());
			}

			@Override
			public void onBegin() {
			}
		}).execute();
	}

	/**
	 * Fills the form from the server copy, overwriting serviceId and partnerId with the values in
	 * the response.
	 */
	public final void applyServiceInfo(ServiceInfoBvo serviceInfo) {
		if (serviceInfo != null) {
			try {
				titleEditText.setText(serviceInfo.getTitle());
				serviceId = serviceInfo.getServiceId();
				partnerId = serviceInfo.getPartnerId() + "";
				desEditText.setText(serviceInfo.getMemo());
				// 服务图片
				String images = serviceInfo.getImages();
				if (StringUtils.hasText(images)) {
					// The image string is split on commas and handed to the controller, after
					// which the strip is shown in place of the add button.
					List<String> imgs = Arrays.asList(images.split(","));
					if (imagePicker != null && imgs != null) {
						imagePicker.addImagePaths(imgs);
						imagePicker.refreshAdapter();
						addImgLayout.setVisibility(View.GONE);
						imageScrollView.setVisibility(View.VISIBLE);
					}
				}

				// 服务项目
				if (serviceInfo.getServiceProjects() != null
						&& serviceInfo.getServiceProjects().size() > 0) {
					projectViews.clear();
					projectContainer.removeAllViews();
					for (ServiceProjectsMeta item : serviceInfo
							.getServiceProjects()) {
						addProject(item.getName(), item.getPrice() + "");
					}
				}

				// 电话开关状态
				qaStatus = serviceInfo.getQaStatus();
				boolean isChecked = qaStatus == 1;
				// setState is called only when getState() differs from the code compared in that
				// branch: true for qaStatus 1, and false for any other value.
				if ((telephoneSwitch.getState() != 4) && isChecked) {
					telephoneSwitch.setState(true);
				} else if ((telephoneSwitch.getState() != 1) && !isChecked) {
					telephoneSwitch.setState(false);
				}

				// Each shop id is appended to shopIds followed by a comma. The label shows the
				// single shop's name or the count, and the list itself becomes orderItemMetas.
				if(serviceInfo.getShopInfoList()!=null){
					for (ShopInfoBvo itemMeta:serviceInfo.getShopInfoList()){
						shopIds +=itemMeta.getItemId()+",";
					}
					if(serviceInfo.getShopInfoList().size()==1){
						shopSelectedText.setText(serviceInfo.getShopInfoList().get(0).getName());
					}else{
						shopSelectedText.setText("已选"+serviceInfo.getShopInfoList().size()+"个");
					}
					this.orderItemMetas = serviceInfo.getShopInfoList();
				}

				// The area string is taken only when the server sends text, so an empty value
				// keeps the previous one.
				if(StringUtils.hasText(serviceInfo.getServiceArea())){
					this.serviceArea = serviceInfo.getServiceArea();
				}


			} catch (Exception e) {
				AppLogger.logWarning(TAG, "initOriginalService error ", e);
			}
		}
	}

	/**
	 * These lifecycle and key overrides wrap the superclass calls with the instrumentation
	 * library's hooks and otherwise only delegate.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracing(PublishServiceActivity.class.getName());
		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, PublishServiceActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(PublishServiceActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(PublishServiceActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(PublishServiceActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(PublishServiceActivity.class.getName());
		super.onStop();
	}

}
