package com.dormevio.zhiyue.android.service;

import android.net.Uri;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.apache.http.HttpException;

import app.notify.ArticleDataLoader;

/**
 * Loads article details for the article jumper: the detail JSON by article id or item id, and
 * the parsed detail. Parse failures come out as ApiException.
 */
public class ArticleService {
    private final ZhiyueModel zhiyueModel;
    private final ArticleDataLoader loader;

    public ArticleService(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
        this.loader = new ArticleDataLoader(zhiyueModel);
    }

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    /** The detail JSON of an article by its id; includeAppend and page go to the server as they are. */
    public String requestArticleJson(String articleId, boolean includeAppend, int page) throws HttpException, ApiException {
        try {
            return zhiyueModel.getArticleDetailJSONFromId(articleId, includeAppend, page);
        } catch (DataParserException e) {
            throw new ApiException(-1, e.getMessage());
        }
    }

    /** The detail JSON of an article by its item id. */
    public String requestArticleJsonByItemId(String itemId, boolean includeAppend, int page) throws HttpException, ApiException {
        try {
            return zhiyueModel.getArticleDetailJSONFromItemId(itemId, includeAppend, page);
        } catch (DataParserException e) {
            throw new ApiException(-1, e.getMessage());
        }
    }

    /** The detail in the JSON; null for null or empty JSON. */
    public VoArticleDetail parseArticleDetail(String json) throws ApiException {
        try {
            return loader.parseArticleDetail(json);
        } catch (DataParserException e) {
            throw new ApiException(-1, e.getMessage());
        }
    }

    /** Loads and parses the detail of an article by its id. */
    public VoArticleDetail loadArticleDetail(String articleId, boolean includeAppend, int page) throws HttpException, ApiException {
        return parseArticleDetail(requestArticleJson(articleId, includeAppend, page));
    }

    /** Loads and parses the detail of an article by its item id. */
    public VoArticleDetail loadArticleDetailByItemId(String itemId, boolean includeAppend, int page) throws HttpException, ApiException {
        return parseArticleDetail(requestArticleJsonByItemId(itemId, includeAppend, page));
    }

    /**
     * The article id a link points at: its "articleId", "itemId" or "id" query parameter, else
     * the last path segment; a link that is no URL is taken as the id itself. Null for a blank link.
     */
    public static String articleIdOf(String link) {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(link.trim())) {
            return null;
        }
        link = link.trim();
        if (!link.contains("/") && !link.contains("?")) {
            return link;
        }
        Uri uri = Uri.parse(link);
        for (String key : new String[]{"articleId", "itemId", "id"}) {
            String value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        String last = uri.getLastPathSegment();
        if (TextUtils.isEmpty(last)) {
            return null;
        }
        int dot = last.indexOf('.');
        return dot > 0 ? last.substring(0, dot) : last;
    }
}
