package shared.base.app.android.view.activity.vote;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;

import app.comment.LinkJumper;

/** Opens a vote: handed to the app's link jumper as a link of type "vote" (from: the entry). */
public final class VoteLauncher {

    private VoteLauncher() {
    }

    public static boolean start(Activity activity, String voteId, String from) {
        return LinkJumper.jumpWithEntry(activity, new LinkBvo("vote", voteId), from, 0);
    }
}
