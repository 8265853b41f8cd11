/*
 * Drop-down popup with two linked lists, one for a category and one for its subcategory. The
 * first-level list highlights the single row marked in firstSelect. Binding a highlighted row
 * records its element as selectCategory and schedules callback.onCategorySelected half a second
 * later so the caller can load the second list. Tapping a second-level row records it under the
 * current first-level position, dismisses the popup and reports both choices to subListener.
 * Loading data is left to the caller: onListsReady hands it the first-level controller with the
 * empty-tip and content views.
 */
package app.secondhand.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.util.DensityUtils;

import java.util.Map;
import java.util.TreeMap;

public class SortPopup extends PopupWindow {

	public Activity activity;
	public IdNameMeta selectCategory;
	/**
	 * The first-level position whose firstSelect entry is true. It is recomputed each time a
	 * second-level row is bound.
	 */
	public Integer selectFirst;
	/**
	 * Maps first-level position to its selected flag. It starts with position 0 selected, and each
	 * tap clears it and puts a single entry.
	 */
	public Map<Integer, Boolean> firstSelect;
	public Map<Integer, Boolean> secondSelect;
	/**
	 * Maps a first-level position to its second-level selection map. It is cleared before every
	 * put, so it holds at most the latest choice.
	 */
	public Map<Integer,Map<Integer, Boolean>> allSecondSelect;

	// 一级分类
	public GenericListController firstLevelCatesAdapter;
	// 二级分类
	public GenericListController secondLevelCatesAdapter;
	public OnSubSortSelectedListener subListener;
	public SortPopupCallback callback;

