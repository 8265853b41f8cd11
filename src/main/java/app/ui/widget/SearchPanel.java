/*
 * Inflates the main search layout once, at construction, and keeps it hidden until showSearchView
 * makes it visible. Callers take it from getSearchView to attach it, and release detaches it while
 * keeping it for later use.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

/**
 * 加载主页搜索view，默认隐藏
 */
public class SearchPanel {

	private final ZhiyueApplication app;
	private final LayoutInflater inflater;

	private View searchView = null;

	public SearchPanel() {
		this.app = ZhiyueApplication.getInstance();
		this.inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflateSearchView();
	}

	public View getSearchView() {
		return searchView;
	}

	public void showSearchView() {
		if (searchView != null) {
			searchView.setVisibility(View.VISIBLE);
		}
	}

	/** Takes the search view out of the header it was attached to. */
	public void release() {
		// Does nothing if the view was never attached or has already been removed.
		if (searchView != null && searchView.getParent() instanceof ViewGroup) {
			((ViewGroup) searchView.getParent()).removeView(searchView);
		}
	}

	private void inflateSearchView() {
		if (searchView == null) {
			// A null root gives no parent layout params; the container the caller adds it to
			// supplies them.
			searchView = inflater.inflate(R.layout.main_search_view, null);
			searchView.setVisibility(View.GONE);
		}

	}

}
