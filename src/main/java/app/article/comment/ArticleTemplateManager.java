/*
 * Keeps a process-wide map from article type to a pool of pre-loaded WebViews that hold that
 * type's HTML template. loadTemplates starts a QueryTask for the template list. On a good response
 * it builds and fills one pool per entry, replacing any earlier pool for the same type.
 * getTemplatePool returns the cached pool for a type, or else creates, caches and (only when
 * template text is given) fills a new one. The map is a static field assigned in the private
 * constructor, so getInstance must have run before any pool is looked up.
 */
package app.article.comment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCommonTemplate;

import app.task.QueryTask;
import app.util.AppLogger;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

public class ArticleTemplateManager {
    /**
     * Shared by every caller through the static getter and setter; setTemplates swaps the whole
     * map, and the callback in loadTemplates recreates it if it was set to null.
     */
    private static Map<Integer, ArticleWebViewPool> templates;

    private static ArticleTemplateManager instance;

    private ArticleTemplateManager() {
        templates = new HashMap<Integer, ArticleWebViewPool>();
    }

    public static Map getTemplates() {
        return templates;
    }

    public static Map setTemplates(Map templates) {
        ArticleTemplateManager.templates = templates;
        return templates;
    }

    /**
     * Double-checked lazy creation; the first call is also what creates the templates map.
     */
    public static ArticleTemplateManager getInstance() {
        if (instance == null) {
            synchronized (ArticleTemplateManager.class) {
                if (instance == null) {
                    instance = new ArticleTemplateManager();
                }
            }
        }
        return instance;
    }

    /**
     * A cached pool wins and templateContent is ignored. A new pool is cached even when
     * templateContent is null or blank; it then has no preloaded views, and later calls for the
     * same type keep returning it unchanged.
     */
    public ArticleWebViewPool getTemplatePool(int articleType, String templateContent) {
        if (templates.containsKey(articleType)) {
            return templates.get(articleType);
        } else {
            ArticleWebViewPool webViewManager = new ArticleWebViewPool();
            webViewManager.setArticleType(articleType);
            if (StringUtils.hasText(templateContent)) {
                webViewManager.html = templateContent;
                webViewManager.fillPool();
            }
            templates.put(articleType, webViewManager);
            return webViewManager;
        }
    }

    /**
     * Returns once the task is started; any failure is only logged, never thrown to the caller.
     */
    public void loadTemplates() {

        try {
            //加载文章详情模板
            ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
            QueryTask<CommonResponseWrapper<List<ArticleCommonTemplate>>> position = new
                    QueryTask<CommonResponseWrapper<List<ArticleCommonTemplate>>>() {
                        @Override
                        public void query(QueryTask<CommonResponseWrapper<List<ArticleCommonTemplate>>>.Result holder) throws HttpException, DataParserException {
                            holder.result = model.getCommonTemplateList();
                        }
                    };
            position.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<ArticleCommonTemplate>>>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void handle(Exception exception, CommonResponseWrapper<List<ArticleCommonTemplate>> list, int method) {
                    // An exception, a null wrapper, a non-zero code or an empty or null list all
                    // count as failure and leave the existing pools untouched.
                    if (exception != null || list == null || list.getCode() != 0 || list.getData() == null || list.getData().size() <= 0) {
                        AppLogger.logWarning("ArticleTemplateController", "getCommonTemplateList handle error ", exception);
                    } else {
                        // Each entry overwrites the pool stored under its article type, so if two
                        // entries share a type, the later one wins.
                        for (ArticleCommonTemplate item : list.getData()) {
                            //加载文章模板 填充ArticleWebViewPool
                            ArticleWebViewPool webViewPool = new ArticleWebViewPool();
                            webViewPool.setArticleType(item.getArticleType());
                            webViewPool.html = item.getTemplateContent();
                            webViewPool.fillPool();
                            // Needed because setTemplates may have replaced the map with null.
                            if (getTemplates() == null)
                                setTemplates(new HashMap<Integer, ArticleWebViewPool>());
                            getTemplates().put(item.getArticleType(), webViewPool);
                        }
                    }
                }
            }).execute();
        } catch (Exception e) {
            AppLogger.logWarning("ArticleTemplateController", " getCommonTemplateList error : ", e);
        }
    }
}
