/*
 * Shows a bottom popup with three linked wheels for province, city and area, and hands the chosen
 * three to a listener when OK is pressed. show inflates the layout, builds the popup and calls
 * bindViews, which gives every wheel an empty adapter and starts the province load. That load's
 * callback fills the province wheel and calls selectProvince, which loads cities and calls
 * selectCity, which loads areas; each level centres its wheel on the middle item. When a wheel
 * settles, the lists are fetched again from the province level down to that wheel. The selected
 * fields are the state onClick reports, and each level clears the levels below it before its
 * lookup.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.task.QueryTask.QueryCallback;
import app.task.ServiceAccountTasks;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

@NBSInstrumented
public class AddressWheelPopup implements OnWheelChangedListener,
		OnWheelScrollListener, View.OnClickListener {
	public Context context;
	public final ZhiyueApplication app;
	public final ServiceAccountTasks addressLoader;

	public WheelView provinceWheel;

	public WheelView cityWheel;

	public WheelView areaWheel;
	public View anchorView;
	public PopupWindow popupWindow;

	public OnAddressSelectedListener listener;

	/**
	 * Current choice at each level, read by onClick. Any of them can be null, for example while a
	 * lookup is still pending or when a list came back empty.
	 */
	public IdNameMeta selectedProvince;
	public IdNameMeta selectedCity;
	public IdNameMeta selectedArea;

	/**
	 * Set by onScrollingStarted and cleared by onScrollingFinished. While it is set, onChanged ignores position changes, so only the final
	 * position of a scroll triggers reloads.
	 */
	public boolean scrolling = false;
	public String emptyText = "";

	public AddressWheelPopup(Context context, View anchorView) {
		this.context = context;
		// The context must be an Activity, since it is cast to one here, in show and in the
		// dismiss listener; a plain Context throws ClassCastException.
		this.app = (ZhiyueApplication) ((Activity) context).getApplication();
		this.anchorView = anchorView;
		this.addressLoader = new ServiceAccountTasks(this.app);
	}

	/**
	 * Expects a view inflated from pop_addr_wheel; show calls it right after creating the
	 * PopupWindow, so the buttons and wheels are wired before the popup appears.
	 */
	public final void bindViews(View contentView) {
		TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
		TextView btn_ok = (TextView) contentView.findViewById(R.id.btn_ok);
		provinceWheel = (WheelView) contentView
				.findViewById(R.id.wheel_province);
		cityWheel = (WheelView) contentView.findViewById(R.id.wheel_city);
		areaWheel = (WheelView) contentView.findViewById(R.id.wheel_area);
		styleWheel(provinceWheel);
		styleWheel(cityWheel);
		styleWheel(areaWheel);
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		// Each wheel starts with a zero-item adapter, so it has something to draw before any list
		// arrives; the load callbacks replace these adapters.
		provinceWheel
				.setViewAdapter(new IdNameWheelAdapter(context,
						new ArrayList<IdNameMeta>()));
		cityWheel.setViewAdapter(new IdNameWheelAdapter(context,
				new ArrayList<IdNameMeta>()));
		areaWheel.setViewAdapter(new IdNameWheelAdapter(context,
				new ArrayList<IdNameMeta>()));

		loadProvinces();
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		areaWheel.addChangingListener(this);
		provinceWheel.addScrollingListener(this);
		cityWheel.addScrollingListener(this);
		areaWheel.addScrollingListener(this);
		provinceWheel.setVisibleItems(5);
		cityWheel.setVisibleItems(5);
		areaWheel.setVisibleItems(5);
	}

	/**
	 * Fetches the province list and makes it the province wheel's content, then cascades into
	 * cities and areas through selectProvince.
	 */
	public final void loadProvinces() {
		addressLoader.loadProvinces(new QueryCallback<ArrayList<IdNameMeta>>() {

			@Override
			public void onBegin() {

			}

			@Override
			public void handle(Exception e,
					ArrayList<IdNameMeta> result, int totalBytesExpectedToSend) {
				// An error or null result becomes an empty list, so the wheel still gets a
				// zero-item adapter and selectProvince finds no province and leaves all three
				// selections null.
				if (e != null || result == null) {
					result = new ArrayList<IdNameMeta>();
				}
				provinceWheel.setViewAdapter(new IdNameWheelAdapter(context,
						result));
				// Centres on the middle entry: with 31 provinces, 31 / 2 = 15, so item 15 is
				// selected; an empty list gives item 0.
				provinceWheel.setCurrentItem(result.size() / 2);
				selectProvince(result);
			}

		});

	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		scrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		scrolling = false;
		if (wheel == provinceWheel) {
			addressLoader
					.loadProvinces(new QueryCallback<ArrayList<IdNameMeta>>() {

						@Override
						public void onBegin() {

						}

						@Override
						public void handle(Exception e,
								ArrayList<IdNameMeta> result,
								int totalBytesExpectedToSend) {
							// Province wheel moved: selectProvince reads the new position and
							// rebuilds the city and area wheels, each recentred on its middle
							// item.
							selectProvince(result);
						}

					});
		} else if (wheel == cityWheel) {
			// City wheel moved: the province at the province wheel's position is looked up again
			// and its cities are fetched. selectCity then rebuilds the area wheel from the city
			// wheel's position; the city wheel's own adapter is not replaced.
			addressLoader
					.loadProvinces(new QueryCallback<ArrayList<IdNameMeta>>() {
						@Override
						public void onBegin() {

						}

						@Override
						public void handle(Exception e,
								ArrayList<IdNameMeta> result,
								int totalBytesExpectedToSend) {
							// A missing list or a province wheel position past its end stops the
							// chain here, and the earlier selections stay as they were.
							if (result == null
									|| provinceWheel.getCurrentItem() >= result
											.size())
								return;
							IdNameMeta province = result.get(provinceWheel
									.getCurrentItem());
							if (province != null) {
								String id = province.getId();
								addressLoader
										.getCities(
												id,
												new QueryCallback<ArrayList<IdNameMeta>>() {
													@Override
													public void onBegin() {

													}

													@Override
													public void handle(
															Exception e,
															ArrayList<IdNameMeta> result,
															int totalBytesExpectedToSend) {
														selectCity(result);
													}
												});
							}
						}
					});
		} else if (wheel == areaWheel) {
			// Area wheel moved: no adapter is replaced. The chain only walks province, city and
			// area by the current wheel positions to set selectedArea.
			addressLoader
					.loadProvinces(new QueryCallback<ArrayList<IdNameMeta>>() {
						@Override
						public void onBegin() {

						}

						@Override
						public void handle(Exception e,
								ArrayList<IdNameMeta> result,
								int totalBytesExpectedToSend) {
							// Cleared first so that, if any later step fails its check, OK reports
							// no area rather than the one picked before the move.
							selectedArea = null;
							if (result == null
									|| provinceWheel.getCurrentItem() >= result
											.size())
								return;
							IdNameMeta province = result.get(provinceWheel
									.getCurrentItem());
							if (province != null) {
								String id = province.getId();
								addressLoader
										.getCities(
												id,
												new QueryCallback<ArrayList<IdNameMeta>>() {
													@Override
													public void onBegin() {

													}

													@Override
													public void handle(
															Exception e,
															ArrayList<IdNameMeta> result,
															int totalBytesExpectedToSend) {
														if (result == null
																|| cityWheel
																		.getCurrentItem() >= result
																		.size())
															return;
														IdNameMeta city = result.get(cityWheel
																.getCurrentItem());
														if (city != null) {
															String id = city.getId();
															addressLoader
																	.getAreas(
																			id,
																			new QueryCallback<ArrayList<IdNameMeta>>() {
																				@Override
																				public void onBegin() {

																				}

																				@Override
																				public void handle(
																						Exception e,
																						ArrayList<IdNameMeta> result,
																						int totalBytesExpectedToSend) {
																					if (result == null
																							|| areaWheel
																									.getCurrentItem() >= result
																									.size())
																						return;
																					IdNameMeta area = result.get(areaWheel
																							.getCurrentItem());
																					if (area != null) {
																						selectedArea = area;
																					}
																				}
																			});
														}
													}
												});
							}
						}
					});
		}

	}

	/**
	 * Does nothing while scrolling is set. Otherwise it repeats onScrollingFinished's reload for the changed wheel,
	 * with the same bounds checks.
	 */
	@Override
	public void onChanged(final WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			if (!scrolling)
				addressLoader
						.loadProvinces(new QueryCallback<ArrayList<IdNameMeta>>() {

							@Override
							public void onBegin() {

							}

							@Override
							public void handle(Exception e,
									ArrayList<IdNameMeta> result,
									int totalBytesExpectedToSend) {
								selectProvince(result);
							}

						});
		} else if (wheel == cityWheel) {
			if (!scrolling)
				addressLoader
						.loadProvinces(new QueryCallback<ArrayList<IdNameMeta>>() {
							@Override
							public void onBegin() {

							}

							@Override
							public void handle(Exception e,
									ArrayList<IdNameMeta> result,
									int totalBytesExpectedToSend) {
								if (result == null
										|| provinceWheel.getCurrentItem() >= result
												.size())
									return;
								IdNameMeta province = result.get(provinceWheel
										.getCurrentItem());
								if (province != null) {
									String id = province.getId();
									addressLoader
											.getCities(
													id,
													new QueryCallback<ArrayList<IdNameMeta>>() {
														@Override
														public void onBegin() {

														}

														@Override
														public void handle(
																Exception e,
																ArrayList<IdNameMeta> result,
																int totalBytesExpectedToSend) {
															selectCity(result);
														}
													});
								}
							}
						});
		} else if (wheel == areaWheel) {
			if (!scrolling) {
				addressLoader
						.loadProvinces(new QueryCallback<ArrayList<IdNameMeta>>() {
							@Override
							public void onBegin() {

							}

							@Override
							public void handle(Exception e,
									ArrayList<IdNameMeta> result,
									int totalBytesExpectedToSend) {
								// Cleared before the chain for the same reason as in onScrollingFinished.
								selectedArea = null;
								if (result == null
										|| provinceWheel.getCurrentItem() >= result
												.size())
									return;
								IdNameMeta province = result.get(provinceWheel
										.getCurrentItem());
								if (province != null) {
									String id = province.getId();
									addressLoader
											.getCities(
													id,
													new QueryCallback<ArrayList<IdNameMeta>>() {
														@Override
														public void onBegin() {

														}

														@Override
														public void handle(
																Exception e,
																ArrayList<IdNameMeta> result,
																int totalBytesExpectedToSend) {
															if (result == null
																	|| cityWheel
																			.getCurrentItem() >= result
																			.size())
																return;
															IdNameMeta city = result.get(cityWheel
																	.getCurrentItem());
															if (city != null) {
																String id = city.getId();
																addressLoader
																		.getAreas(
																				id,
																				new QueryCallback<ArrayList<IdNameMeta>>() {
																					@Override
																					public void onBegin() {

																					}

																					@Override
																					public void handle(
																							Exception e,
																							ArrayList<IdNameMeta> result,
																							int totalBytesExpectedToSend) {
																						if (result == null
																								|| areaWheel
																										.getCurrentItem() >= result
																										.size())
																							return;
																						IdNameMeta area = result.get(areaWheel
																								.getCurrentItem());
																						if (area != null) {
																							selectedArea = area;
																						}
																					}
																				});
															}
														}
													});
								}
							}
						});
			}
		}
	}

	/**
	 * Takes the list the province wheel is showing and resets all three selections. If the wheel's
	 * position is inside the list, it records that province and loads its cities into the city
	 * wheel.
	 */
	public final void selectProvince(ArrayList<IdNameMeta> result) {
		selectedProvince = null;
		selectedCity = null;
		selectedArea = null;
		IdNameMeta province = null;
		// A position past the end, as with an empty list, leaves province null, so nothing below
		// runs and all selections stay null.
		if (result != null && provinceWheel.getCurrentItem() < result.size())
			province = result.get(provinceWheel.getCurrentItem());
		if (province != null) {
			selectedProvince = province;
			String id = province.getId();
			addressLoader.getCities(id,
					new QueryCallback<ArrayList<IdNameMeta>>() {
						@Override
						public void onBegin() {

						}

						@Override
						public void handle(Exception e,
								ArrayList<IdNameMeta> result,
								int totalBytesExpectedToSend) {
							// Same fallback as for provinces: a failed city load empties the city
							// wheel, and selectCity then leaves the city and area null.
							if (e != null || result == null) {
								result = new ArrayList<IdNameMeta>();
							}
							cityWheel.setViewAdapter(new IdNameWheelAdapter(
									context, result));
							cityWheel.setCurrentItem(result.size() / 2);
							selectCity(result);

						}
					});
		}
	}

	/**
	 * Resets the city and area, then records the city at the city wheel's position and fills the
	 * area wheel with its areas; the province selection is left untouched.
	 */
	public final void selectCity(ArrayList<IdNameMeta> result) {
		selectedArea = null;
		selectedCity = null;
		IdNameMeta city = null;
		if (result != null && cityWheel.getCurrentItem() < result.size())
			city = result.get(cityWheel.getCurrentItem());
		if (city != null) {
			selectedCity = city;
			String id = city.getId();
			addressLoader.getAreas(id,
					new QueryCallback<ArrayList<IdNameMeta>>() {
						@Override
						public void onBegin() {

						}

						@Override
						public void handle(Exception e,
								ArrayList<IdNameMeta> result,
								int totalBytesExpectedToSend) {
							if (e != null || result == null) {
								result = new ArrayList<IdNameMeta>();
							}
							areaWheel.setViewAdapter(new IdNameWheelAdapter(
									context, result));
							areaWheel.setCurrentItem(result.size() / 2);
							// The chosen area is the same middle entry the wheel was just set to:
							// with 7 areas, both use index 3; no areas gives null.
							if (result.size() > 0) {
								selectedArea = result.get(result.size() / 2);
							} else {
								selectedArea = null;
							}
						}
					});
		}
	}

	public final void styleWheel(WheelView wheelView) {
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		// Shadow colours are white in ARGB at full, partial and zero opacity.
		wheelView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
	}

	/**
	 * Each call inflates a new content view and PopupWindow and restarts the province load, so
	 * earlier wheels and selections are not reused.
	 */
	public void show() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_addr_wheel, null);
		// Full width, as tall as its content, and focusable, so it takes key and touch focus while
		// open.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		bindViews(contentView);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setAnimationStyle(R.style.popupwindow_animation2);

		((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = 0.7f;
		((Activity) context).getWindow().setAttributes(lp);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp=((Activity) context).getWindow().getAttributes();
                lp.alpha=1.0f;
                ((Activity) context).getWindow().setAttributes(lp);
			}
		});
		// Anchored to the bottom centre of the anchor view's window, with no offset.
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Cancel only dismisses. OK first passes the current selections, any of which may be null,
		// to the listener if one is set, then dismisses. The instrumentation enter and exit calls
		// bracket the handler.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			popupWindow.dismiss();
		} else if (id == R.id.btn_ok) {
			if (listener != null) {
				listener.onAddressSelected(selectedProvince, selectedCity,
						selectedArea);
			}
			popupWindow.dismiss();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Receives the three selections when OK is pressed; lower levels can be null even when a
	 * province is set.
	 */
	public interface OnAddressSelectedListener {
		void onAddressSelected(IdNameMeta province, IdNameMeta city,
				IdNameMeta area);
	}

	public void setListener(OnAddressSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Wheel adapter that shows each entry's name in the tv_wheel_name view of a layout_wheel_text
	 * row.
	 */
	public class IdNameWheelAdapter extends AbstractWheelTextAdapter {
		public ArrayList<IdNameMeta> items;

		public IdNameWheelAdapter(Context context,
				ArrayList<IdNameMeta> items) {
			super(context, R.layout.layout_wheel_text, 0);
			this.items = items;
			setItemTextResource(R.id.tv_wheel_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// A null list counts as zero items.
			return items == null ? 0 : items.size();
		}

		@Override
		public CharSequence getItemText(int index) {
			// Out-of-range indexes and null entries give null text rather than throwing.
			if (items == null || index < 0 || index >= items.size())
				return null;
			IdNameMeta item = items.get(index);
			return item != null ? item.getName() : null;
		}
	}
}
