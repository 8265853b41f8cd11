/*
 * Turns string commands from a WebView page into calls on native handler objects, and routes the
 * results of activities those handlers start back to them. The constructor derives a block of
 * request codes from one base value, builds each JsApi handler with the codes it needs, and files
 * it in a name-keyed map. Handlers that expect activity results are also kept in fields.
 * runJsApiUrl and runJsApiUrlWithCallback look up the first path segment of a command, let that
 * handler parse the rest, then run it. onActivityResult dispatches by request code to the kept
 * handlers, while onPause and onResume fan out to every registered handler.
 */
package com.dormevio.zhiyue.android.view.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.pingplusplus.android.Pingpp;

import app.util.AppLogger;
import app.util.StringUtils;
import app.image.cache.ImageRequestManager;
import app.danmaku.ResumePreviewHandler;
import app.image.upload.ImageUploadJsApi;
import app.corporate.header.CorporateAuthJsApi;
import app.ticket.headline.TicketBuyJsApi;
import app.ticket.headline.TicketListTab;
import app.jsapi.AddVisibleListenerJsApi;
import app.jsapi.ApplyJobJsApi;
import app.jsapi.AppletJsApi;
import app.jsapi.ActionSheetJsApi;
import app.jsapi.ArticleDetailJsApi;
import app.jsapi.ArticleDetailSearchJsApi;
import app.jsapi.ArticleFloatBtnPointJsApi;
import app.jsapi.BeHelperJsApi;
import app.jsapi.BodyFloatWinJsApi;
import app.jsapi.CallJsApi;
import app.jsapi.ChooseAreaJsApi;
import app.jsapi.ChooseCityJsApi;
import app.jsapi.ClosePageJsApi;
import app.jsapi.CmtDialogJsApi;
import app.jsapi.CommentJsApi;
import app.jsapi.CopyClipboardJsApi;
import app.jsapi.CorpFormJsApi;
import app.jsapi.CouponDetailJsApi;
import app.jsapi.DatingEditJsApi;
import app.jsapi.DatingJsApi;
import app.jsapi.DismissJsApi;
import app.jsapi.DoPhoneJsApi;
import app.jsapi.DsLogAddJsApi;
import app.jsapi.DsLogJsApi;
import app.jsapi.EmitEventJsApi;
import app.jsapi.EnterLiveRoomJsApi;
import app.jsapi.EventObserverJsApi;
import app.jsapi.ForHelpJsApi;
import app.jsapi.GetAppInfoJsApi;
import app.jsapi.GetSafeJsApi;
import app.jsapi.GisInfoJsApi;
import app.jsapi.GoBackJsApi;
import app.jsapi.GotoCorporateHomeJsApi;
import app.jsapi.GotoMerchantAuthInfoJsApi;
import app.jsapi.GotoPinTuanJsApi;
import app.jsapi.GotoSettingJsApi;
import app.jsapi.GotoShopManageJsApi;
import app.jsapi.H5ArticleJsApi;
import app.jsapi.H5LocalSearchJsApi;
import app.jsapi.H5LocalSpDetailJsApi;
import app.jsapi.H5SearchJsApi;
import app.jsapi.HeaderMenuJsApi;
import app.jsapi.HelperJsApi;
import app.jsapi.HelperWeekListJsApi;
import app.jsapi.HideLoginFloatWinJsApi;
import app.jsapi.JobCategoryJsApi;
import app.jsapi.JobHelperJsApi;
import app.jsapi.JsApi;
import app.jsapi.JumpJsApi;
import app.jsapi.KeywordJsApi;
import app.jsapi.LiveRoomListJsApi;
import app.jsapi.LocalDataJsApi;
import app.jsapi.LoginJsApi;
import app.jsapi.LoginToJsApi;
import app.jsapi.LogoutJsApi;
import app.jsapi.MerchantAuthJsApi;
import app.jsapi.MerchantJsApi;
import app.client.android.core.view.jsapi.MiscJsApi;
import app.jsapi.MsgBoxJsApi;
import app.jsapi.MutualRankingJsApi;
import app.jsapi.MyAccountJsApi;
import app.jsapi.MyColumnJsApi;
import app.jsapi.MyCollectionJsApi;
import app.jsapi.MyHelperRepliedJsApi;
import app.jsapi.MyHelperWaitingReplyJsApi;
import app.jsapi.MyLocalServiceJsApi;
import app.jsapi.MyRedPacketJsApi;
import app.jsapi.MyShopJsApi;
import app.jsapi.MyTicketJsApi;
import app.jsapi.NewPageJsApi;
import app.jsapi.NewUploadJsApi;
import app.jsapi.OnScrollJsApi;
import app.jsapi.OpenGpsJsApi;
import app.jsapi.OpenLiveRoomJsApi;
import app.jsapi.OrderDetailJsApi;
import app.jsapi.PayJsApi;
import app.jsapi.PayOrder2BJsApi;
import app.jsapi.PayOrderJsApi;
import app.jsapi.PersonalHomeJsApi;
import app.jsapi.PincheJsApi;
import app.jsapi.PostJobH5JsApi;
import app.jsapi.PostJobJsApi;
import app.jsapi.PostJsApi;
import app.jsapi.PostResumeJsApi;
import app.jsapi.PostServiceJsApi;
import app.jsapi.PrivacyCallJsApi;
import app.jsapi.ProductDetailJsApi;
import app.jsapi.ProfileEditJsApi;
import app.jsapi.ProfileJsApi;
import app.jsapi.QrScanJsApi;
import app.jsapi.QuitAppJsApi;
import app.jsapi.ReLoginJsApi;
import app.jsapi.ReadPasteJsApi;
import app.jsapi.RefreshWelvivoStatusJsApi;
import app.jsapi.RegisterJsApi;
import app.jsapi.RemovePageJsApi;
import app.jsapi.ReloadMpMenuJsApi;
import app.jsapi.ReportJsApi;
import app.jsapi.RsaDecryptJsApi;
import app.jsapi.RsaEncryptJsApi;
import app.jsapi.SaveImageJsApi;
import app.jsapi.SeckillDetailJsApi;
import app.jsapi.SelectAddrJsApi;
import app.jsapi.SelectImageJsApi;
import app.jsapi.SelectedJobCategoryJsApi;
import com.dormevio.zhiyue.android.view.activity.SearchClipJsApi;
import app.jsapi.SearchCompanyJsApi;
import app.jsapi.ServiceDetailJsApi;
import app.jsapi.ServiceRoadmapJsApi;
import app.jsapi.SetDebugJsApi;
import app.jsapi.ShareImageToJsApi;
import app.jsapi.ShareImgJsApi;
import app.jsapi.ShareJsApi;
import app.jsapi.ShareToJsApi;
import app.jsapi.ShowLoginFloatWinJsApi;
import app.jsapi.ShowTestPopupJsApi;
import app.jsapi.ShowVideoJsApi;
import app.jsapi.SignDetailJsApi;
import app.jsapi.SkillDescJsApi;
import app.jsapi.SkillDetailJsApi;
import app.jsapi.SpDetailJsApi;
import app.jsapi.StateJsApi;
import app.jsapi.SubjectJsApi;
import app.jsapi.SwitchWelvivoRoleJsApi;
import app.jsapi.SystemNotifyJsApi;
import app.jsapi.TalentHomeJsApi;
import app.jsapi.TalentRankJsApi;
import app.jsapi.TaskMsgBoxJsApi;
import app.jsapi.ThirdPartyVideoAdJsApi;
import app.jsapi.ToIndexJsApi;
import app.jsapi.ToastJsApi;
import app.jsapi.UnlockJsApi;
import app.jsapi.UnreadJsApi;
import app.jsapi.UploadLogJsApi;
import app.jsapi.UploadScreenshotJsApi;
import app.jsapi.UploadSquareImgJsApi;
import app.jsapi.UrlBoxJsApi;
import app.jsapi.UserInfoJsApi;
import app.jsapi.UserMsgJsApi;
import app.jsapi.VoteLoginJsApi;
import app.jsapi.VotePostJsApi;
import app.jsapi.VoteRemoveJsApi;
import app.jsapi.VoteUpdateJsApi;
import app.jsapi.WxAuthJsApi;
import app.jsapi.WelvivoAlertJsApi;
import app.jsapi.WelvivoJsApi;
import app.ui.widget.LoginQuickPopupWindow;
import app.route.ResultCallback2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds one JsMap and a set of handler fields, all filled in by the constructor; the fields are
 * public and mostly not final, and the routing methods read their current values on every call.
 */
