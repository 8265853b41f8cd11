/*
 * Plain data holder that JsonParser fills from a CustomizeMessage's extra JSON.
 * CustomizeMessageItemProvider reads img, title, id and task to draw and open a message, and
 * CustomizeMessage.getTask reads task alone.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

public class CustomizeMessageExtraMeta {

	public String img;
	public String title;
	public String body;
	public String id;
	public String task;
	public int cat;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getId() {
		return id;
	}

	public String getTask() {
		return task;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public int getCat() {
		return cat;
	}

	public void setCat(int cat) {
		this.cat = cat;
	}
}
