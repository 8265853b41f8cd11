/*
 * Shows a filterable, sortable, paged list of service providers and fills each row with the
 * avatar, name and sex icon, call counter, distance from the current location, order count,
 * rating, up to three category labels and up to three product thumbnails. Arguments from one of
 * the two factories seed the category ids and names, filter id, sort order and page in
 * onViewCreated. onViewCreated then builds the sort tabs, the removable category tag bar and the
 * list adapter, in that order, because the adapter takes the tag bar. The adapter's load callbacks
 * read orderType, page, latitude, longitude, cateIds and filterNameId when each request is made,
 * so sort tabs and tag removals change the next request by changing those fields and then calling
 * setRefreshing on the list. Taps on product thumbnails come back to onClick through an ItemTag,
 * and taps on the call area go through callProvider to a dial dialog.
 */
package app.personcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceMapLocationActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.ChangeLineView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.feed.ui.ProviderItemViewFactory;
import app.util.StringUtils;
import app.image.upload.CallDialogHelper;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.ServiceProviderRepository;
import app.task.QueryTask;
import app.comment.ItemClickAdapter;
import app.comment.PagedListController;
import app.comment.GenericListController.ItemPosition;
import app.danmaku.TabController;
import app.ui.widget.DialogHelper;
import app.filter.ImageLoader2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every click on a product frame lands in onClick, since bindProducts registers the fragment
 * itself as the listener; the NBSFragmentSession calls in the lifecycle methods wrap each super
 * call with begin and end markers.
 */
@NBSInstrumented
public class VelvaLinFragment extends BasePersonCenterFragment implements OnClickListener {
    /**
     * Filter id sent with every load; it is replaced from the arguments in onViewCreated and by
     * setFilterNameId.
     */
    public String filterNameId = "";
    /**
     * Set in onViewCreated; setFilterNameId, the sort tabs and tag removals all call it, so none
     * of them may run before the view exists.
     */
    public LoadMoreListView listView;
    public ProviderItemViewFactory adapter;
    /**
     * Category tag bar built by initCateTags and handed to the adapter; it is GONE when fewer than
     * two categories are known.
     */
    public ChangeLineView filterView;
    public LinearLayout contentContainer;
    public LinearLayout emptyView;
    /**
     * cateIds and cateNames are parallel lists: the tag at position i shows cateNames.get(i) and
     * removes the same index from both, so cateNames must hold at least as many entries as
     * cateIds.
     */
    public List<String> cateIds;
    public List<String> cateNames;

    /**
     * One of total_in_orders, date_added or location; sent as the sort key on every load.
     */
    public String orderType = "total_in_orders";
    /**
     * Page value sent to both loaders; seeded from the desc argument and reset by the sort tabs to
     * 1 for popularity and newest, or 0 for nearest.
     */
    public int page = 0;
    /**
     * Copied from ZhiyueModel.location in onViewCreated; rows show distances only while this is
     * non-null.
     */
    public AMapLocation location;
    /**
     * latitude and longitude are sent with each load; they are cleared to "" for popularity and
     * newest sorting and otherwise filled from location by concatenating "" with the double.
     */
    public String latitude;
    public String longitude;

    /**
     * Stores the arguments under the keys onViewCreated reads. No names, desc or order are stored,
     * so cateNames stays null and the tag bar is hidden, page stays 0, and orderType keeps its
     * total_in_orders default.
     */
    public static VelvaLinFragment newInstanceWithCateIds(ArrayList<String> cateIds, String filterNameId) {
        VelvaLinFragment f = new VelvaLinFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("saa_cate_id", cateIds);
        args.putString("filter_name_id", filterNameId);
        f.setArguments(args);
        return f;
    }

