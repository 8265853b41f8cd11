/*
 * Fetches article JSON through the model and parses it with a MetaParser. On an HTTP or parse
 * failure, the fetch methods print the stack trace and return null. The parse methods return null
 * for null or empty input, so a failed fetch passed straight to a parse yields null rather than an
 * exception.
 */
package app.notify;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidArticleBean;

import app.json.JsonParser;
import app.meta.parser.MetaParser;

import org.apache.http.HttpException;

public class ArticleDataLoader {
    public final ZhiyueModel model;
    public final MetaParser parser = new MetaParser(new JsonParser());

    public ArticleDataLoader(ZhiyueModel model) {
        this.model = model;
    }

    public String fetchGrabJson(String articleId) {
        try {
            return model.getArticleGrabJSONFromId(articleId);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (DataParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * includeAppend and page pass through unchanged. This variant looks the article up by item id,
     * and the next one by article id.
     */
    public String fetchDetailJsonByItemId(String itemId, boolean includeAppend, int page) {
        try {
            return model.getArticleDetailJSONFromItemId(itemId, includeAppend, page);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (DataParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String fetchDetailJsonById(String articleId, boolean includeAppend, int page) {
        try {
            return model.getArticleDetailJSONFromId(articleId, includeAppend, page);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (DataParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only non-empty JSON reaches the parser, and malformed content still throws
     * DataParserException to the caller.
     */
    public VoArticleDetail parseArticleDetail(String json) throws DataParserException {
        return (json != null && json.length() > 0) ? parser.parseArticleDetail(json) : null;
    }

    public GrabActionMessage parseGrabMessage(String json) throws DataParserException {
        return (json != null && json.length() > 0) ? parser.parseGrabAction(json) : null;
    }

    public TabloidArticleBean parseTabloidArticle(String json) throws DataParserException {
        return (json != null && json.length() > 0) ? parser.parseTabloidArticleBean(json) : null;
    }
}
