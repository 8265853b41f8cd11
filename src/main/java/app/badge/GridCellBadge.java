/*
 * Shows or hides the cue_round dot inside one GridView cell according to whether the kept count is
 * above zero.
 */
package app.badge;

import android.view.View;
import android.widget.GridView;

import com.guanquan.R;

public class GridCellBadge implements CountTarget {

	public final GridView gridView;
	public int count;
	public int cellIndex;

	public GridCellBadge(GridView gridView, int cellIndex) {
		this.gridView = gridView;
		this.count = 0;
		this.cellIndex = cellIndex;
	}

	@Override
	public void addCount(int count) {
		this.count = this.count + count;
		applyVisibility(this.count > 0);
	}

	@Override
	public void setCount(int count) {
		this.count = count;
		applyVisibility(count > 0);
	}

	public final void applyVisibility(boolean show) {
		if (gridView == null)
			return;

		// getChildAt indexes only the child views currently attached, so when the cell has no
		// attached view the dot is left unchanged while the count still updates.
		View view = gridView.getChildAt(cellIndex);
		if (view == null)
			return;

		view.findViewById(R.id.cue_round).setVisibility(
				show ? View.VISIBLE : View.INVISIBLE);
	}

}
