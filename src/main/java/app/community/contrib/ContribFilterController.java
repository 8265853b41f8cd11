/*
 * Drives a dropdown filter for a community list. Tapping the anchor view toggles a FilterDialog
 * and flips an arrow animation. Tapping an item records its index, closes the dialog and reports
 * the matching ContribType to a FilterListener. Positions in filterNames, typeForIndex and
 * labelFor all share one index order, so the three must change together. previousIndex and
 * currentIndex are shared with the show listener, which resets the last highlighted item and
 * highlights the current one. Anonymous users get a shorter list.
 */
package app.community.contrib;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.dormevio.zhiyue.android.api.provider.ContribProvider.ContribType;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;

import app.device.DeviceInfo;

public class ContribFilterController {

	private final Context context;
	private final View anchorView;
	private final ZhiyueModel model;

	private final FilterDialog dialog;
	/**
	 * Index of the item highlighted before the latest selection; its button is reset to the plain
	 * background when the dialog next shows.
	 */
	private int previousIndex;
	private int currentIndex;
	private FilterListener listener;

	private final static String[] filterNames = { "活跃讨论", "全部帖子", "只看精华",
			"我发布的", "我参与的", "全部动态", "黑名单" };

	private final Animation openAnimation, closeAnimation;

	private final FilterAdapter adapter;

	public interface FilterListener {
		void onFilterSelected(ContribType contribType, boolean previous);
	}

	public ContribFilterController(final Context context, View filterView,
			ZhiyueModel model) {
		this.context = context;
		this.model = model;

		openAnimation = AnimationUtils.loadAnimation(context,
				R.anim.comment_filter_open);
		closeAnimation = AnimationUtils.loadAnimation(context,
				R.anim.comment_filter_close);

		// One listener serves both animations: once either finishes, the arrow's animation is
		// cleared.
		Animation.AnimationListener listener = new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				filterView.findViewById(R.id.filter_arrow).clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		};

		openAnimation.setAnimationListener(listener);
		closeAnimation.setAnimationListener(listener);

		adapter = new FilterAdapter();

		FilterDialog.FilterDialogBuilder builder = new FilterDialog.FilterDialogBuilder();
		builder.setAdapter(adapter);
		// Places the dialog below the banner, offset by the banner height in pixels.
		builder.setYOffset(
				DeviceInfo.getDimenPixelSize(context,
						R.dimen.banner_height));

		dialog = builder.create(context);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Closing by a touch outside ends up here; the arrow direction follows whether the
				// dialog still shows.
				animateArrow(ContribFilterController.this.dialog.isShowing());
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// The old item is reset first and the current one marked second, so when both
				// indices match, the active background wins.
				dialog.getItemViewAt(previousIndex).findViewById(
						R.id.btn_item).setBackgroundResource(
						R.drawable.btn_comment_filter_dialog);
				dialog.getItemViewAt(currentIndex).findViewById(R.id.btn_item)
						.setBackgroundResource(
								R.drawable.btn_comment_filter_dialog_active);
			}
		});

		dialog.setCanceledOnTouchOutside(true);

		this.anchorView = filterView;

		anchorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ContribFilterController.this.dialog.isShowing()) {
					ContribFilterController.this.dialog.cancel();
					animateArrow(false);
				} else {
					ContribFilterController.this.dialog.show();
					animateArrow(true);
				}
			}
		});

		this.listener = null;
		// Both start at index 1, the all-posts filter, so that item is highlighted the first time
		// the dialog opens.
		previousIndex = currentIndex = 1;

	}

	public static String[] getFilterNames() {
		return filterNames;
	}

	public void disable() {
		anchorView.setClickable(false);
		anchorView.setOnClickListener(null);
		anchorView.findViewById(R.id.filter_arrow).setVisibility(View.GONE);
	}

	private void animateArrow(boolean goUp) {
		playArrowAnimation(goUp);
	}

	private String[] getFilterLabels() {
		return filterNames;
	}

	/**
	 * A missing user is treated the same as an anonymous one.
	 */
	private boolean isAnonymousUser() {
		User user = model.getUser();
		return (user == null || user.isAnonymous());
	}

	private void playArrowAnimation(boolean goUp) {
		if (goUp) {
			anchorView.findViewById(R.id.filter_arrow).startAnimation(
					openAnimation);
		} else {
			anchorView.findViewById(R.id.filter_arrow).startAnimation(
					closeAnimation);
		}
	}

	/**
	 * Maps a dialog position to its type in filterNames order; positions outside 0 to 6 give null.
	 */
	private static ContribType typeForIndex(int index) {
		switch (index) {
		case 0:
			return ContribType.ACTIVE;
		case 1:
			return ContribType.ALL;
		case 2:
			return ContribType.ESSENCE;
		case 3:
			return ContribType.MYPOST;
		case 4:
			return ContribType.MYPARTAKE;
		case 5:
			return ContribType.ALL_MESSAGE;
		case 6:
			return ContribType.BLACK_LIST;
		}
		return null;
	}

	/**
	 * Reverse of typeForIndex for display: returns the filter name for most types, and the given
	 * label for any other type, ALL included.
	 */
	public static String labelFor(ContribType contribType, String label) {
		switch (contribType) {
		case ALL_MESSAGE:
			return filterNames[5];
		case BLACK_LIST:
			return filterNames[6];
		case ACTIVE:
			return filterNames[0];
		case ESSENCE:
			return filterNames[2];
		case MYPOST:
			return filterNames[3];
		case MYPARTAKE:
			return filterNames[4];
		}
		return label;
	}

	public void setListener(FilterListener listener) {
		this.listener = listener;
	}

	/**
	 * Records the selection and notifies only on a real change, except ALL_MESSAGE and BLACK_LIST,
	 * which notify every time. Example: from index 1, choosing 1 again sends nothing, choosing 2
	 * sends ESSENCE, and choosing 5 twice sends ALL_MESSAGE twice.
	 */
	private void applySelection(int selected, boolean previous) {
		ContribType oldFilterType = typeForIndex(currentIndex);
		previousIndex = currentIndex;
		currentIndex = selected;
		if (listener != null) {
			ContribType contribType = typeForIndex(selected);
			switch (contribType) {
			case ALL_MESSAGE:
			case BLACK_LIST:
				listener.onFilterSelected(contribType, previous);
				break;
			default:
				if (contribType != oldFilterType) {
					listener.onFilterSelected(contribType, previous);
				}
				break;
			}
		}
	}

	/**
	 * Reports a type straight to the listener without touching the selected indices or the
	 * highlight.
	 */
	public void notifyListener(ContribType type, boolean previous) {
		if (listener != null)
			listener.onFilterSelected(type, previous);
	}

	private class FilterAdapter implements FilterDialog.FilterDialogBuilder.FilterItemProvider {

		@Override
		public View getItemView(final int position) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.dialog_community_filter_item,
					null);

			Button btnItem = (Button) v.findViewById(R.id.btn_item);
			btnItem.setText(getFilterNames()[position]);
			btnItem.setBackgroundResource(R.drawable.btn_comment_filter_dialog);
			btnItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applySelection(position, false);
					dialog.cancel();
					animateArrow(false);
				}
			});

			return v;
		}

		// anonymous users only see the first three filters
		@Override
		public int getCount() {
			return checkAnonymous() ? 3 : getFilterLabels().length;
		}

		private boolean checkAnonymous() {
			return isAnonymousUser();
		}
	}

}