	public SortPopup(Activity activity, SortPopupCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
		View popView = activity.getLayoutInflater().inflate(
				R.layout.layout_selectsort_pop, null);
		bindLists(popView);
		setContentView(popView);
		setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0));
		// A style of 0 turns off the window animation; toggle slides the content in itself.
		setAnimationStyle(0);
		// Touches above the popup view's top, or more than 240dp below it, dismiss the popup. For
		// example, with a top of 0 and a density of 3, a rawY over 720 dismisses. Returning false
		// lets the event keep propagating.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int first = view.getTop();
				int last = first + DensityUtils.dp2px(activity, 240);
				if (motionEvent.getRawY() < first
						|| motionEvent.getRawY() > last) {
					dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * 绑定ListView
	 */
	public final void bindLists(View popView) {
		ListView listFirst = (ListView) popView.findViewById(R.id.lv_sort_1);
		ListView listSecond = (ListView) popView.findViewById(R.id.lv_sort_2);
		TextView emptyTip = (TextView) popView.findViewById(R.id.tv_lsp_emptyTip);
		LinearLayout llContent = (LinearLayout) popView.findViewById(R.id.ll_lsp_content);
		// The selection maps are recreated on every call, while the controllers below are built
		// only when they are still null.
		firstSelect = new TreeMap<Integer, Boolean>();
		firstSelect.put(0, true);
		secondSelect = new TreeMap<Integer, Boolean>();
		allSecondSelect = new TreeMap<Integer, Map<Integer, Boolean>>();

		// 一级分类
		if (this.firstLevelCatesAdapter == null) {
			firstLevelCatesAdapter = new GenericListController<IdNameMeta>(activity, R.layout.layout_sortlist_item, null,
							null, listFirst, new ItemClickAdapter<IdNameMeta>() {
								@Override
								public void onItemClick(
										View view, final IdNameMeta element,
										final GenericListController.ItemPosition position) {
									final ItemHolder holder = (ItemHolder) view
											.getTag();
									holder.nameView.setText(element.getName());
									// A missing entry counts as unselected, which also avoids
									// unboxing a null Boolean.
									if (null == firstSelect.get(position
											.getPosition()) || !firstSelect.get(position
											.getPosition())) {
										view.setBackgroundColor(activity
												.getResources().getColor(
														R.color.iOS7_e0__district));
										holder.divider.setVisibility(View.VISIBLE);
										holder.nameView.setTextColor(activity
												.getResources().getColor(
														R.color.iOS7_a__district));
									} else {
										view.setBackgroundColor(activity
												.getResources().getColor(
														R.color.iOS7_m__district));
										holder.divider.setVisibility(View.GONE);
										holder.nameView
												.setTextColor(activity
														.getResources()
														.getColor(
																R.color.iOS7_d__district));
										// This runs whenever the selected row is bound, so any
										// rebind of that row schedules another delayed
										// second-level load.
										if (callback != null) {
											// 更新二级分类数据
											new Handler()
													.postDelayed(
															new Runnable() {
																public void run() {
																	callback.onCategorySelected(
																			secondLevelCatesAdapter,
																			element);
																}
															}, 500);
										}										
										selectCategory = element;

									}

									// The listener is reattached on each bind so it captures the
									// row's current position. A tap only moves the highlight; the
									// rebind from notifyChanged then triggers the category
									// callback.
									view.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											NBSActionInstrumentation.onClickEventEnter(view, this);
											firstSelect.clear();
											firstSelect.put(
													position.getPosition(),
													true);							
											firstLevelCatesAdapter
													.notifyChanged();
											NBSActionInstrumentation.onClickEventExit();
										}
									});

								}
							}){

				@Override
				public GenericListController.ListItemHolder createHolder(View itemView) {
					ItemHolder holder = new ItemHolder();
					holder.nameView = (TextView) itemView
							.findViewById(R.id.tv_lsi_sortname);
					holder.divider = itemView
							.findViewById(R.id.line_lsi_right);
					return holder;
				}
			};
		}
		// This runs before the second-level controller is created, so the caller gets only
		// first-level pieces at this point.
		if (callback != null) {
			callback.onListsReady(firstLevelCatesAdapter, emptyTip, llContent);
		}
		// 二级分类
		if (secondLevelCatesAdapter == null) {
			secondLevelCatesAdapter = new GenericListController<IdNameMeta>(activity,
					R.layout.layout_sortsublist_item, null, null, listSecond,
					new ItemClickAdapter<IdNameMeta>() {
						@Override
						public void onItemClick(View view,
												final IdNameMeta element,final GenericListController.ItemPosition position) {

							final SubItemHolder holder = (SubItemHolder) view.getTag();
							// With one true entry, selectFirst ends on that key. If no entry is
							// true, selectFirst keeps its previous value.
							if(null!=firstSelect&&firstSelect.size()>0){
								for(Map.Entry<Integer, Boolean> entry:firstSelect.entrySet()){
									if(entry.getValue()){
										selectFirst = entry.getKey();
									}
								}
							}
							// A first-level position with no saved choice gets a fresh empty map,
							// so no subcategory row shows a check.
							if(null ==allSecondSelect.get(selectFirst)){
								secondSelect = new TreeMap<Integer, Boolean>();
							}else{
								secondSelect = allSecondSelect.get(selectFirst);
							}
							holder.nameView.setText(element.getName());
							if (null == secondSelect.get(position.getPosition()) || !secondSelect.get(position.getPosition())) {
								holder.checkIcon.setVisibility(View.GONE);
								holder.nameView.setTextColor(activity.getResources().getColor(R.color.iOS7_a__district));
							}else {
								holder.checkIcon.setVisibility(View.VISIBLE);
								holder.nameView
										.setTextColor(activity
												.getResources()
												.getColor(
														R.color.iOS7_d__district));
							}
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									NBSActionInstrumentation.onClickEventEnter(view, this);
									// Both maps are cleared before the put, so only one
									// subcategory across all categories stays checked. The
									// listener then gets the element captured at bind time
									// together with selectCategory.
									secondSelect.clear();
									secondSelect.put(position.getPosition(),true);
									allSecondSelect.clear();
									allSecondSelect.put(selectFirst,secondSelect);
									secondLevelCatesAdapter.notifyChanged();
									dismiss();
									if (subListener != null) {
										subListener.onSubSortSelected(selectCategory,element);
									}
									NBSActionInstrumentation.onClickEventExit();
								}
							});


						}
					}) {

				@Override
				public GenericListController.ListItemHolder createHolder(View itemView) {
					SubItemHolder holder = new SubItemHolder();
					holder.nameView = (TextView) itemView
							.findViewById(R.id.tv_lssi_sortname);
					holder.checkIcon = (ImageView) itemView
							.findViewById(R.id.iv_lssi_choose);
					return holder;
				}
			};
		}
	}

	public void setSubListener(OnSubSortSelectedListener listener) {
		this.subListener = listener;
	}

	/**
	 * 显示下拉菜单
	 * 
	 * @param parentView
	 */
	public void toggle(View parentView) {
		// When showing, the content slides down from 240dp above into place, the same height the
		// touch handler treats as the content's extent.
		if (isShowing()) {
			dismiss();
		} else {
			showAsDropDown(parentView);
			View contentView = getContentView().findViewById(R.id.ll_lsp_content);
			ObjectAnimator animator = ObjectAnimator.ofFloat(contentView,"translationY", -DensityUtils.dp2px(activity, 240),0);
			animator.start();
		}
	}

	/**
	 * onListsReady hands the caller the first-level controller with the empty-tip and content
	 * views to fill. onCategorySelected asks it to load the second-level controller for a chosen
	 * category.
	 */
	public interface SortPopupCallback {
		void onListsReady(GenericListController firstCategoryCatesAdapter,
				View emptyTip, View content);

		void onCategorySelected(GenericListController secondCategoryListViewBinder,
								IdNameMeta category);
	}

	/**
	 * Called after the popup is dismissed, with the recorded first-level category and the tapped
	 * subcategory.
	 */
	public interface OnSubSortSelectedListener {
		void onSubSortSelected(IdNameMeta selectCateName, IdNameMeta subCate);
	}

	/**
	 * Row views for the first-level list. The divider is hidden on the selected row and shown on
	 * the others.
	 */
	public class ItemHolder extends GenericListController.ListItemHolder {
		public TextView nameView;
		public View divider;
	}

	/**
	 * Row views for the second-level list. checkIcon is visible only on the selected subcategory.
	 */
	public class SubItemHolder extends GenericListController.ListItemHolder {
		public TextView nameView;
		// 选中的状态
		public ImageView checkIcon;

	}
}
