/*
 * Login task that signs in either with a username and password or with a token. Each constructor
 * fixes which of the two modes applies by leaving the other mode's fields empty, and performLogin
 * picks the mode from the token's content.
 */
package app.task;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;

import app.util.StringUtils;

/**
 * 用户名和密码登录, 或token登录
 * 
 */
public class LoginTask extends LoginBaseTask {

	/**
	 * 用户名
	 */
	public final String username;

	/**
	 * 密码
	 */
	public final String password;

	/**
	 * 不为空时使用token登录
	 */
	public final String token;

	/**
	 * These are passed unchanged to flashLogin. Only the last constructor sets them, so with the
	 * token-only constructor they stay null.
	 */
	public String extraOne;
	public String extraTwo;
	public String extraThree;
	public String extraFour;

	/**
	 * 用户名和密码登录
	 */
	public LoginTask(ZhiyueApplication app, String username, String password) {
		super(app);

		this.username = username;
		this.password = password;
		this.token = "";
	}

	@Override
	public AppStartup performLogin() throws Exception {

		// The branch is chosen by the token's content, not by which constructor ran. The username
		// constructor sets the token to an empty string, so it takes the else branch.
		if (StringUtils.hasText(token)) {
			return app.getZhiyueModel().flashLogin(token, "", app.isNeedRefresh(),
					app.isAllowLocal(), extraOne, extraTwo, extraThree, extraFour);
		} else {
			return app.getZhiyueModel().login(username, password,
					app.isNeedRefresh(), app.isNeedRefresh(), app.isAllowLocal());
		}
	}

	/**
	 * token登录
	 */
	public LoginTask(ZhiyueApplication app, String token) {
		super(app);

		this.username = "";
		this.password = "";
		this.token = token;
	}

	/**
	 * token及附加参数登录
	 */
	public LoginTask(ZhiyueApplication app, String token, String openid,
			String platform, String type, String avatar) {
		// username and password are left empty here, so this instance can only use the token path.
		super(app);
		this.username = "";
		this.password = "";
		this.token = token;
		this.extraOne = openid;
		this.extraTwo = platform;
		this.extraThree = type;
		this.extraFour = avatar;
	}

}
