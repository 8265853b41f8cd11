/*
 * Serializable service product, also wrapped by ProductModifyMeta for modify requests. It holds
 * two ImageStruct lists, a single image string, categories, title, description, price, the service
 * time window and type, the service radius and contact data. The fields a form edits have getters
 * and setters. Status, can_edit, share_url, tel_public and suspendedEx1 have only getters, and
 * product_type, app_id and landline have only setters.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductMeta implements Serializable {
    /**
     * The four SERVICE_ values are non-final static ints with no initializer. Each is 0 until some
     * code assigns it, and every instance shares whatever value is set.
     */
    public static int SERVICE_RADIUS_NO_LIMIT;
    public static int SERVICE_IN_WORK_DAY;
    public static int SERVICE_IN_WEEKEND_DAY;
    public static int SERVICE_IN_ALL_DAY;
    /**
     * Images of the product itself, each an ImageStruct carrying its index among the form's
     * images.
     */
    public List<ImageStruct> product_images;
    public List<ImageStruct> description_images;
    public String image;
    public String product_id;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances.
     */
    public ArrayList<ProductCategoryMeta> product_categories;
    public String title;
    public int status;
    public boolean suspendedEx1;
    public String description;
    /**
     * Kept as a double, so decimal prices such as 0.1 are not exact binary values.
     */
    public double price;
    public String can_edit;
    public String share_url;
    public int tel_public;
    /**
     * The start and end of the service window, as strings; their setters enforce no format or
     * order.
     */
    public String service_time_from;
    public String service_time_to;
    public int service_time_type;
    public int come_to_provider;
    public float service_radius;
    public String product_type;
    public String app_id;
    public String landline;
    /**
     * Separate from product_id; each has its own getter and neither has a setter.
     */
    public String id;

    public List<ImageStruct> getProduct_images() {
        return product_images;
    }

    public void setProduct_images(List<ImageStruct> product_images) {
        this.product_images = product_images;
    }

    public List<ImageStruct> getDescription_images() {
        return description_images;
    }

    public void setDescription_images(List<ImageStruct> description_images) {
        this.description_images = description_images;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProduct_id() {
        return product_id;
    }

    public ArrayList<ProductCategoryMeta> getProduct_categories() {
        return product_categories;
    }

    public void setProduct_categories(ArrayList<ProductCategoryMeta> product_categories) {
        this.product_categories = product_categories;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuspendedEx1() {
        return suspendedEx1;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCan_edit() {
        return can_edit;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getTel_public() {
        return tel_public;
    }

    public String getService_time_from() {
        return service_time_from;
    }

    public void setService_time_from(String service_time_from) {
        this.service_time_from = service_time_from;
    }

    public String getService_time_to() {
        return service_time_to;
    }

    public void setService_time_to(String service_time_to) {
        this.service_time_to = service_time_to;
    }

    public int getService_time_type() {
        return service_time_type;
    }

    public void setService_time_type(int service_time_type) {
        this.service_time_type = service_time_type;
    }

    public int getCome_to_provider() {
        return come_to_provider;
    }

    public void setCome_to_provider(int come_to_provider) {
        this.come_to_provider = come_to_provider;
    }

    public float getService_radius() {
        return service_radius;
    }

    public void setService_radius(float service_radius) {
        this.service_radius = service_radius;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getId() {
        return id;
    }

}
