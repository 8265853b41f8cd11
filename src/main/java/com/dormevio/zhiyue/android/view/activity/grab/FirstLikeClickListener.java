/*
 * Listens for clicks on the first header row's like button and picks a task by the winner's agreed
 * flag. A flag of 0 starts FirstLikeTask with FirstLikeCallback, and 1 starts FirstUnlikeTask with
 * FirstUnlikeCallback. All of them share this listener to reach the activity and the winner.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FirstLikeClickListener implements View.OnClickListener {

    public final GrabBoardAllActivity activity;
    public final GrabWinnerMeta winner;

    public FirstLikeClickListener(GrabBoardAllActivity activity, GrabWinnerMeta winner) {

        this.activity = activity;
        this.winner = winner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Any other agreed value sends nothing. The NBS enter and exit calls bracket the whole
        // click.
        if (winner.getAgreed() == 0) {

            new FirstLikeTask(this).setCallback(new FirstLikeCallback(this)).execute();

        } else if (winner.getAgreed() == 1) {

            new FirstUnlikeTask(this).setCallback(new FirstUnlikeCallback(this)).execute();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
