/*
 * Describes a shared link with a URL, title, image, description and an int linkType, all as public
 * fields behind plain accessors.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;

public class ItemLink implements Serializable {
	/**
	 * These three constants are the only named linkType values. linkType is a plain int, so
	 * setLinkType accepts any other value, such as 3, without error.
	 */
	public static final int TYPE_NOMAL = 0;
	public static final int TYPE_AUDIO = 1;
	public static final int TYPE_VIDEO = 2;
	public String linkUrl;
	public int linkType;// linkType 0,普通分享链接，1,音频，2视频
	public String linkTitle;
	public String linkImg;
	public String linkDesc;

	public String getLinkDesc() {
		return linkDesc;
	}

	public String getLinkImg() {
		return linkImg;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public int getLinkType() {
		return linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkDesc(String linkDesc) {
		this.linkDesc = linkDesc;
	}

	public void setLinkImg(String linkImg) {
		this.linkImg = linkImg;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public void setLinkUrl(String enclo) {
		this.linkUrl = enclo;
	}
}
