/*
 * Runs coupon operations for a ZhiyueModel as one-shot tasks. Each public method builds an
 * anonymous task whose query does the model or manager work, attaches the caller's callback and
 * executes it at once. Single-item calls go through CouponTask, list loads through CouponListTask,
 * and clip loading and item removal reuse QueryTask and ActionTask. Every task catches exceptions
 * into the result's error field, so the callback's onBegin is followed by an onResult that carries
 * either an error or data. Publishing and updating first turn image drafts into a semicolon-joined
 * path string, uploading local images along the way.
 */
package app.task;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.CouponListManager;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;

import app.system.SystemManagers;
import app.draft.upload.ImageDraftUploader;
import app.image.cache.BaseAsyncTask;
import i.g.a.a.k0.chatupload.ModelImageUploader;

import java.io.IOException;
import java.util.List;

public class CouponTasks {

    //
    // 接口回调
    // =============================================================================
    
    public interface CouponCallback {
        
        void onBegin();
        
        void onResult(Exception exception, CouponItemMeta meta);
    }
    
    public interface CouponListCallback {
        
        void onBegin();
        
        void onResult(Exception exception, CouponItemMetas metas, int count);
    }
    
    /**
     * Carries the outcome from doInBackground to onPostExecute. It is a non-static inner class, so
     * it can only be created inside a CouponTasks instance, which is where the task classes create
     * it.
     */
    public class CouponResult {
        
        public Exception error;
        public CouponItemMeta meta;
    }
    
    /**
     * count is filled by each query itself: the list size for fresh loads, or the value returned
     * by loadMore when paging.
     */
    public class CouponListResult {
        
        public Exception error;
        public CouponItemMetas metas;
        public int count;
    }
    
    //
    // 优惠券列表
    // =============================================================================
    
    public abstract class CouponListTask extends BaseAsyncTask<Void, Void, CouponListResult> {
        
        /**
         * Read in both onPreExecute and onPostExecute, so it must be set through setCallback18
         * before execute for onBegin to fire; if it stays null, the result is dropped silently.
         */
        public CouponListCallback callback;
        
        @Override
        public CouponListResult doInBackground(Void... params) {
            CouponListResult listResult = new CouponListResult();
            try {
                // The subclass fills metas and count in place. Any exception is caught below and
                // stored as error instead of propagating, so onPostExecute still gets a non-null
                // result object.
                query(listResult);
            } catch (Exception e) {
                listResult.error = e;
            }
            return listResult;
        }
        
        /**
         * Returns void, so implementations must write their outcome into the given result object.
         */
        public abstract void query(CouponListResult result) throws Exception;
        
        @Override
        public void onPostExecute(CouponListResult listResult) {
            super.onPostExecute(listResult);
            
            if (null != callback) {
                callback.onResult(listResult.error, listResult.metas, listResult.count);
            }
        }
        
