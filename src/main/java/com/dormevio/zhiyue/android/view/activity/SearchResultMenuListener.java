/*
 * When the sliding menu finishes opening, hides the keyboard for the search input and then
 * finishes the search result activity.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.slidingmenu.lib.SlidingMenu;

class SearchResultMenuListener implements SlidingMenu.OnOpenedListener {
	final SearchResultActivity activity;

	SearchResultMenuListener(SearchResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void onOpened() {
		KeyboardUtils.hideKeyboard(activity.searchInput, activity, true);
		activity.finish();
	}
}
