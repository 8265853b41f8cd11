/*
 * Saves a post draft when saveDraft is true: it builds a new PostDraft copying time, targets,
 * text, images and id, with 0 in the fifth position. It stores that draft through the
 * application's DraftManager, shows a toast and runs CacheClearTask. With false, nothing is
 * stored.
 */
package app.draft.save;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.PostDraft;

import app.draft.upload.DraftManager;
import app.task.CacheClearTask;
import app.util.ToastUtils2;

public class DraftSaver {

	public static void saveDraft(boolean saveDraft, Activity activity, PostDraft draft, ZhiyueApplication app) {
		PostDraft newDraft = new PostDraft(draft.getPost_time(), draft.getTargets(), draft.getPostText(),
				draft.getImages(), 0, draft.getId());
		DraftManager draftManager = app.getDraftManager();
		if (saveDraft){
			draftManager.addDraft(newDraft);
			ToastUtils2.showCenteredText(activity, "草稿已保存");
			new CacheClearTask(draftManager).execute();
		}
	}
}
