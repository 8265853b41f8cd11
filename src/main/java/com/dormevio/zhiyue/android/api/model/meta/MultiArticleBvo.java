/*
 * Holds a titled group of VoArticleDetail articles with a bottom link and a button label, and can
 * join the article ids into one semicolon-separated string.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MultiArticleBvo implements Serializable{
	public String title;
	public List<VoArticleDetail> articles;
	public MultiArticleBottom bottom;
	public String button;
	
	/**
	 * Returns the ids of all articles joined by ";" in list order. For example, ids "a", "b" and
	 * "c" give "a;b;c", and a null or empty list gives "".
	 */
	public String getMultiArticleIds(){
		String ids = "";
		if(articles != null && articles.size()>0){
			for(VoArticleDetail tem : articles){
				// The first id is assigned rather than appended. If that id leaves
				// StringUtils.hasText false, the next id replaces it, so the leading id is
				// dropped. Once ids has text, a later empty id still adds a separator. A null list
				// element throws NullPointerException at getId.
				if(StringUtils.hasText(ids)){
					ids+=";" +tem.getId();
				}else{
					ids = tem.getId();
				}
			}
		}
		return ids;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public static class MultiArticleBottom implements Serializable{

		public String link;
		public String text;
		public String getLink() {
			return link;
		}
		public void setLink(String link) {
			this.link = link;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
	}
	
	public List<VoArticleDetail> getArticles() {
		return articles;
	}
	public void setArticles(List<VoArticleDetail> articles) {
		this.articles = articles;
	}
	public MultiArticleBottom getBottom() {
		return bottom;
	}
	public void setBottom(MultiArticleBottom bottom) {
		this.bottom = bottom;
	}
	
	public String getButton() {
		return button;
	}

	public void setButton(String button) {
		this.button = button;
	}
	
}
