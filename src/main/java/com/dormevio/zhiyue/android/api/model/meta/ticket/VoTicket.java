/*
 * Carries the data for one ticket as a flat Serializable object. It holds owner and ticket ids,
 * text such as title, slogan, introduce and rawIntroduce, the float amounts price and rawPrice,
 * shop and location strings, a banner list, a SocialShare, and many int fields used as counts or
 * codes. Every getter and setter maps one-to-one onto a public field with no validation or derived
 * values, so direct field access and accessor calls are interchangeable. No serialVersionUID is
 * declared, so Java derives one from the class shape, and adding or removing a field changes it.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import com.dormevio.zhiyue.android.api.model.meta.SocialShare;

import java.io.Serializable;
import java.util.List;

public class VoTicket implements Serializable {
	/**
	 * This constant is static final, so it belongs to the class and is not written out with
	 * serialized instances. It is a fixed prefix string, not per-ticket data.
	 */
	public static final String QRCODE_USER_TICKET = "userticket://";
	public long ticketId;
	public String title; 
	public String slogan; 
	public String tags; 
	public int canBuy;
	/**
	 * price and rawPrice are float, so amounts are kept at single precision exactly as they are
	 * set.
	 */
	public float price; 
	public float rawPrice;
	/**
	 * audit is a plain int, as are canBuy, buyStatus, status, shopAudit, openWithH5, textType and
	 * flashStatus. Their codes are not defined in this class, and unset values read as 0.
	 */
	public int audit;
	public String images;

	public String market; 
	public String address; 
	public String introduce; 
	public String goLook; 
	/**
	 * sellId is a String in this class but a long in TicketReportItem.
	 */
	public String sellId;

	public long createDate; 
	public long editDate; 
	public long userId; 
	public String shopName; 
	public int distance; 
	public int buyStatus;

	public int sellOutCnt; 
	public String lbs; 
	/**
	 * The list is stored and returned by reference and stays null until set.
	 */
	public List<TicketBanner> banner; 
	
	public String telephone;
	
	public int followNum;
	
	public int status;
	
	public String voucherImageId;

	public int shopAudit;

	public int openWithH5;
	
	public int textType;

	/**
	 * Any non-null SocialShare held here must itself be Serializable, or serializing the ticket
	 * throws NotSerializableException.
	 */
	public SocialShare socialShare;

	public int buyCount;
	public int flashStatus;
	public String rawIntroduce;

	public int getTextType() {
		return textType;
	}

	public void setTextType(int textType) {
		this.textType = textType;
	}

	public int getOpenWithH5() {
		return openWithH5;
	}

	public void setOpenWithH5(int openWithH5) {
		this.openWithH5 = openWithH5;
	}

	public int getCanBuy() {
		return canBuy;
	}

	public void setCanBuy(int canBuy) {
		this.canBuy = canBuy;
	}

	public String getSellId() {
		return sellId;
	}

	public void setSellId(String sellId) {
		this.sellId = sellId;
	}


	public float getRawPrice() {
		return rawPrice;
	}

	public void setRawPrice(float rawPrice) {
		this.rawPrice = rawPrice;
	}

	/**
	 * rawIntroduce is kept alongside introduce as a separate field, and neither is derived from
	 * the other here.
	 */
	public String getRawIntroduce() {
		return rawIntroduce;
	}

	public void setRawIntroduce(String rawIntroduce) {
		this.rawIntroduce = rawIntroduce;
	}

	public int getFlashStatus() {
		return flashStatus;
	}

	public void setFlashStatus(int flashStatus) {
		this.flashStatus = flashStatus;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	
	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getFollowNum() {
		return followNum;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public long getTicketId() {
		return ticketId;
	}

	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getAudit() {
		return audit;
	}

	public void setAudit(int audit) {
		this.audit = audit;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getGoLook() {
		return goLook;
	}

	public void setGoLook(String goLook) {
		this.goLook = goLook;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public long getEditDate() {
		return editDate;
	}

	public void setEditDate(long editDate) {
		this.editDate = editDate;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(int buyStatus) {
		this.buyStatus = buyStatus;
	}

	public int getSellOutCnt() {
		return sellOutCnt;
	}

	public void setSellOutCnt(int sellOutCnt) {
		this.sellOutCnt = sellOutCnt;
	}

	public String getLbs() {
		return lbs;
	}

	public void setLbs(String lbs) {
		this.lbs = lbs;
	}

	public List<TicketBanner> getBanner() {
		return banner;
	}

	public void setBanner(List<TicketBanner> banner) {
		this.banner = banner;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getVoucherImageId() {
		return voucherImageId;
	}

	public void setVoucherImageId(String voucherImageId) {
		this.voucherImageId = voucherImageId;
	}

	public int getShopAudit() {
		return shopAudit;
	}

	public void setShopAudit(int shopAudit) {
		this.shopAudit = shopAudit;
	}

	public SocialShare getSocialShare() {
		return socialShare;
	}

	public void setSocialShare(SocialShare socialShare) {
		this.socialShare = socialShare;
	}
}
