/*
 * Holds a share option's key, name and icon. The key is stored as text, and int_key parses it
 * through NumberParser on each call.
 */
package app.notify;

import app.util.NumberParser;

public class ShareInfo2 {
	public String key;
	public String name;
	public String icon;

	public final int int_key() {
		return NumberParser.parseInt(key);
	}

	public ShareInfo2(String key, String name, String icon, int width, int height, int share_icon_width, int share_icon_height, int share_mini_icon_width, int share_mini_icon_height) {
		this.key = key;
		int_key();
		this.name = name;
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

}
