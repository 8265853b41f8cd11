/*
 * Builds a dialog that stacks item views supplied by the caller, with a thin divider between
 * neighbours, and anchors it near the top of the screen. FilterDialogBuilder.create inflates the
 * layout and asks the FilterItemProvider for each item view. It then sets the window's gravity,
 * width and vertical offset. setAdapter must be called before create.
 */
package app.community.contrib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

public class FilterDialog extends Dialog {

	public ViewGroup rootView;

	public ViewGroup itemContainer;

	public FilterDialog(Context context, int theme) {
		super(context, theme);
	}

	// items sit at even indexes, dividers between them
	public View getItemViewAt(int position) {
		// Example: with three items the children are item, divider, item, divider, item, so
		// position 2 maps to child 4.
		return itemContainer.getChildAt(position * 2);
	}

	public static class FilterDialogBuilder {
		public FilterDialog dialog;
		public FilterItemProvider adapter;


		/**
		 * Default vertical window offset, used unless setYOffset is called before create.
		 */
		public int yOffset = 40;

		public FilterDialog create(Context context) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			dialog = new FilterDialog(context, R.style.common_dialog);

			dialog.rootView = (ViewGroup) inflater.inflate(R.layout.dialog_community_filter, null);

			dialog.itemContainer = (ViewGroup) dialog.rootView.findViewById(R.id.root);

			dialog.setContentView(dialog.rootView);

			fillItems();
			applyWindowLayout();
			return dialog;
		}

		public FilterDialogBuilder setAdapter(FilterItemProvider adapter) {
			this.adapter = adapter;
			return this;
		}

		public FilterDialogBuilder setYOffset(int yOffset) {
			this.yOffset = yOffset;
			return this;
		}


		public final void applyWindowLayout() {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// Width is a fixed pixel value whatever the screen density, while height wraps the
			// items.
			lp.width = 380;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			lp.y = yOffset;
		}

		public final void fillItems() {
			if (dialog.rootView != null) {
				// The root view's context is cast to Activity, so create must be given an Activity
				// context.
				Activity activity = (Activity) dialog.rootView
						.getContext();
				ZhiyueApplication app = (ZhiyueApplication) activity
						.getApplication();
				DisplayMetrics metrics = app.getDisplayMetrics();

				int itemCount = adapter.getCount();
				for (int i = 0; i < itemCount; i++) {
					View itemView = adapter.getItemView(i);
					dialog.itemContainer.addView(itemView);
					// A divider follows every item except the last. One item gets no divider, and
					// zero items leave the container empty.
					if (i != itemCount - 1) {
						ImageView divider = createDivider(metrics);
						dialog.itemContainer.addView(divider);
					}
				}
			}
		}

		public final ImageView createDivider(DisplayMetrics metrics) {
			ImageView divider = new ImageView(
					dialog.getContext());

			android.view.ViewGroup.LayoutParams lp = divider
					.getLayoutParams();
			// One density-independent pixel converted to pixels and truncated, so density 2.75
			// gives 2.
			int height = (int) (metrics.density * 1);

			if (lp == null) {
				lp = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						height);
				divider.setLayoutParams(lp);
			} else {
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = height;
			}

			divider.setImageResource(R.color.comment_filter_border);
			return divider;
		}

		public interface FilterItemProvider {
			int getCount();

			View getItemView(int position);
		}
	}
}
