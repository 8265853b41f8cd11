/*
 * Holder for a grid cell, adding the select mark, offset label and duration bar; the adapter
 * treats the mark's visibility as the cell's selection state.
 */
package app.photo.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SelectableItemHolder extends ItemHolder {

	public View selectMark;
	public TextView offsetLabel;
	public LinearLayout durationBar;

	public View getSelectMark() {
		return selectMark;
	}

	public LinearLayout getDurationBar() {
		return durationBar;
	}

	public TextView getOffsetLabel() {
		return offsetLabel;
	}

	public void setSelectMark(View selectMark) {
		this.selectMark = selectMark;
	}

	public void setDurationBar(LinearLayout durationBar) {
		this.durationBar = durationBar;
	}

	public void setOffsetLabel(TextView offsetLabel) {
		this.offsetLabel = offsetLabel;
	}
}
