/*
 * Launches the native comment input screen for an article, optionally as a reply to another
 * comment, and passes its outcome back to the page. doJsApi takes the article, item and author ids
 * from the first three positional parameters and the reply details from the extra parameters, then
 * starts the screen with request code 433. onActivityResult turns the returned code and message
 * into a two-argument callback string for the page.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputActivity;

import app.util.AppLogger;

import java.util.Map;

/**
 * 发送评论给文章
 */
public class CommentJsApi extends JsApi{
	public Activity activity;
	public WebView webView;
	public static int version = 2;
	private static String apiName3 = "comment";
	public String logTag="CommentJsApi";

	public CommentJsApi(Activity activity, WebView webView) {
		super(apiName3, version);
		this.activity = activity;
		this.webView = webView;
		ZhiyueApplication.getInstance().getZhiyueModel();
	}

	@Override
	public void doJsApi() {
		String articleId = getArticleId();
		String itemId = getCommentItemId();
		String authorUserId = getAuthorUserId();
		Map<String, String> params = getParams();
		String callback = params.get("callback");
		/*
					|回复 评论ID
		*/
		String replyCommentId = params.get("replyCommentId");
		/*
					|回复 评论用户昵称
		*/
		String replyCommentUserName = params.get("replyCommentUserName");
		/*
					|回复 评论用户ID
		*/
		String replyCommentUserId = params.get("replyCommentUserId");
		String logInfo = "articleId="+articleId+" itemId="+itemId+" authorUserId="+authorUserId+" callback="+callback+" replyCommentId="+replyCommentId+" replyCommentUserName="+replyCommentUserName;
		AppLogger.logVerbose("CommentJsApi",logInfo);
		CommentInputActivity.launch(activity,433,articleId,itemId,authorUserId,replyCommentId,replyCommentUserName, replyCommentUserId, true, true, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data==null) return;
		switch (requestCode){
			case 433:
				String code = data.getStringExtra("code");
				String message = data.getStringExtra("message");
				String val = code + ","+toJsStringLiteral(message);
				AppLogger.logVerbose(logTag,"拼接后的val是:"+val);
				callBackToJs(webView, val);
				AppLogger.logVerbose(logTag, "js回调成功咯");
				break;
		}

	}

	private static String toJsStringLiteral(String text) {
		String str = String.valueOf(text);
		StringBuilder sb = new StringBuilder(str.length() + 2);
		sb.append('\'');
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c == '%' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	public String getArticleId() {
		return getApiParamNoOtherApiParam(0);
	}

	public String getCommentItemId() {
		return getApiParamNoOtherApiParam(1);
	}

	public String getAuthorUserId() {
		return getApiParamNoOtherApiParam(2);
	}

	public Map<String, String> getParams() {
		return getOtherApiParams();
	}

}