public class JsApiController {

    /**
     * The base code and the 22 codes derived from it form the contiguous block baseRequestCode to
     * baseRequestCode + 22. The caller needs a base whose block avoids 286, 287 and 10100 to
     * 10107, which onActivityResult also checks, because overlapping codes go to whichever branch
     * comes first.
     */
    public int baseRequestCode;
    /**
     * Handlers receive these ints by value at construction, so reassigning a field later changes
     * only the comparisons in onActivityResult, not the code the handler was built with.
     */
    public int userRequestCode1;
    public int userRequestCode2;
    public int cameraRequestCode;
    public int selectImageRequestCode1;
    public int selectImageRequestCode2;
    public int locationRequestCode;
    public int scanRequestCode;
    /**
     * Given to both NewUploadJsApi and ImageUploadJsApi, yet onActivityResult sends results with
     * this code only to newUploadJsApi.
     */
    public int sharedRequestCode;
    public int newUploadRequestCode;
    public int mediaRequestCode1;
    public int mediaRequestCode2;
    public int mediaRequestCode3;
    public int fileRequestCode;
    public int qrScanRequestCode;
    public int uploadCameraRequestCode;
    public int uploadAlbumRequestCode;
    public int uploadCropRequestCode;
    public int searchCompanyRequestCode;
    public int jobCategoryRequestCode;
    public int corpFormRequestCode;
    public int imageUploadRequestCode;
    public int showLoginFloatWinRequestCode;

