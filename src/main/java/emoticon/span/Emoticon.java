/*
 * Pairs an emoticon code, stored wrapped in square brackets, with its drawable resource id.
 */
package emoticon.span;

public class Emoticon {
	public String text;
	public int resourceId;

	public Emoticon() {}
	public String getText() {
		return text;
	}
	public int getResourceId() {
		return resourceId;
	}
	
	public Emoticon(String text, int resId) {
		// Brackets are added here, so registry lookups must use the bracketed form.
		this.text = "[" + text + "]";
		this.resourceId = resId;
	}
}
