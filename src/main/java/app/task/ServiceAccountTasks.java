/*
 * Runs address, product, order, favorite and provider operations off the UI thread. Each public
 * method builds a one-shot ImageUploadTask2 whose query calls the model's service-account manager,
 * or the user manager for the token, and hands the result to the caller's QueryCallback. Product
 * and review writes first upload the attached images and write the returned references into the
 * meta before sending it. The paged order and product loaders rely on list state kept in the
 * manager between calls: the loadFirst methods can clear it first, and the loadMore methods read
 * the updated list back after loading.
 */
package app.task;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.ImageReviews;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.PostReviewMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.ProductModifyMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageStruct;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method wraps one manager call in an ImageUploadTask2. Its query fills resultHolder.data,
 * and for the load-more calls resultHolder.count (1 when there is more), and then the callback
 * is attached and the task run. Exceptions thrown by query are not caught here; ImageUploadTask2 receives them.
 */
public class ServiceAccountTasks {

	public final ZhiyueApplication application;
	/**
	 * Taken from the application once in the constructor and shared by every task this object
	 * starts.
	 */
	public final ZhiyueModel model;

	public ServiceAccountTasks(ZhiyueApplication application) {
		this.application = application;
		this.model = application.getZhiyueModel();
	}

	/**
	 * Sends the change for product id straight to the manager; no images are uploaded here.
	 */
	public void modifyProduct(final String id, final ProductModifyMeta meta,
							  QueryTask.QueryCallback<ActionMessage> callback){
		// Each call creates a new task, so overlapping calls run as separate tasks with separate
		// callbacks.
		new ImageUploadTask2<ActionMessage>(){

			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().modifyServiceProduct(id, meta);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * With a non-empty image list, uploads it first and replaces meta's images with one
	 * ImageReviews per uploaded reference; with null or empty images, meta is posted as given.
	 */
	public void postReview2(final PostReviewMeta meta, final List<ImageDraftImpl> images,
							QueryTask.QueryCallback<ActionMessage> callback) {
		new ImageUploadTask2<ActionMessage>() {
			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				if (images != null && images.size() > 0) {
					String uploadImage = uploadImages(images);
					// The upload result is split on ";"; for example "a;b" gives two ImageReviews,
					// image "a" with sort order "0" and image "b" with sort order "1".
					String[] imag = uploadImage.split(";");
					if (imag != null) {
						List<ImageReviews> reviewsList = new ArrayList<>();
						for (int i = 0; i < imag.length; i++) {
							ImageReviews imageReviews = new ImageReviews();
							imageReviews.setImage(imag[i]);
							imageReviews.setSort_order("" + i); // xia bian hao
							reviewsList.add(imageReviews);
						}
						meta.setImages(reviewsList);
					}
				}
				// Posting runs after the uploads in the same query, so the review is sent with the
				// new image list.
				resultHolder.data = model.getServiceAccountManager().postReview(meta);
			}
		}.setCallback(callback).execute();
	}


	/**
	 * Asks about product id and returns the manager's reply as CanFavorMeta.
	 */
	public void canFavorProducts(final String id, QueryTask.QueryCallback<CanFavorMeta> callback) {
		new ImageUploadTask2<CanFavorMeta>() {

			@Override
			public void query(ImageUploadTask2<CanFavorMeta>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().productsCanFavor(id);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Sends only the product id; the reply from productsDoFavor is passed back as the
	 * ActionMessage.
	 */
	public void doFavorProducts(final String id, QueryTask.QueryCallback<ActionMessage> callback) {
		new ImageUploadTask2<ActionMessage>() {

			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().productsDoFavor(id);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Same shape as doFavorProducts, but calls productsUndoFavor.
	 */
	public void undoFavorProducts(final String id, QueryTask.QueryCallback<ActionMessage> callback) {
		new ImageUploadTask2<ActionMessage>() {

			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().productsUndoFavor(id);
			}
		}.setCallback(callback).execute();
	}


	/**
	 * Passes the address id to setDefaultAddress; no local address list is touched here.
	 */
	public void setDefaultAddress2(final String id, QueryTask.QueryCallback<ActionMessage> callback) {
		new ImageUploadTask2<ActionMessage>() {

			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().setDefaultAddress(id);
			}
		}.setCallback(callback).execute();
	}

	//上传图片，并且上传产品
	public void updateProduct(final String id, final ProductMeta meta,
									final List<ImageDraftImpl> pImages,
									final List<ImageDraftImpl> dImages,
									QueryTask.QueryCallback<ActionMessage> callback) {

		// Product images are uploaded before description images, and the cover is set only after
		// both lists are on meta.
		new ImageUploadTask2<ActionMessage>() {

			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				// 上传商品图片，返回list
				List<ImageStruct> pImagesStruct = uploadImagesForJson(pImages);
				// The list from uploadImagesForJson replaces meta's product images outright.
				meta.setProduct_images(pImagesStruct);
				// 上传描述图片
				List<ImageStruct> dImagesStruct = uploadImagesForJson(dImages);
				// Likewise replaces meta's description images.
				meta.setDescription_images(dImagesStruct);
				//默认第一张为封面图
				String defaultProductImage = "";
				// Cover rule: the first product image's reference, read back from meta; with no
				// product images the cover is the empty string.
				if (meta.getProduct_images() != null && meta.getProduct_images().size() > 0) {
					defaultProductImage = meta.getProduct_images().get(0).getImage();
				}
				meta.setImage(defaultProductImage);
				// The update is sent only after both uploads and the cover step, all in one
				// background query.
				resultHolder.data = model.getServiceAccountManager().updataServiceProduct(id, meta);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Passes both the token and the order id to acceptInOrder.
	 */
	public void acceptOrder(final String token, final String id,
							QueryTask.QueryCallback<ActionMessage> callback){
		new ImageUploadTask2<ActionMessage>(){
			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
                resultHolder.data = model.getServiceAccountManager().acceptInOrder(token, id);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Takes no arguments besides the callback; everything else is left to accountFavorsInvalid.
	 */
	public void cancelInvalidFavors(QueryTask.QueryCallback<ActionMessage> callback) {
		new ImageUploadTask2<ActionMessage>(){
			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().accountFavorsInvalid();
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Sends the order id to cancelServiceOrder; the reply reaches the callback as an
	 * ActionMessage.
	 */
	public void cancelOrder(final String id, QueryTask.QueryCallback<ActionMessage> callback) {
		new ImageUploadTask2<ActionMessage>(){

			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().cancelServiceOrder(id);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * The whole AddressDetailMeta is sent as given; nothing is filled in before the call.
	 */
	public void createAddress2(final AddressDetailMeta addressDetailMeta, QueryTask.QueryCallback<ActionMessage> callback) {
		new ImageUploadTask2<ActionMessage>(){

			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data= model.getServiceAccountManager().createAddress(addressDetailMeta);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * createOrderMeta is sent unchanged to createServiceOrder.
	 */
	public void createOrder(final CreateOrderMeta createOrderMeta, QueryTask.QueryCallback<ActionMessage> callback) {
		new  ImageUploadTask2<ActionMessage>(){

			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().createServiceOrder(createOrderMeta);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Follows the same upload order and cover rule as updateProduct, but creates the product and
	 * returns CreateProductRespMeta.
	 */
	public void createProduct(final ProductMeta meta,
							  final List<ImageDraftImpl> pImages,
							  final List<ImageDraftImpl> dImages,
							  QueryTask.QueryCallback<CreateProductRespMeta> callback) {
		new ImageUploadTask2<CreateProductRespMeta>() {

			@Override
			public void query(ImageUploadTask2<CreateProductRespMeta>.ImageUploadResult resultHolder) throws Exception {
				//商品图片
				List<ImageStruct> pImageStruct = uploadImagesForJson(pImages);
				meta.setProduct_images(pImageStruct);
				//描述图片
				List<ImageStruct> dImageStruct = uploadImagesForJson(dImages);
				meta.setDescription_images(dImageStruct);
				// 封面 取第一张
				String defaultProductImage = "";
				// Empty string when meta has no product images after the upload, as in
				// updateProduct.
				if (meta.getProduct_images() != null && meta.getProduct_images().size() > 0) {
					defaultProductImage = meta.getProduct_images().get(0).getImage();
				}
				meta.setImage(defaultProductImage);
				resultHolder.data= model.getServiceAccountManager().createServiceProduct(meta);
			}
		}.setCallback(callback).execute();
	}


	/**
	 * Takes an address id, unlike createAddress2 and modifyAddress2, which send a full
	 * AddressDetailMeta.
	 */
	public void deleteAddress2(final String addressId, QueryTask.QueryCallback<ActionMessage> callback) {
		new ImageUploadTask2<ActionMessage>(){

			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().deleteAddress(addressId);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Deletes by product id only; the product's images are not handled here.
	 */
	public void deleteProduct(final String id, QueryTask.QueryCallback<ActionMessage> callback) {
		new ImageUploadTask2<ActionMessage>(){

			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().deleteServiceProduct(id);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Passes id to getAreaList; the reply arrives as ArrayList<IdNameMeta>.
	 */
	public void getAreas(final String id, QueryTask.QueryCallback<ArrayList<IdNameMeta>> callback) {
		new ImageUploadTask2<ArrayList<IdNameMeta>>(){

			@Override
			public void query(ImageUploadTask2<ArrayList<IdNameMeta>>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().getAreaList(id);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Same shape as getAreas, but calls getCityList.
	 */
	public void getCities(final String id, QueryTask.QueryCallback<ArrayList<IdNameMeta>> callback) {
		new ImageUploadTask2<ArrayList<IdNameMeta>>(){
			@Override
			public void query(ImageUploadTask2<ArrayList<IdNameMeta>>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().getCityList(id);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Fetches an incoming order by token only, without an order id.
	 */
	public void getIncomingOrder(final String token,
								QueryTask.QueryCallback<OrderDetailMeta> callback) {
		new ImageUploadTask2<OrderDetailMeta>(){

			@Override
			public void query(ImageUploadTask2<OrderDetailMeta>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().getInOrder(token);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Fetches an order by id, unlike getIncomingOrder, which uses a token.
	 */
	public void getOrder2(final String id, QueryTask.QueryCallback<OrderDetailMeta> callback) {
		new ImageUploadTask2<OrderDetailMeta>(){

			@Override
			public void query(ImageUploadTask2<OrderDetailMeta>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().getOrder(id);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Returns ProductRespMeta, a different type from the ProductMeta used for create and update.
	 */
	public void getProduct2(final String id, QueryTask.QueryCallback<ProductRespMeta> callback) {
		new ImageUploadTask2<ProductRespMeta>(){

			@Override
			public void query(ImageUploadTask2<ProductRespMeta>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().getProduct(id);
			}
		}.setCallback(callback).execute();
	}

	public void getProvider2(QueryTask.QueryCallback<ProviderRespMeta> callback) {
		new ImageUploadTask2<ProviderRespMeta>(){

			@Override
			public void query(ImageUploadTask2<ProviderRespMeta>.ImageUploadResult resultHolder) throws Exception {
				// The provider is looked up with application.getAppId(), not with an id from the caller.
				resultHolder.data = model.getServiceAccountManager().getProvider(application.getAppId());
			}
		}.setCallback(callback).execute();
	}

	public void loadProvinces(QueryTask.QueryCallback<ArrayList<IdNameMeta>> callback) {
		new ImageUploadTask2<ArrayList<IdNameMeta>>(){
			@Override
			public void query(ImageUploadTask2<ArrayList<IdNameMeta>>.ImageUploadResult resultHolder) throws Exception {
				// The province list is fetched only when addressesAreas() returns true; otherwise
				// data is not set and the callback receives whatever the result holder starts
				// with.
				if (model.getServiceAccountManager().addressesAreas()) {
					resultHolder.data = model.getServiceAccountManager().getProvinceList();
				}
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Goes through the user manager rather than the service-account manager; the Boolean from
	 * handleTokenChanged is passed on as is.
	 */
	public void refreshToken(QueryTask.QueryCallback<Boolean> callback) {
		new ImageUploadTask2<Boolean>(){

			@Override
			public void query(ImageUploadTask2<Boolean>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getUserManager().handleTokenChanged();
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Takes no arguments and returns the manager's AddressDetailMetas reply.
	 */
	public void listAddresses(QueryTask.QueryCallback<AddressDetailMetas> callback) {
		new ImageUploadTask2<AddressDetailMetas>(){

			@Override
			public void query(ImageUploadTask2<AddressDetailMetas>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().listAddress();
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Unlike the other id-taking methods, this one takes an int id, passed straight to listFavors.
	 */
	public void listFavors2(final int id, QueryTask.QueryCallback<ProductMetas> callback) {
		new ImageUploadTask2<ProductMetas>(){

			@Override
			public void query(ImageUploadTask2<ProductMetas>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().listFavors(id);
			}
		}.setCallback(callback).execute();
	}


	public void loadFirstInOrders2(final boolean refresh,final String status,
								   QueryTask.QueryCallback<OrderDetailMetas> callback) {
		new ImageUploadTask2<OrderDetailMetas>(){

			@Override
			public void query(ImageUploadTask2<OrderDetailMetas>.ImageUploadResult resultHolder) throws Exception {
				// Clearing happens inside the background query, before the first-page load, never
				// on the calling thread.
				if (refresh) {
					model.getServiceAccountManager().clearInOrderDetailMetas();
				}
				// App id comes first, then status; loadFirstOrders uses the opposite order.
				OrderDetailMetas orderDetailMetas = model.getServiceAccountManager().loadFirstInOrders(application.getAppId(),status);
				resultHolder.data = orderDetailMetas;
			}
		}.setCallback(callback).execute();
	}

	public void loadFirstOrders(final boolean refresh, final String status,
								QueryTask.QueryCallback<OrderDetailMetas> callback) {
		new ImageUploadTask2<OrderDetailMetas>(){

			@Override
			public void query(ImageUploadTask2<OrderDetailMetas>.ImageUploadResult resultHolder) throws Exception {
				if (refresh) {
					model.getServiceAccountManager().clearOrderDetailMetas();
				}
				// status comes first here, then application.getAppId().
				OrderDetailMetas orderDetailMetas = model.getServiceAccountManager().loadFirstOrderDetailMetas(status, application.getAppId());
				resultHolder.data = orderDetailMetas;
			}
		}.setCallback(callback).execute();
	}

	public void loadFirstProducts2(final boolean refresh,
								   QueryTask.QueryCallback<ProductMetas> callback) {
		new ImageUploadTask2<ProductMetas>(){

			@Override
			public void query(ImageUploadTask2<ProductMetas>.ImageUploadResult resultHolder) throws Exception {
				// Same refresh rule as the order loaders: clearProductMetas runs only when refresh
				// is true.
				if (refresh) {
					model.getServiceAccountManager().clearProductMetas();
				}
				ProductMetas productMetas = model.getServiceAccountManager().loadFirstProducts();
				resultHolder.data = productMetas;
			}

		}.setCallback(callback).execute();
	}

	public void loadMoreInOrders2(final String token, QueryTask.QueryCallback<OrderDetailMetas> callback) {
		new ImageUploadTask2<OrderDetailMetas>(){

			@Override
			public void query(ImageUploadTask2<OrderDetailMetas>.ImageUploadResult resultHolder) throws Exception {
				// hasMore comes from the load, while data is read afterwards from
				// getInOrderDetailMetas, the manager's in-order list.
				boolean hasMore = model.getServiceAccountManager().loadMoreInOrders(application.getAppId(), token);
				OrderDetailMetas orderDetailMetas = model.getServiceAccountManager().getInOrderDetailMetas();
				resultHolder.data = orderDetailMetas;
				resultHolder.count = hasMore ? 1 : 0;
			}
		}.setCallback(callback).execute();
	}

	public void loadMoreOrders(final String statusCode, QueryTask.QueryCallback<OrderDetailMetas> callback) {
		new ImageUploadTask2<OrderDetailMetas>(){

			@Override
			public void query(ImageUploadTask2<OrderDetailMetas>.ImageUploadResult resultHolder) throws Exception {
				// Status code comes first, then app id, matching loadFirstOrders.
				boolean hasMore = model.getServiceAccountManager().loadMoreOrderDetailMetas(statusCode, application.getAppId());
				OrderDetailMetas orderDetailMetas = model.getServiceAccountManager().getOrderDetailMetas();
				resultHolder.data = orderDetailMetas;
				resultHolder.count = hasMore ? 1 : 0;
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Takes no paging arguments, so where the next page starts is left to loadMoreProducts.
	 */
	public void loadMoreProducts2(QueryTask.QueryCallback<ProductMetas> callback) {
		new ImageUploadTask2<ProductMetas>() {
			@Override
			public void query(ImageUploadTask2<ProductMetas>.ImageUploadResult resultHolder) throws Exception {
				boolean hasMore = model.getServiceAccountManager().loadMoreProducts();
				// The list is read back from getProductMetas after loadMoreProducts, not returned
				// by it.
				ProductMetas productMetas = model.getServiceAccountManager().getProductMetas();
				resultHolder.data = productMetas;
				resultHolder.count = hasMore ? 1 : 0;
			}
		}.setCallback(callback).execute();
	}

	/**
	 * Sends the full edited AddressDetailMeta to modifyAddress.
	 */
	public void modifyAddress2(final AddressDetailMeta addressDetailMeta, QueryTask.QueryCallback<ActionMessage> callback) {
		new ImageUploadTask2<ActionMessage>() {
			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().modifyAddress(addressDetailMeta);
			}
		}.setCallback(callback).execute();
	}

	/**
	 * The Object is handed to modifyProvider unchanged; its type is not checked here.
	 */
	public void modifyProvider2(final Object jsonObject,
								QueryTask.QueryCallback<ActionMessage> callback) {
		new ImageUploadTask2<ActionMessage>() {
			@Override
			public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult resultHolder) throws Exception {
				resultHolder.data = model.getServiceAccountManager().modifyProvider(jsonObject);
			}
		}.setCallback(callback).execute();
	}

}