    /** api映射map */
    public JsApiController.JsMap jsApiMap;
    /**
     * Kept in a field as well as in the map so onActivityResult can reach it directly. This
     * ShareJsApi is built with baseRequestCode itself plus userRequestCode1 and 2, and gets those
     * results only while isParsed() is true.
     */
    public ShareJsApi userJsApi;
    /**
     * ShareToJsApi built with mediaRequestCode1 to 3; like userJsApi it receives them only while
     * isParsed() is true.
     */
    public ShareToJsApi mediaJsApi;
    public ShareImageToJsApi shareJsApi;
    public RegisterJsApi locationJsApi;
    public LoginJsApi scanJsApi;
    public LoginToJsApi fileJsApi;
    /**
     * PayJsApi built with cameraRequestCode; results with that code go to it with no parsed check.
     */
    public PayJsApi cameraJsApi;
    /**
     * Assigned once in the constructor and never reassigned, so after construction it is never
     * null.
     */
    public final SelectImageJsApi selectImageJsApi;
    public final NewUploadJsApi newUploadJsApi;
    public final ImageUploadJsApi imageUploadJsApi;
    public NewPageJsApi newPageJsApi;
    public HeaderMenuJsApi headerMenuJsApi;
    public ClosePageJsApi closePageJsApi;
    public ToIndexJsApi toIndexJsApi;
    /**
     * Built with no request code; onActivityResult sends it every result in the fixed range 10100
     * to 10107 inclusive.
     */
    public final ShareImgJsApi shareImgJsApi;
    /**
     * One of four handlers that onActivityResult calls for every result, whatever its request
     * code, after a null check.
     */
    public final TicketBuyJsApi ticketBuyJsApi;
    public final SelectAddrJsApi selectAddrJsApi;
    /**
     * Both payment handlers receive a result only when its code equals
     * Pingpp.REQUEST_CODE_PAYMENT, and both receive the same one.
     */
    public final PayOrderJsApi payOrderJsApi;
    public final PayOrder2BJsApi payOrder2BJsApi;
    public final CommentJsApi commentJsApi;
    /**
     * Receives results only for the fixed codes 286 and 287, not for a code derived from
     * baseRequestCode.
     */
    public final PostServiceJsApi postServiceJsApi;
    public final CmtDialogJsApi cmtDialogJsApi;
    public final QrScanJsApi qrScanJsApi;
    public UploadSquareImgJsApi uploadSquareImgJsApi;
    public final SearchCompanyJsApi searchCompanyJsApi;
    public final JobCategoryJsApi jobCategoryJsApi;
    public final SelectedJobCategoryJsApi selectedJobCategoryJsApi;
    public final CorpFormJsApi corpFormJsApi;
    public final ShowLoginFloatWinJsApi showLoginFloatWinJsApi;
    /**
     * Nothing in this class assigns it, so it stays null unless code holding this controller sets
     * it.
     */
    public LoginQuickPopupWindow loginQuickPopupWindow;

