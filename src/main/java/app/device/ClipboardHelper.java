/*
 * Wraps the system clipboard for plain text: one method writes a string and another reads the
 * first clip item back. Both log failures instead of throwing.
 */
package app.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.util.AppLogger;

public class ClipboardHelper {
	public final Context context;

	public ClipboardHelper(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the whole primary clip with a single plain-text item whose label is null.
	 */
	public void copyToClipboard(final String info) {
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(null, info);
			clipboard.setPrimaryClip(clip);
		} catch (Exception e) {
			AppLogger.logWarning(ClipboardManager.class.getSimpleName(), "copy error ", e);
		}
	}

	/**
	 * Returns only the first item's text, trimmed. It returns null when the clipboard is empty,
	 * when that item has no text, or when reading fails.
	 */
	public String getClipboardText() {
		String info = null;
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboard.getPrimaryClip();
			if (clip != null && clip.getItemCount() != 0) {
				ClipData.Item item = clip.getItemAt(0);
				if (item.getText() != null) {
					info = item.getText().toString().trim();
				}
			}
		} catch (Exception e) {
			AppLogger.logWarning(ClipboardManager.class.getSimpleName(), "getText error ", e);
		}
		return info;
	}


	/** The same as copyToClipboard. */
	public void copyText(String text) {
		copyToClipboard(text);
	}

	/** The same as getClipboardText. */
	public String getText() {
		return getClipboardText();
	}
}
