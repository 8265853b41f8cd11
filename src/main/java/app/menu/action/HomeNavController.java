/*
 * Drives a top navigation bar: it shows the current and total page numbers of the app's clips, the
 * user's avatar and a publish button. The button bar and listeners are set up in the constructor,
 * which then calls initNav(1). initNav fills the page counters from the model's clips if they are
 * loaded. It shows the user if one is present; otherwise it starts a background query whose
 * success callback refreshes the avatar. Page selections, clip-list changes and user refreshes
 * arrive through the three listener interfaces. The current page survives restarts as text stored
 * under "CURRENT_NUM".
 */
package app.menu.action;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;

import app.account.click.AccountClickListener;
import app.account.click.PrimaryClickListener;
import app.account.click.SecondaryClickListener;
import app.account.click.TertiaryClickListener;
import app.badge.BadgeUpdater;
import app.image.cache.ImageRequestManager;
import app.task.VendorQueryTask;
import app.util.StringUtils;
import app.menu.listener.ClipListListener;
import app.menu.listener.UserRefreshListener;

public class HomeNavController implements PageSelectListener, UserRefreshListener, ClipListListener {

	public final ZhiyueApplication application;

	public final ZhiyueModel model;

	public final MenuActionHandler navListener;

	public final NavButtons buttons;

	public final ClipPager pageModel;

	public final ImageRequestManager imageLoader;

	public VendorQueryTask userTask;

	public HomeNavController(ViewGroup barContainer, ZhiyueApplication application, MenuActionHandler navListener, ImageRequestManager imageLoader) {
		this.application = application;
		this.model = application.getZhiyueModel();
		// Starts with no clips; refreshPages later supplies the model's list.
		this.pageModel = new ClipPager(null, 6);
		this.navListener = navListener;
		this.imageLoader = imageLoader;
		this.userTask = null;

		// The buttons must exist before initNav runs, because refreshPages and refreshUser write
		// into them.
		buttons = new NavButtons(barContainer);
		BadgeUpdater.updateImageBadgeThree(barContainer.getContext(), (ImageView) barContainer.findViewById(R.id.btn_buble));

		initNav(1);
	}

	@Override
	public void setClips(ClipMetaList appClips) {
		refreshPages(1);
	}

	@Override
	public void refreshUser() {
		ImageButton ibAvatar = buttons.getAvatarButton();

		User user = model.getUser();

		buttons.showSearch();

		loadAvatar(user, ibAvatar, R.drawable.default_avatar_v1);
		// Publish is shown only to a signed-in, non-anonymous admin; for a null user it is hidden.
		buttons.setPublishVisible((user != null) && !user.isAnonymous() && user.isAdmin());
	}

	@Override
	public void onPageSelected(int page) {
		buttons.setCurrentPage(page);
	}

	public void saveState(Bundle bundle) {
		if (bundle != null) {
			// The saved value is the number shown on screen, parsed back by getCurrentPage.
			bundle.putInt("CURRENT_NUM", buttons.getCurrentPage());
		}
	}

	public final void loadUser() {
		// Cancels any query still running, so only the newest task's callback can update the
		// avatar.
		if (userTask != null) {
			userTask.cancel(true);
		}

		userTask = new VendorQueryTask(application);
		userTask.setCallback(new VendorQueryTask.QueryCallback() {
			@Override
			public void success() {
				// update avatar
				if (model.getUser() != null) {
					refreshUser();
				}
			}
		});
		userTask.execute();
	}

	public void restoreState(Bundle bundle) {
		if (bundle != null) {
			// A missing key restores page 0, while an unreadable label reads back as 1.
			int currentPage = bundle.getInt("CURRENT_NUM", 0);
			onPageSelected(currentPage);
		}
	}

	public void refreshPages(int targetPage) {
		ClipMetaList appClips = model.getAppClips();
		pageModel.setClips(appClips);
		buttons.setCurrentPage(targetPage);
		// The total comes from the pager after it has taken the new list.
		buttons.setTotalPage(pageModel.getPageCount());
	}

	public final void loadAvatar(User user, ImageButton avatarButton, int defaultResId) {
		// The remote avatar is requested at 50 by 50 only for a non-anonymous user with non-blank
		// avatar text. In every other case, a null user included, the default drawable is shown.
		if ((user != null) && !user.isAnonymous() && StringUtils.hasText(user.getAvatar())) {
			imageLoader.loadWithTracker(user.getAvatar(), 50, 50, avatarButton);
		} else {
			avatarButton.setImageResource(defaultResId);
		}
	}

	public final void initNav(int targetPage) {
		// Without loaded clips the page counters keep their layout text, and no total page count
		// is set.
		if (model.getAppClips() != null) {
			refreshPages(targetPage);
		}

		if (model.getUser() != null) {
			refreshUser();
		} else {
			loadUser();
		}
	}

	/**
	 * Holds the bar's views, looked up by id in the given container; every lookup must find a view
	 * of the cast type. Clicks are routed to the outer controller's navListener, so that field
	 * must be set before this is built.
	 */
	public class NavButtons {

		public final ImageButton avatarButton;

		public final ImageButton settingButton;

		public final ImageButton searchButton;

		public final ImageButton publishButton;

		public final TextView currentPageText;

		public final TextView totalPageText;

		public NavButtons(ViewGroup barContainer) {
			searchButton = (ImageButton) barContainer.findViewById(R.id.nav_btn_search);
			settingButton = (ImageButton) barContainer.findViewById(R.id.nav_btn_setting);
			avatarButton = (ImageButton) barContainer.findViewById(R.id.user_avatar);
			publishButton = (ImageButton) barContainer.findViewById(R.id.nav_btn_publish);
			currentPageText = (TextView) barContainer.findViewById(R.id.nav_page_current);
			totalPageText = (TextView) barContainer.findViewById(R.id.nav_page_total);

			settingButton.setOnClickListener(new TertiaryClickListener(navListener));
			searchButton.setOnClickListener(new SecondaryClickListener(navListener));
			avatarButton.setOnClickListener(new AccountClickListener(navListener, application));
			publishButton.setOnClickListener(new PrimaryClickListener(navListener));

			BadgeUpdater.updateImageBadgeThree(barContainer.getContext(), (ImageView) barContainer.findViewById(R.id.btn_buble));
		}

		public ImageButton getAvatarButton() {
			return avatarButton;
		}

		public int getCurrentPage() {
			try {
				// Empty or non-numeric text falls into the catch and yields page 1.
				return Integer.valueOf(currentPageText.getText().toString());
			} catch (Exception e) {
			}
			return 1;
		}

		public void setCurrentPage(int page) {
			currentPageText.setText("" + page);
		}

		public void setPublishVisible(boolean visible) {
			publishButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		public void setTotalPage(int totalPage) {
			totalPageText.setText("" + totalPage);
		}

		public void showSearch() {
			searchButton.setVisibility(View.VISIBLE);
		}
	}

}
