/*
 * Decides whether a server-configured popup may show on the current screen, and tells the server
 * when one is shown. showPopup routes by position value: "103" needs the square page and "201"
 * needs article details, and both also need the model's popShowing flag to be false. The flag
 * works as a shared lock that this code sets before showing anything. A missing or unsupported
 * position calls LinkJumper.checkJumpObjects with null. An accepted popup passes dataList, and a
 * matching position that is refused calls nothing.
 */
package app.feed.ui;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.PopUpBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.personal.UserGradeShareMeta;

import app.comment.LinkJumper;
import app.grab.ui.GradeDialog;
import app.task.ImageUploadTask2;
import app.util.AppLogger;

import java.util.List;
import java.util.Map;

public class PopController {

    private static String tag = "PopController";

    private static String squarePositionValue = "103";

    private static String articlePositionValue = "201";

    public static String getTag() {
        return tag;
    }

    /**
     * 显示积分弹窗信息
     *
     * @param activity 上下文
     * @param score 积分数值
     * @param userGradeShareMeta 用户等级分享信息
     * @param zhiyueModel 用户信息
     */
    public static void showGradeSharePopup(Activity activity, int score, UserGradeShareMeta userGradeShareMeta, ZhiyueModel zhiyueModel) {
        // The flag is set before the dialog opens, so a second call cannot stack another popup;
        // the dialog appears only on the square page.
        if(!zhiyueModel.isPopShowing() && zhiyueModel.isInSquarePage()) {
            zhiyueModel.setPopShowing(true);
            GradeDialog dialog = new GradeDialog(activity);
            dialog.showGradeDialog(score,userGradeShareMeta);
        }
    }

    /**
     * 显示弹窗
     *
     * @param context 上下文
     * @param params 跳转参数
     * @param PopUpBvo  后台配置信息
     * @param dataList  需要校验的表达式
     */
    public static void showPopup(Context context, Map<String, Object> params, PopUpBvo PopUpBvo, ZhiyueModel zhiyueModel,List<String> dataList) {
        // Without a position, params are still handed to checkJumpObjects, with no data list.
        if ((PopUpBvo == null) || (PopUpBvo.getPositionValue() == null) || (TextUtils.isEmpty(PopUpBvo.getPositionValue()))) {
            LinkJumper.checkJumpObjects(params,null);
            return;
        }
        AppLogger.logVerbose(tag, "zhiyueModel.isPopShowing()="+zhiyueModel.isPopShowing()+"  zhiyueModel.isInSquarePage()="+ zhiyueModel.isInSquarePage()+"  zhiyueModel.isInArticleDetails()="+zhiyueModel.isInArticleDetails());
        if (squarePositionValue.equals(PopUpBvo.getPositionValue())) { //广场页弹窗
            if (!zhiyueModel.isPopShowing() && zhiyueModel.isInSquarePage()) {
                LinkJumper.checkJumpObjects(params,dataList);
                zhiyueModel.setPopShowing(true);
                triggerPopup(zhiyueModel,String.valueOf(PopUpBvo.getPopupId()));
                AppLogger.logVerbose(tag, "广场页弹出h5弹窗");
            }
        } else if (articlePositionValue.equals(PopUpBvo.getPositionValue())) {//文章详情页弹窗
            if (!zhiyueModel.isPopShowing() && zhiyueModel.isInArticleDetails()) {
                LinkJumper.checkJumpObjects(params,dataList);
                zhiyueModel.setPopShowing(true);
                triggerPopup(zhiyueModel,String.valueOf(PopUpBvo.getPopupId()));

                AppLogger.logVerbose(tag, "文章详情页弹出h5弹窗");
            }
        } else { //弹窗仅支持广场和文章详情页
            LinkJumper.checkJumpObjects(params,null);
        }
    }

    /**
     * 通知后台弹窗已经展示
     *
     * @param popupId 弹窗id
     */
    public static void triggerPopup(ZhiyueModel model,String popupId) {
        // Fire-and-forget: the outcome is only logged. With a null model or an empty id no request
        // is made, data is not set, and the callback logs a warning with a null error.
        new ImageUploadTask2<WelvivoResult>() {
            @Override
            public void query(ImageUploadTask2<WelvivoResult>.ImageUploadResult result) throws Exception {
                if(model != null && popupId != null && !TextUtils.isEmpty(popupId)) {
                    result.data = model.triggerPopup(popupId);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<WelvivoResult>() {
            @Override
            public void handle(Exception error, WelvivoResult data, int size) {
                if(error != null || data == null) {
                    AppLogger.logWarning(tag, "triggerPopup error : ", error);
                }else{
                    AppLogger.logVerbose(tag, "通知后台弹窗已经展示 popupId="+popupId);
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }
}
