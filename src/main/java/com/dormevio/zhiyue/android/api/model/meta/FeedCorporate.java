/*
 * Extends VoCorporate with a ticket list and an int flag. It overrides three inherited accessor
 * pairs, and these read and write the status, ticketStatus and userName fields it inherits.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedCorporate extends VoCorporate implements Serializable {
	/**
	 * setTickets stores the list exactly as given, so a null list and an empty list both pass
	 * through unchanged.
	 */
	public ArrayList<VoTicket> tickets;
	public int isCpcUser;

	public int getIsCpcUser() {
		return isCpcUser;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public int getTicketStatus() {
		return ticketStatus;
	}

	public ArrayList<VoTicket> getTickets() {
		return tickets;
	}


	@Override
	public String getUserName() {
		return userName;
	}

	public void setIsCpcUser(int isCpcUser) {
		this.isCpcUser = isCpcUser;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void setTicketStatus(int ticketStatus) {
		this.ticketStatus = ticketStatus;
	}

	public void setTickets(ArrayList<VoTicket> tickets) {
		this.tickets = tickets;
	}

	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
