/*
 * Handles the web page's "applyJob" call. Anonymous users are sent to the login screen. Users
 * whose resume flag equals 1 get a click-statistics record, a background job-apply request and a
 * private chat opened with the company name and job title. Anyone else sees a resume-fill dialog.
 * The job id, title and company name come from call parameters 0, 1 and 2. The apply request runs
 * on an ImageUploadTask2 whose callback only logs the outcome, so this API sends nothing back to
 * the page.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobActionResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import app.chatting.tasklist.ChattingLauncher;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;

public class ApplyJobJsApi extends JsApi {
    public static int type = 3;

    public WebView webView;
    public Activity activity;
    public ZhiyueModel zhiyueModel;

    public ApplyJobJsApi(Activity activity, WebView webView) {
        super("applyJob", type);
        this.activity = activity;
        this.webView = webView;
        // The model is fetched once here, so every later doJsApi call uses the model that existed
        // when this object was built.
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public void doJsApi() {
        try {
            if (zhiyueModel.isUserAnonymous()) {
                VipLoginActivity.start(activity);
                return;
            }
            // A user with resume flag 1 goes straight to applying; a null user or any other flag
            // value falls to the resume dialog, which receives the job id and the value 1.
            if ((zhiyueModel.getUser() != null) && (zhiyueModel.getUser().getResume() == 1)) {
                sendApplyStat();
                applyForJob(getJobId());
                // The chat opens right after execute() is called, without waiting for the apply
                // result.
                ChattingLauncher.openPrivateMpChat(activity, "", getCompanyName(), getJobTitle());
            } else {
                DialogHelper.showResumeFillDialog(activity, getJobId(), 1);
            }
        } catch (Exception e) {
            // Any exception, including one from the login or chat launch, is logged and swallowed.
            AppLogger.logError("ApplyJobJsApi", "doJsApi error ", e);
        }
    }

    public final void applyForJob(final String jobId) {
        AppLogger.logVerbose("ApplyJobJsApi", " JobApply  jobId : " + jobId);
        new ImageUploadTask2<JobActionResult>() {
            @Override
            public void query(ImageUploadTask2<JobActionResult>.ImageUploadResult result) throws Exception {
                try {
                    JobActionResult jobResult = zhiyueModel.welvivoJobApply(jobId);
                    result.data = jobResult;
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("ApplyJobJsApi", "JobApply error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<JobActionResult>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception exception, JobActionResult jobResult, int progress) {
                // Success needs no exception, a non-null result and getResult() equal to 0; any
                // other code counts as failure and is only logged.
                if ((exception == null) && (jobResult != null) && (jobResult.getResult() == 0)) {
                    AppLogger.logVerbose("ApplyJobJsApi", "JobApply 职位申请成功");
                } else {
                    AppLogger.logVerbose("ApplyJobJsApi", "JobApply 职位申请失败");
                }
            }
        }).execute();
    }

    public final void sendApplyStat() {
        UserActionLogger logger = new UserActionLogger();
        // The job id is passed both as the position id and as the final argument of the click log.
        logger.commitClickLog(UserActionLogger.ModuleType.NEWJOB, "jsapi", UserActionLogger.ElementType2.JOB_DETAIL,
                UserActionLogger.PositionType.MSG, getJobId(),
                UserActionLogger.ViewType.APPLY, UserActionLogger.ClickType.BT, getJobId());
    }


    public String getJobId() {
        return getApiParam2(0);
    }

    public String getJobTitle() {
        return getApiParam2(1);
    }

    public String getCompanyName() {
        return getApiParam2(2);
    }
}
