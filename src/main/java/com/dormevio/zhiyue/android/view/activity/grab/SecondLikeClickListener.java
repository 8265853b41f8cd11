/*
 * Listens for clicks on the second header row's like button and picks a task by the winner's
 * agreed flag. A flag of 0 starts SecondLikeTask with SecondLikeCallback, and 1 starts
 * SecondUnlikeTask with SecondUnlikeCallback. All of them share this listener to reach the
 * activity and the winner.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SecondLikeClickListener implements View.OnClickListener {

    public final GrabBoardAllActivity activity;
    public final GrabWinnerMeta winner;

    public SecondLikeClickListener(GrabBoardAllActivity activity, GrabWinnerMeta winner) {

        this.activity = activity;
        this.winner = winner;
    }

    @Override
    public void onClick(View v) {
        // Any other agreed value sends nothing. The NBS enter and exit calls bracket the whole
        // click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // 未点赞
        if (winner.getAgreed() == 0) {

            new SecondLikeTask(this).setCallback(new SecondLikeCallback(this)).execute();
            // 已经点赞
        } else if (winner.getAgreed() == 1) {

            new SecondUnlikeTask(this).setCallback(new SecondUnlikeCallback(this)).execute();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
