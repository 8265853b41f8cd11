/*
 * Builds the lists of share items shown to the user. Each platform entry appears only when two
 * checks pass: its runtime key ("wxKey", "qqKey" or "wbKey") has text in the build parameters, and
 * its option name passes hasShareOption. Both checks read the application model on every call.
 * Each instance caches one main list and one alternate list. getView, getUxShareTargets and
 * getWxQqTargets all fill the same main list, so whichever runs first decides what the others
 * return.
 */
package app.share;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.guanquan.R;

import app.util.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareTargetList {

	/**
	 * Shared cache for getView, getUxShareTargets and getWxQqTargets; once it is non-empty, each
	 * of them returns it unchanged.
	 */
	public List<ShareItem> shareTargets = new ArrayList<ShareItem>();
	/**
	 * Separate cache for getAltShareTargets, so that list is built independently of the main one.
	 */
	public List<ShareItem> altShareTargets = new ArrayList<ShareItem>();
	/**
	 * Fixed at construction from the model's flag being 1, and read only by getUxShareTargets to
	 * swap icons.
	 */
	public boolean useUxStyle = false;
	
	public Context context;
	public ZhiyueModel model;
	public ShareTargetList(Context context) {
		super();
		this.context = context;
		model = ZhiyueApplication.getInstance().getZhiyueModel();
		useUxStyle = model.isUxAbtest() == 1; //UX_ABTEST
	}
	
	/**
	 * Builds a new list on every call, without caching, using button items with the given size for
	 * width and text width, text height 4, and type codes 0 to 4 in the order "wx", "wxpyq", "qq",
	 * "qzone", "sinawb".
	 */
	public static List<ShareItem> createShareTargets(Context context, int size) {
		List<ShareItem> result = new ArrayList<ShareItem>();
		if (hasWxKey()) {
			if (hasShareOption("wx"))
				result.add(new ShareTargetButton(context, R.drawable.ico_share_tougao_wx,
						context.getString(R.string.text_share_to_wx_friend), size, size, 4, 0));
			if (hasShareOption("wxpyq"))
				result.add(new ShareTargetButton(context, R.drawable.ico_share_tougao_wxpy,
						context.getString(R.string.article_share_to_pengyou), size, size, 4, 1));
		}
		if (hasQqKey()) {
			if (hasShareOption("qq"))
				result.add(new ShareTargetButton(context, R.drawable.ico_share_tougao_qq,
						context.getString(R.string.article_share_to_qq), size, size, 4, 2));
			if (hasShareOption("qzone"))
				result.add(new ShareTargetButton(context, R.drawable.ico_share_tougao_qz,
						context.getString(R.string.article_share_to_qzone_text), size, size, 4, 3));
		}
		if (hasWbKey()) {
			if (hasShareOption("sinawb")) {
				result.add(new ShareTargetButton(context,
						R.drawable.ico_share_tougao_wb, context.getString(R.string.article_share_to_weibo),
						size, size, 4, 4));
			}
		}
		return result;
	}

	/**
	 * Exceptions are logged and give false, so a failing model hides the option rather than
	 * crashing the caller.
	 */
	public static boolean hasShareOption(String type) {
		try {
			if (StringUtils.isBlank(type))
				return false;
			ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
			if (model == null)
				return false;
			// A null options string means no restriction, so every non-blank type is allowed.
			if (model.getShareOptions() == null)
				return true;
			// An empty options string turns every option off, which is the opposite of the null
			// case.
			if ("".equals(model.getShareOptions()))
				return false;
			// Options text without a parsed array is treated as no restriction.
			if (model.getShareOptionsArray() == null)
				return true;
			// Matching ignores case: with an array of ["WX","qq"], "wx" and "qq" pass while
			// "qzone" falls through to false.
			for (String key : model.getShareOptionsArray()) {
				if (type.toLowerCase().equals(key.toLowerCase()))
					return true;
			}
		} catch (Exception e) {
			AppLogger.logWarning(
					"ShareTargetList",
					"hasInShareOptions error ", e);
		}
		return false;
	}
	
	/**
	 * A null model or build parameter throws inside the chain, and the catch turns that into
	 * false, as it does in hasWbKey.
	 */
	public static boolean hasQqKey() {
		try {
			Map<String, String> runtimeMap = ZhiyueApplication.getInstance().getZhiyueModel()
					.getBuildParam().getRuntime();
			if (runtimeMap != null) {
				return StringUtils.hasText(runtimeMap.get("qqKey"));
			}
		} catch (Exception e) {
			AppLogger.logWarning(
					"ShareTargetList",
					"hasQQKey errror ", e);
		}
		return false;
	}
	
	public static boolean hasWbKey() {
		try {
			Map<String, String> runtimeMap = ZhiyueApplication.getInstance().getZhiyueModel()
					.getBuildParam().getRuntime();
			if (runtimeMap != null) {
				return StringUtils.hasText(runtimeMap.get("wbKey"));
			}
		} catch (Exception e) {
			AppLogger.logWarning(
					"ShareTargetList",
					"hasWBKey errror ", e);
		}
		return false;
	}
	
	/**
	 * Unlike the other two key checks, this one tests build parameters for null before reading the
	 * runtime map.
	 */
	public static boolean hasWxKey() {
		try {
			ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
			if (model.getBuildParam() != null) {
				Map<String, String> runtimeMap = model.getBuildParam().getRuntime();
				if (runtimeMap != null) {
					return StringUtils.hasText(runtimeMap.get("wxKey"));
				}
			}
		} catch (Exception e) {
			AppLogger.logWarning(
					"ShareTargetList",
					"hasWxKey errror ", e);
		}
		return false;
	}


	/**
	 * The QR item is added first and needs no key or option check, so this list is never empty.
	 * After it come "wx", "wxpyq", "qq", "qzone", "sinawb", "copy" and "browser", each with its
	 * own type code.
	 */
	public List<ShareItem> getView() {
		if (shareTargets != null && shareTargets.size() > 0)
			return shareTargets;
		model.getUser();
		ShareItem shareQr = new ShareItem(context, R.drawable.img_share_qr, context.getString(R.string.app_share_to_qr),40, 40, 8, 6);
		shareTargets.add(shareQr);
		if (hasWxKey()) {
			if (hasShareOption("wx")) {
				ShareItem tempTarget = new ShareItem(context, R.drawable.ico_share_article_wx,
						context.getString(R.string.text_share_to_wx_friend), 40, 40, 8, 0);
				shareTargets.add(tempTarget);
			}
			if (hasShareOption("wxpyq")) {
				ShareItem tempTarget = new ShareItem(context, R.drawable.ico_share_article_wxpy,
						context.getString(R.string.article_share_to_pengyou), 40, 40, 8, 1);
				shareTargets.add(tempTarget);
			}
		}
		if (hasQqKey()) {
			if (hasShareOption("qq")) {
				ShareItem tempTarget = new ShareItem(context, R.drawable.ico_share_article_qq,
						context.getString(R.string.article_share_to_qq), 40, 40, 8, 2);
				shareTargets.add(tempTarget);
			}
			if (hasShareOption("qzone")) {
				ShareItem tempTarget = new ShareItem(context, R.drawable.ico_share_article_qz,
						context.getString(R.string.article_share_to_qzone_text), 40, 40, 8, 3);
				shareTargets.add(tempTarget);
			}
		}
		if (hasWbKey() && hasShareOption("sinawb")){
			ShareItem tempTarget = new ShareItem(context, R.drawable.ico_share_article_wb,
					context.getString(R.string.article_share_to_weibo), 40, 40, 8, 4);
			shareTargets.add(tempTarget);
		}
		// "copy" and "browser" need no platform key, only their share option.
		if (hasShareOption("copy")) {
			ShareItem shareCopy = new ShareItem(context,
					R.drawable.ico_share_article_clipboard, context.getString(R.string.article_share_to_clipboard), 40, 40, 8,7);
			shareTargets.add(shareCopy);
		}
		if (hasShareOption("browser")) {
			ShareItem shareBrowser = new ShareItem(context, R.drawable.ico_share_article_browser, context.getString(R.string.article_share_to_browser), 40, 40, 8, 8);
			shareTargets.add(shareBrowser);
		}
		
		
		return shareTargets;
	}

	/**
	 * Same entries and order as getView but without the QR item; when useUxStyle is set, each icon
	 * except the "sinawb" one is replaced.
	 */
	public List<ShareItem> getUxShareTargets() {
		if (shareTargets != null && shareTargets.size() > 0)
			return shareTargets;
		if (hasWxKey()) {
			if (hasShareOption("wx")) {
				ShareItem tempTarget = new ShareItem(context, useUxStyle ? R.drawable.icon_ux_share_article_wx : R.drawable.ico_share_article_wx, //UX_ABTEST
						context.getString(R.string.text_share_to_wx_friend), 40, 40, 8, 0);
				shareTargets.add(tempTarget);
			}
			if (hasShareOption("wxpyq")) {
				ShareItem tempTarget = new ShareItem(context, useUxStyle ? R.drawable.icon_ux_share_article_wxpy : R.drawable.ico_share_article_wxpy, //UX_ABTEST
						context.getString(R.string.article_share_to_pengyou), 40, 40, 8, 1);
				shareTargets.add(tempTarget);
			}
		}
		if (hasQqKey()) {
			if (hasShareOption("qq")) {
				ShareItem tempTarget = new ShareItem(context, useUxStyle ? R.drawable.icon_ux_share_article_qq : R.drawable.ico_share_article_qq, //UX_ABTEST
						context.getString(R.string.article_share_to_qq), 40, 40, 8, 2);
				shareTargets.add(tempTarget);
			}
			if (hasShareOption("qzone")) {
				ShareItem tempTarget = new ShareItem(context, useUxStyle ? R.drawable.icon_ux_share_article_qz : R.drawable.ico_share_article_qz, //UX_ABTEST
						context.getString(R.string.article_share_to_qzone_text), 40, 40, 8, 3);
				shareTargets.add(tempTarget);
			}
		}
		if (hasWbKey() && hasShareOption("sinawb")){
			ShareItem tempTarget = new ShareItem(context, R.drawable.ico_share_article_wb,
					context.getString(R.string.article_share_to_weibo), 40, 40, 8, 4);
			shareTargets.add(tempTarget);
		}
		if (hasShareOption("copy")) {
			ShareItem shareCopy = new ShareItem(context,
					useUxStyle ? R.drawable.icon_ux_share_article_clipboard : R.drawable.ico_share_article_clipboard, //UX_ABTEST
							context.getString(R.string.article_share_to_clipboard), 40, 40, 8,7);
			shareTargets.add(shareCopy);
		}
		if (hasShareOption("browser")) {
			ShareItem shareBrowser = new ShareItem(context, useUxStyle ? R.drawable.icon_ux_share_article_browser : R.drawable.ico_share_article_browser, //UX_ABTEST
					context.getString(R.string.article_share_to_browser), 40, 40, 8, 8);
			shareTargets.add(shareBrowser);
		}
		return shareTargets;
	}
	
	/**
	 * Checks only the platform keys and ignores share options, using text items with literal
	 * labels and the same type codes 0 and 2 as the other lists.
	 */
	public List<ShareItem> getWxQqTargets() {
		if (shareTargets != null && shareTargets.size() > 0)
			return shareTargets;
		if (hasWxKey()) {
			TextShareItem tempTarget = new TextShareItem(context, R.drawable.ico_share_article_wx,
					"分享给微信好友", 40, 40, 8, 0);
			shareTargets.add(tempTarget);
		}
		if (hasQqKey()) {
			TextShareItem tempTarget = new TextShareItem(context,  R.drawable.ico_share_article_qq,
					"分享给QQ好友", 40, 40, 8, 2);
			shareTargets.add(tempTarget);
		}
		return shareTargets;
	}
	
	/**
	 * Unlike the main list, this one has no QR item and no "qzone" entry.
	 */
	public List<ShareItem> getAltShareTargets() {
		if (altShareTargets != null && altShareTargets.size() > 0)
			return altShareTargets;
		if (hasWxKey()) {
			if (hasShareOption("wx")) {
				ShareItem tempTarget = new ShareItem(context, R.drawable.ico_share_article_wx,
						context.getString(R.string.text_share_to_wx_friend), 40, 40, 8, 0);
				altShareTargets.add(tempTarget);
			}
			if (hasShareOption("wxpyq")) {
				ShareItem tempTarget = new ShareItem(context, R.drawable.ico_share_article_wxpy,
						context.getString(R.string.article_share_to_pengyou), 40, 40, 8, 1);
				altShareTargets.add(tempTarget);
			}
		}
		if (hasQqKey()) {
			if (hasShareOption("qq")) {
				ShareItem tempTarget = new ShareItem(context, R.drawable.ico_share_article_qq,
						context.getString(R.string.article_share_to_qq), 40, 40, 8, 2);
				altShareTargets.add(tempTarget);
			}
		}
		if (hasWbKey() && hasShareOption("sinawb")){
			ShareItem tempTarget = new ShareItem(context, R.drawable.ico_share_article_wb,
					context.getString(R.string.article_share_to_weibo), 40, 40, 8, 4);
			altShareTargets.add(tempTarget);
		}
		if (hasShareOption("copy")) {
			ShareItem shareCopy = new ShareItem(context,
					R.drawable.ico_share_article_clipboard, context.getString(R.string.article_share_to_clipboard), 40, 40, 8,7);
			altShareTargets.add(shareCopy);
		}
		if (hasShareOption("browser")) {
			ShareItem shareBrowser = new ShareItem(context, R.drawable.ico_share_article_browser, context.getString(R.string.article_share_to_browser), 40, 40, 8, 8);
			altShareTargets.add(shareBrowser);
		}
		return altShareTargets;
	}

	/**
	 * Returns the cache as it stands, which stays empty until one of the builders has run.
	 */
	public List<ShareItem> getTargets() {
		return shareTargets;
	}

	/** Whether sharing to the type ("wx", "wxpyq", "qq", "qzone", "sinawb") is offered. */
	public static boolean isEnabled(String type) {
		// Each platform option also needs its key: isEnabled("qzone") is false without "qqKey"
		// even if options list "qzone".
		if ("wx".equals(type) || "wxpyq".equals(type)) {
			return hasWxKey() && hasShareOption(type);
		}
		if ("qq".equals(type) || "qzone".equals(type)) {
			return hasQqKey() && hasShareOption(type);
		}
		if ("sinawb".equals(type)) {
			return hasWbKey() && hasShareOption(type);
		}
		// Any other type, such as "copy", depends only on the option list.
		return hasShareOption(type);
	}
}
