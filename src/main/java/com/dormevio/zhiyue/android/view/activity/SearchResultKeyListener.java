/*
 * Key listener for the search result screen that runs the header's right action and consumes the
 * event. Other keys return false and pass through.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchResultKeyListener implements View.OnKeyListener {
	final SearchResultActivity activity;

	SearchResultKeyListener(SearchResultActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Enter counts only on ACTION_DOWN, while key code 5 triggers on any action.
		if ((KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) || keyCode == 5) {
			activity.btnActionHeaderRight0(view);
			return true;
		}
		return false;
	}
}
