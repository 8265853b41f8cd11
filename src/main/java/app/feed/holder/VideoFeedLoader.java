/*
 * Loads a paged video feed from the model for one entry feed item and exposes the results as a
 * single growing list. The first constructor fetches the first page at once. The second
 * constructor only seeds the list with the entry item and waits for load() to request later pages.
 * Each request runs as an async task. Its callback updates the shared paging cursor (next) and
 * entry id (inletItemId), filters out items that have no videos, and stamps each kept item with
 * its list position and this loader. Later pages are appended to the list, while a first page
 * replaces it.
 */
package app.feed.holder;

import app.task.QueryTask;
import android.app.Activity;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

import app.comment.panel.VideoFeedSource;
import app.task.ImageUploadTask2;

public class VideoFeedLoader implements VideoFeedSource {

    private Activity activity;
    /**
     * Working list built by the response handler; after any successful load it is the same object
     * as cachedItems.
     */
    private List<MixFeedItemBvo> items;
    private MixFeedItemBvo feedItem;
    private String inform = "";
    /**
     * Paging cursor sent with each request: it starts at "0", is replaced by the server's next
     * value, and "-1" stops further requests.
     */
    private String next = "0";
    /**
     * Entry item id sent with every request; the first page fills it from feedItem, and a
     * non-empty id in any response overrides it.
     */
    private String inletItemId = "";
    private String source;
    private boolean clipEnabled;
    /**
     * The list getItems() returns; the response handler repoints it at items.
     */
    private List<MixFeedItemBvo> cachedItems;
    private ZhiyueModel model;
    private LoadCallback callback;

