/*
 * Scans a Spannable for bracketed codes and puts an EmoticonSpan over each code the registry
 * knows, after removing earlier EmoticonSpans so repeated calls do not stack.
 */
package emoticon.span;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

public class EmoticonSpanUtils {

	public static void applySpans(final Context context, final Spannable spannable, int size) {
		// Remove all spans we defined
		EmoticonSpan[] old = spannable.getSpans(0, spannable.length(),
				EmoticonSpan.class);

		for (int i = 0; i < old.length; i++) {
			spannable.removeSpan(old[i]);
		}

		int s = 0;
		int e = 0;
		while (true) {
			// Jump to the next '['; reaching the end with none left stops the scan.
			while (s < spannable.length() && !isOpenBracket(spannable.charAt(s)))
				s++;
			
			if (s == spannable.length()) 
				break;

			e = s;
			// Starts one past s, so the search for ']' begins after the '['; an unclosed '[' ends
			// the whole scan.
			do {
				e++;
			} while (e < spannable.length() && !isCloseBracket(spannable.charAt(e)));
			if (e == spannable.length() || !isCloseBracket(spannable.charAt(e))) 
				break;

			// "[]" with nothing between the brackets is skipped
			if (e - s > 1) {
				// The range includes both brackets to match registry keys; an inner '[' is not
				// rescanned, so "[x[微笑]" reads as one unknown code.
				CharSequence seq = spannable.subSequence(s, e + 1);
				Emoticon emo = EmoticonRegistry.findByText(seq.toString());
				if (emo != null) {
					spannable.setSpan(
							new EmoticonSpan(context, emo.getResourceId(), size), 
							s, e + 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// Resume after the ']' so codes never overlap.
			s = e + 1;
		}
	}

	public static boolean isOpenBracket(char c) {
		if (c == '[') {
			return true;
		}
		return false;
	}

	public static boolean isCloseBracket(char c) {
		if (c == ']') {
			return true;
		}
		return false;
	}
}
