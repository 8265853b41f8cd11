/*
 * Shows a dialog described by a JSON string from the page. The basic type shows a confirm dialog
 * at once. The jobs type first fetches the user's job posts on a background task, then shows an
 * invite dialog listing those with status 0, but only if at least one qualifies. Other types,
 * blank input or JSON that parses to null show nothing, and any exception thrown in doJsApi is
 * logged.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.ConfirmBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.article.creator.JsonUtils2;
import app.task.ImageUploadTask2;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WelvivoAlertJsApi extends JsApi {
    public Activity activity;
    public ZhiyueModel model;
    public static int version = 1;

    public WelvivoAlertJsApi(Activity activity) {
        super("welvivoAlert", version);
        this.activity = activity;
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    /**
     * Static accessor that the anonymous task in loadJobs uses to reach this instance's model.
     */
    public static ZhiyueModel getModel(WelvivoAlertJsApi welvivoAlertJsApi) {
        return welvivoAlertJsApi.model;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void doJsApi() {
        try {
            String json = getJson();
            AppLogger.logWarn("WelvivoAlertJsApi", "doJsApi  json : " + json);
            if (StringUtils.isBlank(json)) {
                return;
            }
            ConfirmBvo confirmBvo = JsonUtils2.fromJson(json, ConfirmBvo.class);
            if (confirmBvo == null) {
                return;
            }
            if ("basic".equals(confirmBvo.getType())) {
                DialogHelper.showConfirmBvoDialog(activity, confirmBvo);
            } else if ("jobs".equals(confirmBvo.getType())) {
                loadJobs(confirmBvo);
            }
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoAlertJsApi", "doJsApi error ", e);
        }
    }

    public String getJson() {
        return getApiParam2(0);
    }

    public final void loadJobs(final ConfirmBvo confirmBvo) {
        new ImageUploadTask2<CommonResponseWrapper<List<JobBvo>>>() {
            @Override
            public void query(ImageUploadTask2<CommonResponseWrapper<List<JobBvo>>>.ImageUploadResult taskResult) throws Exception {
                try {
                    // A failure is stored in taskResult.error and logged, not thrown out of query.
                    taskResult.data = getModel(WelvivoAlertJsApi.this).welvivoJobPosts(getModel(WelvivoAlertJsApi.this).getUserId(), "0");
                } catch (Exception e) {
                    taskResult.error = e;
                    AppLogger.logWarning("WelvivoAlertJsApi", "loadUserJob error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<JobBvo>>>() {
            @Override
            public void handle(Exception ex, CommonResponseWrapper<List<JobBvo>> result, int action) {
                // An error or a missing response ends the flow quietly, without any dialog.
                if (ex != null || result == null) {
                    return;
                }
                List<JobBvo> listJob = result.getData();
                if (listJob == null || listJob.size() <= 0) {
                    return;
                }
                List<JobBvo> validJobList = new ArrayList<>();
                for (JobBvo jobBvo : listJob) {
                    // Only jobs with status 0 are offered. For example, statuses 0, 1, 0 give a
                    // list of two, while 1, 2 give none, so no dialog appears.
                    if (jobBvo.getStatus() == 0) {
                        validJobList.add(jobBvo);
                    }
                }
                if (validJobList.size() > 0) {
                    DialogHelper.showJobsInviteDialog(activity, confirmBvo, validJobList);
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }
}
