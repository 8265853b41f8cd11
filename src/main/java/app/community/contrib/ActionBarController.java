/*
 * Wires a header's two buttons: the close button finishes the given activity and the right button
 * gets the listener passed in. Nothing is attached until bind() runs, and each call replaces both
 * click listeners.
 */
package app.community.contrib;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

public class ActionBarController {

	private final Activity activity;
	private final Button closeButton, rightButton;
	private final View.OnClickListener rightClickListener;

	public ActionBarController(final Activity activity, Button closeButton,
			Button rightButton, View.OnClickListener rightClickListener) {

		this.activity = activity;
		this.closeButton = closeButton;
		this.rightButton = rightButton;
		this.rightClickListener = rightClickListener;
	}

	public void bind() {

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		rightButton.setOnClickListener(rightClickListener);
	}

}
