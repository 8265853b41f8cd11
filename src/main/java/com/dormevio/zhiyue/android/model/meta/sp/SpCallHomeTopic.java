/*
 * Models one page of topic blocks plus a Page holding curPage and totalCount. Each block has a
 * title, an image with an int linkType and a link, and three optional lists of categories,
 * providers and products. All fields are plain data. Getters return them as stored, and nothing
 * here checks, fills in or pages.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.List;

public class SpCallHomeTopic implements Serializable {
    public List<DataEntity> data;
    public Page page;

    public List<DataEntity> getData() {
        return data;
    }

    public Page getPage() {
        return page;
    }

    /**
     * Any of the three lists may be null when a block has no entries of that kind, so each needs
     * its own null check.
     */
    public static class DataEntity implements Serializable {
        public String title;
        public List<DataEntity.CategoryListEntity> categoryList;
        public String image;
        public int linkType;
        public String link;
        public List<DataEntity.ProviderListEntity> providerList;
        public List<DataEntity.ProductListEntity> productList;

        public String getTitle() {
            return title;
        }

        public List<DataEntity.CategoryListEntity> getCategoryList() {
            return categoryList;
        }

        public String getImage() {
            return image;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLink() {
            return link;
        }

        public List<DataEntity.ProviderListEntity> getProviderList() {
            return providerList;
        }

        public List<DataEntity.ProductListEntity> getProductList() {
            return productList;
        }

        public static class CategoryListEntity implements Serializable {
            public String name;
            public String categoryId;

            public String getName() {
                return name;
            }

            public String getCategoryId() {
                return categoryId;
            }

        }

        public static class ProductListEntity implements Serializable {
            public String image;
            public String title;
            /**
             * price is a String, so sums or comparisons need it parsed first.
             */
            public String price;
            public String productId;

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getProductId() {
                return productId;
            }

        }

        /**
         * Holds only an avatar URL and a customer id, with no name or products, unlike
         * ProviderMeta.
         */
        public static class ProviderListEntity implements Serializable {
            public String avatarImageUrl;
            public String appCustomerId;

            public String getAvatarImageUrl() {
                return avatarImageUrl;
            }

            public String getAppCustomerId() {
                return appCustomerId;
            }

        }
    }

    /**
     * Unlike ProductMetas.Page, this type has no hasMore. A caller deciding whether to load more
     * must compare curPage and totalCount itself, and what totalCount counts isn't fixed here.
     */
    public static class Page implements Serializable {
        public int curPage;
        public int totalCount;

        public int getCurPage() {
            return curPage;
        }

        public int getTotalCount() {
            return totalCount;
        }

    }
}
