package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.job.JobHelperActivity;

/** "jobHelper": opens the job helper page; parameter 0 is the resume JSON it shows (may be empty). */
public class JobHelperJsApi extends JsApi {

    public Activity activity;

    public JobHelperJsApi(Activity activity) {
        super("jobHelper", 0);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        if (activity != null) {
            JobHelperActivity.start(activity, getApiParam2(0));
        }
    }
}
