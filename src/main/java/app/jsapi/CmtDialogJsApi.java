/*
 * Opens a native comment input screen at a web page's request and reports the typed text, plus any
 * uploaded images or videos, back to the page as JSON. doJsApi reads the type and the media
 * limits, then starts the input activity with request code 434. onActivityResult receives that
 * screen's result and takes one of three paths: images are uploaded as one batch, videos are
 * uploaded one by one, or the text alone is sent at once. Both upload paths reuse the
 * progressDialog field, and the video path collects its results in the videoIds field until every
 * upload has succeeded.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.CmtDialogResultBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.input.CommentNativeInputActivity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.draft.upload.ImageBatchUploader;
import app.draft.upload.VideoDraftUploader;
import app.task.ImageUploadTask2;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class CmtDialogJsApi extends JsApi{
	public static int version = 1;
	public static String apiName3 = "cmtDialog";
	public String logTag="CmtDialogJsApi";

	public Activity activity;
	public WebView webView;
	public ZhiyueModel model;

	/**
	 * Holds entries of the form url|uuid, one per successful video upload; it is reset at the
	 * start of each sendVideos call and joined with semicolons once its size reaches the number of
	 * videos.
	 */
	public List<String> videoIds;
	/**
	 * Created on the first upload and reused by later ones; it is shown non-cancelable so the user
	 * cannot dismiss it while an upload runs.
	 */
	public Dialog progressDialog;

	public CmtDialogJsApi(Activity activity, WebView webView) {
		super(apiName3, version);
		this.activity = activity;
		this.webView = webView;
		this.model = ZhiyueApplication.getInstance().getZhiyueModel();
	}

	@Override
	public void doJsApi() {
		HashMap<String, String> otherApi = getOtherApiParams();
		// With no extra parameters or no WebView to answer, the input screen is never opened.
		if(otherApi==null||webView==null)
			return;
		String callbackName = otherApi.get("callback");
		String maxVideoCount = "";
		if (!TextUtils.isEmpty(otherApi.get("maxVideo"))) {
			maxVideoCount = otherApi.get("maxVideo");
		}
		String maxPicCount= "";
		if (!TextUtils.isEmpty(otherApi.get("maxImage"))) {
			maxPicCount = otherApi.get("maxImage");
		}
		boolean isPrivateMessage = false;
		boolean showImageBtn  = true;
		boolean showVideoBtn = false;

		// The first positional parameter selects the toolbar: 0 means private message with no
		// media buttons, 1 text only, 2 images and video, 3 images only. Any other value keeps the
		// image-only defaults; isDigits screens out text such as "abc" or "-1" before parseInt
		// could throw.
		if(!TextUtils.isEmpty(getType()) && isDigits(getType()) && Integer.parseInt(getType())<=3){
			switch (Integer.parseInt(getType())){
				case 0:
					isPrivateMessage=true;
					showImageBtn=false;
					showVideoBtn=false;
					break;
				case 1:
					showImageBtn=false;
					showVideoBtn=false;
					break;
				case 2:
					showVideoBtn=true;
					break;
				case 3:
					showVideoBtn=false;
					break;
			}
		}
		// The limits default to 1 video and 9 images. A parameter replaces a default only if it is
		// all digits and above zero, so "0" or "x" keeps the default while "4" sets 4.
		int maxVideo = 1;
		if(!TextUtils.isEmpty(maxVideoCount)&&isDigits(maxVideoCount)){
			if(Integer.parseInt(maxVideoCount)>0){
				maxVideo = Integer.parseInt(maxVideoCount);
			}
		}
		int maxPic = 9;
		if(!TextUtils.isEmpty(maxPicCount)&&isDigits(maxPicCount)){
			if(Integer.parseInt(maxPicCount)>0){
				maxPic = Integer.parseInt(maxPicCount);
			}
		}
		// 434 is the request code that onActivityResult matches to recognise this screen's result.
		CommentNativeInputActivity.start(activity,434,true,showImageBtn,showVideoBtn,isPrivateMessage,maxVideo,maxPic);
	}

	/**
	 * Matches any run of ASCII digits, including the empty string, which is why callers check for
	 * emptiness first; a sign or a decimal point makes it false.
	 */
	public static boolean isDigits(String text) {
		java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("[0-9]*");
		return pattern.matcher(text).matches();
	}

	public String getType() {
		return getApiParamNoOtherApiParam(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data==null) return;
		switch (requestCode){
			case 434:
				// Only RESULT_OK is handled, so cancelling the input screen sends nothing back to
				// the page.
				if(requestCode==434 &&resultCode== Activity.RESULT_OK){
					String content = data.getStringExtra("text");
					Gson gson = new Gson();
					final CmtDialogResultBean cmtDialogResultBean = new CmtDialogResultBean();
					cmtDialogResultBean.setText(content);
					List<ImageDraftImpl> imageList = (List<ImageDraftImpl>) data.getSerializableExtra("myImageList");
					List<ImageDraftImpl> videoList = (List<ImageDraftImpl>) data.getSerializableExtra("myVideoList");
					// Images take priority: if both lists are non-empty, only the images are
					// uploaded. With neither, the bean carries just the text and goes to the page
					// at once.
					if(imageList!=null&&imageList.size()>0) {
						sendImages(imageList,gson,cmtDialogResultBean);
					}else if(videoList != null && videoList.size() > 0){
						sendVideos(videoList,gson,cmtDialogResultBean);
					} else {
						String val = NBSGsonInstrumentation.toJson(gson,cmtDialogResultBean);
						callBackToJs(webView, val);
					}
				}
				break;
		}

	}

	/**
	 * Uploads the images on a background task. On success it puts the uploader's joined message
	 * into the bean's images field and sends the bean to the page as JSON.
	 */
	public final void sendImages(List<ImageDraftImpl> imageList, final Gson gson, final CmtDialogResultBean cmtDialogResultBean) {
		final List<ImageDraftImpl> images = imageList;
		new ImageUploadTask2<ActionMessage>() {

			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult taskResult) throws Exception {
				ImageBatchUploader  imageUploader = new ImageBatchUploader();
				ActionMessage sendImageMsg = imageUploader.uploadJoinedBySemicolon(model, images);
				// A null return from the uploader becomes a code-0 message carrying the uploader's
				// joinedMessages, which handle treats the same as a successful result.
				if (sendImageMsg != null) {
					taskResult.data = sendImageMsg;
				}else{
					taskResult.data = new ActionMessage(0,imageUploader.joinedMessages);
				}
			}
		}.setCallback(new QueryTask.QueryCallback<ActionMessage>() {
			@Override
			public void onBegin() {
				if (progressDialog == null) {
					progressDialog = DialogHelper.createProgressDialog(activity);
				}
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			@Override
			public void handle(Exception ex, ActionMessage result, int action) {
				if (progressDialog != null && progressDialog.isShowing()&&!activity.isFinishing()) {
					progressDialog.dismiss();
				}
				// A non-zero code counts as failure: its message is shown as a centered toast and
				// the page gets nothing. A null result, an empty message or a finishing activity
				// also ends here without a callback.
				if (result != null && result.getCode()!=0) {
					ToastUtils2.showCenteredText(activity, result.getMessage());
					return;
				}
				String val = result == null ? null : result.getMessage();
				if(TextUtils.isEmpty(val)){
					return;
				}
				if(activity==null||activity.isFinishing()||webView==null){
					return;
				}
				cmtDialogResultBean.setImages(val);
				String value = (!(gson instanceof Gson)) ? gson.toJson(cmtDialogResultBean) : NBSGsonInstrumentation.toJson(gson,cmtDialogResultBean);
				AppLogger.logVerbose(getLogTag(CmtDialogJsApi.this),"拼接后的val是:"+value);
				callBackToJs(webView, value);
				AppLogger.logVerbose(getLogTag(CmtDialogJsApi.this), "js回调成功");
			}
		}).execute();
	}

	public static String getLogTag(CmtDialogJsApi cmtDialogJsApi) {
		return cmtDialogJsApi.logTag;
	}

	/**
	 * Starts one upload per video in a single loop and answers the page only once the number of
	 * successes equals the number of videos.
	 */
	public final void sendVideos(List<ImageDraftImpl> videoList, final Gson gson, final CmtDialogResultBean cmtDialogResultBean) {
		videoIds = null;
		// Starting from an empty list lets each call count its own successes from zero.
		videoIds = new ArrayList<>();
		final List<ImageDraftImpl> videos = videoList;
		if (videos == null || videos.size() == 0) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = DialogHelper.createProgressDialog(activity);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		for (int i = 0; i < videos.size(); i++) {
			final int total = videos.size();
			VideoDraftUploader uploader1 = new VideoDraftUploader(activity, videos.get(i),
					new VideoDraftUploader.UploadCallback() {

						@Override
						public void progress(String s, double v) {
						}

						@Override
						public void success(String videoUuid, String videoUrl, String videoCover) {
							// A success without a uuid or url is not counted, so for this batch
							// the total is not reached and the page gets no callback.
							if (TextUtils.isEmpty(videoUuid) || TextUtils.isEmpty(videoUrl))
								return;
							if(activity==null||activity.isFinishing()||webView==null){
								return;
							}
							videoIds.add(videoUrl + "|" + videoUuid);
							// Example: with two videos, the first success makes the size 1 and the
							// method keeps waiting; the second makes it 2, equal to total, so the
							// entries are joined as url1|uuid1;url2|uuid2 and sent.
							if (videoIds.size() == total) {
								if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
									progressDialog.dismiss();
								}
								// This local string shadows the field; the entries are joined in
								// the order the uploads finished.
								String videoIds = "";
								for (int j = 0; j < CmtDialogJsApi.this.videoIds.size(); j++) {
									if (j == 0) {
										videoIds += CmtDialogJsApi.this.videoIds.get(0);
									} else {
										videoIds = videoIds + ";" + CmtDialogJsApi.this.videoIds.get(j);
									}
								}
								cmtDialogResultBean.setVideoIds(videoIds);
								String value = (!(gson instanceof Gson)) ? gson.toJson(cmtDialogResultBean) : NBSGsonInstrumentation.toJson(gson,cmtDialogResultBean);
								AppLogger.logVerbose(getLogTag(CmtDialogJsApi.this),"拼接后的val是222:"+value);
								callBackToJs(webView, value);
								AppLogger.logVerbose(getLogTag(CmtDialogJsApi.this), "js回调成功2");
							}
						}

						@Override
						public void fail(String errorMsg) {
							AppLogger.logVerbose(getLogTag(CmtDialogJsApi.this),"fail");
							// In both branches the dialog is dismissed on the UI thread, and a
							// non-empty error also shows a retry toast. Other uploads keep running
							// and the page is not called back.
							if (!TextUtils.isEmpty(errorMsg)) {
								if (activity == null ||activity.isFinishing()) {
									return;
								}
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
											progressDialog.dismiss();
										}
										ToastUtils2.showToast(activity,"上传失败，请重试",Gravity.CENTER, 0, 0);
									}
								});
							} else {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
											progressDialog.dismiss();
										}
									}
								});
							}
						}
					});
			uploader1.upload();
		}
	}

}
