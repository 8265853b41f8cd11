/*
 * Extends ArticleBvo with the fields a detail reply adds: trade type and sale price, area,
 * category and tag lists, a detail link, agreeing users, job data and comments. Each field has a
 * plain getter except cmts, which has none here and is used as the public field. None of the lists
 * is initialized here, so each stays null when a reply leaves it out.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualTagsBean;
import java.util.List;

/**
 * An article as a detail answer sends it: the list fields and more.
 */
public class VoArticleDetail extends ArticleBvo {
    public int tradeType;
    public double salePrice;
    public String areaId;
    public List<CategoryItemBean> categorys;
    public List<MutualTagsBean> tags;
    public String gotoDetailUrl;
    public List<AgreeUser> agreeUsers;
    public JobBvo jobInfo;
    /** The article's comments as the detail sends them (Article.getCmts). */
    public CommentBvos cmts;

    public int getTradeType() {
        return tradeType;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public String getAreaId() {
        return areaId;
    }

    public List<CategoryItemBean> getCategorys() {
        return categorys;
    }

    public List<MutualTagsBean> getTags() {
        return tags;
    }

    public String getGotoDetailUrl() {
        return gotoDetailUrl;
    }

    public List<AgreeUser> getAgreeUsers() {
        return agreeUsers;
    }

    public JobBvo getJobInfo() {
        return jobInfo;
    }

}
