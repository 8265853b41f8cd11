/*
 * Groups one response of ticket data: a list of FlashSalesBvo entries under the field etc, a list
 * of VoTicket, headlines, a ClipInfo, a long next value and a DynamicLocation. Getters return the
 * stored list objects themselves, so changes a caller makes to a returned list show up in this
 * instance. Unset lists stay null, and next is 0 until set.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;

import java.io.Serializable;
import java.util.List;

public class TicketSeckillBvo implements Serializable{

	public List<FlashSalesBvo> etc;
	public List<VoTicket> ticketBvos;
	public List<HeadLine> headlines;
	public ClipInfo clip;
	public long next;
	public DynamicLocation dynamicLocation;

    public DynamicLocation getDynamicLocation() {
        return dynamicLocation;
    }

    public long getNext() {
        return next;
    }

    public ClipInfo getClip() {
        return clip;
    }

    public List<FlashSalesBvo> getEtc() {
        return etc;
    }

    public List<HeadLine> getHeadlines() {
        return headlines;
    }

    public List<VoTicket> getTicketBvos() {
        return ticketBvos;
    }

    public void setDynamicLocation(DynamicLocation dynamicLocation) {
        this.dynamicLocation = dynamicLocation;
    }

    public void setNext(long next) {
        this.next = next;
    }

    public void setHeadlines(List<HeadLine> headlines) {
        this.headlines = headlines;
    }

    public void setClip(ClipInfo clip) {
        this.clip = clip;
    }

    public void setEtc(List<FlashSalesBvo> etc) {
        this.etc = etc;
    }

    public void setTicketBvos(List<VoTicket> ticketBvos) {
        this.ticketBvos = ticketBvos;
    }


	/**
	 * Because it is a static nested class, it serializes with no link to an enclosing
	 * TicketSeckillBvo. It holds one entry's id, name, long time and two boolean flags.
	 */
	public static class FlashSalesBvo implements Serializable {

		public long flashSaleId;
		public String name;
		public long flashSaleTime;
		public boolean status;
		public boolean isDefault;

		public long getFlashSaleId() {
			return flashSaleId;
		}

		public void setFlashSaleId(long flashSaleId) {
			this.flashSaleId = flashSaleId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public long getFlashSaleTime() {
			return flashSaleTime;
		}

		public void setFlashSaleTime(long flashSaleTime) {
			this.flashSaleTime = flashSaleTime;
		}

		public boolean isStatus() {
			return status;
		}

		public void setStatus(boolean status) {
			this.status = status;
		}

		public boolean getIsDefault() {
			return isDefault;
		}

		/**
		 * The parameter is named aDefault, so the field is assigned without this. The getter is
		 * getIsDefault rather than an is-prefixed name, unlike isStatus above.
		 */
		public void setIsDefault(boolean aDefault) {
			isDefault = aDefault;
		}
	}
}
