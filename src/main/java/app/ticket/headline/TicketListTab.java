/*
 * Exposes a "ticketList" JS API that opens the current user's ticket page, whose URL comes from
 * the model, in a web page.
 */
package app.ticket.headline;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.jsapi.JsApi;
import app.userhome.WebPageLauncher;

public class TicketListTab extends JsApi {

	/**
	 * Read by the constructor, so it must be set before an instance is created.
	 */
	public static int defaultTabId;

	public Activity activity;

	public TicketListTab(Activity activity) {
		super("ticketList", defaultTabId);
		this.activity = activity;
	}

	@Override
	public boolean isAsync() {
		return true;
	}

	@Override
	public void doJsApi() {
		WebPageLauncher.open(activity, ZhiyueApplication.getInstance().getZhiyueModel().getTicketMine(), "");
	}

}
