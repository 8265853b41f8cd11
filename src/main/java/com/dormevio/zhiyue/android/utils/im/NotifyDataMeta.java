package com.dormevio.zhiyue.android.utils.im;

/**
 * A notice pushed to the app: a snack bar (title, text, image, link) or a web popup (url, size and
 * place), the page it is for and how it shows.
 */
public class NotifyDataMeta {
    public String page;
    public String clip;
    public String showType;
    public String title;
    public String text;
    public String imageId;
    public LinkBean link;
    public String url;
    public String height;
    public String top;
    public String bottom;
    public String base;

    public String getPage() {
        return page;
    }

    public String getClip() {
        return clip;
    }

    public String getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageId() {
        return imageId;
    }

    public LinkBean getLink() {
        return link;
    }

    public String getUrl() {
        return url;
    }

    public String getHeight() {
        return height;
    }

    public String getTop() {
        return top;
    }

    public String getBottom() {
        return bottom;
    }

    public String getBase() {
        return base;
    }

    /** Where the notice leads: a link type and id. */
    public static class LinkBean {
        public String type;
        public String id;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }
    }
}
