/*
 * Shows the user's avatar in a vertical bar and routes the settings and avatar clicks to the
 * navigation handler. The constructor finds the avatar button, refreshes the bubble badge, binds
 * the clicks and then runs initNav. If the model already has a user, the avatar is drawn at once.
 * Otherwise a background query runs, and its success callback redraws the avatar once a user is
 * present.
 */
package app.menu.action;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;

import app.account.click.AccountClickListener;
import app.account.click.TertiaryClickListener;
import app.badge.BadgeUpdater;
import app.image.cache.ImageRequestManager;
import app.task.VendorQueryTask;
import app.util.StringUtils;
import app.menu.listener.UserRefreshListener;

public class VerticalAvatarNav implements UserRefreshListener {

	public final ZhiyueApplication application;

	public final ImageRequestManager imageLoader;

	public final ImageButton avatarButton;

	public VendorQueryTask userTask;

	public VerticalAvatarNav(ViewGroup barContainer, ZhiyueApplication application, MenuActionHandler navListener, ImageRequestManager imageLoader) {
		this.application = application;
		this.imageLoader = imageLoader;
		this.userTask = null;

		// The avatar button must be found before bindButtons, which attaches its click listener.
		avatarButton = (ImageButton) barContainer.findViewById(R.id.user_vertical_avatar);
		BadgeUpdater.updateImageBadgeThree(barContainer.getContext(), (ImageView) barContainer.findViewById(R.id.btn_buble));

		bindButtons(barContainer, navListener);

		initNav();
	}

	@Override
	public void refreshUser() {
		loadAvatar(application.getZhiyueModel().getUser(), avatarButton, R.drawable.default_avatar_v1);
	}

	public final void bindButtons(ViewGroup barContainer, MenuActionHandler navListener) {
		barContainer.findViewById(R.id.nav_vertical_btn_setting).setOnClickListener(new TertiaryClickListener(navListener));
		avatarButton.setOnClickListener(new AccountClickListener(navListener, application));
	}

	public final void loadUser() {
		// Cancels any earlier query, so a stale task cannot overwrite the newer result.
		if (userTask != null) {
			userTask.cancel(true);
		}

		userTask = new VendorQueryTask(application);
		userTask.setCallback(new VendorQueryTask.QueryCallback() {
			@Override
			public void success() {
				// update avatar
				if (application.getZhiyueModel().getUser() != null) {
					refreshUser();
				}
			}
		});
		userTask.execute();
	}

	public final void loadAvatar(User user, ImageButton avatarButton, int defaultResId) {
		// The remote avatar is loaded at 50 by 50 only for a non-anonymous user with avatar text.
		// In every other case, null included, the default drawable is shown.
		if ((user != null) && !user.isAnonymous() && StringUtils.hasText(user.getAvatar())) {
			imageLoader.loadWithTracker(user.getAvatar(), 50, 50, avatarButton);
		} else {
			avatarButton.setImageResource(defaultResId);
		}
	}

	public final void initNav() {
		if (application.getZhiyueModel().getUser() != null) {
			refreshUser();
		} else {
			loadUser();
		}
	}

}
