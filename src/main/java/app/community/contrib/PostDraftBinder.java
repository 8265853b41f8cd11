/*
 * Keeps a PostDraft in step with an edit view: the constructor focuses the view and fills it with
 * the saved draft text, and watchText then copies the whole text back into the draft after each
 * change.
 */
package app.community.contrib;

import android.text.Editable;
import android.text.TextWatcher;

import com.dormevio.zhiyue.android.model.meta.draft.PostDraft;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;

public class PostDraftBinder {
	
	private class PostTextWatcher implements TextWatcher{
		
		private final PostDraft draft;
		
		public PostTextWatcher(PostDraft draft){
			this.draft = draft;
		}

		@Override
		public void afterTextChanged(Editable s) {
			draft.setPostText(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	private final AutoHideSoftInputEditView editView;
	private final PostDraft draft;

	public PostDraftBinder(AutoHideSoftInputEditView editView, PostDraft draft){
		this.editView = editView;
		this.draft = draft;
		editView.requestFocus();
		editView.setText(draft.getPostText());
	}

	public void watchText() {
		
		// Attached only after the initial fill, so that fill is not written back; each call adds
		// another watcher.
		editView.addTextChangedListener(new PostTextWatcher(draft));
	}


}
