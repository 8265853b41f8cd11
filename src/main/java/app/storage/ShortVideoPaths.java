/*
 * Builds the short-video directory, the app directory plus "/short/", once when the class loads.
 */
package app.storage;

import com.dormevio.zhiyue.android.ZhiyueApplication;

public class ShortVideoPaths {

	public final static String shortDir = ZhiyueApplication.getInstance().getZhiyueModel()
			.getSystemManagers().getAppDir()
			+ "/short/";

}
