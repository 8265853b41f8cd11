/*
 * Controls the search and publish buttons of a vertical bar. Search is always made visible, and
 * publish only for a non-anonymous admin. The constructor binds both clicks to the navigation
 * handler and then runs initNav. initNav applies the rule at once if a user is loaded; otherwise
 * it starts a background query that applies it on success.
 */
package app.menu.action;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;

import app.task.VendorQueryTask;
import app.menu.listener.UserRefreshListener;
import app.account.click.PrimaryClickListener;
import app.account.click.SecondaryClickListener;

public class VerticalSearchPublishNav implements UserRefreshListener {

	public final ZhiyueApplication application;

	public final ImageButton searchButton;

	public final ImageButton publishButton;

	public VendorQueryTask userTask;

	public VerticalSearchPublishNav(ViewGroup barContainer, ZhiyueApplication application, MenuActionHandler navListener) {
		this.application = application;
		this.userTask = null;

		searchButton = (ImageButton) barContainer.findViewById(R.id.nav_vertical_btn_search);
		searchButton.setOnClickListener(new SecondaryClickListener(navListener));
		publishButton = (ImageButton) barContainer.findViewById(R.id.nav_vertical_btn_publish);
		// Both buttons must be assigned before initNav, because refreshUser changes their
		// visibility.
		publishButton.setOnClickListener(new PrimaryClickListener(navListener));

		initNav();
	}

	@Override
	public void refreshUser() {
		showSearch();
		User user = application.getZhiyueModel().getUser();
		// A null or anonymous user hides publish, as does a user who is not an admin.
		setPublishVisible((user != null) && !user.isAnonymous() && user.isAdmin());
	}

	public final void loadUser() {
		// A query still running is cancelled first, so only the latest task's callback updates the
		// buttons.
		if (userTask != null) {
			userTask.cancel(true);
		}

		userTask = new VendorQueryTask(application);
		userTask.setCallback(new VendorQueryTask.QueryCallback() {
			@Override
			public void success() {
				if (application.getZhiyueModel().getUser() != null) {
					refreshUser();
				}
			}
		});
		userTask.execute();
	}

	public final void initNav() {
		if (application.getZhiyueModel().getUser() != null) {
			refreshUser();
		} else {
			loadUser();
		}
	}

	public final void setPublishVisible(boolean visible) {
		publishButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void showSearch() {
		searchButton.setVisibility(View.VISIBLE);
	}

}
