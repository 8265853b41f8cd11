/*
 * Shows the app's clips in one grid view through an adapter that is built and attached once; later
 * list changes are passed to that same adapter.
 */
package app.menu.action;

import android.widget.GridView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

import app.clip.model.config.ClipRenderContext;
import app.square.menu.ClipMetaListAdapter;
import app.menu.listener.ClipListListener;

public class NavGridController2 implements ClipListListener {

	public final ClipMetaListAdapter gridAdapter;

	public NavGridController2(ClipRenderContext renderContext, ClipMetaList appClips, GridView gvNavMain) {
		gridAdapter = new ClipMetaListAdapter(renderContext, appClips);
		gvNavMain.setAdapter(gridAdapter);
	}

	@Override
	public void setClips(ClipMetaList appClips) {
		gridAdapter.setClips(appClips);
	}

}
