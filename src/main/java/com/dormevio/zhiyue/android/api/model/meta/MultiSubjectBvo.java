/*
 * Holds a title and a list of TopicListBean subjects, and builds a ";"-joined string of their
 * subject ids in list order. For example, "7" and "9" give "7;9", and a null or empty list gives
 * "". It does not implement Serializable.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;

import app.util.StringUtils;

import java.util.List;

public class MultiSubjectBvo {

	public String title;
	public List<TopicListBean> subjects;
	
	public String getMultiSubjectIds(){
		String ids = "";
		if(subjects != null && subjects.size()>0){
			for(TopicListBean tem : subjects){
				if(StringUtils.hasText(ids)){
					ids+=";" +tem.getSubjectId();
				}else{
					ids = tem.getSubjectId();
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
	public List<TopicListBean> getSubjects() {
		return subjects;
	}
	public void setSubjects(List<TopicListBean> subjects) {
		this.subjects = subjects;
	}

}
