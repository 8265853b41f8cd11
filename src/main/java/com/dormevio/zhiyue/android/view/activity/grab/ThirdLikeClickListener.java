/*
 * Listens for clicks on the third header row's like button and picks a task by the winner's agreed
 * flag. A flag of 0 starts ThirdLikeTask with ThirdLikeCallback, and 1 starts ThirdUnlikeTask with
 * ThirdUnlikeCallback. All of them share this listener to reach the activity and the winner.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ThirdLikeClickListener implements View.OnClickListener {

    public final GrabBoardAllActivity activity;
    public final GrabWinnerMeta winner;

    public ThirdLikeClickListener(GrabBoardAllActivity activity, GrabWinnerMeta winner) {

        this.activity = activity;
        this.winner = winner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // Any other agreed value sends nothing. The NBS enter and exit calls bracket the whole
        // click.
        if (winner.getAgreed() == 0) {

            new ThirdLikeTask(this).setCallback(new ThirdLikeCallback(this)).execute();

        } else if (winner.getAgreed() == 1) {

            new ThirdUnlikeTask(this).setCallback(new ThirdUnlikeCallback(this)).execute();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
