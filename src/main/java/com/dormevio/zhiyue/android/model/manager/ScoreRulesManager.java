/*
 * Fetches the score rules through ZhiyueFacade and keeps the latest list so it can be read later
 * without a network call. Both the write and the read hold the instance monitor.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ScoreRuleItem;

import java.util.List;
import org.apache.http.HttpException;

/**
 * The rules by which the user earns score, fetched once at start-up and kept.
 */
public class ScoreRulesManager {

    public final ZhiyueFacade api;
    public List<ScoreRuleItem> scoreRules;

    public ScoreRulesManager(ZhiyueFacade api) {
        this.api = api;
    }

    public List<ScoreRuleItem> fetchScoreRules() throws HttpException, DataParserException {
        List<ScoreRuleItem> rules = api.scoreRules();
        synchronized (this) {
            // A null answer replaces the kept rules too.
            scoreRules = rules;
        }
        return rules;
    }

    public synchronized List<ScoreRuleItem> getScoreRules() {
        return scoreRules;
    }
}
