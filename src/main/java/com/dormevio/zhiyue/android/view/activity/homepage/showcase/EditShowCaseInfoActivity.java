/*
 * Lets the user edit a showcase made of one shop slot and four goods slots, keeping the chosen
 * entries in the showCases list. initContent fills that list from the "myShopList" intent extra by
 * passing each entry through bindShowCase. Add and update clicks open a ShowCaseListController,
 * whose callback tags the picked entry with its positionType (1 shop, 2 goods) and slot position
 * before binding it. Delete clicks remove the slot's entry and show its add placeholder again.
 * Save serializes the whole list with Gson and hands it to zhiyueModel.saveShowCase, closing the
 * screen when the result code is 0.
 */
package com.dormevio.zhiyue.android.view.activity.homepage.showcase;

import app.task.QueryTask;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ShowCase;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.filter.ImageLoader2;
import app.ui.select.ShowCaseListController;
import app.task.ImageUploadTask2;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented

/**
 * 编辑橱窗
 */
public class EditShowCaseInfoActivity extends FrameActivityBase {
	/**
	 * Placeholder for adding a shop; it is visible while the shop slot is empty and swaps
	 * visibility with relaShopShow.
	 */
	@BindView(R.id.rela_to_add_shop)
	public RelativeLayout relaToAddShop;
	@BindView(R.id.ll_showcase_list)
	public LinearLayout llShowcaseList;
	@BindView(R.id.goods_iv_title_flag)
	public ImageView goodsIvTitleFlag;
	@BindView(R.id.goods_iv_title_flag_2)
	public ImageView goodsIvTitleFlag2;
	@BindView(R.id.goods_iv_title_flag_3)
	public ImageView goodsIvTitleFlag3;
	@BindView(R.id.goods_iv_title_flag_4)
	public ImageView goodsIvTitleFlag4;
	@BindView(R.id.goods_title_flag_left)
	public TextView goodsTitleFlagLeft;
	@BindView(R.id.goods_title_flag_left_2)
	public TextView goodsTitleFlagLeft2;
	@BindView(R.id.goods_title_flag_left_3)
	public TextView goodsTitleFlagLeft3;
	@BindView(R.id.goods_title_flag_left_4)
	public TextView goodsTitleFlagLeft4;

	/**
	 * Each rela_add_goods_N placeholder swaps visibility with the matching rela_goods_N card,
	 * where N is the slot position plus one.
	 */
	@BindView(R.id.rela_add_goods_1)
	public RelativeLayout relaAddGoods1;

	@BindView(R.id.img_home_shop)
	public RoundImageView imgHomeShop;
	@BindView(R.id.text_shop_name)
	public TextView textShopName;
	@BindView(R.id.text_shop_address)
	public TextView textShopAddress;
	@BindView(R.id.rela_shop_show)
	public RelativeLayout relaShopShow;

	@BindView(R.id.rela_add_goods_2)
	public RelativeLayout relaAddGoods2;
	@BindView(R.id.rela_add_goods_3)
	public RelativeLayout relaAddGoods3;
	@BindView(R.id.rela_add_goods_4)
	public RelativeLayout relaAddGoods4;

	@BindView(R.id.rela_goods_1)
	public RelativeLayout relaGoods1;
	@BindView(R.id.img_goods)
	public RoundImageView imgGoods;
	@BindView(R.id.text_goods_title)
	public TextView textGoodsTitle;
	@BindView(R.id.text_goods_present_price)
	public TextView textGoodsPresentPrice;
	@BindView(R.id.text_goods_original_price)
	public TextView textGoodsOriginalPrice;
	@BindView(R.id.lin_goods_price)
	public LinearLayout linGoodsPrice;

	@BindView(R.id.rela_goods_2)
	public RelativeLayout relaGoods2;
	@BindView(R.id.img_goods_2)
	public RoundImageView imgGoods2;
	@BindView(R.id.text_goods_title_2)
	public TextView textGoodsTitle2;
	@BindView(R.id.text_goods_present_price_2)
	public TextView textGoodsPresentPrice2;
	@BindView(R.id.text_goods_original_price_2)
	public TextView textGoodsOriginalPrice2;
	@BindView(R.id.lin_goods_price_2)
	public LinearLayout linGoodsPrice2;