        /**
         * Returns this so a call chain like new ...().setCallback18(cb).execute() works, which is
         * how every list method here uses it.
         */
        public CouponListTask setCallback18(CouponListCallback callback) {
            this.callback = callback;
            return this;
        }
        
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            
            if (null != callback) {
                callback.onBegin();
            }
        }
    }
    
    //
    // 优惠券详情，一般都可视为单个操作
    // =============================================================================
    
    public abstract class CouponTask extends BaseAsyncTask<Void, Void, CouponResult> {
        
        /**
         * Same rule as CouponListTask.callback: set it through setCallback17 before execute, or
         * onBegin is skipped.
         */
        public CouponCallback callback;
        
        @Override
        public CouponResult doInBackground(Void... params) {
            CouponResult couponResult = new CouponResult();
            try {
                // If query returns null without throwing, the callback receives a null error and a
                // null meta.
                couponResult.meta = query();
            } catch (Exception e) {
                couponResult.error = e;
            }
            return couponResult;
        }
        
        public abstract CouponItemMeta query() throws Exception;
        
        @Override
        public void onPostExecute(CouponResult couponResult) {
            super.onPostExecute(couponResult);
            
            if (null != callback) {
                callback.onResult(couponResult.error, couponResult.meta);
            }
        }
        
        public CouponTask setCallback17(CouponCallback callback) {
            this.callback = callback;
            return this;
        }
        
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            
            if (null != callback) {
                callback.onBegin();
            }
        }
    }
    
    /**
     * Shared by every task this class creates; the anonymous tasks reach it through the enclosing
     * instance.
     */
    public final ZhiyueModel model;
    
    public CouponTasks(ZhiyueModel model) {
        this.model = model;
    }
    
    /**
     * 预览优惠券
     */
    public void previewCoupon(final String couponToken, CouponCallback callback) {
        new CouponTask() {
            @Override
            public CouponItemMeta query() throws Exception {
                return model.previewCoupon(couponToken);
            }
        }.setCallback17(callback).execute();
    }
    
    /**
     * 验证优惠券
     */
    public void verifyCoupon(final String couponTokenWithFlag, CouponCallback callback) {
        new CouponTask() {
            @Override
            public CouponItemMeta query() throws Exception {
                return model.verifyCoupon(couponTokenWithFlag);
            }
        }.setCallback17(callback).execute();
    }
    
    /**
     * 发布新优惠券
     */
    public void publishNewCoupon(final String itemId, final String orderId,
            final List<ImageDraftImpl> draftList, final String name, final String info,
            final String note, final int count, final String expire, CouponCallback callback) {
        new CouponTask() {
            @Override
            public CouponItemMeta query() throws Exception {
                // The drafts are resolved inside query, so image uploads run in the background
                // step, and an upload IOException becomes the callback's error instead of reaching
                // the caller.
                CouponListManager couponListManager = model.getOrderManagers()
                        .getCouponListManager();
                return couponListManager.submitNewItem(itemId, orderId,
                        joinPaths(draftList, model.getSystemManagers()), name, info, note,
                        count, expire);
            }
        }.setCallback17(callback).execute();
    }
    
    /**
     * 取得单个优惠券的详细信息
     */
    public void getCouponInfo(final String couponToken, CouponCallback callback) {
        new CouponTask() {
            @Override
            public CouponItemMeta query() throws Exception {
                return model.getCouponInfo(couponToken);
            }
        }.setCallback17(callback).execute();
    }
    
    /**
     * 修改优惠券参数
     */
    public void updateCouponParam(final String couponId, final String orderId, final String key,
            CouponCallback callback) {
        new CouponTask() {
            @Override
            public CouponItemMeta query() throws Exception {
                return model.updateCouponParam(couponId, orderId, key);
            }
        }.setCallback17(callback).execute();
    }
    
    /**
     * 修改优惠券
     */
    public void submitUpdateItem(final String taskId, final String orderId, final String couponId,
            final List<ImageDraftImpl> draftList, final String name, final String info,
            final String note, final int count, CouponCallback callback) {
        new CouponTask() {
            @Override
            public CouponItemMeta query() throws Exception {
                // Uses the same draft-to-path conversion as publishNewCoupon, so local images are
                // uploaded again here before the update is submitted.
                CouponListManager couponListManager = model.getOrderManagers()
                        .getCouponListManager();
                return couponListManager.submitUpdateItem(taskId, orderId, couponId,
                        joinPaths(draftList, model.getSystemManagers()), name, info, note,
                        count);
            }
        }.setCallback17(callback).execute();
    }
    
    /**
     * 为顾客创建新的消费码
     */
    public void getCustomerCoupon(final String customerId, final String name, final String info,
            CouponCallback callback) {
        new CouponTask() {
            @Override
            public CouponItemMeta query() throws Exception {
                // Customer coupons go through the extension data's coupon manager, not the order
                // managers used by publish and update.
                return model.getMyExtensionDataManager().getMyCouponManager()
                        .getCouponForCustomer(customerId, name, info);
            }
        }.setCallback17(callback).execute();
    }
    
    /**
     * 移除顾客的消费码
     */
    public void removeCustomerCoupon(final String customerId, final int couponId,
            CouponCallback callback) {
        new CouponTask() {
            @Override
            public CouponItemMeta query() throws Exception {
                return model.getMyExtensionDataManager().getMyCouponManager()
                        .removeCouponForCustomer(customerId, couponId);
            }
        }.setCallback17(callback).execute();
    }
    
    /**
     * Runs through ActionTask, so the callback receives the server's ActionMessage rather than a
     * coupon meta.
     */
    public void removeCouponItem2(String taskId, int itemId, String reason,
            ActionTask.Callback callback) {
        ActionTask task = new ActionTask() {
            
            @Override
            public ActionMessage query() throws Exception {
                return model.getOrderManagers().getCouponListManager()
                        .removeCouponItem(taskId, itemId, reason);
            }
        };
        task.setCallback(callback);
        task.execute();
    }
    
    public void loadCouponClips(final String couponId, final String orderId,
            final boolean isReload, final boolean isFirstLoad,
            QueryTask.QueryCallback<CouponClipMetas> callback) {
        new QueryTask<CouponClipMetas>() {
            
            @Override
            public void query(QueryTask<CouponClipMetas>.Result couponClipMetasResult) throws Exception {
                // isReload chooses between fetching a fresh page with loadNew and appending the
                // next page with loadMore.
                if (isReload) {
                    // clear runs only when both isReload and isFirstLoad are true; a reload
                    // without isFirstLoad calls loadNew on whatever the clip manager already
                    // holds.
                    if (isFirstLoad) {
                        model.getOrderManagers().getCouponClipManager()
                                .clear(couponId, orderId);
                    }
                    CouponClipMetas metas = model.getOrderManagers()
                            .getCouponClipManager()
                            .loadNew(couponId, orderId, null);
                    
                    couponClipMetasResult.result = metas;
                    // For a reload, count is the size of the returned page, or 0 when loadNew
                    // returns null.
                    couponClipMetasResult.count = metas == null ? 0 : metas.size();
                } else { // loadMore
                    // When paging, count is loadMore's return value, while result is the full list
                    // from getItems. The two can differ, for example a count of 10 with 30 items
                    // held.
                    couponClipMetasResult.count = model
                            .getOrderManagers()
                            .getCouponClipManager()
                            .loadMore(couponId, orderId, null);
                    couponClipMetasResult.result = model.getOrderManagers()
                            .getCouponClipManager()
                            .getItems(couponId, orderId);
                }
            }
        }.setCallback(callback).execute();
    }
    
    public void loadOrderCoupons(final String taskId, final int itemId,
            CouponListCallback callback, final boolean isNew) {
        new CouponListTask() {
            
            @Override
            public void query(CouponListResult listResult) throws Exception {
                // When isNew is true, the cached list for this taskId and itemId is cleared before
                // loadNew; otherwise loadNew works on the existing state.
                if (isNew) {
                    model.getOrderManagers().getCouponListManager().clear(taskId, itemId);
                }
                CouponItemMetas metas = model.getOrderManagers().getCouponListManager()
                        .loadNew(taskId, itemId);
                listResult.metas = metas;
                listResult.count = metas == null ? 0 : metas.size();
            }
        }.setCallback18(callback).execute();
    }
    
    public void loadMyCoupons(final int itemId, CouponListCallback callback) {
        new CouponListTask() {
            
            @Override
            public void query(CouponListResult listResult) throws Exception {
                // REMOTE_FIRST is passed to the manager's loadNew as its execution type.
                CouponItemMetas metas = model.getMyExtensionDataManager().getMyCouponManager()
                        .loadNew(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, itemId);
                listResult.metas = metas;
                listResult.count = metas == null ? 0 : metas.size();
            }
        }.setCallback18(callback).execute();
    }
    
    public void loadMoreMyCoupons(final int itemId, CouponListCallback callback) {
        new CouponListTask() {
            
            @Override
            public void query(CouponListResult listResult) throws Exception {
                // As in the clip paging branch, count is loadMore's return value, and metas is the
                // whole list read afterwards with getItems.
                listResult.count = model.getMyExtensionDataManager().getMyCouponManager()
                        .loadMore(itemId);
                listResult.metas = model.getMyExtensionDataManager().getMyCouponManager()
                        .getItems(itemId);
            }
        }.setCallback18(callback).execute();
    }
    
    /**
     * Builds the semicolon-separated image path string for publish and update. A local draft
     * contributes the path returned by its upload, and any other draft contributes its stored
     * path, each followed by a ";". For example, a local draft uploaded as "u1" and a remote draft
     * at "p2" give "u1;p2;", and the trailing separator is then cut to give "u1;p2". A null or
     * empty list gives "". A failed upload throws an IOException that aborts the whole join.
     */
    public final String joinPaths(List<ImageDraftImpl> drafts, SystemManagers deviceInfo) throws IOException {
        String pathText = "";
        
        if (null != drafts && drafts.size() > 0) {
            for (ImageDraftImpl draft : drafts) {
                pathText += (draft.isLocal() ? uploadLocalImage(draft, deviceInfo) : draft
                        .getPath());
                pathText += ";";
            }
            // Always true once the loop has run, since each draft adds at least a ";".
            if (pathText.length() > 0) {
                pathText = pathText.substring(0, pathText.length() - 1);
            }
        }
        
        return pathText;
    }
    
    /**
     * Uploads one draft with an ImageDraftUploader rooted at the device image directory and
     * returns the message text of the server's reply, which joinPaths uses as the image path. A
     * null draft, or one with a null path, returns "" without uploading.
     */
    public final String uploadLocalImage(ImageDraftImpl draft, SystemManagers deviceInfo)
            throws IOException {
        String pathText = "";
        if (null != draft && null != draft.getPath()) {
            ImageDraftUploader uploader = new ImageDraftUploader(deviceInfo.getImageDir()
                    .getAbsolutePath(), new ModelImageUploader(model));
            ImagePostResult result = uploader.uploadDraftImage(draft).result;
            
            // Success requires a non-null result and action message with code 0.
            if (null != result && null != result.getActionMessage()
                    && result.getActionMessage().getCode() == 0) {
                pathText = result.getActionMessage().getMessage();
            } else {
                // Every other outcome throws, using the server's message when there is one and a
                // fixed fallback text otherwise.
                throw new IOException(null != result && null != result.getActionMessage() ? result
                        .getActionMessage().getMessage() : "网络请求出错");
            }
        }
        
        return pathText;
    }
}
