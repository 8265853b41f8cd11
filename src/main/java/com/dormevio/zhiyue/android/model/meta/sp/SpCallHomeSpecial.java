/*
 * Models a list of sections, each with a title, a subtitle and products given by image, title and
 * productId.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.List;

public class SpCallHomeSpecial implements Serializable {
    /**
     * data and each productList may be null. Getters return them as stored, so callers must check
     * before iterating.
     */
    public List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        public String title;
        public String subtitle;
        public List<DataEntity.ProductListEntity> productList;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public List<DataEntity.ProductListEntity> getProductList() {
            return productList;
        }

        /**
         * SpCallHomeTopic has its own ProductListEntity with an extra price field. This type has
         * no price, and the two don't mix.
         */
        public static class ProductListEntity implements Serializable {
            public String image;
            public String title;
            public String productId;

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getProductId() {
                return productId;
            }

        }
    }
}