    /**
     * Order matters in two ways. Request codes are computed before any handler is built, because
     * handlers copy them. A later register call with a name already in the map replaces the
     * earlier handler.
     */
    public JsApiController(Activity activity, WebView webView,
                           ImageRequestManager imageRequestManager,
                           ZhiyueModel zhiyueModel,
                           ArticleContentTransform articleContentTransform,
                           LayoutInflater inflater,
                           int baseRequestCode) {
        this.baseRequestCode = baseRequestCode;
        // Worked example: base 1000 gives userRequestCode1 1001, cameraRequestCode 1003,
        // qrScanRequestCode 1014 and showLoginFloatWinRequestCode 1022. The int sums wrap to
        // negative values if the base is within 22 of Integer.MAX_VALUE.
        userRequestCode1 = baseRequestCode + 1;
        userRequestCode2 = baseRequestCode + 2;
        cameraRequestCode = baseRequestCode + 3;
        selectImageRequestCode1 = baseRequestCode + 4;
        selectImageRequestCode2 = baseRequestCode + 5;
        locationRequestCode = baseRequestCode + 6;
        scanRequestCode = baseRequestCode + 7;
        sharedRequestCode = baseRequestCode + 8;
        newUploadRequestCode = baseRequestCode + 9;
        mediaRequestCode1 = baseRequestCode + 10;
        mediaRequestCode2 = baseRequestCode + 11;
        mediaRequestCode3 = baseRequestCode + 12;
        fileRequestCode = baseRequestCode + 13;
        qrScanRequestCode = baseRequestCode + 14;
        uploadCameraRequestCode = baseRequestCode + 15;
        uploadAlbumRequestCode = baseRequestCode + 16;
        uploadCropRequestCode = baseRequestCode + 17;
        searchCompanyRequestCode = baseRequestCode + 18;
        jobCategoryRequestCode = baseRequestCode + 19;
        corpFormRequestCode = baseRequestCode + 20;
        imageUploadRequestCode = baseRequestCode + 21;
        showLoginFloatWinRequestCode = baseRequestCode + 22;

        // init js map
        jsApiMap = new JsMap();
        // ShareJsApi takes the raw base code as well as its two user codes, which is why
        // onActivityResult treats baseRequestCode itself as one of its codes.
        userJsApi = new ShareJsApi(activity, imageRequestManager, zhiyueModel,
                articleContentTransform, inflater, this
                .baseRequestCode, userRequestCode1, userRequestCode2);
        // register reads the key from the handler's own getApiName(), so the handler class, not
        // this constructor, decides which command name reaches it.
        jsApiMap.register(userJsApi);

        mediaJsApi = new ShareToJsApi(activity, webView, imageRequestManager,
                zhiyueModel, articleContentTransform, inflater,
                mediaRequestCode1, mediaRequestCode2, mediaRequestCode3);
        jsApiMap.register(mediaJsApi);

        shareJsApi = new ShareImageToJsApi(activity, webView, imageRequestManager,
                zhiyueModel, articleContentTransform);
        jsApiMap.register(shareJsApi);


        // Handlers registered inline, with no field, can be reached by name commands but never
        // receive activity results from onActivityResult.
        jsApiMap.register(new SpDetailJsApi(activity));
        jsApiMap.register(new ArticleDetailJsApi(activity));
        jsApiMap.register(new ArticleDetailSearchJsApi(activity));
        jsApiMap.register(new OrderDetailJsApi(activity));
        jsApiMap.register(new ProductDetailJsApi(activity));
        jsApiMap.register(new CouponDetailJsApi(activity));
        jsApiMap.register(new GisInfoJsApi(activity, webView));
        jsApiMap.register(new ServiceDetailJsApi(activity));
        jsApiMap.register(new MyAccountJsApi(activity));
        jsApiMap.register(new ProfileJsApi(activity));

        // Each of these four handlers gets a single derived code, and onActivityResult matches
        // each by exactly that code.
        locationJsApi = new RegisterJsApi(activity, locationRequestCode, webView);
        jsApiMap.register(locationJsApi);
        scanJsApi = new LoginJsApi(activity, scanRequestCode, webView);
        jsApiMap.register(scanJsApi);
        fileJsApi = new LoginToJsApi(activity, fileRequestCode, webView);
        jsApiMap.register(fileJsApi);
        cameraJsApi = new PayJsApi(activity, webView, cameraRequestCode);
        jsApiMap.register(cameraJsApi);
        jsApiMap.register(new CopyClipboardJsApi(activity));
        selectImageJsApi = new SelectImageJsApi(activity, webView, selectImageRequestCode1, selectImageRequestCode2);
        jsApiMap.register(selectImageJsApi);
        // Both upload handlers share sharedRequestCode as their second code. onActivityResult
        // tests sharedRequestCode in the newUploadJsApi branch, ahead of the
        // imageUploadRequestCode branch, so a shared-code result reaches newUploadJsApi only.
        newUploadJsApi = new NewUploadJsApi(activity, webView, newUploadRequestCode, sharedRequestCode);
        imageUploadJsApi = new ImageUploadJsApi(activity, webView, imageUploadRequestCode, sharedRequestCode);
        jsApiMap.register(newUploadJsApi);
        jsApiMap.register(imageUploadJsApi);
        jsApiMap.register(new H5ArticleJsApi(activity));
        jsApiMap.register(new H5SearchJsApi(activity));
        jsApiMap.register(new H5LocalSpDetailJsApi(activity));
        jsApiMap.register(new H5LocalSearchJsApi(activity));
        jsApiMap.register(new ForHelpJsApi(activity));
        jsApiMap.register(new HelperJsApi(activity));
        jsApiMap.register(new UserMsgJsApi(activity));
        jsApiMap.register(new GoBackJsApi(activity));
        jsApiMap.register(new MyShopJsApi(activity));
        jsApiMap.register(new MyLocalServiceJsApi(activity));
        jsApiMap.register(new MyTicketJsApi(activity));
        jsApiMap.register(new TalentHomeJsApi(activity));
        jsApiMap.register(new TalentRankJsApi(activity));

        jsApiMap.register(new OpenGpsJsApi(activity));
        newPageJsApi = new NewPageJsApi(activity);
        jsApiMap.register(newPageJsApi);
        // HeaderMenuJsApi receives this controller; its header view arrives separately through
        // attachView.
        headerMenuJsApi = new HeaderMenuJsApi(activity, this);
        jsApiMap.register(headerMenuJsApi);
        closePageJsApi = new ClosePageJsApi(activity);
        jsApiMap.register(closePageJsApi);
        toIndexJsApi = new ToIndexJsApi(activity);
        jsApiMap.register(toIndexJsApi);

        jsApiMap.register(new ShowVideoJsApi(activity));
        jsApiMap.register(new SkillDetailJsApi(activity));
        shareImgJsApi = new ShareImgJsApi(activity);
        jsApiMap.register(shareImgJsApi);

        jsApiMap.register(new JumpJsApi(activity));
        jsApiMap.register(new KeywordJsApi(activity));
        jsApiMap.register(new DatingJsApi(activity));
        jsApiMap.register(new DatingEditJsApi(activity));
        jsApiMap.register(new ProfileEditJsApi(activity));
        jsApiMap.register(new ChooseCityJsApi(activity));
        jsApiMap.register(new ChooseAreaJsApi(activity));
        jsApiMap.register(new BeHelperJsApi(activity));
        jsApiMap.register(new MyHelperWaitingReplyJsApi(activity));
        jsApiMap.register(new MyHelperRepliedJsApi(activity));
        jsApiMap.register(new MutualRankingJsApi(activity));
        jsApiMap.register(new HelperWeekListJsApi(activity));
        jsApiMap.register(new SkillDescJsApi(activity));
        jsApiMap.register(new JobHelperJsApi(activity));
        jsApiMap.register(new PincheJsApi(activity));
        jsApiMap.register(new BodyFloatWinJsApi(activity));
        jsApiMap.register(new ArticleFloatBtnPointJsApi(activity));
        jsApiMap.register(new PostJsApi(activity));
        jsApiMap.register(new VotePostJsApi(activity, webView));
        jsApiMap.register(new MyColumnJsApi(activity));
        jsApiMap.register(new ToastJsApi(activity));
        jsApiMap.register(new MsgBoxJsApi(activity));
        jsApiMap.register(new TaskMsgBoxJsApi(activity));
        jsApiMap.register(new UrlBoxJsApi(activity));
        jsApiMap.register(new SignDetailJsApi(activity));
        jsApiMap.register(new TicketListTab(activity));
        jsApiMap.register(new ServiceRoadmapJsApi(activity));
        jsApiMap.register(new CorporateAuthJsApi(activity));
        jsApiMap.register(new DoPhoneJsApi(activity));
        ticketBuyJsApi = new TicketBuyJsApi(activity, webView);
        jsApiMap.register(ticketBuyJsApi);
        selectAddrJsApi = new SelectAddrJsApi(activity, webView);
        jsApiMap.register(selectAddrJsApi);
        jsApiMap.register(new LogoutJsApi(activity));
        jsApiMap.register(new UnlockJsApi(activity, webView));
        jsApiMap.register(new StateJsApi(activity, webView));
        jsApiMap.register(new OnScrollJsApi(activity, webView));
        jsApiMap.register(new SetDebugJsApi(activity));
        jsApiMap.register(new UploadLogJsApi(activity, webView));
        jsApiMap.register(new CallJsApi(activity, webView));
        jsApiMap.register(new PrivacyCallJsApi(activity, webView));
        jsApiMap.register(new MyRedPacketJsApi(activity, webView));
        jsApiMap.register(new PostJobJsApi(activity, webView));
        jsApiMap.register(new PostJobH5JsApi(activity, webView));
        jsApiMap.register(new PostResumeJsApi(activity, webView));
        jsApiMap.register(new ActionSheetJsApi(activity, webView));
        jsApiMap.register(new VoteUpdateJsApi(activity));
        jsApiMap.register(new VoteLoginJsApi(activity, webView));
        jsApiMap.register(new VoteRemoveJsApi(activity, webView));
        // The payment handlers take no request code here; onActivityResult selects them by
        // Pingpp.REQUEST_CODE_PAYMENT instead.
        payOrderJsApi = new PayOrderJsApi(activity, webView);
        payOrder2BJsApi = new PayOrder2BJsApi(activity, webView);
        jsApiMap.register(payOrderJsApi);
        jsApiMap.register(payOrder2BJsApi);
        jsApiMap.register(new ApplyJobJsApi(activity, webView));
        jsApiMap.register(new SearchClipJsApi(activity));
        jsApiMap.register(new SwitchWelvivoRoleJsApi(activity));
        jsApiMap.register(new GetAppInfoJsApi(activity, webView));
        jsApiMap.register(new ReloadMpMenuJsApi(activity, webView));

        jsApiMap.register(new ReLoginJsApi(activity));
        jsApiMap.register(new UnreadJsApi(activity, webView));
        commentJsApi = new CommentJsApi(activity, webView);
        jsApiMap.register(commentJsApi);
        jsApiMap.register(new SeckillDetailJsApi(activity));
        jsApiMap.register(new LocalDataJsApi(activity, webView));

        postServiceJsApi = new PostServiceJsApi(activity, webView);
        jsApiMap.register(postServiceJsApi);
        jsApiMap.register(new DsLogJsApi(activity, webView));
        jsApiMap.register(new DsLogAddJsApi(activity, webView));
        jsApiMap.register(new ShowTestPopupJsApi(activity, webView));
        jsApiMap.register(new AddVisibleListenerJsApi(activity, webView));
        jsApiMap.register(new WelvivoJsApi(activity, webView));
        jsApiMap.register(new ThirdPartyVideoAdJsApi(activity, webView));

        jsApiMap.register(new SubjectJsApi(activity, webView));
        jsApiMap.register(new QuitAppJsApi(activity, webView));
        jsApiMap.register(new SaveImageJsApi(activity, webView));
        jsApiMap.register(new UserInfoJsApi(activity, webView));

        cmtDialogJsApi = new CmtDialogJsApi(activity, webView);
        jsApiMap.register(cmtDialogJsApi);
        jsApiMap.register(new WelvivoAlertJsApi(activity));

        qrScanJsApi = new QrScanJsApi(activity, webView, qrScanRequestCode);
        jsApiMap.register(qrScanJsApi);

        jsApiMap.register(new ReadPasteJsApi(activity, webView));
        jsApiMap.register(new RemovePageJsApi(activity, webView));
        // Codes are passed as album, camera, crop, which differs from the numbering of the fields
        // (camera 15, album 16, crop 17). onActivityResult accepts all three for this handler, so
        // the order only matters inside it.
        uploadSquareImgJsApi = new UploadSquareImgJsApi(activity, webView, uploadAlbumRequestCode, uploadCameraRequestCode, uploadCropRequestCode);
        jsApiMap.register(uploadSquareImgJsApi);

        jsApiMap.register(new DismissJsApi(activity));
        jsApiMap.register(new EventObserverJsApi(webView));
        jsApiMap.register(new EmitEventJsApi());
        jsApiMap.register(new RefreshWelvivoStatusJsApi(activity));

        searchCompanyJsApi = new SearchCompanyJsApi(activity, webView, searchCompanyRequestCode);
        jsApiMap.register(searchCompanyJsApi);

        jobCategoryJsApi = new JobCategoryJsApi(activity, webView, jobCategoryRequestCode);
        jsApiMap.register(jobCategoryJsApi);

        // Takes only the WebView and no request code, unlike JobCategoryJsApi above, so it never
        // receives activity results.
        selectedJobCategoryJsApi = new SelectedJobCategoryJsApi(webView);
        jsApiMap.register(selectedJobCategoryJsApi);
        corpFormJsApi = new CorpFormJsApi(activity, webView, corpFormRequestCode);
        jsApiMap.register(corpFormJsApi);

        jsApiMap.register(new GotoCorporateHomeJsApi(activity));
        jsApiMap.register(new PersonalHomeJsApi(activity));
        jsApiMap.register(new LiveRoomListJsApi(activity));
        jsApiMap.register(new OpenLiveRoomJsApi(activity));
        jsApiMap.register(new EnterLiveRoomJsApi(activity));
        jsApiMap.register(new MyCollectionJsApi(activity));
        jsApiMap.register(new PopupJsApi(activity, webView));
        jsApiMap.register(new SystemNotifyJsApi(activity));
        jsApiMap.register(new UploadScreenshotJsApi(activity, webView));
        jsApiMap.register(new GotoSettingJsApi(activity));
        jsApiMap.register(new MerchantJsApi(activity));
        jsApiMap.register(new GotoShopManageJsApi(activity));
        jsApiMap.register(new MerchantAuthJsApi(activity));
        jsApiMap.register(new GotoMerchantAuthInfoJsApi(activity));
        jsApiMap.register(new ResumePreviewHandler(webView));
        jsApiMap.register(new WxAuthJsApi(activity,webView));
        jsApiMap.register(new MiscJsApi(activity));
        jsApiMap.register(new RsaEncryptJsApi(activity, webView));
        jsApiMap.register(new RsaDecryptJsApi(activity, webView));
        jsApiMap.register(new GetSafeJsApi(activity, webView));
        jsApiMap.register(new AppletJsApi());
        jsApiMap.register(new GotoPinTuanJsApi(activity));
        jsApiMap.register(new ReportJsApi(activity));
        // Gets this controller and the last derived code, base + 22. HideLoginFloatWinJsApi below
        // also gets this controller but no code, so only the show handler receives activity
        // results.
        showLoginFloatWinJsApi = new ShowLoginFloatWinJsApi(activity, webView, this, showLoginFloatWinRequestCode);
        jsApiMap.register(showLoginFloatWinJsApi);
        jsApiMap.register(new HideLoginFloatWinJsApi(activity, this));
    }

