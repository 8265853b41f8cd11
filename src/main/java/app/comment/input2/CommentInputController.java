/*
 * Runs a comment input bar: keyboard, emoticon panel, media panel, picking images and videos,
 * sending, and local text drafts. The constructor sets up the picker, the optional upload
 * controller and all listeners. open() passes the login and blacklist checks, prepares the text
 * field and restores a draft. The host must forward onActivityResult so picked media reach the
 * upload controller. The send button splits the media into images and videos for sendListener,
 * while the keyboard's send action uploads a text-only draft directly. Drafts are keyed by the
 * public contentType, category, targetId and subId fields, which callers set before open(),
 * loadDraft() or saveInput().
 */
package app.comment.input2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl.TYPE;
import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.input.NativeInputView;
import com.imagepicker.ImagePicker;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import app.db2.CommentDao;
import app.db.model.CommentDraft2;
import app.event.SendStateEvent;
import app.image.upload.BaseImageSelector;
import app.image.upload.ImageUploadController2;
import app.task.VendorLoader;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;
import emoticon.span.Emoticon;
import app.media.util.FileTypeUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentInputController {

	/**
	 * Copied onto every text draft sent from the keyboard action, replacing the area given by
	 * commentParams.
	 */
	private String areaId = "0";

	public InputMethodManager inputMethodManager;

	private NativeInputView inputView;

	public OnSendListener sendListener;

	public Activity activity;

	public EmoticonTextEdit.Callback emoticonCallBack;

	public CommentDao draftCache;

	public CommentDraft2 currentDraft;
	/**
	 * When true, no upload controller is created and the photo buttons are gone, so every media
	 * path sees a null controller or does nothing.
	 */
	private boolean imagesHidden;

	/**
	 * Target of keyboard-sent comments and of the login prompt's target info; open() and
	 * setCommentTarget replace it.
	 */
	private CommentTarget commentParams;

	/**
	 * Request code whose results go straight to the upload controller in onActivityResult.
	 */
	public int uploadRequestCode;

	/**
	 * Request code used to start the login and phone-binding screens from checkLogin.
	 */
	public int requestCode;
	public ZhiyueApplication app;

	private ZhiyueModel model;


	/**
	 * Time of the latest login prompt; the delayed runnable in checkLogin compares against it so
	 * only the newest prompt clears pending.
	 */
	private long lastLoginPromptTime = 0L;

	private boolean pending;

	private int maxImageCount;

	private ImageUploadController2 imageUploadController;

	private ImagePicker imagePicker;

	public String contentType;

	public String category;

	public OnTextChangeListener textChangeListener;

	public String targetId;

	public String subId;

	/**
	 * Last keyboard state reported by addLayoutListener, so the listener fires only on a change.
	 */
	private boolean isToolbarHidden = false;

	private int maxVideoCount;

	public String logTag = "NativeInputViewController";

	public interface OnKeyboardChangeListener {
		void onKeyboardChanged(boolean status, int keyboard_height, int rect_height);
	}

	public interface OnTextChangeListener {
		void onTextChanged(String text);
	}

	public interface OnSendListener {
		void onSend(String content, List<ImageDraftImpl> images, List<ImageDraftImpl> videos);
	}

	/**
	 * Uses request code 600, upload request code 702 and a target with empty hint and id, area "0"
	 * and no type.
	 */
	public CommentInputController(Activity activity, NativeInputView inputView, EmoticonTextEdit.Callback emoticonCallBack,
			boolean unusedFlag, int maxImageCount, int maxVideoCount,boolean imagesHidden , boolean isShowVideo , boolean isMultiMode) {
		this(activity, inputView, emoticonCallBack, unusedFlag, 600, new CommentTarget("", "", "0", null, false),
				702, maxImageCount, maxVideoCount,imagesHidden , isShowVideo , isMultiMode);
	}

	// unusedFlag is not read
	public CommentInputController(Activity activity, NativeInputView inputView,
			EmoticonTextEdit.Callback emoticonCallBack,
			boolean unusedFlag, int requestCodeE, CommentTarget commentParams, int uploadRequestCode,
			int maxImageCount, int maxVideoCount , boolean imagesHidden ,boolean isShowVideo , boolean isMultiMode) {
		this.inputView = inputView;

		this.activity = activity;
		this.emoticonCallBack = emoticonCallBack;
		this.imagesHidden = imagesHidden;
		this.commentParams = commentParams;
		this.uploadRequestCode = uploadRequestCode;
		requestCode = requestCodeE;

		app = ZhiyueApplication.getInstance();
		model = app.getZhiyueModel();

		this.maxImageCount = maxImageCount;
		this.maxVideoCount = maxVideoCount;

		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputView.initViews(activity);

		// Picks the picker's mode: single-type mode whenever isMultiMode is false, with video
		// shown only when isShowVideo is true.
		if(isShowVideo && isMultiMode){
			createImagePicker(false , true , maxImageCount);
		} else if(isShowVideo && !isMultiMode){
			createImagePicker(true , true , maxImageCount);
		} else if(!isShowVideo && !isMultiMode){
			createImagePicker(true , false , maxImageCount);
		} else {
			createImagePicker(false , false , maxImageCount);
		}

		if (!imagesHidden) {
			this.inputView.selectPhotoButton.setVisibility(View.VISIBLE);
			this.inputView.takePhotoButton.setVisibility(View.VISIBLE);
			 // The activity must be a ZhiyueActivity here; the thumbnail size is 85dp, and the
			 // picker callbacks below keep the badge and panel in step with the selection.
			 imageUploadController = new ImageUploadController2((ZhiyueActivity) activity,
			 this.app
			 .getDeviceInfo(), app.getImageRequestManager(), this.inputView.takePhotoButton, null,
			 this.inputView.postImageHolder,
			 DensityUtils.dp2px(activity,
			 85.0F), maxImageCount, false, this.uploadRequestCode, 0, new BaseImageSelector.SelectionListener() {
				
				@Override
				public void onCountChanged(int count, int selectedCount) {
					// A positive count shows it on the badge; zero hides the badge and closes the
					// media panel.
					if(selectedCount > 0){
						inputView.cueNumberButton.setText(selectedCount + "");
						inputView.cueNumberButton.setVisibility(View.VISIBLE);
					}else{
						inputView.cueNumberButton.setVisibility(View.GONE);
						inputView.moreInputPanel.setVisibility(View.GONE);
						inputView.albumIcon.setSelected(false);
					}
				}
			 }, new ImageUploadController2.ClickCallback() {
				
			 @Override
			 public void onClick2(View v) {
			 // Marks the camera icon so hidePanelsIfIdle keeps the panels open while the camera is
			 // in use.
			 if(v == inputView.takePhotoButton){
			 inputView.cameraIcon.setSelected(true);
			 }
			 ViewUtils.setSoftInputHidden(inputView.textEdit, activity,
			 true);
			 if(imageUploadController.getImages().size() > 0){
			 showImagePanel();
			 }							
			 }
			 } , inputView.moreInputPanel);
			 }else{
			this.inputView.selectPhotoButton.setVisibility(View.GONE);
			this.inputView.takePhotoButton.setVisibility(View.GONE);

		}

		// The keyboard starts hidden; open() is what shows it.
		ViewUtils.setSoftInputHidden(this.inputView.textEdit, activity, true);

		draftCache = new CommentDao(activity);
		bindListeners();

	}

	private void createImagePicker(boolean isSingle, boolean isShowVideo, int maxCount){
		// Only the first call configures the picker; later calls keep the existing settings.
		if(imagePicker != null){
			return;
		}
		imagePicker = ImagePicker.getInstance().setTitle("全部").setShowCamera(false)
                .setSingleType(isSingle).setShowVideo(isShowVideo)
                .setMaxCount(maxCount);
	}
	
	private void bindListeners() {
		inputView.emoticonButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showEmotionPanel();

			}
		});
		inputView.openAtButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Inserting the @ closes the emoticon panel so the keyboard text stays in view.
				inputView.textEdit.append("@");
				if (inputView.emoticonInputPanel.getVisibility() == View.VISIBLE) {
					inputView.emoticonInputPanel.setVisibility(View.GONE);
					inputView.emojiIcon.setSelected(false);
				}
			}
		});
		inputView.textEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				hidePanels();
			}
		});
		inputView.textEdit.setCallBack(emoticonCallBack);
		
		// 选择图片
		inputView.selectPhotoButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!imagesHidden){
					// The type of the first selected item sets the limit: videos count against
					// maxVideoCount, anything else against maxImageCount. For example, with
					// maxImageCount 9 and 9 images selected, the panel opens and a limit toast is
					// shown instead of the picker.
					if(imageUploadController != null && imageUploadController.getImages() != null && imageUploadController.getImages().size() > 0){
						if(imageUploadController.getImages().get(0).getType() == TYPE.VIDEO){
							if(imageUploadController.getImages().size() < maxVideoCount){
								// Seeds the picker with the current selection; results come back
								// under request code 700 in onActivityResult.
								imagePicker.setSelectedImages(imageUploadController.getImages()).startPicker(activity, 700);
							} else {
								showImagePanel();
								ViewUtils.setSoftInputHidden(inputView.textEdit, activity, true);
								Toast.makeText(activity, "已达到允许的视频数上限", Toast.LENGTH_LONG).show();
							}
						} else {
							if(imageUploadController.getImages().size() < maxImageCount){
								imagePicker.setSelectedImages(imageUploadController.getImages()).startPicker(activity, 700);
							} else {
								showImagePanel();
								ViewUtils.setSoftInputHidden(inputView.textEdit, activity, true);
								Toast.makeText(activity, "已达到允许的图片数上限", Toast.LENGTH_LONG).show();
							}
						}
					} else {
						// Nothing is selected yet, so the picker starts fresh.
						imagePicker.start();
						imagePicker.startPicker(activity, 700);
					}
				}
			}
		});

		inputView.textEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hidePanels();
				inputView.textEdit.setEnabled(true);
				inputView.textEdit.setFocusable(true);
				inputView.textEdit.setFocusableInTouchMode(true);
				inputView.textEdit.findFocus();
				inputView.textEdit.requestFocus();
				// Returning false lets the text field still handle the touch itself, so the cursor
				// and keyboard behave normally.
				return false;
			}
		});

		inputView.textEdit.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (checkLogin()) {
					if (VendorLoader.checkBlacklist(model.getUser(), activity)) {
						// Returning true consumes the action so a blacklisted user sends nothing.
						return true;
					}

					if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
						if (StringUtils.hasText(v.getText().toString())) {
							// A keyboard send builds a text-only draft and uploads it at once; it
							// bypasses sendListener and ignores any selected media.
							Draft comment = new TextCommentDraft(System.currentTimeMillis(),
									commentParams.targetId, commentParams.areaId, commentParams.targetType,
									v.getText().toString(), false, 0);
							comment.setAreaId(areaId);
							DraftUploadService.startUpload(activity, comment, false);
							return true;
						}
						ToastUtils2.showCenteredText(activity, "评论内容不能为空");
					}
				}
				// Reached on a failed login, on other IME actions or on empty text, letting the
				// field handle the action by default.
				return false;
			}

		});

		inputView.emoticonButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showEmotionPanel();
			}
		});

		// The send button uses SendClickListener unless a caller replaces it through
		// setSendClickListener.
		setSendClickListener(new SendClickListener());

	}

	/**
	 * Handles the send button: it needs text or at least one media item, and hands text, images
	 * and videos to sendListener.
	 */
	public class SendClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String content = getInputText();
			List<ImageDraftImpl> images = new ArrayList<ImageDraftImpl>();
			List<ImageDraftImpl> videos = new ArrayList<ImageDraftImpl>();
			// Stays an empty list when there is no upload controller, so the loop below runs zero
			// times.
			List<ImageDraftImpl> imageAndVideos = new ArrayList<ImageDraftImpl>();
			if (imageUploadController != null) {
				imageAndVideos = imageUploadController.getImages();
			}
			// Media alone is enough to send; only blank text with no media is refused.
			if ((imageAndVideos == null || imageAndVideos.size() == 0) && StringUtils.isBlank(content)) {
				ToastUtils2.showCenteredText(activity, "评论内容不能为空");
			} else {
				for (int i = 0; i < imageAndVideos.size(); i++) {
					// Items whose type is neither IMAGE nor VIDEO go into neither list.
					if (imageAndVideos.get(i).getType() == TYPE.IMAGE) {
						images.add(imageAndVideos.get(i));
					} else if (imageAndVideos.get(i).getType() == TYPE.VIDEO) {
						videos.add(imageAndVideos.get(i));
					}

				}
				if (sendListener != null) {
					sendListener.onSend(content, images, videos);
				}
				ViewUtils.setSoftInputHidden(inputView.textEdit, activity, true);
			}
		}

	}

	/**
	 * Returns true only for a signed-in, non-anonymous user with a bound phone; otherwise it
	 * starts the login or binding screen under requestCode and returns false.
	 */
	private boolean checkLogin() {

		// 检测登陆
		User user = model.getUser();
		if ((user == null || user.isAnonymous())) {
			lastLoginPromptTime = System.currentTimeMillis();

			// pending is cleared only if more than 800 ms passed since the latest prompt. A prompt
			// at 0 ms clears it at about 1000 ms, but a second prompt at 500 ms makes that first
			// check 1000 > 1300 false.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (System.currentTimeMillis() > (lastLoginPromptTime + 800)) {
						pending = false;
					}
				}
			}, 1000);
			ToastUtils2.showCenteredText(activity, "必须先登录才能评论");


            // Gives "targetId,targetType" when a type has text, just the target id when there is
            // no type, and "0" when no target is set.
            String targetInfo = getCommentParams() != null
                    && StringUtils.hasText(getCommentParams().getTargetType())?
                    getCommentParams().getTargetId()+ ","+ getCommentParams().getTargetType() : getCommentParams() != null?
                    getCommentParams().getTargetId(): "0";

			VipLoginActivity.startForResult(activity, requestCode, TraceActionCommiterBuilder.RegEntryType.COMMENT,
					targetInfo);
			return false;
		} else if (!user.isBinded()) {
			VipBindPhoneActivity.startForResult(activity, requestCode, null, "bind");
			return false;
		}
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 700 is the picker; -1 is Activity.RESULT_OK. The picker returns the full
		// selection because it was seeded with the current items.
		if (requestCode == 700 && resultCode == -1) {
			List<ImageDraftImpl> mResults = new ArrayList<ImageDraftImpl>();
			ArrayList<String> list = data.getStringArrayListExtra("selectItems");
			AppLogger.logVerbose(logTag, "ImagePicker list.size()=" + list.size());
			for (String path : list) {
				ImageDraftImpl image = new ImageDraftImpl();
				// Videos store the same path as both path and video path, plus width, height and
				// rotation read from the file.
				if (FileTypeUtils.isVideo(path)) {
					image.setPath(path);
					image.setVideoPath(path);
					PLMediaFile mMediaFile = null;
					mMediaFile = new PLMediaFile(path);
					// 视频的宽高
					int mVideoWidth = mMediaFile.getVideoWidth();
					int mVideoHeight = mMediaFile.getVideoHeight();
					// 视频旋转度数
					int roatation = mMediaFile.getVideoRotation();
					// The media file is released once its metadata is read.
					mMediaFile.release();
					image.setWidth(mVideoWidth);
					 image.setHeight(mVideoHeight);
					image.setRotate(roatation);
					image.setType(TYPE.VIDEO);
				} else {
					image.setPath(path);
					image.setType(TYPE.IMAGE);
				}
				image.setLocal(true);
				mResults.add(image);
			}
			// Replaces the whole selection rather than appending, so items removed in the picker
			// disappear here too.
			imageUploadController.clearImages(false);
			imageUploadController.addImages(mResults);
			AppLogger.logVerbose(logTag,
					"imageUploadController.getImageInfos().size()=" + imageUploadController.getImages().size());

		}
		if (requestCode == this.uploadRequestCode) {
			imageUploadController.onActivityResult(requestCode, resultCode, data);
		}
		// Runs for any result: the media panel stays open while media exist or while a sticky
		// SendStateEvent is active; otherwise both panels close.
		if (imageUploadController != null) {
			List<ImageDraftImpl> images = imageUploadController.getImages();
			AppLogger.logVerbose(logTag,
					"imageUploadController.getImageInfos().size()22222=" + imageUploadController.getImages().size());
			if (images != null && images.size() > 0) {
				showImagePanel();
			} else {
				SendStateEvent sticky = EventBus.getDefault().getStickyEvent(SendStateEvent.class);
				if (sticky != null && sticky.isActive()) {
					showImagePanel();
				} else {
					hidePanels();
				}
			}
		}
	}

	/** 插入表情 */
	public void insertEmotion(Emoticon emotion) {
		EmotionInputFragment.insertEmotion(inputView.textEdit, emotion);
	}

	/** 隐藏表情面板 */
	public void hideEmotionPanel() {
		EmotionInputFragment.hideEmotionPanel(inputView.textEdit);
	}

	// 取评论
	public String getInputText() {
		return inputView.textEdit.getText().toString();
	}

	public void setSendListener(OnSendListener sendListener) {
		this.sendListener = sendListener;
	}

	public void setSendClickListener(OnClickListener listener) {
		inputView.postButton.setOnClickListener(listener);
	}

	public void setVisible(boolean isVisible) {
		if (isVisible) {
			inputView.setVisibility(View.VISIBLE);
		} else {
			inputView.setVisibility(View.GONE);
		}
	}

	public static class CommentTarget {

		public final String hint;
		public final String targetId;
		public final String targetType;
		public final String areaId;

		private CommentTarget(String hint, String targetId, String areaId, String targetType, boolean isNewsComment) {
			super();

			this.hint = hint;
			this.targetId = targetId;
			this.targetType = targetType;
			this.areaId = areaId;

		}

		public String getTargetId() {
			return targetId;
		}

		public String getTargetType() {
			return targetType;
		}

		public static CommentTarget create(String hint, String targetId, String areaId, String targetType,
				boolean isNewsComment) {
			return new CommentTarget(hint, targetId, areaId, targetType, isNewsComment);
		}
	}

	public boolean open(CommentTarget param) {
		commentParams = param;
		// Proceeds only when the login check passes and the blacklist check returns false;
		// commentParams is already replaced even when it returns false.
		if (checkLogin() && (!checkLogin() || !VendorLoader.checkBlacklist(model.getUser(), activity))) {
			String hint = param.hint;
			if (StringUtils.hasText(hint)) {
				// An empty hint keeps whatever hint the field already had.
				inputView.textEdit.setHint(hint);
			}
			inputView.normalInputPanel.setVisibility(View.VISIBLE);
			// The field is cleared before loadDraft, which may fill it again from a saved draft.
			inputView.textEdit.setText("");
			inputView.textEdit.setSelection(0);
			inputView.textEdit.setEnabled(true);
			inputView.textEdit.setFocusable(true);
			inputView.textEdit.setFocusableInTouchMode(true);
			inputView.textEdit.findFocus();
			inputView.textEdit.requestFocus();
			ViewUtils.setSoftInputHidden(inputView.textEdit, activity, false);
			// Asks the input method to toggle after showing the keyboard, so it appears even if
			// the earlier request did not take effect.
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			loadDraft();
			setVisible(true);
			// The bar opens with only the keyboard; emoticon and media panels start closed.
			hidePanels();
			return true;
		}
		return false;
	}

	public CommentTarget getCommentParams() {
		return commentParams;
	}

	/** Sets what a send comments on, without opening the input. */
	public void setCommentTarget(CommentTarget target) {
		commentParams = target;
	}

	public View getRootView() {
		return inputView.getRootView();
	}

	public void hideAll(){
		hidePanels();

		ViewUtils.setSoftInputHidden(inputView.textEdit, activity, true);
	}

	/**
	 * Closing a panel also unselects its icons, which hidePanelsIfIdle relies on to judge whether
	 * a panel is in use.
	 */
	public void hidePanels() {
		if (inputView.emoticonInputPanel.getVisibility() == View.VISIBLE) {
			inputView.emoticonInputPanel.setVisibility(View.GONE);
			inputView.emojiIcon.setSelected(false);
		}
		if (inputView.moreInputPanel.getVisibility() == View.VISIBLE) {
			inputView.moreInputPanel.setVisibility(View.GONE);
			inputView.albumIcon.setSelected(false);
			inputView.cameraIcon.setSelected(false);
		}
	}

	/**
	 * The emoticon and media panels are exclusive: opening this one closes the media panel and
	 * hides the keyboard.
	 */
	private void showEmotionPanel() {
		if (inputView.moreInputPanel.getVisibility() == View.VISIBLE) {
			inputView.moreInputPanel.setVisibility(View.GONE);
			inputView.albumIcon.setSelected(false);
		}
		if (inputView.emoticonInputPanel.getVisibility() == View.GONE) {
			inputView.emoticonInputPanel.setVisibility(View.VISIBLE);
			inputView.emojiIcon.setSelected(true);
		}
		ViewUtils.setSoftInputHidden(inputView.textEdit, activity, true);
	}

	private void showImagePanel() {
		if (inputView.emoticonInputPanel.getVisibility() == View.VISIBLE) {
			inputView.emoticonInputPanel.setVisibility(View.GONE);
			inputView.emojiIcon.setSelected(false);
		}
		if (inputView.moreInputPanel.getVisibility() == View.GONE) {
			inputView.moreInputPanel.setVisibility(View.VISIBLE);
			inputView.albumIcon.setSelected(true);
		}
		// The camera icon is cleared because the panel now shows media rather than an active
		// camera action.
		inputView.cameraIcon.setSelected(false);
	}

	/**
	 * Hides panels and keyboard only when no emoji, album or camera icon is selected.
	 */
	public void hidePanelsIfIdle() {
		if (!inputView.emojiIcon.isSelected() && !inputView.albumIcon.isSelected()
				&& !inputView.cameraIcon.isSelected()) {
			hideAll();
		}
	}

	/**
	 * Writes a draft only if its text is new or differs from the stored one, so unchanged text
	 * keeps the earlier record and its timestamp.
	 */
	public void saveDraft(CommentDraft2 comment) {
		CommentDraft2 cm = draftCache.queryComment(comment.getUserId(), comment.getType(), comment.getArticleId(),
				comment.getCommentId());
		if (cm != null) {
			if (!StringUtils.nullSafeEquals(cm.getCommentText(), comment.getCommentText())) {
				draftCache.replaceComment(comment);
			}
		} else {
			draftCache.insert(comment);
		}
	}

	/**
	 * Treats the keyboard as shown when the visible frame is under 80% of the decor height. A 2000
	 * px screen with 1200 px visible gives 0.6, so status is true with a keyboard height of 800.
	 */
	public void addLayoutListener(final OnKeyboardChangeListener listener) {
		final View decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			public void onGlobalLayout() {
				Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame(r);

				int height = r.bottom - r.top;

				int screenHeight = decorView.getHeight();
				int heightDifference = screenHeight - height;
				boolean hide = (double) height / screenHeight < 0.8;
				// notify only when the keyboard state changes
				if (hide != isToolbarHidden) {
					listener.onKeyboardChanged(hide, heightDifference, height);
				}
				isToolbarHidden = hide;

			}

		});
	}

	/**
	 * Blank text with no media deletes the stored draft and clears the hint and thumbnails;
	 * otherwise the text is saved with the current time, without any media. The bar is then hidden
	 * either way.
	 */
	public void saveInput() {
		String content = getInputText();
		List<ImageDraftImpl> imageAndVideos = null;
		if (imageUploadController != null) {
			imageAndVideos = imageUploadController.getImages();
		}
		if (StringUtils.isBlank(content) && (imageAndVideos == null || imageAndVideos.size() == 0)) {
			inputView.textEdit.setHint("");
			if (inputView.postImageHolder != null) {
				inputView.postImageHolder.removeAllViews();
			}
			saveDraftRecord(getContentType(), getTargetId(), getSubId());
		} else {
			// The draft is keyed by contentType, category, targetId and subId; the timestamp is
			// the current time in milliseconds as a string, which loadDraft parses back.
			CommentDraft2 commentDraft2 = new CommentDraft2(getContentType(),
					getCategory(), getTargetId(), getSubId(), getInputText(), System.currentTimeMillis() + "");
			saveDraft(commentDraft2);
		}
		// 不可见
		setVisible(false);
		ViewUtils.setSoftInputHidden(inputView.textEdit, activity, true);
	}

	/**
	 * 删除草稿信息
	 */
	public void saveDraftRecord(String className, String targetId, String subId) {
		CommentDraft2 currentAnswer = null;
		// The lookup uses the current category, the one the draft was saved under.
		currentAnswer = draftCache.queryComment(className, getCategory(), targetId, subId);
		if (currentAnswer != null) {
			// The delete is keyed without the category, while the lookup uses it.
			draftCache.deleteComment(className, targetId, subId);
		}
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSubId() {
		return subId;
	}

	public String getContentType() {
		return contentType;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * Both branches run the same query, so the activity type does not change which draft is read.
	 */
	public void loadDraft() {
		if (activity instanceof VipMessageCenterActivity) {
			currentDraft = draftCache.queryComment(getContentType(), getCategory(), getTargetId(), getSubId());
		} else {
			currentDraft = draftCache.queryComment(getContentType(), getCategory(), getTargetId(), getSubId());
		}
		if (currentDraft != null && StringUtils.hasText(currentDraft.getTimeStamp())) {
			long currentTime = System.currentTimeMillis();

			try {
				// Drafts expire after 2 * 24 * 3600 * 1000 = 172,800,000 ms; this still fits in an
				// int. A draft stamped at 1,000,000 is restored until 173,800,000.
				if (currentTime < (Long.parseLong(currentDraft.getTimeStamp()) + 2 * 24 * 3600 * 1000)) {
					String text = currentDraft.getCommentText();

					if (StringUtils.hasText(text)) {
						inputView.textEdit.setText(text);
						inputView.textEdit.setSelection(text.length());
						// The text listener hears a restored draft only when its comment id is
						// "0".
						if (StringUtils.nullSafeEquals(currentDraft.getCommentId(), "0") && textChangeListener != null) {
							textChangeListener.onTextChanged(text);
						}
					} else {
						// A stored draft with no text is removed, as is an expired one below.
						inputView.textEdit.setText("");
						if (activity instanceof VipMessageCenterActivity) {
							saveDraftRecord(getContentType(), getTargetId(), getSubId());
						} else {
							saveDraftRecord(getContentType(), targetId, subId);
						}
					}
				} else {
					if (activity instanceof VipMessageCenterActivity) {
						saveDraftRecord(getContentType(), getTargetId(), getSubId());
					} else {
						saveDraftRecord(getContentType(), targetId, subId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
