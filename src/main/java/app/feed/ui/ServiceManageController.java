/*
 * Drives the product list of a service provider screen. setupList builds a PagedListController
 * whose holder lookup and bindItem fill each row, and whose load listener uses isOwner to pick
 * either the owner's own product queries or the provider's public ones. Row buttons lead to
 * confirmDelete, requestToggleSuspend, the edit screen or showShareDialog, and a successful delete
 * or suspend ends with adapter.notifyListener(true). The adapter field is shared by every
 * callback, so setupList has to run before any load, delete or suspend result arrives. manageMode
 * and isOwner together decide whether rows show status and management buttons.
 */
package app.feed.ui;

import app.task.QueryTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.ProductModifyMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageStruct;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductCategoryMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.view.activity.community.ServiceShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceListActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.guanquan.R;

import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.PagedListController;
import app.comment.PlaybackCallback;
import app.filter.ImageLoader2;
import app.share.ShareTargetList;
import app.task.ImageUploadTask2;
import app.task.ServiceAccountTasks;
import app.task.ServiceProviderRepository;
import app.ui.widget.DialogHelper;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ServiceManageController {
    /**
     * Handles the owner's product calls: the two list loads, delete and modify.
     */
    public final ServiceAccountTasks productApi;

    public ServiceListActivity activity;
    /**
     * Used here only to load another provider's products by provider id.
     */
    public ServiceProviderRepository providerApi;
    public ZhiyueApplication app;
    /**
     * Set by setupList and null until then; of the methods here, only refreshList checks for null.
     */
    public PagedListController adapter;
    public LoadMoreListView listView;
    public ProviderMeta provider;
    /**
     * Chooses the data source in the load listener and, in manage mode, whether the management
     * buttons show.
     */
    public boolean isOwner;
    /**
     * Optional; onResume and onPause are called around the delete and suspend requests, and every
     * use checks it for null.
     */
    public PlaybackCallback callback;

    /**
     * Read on each bind, so a change through setManageMode shows only after the rows are bound
     * again, for example after refreshList.
     */
    public boolean manageMode;
    public final LayoutInflater inflater;
    /**
     * bindItem multiplies by a literal 3, so only the first three entries can ever be picked.
     */
    public int[] categoryBackgrounds = new int[]{R.drawable.iv_service_bg_blue, R.drawable.iv_service_bg_green, R.drawable.iv_service_bg_yellow};
    /**
     * Maps product id to the chosen background resource id, stored as a decimal string. Nothing
     * here clears it, so a product keeps its colour across reloads.
     */
    public Map<String, String> categoryColors = new TreeMap<String, String>();

    public ServiceManageController(ServiceListActivity activity, LoadMoreListView listView, ProviderMeta provider, boolean isOwner, PlaybackCallback callback) {
        this.activity = activity;
        this.listView = listView;
        this.provider = provider;
        this.isOwner = isOwner;
        this.callback = callback;

        // The cast assumes the activity's Application is a ZhiyueApplication; otherwise
        // construction throws ClassCastException.
        this.app = (ZhiyueApplication) activity.getApplication();
        this.inflater = LayoutInflater.from(activity);
        this.productApi = new ServiceAccountTasks(app);
        this.providerApi = new ServiceProviderRepository(app);
    }

    /**
     * Cached views of one product row, filled by the createHolder override in setupList and read
     * back through the row's tag in bindItem.
     */
    public class ServiceItemHolder extends GenericListController.ListItemHolder {
        public TextView tag;
        public TextView name;
        public TextView status;
        public ImageView detailImage;
        public TextView desc;
        public TextView price;

        public ViewGroup managerLayout;
        public ViewGroup detailLayout;
        public TextView btnDelete;
        public TextView btnStop;
        public TextView btnEdit;
        public TextView btnShare;

        public View spaceLine;
    }

    /**
     * Only the dialog's button starts the delete request. A zero result code refreshes the whole
     * list rather than removing the row locally.
     */
    public final void confirmDelete(final ProductMeta item) {
        DialogHelper.showOneButtonDialog(activity, inflater,
                "确定要删除该服务吗?", null, "删除", true, new DialogHelper.ClickListener() {

                    @Override
                    public void onClick(View v) {
                        productApi.deleteProduct(item.getProduct_id(), new QueryTask.QueryCallback<ActionMessage>() {

                            @Override
                            public void onBegin() {
                                if(callback != null) callback.onResume();
                            }

                            @Override
                            public void handle(Exception error, ActionMessage result, int index) {
                                if(callback != null) callback.onPause();

                                // A thrown error or a missing result gives the same failure toast
                                // as a non-zero code from the server.
                                if (error != null || result == null) {
                                    ToastUtils2.showCenteredText(activity, "删除失败");
                                } else {
                                    if (result.getCode() != 0) {
                                        ToastUtils2.showCenteredText(activity, "删除失败");
                                    } else {
                                        // Reloads through the adapter's listener so the deleted
                                        // product drops out of the list.
                                        adapter.notifyListener(true);
                                        ToastUtils2.showCenteredText(activity, "删除成功");
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Called on every row bind through the ItemClickAdapter in setupList. It expects the row's tag
     * to be the ServiceItemHolder built by createHolder, and the cast fails for any other tag.
     */
    public final void bindItem(View itemView, final ProductMeta item) {
        final ServiceItemHolder holder = (ServiceItemHolder) itemView.getTag();
        List<ProductCategoryMeta> categoryMetas = item.getProduct_categories();
        // Only the first category names the tag; a null or empty category list hides the tag view.
        if (null != categoryMetas && categoryMetas.size() > 0) {
            String tagText = categoryMetas.get(0).getName();
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(tagText);

            // Pick a random tag background once per product and reuse it on later binds
            String backgroundColor = categoryColors.get(item.getProduct_id());
            // Math.random() is in [0, 1), so the index is 0, 1 or 2. A draw of 0.7 gives 2.1, cast
            // to 2, which picks the yellow background.
            if (StringUtils.isBlank(backgroundColor)) {
                int bgcolor = categoryBackgrounds[(int) (Math.random() * 3)];
                holder.tag.setBackgroundResource(bgcolor);
                categoryColors.put(item.getProduct_id(), String.valueOf(bgcolor));
            } else {
                // Parses back the resource id that the branch above saved as text.
                int bgcolor = Integer.parseInt(backgroundColor);
                holder.tag.setBackgroundResource(bgcolor);
            }

        } else {
            holder.tag.setVisibility(View.GONE);
        }

        holder.name.setText(item.getTitle());
        // Status 1 is live: the suspended flag picks the pause or resume label on the stop button
        // and hides share while suspended. Statuses 2, 3 and 4 hide stop and share and keep delete
        // and edit. Any other value sets nothing here, so text and buttons keep whatever the
        // reused row showed before.
        switch (item.getStatus()) {
            case 1:
                if (!item.isSuspendedEx1()) {
                    holder.status.setText("已发布");
                    holder.btnDelete.setVisibility(View.VISIBLE);
                    holder.btnStop.setVisibility(View.VISIBLE);
                    holder.btnEdit.setVisibility(View.VISIBLE);
                    holder.btnShare.setVisibility(View.VISIBLE);
                    holder.btnStop.setText("暂停服务");
                } else {
                    holder.status.setText("暂停中");
                    holder.btnDelete.setVisibility(View.VISIBLE);
                    holder.btnStop.setVisibility(View.VISIBLE);
                    holder.btnEdit.setVisibility(View.VISIBLE);
                    holder.btnShare.setVisibility(View.GONE);
                    holder.btnStop.setText("继续服务");
                }
                break;
            case 2:
                holder.status.setText("待审核");
                holder.btnDelete.setVisibility(View.VISIBLE);
                holder.btnStop.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.VISIBLE);
                holder.btnShare.setVisibility(View.GONE);
                break;
            case 3:
                holder.status.setText("未通过");
                holder.btnDelete.setVisibility(View.VISIBLE);
                holder.btnStop.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.VISIBLE);
                holder.btnShare.setVisibility(View.GONE);
                break;
            case 4:
                holder.status.setText("已下架");
                holder.btnDelete.setVisibility(View.VISIBLE);
                holder.btnStop.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.VISIBLE);
                holder.btnShare.setVisibility(View.GONE);
                break;
        }
        holder.desc.setText(item.getDescription());

        ImageLoader2.getInstance().displayCircleImage(item.getImage(), holder.detailImage);

        // When the formatted price contains a minus sign, the row shows the negotiable label
        // instead of the amount formatted into pay_num.
        String sp = StringUtils.formatTwoDecimals(item.getPrice());
        if (sp.contains("-")) {
            holder.price.setText("面议");
        } else {
            holder.price.setText(String.format(activity.getString(R.string.pay_num), sp));
        }

        // There are three cases. Manage mode as owner shows status and the button bar without the
        // spacer. Manage mode as a visitor shows status and the spacer but no buttons. Outside
        // manage mode, status is INVISIBLE, so it still takes its space, and the bar is hidden.
        if (manageMode) {
            if (isOwner) {
                holder.managerLayout.setVisibility(View.VISIBLE);
                holder.spaceLine.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
            } else {
                holder.managerLayout.setVisibility(View.GONE);
                holder.spaceLine.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.VISIBLE);
            }

        } else {
            holder.status.setVisibility(View.INVISIBLE);
            holder.managerLayout.setVisibility(View.GONE);
            holder.spaceLine.setVisibility(View.VISIBLE);
        }

        holder.detailLayout.setClickable(true);
        // A new listener is set on each bind, so a reused row opens the product it is currently
        // bound to.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDetailInfoActivity.start(activity, provider, item.getProduct_id());
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only can_edit equal to "1" allows deletion. Any other value, null included,
                // shows an information dialog whose click listener is empty.
                if (StringUtils.nullSafeEquals(item.getCan_edit(), "1")) {
                    confirmDelete(item);
                } else {
                    DialogHelper.showTextDialog(activity, inflater, activity.getString(R.string.delete_service_alert), null, activity.getString(R.string.i_know), false, true, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

            }
        });

        holder.btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Editing also needs can_edit "1", and a confirmation dialog stands between the
                // tap and opening the edit screen.
                if (StringUtils.nullSafeEquals(item.getCan_edit(), "1")) {
                    DialogHelper.showOneButtonDialog(activity, inflater, activity.getString(R.string.eidt_service_notice), null, activity.getString(R.string.eidt_service), true, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceProductEditActivity.startForEdit(activity, item, 10);
                        }
                    });
                } else {
                    DialogHelper.showTextDialog(activity, inflater, activity.getString(R.string.eidt_service_alert), null, activity.getString(R.string.i_know), false, true, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

            }
        });

        holder.btnStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the tapped button so requestToggleSuspend can block repeat taps while the
                // request runs.
                requestToggleSuspend(item, v);
            }
        });

        holder.btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareDialog(item);
            }
        });

    }

    /**
     * Builds the adapter and its callbacks. It must run before any load, delete or suspend, since
     * those read adapter without a null check.
     */
    public void setupList() {

        adapter = new PagedListController<ProductMeta>(activity, R.layout.service_list_item, listView, null,
                new ItemClickAdapter<ProductMeta>() {

                    @Override
                    public void bindItem(View itemView, ProductMeta item) {
                        // Runs the base binding first, then this controller's row setup.
                        super.bindItem(itemView, item);
                        ServiceManageController.this.bindItem(itemView, item);
                    }

                }, new PagedListController.PagedDataListener() {

                    // Owners load their own products, others load the provider's products
                    @Override
                    public void onLoadMore2(List<Object> dataCollector) {
                        // Visitors get searchProducts with the provider id, and owners get
                        // loadFirstPage.
                        if (!isOwner) {
                            searchProducts(provider.getProvider_id());
                        } else {
                            loadFirstPage();
                        }

                    }

                    @Override
                    public void onLoadStateChanged(boolean cancelAll) {
                        // cancelAll is forwarded as the reload or update-only flag of the chosen
                        // query.
                        if (!isOwner) {
                            loadMoreProducts(cancelAll, provider.getProvider_id());
                        } else {
                            reloadPage(cancelAll);
                        }
                    }
                }) {

            @Override
            public GenericListController.ListItemHolder createHolder(View itemView) {
                // Every field bindItem reads must be filled here, because bindItem uses them
                // without null checks.
                ServiceItemHolder holder = new ServiceItemHolder();
                holder.btnDelete = itemView.findViewById(R.id.btn_delete);
                holder.btnStop = itemView.findViewById(R.id.btn_stop);
                holder.btnEdit = itemView.findViewById(R.id.btn_edit);
                holder.btnShare = itemView.findViewById(R.id.btn_share);

                holder.tag = itemView.findViewById(R.id.tv_service_tag);
                holder.name = itemView.findViewById(R.id.tv_service_name);
                holder.status = itemView.findViewById(R.id.tv_service_status);
                holder.detailImage = itemView.findViewById(R.id.iv_service_detail);
                holder.desc = itemView.findViewById(R.id.tv_service_desc);
                holder.price = itemView.findViewById(R.id.tv_serice_price);
                holder.managerLayout = itemView.findViewById(R.id.ll_service_manager);
                holder.detailLayout = itemView.findViewById(R.id.rl_service_detail);
                holder.spaceLine = itemView.findViewById(R.id.space_line);

                return holder;
            }

        };

        // Paging starts disabled, and each load result re-enables it only from page.hasMore().
        adapter.setLoadMoreEnabled(false);
        adapter.notifyListener(true);
    }

    /**
     * Owner query through productApi.loadMoreProducts2; its onBegin does nothing.
     */
    public final void loadFirstPage() {
        productApi.loadMoreProducts2(new QueryTask.QueryCallback<ProductMetas>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception error, ProductMetas result, int index) {
                // loadMoreIfNeeded runs before the result is checked, on success and failure
                // alike.
                adapter.loadMoreIfNeeded();
                // A null result, null or empty data, or a missing page all count as empty: the
                // list shows the no-data text and the activity's p2 is called. The error argument
                // is not checked on its own, so an error with a usable result still fills the
                // list.
                if (null == result || result.getData() == null || result.getData().size() == 0 || result.getPage() == null) {
                    adapter.showNoData("暂时没有数据");
                    activity.p2();
                } else {
                    adapter.replaceData(result.getData());
                    // Load more is re-enabled only when the returned page reports more data.
                    adapter.setLoadMoreEnabled(result.getPage().hasMore());
                }
            }
        });
    }

    /**
     * Same handling as loadFirstPage, but the query is loadFirstProducts2 with updateOnly passed
     * through.
     */
    public final void reloadPage(boolean updateOnly) {
        productApi.loadFirstProducts2(updateOnly, new QueryTask.QueryCallback<ProductMetas>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception error, ProductMetas result, int index) {
                adapter.loadMoreIfNeeded();
                if (null == result || result.getData() == null || result.getData().size() == 0 || result.getPage() == null) {
                    adapter.showNoData("暂时没有数据");
                    activity.p2();
                } else {
                    adapter.replaceData(result.getData());
                    adapter.setLoadMoreEnabled(result.getPage().hasMore());
                }
            }
        });
    }

    /**
     * Visitor query for the products of the provider whose id is key, with an empty string and 0
     * as the other arguments. Unlike the owner paths, it does not call p2 on an empty result.
     */
    public final void searchProducts(String key) {

        providerApi.loadMoreProviderProducts2(key, "", 0, new QueryTask.QueryCallback<ProductMetas>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception error, ProductMetas result, int index) {
                adapter.loadMoreIfNeeded();
                if (null == result || result.getData() == null || result.getData().size() == 0 || result.getPage() == null) {
                    adapter.showNoData("暂时没有数据");
                } else {
                    adapter.replaceData(result.getData());
                    adapter.setLoadMoreEnabled(result.getPage().hasMore());
                }
            }
        });
    }

    /**
     * Visitor counterpart used on load-state changes: isReload is forwarded, and 1 is passed where
     * searchProducts passes 0.
     */
    public final void loadMoreProducts(boolean isReload, String key) {
        providerApi.loadProviderProducts(isReload, key, "", 1, new QueryTask.QueryCallback<ProductMetas>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception error, ProductMetas result, int index) {
                adapter.loadMoreIfNeeded();
                if (null == result || result.getData() == null || result.getData().size() == 0 || result.getPage() == null) {
                    adapter.showNoData("暂时没有数据");
                } else {
                    adapter.replaceData(result.getData());
                    adapter.setLoadMoreEnabled(result.getPage().hasMore());
                }
            }
        });
    }

    /**
     * Does nothing while adapter is still null, that is, before setupList.
     */
    public void refreshList() {
        if (adapter != null) adapter.notifyListener(true);
    }

    public void setManageMode(boolean mode) {
        this.manageMode = mode;
    }

    /**
     * The share image comes from the first product image, else the first description image, else
     * null. The app name fills both the share_desc format and the last ServiceShareInfo argument.
     */
    public final void showShareDialog(ProductMeta item) {
        List<ImageInfo> images = null;
        if (item.getProduct_images() != null && item.getProduct_images().size() > 0) {
            ImageStruct imageStruct = item.getProduct_images().get(0);
            images = ShareInfo.toImageInfos(imageStruct.getImage());
        } else if (item.getDescription_images() != null && item.getDescription_images().size() > 0) {
            ImageStruct imageStruct = item.getDescription_images().get(0);
            images = ShareInfo.toImageInfos(imageStruct.getImage());
        }
        ServiceShareInfo info = new ServiceShareInfo("", item.getTitle(), item.getProduct_id(), "",
                String.format(activity.getString(R.string.share_desc), ZhiyueApplication.getInstance().getAppParams().getAppName()),
                0, item.getShare_url(), images, null, ZhiyueApplication.getInstance().getAppParams().getAppName());
        ShareTargetList shareTargetList = new ShareTargetList(activity);
        DialogHelper.showShareListDialog(ZhiyueApplication.getInstance(), activity, activity.getLayoutInflater(),
                shareTargetList.getUxShareTargets(), info, 0);
    }

    /**
     * Sends a copy built from the product with the suspended flag inverted: a suspended product
     * sends "0", any other sends "1". The tapped button stays unclickable until the callback runs.
     */
    public final void requestToggleSuspend(ProductMeta product, View clickedView) {
        clickedView.setClickable(false);

        ProductModifyMeta updateTo = new ProductModifyMeta(product);
        if (product.isSuspendedEx1())
            updateTo.setSuspended("0");
        else
            updateTo.setSuspended("1");

        productApi.modifyProduct(product.getProduct_id(), updateTo, new QueryTask.QueryCallback<ActionMessage>() {

            @Override
            public void onBegin() {
                if(callback != null) callback.onResume();
            }

            @Override
            public void handle(Exception error, ActionMessage result, int index) {
                // Re-enabled before any result checks, so every outcome, error or not, frees the
                // button again.
                clickedView.setClickable(true);
                if(callback != null) callback.onPause();

                if (error != null || result == null) {
                    ToastUtils2.showCenteredText(activity, "操作失败");
                } else {
                    if (result.getCode() != 0) {
                        // On a non-zero code, the server message is toasted if it has text, and
                        // the generic failure toast follows either way.
                        if (StringUtils.hasText(result.getMessage())) {
                            ToastUtils2.showCenteredText(activity, result.getMessage());
                        }
                        ToastUtils2.showCenteredText(activity, "操作失败");
                    } else {
                        // The confirmation is picked from the product's suspended flag as read
                        // now. A product not suspended gets the stopped message, and a suspended
                        // one gets the resumed message.
                        if (!product.isSuspendedEx1()) {
                            ToastUtils2.showCenteredText(activity, "已停止该服务");
                        } else {
                            ToastUtils2.showCenteredText(activity, "已继续该服务");
                        }
                        adapter.notifyListener(true);
                    }
                }
            }

        });

    }
}
