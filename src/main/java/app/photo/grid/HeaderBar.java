/*
 * Wires the activity's shared header: sets the title text, makes the back button finish the
 * activity and routes the OK button to the caller's callback. The constructor looks up all three
 * views and binds the listeners at once, so the activity's layout must already be set.
 */
package app.photo.grid;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.guanquan.R;

/**
 * 头部操作栏
 *  
 */
public class HeaderBar {

	public final Activity activity;
	public final View backButton;
	public final View okButton;
	public final OkCallback callback;

	public HeaderBar(Activity activity, String title, OkCallback callback) {
		this.activity = activity;
		this.backButton = activity.findViewById(R.id.btn_back);
		this.okButton =  activity.findViewById(R.id.btn_ok);
		((TextView) activity.findViewById(R.id.header_title)).setText(title);
		this.callback = callback;
		this.bindButtons();
	}


	public final void bindButtons() {
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		this.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onOk();
			}
		});
	}

	public interface OkCallback {

		void onOk();
	}
}
