/*
 * Builds a navigation "more" menu as a list. setup2 reads the app's more-clip list, drops the
 * publish entry when publishing is disabled, and hands the result to NavMenuAdapter on the
 * ListView R.id.dt. The adapter maps each item's numeric type to a bind method that sets its icon,
 * title and click action, mostly by calling MenuAction, and can add a region footer row after the
 * items. onActivityResult sends results back by request code: 9 goes to the adapter's region
 * handler, 11 to 13 go to ShareHelper, and 200 and 201 continue a phone-bind flow. setup2 must
 * assign model before it creates the adapter, because the adapter's constructor reads model
 * through getModel.
 */
package app.clip.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.community.blocklist.BlockListActivity;
import com.dormevio.zhiyue.android.view.activity.coupon.MyCouponActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderDetailEditActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderListActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacedListActivity;
import com.dormevio.zhiyue.android.view.activity.region.PortalRegionListActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.ThemeUtils;
import app.image.upload.ShareHelper;
import app.article.creator.SubscribePopupController;
import app.userhome.DraftNavigator;
import app.userhome.BindPhoneWebLauncher;
import app.badge.BadgeUpdater;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;

import java.util.ArrayList;

/**
 * Menu plugin whose content is the ListView R.id.dt. It is only populated once setup2 finds the
 * app's clip list.
 */
public class NavMenuPlugin extends SubscribePopupController {

	/**
	 * getView shows the R.id.cuttor marker only on the row whose position equals this value. It
	 * starts at 0 and nothing in this class changes it.
	 */
	public int selectedIndex = 0;

	/**
	 * Rows 0 to items.size()-1 are menu items. When hasFooter is true, one extra row at position
	 * items.size() returns the prebuilt footerView. Example: 5 items with a footer gives a count
	 * of 6, and position 5 is the footer.
	 */
	public class NavMenuAdapter extends BaseAdapter {

		public final Activity activity;

		public final LayoutInflater inflater;

		/**
		 * The same list instance that buildClipItems returned. The adapter keeps it and does not
		 * copy it.
		 */
		public ArrayList<ClipMetaHolder> items;

		/**
		 * Caches a row's icon and title views and is stored as the row's tag, so getOrCreateHolder
		 * can reuse recycled rows without calling findViewById again.
		 */
		public class ItemHolder {
			public final View root;

			public final TextView title;

			public final ImageView icon;

			public ItemHolder(View root) {
				this.root = root;
				this.icon = (ImageView) root.findViewById(R.id.img);
				this.title = (TextView) root.findViewById(R.id.desc);
			}

		}

		/**
		 * The user passed in at construction. It supplies the footer's initial region and, in city
		 * mode, the area name.
		 */
		public User user;

		public final MenuAction actions;

		public ShareHelper resultDispatcher;

		/**
		 * Decided once in the constructor. getCount and getView both depend on it, and footerView
		 * is only built when it is true.
		 */
		public boolean hasFooter;

		public View footerView;

		/**
		 * The region the footer displays and passes to the picker. It is replaced on each footer
		 * click and again when a region comes back in onRegionPicked.
		 */
		public PortalRegion region;

		/**
		 * True when the app's menu style is 2. Most bind methods then pick the *_more icon instead
		 * of the nav_fix_* icon.
		 */
		public boolean compact = false;

		public NavMenuAdapter(Activity activity, MenuAction actions,
				LayoutInflater inflater, ArrayList<ClipMetaHolder> items,
				User user, ShareHelper resultDispatcher) {
			this.activity = activity;
			this.actions = actions;
			this.inflater = inflater;
			this.items = items;
			this.user = user;
			this.resultDispatcher = resultDispatcher;

			// The footer exists only when the region type is 3 or the region setting is on.
			// Example: region type 3, no region on the user, and the setting off leaves hasFooter
			// false and footerView null.
			ZhiyueApplication app = (ZhiyueApplication) activity
					.getApplication();
			if (app.getAppConfig().getRegionType() == 3 || app.getAppSettings().isRegionEnabled()) {
				if (user != null && user.getRegion() != null) {
					this.hasFooter = true;
					region = user.getRegion();
					footerView = createRegionFooter();
				} else if (app.getAppSettings().isRegionEnabled()) {
					this.hasFooter = true;
					region = new PortalRegion(app.getCurrentAppId(),
							activity.getString(R.string.undefined));
					footerView = createRegionFooter();
				} else {
					this.hasFooter = false;
				}
			} else {
				this.hasFooter = false;
			}

			if (app.getMenuStyle() == 2) {
				compact = true;
			}
		}