	@BindView(R.id.rela_goods_3)
	public RelativeLayout relaGoods3;
	@BindView(R.id.img_goods_3)
	public RoundImageView imgGoods3;
	@BindView(R.id.text_goods_title_3)
	public TextView textGoodsTitle3;
	@BindView(R.id.text_goods_present_price_3)
	public TextView textGoodsPresentPrice3;
	@BindView(R.id.text_goods_original_price_3)
	public TextView textGoodsOriginalPrice3;
	@BindView(R.id.lin_goods_price_3)
	public LinearLayout linGoodsPrice3;

	@BindView(R.id.rela_goods_4)
	public RelativeLayout relaGoods4;
	@BindView(R.id.img_goods_4)
	public RoundImageView imgGoods4;
	@BindView(R.id.text_goods_title_4)
	public TextView textGoodsTitle4;
	@BindView(R.id.text_goods_present_price_4)
	public TextView textGoodsPresentPrice4;
	@BindView(R.id.text_goods_original_price_4)
	public TextView textGoodsOriginalPrice4;
	@BindView(R.id.lin_goods_price_4)
	public LinearLayout linGoodsPrice4;
	@BindView(R.id.img_home_shop_v)
	public VImageView imgHomeShopV;
	/**
	 * Used only as the tag for the warning logged when the save callback throws.
	 */
	private String logTag = EditShowCaseInfoActivity.class.getSimpleName();

	/**
	 * Returns early when the device cannot darken status bar text, so the white bar is only
	 * applied together with dark text that stays readable on it.
	 */
	@Override
	public void initStatusBar() {
		// 状态栏字体设置为深色
		if (!ImmersionBar.isSupportStatusBarDarkFont()) {
			return;
		}
		immersionBar = ImmersionBar.with(this);
		immersionBar.statusBarColor("#FFFFFFFF").statusBarDarkFont(true).init();
	}

