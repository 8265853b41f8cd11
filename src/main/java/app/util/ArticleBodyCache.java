package app.util;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.BodyListRequestParam;
import com.dormevio.zhiyue.android.utils.ArticleBodyFetchTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the bodies of the articles a feed shows before they are opened: the feed collects one
 * request per article whose detail is not cached yet, then the batch is loaded in the background
 * (ArticleBodyFetchTask) into the article detail cache.
 */
public class ArticleBodyCache {

    private static volatile ArticleBodyCache instance;

    /** Set on the first fetch. */
    public ZhiyueModel zhiyueModel;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ArticleBodyCache getInstance() {
        if (instance == null) {
            synchronized (ArticleBodyCache.class) {
                if (instance == null) {
                    instance = new ArticleBodyCache();
                }
            }
        }
        return instance;
    }

    /** Adds a request for the item's article unless it has none or its detail is cached. */
    public void addRequest(MixFeedItemBvo item, List<BodyListRequestParam> requests) {
        if (item == null || requests == null) {
            return;
        }
        String articleId = item.getArticleId();
        if (StringUtils.isBlank(articleId)) {
            return;
        }
        if (ZhiyueApplication.getInstance().getZhiyueModel().getArticleDetailCache()
                .getArticleDetail(item.getItemId()) != null) {
            return;
        }
        BodyListRequestParam param = new BodyListRequestParam();
        param.setItemId(articleId);
        requests.add(param);
    }

    /** Loads the bodies of the requests in the background; an empty list loads nothing. */
    public void loadBodies(List<BodyListRequestParam> requests) {
        if (requests == null || requests.isEmpty()) {
            return;
        }
        executor.execute(new ArticleBodyFetchTask(this, new ArrayList<>(requests)));
    }
}
