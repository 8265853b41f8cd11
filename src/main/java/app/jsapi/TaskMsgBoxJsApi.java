/*
 * Shows a task dialog requested by a web page, built from title, content, button text and link
 * read as parameters 0 to 3. Nothing is shown when both title and content are blank. Pressing the
 * button only acts when the link starts with http: it records a task view through UserActionLogger
 * and then follows the link with LinkJumper.
 */
package app.jsapi;

import android.app.Activity;
import android.view.View;

import app.comment.LinkJumper;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.util.StringUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 任务弹框
 *
 */

public class TaskMsgBoxJsApi extends JsApi {

    public Activity activity;
    public static int apiId = 4;

    public TaskMsgBoxJsApi(Activity activity) {
        super("taskMsgBox", apiId);
        this.activity = activity;
        ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void doJsApi() {

        String content = getContent();
        final String title = getTitle();
        String buttonText = getButtonText();
        final String linkUrl = getLinkUrl();

        if (StringUtils.isBlank(content) && StringUtils.isBlank(title)) {
            return;
        }

        // The button text and link may be blank; a blank or non-http link leaves the click with
        // nothing to do beyond the instrumentation calls.
        DialogHelper.showJsApiDialog(activity, title, content, buttonText, new DialogHelper.ClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (StringUtils.hasText(linkUrl) && linkUrl.startsWith("http")) {
                    UserActionLogger userActionLogger = new UserActionLogger();
                    // The view is logged before the jump, with empty strings for the fields it
                    // does not fill.
                    userActionLogger.commitView(UserActionLogger.ElementType2.TOAST, "", "", UserActionLogger.ViewType.WINDOW, UserActionLogger.ClickType.TASK, "", "");
                    LinkJumper.jump(activity, new LinkBvo("url", linkUrl));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    //按钮文字
    public String getButtonText(){
        return getApiParam2(2);
    }

    //跳转链接
    public String getLinkUrl(){
        return  getApiParam2(3);
    }

    //内容文字
    public String getContent() {
        return getApiParam2(1);
    }

    //标题文字
    public String getTitle() {
        return getApiParam2(0);
    }
}
