/*
 * Holds one card link's data in public, mutable fields. Each field has a getter and setter that
 * neither checks nor copies the value, so callers share the same list objects and any field may be
 * null. Because the class implements Serializable, writing an instance also writes every non-null
 * object it references, so each referenced type must be serializable too.
 */
package com.dormevio.zhiyue.android.model.meta.card;

import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;

import java.io.Serializable;
import java.util.List;

public class CardLinkChche implements Serializable {

	public List<HeadLine> headLines;
	public List<MixFeedItemBvo> subject;// 专题

	public ClipTagFilterMeta tagInfos;

	/**
	 * Public like every field here, so code can bypass these accessors and read or replace the
	 * list directly.
	 */
	public List<CardMetaAtom> list;

	public String id;

	public String next;

	public String sort; // 拼接sort参数

	/**
	 * Has the same element type as subject but is a separate list, so setting one list leaves the
	 * other unchanged.
	 */
	public List<MixFeedItemBvo> cacheArticle; // 缓存文章列表

	public List<MixFeedItemBvo> getCacheArticle() {
		return cacheArticle;
	}

	public List<HeadLine> getHeadLines() {
		return headLines;
	}

	public String getId() {
		return id;
	}

	public List<CardMetaAtom> getList() {
		return list;
	}

	public String getNext() {
		return next;
	}

	public String getSort() {
		return sort;
	}

	public List<MixFeedItemBvo> getSubject() {
		return subject;
	}

	public ClipTagFilterMeta getTagInfos() {
		return tagInfos;
	}

	public void setCacheArticle(List<MixFeedItemBvo> cacheArticle) {
		this.cacheArticle = cacheArticle;
	}

	public void setHeadLines(List<HeadLine> headLines) {
		this.headLines = headLines;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setList(List<CardMetaAtom> list) {
		this.list = list;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setSubject(List<MixFeedItemBvo> subject) {
		this.subject = subject;
	}

	public void setTagInfos(ClipTagFilterMeta tagInfos) {
		this.tagInfos = tagInfos;
	}

}
