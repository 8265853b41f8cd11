package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ProductMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_f_SERVICE_IN_ALL_DAY SERVICE_IN_ALL_DAY;
    public P_f_SERVICE_IN_WEEKEND_DAY SERVICE_IN_WEEKEND_DAY;
    public P_f_SERVICE_IN_WORK_DAY SERVICE_IN_WORK_DAY;
    public P_f_SERVICE_RADIUS_NO_LIMIT SERVICE_RADIUS_NO_LIMIT;
    public P_m_getCan_edit getCan_edit() { return null; }
    public P_m_getCome_to_provider getCome_to_provider() { return null; }
    public P_m_getDescription getDescription() { return null; }
    public P_m_getDescription_images getDescription_images() { return null; }
    public P_m_getImage getImage() { return null; }
    public P_m_getPrice getPrice() { return null; }
    public P_m_getProduct_categories getProduct_categories() { return null; }
    public P_m_getProduct_id getProduct_id() { return null; }
    public P_m_getProduct_images getProduct_images() { return null; }
    public P_m_getService_radius getService_radius() { return null; }
    public P_m_getService_time_from getService_time_from() { return null; }
    public P_m_getService_time_to getService_time_to() { return null; }
    public P_m_getService_time_type getService_time_type() { return null; }
    public P_m_getShare_url getShare_url() { return null; }
    public P_m_getStatus getStatus() { return null; }
    public P_m_getTel_public getTel_public() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_isSuspendedEx1 isSuspendedEx1() { return null; }
    public void setApp_id(String arg0) {}
    public void setCome_to_provider(int arg0) {}
    public void setDescription(String arg0) {}
    public void setDescription_images(List<com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageStruct> arg0) {}
    public void setImage(String arg0) {}
    public void setLandline(String arg0) {}
    public void setPrice(double arg0) {}
    public void setProduct_categories(ArrayList<com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductCategoryMeta> arg0) {}
    public void setProduct_images(List<com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageStruct> arg0) {}
    public void setProduct_type(String arg0) {}
    public void setService_radius(float arg0) {}
    public void setService_time_from(String arg0) {}
    public void setService_time_to(String arg0) {}
    public void setService_time_type(int arg0) {}
    public void setTitle(String arg0) {}
    public static final class P_f_SERVICE_IN_ALL_DAY { private P_f_SERVICE_IN_ALL_DAY() {} }
    public static final class P_f_SERVICE_IN_WEEKEND_DAY { private P_f_SERVICE_IN_WEEKEND_DAY() {} }
    public static final class P_f_SERVICE_IN_WORK_DAY { private P_f_SERVICE_IN_WORK_DAY() {} }
    public static final class P_f_SERVICE_RADIUS_NO_LIMIT { private P_f_SERVICE_RADIUS_NO_LIMIT() {} }
    public static final class P_m_getCan_edit { private P_m_getCan_edit() {} }
    public static final class P_m_getCome_to_provider { private P_m_getCome_to_provider() {} }
    public static final class P_m_getDescription { private P_m_getDescription() {} }
    public static final class P_m_getDescription_images { private P_m_getDescription_images() {} }
    public static final class P_m_getImage { private P_m_getImage() {} }
    public static final class P_m_getPrice { private P_m_getPrice() {} }
    public static final class P_m_getProduct_categories { private P_m_getProduct_categories() {} }
    public static final class P_m_getProduct_id { private P_m_getProduct_id() {} }
    public static final class P_m_getProduct_images { private P_m_getProduct_images() {} }
    public static final class P_m_getService_radius { private P_m_getService_radius() {} }
    public static final class P_m_getService_time_from { private P_m_getService_time_from() {} }
    public static final class P_m_getService_time_to { private P_m_getService_time_to() {} }
    public static final class P_m_getService_time_type { private P_m_getService_time_type() {} }
    public static final class P_m_getShare_url { private P_m_getShare_url() {} }
    public static final class P_m_getStatus { private P_m_getStatus() {} }
    public static final class P_m_getTel_public { private P_m_getTel_public() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_isSuspendedEx1 { private P_m_isSuspendedEx1() {} }
    // AM-GEN-END
}
