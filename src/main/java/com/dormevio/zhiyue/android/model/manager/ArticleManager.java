package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.meta.article.Article;

import java.util.HashMap;
import java.util.Map;

/**
 * The articles the clip lists built, by item id, so a screen can find an article it was given
 * only the id of.
 */
public class ArticleManager {

    private final Map<String, Article> articles = new HashMap<>();

    public synchronized Article get(String itemId) {
        return articles.get(itemId);
    }

    public synchronized void put(Article article) {
        if (article != null && article.getItemId() != null) {
            articles.put(article.getItemId(), article);
        }
    }

    public synchronized void clear() {
        articles.clear();
    }
}
