/*
 * Holds the signed-in user and a corporate profile, and passes the requests about the user's own
 * account to ZhiyueFacade. setUser is the one method here that changes the kept user: it also
 * writes the user's token to UserPrefs and sets the API session's credentials, so later requests
 * go out for that user. queryUser and handleTokenChanged fetch the user and keep it through
 * setUser when one comes back. The sign-in, contact, Wx and shop-token methods only forward to
 * api. Reads and writes of the kept user, score and profile are synchronized on this object.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.util.AppLogger;
import app.config3.ZhiyueFacade;
import app.util.UserPrefs;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.TokenMeta;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;

import java.util.List;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * The signed-in user: keeps the user the server last described (and its token in the user's
 * preferences), and runs the requests about the user's own account.
 */
public class UserManager {

    /**
     * Preference key under which getWeiXinToken and setWeiXinToken store their value.
     */
    public static final String KEY_WEIXIN_TOKEN = "weixin_token";

    public final ZhiyueFacade api;
    public final UserPrefs prefs;
    /**
     * Changed here only through setUser, which keeps prefs and the session credentials in step
     * with it.
     */
    public User user;
    public VoCorporateProfile corporateProfile;

    public UserManager(ZhiyueFacade api, UserPrefs prefs) {
        this.api = api;
        this.prefs = prefs;
    }

    public synchronized User getUser() {
        return user;
    }

    /** Keeps user as the signed-in user; null signs the user out. */
    public synchronized void setUser(User user) {
        this.user = user;
        if (prefs != null) {
            // A null user writes a null token, clearing the stored one.
            prefs.setUserToken(user == null ? null : user.getToken());
        }
        // The API client's requests are sent for this user.
        if (api != null && api.service != null && api.service.fetcher != null) {
            // Each link of the chain is checked first, so with no api, service or fetcher only the
            // field and prefs change; the credentials are the user's id and token, or nulls on
            // sign-out.
            api.service.fetcher.getSession().setCredentials(user == null ? null : user.getId(),
                    user == null ? null : user.getToken(), null);
        }
    }

    /** Asks for the user, from the store or the server as type says, and keeps what comes back. */
    public User queryUser(ContentProviderTemplateMethod.ExcuteType type, boolean needRefresh, boolean allowLocal)
            throws HttpException, DataParserException {
        User queried = api.queryUser(type, needRefresh, allowLocal);
        // A null answer leaves the current user in place; passing it to setUser would clear the
        // token and credentials.
        if (queried != null) {
            setUser(queried);
        }
        return queried;
    }

    /** The token changed elsewhere (a shop sign-in): fetches the user again. */
    public Boolean handleTokenChanged() throws HttpException, DataParserException {
        // REMOTE_ONLY with allowLocal false forces a server answer; false is returned when none
        // came back, and the old user is then still kept.
        User queried = queryUser(ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY, true, false);
        return queried != null;
    }

    public VoUserSign userSign() throws HttpException, DataParserException {
        // Same request as userSupplementSign(false, null, null).
        return api.userSign(false, null, null);
    }

    /** Signs in for a missed day (supplement) or today. */
    public VoUserSign userSupplementSign(boolean supplement, String first, String second) throws HttpException, DataParserException {
        return api.userSign(supplement, first, second);
    }

    public VoUserSign userSignInfo() throws HttpException, DataParserException {
        return api.userSignInfo();
    }

    public Map<String, String> getUserSignLog(String month) throws HttpException, DataParserException {
        return api.getUserSignLog(month);
    }

    public List<UserSignLog> getUserSignLogs(String fname) throws HttpException, DataParserException {
        return api.fetchUserSignLogs(fname);
    }

    /** Puts the score a sign-in returned on the kept user. */
    public synchronized void updateUserScore(VoScore score) {
        // With no kept user or no score nothing changes.
        if (user != null && score != null) {
            user.setScore(score);
        }
    }

    public synchronized VoScore getUserSorce() {
        // Null when no user is kept.
        return user == null ? null : user.getScore();
    }

    public Contact contactGet() throws HttpException, DataParserException {
        return api.contactGet();
    }

    public Contact contactUpdate(String name, String address, String phone) throws HttpException, DataParserException {
        return api.contactUpdate(name, address, phone);
    }

    public WxAccessToken getWxAccessToken(String appId, String secret, String code, String grantType)
            throws HttpException, DataParserException {
        return api.getWxAccessToken(appId, secret, code, grantType);
    }

    public WxUserInfo getWxUserInfo(String accessToken, String openId) throws HttpException, DataParserException {
        return api.getWxUserInfo(accessToken, openId);
    }

    public BindUser wxuserBind(String openId, String unionId, String accessToken, String name, String avatar, String gender)
            throws HttpException, DataParserException {
        return api.wxuserBind(openId, unionId, accessToken, name, avatar, gender);
    }

    public List<ClipMeta> getFunctions() {
        try {
            // Only HttpException and DataParserException become null after a logged warning; other
            // exceptions still reach the caller.
            return api.getUserFunctions();
        } catch (HttpException | DataParserException e) {
            // Callers treat missing data like an empty answer.
            AppLogger.logWarning("UserManager", "getFunctions", e);
            return null;
        }
    }

    public TokenMeta getTokenInShop() throws HttpException, DataParserException {
        return api.getTokenInShop();
    }

    public String getWeiXinToken() {
        // Null when there are no prefs.
        return prefs == null ? null : prefs.getValue(KEY_WEIXIN_TOKEN);
    }

    public void setWeiXinToken(String token) {
        // Without prefs the token is dropped.
        if (prefs != null) {
            prefs.setValue(KEY_WEIXIN_TOKEN, token);
        }
    }

    /**
     * Only kept here; this class sends no request that loads it, so it stays null until a caller
     * sets it.
     */
    public synchronized VoCorporateProfile getCorporateProfile() {
        return corporateProfile;
    }

    public synchronized void setCorporateProfile(VoCorporateProfile corporateProfile) {
        this.corporateProfile = corporateProfile;
    }
}