		/**
		 * Inflates the footer row. It reads the model through getModel, so it depends on setup2
		 * having assigned model before the adapter was built.
		 */
		public final View createRegionFooter() {
			View root = inflater.inflate(R.layout.region_show, null);
			final TextView textView = (TextView) root
					.findViewById(R.id.text_region);
			// In city mode the footer shows the user's big-city area name, or empty text when
			// there is no user.
			if (getModel(NavMenuPlugin.this).isCity()) {
				textView.setText(user != null ? user.getBigcityAreaName() : "");
			} else {
				// Region names equal to either of these two "nothing selected" labels are shown as
				// blank text instead of the label.
				if ("未选地区".equals(region.getName())
						|| "未选小区".equals(region.getName())) {
					textView.setText("");
				} else {
					textView.setText(region.getName());
				}
			}
			// On click, the region is re-read from the user first, so the picker starts from the
			// latest saved region. Its result returns with request code 9 and reaches
			// onRegionPicked through onActivityResult.
			root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every click handler in this adapter wraps its work in an enter/exit pair of
					// these instrumentation calls.
					NBSActionInstrumentation.onClickEventEnter(v, this);
					ZhiyueApplication app = (ZhiyueApplication) activity
							.getApplication();
					if (user != null && user.getRegion() != null) {
						region = user.getRegion();
					} else if (app.getAppSettings().isRegionEnabled()) {
						region = new PortalRegion(app.getCurrentAppId(),
								activity.getString(R.string.undefined));
					}
					PortalRegionListActivity.start(activity, 9, null,
							region.getId());
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			// The footer row is shown.
			root.setVisibility(View.VISIBLE);
			return root;
		}

		/**
		 * Reuses convertView only when its tag is an ItemHolder. The footer row has no such tag,
		 * so it is never reused as an item row. Rows bound by bindSpecialItem have their tag
		 * replaced with an id string, so they fail this check and a fresh row is inflated.
		 */
		public final View getOrCreateHolder(View v) {
			if (v == null || v.getTag() == null
					|| !(v.getTag() instanceof ItemHolder)) {
				View box = inflater.inflate(R.layout.nav_fix_more_item, null);
				v = box;
				v.setTag(new ItemHolder(v));
			}
			return v;
		}

		/**
		 * Maps a drawable id to its variant for the current theme through ThemeUtils.
		 */
		public final int resolveDrawable(int id) {
			return ThemeUtils.themeResource(activity, id);
		}

		/**
		 * Acts only on request code 9 with RESULT_OK and non-null data. It expects footerView to
		 * exist, which holds only when hasFooter is true.
		 */
		public void onRegionPicked(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case 9:
				if (resultCode == Activity.RESULT_OK && data != null) {
					PortalRegion rg = PortalRegionListActivity.getRegionFromIntent(data);
					if (rg != null) {
						region = rg;
						final TextView textView = (TextView) footerView
								.findViewById(R.id.text_region);
						// Uses the same display rules as createRegionFooter: the area name in city
						// mode, and blank text for the two placeholder labels.
						if (getModel(NavMenuPlugin.this).isCity()) {
							textView.setText(user != null ? user.getBigcityAreaName() : "");
						} else {
							if ("未选地区".equals(region.getName())
									|| "未选小区".equals(region.getName())) {
								textView.setText("");
							} else {
								textView.setText(region.getName());
							}
						}
						ZhiyueApplication app = (ZhiyueApplication) activity
								.getApplication();
						// The picked region is saved only when the model has a user, so a change
						// made with no user updates just the footer text.
						if (app.getZhiyueModel().getUser() != null) {
							app.getZhiyueModel().getUser().setRegion(rg);
							app.saveUser();
						}
					}
				}
				break;
			}
		}

