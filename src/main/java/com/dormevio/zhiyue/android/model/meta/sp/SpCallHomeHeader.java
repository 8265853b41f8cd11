/*
 * Models a header block whose data holds two lists. The image list pairs each image with an int
 * linkType and a link, and the category list gives each category's image, name and id. Nothing
 * here acts on linkType; it travels beside link for the caller to read.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.List;

public class SpCallHomeHeader implements Serializable {
    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        public List<DataEntity.ImageListEntity> imageList;
        public List<DataEntity.CategoryListEntity> categoryList;

        public List<DataEntity.ImageListEntity> getImageList() {
            return imageList;
        }

        public List<DataEntity.CategoryListEntity> getCategoryList() {
            return categoryList;
        }

        /**
         * This is a different type from SpCallHomeTopic.DataEntity.CategoryListEntity, though the
         * simple name is the same. This one also carries an image, and the two aren't
         * interchangeable.
         */
        public static class CategoryListEntity implements Serializable {
            public String image;
            public String name;
            public String categoryId;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getCategoryId() {
                return categoryId;
            }

        }

        public static class ImageListEntity implements Serializable {
            public String image;
            public int linkType;
            public String link;

            public String getImage() {
                return image;
            }

            public int getLinkType() {
                return linkType;
            }

            public String getLink() {
                return link;
            }

        }
    }
}