    /**
     * Looks up the handler by the first '/'-separated segment and returns its isAsync() value
     * rather than whether it exists. An unregistered name gives false, and so does a registered
     * handler whose isAsync() is false. Unlike runJsApiUrl, no '?' query is cut off before
     * splitting.
     */
    public boolean isJsApiAvailable(String jsApiName) {
        String[] urlParams = StringUtils.split(jsApiName, "/");
        if (urlParams != null && jsApiMap != null) {
            JsApi jsApi = jsApiMap.get(urlParams[0]);
            if (jsApi != null) {
                return jsApi.isAsync();
            }
        }
        return false;
    }

    /**
     * Runs in two stages. Four handlers always get the result, and both payment handlers also get
     * it when the code is the payment code. Then an else-if chain sends it to at most one more
     * handler, chosen by the first branch whose codes match. The whole body is one try block, so
     * an exception from any handler skips every handler after it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            AppLogger.logVerbose("JsApiController", "onActivityResult  requestCode: " + requestCode + "    resultCode:" + resultCode);

            // These four receive every result, whatever its code, so any filtering by request code
            // is left to them.
            if (ticketBuyJsApi != null) {
                ticketBuyJsApi.onActivityResult(requestCode, resultCode, data);
            }

            if (selectAddrJsApi != null) {
                selectAddrJsApi.onActivityResult(requestCode, resultCode, data);
            }

            if (commentJsApi != null) {
                commentJsApi.onActivityResult(requestCode, resultCode, data);
            }

            if (cmtDialogJsApi != null) {
                cmtDialogJsApi.onActivityResult(requestCode, resultCode, data);
            }

            // Both payment handlers get the same payment result, and the else-if chain below still
            // runs afterwards.
            if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                payOrderJsApi.onActivityResult(requestCode, resultCode, data);
                payOrder2BJsApi.onActivityResult(requestCode, resultCode, data);
            }

            // Besides the code, this branch needs isParsed(). When that is false the result falls
            // through to the later branches, which match none of these three codes when the block
            // avoids the fixed codes, so the result is dropped.
            if ((requestCode == baseRequestCode || requestCode == userRequestCode1 || requestCode == userRequestCode2)
                    && userJsApi.isParsed()) {
                userJsApi.onActivityResult(requestCode, resultCode, data);
            } else if ((requestCode == mediaRequestCode1 || requestCode == mediaRequestCode2 || requestCode == mediaRequestCode3) && mediaJsApi.isParsed()) {
                mediaJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == cameraRequestCode) {
                cameraJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == selectImageRequestCode1 || requestCode == selectImageRequestCode2) {
                selectImageJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == locationRequestCode) {
                locationJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == scanRequestCode) {
                scanJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode >= 10100 && requestCode <= 10107) {
                shareImgJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == sharedRequestCode || requestCode == newUploadRequestCode) {
                newUploadJsApi.onActivityResult(requestCode, resultCode, data);
            } else if(requestCode == imageUploadRequestCode) {
                imageUploadJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 286 || requestCode == 287){
                postServiceJsApi.onActivityResult(requestCode, resultCode, data);
            }else if (requestCode == fileRequestCode) {
                fileJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == qrScanRequestCode) {
                qrScanJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == uploadCameraRequestCode || requestCode == uploadAlbumRequestCode || requestCode == uploadCropRequestCode) {
                uploadSquareImgJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == searchCompanyRequestCode) {
                searchCompanyJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == jobCategoryRequestCode) {
                jobCategoryJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == corpFormRequestCode) {
                corpFormJsApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == showLoginFloatWinRequestCode) {
                showLoginFloatWinJsApi.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so it never reaches the caller, and the
            // result is lost for every handler that had not been reached yet.
            AppLogger.logWarning("JsApiController", "onActivityResult error ", e);
        }
    }

    /**
     * Calls onPause once per map key, in HashMap iteration order, which is unspecified. Unlike
     * onResume there is no try block, so a throwing handler stops the loop and its exception
     * reaches the caller.
     */
    public void onPause() {
        if (jsApiMap != null) {
            Iterator<String> iterator = jsApiMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JsApi jsApi = jsApiMap.get(key);
                // register never stores null, so this check only matters if null was put into the
                // map directly; JsMap is a HashMap and its put is public.
                if (jsApi != null) {
                    jsApi.onPause();
                }
            }
        }
    }

    /**
     * Same fan-out as onPause but inside a try block: the first exception stops the loop, leaves
     * later handlers without onResume, and is logged rather than thrown.
     */
    public void onResume() {
        try {
            if (jsApiMap != null) {
                Set<String> keys = jsApiMap.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JsApi jsApi = jsApiMap.get(key);
                    if (jsApi != null) {
                        jsApi.onResume();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("JsApiController", "onResume error ", e);
        }
    }

    /**
     * Expects the form name[/segments][?query]. parseParams decides whether to go on, and only on
     * true do checkAndLogTrace, doJsApi and the return of the handler follow, in that order. Null
     * means no handler matched or parsing failed. Each name maps to one handler object, so every
     * call with that name reuses the same instance.
     */
    public JsApi runJsApiUrl(String jsApiUrl) {
        AppLogger.logVerbose("JsApiController", "runJsApiUrl : " + jsApiUrl);
        // Stays empty when there is no '?', so handlers are always given a non-null query string.
        String param = "";
        String[] urlParams;
        // Only the first '?' splits, and the query keeps its leading '?'. Example:
        // 'foo/a/b?x=1&y=?' gives param '?x=1&y=?' and splits 'foo/a/b' on '/', so lookup uses the
        // first segment, 'foo'.
        if (jsApiUrl.contains("?")) {
            param = jsApiUrl.substring(jsApiUrl.indexOf("?"));
            String subUrl = jsApiUrl.substring(0, jsApiUrl.indexOf("?"));
            urlParams = StringUtils.split(subUrl, "/");
        } else {
            urlParams = StringUtils.split(jsApiUrl, "/");
        }
        if (urlParams != null && jsApiMap != null) {
            AppLogger.logVerbose("JsApiController", "urlParams[0]: " + urlParams[0]);
            // Only the first segment picks the handler; the whole segment array, that first entry
            // included, goes on to parseParams.
            JsApi jsApi = jsApiMap.get(urlParams[0]);
            if (jsApi != null) {
                AppLogger.logVerbose("JsApiController urlParams:", "" + urlParams);
                boolean isParseParams = jsApi.parseParams(urlParams, param);
                if (isParseParams) {
                    jsApi.checkAndLogTrace();
                    jsApi.doJsApi();
                    return jsApi;
                } else {
                    AppLogger.logVerbose("JsApiController", "runJsApiUrl checkAndInitJsApi is false");
                }
            }
            AppLogger.logVerbose("JsApiController", "runJsApiUrl jsApi == null");
        }
        return null;
    }

    /**
     * Same flow as runJsApiUrl, except the callback is set before parsing. It is therefore
     * attached even when parseParams returns false and null comes back. It goes onto the same
     * handler instance that runJsApiUrl would use for that name.
     */
    public JsApi runJsApiUrlWithCallback(String jsApiUrl, ResultCallback2 callback2) {
        AppLogger.logVerbose("JsApiController", "runJsApiUrl : " + jsApiUrl);
        String param = "";
        String[] urlParams;
        if (jsApiUrl.contains("?")) {
            param = jsApiUrl.substring(jsApiUrl.indexOf("?"));
            String subUrl = jsApiUrl.substring(0, jsApiUrl.indexOf("?"));
            urlParams = StringUtils.split(subUrl, "/");
        } else {
            urlParams = StringUtils.split(jsApiUrl, "/");
        }
        if (urlParams != null && jsApiMap != null) {
            AppLogger.logVerbose("JsApiController", "urlParams[0]: " + urlParams[0]);
            JsApi jsApi = jsApiMap.get(urlParams[0]);
            if (jsApi != null) {
                jsApi.setCallback3(callback2);
                AppLogger.logVerbose("JsApiController urlParams:", "" + urlParams);
                boolean isParseParams = jsApi.parseParams(urlParams, param);
                if (isParseParams) {
                    jsApi.checkAndLogTrace();
                    jsApi.doJsApi();
                    return jsApi;
                } else {
                    AppLogger.logVerbose("JsApiController", "runJsApiUrl checkAndInitJsApi is false");
                }
            }
            AppLogger.logVerbose("JsApiController", "runJsApiUrl jsApi == null");
        }
        return null;
    }

    /**
     * Passes the page header view to the HeaderMenuJsApi built in the constructor; the controller
     * itself keeps no reference to the view.
     */
    public void attachView(View view) {
        if (headerMenuJsApi != null) {
            headerMenuJsApi.setHeaderView(view);
        }
    }

    // maps each api name to its JsApi handler
    public class JsMap extends HashMap<String, JsApi> {
        /**
         * Keys each handler by its own getApiName(). A null handler, or a null or empty name, is
         * skipped silently. A name already present is overwritten by HashMap.put, so the last
         * handler registered under a name wins.
         */
        public void register(JsApi jsApi) {
            if (jsApi != null) {
                String name = jsApi.getApiName();
                if (!TextUtils.isEmpty(name)) {
                    put(name, jsApi);
                }
            }
        }
    }
}
