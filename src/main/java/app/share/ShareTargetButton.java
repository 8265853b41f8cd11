/*
 * Share item whose label, found through the inherited view, is shrunk to text size 11. All other
 * setup is left to the superclass.
 */
package app.share;

import android.content.Context;
import android.widget.TextView;

import com.guanquan.R;

public class ShareTargetButton extends ShareItem {

	public ShareTargetButton(Context context, int logo, String text,
			int width, int textwidth, int textheight, int type) {
		super(context, logo, text, width, textwidth, textheight, type);
		TextView textbutton = (TextView) view.findViewById(R.id.text_share_btn);
		if (textbutton == null)
			return;
		// When the view has no such label, the early return keeps the superclass text size.
		textbutton.setTextSize(11);
	}
}
