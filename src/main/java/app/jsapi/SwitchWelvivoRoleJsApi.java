/*
 * Switches the user's job-board role after a confirm dialog. doJsApi reads the user's current
 * occupation into the shared field and shows a dialog whose text depends on whether it equals 2.
 * Confirming calls switchRole with the other value: 2 becomes 1, and anything else becomes 2.
 * switchRole sends welvivoInit through an ImageUploadTask2. On success it updates the field and
 * the user, then rebuilds the tabs of a live WelvivoMainActivity from the returned menu list.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.ImageUploadTask2;
import app.ui.widget.DialogHelper;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import welvivo.home.header.WelvivoMainController;

import java.util.List;

/**
 * 求职招聘界面 设置牛人或者招聘者
 */
public class SwitchWelvivoRoleJsApi extends JsApi {

    public static int apiType;
    public Activity activity;
    public ZhiyueModel model;
    /**
     * This field holds the occupation read when the dialog was shown. The confirm click reads it
     * again, and the success callback overwrites it.
     */
    public int occupation = 0;


    public SwitchWelvivoRoleJsApi(Activity activity) {
        super("switchWelvivoRole", apiType);
        this.activity = activity;
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public void doJsApi() {
        try {
            String title;
            String hint;
            // A null user throws here, and the catch below logs it, so no dialog appears.
            occupation = model.getUser().getOccupation();
            if (occupation == 2) {
                title = "确认要切换角色吗";
                hint = "切换角色后，将无法及时收到牛人的最新信息";
            } else {
                title = "确认要去招聘吗";
                hint = "切换角色后，将无法及时收到职位的最新信息";
            }
            DialogHelper.showToggleDialog(activity, LayoutInflater.from(activity), title, hint,
                    "确认", "取消", false,
                    new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // occupation here is the field, read when the button is clicked;
                            // doJsApi has no local variable of that name.
                            switchRole(occupation == 2 ? 1 : 2);

                        }
                    }, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        } catch (Exception e) {
            AppLogger.logError("SwitchWelvivoRoleJsapi", "doJsApi error ", e);
        }

    }


    /**
     * Inside both anonymous classes, occupation means this parameter, which shadows the field;
     * that is why the callback writes the field through SwitchWelvivoRoleJsApi.this.
     */
    public final void switchRole(int occupation) {

        new ImageUploadTask2<CommonResponseWrapper<List<InitMenuBvo>>>() {
            @Override
            public void query(ImageUploadTask2<CommonResponseWrapper<List<InitMenuBvo>>>.ImageUploadResult result)
                    throws Exception {
                try {
                    // The role is sent as text, for example 1 becomes "1".
                    CommonResponseWrapper<List<InitMenuBvo>> rpcResult = model.welvivoInit("" + occupation);
                    // The request outcome travels to the callback through result: data on success,
                    // error on failure.
                    result.data = rpcResult;
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("SwitchWelvivoRoleJsapi", "postChooseJobOrResume error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<InitMenuBvo>>>() {
            @Override
            public void handle(Exception e, CommonResponseWrapper<List<InitMenuBvo>> wrapper, int price) {
                try {
                    // Failure is shown in a centered toast with the exception message, or with no
                    // detail when only the data is missing.
                    if (e != null || wrapper == null) {
                        ToastUtils2.showCenteredText(activity, "设置失败 " + (e != null ? e.getMessage() : ""));
                    } else {
                        // A result code of 0 means success; any other code falls through to
                        // showing the server's message.
                        if (wrapper != null && wrapper.getResult() == 0) {
                            //成功了
                            SwitchWelvivoRoleJsApi.this.occupation = occupation;
                            if (model.getUser() != null) {
                                model.getUser().setOccupation(SwitchWelvivoRoleJsApi.this.occupation);
                            }
                            // The host may have closed while the request ran, so the tabs are
                            // rebuilt only on a live WelvivoMainActivity.
                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                if (activity instanceof WelvivoMainActivity) {
                                    WelvivoMainController pageController = ((WelvivoMainActivity) activity).getPageController();
                                    // Tabs are rebuilt only when the controller exists and the
                                    // returned menu list is non-empty. The role is still saved
                                    // even when no tabs are rebuilt.
                                    if (pageController != null && wrapper.getData() != null && !wrapper.getData().isEmpty()) {
                                        pageController.createTabs(wrapper.getData());
                                    }
                                }
                            }
                        } else {
                            // A failure code with an empty message gives no feedback at all.
                            if (StringUtils.hasText(wrapper.getMessage())) {
                                ToastUtils2.showCenteredText(activity, wrapper.getMessage());
                            }
                        }
                    }
                } catch (Exception ec) {
                    AppLogger.logWarning("SwitchWelvivoRoleJsapi", "postChooseJobOrResume handle error ", ec);
                }

            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }


}