		/**
		 * Handles rows identified by the item ids "-100" through "-104". The id string is stored
		 * as the root's tag, and the click handler reads it back to choose the destination.
		 */
		public final void bindSpecialItem(final ClipMetaHolder item, ItemHolder h) {
			h.title.setText(item.getClipMeta().getName());
			final ClipMeta clipMeta = item.getClipMeta();
			h.root.setTag(clipMeta.getItemId());
			if ("-100".equals(clipMeta.getItemId())) {
				h.icon.setImageResource(R.drawable.iv_draft_icon);
			} else if ("-101".equals(clipMeta.getItemId())) {
				h.icon.setImageResource(R.drawable.iv_black_person_icon);
			} else if ("-103".equals(clipMeta.getItemId())) {
				h.icon.setImageResource(R.drawable.iv_draft_icon);
			} else if ("-102".equals(clipMeta.getItemId())) {
				h.icon.setImageResource(R.drawable.iv_myshop_icon);
			} else if ("-104".equals(clipMeta.getItemId())) {
				h.icon.setImageResource(R.drawable.iv_my_shop_order_icon);
			}
			if (clipMeta != null) {
				h.root.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// The tag read here is the id string set above, not an ItemHolder, because
						// h.root is the row view itself.
						Object tag = v.getTag();
						if (tag instanceof String) {
							String tagValue = (String) tag;
							if ("-100".equals(tagValue)) {
								DraftNavigator.openDrafts(getDraftHost(NavMenuPlugin.this));
							} else if ("-101".equals(tagValue)) {
								Intent intent = new Intent(getBlockHost(NavMenuPlugin.this), BlockListActivity.class);
								getBlockStarter(NavMenuPlugin.this).startActivity(intent);
							} else if ("-103".equals(tagValue)) {
								MyCouponActivity.start(getCouponHost(NavMenuPlugin.this));
							} else if ("-102".equals(tagValue)) {
								// A shop value of 0 goes to order editing through MenuAction. Any
								// other value opens the order list.
								if (ZhiyueApplication.getInstance().getZhiyueModel().getUser().getShop() == 0) {
									actions.gotoOrderEdit();
								} else {
									OrderListActivity.start(getOrderHost(NavMenuPlugin.this));
								}
							} else if ("-104".equals(tagValue)) {
								OrderPlacedListActivity.start(getOrderPlacedHost(NavMenuPlugin.this), "0", 0);
							}
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}

		}

		/**
		 * Always uses the article icon, whatever the compact setting. A click opens the card feed
		 * for this clip.
		 */
		public final void bindArticleItem(final ClipMetaHolder item, ItemHolder h) {
			h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_article_cancel));
			final ClipMeta clipMeta = item.getClipMeta();
			h.title.setText(clipMeta.getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.gotoCardFeed(clipMeta, true);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * A click opens chatting with a null argument, whatever the item.
		 */
		public final void bindChattingItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.chatting_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_chatting_cancel));
			}
			ClipMeta clipMeta = item.getClipMeta();
			h.title.setText(clipMeta.getName());
			h.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NBSActionInstrumentation.onClickEventEnter(arg0, this);
					actions.openChatting(null);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		@Override
		public int getCount() {
			// Adds one row for the footer. Example: 3 items gives 4 rows with a footer and 3
			// without.
			return hasFooter ? items.size() + 1 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// The footer position has no backing item, so it returns null here.
			if (position >= items.size()) {
				return null;
			}
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// The footer check must come first, because items.get(items.size()) would throw.
			if (position == items.size() && hasFooter) {
				return footerView;
			}
			v = getOrCreateHolder(v);
			ItemHolder h = (ItemHolder) v.getTag();
			ClipMetaHolder item = items.get(position);
			if (getSelectedIndex(NavMenuPlugin.this) == position) {
				v.findViewById(R.id.cuttor).setVisibility(View.VISIBLE);
			} else {
				v.findViewById(R.id.cuttor).setVisibility(View.GONE);
			}
			// Binding comes before the badge update, so a recycled row's badge reflects this
			// item's clip meta.
			bindItem(item, h);
			BadgeUpdater.updateClipBadge(this.activity, (ViewGroup) v, item.getClipMeta());
			return v;
		}

		/**
		 * A click opens the contributions screen for this clip, passing true.
		 */
		public final void bindCommunityItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.community_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_community_cancel));
			}
			final ClipMeta clipMeta = item.getClipMeta();
			h.title.setText(clipMeta.getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.gotoContribs(clipMeta, true);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * A click hands the clip to onClipClicked, the same action bindPrivatedItem uses.
		 */
		public final void bindPluginItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.plugin_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_plugin_cancel));
			}
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.onClipClicked(item.getClipMeta(), true);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		public final void bindLikeItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.like_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_like_cancel));
			}
			final ClipMeta clipMeta = item.getClipMeta();
			h.title.setText(clipMeta.getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.gotoMyLike(clipMeta, true);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * Always uses the order_more icon, and a click goes to order editing.
		 */
		public final void bindOrderItem(final ClipMetaHolder item, ItemHolder h) {
			h.icon.setImageResource(resolveDrawable(R.drawable.order_more));
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.gotoOrderEdit();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * Uses the same icons as plugin rows, but a click opens the clip's URL with its id, name
		 * and template.
		 */
		public final void bindWebItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.plugin_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_plugin_cancel));
			}
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.gotoUrl(item.getClipMeta().getUrl(), item
							.getClipMeta().getId(), item.getClipMeta()
							.getName(), item.getClipMeta().getTemplate());
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
		
		/**
		 * 200 and 201 are the same codes onActivityResult handles to finish the phone-bind flow
		 * and open the pending URL.
		 */
		public final void bindPhoneBindItem(final ClipMetaHolder item, ItemHolder h) {
			h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_shareapp_cancel));
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.gotoPhoneBind(item.getClipMeta().getUrl(), 200, 201);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * A click opens publishing through MenuAction.
		 */
		public final void bindTougaoItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.tougao_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_tougao_cancel));
			}
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.openPublish();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		public final void bindPrivatedItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.privated_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_privated_cancel));
			}
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.onClipClicked(item.getClipMeta(), true);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * A click calls publishArticle. buildClipItems drops these type 15 rows when publishing is
		 * disabled.
		 */
		public final void bindPublishItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.publish_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_publish_cancel));
			}
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.publishArticle();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * A click opens QR scanning with the clip's URL, id and name.
		 */
		public final void bindQrScanItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.qrscan_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_qrappscan_cancel));
			}
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.gotoQrScan(item.getClipMeta().getUrl(), item
							.getClipMeta().getId(), item.getClipMeta()
							.getName());
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * A click opens search. bindItem hides this row instead when the menu style is 2.
		 */
		public final void bindSearchItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.search_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_search_cancel));
			}
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.openSearch();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * Always uses the setting icon, and a click opens settings.
		 */
		public final void bindSettingItem(final ClipMetaHolder item, ItemHolder h) {
			h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_setting_cancel));
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.openSettings();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * Passes resultDispatcher, whose results come back on request codes 11 to 13 and are
		 * routed to it in onActivityResult.
		 */
		public final void bindShareItem(final ClipMetaHolder item, ItemHolder h) {
			h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_shareapp_cancel));
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.gotoWithLoginCheck(resultDispatcher);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * A click opens the categories for this clip's item id and name.
		 */
		public final void bindNearItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.sp_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.find_near));
			}
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					actions.gotoSpCats(item.getClipMeta().getItemId(), item
							.getClipMeta().getName());
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		public final void bindVipItem(final ClipMetaHolder item, ItemHolder h) {
			if (compact) {
				h.icon.setImageResource(resolveDrawable(R.drawable.vip_more));
			} else {
				h.icon.setImageResource(resolveDrawable(R.drawable.nav_fix_vip_cancel));
			}
			h.title.setText(item.getClipMeta().getName());
			h.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					ZhiyueApplication app = (ZhiyueApplication) activity
							.getApplication();
					// Anonymous users are sent to login. Signed-in users open the VIP center with
					// a null argument.
					if (app.getZhiyueModel().isUserAnonymous()) {
						actions.openLogin();
					} else {
						actions.openVipCenter(null);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		/**
		 * Visibility is reset first, because a recycled row may have been set to GONE by an
		 * earlier bind. Type 100 is not a switch case, so it reaches default and bindSpecialItem
		 * runs for it both here and there. Any other unlisted type is bound as a special item as
		 * well.
		 */
		public void bindItem(ClipMetaHolder item, ItemHolder h) {
			h.root.setVisibility(View.VISIBLE);
			if (item.getType() == 100) {
				bindSpecialItem(item, h);
			}

			switch (item.getType()) {
			case 0:
				bindPluginItem(item, h);
				break;
			case 19:
				bindNearItem(item, h);
				break;
			case 3:
				bindLikeItem(item, h);
				break;
			case 1:
				bindWebItem(item, h);
				break;
			case 5:
				// In menu style 2 the search, QR scan (16) and settings (13) rows are hidden. They
				// stay in the list and in getCount.
				if (((ZhiyueApplication) activity.getApplication()).getMenuStyle() == 2) {
					h.root.setVisibility(View.GONE);
				} else {
					bindSearchItem(item, h);
				}
				break;
			case 4:
				bindCommunityItem(item, h);
				break;
			case 10:
				bindTougaoItem(item, h);
				break;
			case 17:
				bindOrderItem(item, h);
				break;
			case 20:
				bindShareItem(item, h);
				break;
			case 16:
				if (((ZhiyueApplication) activity.getApplication()).getMenuStyle() == 2) {
					h.root.setVisibility(View.GONE);
				} else {
					bindQrScanItem(item, h);
				}
				break;
			case 11:
				bindPrivatedItem(item, h);
				break;
			case 14:
				bindVipItem(item, h);
				break;
			case 15:
				bindPublishItem(item, h);
				break;
			case 12:
				bindArticleItem(item, h);
				break;
			case 6:
				bindChattingItem(item, h);
				break;
			case 13:
				if (((ZhiyueApplication) activity.getApplication()).getMenuStyle() == 2) {
					h.root.setVisibility(View.GONE);
				} else {
					bindSettingItem(item, h);
				}
				break;
			case 26:
				bindPhoneBindItem(item, h);
				break;
			default:
				bindSpecialItem(item, h);
				break;
			}
		}

	}

	/**
	 * Assigned in setup2 before the adapter is created. The adapter reads it through getModel.
	 */
	public ZhiyueModel model;

	/**
	 * Built in the constructor with fixed numeric arguments. onActivityResult handles code 8 and
	 * reads getPendingUrl for the phone-bind flow.
	 */
	public MenuAction clipActions;

	/**
	 * Built with codes 11, 12 and 13, the same codes onActivityResult forwards to it.
	 */
	public ShareHelper resultDispatcher;

	/**
	 * Set to true only when setup2 completes, and reported by hasData.
	 */
	public boolean loaded = false;

	public NavMenuPlugin(Activity activity, View root) {
		super(activity, root);

		clipActions = new MenuAction(activity, new NavLauncher(activity), 1, 4,
				3, 5, 6, 7, 8, 10);
		resultDispatcher = new ShareHelper(activity, 11, 12, 13);
	}

	@Override
	public void initContent() {
	}

	/**
	 * Returns false, leaving loaded false and the list without an adapter, when the app has no
	 * clip list. Otherwise it binds the adapter and marks the plugin loaded.
	 */
	@Override
	public boolean setup2(Bundle savedInstanceState, Object param) {
		super.setup2(savedInstanceState, param);

		ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();

		ArrayList<ClipMetaHolder> clipItems = buildClipItems(app);
		if (clipItems == null) {
			return false;
		}

		// Must run before the adapter is built, because the adapter's constructor may call
		// createRegionFooter, which reads model.
		model = app.getZhiyueModel();
		LayoutInflater inflater = activity.getLayoutInflater();
		NavMenuAdapter adapter = new NavMenuAdapter(activity, clipActions,
				inflater, clipItems, app.getZhiyueModel().getUser(), resultDispatcher);

		ListView listView = (ListView) findView(R.id.dt);
		listView.setAdapter(adapter);

		loaded = true;
		return true;
	}

	/**
	 * Returns null when the model has no app clips. Otherwise it wraps each more-clip in a holder,
	 * in order. Example: 4 clips, one of type 15, with publishing off gives 3 items.
	 */
	public final ArrayList<ClipMetaHolder> buildClipItems(ZhiyueApplication app) {
		ClipMetaList clipMetaList = app.getZhiyueModel().getAppClips();
		if (clipMetaList == null) {
			return null;
		}
		boolean canPublish = app.isPublishEnabled();
		// 3 is only the initial capacity, and the list grows as needed.
		ArrayList<ClipMetaHolder> items = new ArrayList<ClipMetaHolder>(3);
		for (ClipMeta clipMeta : clipMetaList.getMoreClip()) {
			ClipMetaHolder holder = new ClipMetaHolder(clipMeta);
			// 不允许发布时隐藏发布入口
			if (holder.getType() == 15 && !canPublish) {
				continue;
			}
			items.add(holder);
		}
		return items;
	}

	@Override
	public void onRefresh3() {
	}

	@Override
	public boolean hasData() {
		return loaded;
	}

	/**
	 * Routes results by request code. 8 is order editing, 9 is the region picker, 11 to 13 are
	 * sharing, and 200 and 201 are the phone-bind steps.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 8) {
			// Compares against 1 rather than RESULT_OK, and opens order detail editing with null
			// and 0.
			if (resultCode == 1) {
				OrderDetailEditActivity.start(getActivity(), null, 0);
			}
		} else if (requestCode == 9) {
			// The region result goes to the adapter currently on the list, and only when it is a
			// NavMenuAdapter.
			ListView listView = (ListView) findView(R.id.dt);
			ListAdapter adapter = listView.getAdapter();
			if (adapter != null && adapter instanceof NavMenuAdapter) {
				((NavMenuAdapter) adapter).onRegionPicked(requestCode,
						resultCode, data);
			}
		} else if (requestCode == 11 || requestCode == 12 || requestCode == 13) {
			resultDispatcher.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 201 && resultCode == Activity.RESULT_OK) { //返回成功后跳转到原有的链接
			User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
			if (user != null) {
				// A user without a phone must bind one first. That step returns on code 200, which
				// then opens the pending URL.
				if (TextUtils.isEmpty(user.getPhone())) { //如果手机号没有绑定则先绑定
					VipBindPhoneActivity.start(activity, 200, "", "bind");
				} else {
					BindPhoneWebLauncher.openUrl(activity, "", clipActions.getPendingUrl());
				}
			}
		} else if (requestCode == 200 && resultCode == Activity.RESULT_OK) { //绑定手机成功后跳转到原有的链接
			// After a successful phone bind, opens the URL that MenuAction kept pending.
			BindPhoneWebLauncher.openUrl(activity, "", clipActions.getPendingUrl());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void trackPageView(Object param, boolean isViewCreated) {
	}

	@Override
	public void onResume() {
		// Each resume scrolls the list back to its first row.
		super.onResume();
		ListView listView = (ListView) findView(R.id.dt);
		listView.setSelection(0);
	}

	/**
	 * These static accessors let the inner adapter reach the outer plugin's activity. Each one
	 * returns the same getActivity() value.
	 */
	public static Activity getDraftHost(NavMenuPlugin navMenuPlugin) {
		return navMenuPlugin.getActivity();
	}

	public static Activity getBlockHost(NavMenuPlugin navMenuPlugin) {
		return navMenuPlugin.getActivity();
	}

	public static Activity getBlockStarter(NavMenuPlugin navMenuPlugin) {
		return navMenuPlugin.getActivity();
	}

	public static Activity getCouponHost(NavMenuPlugin navMenuPlugin) {
		return navMenuPlugin.getActivity();
	}

	public static Activity getOrderHost(NavMenuPlugin navMenuPlugin) {
		return navMenuPlugin.getActivity();
	}

	public static Activity getOrderPlacedHost(NavMenuPlugin navMenuPlugin) {
		return navMenuPlugin.getActivity();
	}

	/**
	 * The adapter reads the selected row through this accessor during getView.
	 */
	public static int getSelectedIndex(NavMenuPlugin navMenuPlugin) {
		return navMenuPlugin.selectedIndex;
	}

	/**
	 * Returns null until setup2 has assigned model.
	 */
	public static ZhiyueModel getModel(NavMenuPlugin navMenuPlugin) {
		return navMenuPlugin.model;
	}
}
