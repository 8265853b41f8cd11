/*
 * Describes one ticket record in a report: ids, a buyer name, a title, an image string, a float
 * price, an int status and three long date values. Fields are public, and each getter or setter
 * reads or writes its field directly with no checks, so unset data reads as 0 or null.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class TicketReportItem implements Serializable {
	public float price; 
	/**
	 * buyDate, refundDate and useDate are plain longs with no unit stated in this class, and each
	 * defaults to 0 until set.
	 */
	public long buyDate; 
	public long refundDate; 
	public long ticketId; 
	/**
	 * sellId is a long here but a String in VoTicket, so moving the value between the two types
	 * needs a conversion.
	 */
	public long sellId; 
	public long userId; 
	public String userName; 
	public String title; 
	public String images; 
	public long useDate; 
	public int status ;

	public long getBuyDate() {
		return buyDate;
	}

	public String getImages() {
		return images;
	}

	public float getPrice() {
		return price;
	}

	public long getRefundDate() {
		return refundDate;
	}

	public long getSellId() {
		return sellId;
	}
	
	public int getStatus() {
		return status;
	}
	
	public long getTicketId() {
		return ticketId;
	}

	public String getTitle() {
		return title;
	}

	public long getUseDate() {
		return useDate;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setBuyDate(long buyDate) {
		this.buyDate = buyDate;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setRefundDate(long refundDate) {
		this.refundDate = refundDate;
	}

	public void setSellId(long sellId) {
		this.sellId = sellId;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUseDate(long useDate) {
		this.useDate = useDate;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