    /**
     * Starts the first-page load immediately; until that response arrives getItems() returns an
     * empty list, and no LoadCallback is notified for it.
     */
    public VideoFeedLoader(Activity activity, MixFeedItemBvo feedItem, boolean clipEnabled, String source) {
        this.activity = activity;
        this.feedItem = feedItem;
        this.clipEnabled = clipEnabled;
        this.source = source;
        ZhiyueApplication application = (ZhiyueApplication) activity.getApplicationContext();
        this.model = ((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel();
        // cachedItems has no initializer, so at this point it is always null and a new empty list
        // is created.
        if (cachedItems == null) {
            cachedItems = new ArrayList<>();
        }
        if (cachedItems.size() > 0) {
            cachedItems.clear();
        }
        loadVideos(true);
    }

    /**
     * Makes no request; getItems() returns just the entry item until load() appends the next page
     * to this same list.
     */
    public VideoFeedLoader(Activity activity, MixFeedItemBvo feedItem) {
        this.activity = activity;
        this.feedItem = feedItem;
        ZhiyueApplication application = (ZhiyueApplication) activity.getApplicationContext();
        this.model = ((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel();
        if (cachedItems == null) {
            cachedItems = new ArrayList<>();
        }
        if (cachedItems.size() > 0) {
            cachedItems.clear();
        }
        cachedItems.add(feedItem);
    }

    @Override
    public List<MixFeedItemBvo> getItems() {
        return this.cachedItems;
    }

    @Override
    public void setPage(int page) {

    }

    @Override
    public void load(LoadCallback callback) {
        // The callback is kept for later calls too, and it fires only for non-first-page loads.
        this.callback = callback;
        loadVideos(false);
    }

    //isMarkReachEnd 为 true 时加载第一页，否则加载下一页。
    public final void loadVideos(final boolean isMarkReachEnd) {
        String bigcityAreaId = "";
        if (model.getUser() != null) {
            bigcityAreaId = model.getUser().getBigcityAreaId();
        }
        final String finalBigcityAreaId = bigcityAreaId;

        new ImageUploadTask2<TopicListMainBean>() {
            @Override
            public void query(ImageUploadResult result) throws Exception {
                try {
                    String mp4 = "";
                    // The first video's mp4 of the article, or else of the subject's article, is
                    // sent with the request; it stays "" when neither has videos.
                    if (feedItem != null && feedItem.getArticle() != null && feedItem.getArticle().getVideos() != null && feedItem.getArticle().getVideos().size() > 0 ) {
                        mp4 = feedItem.getArticle().getVideos().get(0).getMp4();
                    } else if (feedItem != null && feedItem.getSubject() != null && feedItem.getSubject().getArticleBvo() != null && feedItem.getSubject().getArticleBvo().getVideos() != null && feedItem.getSubject().getArticleBvo().getVideos().size() > 0) {
                        mp4 = feedItem.getSubject().getArticleBvo().getVideos().get(0).getMp4();
                    }

                    // The entry id is taken from feedItem only on the first page, so later pages
                    // keep whatever id the server returned.
                    if (isMarkReachEnd && feedItem != null && feedItem.getArticle() != null && !TextUtils.isEmpty(feedItem.getArticle().getItemId()) ) {
                        inletItemId = feedItem.getArticle().getItemId(); //如果是第一页，则将其itemId加入缓存中，作为入口信息使用
                    } else if (isMarkReachEnd && feedItem != null && feedItem.getSubject() != null && feedItem.getSubject().getArticleBvo() != null && !TextUtils.isEmpty(feedItem.getSubject().getArticleBvo().getItemId())) {
                        inletItemId = feedItem.getSubject().getArticleBvo().getItemId(); //如果是第一页，则将其itemId加入缓存中，作为入口信息使用
                    }

                    //返回值为-1代表没有更多数据了
                    if(! "-1".equals(next)) {
                        if (!TextUtils.isEmpty(source)) {
                            // Page size is fixed at 20; source is passed only when non-empty,
                            // otherwise "" goes in its place.
                            result.data = model.immVideoList( next, 20, finalBigcityAreaId,"", source, "", mp4, inletItemId);
                        } else {
                            result.data = model.immVideoList( next, 20, finalBigcityAreaId, "", "", "", mp4, inletItemId);
                        }
                    }

                } catch (HttpException e) {
                    // An HTTP failure sets error, so the handler skips the merge; a
                    // DataParserException below is only printed.
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        }.setCallback(new QueryTask.QueryCallback() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception error, Object result, int tag) {
                if (error == null && result != null && result instanceof TopicListMainBean) {
                    TopicListMainBean data = (TopicListMainBean) result;
                    if (data != null && data.getItems() != null) {
                        next = data.getNext();
                        inform = data.getInform();
                        if (data.getInletItemId() != null && !TextUtils.isEmpty(data.getInletItemId())) {
                            inletItemId = data.getInletItemId();
                        }
                        List<MixFeedItemBvo> realItems = new ArrayList<>();
                        realItems = filterVideoItems(data.getItems(), isMarkReachEnd);    //boolean isMarkReachEnd表示是否为第一页
                        // First page: the previous list is emptied, and it may be the very list
                        // earlier returned by getItems(); positions restart at 0 with the header
                        // at 0.
                        if (isMarkReachEnd) {
                            if (items != null) {
                                items.clear();
                            }
                            realItems = markAsVideoFeed(null, realItems);
                            items = realItems;

                        } else {
                            // Later page: with no earlier first page, this extends the list seeded
                            // by the second constructor, and positions continue from its current
                            // size.
                            if (items == null) {
                                items = cachedItems;
                            }
                            realItems = markAsVideoFeed(items, realItems);
                            items.addAll(realItems);
                        }
                        // Once any load succeeds, getItems() returns this list. A later page
                        // extends the list seeded by the constructor.
                        cachedItems = items;
                    }
                }

                // Fires for every later-page response, including errors, empty pages and the "-1"
                // case, so the caller has to re-read getItems() to see whether anything was added.
                if (! isMarkReachEnd) {
                    if (null != callback) {
                        callback.success();
                    }
                }
            }
        }).execute();
    }


    /**
     * Returns null for null input; otherwise a new list with, on the first page, a header wrapping
     * the entry article, followed by only the items whose subject article has at least one video.
     */
    public List<MixFeedItemBvo> filterVideoItems(List<MixFeedItemBvo> tempResult, boolean isMarkReachEnd) {
        if (tempResult == null) {
            return tempResult;
        }
        List<MixFeedItemBvo> filtedItems = new ArrayList<MixFeedItemBvo>();

        if (isMarkReachEnd) { //说明是第一页，增加头部。
            MixFeedItemBvo articleWrapper = new MixFeedItemBvo();
            TopicListBean topicListBean = new TopicListBean();

            // The header uses the entry item's own article if it has one, or else its subject's
            // article; if it has neither, the header's subject holds no article.
            if (feedItem != null && feedItem.getArticle() != null) {
                topicListBean.setArticleBvo(feedItem.getArticle());
            } else if (feedItem != null && feedItem.getSubject() != null && feedItem.getSubject().getArticleBvo() != null) {
                topicListBean.setArticleBvo(feedItem.getSubject().getArticleBvo());

            }
            // Only the direct-article path is tagged here; an article reached through the subject
            // is not.
            if (feedItem != null && feedItem.getArticle() != null && clipEnabled) {
                feedItem.getArticle().setClipId("103");
            }
            articleWrapper.setSubject(topicListBean);

            filtedItems.add(articleWrapper);
        }

        if (null != tempResult) {
            for (int i = 0; i < tempResult.size(); i++) {
                MixFeedItemBvo mixFeedItemBvo = tempResult.get(i);
                TopicListBean subject = mixFeedItemBvo.getSubject();
                if (subject != null) {
                    ArticleBvo articleBvo = subject.getArticleBvo();
                    if (articleBvo != null) {
                        // The clip id is set before the video check, so items dropped for having
                        // no videos are tagged as well.
                        if (clipEnabled) {
                            articleBvo.setClipId("103");
                        }
                        List<VideoBvo> videos = articleBvo.getVideos();
                        if (videos != null && videos.size() > 0) {
                            filtedItems.add(mixFeedItemBvo);
                        }
                    }
                }
            }
        }
        return filtedItems;
    }

    /**
     * Gives each source item position = destination size + index, a back reference to this loader
     * and type "feedVideo". For example, with 16 items already listed and 3 new ones, the new
     * items get positions 16, 17 and 18. The same objects are returned in a new list, and srcList
     * must not be null.
     */
    public List<MixFeedItemBvo> markAsVideoFeed(List<MixFeedItemBvo> dstList,
            List<MixFeedItemBvo> srcList) {
        int dl = dstList == null ? 0 : dstList.size();
        int size = srcList.size();
        List<MixFeedItemBvo> feedItems = new ArrayList<MixFeedItemBvo>();
        // An empty source yields an empty new list.
        if (size <= 0) {

        } else {
            for (int i = 0; i < size; i++) {
                MixFeedItemBvo feedItem = srcList.get(i);
                feedItem.position = dl + i;
                feedItem.vli = this;
                feedItem.setType("feedVideo");
                feedItems.add(feedItem);
            }
        }

        return feedItems;
    }
}
