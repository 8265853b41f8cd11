/*
 * Handles taps on a comment's audio control, acting on whichever of the play, resume or pause
 * views is visible. Play either checks an existing local file, starts a download, or shows a toast
 * when neither is possible. Resume and pause look up the player for the local path in the
 * adapter's shared player collection. Each branch that acts updates the holder's state, so the
 * visible control changes with it.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import app.util.StringUtils;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayer;
import com.dormevio.zhiyue.android.view.action.AudioCheckTask;
import com.dormevio.zhiyue.android.view.action.AudioDownloadTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
class AudioClickListener implements View.OnClickListener {
	final CommentAdapter.ViewHolder viewHolder;

	AudioClickListener(CommentAdapter.ViewHolder h) {
		this.viewHolder = h;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Only one view is acted on per tap, tested in the order play, resume, pause.
		if (viewHolder.playView.getVisibility() == View.VISIBLE) {
			// More than three entries refuse a new playback: with four players already open, the
			// toast shows and nothing starts.
			if (viewHolder.adapter.audioPlayers.size() > 3) {
				ToastUtils2.showToast(viewHolder.adapter.activity, "你打开太多语音播放了");
			} else if (viewHolder.audioInfo.audioFile != null && new File(viewHolder.audioInfo.audioFile).exists()) {
				// Recording the path here lets the resume and pause branches find this clip's
				// player later through localPath.
				viewHolder.audioInfo.localPath = viewHolder.audioInfo.audioFile;
				viewHolder.setState(2);
				new AudioCheckTask(new File(viewHolder.audioInfo.audioFile), viewHolder.adapter.audioPlayers).setCallback(viewHolder.audioInfo.getCheckCallback())
						.execute(new Void[0]);
			} else if (viewHolder.audioInfo.audioId == null || viewHolder.audioInfo.audioId.equals("-1") || viewHolder.audioInfo.downloaded) {
				ToastUtils2.showToast(viewHolder.adapter.activity, "本地数据已被删除");
			} else {
				// State 1 is set before the download starts, and the download callback from
				// audioInfo receives the result.
				viewHolder.setState(1);
				ZhiyueApplication app = (ZhiyueApplication) viewHolder.adapter.activity.getApplicationContext();
				new AudioDownloadTask(app.getZhiyueModel(), viewHolder.audioInfo.audioId).setCallback(viewHolder.audioInfo.getDownloadCallback())
						.execute(new Void[0]);
			}
		} else if (viewHolder.resumeView.getVisibility() == View.VISIBLE) {
			// A blank path means no player was registered for this clip, so the tap does nothing.
			if (!StringUtils.isBlank(viewHolder.audioInfo.localPath)) {
				AudioPlayer player = viewHolder.adapter.audioPlayers.getPlayer(viewHolder.audioInfo.localPath);
				if (player != null && player.isPaused()) {
					player.resume();
					viewHolder.setState(2);
				}
			}
		} else if (viewHolder.pauseView.getVisibility() == View.VISIBLE && !StringUtils.isBlank(viewHolder.audioInfo.localPath)) {
			AudioPlayer player2 = viewHolder.adapter.audioPlayers.getPlayer(viewHolder.audioInfo.localPath);
			// A player that is not playing is left alone and the state is not changed.
			if (player2 != null && player2.isPlaying()) {
				player2.pause();
				viewHolder.setState(3);
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