    /**
     * @param service_order_type   排序（total_in_orders = 人气最高，date_added = 最新发布，location = 离我最近）
     */
    public static VelvaLinFragment newInstanceWithCates(ArrayList<String> cateId, ArrayList<String> cateName, String filter_categories_id, String service_order_type, String desc) {
        // Stores all five arguments read by onViewCreated; desc must be a decimal integer string
        // or empty, since onViewCreated passes it to Integer.valueOf as the starting page, e.g.
        // "1" gives page 1 while "abc" would throw NumberFormatException.
        VelvaLinFragment f = new VelvaLinFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("saa_cate_id", cateId);
        args.putStringArrayList("saa_cate_name", cateName);
        args.putString("filter_name_id", filter_categories_id);
        args.putString("desc", desc);
        args.putString("service_order_type", service_order_type);
        f.setArguments(args);
        return f;
    }

    /**
     * With both numbers present and the activity not finishing, a chooser dialog offers mobile or
     * landline; otherwise the first non-empty number goes straight to CallDialogHelper, and with
     * neither nothing happens. If both are set but the activity is finishing, the else-if branch
     * dials the mobile number.
     */
    private void call(final String telephone, final String landline) {
        if (!TextUtils.isEmpty(telephone) && !TextUtils.isEmpty(landline) && !getActivity().isFinishing()) {
            // Each listener captures its own number, so the dialog's two buttons route telephone
            // and landline separately.
            DialogHelper.showTelephoneDialog(getActivity(), telephone, landline, new DialogHelper.TelephoneListener() {
                @Override
                public void onMobileClick() {
                    CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(), getActivity(), telephone);
                }

                @Override
                public void onTelephoneClick() {
                    CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(), getActivity(), landline);
                }

            }).show();
        } else if (!TextUtils.isEmpty(telephone)) {
            CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(), getActivity(), telephone);
        } else if (!TextUtils.isEmpty(landline)) {
            CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(), getActivity(), landline);
        }
    }

    /**
     * Counts a call for the provider and dials it, building a new ServiceProviderRepository on
     * every tap. The telephone argument is the counter label that bindProviderItem fills with
     * either "拨打" or a count followed by 次.
     */
    public final void callProvider(final View view, final TextView telephone, final ProviderMeta provider) {
        ProviderMeta tag = (ProviderMeta) view.getTag();
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        ServiceProviderRepository serviceProviderRepository = new ServiceProviderRepository(application);
        serviceProviderRepository.addProvider(provider.getProvider_id(), new QueryTask.QueryCallback<String>() {
            @Override
            public void onBegin() {
                // Clickable is turned off while the request runs so repeated taps do not start
                // more requests; handle turns it back on.
                view.setClickable(false);
            }

            @Override
            public void handle(Exception e, String result, int id) {
                // Nothing is touched once the activity is gone or finishing, including re-enabling
                // the view.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                view.setClickable(true);
                if (null == e) {
                    // Parses the label written by bindProviderItem: "5次" loses its last character,
                    // parses to 5 and becomes "6次"; any text without 次, such as "拨打", becomes
                    // "1次". Only a request that ends with e null changes the label.
                    String counterText = telephone.getText().toString();
                    if (counterText.contains("次")) {//已经有了拨打次数
                        int times = Integer.parseInt(counterText.substring(0, counterText.length() - 1));
                        times++;
                        telephone.setText(times + "次");
                    } else {
                        telephone.setText("1次");
                    }
                }
            }
        });
        // The dial starts at once and does not wait for addProvider; the counter above only
        // changes when that request succeeds. The view's tag is the provider set on callLayout in
        // bindProviderItem; without a first detail entry nothing is dialed.
        List<ProviderDetailMeta> detail = tag.getDetail();
        if (detail != null && detail.size() > 0 && detail.get(0) != null) {
            call(detail.get(0).getTelephone(), detail.get(0).getLandline());
        }
    }


    /**
     * Joins ids with commas in list order, e.g. ["3","7","12"] gives "3,7,12"; a null or empty
     * list gives "", and a single id comes back unchanged. Used for the load requests and the
     * click statistics.
     */
    public final String joinCateIds(List<String> list) {
        String cateIds = "";
        if (list == null || list.size() == 0) {
            return cateIds;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                cateIds = cateIds + list.get(i);
            } else {
                cateIds = cateIds + "," + list.get(i);
            }
        }
        return cateIds;
    }

    /**
     * Turns a distance in meters into a label: below 0 gives "0"; under 1000 truncates to whole
     * meters, so 850.7 gives "850m"; up to 100 km uses one decimal place, so 2340 gives "2.3km"
     * and exactly 100000 gives "100.0km"; anything beyond gives ">100km".
     */
    public final String formatDistance(float distance) {
        if (distance < 0) return "0";
        float d = distance / 1000;
        if (d < 1) {
            int per = (int) distance;
            return per + "m";
        } else if (d <= 100) {
            DecimalFormat formt = new DecimalFormat("#.0");
            String str = formt.format(d);
            return str + "km";
        } else {
            return ">100km";
        }
    }


    /**
     * Builds a fresh ChangeLineView on each call; it must run before the adapter is created
     * because onViewCreated passes filterView to it.
     */
    public final void initCateTags(View view) {
        filterView = new ChangeLineView(getActivity());
        filterView.setBackgroundColor(getResources().getColor(R.color.iOS7_l__district));
        // The bar is hidden when either list is null, empty or holds a single entry, e.g. one id
        // with one name shows no tags; only two or more of each get tags.
        if (cateIds == null || cateIds.size() == 0 || cateNames == null || cateNames.size() == 0 || cateNames.size() == 1 || cateIds.size() == 1) {
            filterView.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < cateIds.size(); i++) {
                final View mView = View.inflate(getActivity(), R.layout.item_service_tag, null);
                final TextView tv_ist_title = (TextView) mView.findViewById(R.id.tv_ist_title);
                final ImageView iv_ist_ = (ImageView) mView.findViewById(R.id.iv_ist_);
                // the remove button keeps the category id and its tag view
                iv_ist_.setTag(R.drawable.add_photo, cateIds.get(i));
                iv_ist_.setTag(R.drawable.add_emoticon, mView);
                iv_ist_.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        String cateId = (String) v.getTag(R.drawable.add_photo);
                        View mView = (View) v.getTag(R.drawable.add_emoticon);
                        // The index is looked up by id at click time, not taken from the loop,
                        // because earlier removals shift later positions; e.g. after removing the
                        // first of three tags, the third id sits at index 1. Removing from both
                        // lists at the same index keeps ids and names aligned.
                        int index = cateIds.indexOf(cateId);

                        if (index != -1 && index < cateIds.size()) {
                            cateIds.remove(index);
                            cateNames.remove(index);
                            filterView.removeView(mView);
                            // After the id is dropped the list gets setRefreshing(false), the same
                            // call setFilterNameId makes after a filter change; later loads join
                            // the shortened cateIds.
                            listView.setRefreshing(false);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                tv_ist_title.setText(cateNames.get(i));
                filterView.addView(mView);
            }
        }

    }


    /**
     * Builds the three sort tabs under the given container. The listener reads options only when a
     * tab is selected, so filling the list after creating the controller works as long as the adds
     * come before setTabs.
     */
    public final void showSortMenu(View container) {
        final List<TabController.TabItem> options = new ArrayList<>();
        TabController dialogController = new TabController(getActivity(), new TabController.TabListener() {
            @Override
            public void onTabSelected(int index, String name) {
                // Before switching sort, the adapter is told to clear its rows and the list is
                // marked as having no more data.
                if (adapter != null) {
                    adapter.loadMoreIfNeeded();
                    listView.setNoMoreData();
                    adapter.clearData();
                }
                // Selections are matched by each TabItem's index, not its place in options: index
                // 2 is popularity, 1 is newest and 0 is nearest.
                if (index == options.get(0).getIndex()) {
                    //人气最高
                    page = 1;
                    orderType = "total_in_orders";
                    longitude = "";
                    latitude = "";
                    new UserClickCommiter(ZhiyueApplication.getInstance()).commitSortClick(UserClickCommiter.CallArticelIdType.TIMES);
                } else if (index == options.get(1).getIndex()) {
                    //最新发布
                    page = 1;
                    orderType = "date_added";
                    longitude = "";
                    latitude = "";
                    new UserClickCommiter(ZhiyueApplication.getInstance()).commitSortClick(UserClickCommiter.CallArticelIdType.NEW);
                } else if (index == options.get(2).getIndex()) {
                    //离我最近
                    page = 0;
                    orderType = "location";
                    if (location != null) {
                        latitude = "" + location.getLatitude();
                        longitude = "" + location.getLongitude();
                    }
                    new UserClickCommiter(ZhiyueApplication.getInstance()).commitSortClick(UserClickCommiter.CallArticelIdType.NEAR);
                }
                // The next load reads orderType, page, latitude and longitude from the fields set
                // above.
                if (listView != null) {
                    listView.setRefreshing(true);
                }
            }
        });
        // Tab indexes run opposite to list order: options.get(0) has index 2 and options.get(2)
        // has index 0.
        options.add(new TabController.TabItem(2, "人气最高"));
        options.add(new TabController.TabItem(1, "最新发布"));
        options.add(new TabController.TabItem(0, "离我最近"));
        // The initially selected tab is chosen from the current orderType; any value other than
        // total_in_orders or date_added takes the last branch.
        if ("total_in_orders".equals(orderType)) {
            dialogController.setTabs(options, container, options.get(2).getIndex());
        } else if ("date_added".equals(orderType)) {
            dialogController.setTabs(options, container, options.get(1).getIndex());
        } else {
            dialogController.setTabs(options, container, options.get(0).getIndex());
        }
    }

    /**
     * Tag for product frames pairing a provider with its list position, read back in onClick for
     * navigation and the statistics position.
     */
    public class ItemTag {
        public ProviderMeta meta;
        public ItemPosition position;

        public ItemTag(ProviderMeta meta, ItemPosition position) {
            this.meta = meta;
            this.position = position;
        }
    }

    /**
     * Fills one provider row from its holder, which must be the ProviderViewHolder stored as the
     * view's tag. Most fields are set or hidden on every bind because list rows may be reused for
     * other providers.
     */
    public final void bindProviderItem(View view, final ProviderMeta provider, ItemPosition position) {
        final ProviderItemViewFactory.ProviderViewHolder holder = (ProviderItemViewFactory.ProviderViewHolder) view.getTag();
        // Without an avatar URL a fixed drawable URI is loaded instead, with the same placeholder.
        if (StringUtils.hasText(provider.getAvatar_image_url())) {
            ImageLoader2.getInstance().displayAvatar(provider.getAvatar_image_url(), holder.avatar, ImageLoader2.getIosAvatarPlaceholder());
        } else
            ImageLoader2.getInstance().displayImageWithFallback("drawable://2131231560", holder.avatar, ImageLoader2.getIosAvatarPlaceholder());
        holder.avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the avatar opens the home page of the provider's customer id.
                PersonalHomeIntents.openUserHomeSimple(getActivity(), provider.getApp_customer_id(), false, new UserProfileParams(provider.getApp_customer_id()));
                NBSActionInstrumentation.onClickEventExit();
            }

        });
        // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
        // between providers.
        if (provider.getServed_me() == 1) {
            holder.serviceObjText.setVisibility(View.VISIBLE);
        } else {
            holder.serviceObjText.setVisibility(View.INVISIBLE);
        }
        holder.name.setText(provider.getName());
        holder.name.setCompoundDrawablePadding(6);
        // "1" and "2" pick the male or female icon and null clears the drawables; any other
        // non-null value leaves the drawables as they were.
        if (provider.getSex() != null) {
            if (StringUtils.nullSafeEquals("1", provider.getSex())) {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man, 0);
            } else if (StringUtils.nullSafeEquals("2", provider.getSex())) {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_woman, 0);
            }
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // callProvider reads this tag to find the numbers to dial.
        holder.callLayout.setTag(provider);
        holder.callLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                callProvider(v, holder.telephone, provider);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        List<ProviderDetailMeta> detail = provider.getDetail();
        // When there is no first detail entry, distance, call counter, order count, rating, age
        // and the recommended tag are not touched in this bind.
        if (detail != null && detail.size() > 0) {
            ProviderDetailMeta providerDetailMeta = detail.get(0);
            if (providerDetailMeta != null) {
                final String longitude = providerDetailMeta.getLocation_longitude();
                final String latitude = providerDetailMeta.getLocation_latitude();
                // Distance needs the current location and both coordinates of the first detail,
                // and the coordinate strings must parse as doubles; calculateLineDistance returns
                // meters, which formatDistance turns into a label.
                if (location != null && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    float adouble = AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), new LatLng(location.getLatitude(), location.getLongitude()));
                    String distance = formatDistance(adouble);
                    holder.distance.setVisibility(View.VISIBLE);
                    holder.distance.setText(distance);
                    holder.distance.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_service_location, 0, 0);
                    // The click handler reads the coordinates back from these tags;
                    // ServiceMapLocationActivity.start takes longitude before latitude.
                    holder.distance.setTag(R.drawable.icon_article, longitude);
                    holder.distance.setTag(R.drawable.icon_ask, latitude);
                    holder.distance.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            String longitude = (String) v.getTag(R.drawable.icon_article);
                            String latitude = (String) v.getTag(R.drawable.icon_ask);
                            ServiceMapLocationActivity.start(getActivity(), provider.getName(), Double.parseDouble(longitude), Double.parseDouble(latitude));
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    holder.distance.setVisibility(View.GONE);
                }
                // Zero calls shows "拨打"; otherwise the count plus 次, e.g. 4 gives "4次", the form
                // callProvider parses and increments.
                if (providerDetailMeta.getCalls_number() == 0) holder.telephone.setText("拨打");
                else holder.telephone.setText(providerDetailMeta.getCalls_number() + "次");
                // The sold-orders label appears only for a positive count, e.g. 12 gives 已售12单;
                // zero or negative hides it.
                int total_in_orders = providerDetailMeta.getTotal_in_orders();//已售单数
                if (total_in_orders > 0) {
                    holder.orderNumber.setText("已售" + total_in_orders + "单");
                    holder.orderNumber.setVisibility(View.VISIBLE);
                } else {
                    holder.orderNumber.setVisibility(View.GONE);
                }

                // A score of exactly 0 hides the rating bar; any other score is shown as the
                // rating.
                if (0 == providerDetailMeta.getScore()) {
                    holder.ratingBar.setVisibility(View.GONE);
                } else {
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.ratingBar.setRating(providerDetailMeta.getScore());
                }
                holder.age.setText(providerDetailMeta.getAge() + "");
                if (providerDetailMeta.getRecommended() == 1) {
                    holder.guanTag.setVisibility(View.VISIBLE);
                } else {
                    holder.guanTag.setVisibility(View.GONE);
                }
            }
        }

        // Categories, description and products are bound for every provider, with or without a
        // detail entry.
        bindCategories(provider, holder);
        if (TextUtils.isEmpty(provider.getDescription())) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(provider.getDescription());
        }
        bindProducts(provider, holder, position);
    }

    /**
     * Lays out up to three product thumbnails; all three frames are made INVISIBLE first, so a
     * reused row shows none of the frames from its previous provider. Products past the third are
     * ignored.
     */
    public final void bindProducts(final ProviderMeta provider, ProviderItemViewFactory.ProviderViewHolder holder, ItemPosition itemPosition) {
        List<ProductMeta> products = provider.getProducts();
        holder.frame1.setVisibility(View.INVISIBLE);
        holder.frame2.setVisibility(View.INVISIBLE);
        holder.frame3.setVisibility(View.INVISIBLE);
        // With no products the whole image container is GONE; otherwise it is made visible again.
        if (products != null && products.size() > 0) {
            holder.imageContainer.setVisibility(View.VISIBLE);
            int size = products.size();
            for (int i = 0; i < size; i++) {
                ProductMeta productMeta = products.get(i);
                if (i == 0) {
                    holder.frame1.setOnClickListener(this);
                    // A lone product gets a frame 20 pixels wider than it is tall; with two or
                    // more, the first frame is square at the adapter's item width. Frame1's size
                    // is set on every bind, so a reused row does not keep the wider size.
                    if (size == 1) {
                        LinearLayout.LayoutParams pams = new LinearLayout.LayoutParams(adapter.getItemWidth() + 20, adapter.getItemWidth());
                        holder.frame1.setLayoutParams(pams);
                    } else {
                        LinearLayout.LayoutParams pams = new LinearLayout.LayoutParams(adapter.getItemWidth(), adapter.getItemWidth());
                        holder.frame1.setLayoutParams(pams);
                    }
                    holder.frame1.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayCircleImage(productMeta.getImage(), holder.image1);
                    // Price text is ￥ plus the two-decimal price; if that text contains "-" the
                    // label reads 面议 instead.
                    String money = "￥" + StringUtils.formatTwoDecimals(productMeta.getPrice());
                    holder.money1.setText(money.contains("-") ? "面议" : money);
                    // Each visible frame carries an ItemTag so onClick can find the provider and
                    // row position.
                    holder.frame1.setTag(new ItemTag(provider, itemPosition));
                } else if (i == 1) {
                    holder.frame2.setOnClickListener(this);
                    holder.frame2.setTag(new ItemTag(provider, itemPosition));
                    holder.frame2.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayCircleImage(productMeta.getImage(), holder.image2);
                    String money = "￥" + StringUtils.formatTwoDecimals(productMeta.getPrice());
                    holder.money2.setText(money.contains("-") ? "面议" : money);
                } else if (i == 2) {
                    holder.frame3.setOnClickListener(this);
                    holder.frame3.setTag(new ItemTag(provider, itemPosition));
                    holder.frame3.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayCircleImage(productMeta.getImage(), holder.image3);
                    String money = "￥" + StringUtils.formatTwoDecimals(productMeta.getPrice());
                    holder.money3.setText(money.contains("-") ? "面议" : money);
                } else {
                    break;
                }
            }

        } else {
            holder.imageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows up to three category names in order; all three labels start INVISIBLE, so a null or
     * empty list leaves three hidden slots, and entries after the third are ignored.
     */
    public final void bindCategories(ProviderMeta provider, ProviderItemViewFactory.ProviderViewHolder holder) {
        holder.service1.setVisibility(View.INVISIBLE);
        holder.service2.setVisibility(View.INVISIBLE);
        holder.service3.setVisibility(View.INVISIBLE);
        List<ServiceCategoryMeta> mCategories = provider.getCategories();
        if (mCategories != null && mCategories.size() > 0) {
            int size = mCategories.size();
            for (int i = 0; i < size; i++) {
                ServiceCategoryMeta categoryMeta = mCategories.get(i);
                if (i == 0) {
                    holder.service1.setText(categoryMeta.getName());
                    holder.service1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    holder.service2.setText(categoryMeta.getName());
                    holder.service2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    holder.service3.setText(categoryMeta.getName());
                    holder.service3.setVisibility(View.VISIBLE);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Changes the filter sent with later loads and calls setRefreshing(false) on the list;
     * listView must already exist, so this only works after onViewCreated.
     */
    public void setFilterNameId(String filterNameId) {
        this.filterNameId = filterNameId;
        this.listView.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(VelvaLinFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.fragment.subject.VelvaLinFragment", container);
        // Inflated with a null parent, so the layout attributes on the XML root are not applied;
        // the NBS calls bracket the inflation.
        View view = inflater.inflate(R.layout.fragment_service_around, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(VelvaLinFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.fragment.subject.VelvaLinFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set by one of the factories; without them getArguments() returns null
        // and this line throws.
        String desc = getArguments().getString("desc");
        String orderType = getArguments().getString("service_order_type");
        cateNames = getArguments().getStringArrayList("saa_cate_name");
        if (!TextUtils.isEmpty(desc)) {
            // desc is the starting page, e.g. "2" gives page 2.
            page = Integer.valueOf(desc);
        }
        // This local shadows the field, hence this.orderType here and
        // VelvaLinFragment.this.orderType in the load callbacks; an empty argument keeps the
        // default.
        if (!TextUtils.isEmpty(orderType)) {
            this.orderType = orderType;
        }
        cateIds = getArguments().getStringArrayList("saa_cate_id");
        filterNameId = getArguments().getString("filter_name_id");
        listView = (LoadMoreListView) view.findViewById(R.id.lmlv_fsa);
        ((ListView) listView.getListView()).setDividerHeight(0);
        contentContainer = (LinearLayout) view.findViewById(R.id.ll_fsa_container);
        // The sort tabs and tag bar are built before the adapter, which takes filterView as an
        // argument.
        showSortMenu(view);
        initCateTags(view);
        // ZhiyueModel.location is read only here; the nearest tab later reuses this stored copy
        // for its coordinates.
        location = ZhiyueModel.location;
        if (location != null) {
            latitude = "" + location.getLatitude();
            longitude = "" + location.getLongitude();
        }
        emptyView = (LinearLayout) view.findViewById(R.id.lay_no_data);
        // The first callback fills each row, running the base bindItem and then bindProviderItem
        // for the provider fields. The second supplies the first-page and load-more requests.
        adapter = new ProviderItemViewFactory<>(getActivity(), R.layout.item_service_around, listView, filterView,
                new ItemClickAdapter<ProviderMeta>() {
                    @Override
                    public void onItemClick(View view, ProviderMeta provider, ItemPosition position) {
                        super.bindItem(view, provider);
                        bindProviderItem(view, provider, position);
                    }
                }, new PagedListController.PagedDataListener() {
            @Override
            public void onLoadStateChanged(boolean state) {
                // Loads the first page with the current sort, coordinates, page, joined category
                // ids and filter id, using a new repository for each call.
                ZhiyueApplication application = ZhiyueApplication.getInstance();
                ServiceProviderRepository repository = new ServiceProviderRepository(application);
                String cateIdsString = "";
                if (cateIds != null && cateIds.size() != 0) {
                    cateIdsString = joinCateIds(cateIds);
                }
                repository.loadProviders(latitude, longitude, true, VelvaLinFragment.this.orderType, page, cateIdsString, filterNameId, new QueryTask.QueryCallback<ProviderMetas>() {
                    @Override
                    public void handle(Exception e, ProviderMetas result, int id) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // header_progress is looked up on the host activity, so the activity's
                        // layout must contain that id.
                        getActivity().findViewById(R.id.header_progress).setVisibility(View.GONE);
                        // loadMoreIfNeeded is called before any data is applied, in the same order
                        // as in the sort tab listener.
                        adapter.loadMoreIfNeeded();
                        if (result != null && result.getData() != null) {
                            adapter.replaceData(result.getData());
                            // Load more stays enabled only when the response has a page that
                            // reports more; a page with hasMore false or no page turns it off.
                            adapter.setLoadMoreEnabled(result.getPage() != null && result.getPage().hasMore());
                            // An empty list or a missing page swaps the content for the empty
                            // view. Its button opens product editing for a signed-in,
                            // non-anonymous user and the login screen otherwise.
                            if (result.getData().size() == 0 || result.getPage() == null) {
                                contentContainer.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.findViewById(R.id.bt_lspn).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        if (ZhiyueApplication.getInstance().getZhiyueModel().getUser() != null && !ZhiyueApplication.getInstance().getZhiyueModel().getUser().isAnonymous()) {
                                            ServiceProductEditActivity.start(getActivity(), "", "");
                                        } else {
                                            VipLoginActivity.start(getActivity());
                                        }
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                            } else {
                                contentContainer.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            // A null result or null data shows the same empty view and button as
                            // above.
                            contentContainer.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.findViewById(R.id.bt_lspn).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    if (ZhiyueApplication.getInstance().getZhiyueModel().getUser() != null && !ZhiyueApplication.getInstance().getZhiyueModel().getUser().isAnonymous()) {
                                        ServiceProductEditActivity.start(getActivity(), "", "");
                                    } else {
                                        VipLoginActivity.start(getActivity());
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    }

                    @Override
                    public void onBegin() {
                        // Shows the activity's header progress when the request starts; handle
                        // hides it again.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        getActivity().findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onLoadMore2(List<Object> result) {
                // Requests the next batch through loadMoreProviders2 with the same fields as the
                // first load.
                ZhiyueApplication application = ZhiyueApplication.getInstance();
                ServiceProviderRepository repository = new ServiceProviderRepository(application);
                String cateIdsString = "";
                if (cateIds != null && cateIds.size() != 0) {
                    cateIdsString = joinCateIds(cateIds);
                }
                repository.loadMoreProviders2(latitude, longitude, VelvaLinFragment.this.orderType, page, cateIdsString, filterNameId, new QueryTask.QueryCallback<ProviderMetas>() {
                    @Override
                    public void handle(Exception e, ProviderMetas result, int id) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        getActivity().findViewById(R.id.header_progress).setVisibility(View.GONE);
                        adapter.loadMoreIfNeeded();
                        if (result != null && result.getData() != null) {
                            // The returned data goes through replaceData as in the first load;
                            // showNoMoreData follows when the page is missing or hasMore is false,
                            // and showNoData with 暂时没有数据 when the list is empty or the page is
                            // missing.
                            adapter.replaceData(result.getData());
                            if (result.getPage() == null || result.getPage().hasMore() == false) {
                                adapter.showNoMoreData();
                            }
                            if (result.getData().size() == 0 || result.getPage() == null) {
                                adapter.showNoData("暂时没有数据");
                            }
                        } else {
                            // A null result or null data also shows the no-data message.
                            adapter.showNoData("暂时没有数据");
                        }
                    }

                    @Override
                    public void onBegin() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        getActivity().findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }

    /**
     * Handles taps on the three product frames; each early return still calls onClickEventExit so
     * every enter call is paired with an exit.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        ItemTag tag = (ItemTag) view.getTag();
        if (null == tag) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        ProviderMeta provider = tag.meta;
        if (null == provider) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        ItemPosition itemPosition = tag.position;
        // The frame id picks the product index: image1 uses product 0, image2 product 1 and image3
        // product 2, matching the frames bindProducts filled. The statistics position is
        // one-based, e.g. row position 4 is sent as 5, and 0 when no position was stored.
        switch (view.getId()) {
            case R.id.fl_isa_image1:
                ServiceDetailInfoActivity.start(getActivity(), provider, provider.getProducts().get(0).getProduct_id());
                StatisticalUtil.commit(ViewArticleCommiter.clipStamp(joinCateIds(cateIds), provider.getProducts().get(0).getProduct_id(), itemPosition != null ? itemPosition.getPosition() + 1 : 0, ViewArticleCommiter.CatType.CALL_SERVICE));
                break;
            case R.id.fl_isa_image2:
                ServiceDetailInfoActivity.start(getActivity(), provider, provider.getProducts().get(1).getProduct_id());
                StatisticalUtil.commit(ViewArticleCommiter.clipStamp(joinCateIds(cateIds), provider.getProducts().get(1).getProduct_id(), itemPosition != null ? itemPosition.getPosition() + 1 : 0, ViewArticleCommiter.CatType.CALL_SERVICE));
                break;
            case R.id.fl_isa_image3:
                ServiceDetailInfoActivity.start(getActivity(), provider, provider.getProducts().get(2).getProduct_id());
                StatisticalUtil.commit(ViewArticleCommiter.clipStamp(joinCateIds(cateIds), provider.getProducts().get(2).getProduct_id(), itemPosition != null ? itemPosition.getPosition() + 1 : 0, ViewArticleCommiter.CatType.CALL_SERVICE));
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end marker follows it.
        NBSTraceEngine.startTracingInFragment(VelvaLinFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(VelvaLinFragment.class.getName());
    }

    @Override
    public void onPause() {
        // Pause is recorded with the current visibility before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(VelvaLinFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume and start are each wrapped in begin and end markers around the super call.
        NBSFragmentSession.fragmentSessionResumeBegin(VelvaLinFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.fragment.subject.VelvaLinFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(VelvaLinFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.fragment.subject.VelvaLinFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(VelvaLinFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.fragment.subject.VelvaLinFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(VelvaLinFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.fragment.subject.VelvaLinFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is passed to NBSFragmentSession before super receives it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, VelvaLinFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
