package app.userhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;

/**
 * Opens the contributions screen (CommunityActivity) with its launch parameters, which travel
 * under EXTRA_LAUNCH_PARAMS and are kept in the saved state under the same key.
 */
public class ChatNavigator {

    public static final String EXTRA_LAUNCH_PARAMS = "launchParams";

    /**
     * Lists the contributions of ownerUserId; openMessages opens the contribution messages as
     * the page shows.
     */
    public static void openContribs(Activity activity, String refer, boolean openMessages,
                                    boolean showPublishButton, boolean disableFilter, String ownerUserId,
                                    ContribProvider.ContribType contribType, boolean showSecondAd) {
        CommunityActivity.LaunchParams params = new CommunityActivity.LaunchParams();
        params.refer = refer;
        params.openMessages = openMessages;
        params.showPublishButton = showPublishButton;
        params.disableFilter = disableFilter;
        params.ownerUserId = ownerUserId;
        params.contribType = contribType;
        params.showSecondAd = showSecondAd;
        Intent intent = new Intent(activity, CommunityActivity.class);
        intent.putExtra(EXTRA_LAUNCH_PARAMS, params);
        activity.startActivity(intent);
    }

    public static void saveLaunchParams(CommunityActivity.LaunchParams params, Bundle state) {
        if (params != null && state != null) {
            state.putSerializable(EXTRA_LAUNCH_PARAMS, params);
        }
    }
}
