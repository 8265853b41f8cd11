/*
 * Response envelope with int code and result, a message string, and a DataDTO that holds two
 * cards. ServiceCardDTO carries display strings, a url and an int type. KeyCardDTO carries a key
 * count, a district id and name, two urls, a show-more flag and a list of HomeKeysDTO entries.
 * Every accessor only reads or writes its field, so null checks, defaults and links between fields
 * are left to callers.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class DirectService implements Serializable {
    /**
     * Both code and result are plain ints that read as 0 when the response omits them; the class
     * does not define how they relate.
     */
    public int code;
    public String message;
    /**
     * Null until set, so callers must check it before asking for either card.
     */
    public DataDTO data;
    public int result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created on its own without a DirectService instance.
     */
    public static class DataDTO {
        /**
         * Either card may be null on its own; having one card does not imply the other is present.
         */
        public ServiceCardDTO serviceCard;
        public KeyCardDTO keyCard;

        public ServiceCardDTO getServiceCard() {
            return serviceCard;
        }

        public KeyCardDTO getKeyCard() {
            return keyCard;
        }

        public void setServiceCard(ServiceCardDTO serviceCard) {
            this.serviceCard = serviceCard;
        }

        public void setKeyCard(KeyCardDTO keyCard) {
            this.keyCard = keyCard;
        }

        public static class ServiceCardDTO {
            public String buttonText;
            public String image;
            public String title;
            public String tagName;
            public String content;
            public String url;
            /**
             * Plain int, 0 when absent; the meaning of each value is decided by the code that
             * reads it.
             */
            public int type;

            public String getButtonText() {
                return buttonText;
            }

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getTagName() {
                return tagName;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }

            public int getType() {
                return type;
            }

            public void setButtonText(String buttonText) {
                this.buttonText = buttonText;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Groups the key entries with the district they belong to and the urls used around them.
         */
        public static class KeyCardDTO {
            /**
             * Stored separately from homeKeys, and nothing keeps it equal to homeKeys.size(); a
             * response could report more keys than it lists.
             */
            public int keyCount;
            /**
             * The district is identified by an int id here, while its display name is a separate
             * string in distName.
             */
            public int distId;
            /**
             * successUrl and url are independent strings; setting one never changes the other.
             */
            public String successUrl;
            public String url;
            public String distName;
            /**
             * False unless set, so a response without this flag reads as false.
             */
            public boolean showMoreKey;
            /**
             * The setter stores the caller's list and the getter returns that same reference, so
             * outside changes show through and the list stays null when never set.
             */
            public List<HomeKeysDTO> homeKeys;

            public int getKeyCount() {
                return keyCount;
            }

            public int getDistId() {
                return distId;
            }

            public String getSuccessUrl() {
                return successUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getDistName() {
                return distName;
            }

            public boolean isShowMoreKey() {
                return showMoreKey;
            }

            public List<HomeKeysDTO> getHomeKeys() {
                return homeKeys;
            }

            public void setKeyCount(int keyCount) {
                this.keyCount = keyCount;
            }

            public void setDistId(int distId) {
                this.distId = distId;
            }

            public void setSuccessUrl(String successUrl) {
                this.successUrl = successUrl;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setDistName(String distName) {
                this.distName = distName;
            }

            public void setShowMoreKey(boolean showMoreKey) {
                this.showMoreKey = showMoreKey;
            }

            public void setHomeKeys(List<HomeKeysDTO> homeKeys) {
                this.homeKeys = homeKeys;
            }

            /**
             * Static nested class for one key entry; keyId is text while entryType is an int that
             * reads as 0 when not set.
             */
            public static class HomeKeysDTO {
                public String keyName;
                public String keyId;
                public int entryType;

                public String getKeyName() {
                    return keyName;
                }

                public String getKeyId() {
                    return keyId;
                }

                public int getEntryType() {
                    return entryType;
                }

                public void setKeyName(String keyName) {
                    this.keyName = keyName;
                }

                public void setKeyId(String keyId) {
                    this.keyId = keyId;
                }

                public void setEntryType(int entryType) {
                    this.entryType = entryType;
                }
            }
        }
    }
}
