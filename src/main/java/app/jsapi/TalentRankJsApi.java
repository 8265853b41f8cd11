/*
 * Opens the reading-master rank list using the user id, clip id and rank type from parameters 0, 1
 * and 2.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.vip.master.MasterRankActivity;

/**
 * 阅读达人榜
 */
public class TalentRankJsApi extends JsApi {

    public static int apiType = 3;
    public Activity activity;

    public TalentRankJsApi(Activity activity) {
        super("talentRank", apiType);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        String userId = getUserId();
        String clipId = getClipId();
        String rankType = getRankType();
        // The three values are passed through unchecked, so missing or blank parameters reach
        // MasterRankActivity as they are.
        MasterRankActivity.launch(activity, userId, clipId, rankType);
    }

    public String getClipId() {
        return getApiParam2(1);
    }

    public String getUserId() {
        return getApiParam2(0);
    }

    public String getRankType() {
        return getApiParam2(2);
    }


}
