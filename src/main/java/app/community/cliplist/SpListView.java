/*
 * Contract through which SpListPresenter drives a list screen: replacing or merging item data,
 * footer and refresh-indicator state, clearing, lifecycle hooks and saving state.
 */
package app.community.cliplist;

import android.os.Bundle;

import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;

public interface SpListView {
	
	void setData9(SpItemList cardLink, boolean more);

	void updateData(SpItemList cardLink, boolean more, boolean scrollToTop);

	void refreshFooter(boolean more);

	void clear(boolean destroy);

	boolean isRefreshing();

	boolean isLoadingMore();

	void showRefreshing();

	void onRefreshComplete();
	
	void onDestroy();
	
	void onPause();
	
	void onResume();
	
	void onSaveInstanceState(Bundle outState);

}