	/**
	 * Working list sent on save. It is null until initContent creates or clears it, and it must
	 * exist before any bind call, because both bind methods add to it. Each bind first removes any
	 * entry in the same slot, so a slot is represented once.
	 */
	private List<ShowCase> showCases;
	/**
	 * Kept as a field so the selection callback can reach the controller's selectedCases.
	 */
	private ShowCaseListController selector;
	/**
	 * Taken from the application in initContent and used only by the save request.
	 */
	private ZhiyueModel zhiyueModel;

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Only the first title tag is used. An image tag is shown as a picture and the title is
	 * indented by its width. A named tag is shown as a colored label and the title is indented by
	 * the name length. With no usable tag, both flag views are hidden and the plain title is
	 * shown.
	 */
	private void bindTitleTag(ShowCase showCase, TextView textView, TextView goodsTitleFlagLeft,
			ImageView goodsIvTitleFlag) {
		// 判断有无标签数据
		if (showCase.getTitleTags() == null || showCase.getTitleTags().isEmpty()
				|| showCase.getTitleTags().get(0) == null) {
			goodsIvTitleFlag.setVisibility(View.GONE);
			goodsTitleFlagLeft.setVisibility(View.GONE);
			textView.setText(showCase.getTitle());
			return;
		}

		TitleTag titleTag = showCase.getTitleTags().get(0);
		if (!TextUtils.isEmpty(titleTag.getImageId())) {
			// 显示 标签图片
			goodsTitleFlagLeft.setVisibility(View.GONE);
			goodsIvTitleFlag.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().displayImageFixedSize(goodsIvTitleFlag, titleTag.getImageId(),
					DensityUtils.dp2px(getActivity(), titleTag.getImageWidth()),
					DensityUtils.dp2px(getActivity(), titleTag.getImageHeight()));
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) goodsIvTitleFlag.getLayoutParams();
			// Scales the tag image to the layout's fixed height while keeping its aspect ratio.
			// For example, a 60x20 tag with lp.height of 30px gives a width of 90px.
			int imgWidth = (int) (Float.valueOf(titleTag.getImageWidth()) / Float.valueOf(titleTag.getImageHeight()) * lp.height);
			lp.width = imgWidth;
			// The flag image sits over the start of the title, so the first line is pushed right
			// by the image width plus a 2dp gap.
			ViewUtils.setTextIndent(textView, showCase.getTitle(), imgWidth + DensityUtils.dp2px(getActivity(), 2));

		} else if (StringUtils.hasText(titleTag.getName())) {
			// 显示标签文本
			String fontColor = titleTag.getColor();
			String bgColor = titleTag.getBgcolor();
			String name = titleTag.getName();

			// A tag without a font color keeps the label's own color.
			String fColor = StringUtils.hasText(fontColor) ? fontColor.replace("0x", "") : fontColor;
			// Strips a "0x" prefix so that parseInt with radix 16 can read it, for example
			// "0xFF3300" becomes "FF3300".
			if (StringUtils.hasText(bgColor))
				bgColor = bgColor.replace("0x", "");

			goodsIvTitleFlag.setVisibility(View.GONE);
			goodsTitleFlagLeft.setVisibility(View.INVISIBLE);
			goodsTitleFlagLeft.setText(name);
			// The indent is measured in characters of the tag name, so the title text starts after
			// the label drawn over it.
			ViewUtils.setIndent(textView, showCase.getTitle(), name.length());

			// The OR sets the alpha byte to opaque, for example "FF3300" gives 0xFFFF3300. This
			// color is also used for the border stroke below. A value that is not hexadecimal
			// makes parseInt throw NumberFormatException out of the bind call.
			int colorInt = StringUtils.hasText(fColor) ? Integer.parseInt(fColor, 16) | 0xFF000000 : goodsTitleFlagLeft.getCurrentTextColor();
			goodsTitleFlagLeft.setTextColor(colorInt);

			GradientDrawable drawable = new GradientDrawable();
			if (StringUtils.hasText(bgColor)) {
				drawable.setColor(Integer.parseInt(bgColor, 16) | 0xFF000000);
			} else {
				// Without a background color the label is filled with opaque white.
				drawable.setColor(0xFFFFFFFF);
			}
			drawable.setCornerRadius(DensityUtils.dp2px(getActivity(), 1));
			drawable.setStroke(DensityUtils.dp2px(getActivity(), 1), colorInt);
			// 153 out of 255 makes the whole drawable, fill and stroke, about 60% opaque.
			drawable.setAlpha(128 + 25);
			goodsTitleFlagLeft.setBackground(drawable);
			goodsTitleFlagLeft.setVisibility(View.VISIBLE);
		} else {
			// The tag has neither an image id nor a name, so it is treated like having no tag.
			goodsIvTitleFlag.setVisibility(View.GONE);
			goodsTitleFlagLeft.setVisibility(View.GONE);
			textView.setText(showCase.getTitle());
		}
	}

	/**
	 * Dispatches on positionType: 1 fills the single shop card, and 2 fills one of four goods
	 * cards chosen by position. Other types are ignored and are not added to showCases.
	 */
	private void bindShowCase(ShowCase showCase) {
		if (showCase == null)
			return;

		// Any earlier shop entry with the same position is removed before the new one is added, so
		// picking a replacement shop does not leave two entries in the saved list.
		if (showCase != null && showCase.getPositionType() == 1) {//店铺
			if (showCases != null && showCases.size() > 0) {
				for (int i = 0; i < showCases.size(); i++) {
					if (showCases.get(i).getPositionType() == showCase.getPositionType()
							&& showCases.get(i).getPosition() == showCase.getPosition()) {
						showCases.remove(i);
						break;
					}
				}
			}

			relaShopShow.setVisibility(View.VISIBLE);
			relaToAddShop.setVisibility(View.GONE);

			// Name, image and address are only written when present; otherwise the views keep
			// whatever they already show.
			if (showCase.getTitle() != null && !TextUtils.isEmpty(showCase.getTitle())) {
				textShopName.setText(showCase.getTitle());
			}
			if (showCase.getImage() != null && !TextUtils.isEmpty(showCase.getImage())) {
				ImageLoader2.getInstance().displayBannerImage(showCase.getImage(), imgHomeShop);
			}
			if (showCase.getAddress() != null && !TextUtils.isEmpty(showCase.getAddress())) {
				textShopAddress.setText("地址：" + showCase.getAddress());
			}
			// A corporateAuth value of 1 shows the verification badge; any other value hides it.
			if (showCase.getCorporateAuth()==1){
				imgHomeShopV.setVisibility(View.VISIBLE);
			}else {
				imgHomeShopV.setVisibility(View.GONE);
			}
			showCases.add(showCase);
		} else if (showCase != null && showCase.getPositionType() == 2) {//商品
			if (showCase.getPosition() == 0) {
				bindGoodsItem(showCase, relaAddGoods1, relaGoods1, imgGoods, goodsTitleFlagLeft, goodsIvTitleFlag,
						textGoodsTitle, linGoodsPrice, textGoodsPresentPrice, textGoodsOriginalPrice);
			} else if (showCase.getPosition() == 1) {
				bindGoodsItem(showCase, relaAddGoods2, relaGoods2, imgGoods2, goodsTitleFlagLeft2, goodsIvTitleFlag2,
						textGoodsTitle2, linGoodsPrice2, textGoodsPresentPrice2, textGoodsOriginalPrice2);
			} else if (showCase.getPosition() == 2) {
				bindGoodsItem(showCase, relaAddGoods3, relaGoods3, imgGoods3, goodsTitleFlagLeft3, goodsIvTitleFlag3,
						textGoodsTitle3, linGoodsPrice3, textGoodsPresentPrice3, textGoodsOriginalPrice3);
			} else if (showCase.getPosition() == 3) {
				bindGoodsItem(showCase, relaAddGoods4, relaGoods4, imgGoods4, goodsTitleFlagLeft4, goodsIvTitleFlag4,
						textGoodsTitle4, linGoodsPrice4, textGoodsPresentPrice4, textGoodsOriginalPrice4);
			}
		}
	}


	/**
	 * 提交
	 */
	private void submitShowCases() {
		// query builds the request body from the entire current list and stores the server result
		// in holder.data. The callback then reports the outcome.
		new ImageUploadTask2<WelvivoResult>() {
			@Override
			public void query(ImageUploadTask2<WelvivoResult>.ImageUploadResult holder) throws Exception {
				Gson gson = new Gson();
				String jsonStr = NBSGsonInstrumentation.toJson(gson, showCases);
				holder.data = zhiyueModel.saveShowCase(jsonStr);
			}
		}.setCallback(new QueryTask.QueryCallback<WelvivoResult>() {

			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception e, WelvivoResult t, int taskNum) {
				try {
					// Success requires no exception, a non-null result and code 0. In that case
					// the list is cleared and the screen closes.
					if (e == null && t != null && t.getCode() == 0) {
						// 成功
						Toast.makeText(getActivity(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();
						showCases.clear();
						finish();
					} else {
						// Default text used when there is no result to take a message from, for
						// example after a network exception.
						String msg = "请求失败了";
						if(t!=null){
							msg=""+ t.getMessage();
						}
						ToastUtils2.showCenteredText(getActivity(), msg);
					}
				} catch (Exception ex) {
					// Errors thrown while reacting to the result are logged and not rethrown.
					AppLogger.logWarning(logTag, "loadList handle error : ", ex);
				}
			}
		}).execute();
	}

	/**
	 * Shared by the four goods slots. The caller passes the view set for the slot that matches
	 * showCase.getPosition(). Any goods entry at that position is replaced, and the slot's
	 * placeholder is swapped for its card.
	 */
	private void bindGoodsItem(ShowCase showCase, RelativeLayout relaAddGoods, RelativeLayout relaGoods,
			RoundImageView imgGoods, TextView goodsTitleFlagLeft, ImageView goodsIvTitleFlag, TextView textGoodsTitle,
			LinearLayout linGoodsPrice, TextView textGoodsPresentPrice, TextView textGoodsOriginalPrice) {
		if (showCases != null && showCases.size() > 0) {
			for (int i = 0; i < showCases.size(); i++) {
				if (showCases.get(i) != null && showCases.get(i).getPositionType() == 2
						&& showCases.get(i).getPosition() == showCase.getPosition()) {
					showCases.remove(i);
					break;
				}
			}
		}
		relaAddGoods.setVisibility(View.GONE);
		relaGoods.setVisibility(View.VISIBLE);

		if (showCase.getImage() != null && !TextUtils.isEmpty(showCase.getImage())) {
			ImageLoader2.getInstance().displayBannerImage(showCase.getImage(), imgGoods);
		}

		bindTitleTag(showCase, textGoodsTitle, goodsTitleFlagLeft, goodsIvTitleFlag);

		if (showCase.getPrice() != null && !TextUtils.isEmpty(showCase.getPrice())) {
			linGoodsPrice.setVisibility(View.VISIBLE);
			// Example: a price of "12.5" shows as "￥12.5", with only the currency sign, span 0 to
			// 1, drawn at 11dp.
			SpannableStringBuilder builder = new SpannableStringBuilder("￥" + showCase.getPrice());
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
			builder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textGoodsPresentPrice.setText(builder);
			// With a price row the title gets two lines; without one it may use three lines and
			// take the freed space.
			textGoodsTitle.setMaxLines(2);
		} else {
			linGoodsPrice.setVisibility(View.GONE);
			textGoodsTitle.setMaxLines(3);
		}

		// When rawPrice is empty, the original price view is cleared.
		if (showCase.getRawPrice() != null && !TextUtils.isEmpty(showCase.getRawPrice())) {
			textGoodsOriginalPrice.setText("￥" + showCase.getRawPrice());
			// The original price is drawn struck through to contrast it with the present price.
			textGoodsOriginalPrice.getPaint().setStrikeThruText(true);
		} else {
			textGoodsOriginalPrice.setText("");
		}
		// The entry is added only after its views are bound; the earlier removal keeps one entry
		// for this slot.
		showCases.add(showCase);

	}


	/**
	 * 添加橱窗
	 */
	private void openSelector(final int position, final String type) {
		selector = new ShowCaseListController(getActivity(), llShowcaseList, type, showCases, new
				ShowCaseListController.SelectionListener() {
			@Override
			public void onSelect(List<ShowCase> selectedShowCase) {
				//多选或单选的回调，取最后选中的一项
				if (selectedShowCase != null && selectedShowCase.size() > 0) {
					// When several items come back, only the last one fills the slot, because
					// there is a single slot to fill.
					ShowCase sc = selectedShowCase.get(selectedShowCase.size() - 1);
					if ("shop".equals(type)) {
						sc.setPositionType(1);
					} else if ("goods".equals(type)) {
						sc.setPositionType(2);
					}
					// The slot index is written into the entry so bindShowCase can pick the right
					// card and replace the old entry.
					sc.setPosition(position);
					bindShowCase(sc);
					// Removes from the controller's selectedCases the entry at the index of the
					// last returned item.
					selector.selectedCases.remove(selectedShowCase.size() - 1);
				}

			}

		});
		selector.show(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The NBS calls around super report the activity's creation timing to the NBS agent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(EditShowCaseInfoActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(EditShowCaseInfoActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	/**
	 * Each add button and its update button share a case, so both open the selector for the same
	 * slot. Delete buttons remove the slot's entry and restore its placeholder.
	 */
	@OnClick(value = {R.id.rela_to_add_shop, R.id.text_save_showcase, R.id.header_finish,
			R.id.rela_delete_shop, R.id.rela_add_goods_1, R.id.rela_add_goods_2, R.id
			.rela_add_goods_3,
			R.id.rela_add_goods_4, R.id.rela_delete_goods_1, R.id.rela_delete_goods_2, R.id
					.rela_delete_goods_3, R.id.rela_delete_goods_4, R.id.lin_update_shop, R.id
							.lin_update_goods_1, R.id.lin_update_goods_2, R.id.lin_update_goods_3, R
									.id.lin_update_goods_4})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.header_finish://退出此页
				finish();
				break;
			case R.id.text_save_showcase://保存

				submitShowCases();
				break;
			case R.id.rela_to_add_shop:
			case R.id.lin_update_shop:
				//添加或更换店铺
				openSelector(0, "shop");
				break;
			case R.id.rela_add_goods_1:
			case R.id.lin_update_goods_1:
				openSelector(0, "goods");
				break;
			case R.id.rela_add_goods_2:
			case R.id.lin_update_goods_2:
				openSelector(1, "goods");
				break;
			case R.id.rela_add_goods_3:
			case R.id.lin_update_goods_3:
				openSelector(2, "goods");
				break;
			case R.id.rela_add_goods_4:
			case R.id.lin_update_goods_4:
				openSelector(3, "goods");
				break;

			case R.id.rela_delete_shop:
				// Only the shop entry at position 0 is removed, and the loop stops at the first
				// match. The card views keep their old content until a new shop is bound.
				for (int i = 0; i < showCases.size(); i++) {
					if (showCases.get(i).getPosition() == 0 && 1 == showCases.get(i).getPositionType()) {
						showCases.remove(i);
						break;
					}
				}
				relaToAddShop.setVisibility(View.VISIBLE);
				relaShopShow.setVisibility(View.GONE);

				break;

			// Goods deletes match by positionType 2 and their own position, 0 to 3, in the same
			// way as the shop delete.
			case R.id.rela_delete_goods_1:
				for (int i = 0; i < showCases.size(); i++) {
					if (showCases.get(i).getPosition() == 0 && 2 == showCases.get(i).getPositionType()) {
						showCases.remove(i);
						break;
					}
				}
				relaAddGoods1.setVisibility(View.VISIBLE);
				relaGoods1.setVisibility(View.GONE);
				break;
			case R.id.rela_delete_goods_2:
				for (int i = 0; i < showCases.size(); i++) {
					if (1 == showCases.get(i).getPosition() && 2 == showCases.get(i).getPositionType()) {
						showCases.remove(i);
						break;
					}
				}
				relaAddGoods2.setVisibility(View.VISIBLE);
				relaGoods2.setVisibility(View.GONE);
				break;
			case R.id.rela_delete_goods_3:
				for (int i = 0; i < showCases.size(); i++) {
					if (2 == showCases.get(i).getPosition() && 2 == showCases.get(i).getPositionType()) {
						showCases.remove(i);
						break;
					}
				}
				relaAddGoods3.setVisibility(View.VISIBLE);
				relaGoods3.setVisibility(View.GONE);
				break;
			case R.id.rela_delete_goods_4:
				for (int i = 0; i < showCases.size(); i++) {
					if (3 == showCases.get(i).getPosition() && 2 == showCases.get(i).getPositionType()) {
						showCases.remove(i);
						break;
					}
				}
				relaAddGoods4.setVisibility(View.VISIBLE);
				relaGoods4.setVisibility(View.GONE);
				break;

		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		// The theme is set before setContentView so the inflated views use it, and
		// ButterKnife.bind must run before any bind method touches the fields.
		setTheme(R.style.app_theme);
		setContentView(R.layout.activity_edit_shop_info);
		ButterKnife.bind(this);
		initViews(savedInstanceState);

		// The list is reset before the intent entries are bound, so running initContent again does
		// not stack old entries on new ones.
		if (showCases == null) {
			showCases = new ArrayList<>();
		} else {
			showCases.clear();
		}
		zhiyueModel = ((ZhiyueApplication) getActivity().getApplication()).getZhiyueModel();

		// Entries are bound in intent order. A later entry for an already filled slot replaces the
		// earlier one in both the views and the list.
		List<ShowCase> showCasesIntent = (List<ShowCase>) getIntent().getSerializableExtra("myShopList");
		if (showCasesIntent != null && showCasesIntent.size() > 0) {
			for (ShowCase showCase : showCasesIntent) {
				bindShowCase(showCase);
			}
		}
		afterLoad();
	}

	private void afterLoad() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, EditShowCaseInfoActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Like the other lifecycle overrides, this one only wraps the super call with NBS agent
	 * reporting.
	 */
	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(EditShowCaseInfoActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	/**
	 * activityStarted here pairs with activityStopped in onStop for the NBS state monitor.
	 */
	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(EditShowCaseInfoActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(EditShowCaseInfoActivity.class.getName());
		super.onStop();
	}

}
